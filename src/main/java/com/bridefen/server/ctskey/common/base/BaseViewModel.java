package com.bridefen.server.ctskey.common.base;

import androidx.lifecycle.ViewModel;

/** The view models' base: the screens create theirs through getViewModelClass(). */
public class BaseViewModel extends ViewModel {
}

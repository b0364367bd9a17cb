package com.bridefen.server.ctskey.common.viewmodel;

import com.bridefen.server.ctskey.common.base.BaseViewModel;

/** The view model of a screen that keeps no state of its own. */
public class EmptyViewModel extends BaseViewModel {
}

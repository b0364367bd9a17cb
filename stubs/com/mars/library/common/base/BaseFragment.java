// Stand-in for the maker's base fragment (com.mars library, not served): the app's own base
// fragment does the work (binding, view model, initView).
package com.mars.library.common.base;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFragment<VM extends com.bridefen.server.ctskey.common.base.BaseViewModel, B extends ViewDataBinding>
        extends com.bridefen.server.ctskey.common.base.BaseFragment<VM, B> {
}

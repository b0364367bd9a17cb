// Stand-in for the maker's base screen (com.mars library, not served): the app's own base
// screen does the work (binding, view model, initView).
package com.mars.library.common.base;

import androidx.databinding.ViewDataBinding;

public abstract class BaseActivity<VM extends BaseViewModel, B extends ViewDataBinding>
        extends com.bridefen.server.ctskey.common.base.BaseActivity<VM, B> {
}

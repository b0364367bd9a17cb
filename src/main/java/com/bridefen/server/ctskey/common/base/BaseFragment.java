/*
 * Splits setup over two callbacks: onCreateView inflates the binding, and onViewCreated creates
 * the view model and then calls initView. getBinding is therefore set from onCreateView on, and
 * getViewModel only from onViewCreated on.
 */
package com.bridefen.server.ctskey.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * The fragments' base: inflates getBindLayout() through its binding, creates the view model of
 * getViewModelClass() and then runs initView(), as BaseActivity does for screens.
 */
public abstract class BaseFragment<VM extends BaseViewModel, B extends ViewDataBinding>
        extends Fragment {
    private B binding;
    private VM viewModel;

    public abstract int getBindLayout();

    public abstract Class<VM> getViewModelClass();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container supplies only the layout params; attachToParent is false because the fragment
        // manager adds the returned view itself.
        binding = DataBindingUtil.inflate(inflater, getBindLayout(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the fragment, not its activity, so two fragments with the same view model
        // class each get their own instance.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(getViewModelClass());
        initView();
    }

    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }
}

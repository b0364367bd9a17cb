/*
 * Subclasses fill in three hooks. When initView runs, getBinding and getViewModel are both set,
 * and neither is set before onCreate. The class also keeps two flags: the stopped state, taken
 * from the lifecycle, and an active flag that changes only through setActive.
 */
package com.bridefen.server.ctskey.common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

/**
 * The screens' base: inflates getLayoutId() through its binding, creates the view model of
 * getViewModelClass() and then runs initView().
 */
public abstract class BaseActivity<VM extends BaseViewModel, B extends ViewDataBinding> extends AppCompatActivity {
    private B binding;
    private VM viewModel;
    private boolean backgrounded;
    /**
     * Starts true, so BaseBackActivity swallows every back press until a subclass calls
     * setActive(false).
     */
    private boolean active = true;

    public abstract int getLayoutId();

    public abstract Class<VM> getViewModelClass();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; setContentView then attaches the root to the window.
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        // NewInstanceFactory builds the class through its no-argument constructor, so every view
        // model class needs one. ViewModelProvider hands back the same instance after a
        // configuration change.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(getViewModelClass());
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        backgrounded = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        backgrounded = true;
    }

    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    /** True from onStop until the screen is started again. */
    public boolean isBackgrounded() {
        return backgrounded;
    }

    /** Whether the screen's work is still running; the screens clear it when it ends. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

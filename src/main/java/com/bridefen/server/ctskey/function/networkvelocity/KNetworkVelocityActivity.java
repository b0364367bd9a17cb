/*
 * Runs the network speed test screen. initView binds the view model and feeds the delay, download
 * and upload result streams into one result layout. It also reacts to network loss, start-button
 * enablement and exit requests. A tap on start plays the start animation, launches the test as a
 * coroutine on the IO dispatcher with CheckFinishAction as its finish step, and dims the button
 * until updateStartButton(true) is called. The exit dialog is built once and reused, and its
 * action finishes the page. The caller's source string is logged with both the page-show event and
 * the start-click event.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.BaseDialog;
import com.bridefen.server.ctskey.common.base.BaseBackActivity;
import com.bridefen.server.ctskey.databinding.ActivityNetworkVelocityBinding;
import com.bridefen.server.ctskey.databinding.LayoutVelocityResultBinding;
import com.bridefen.server.ctskey.utils.network.NetWorkState;

import core.lib.util.AnalyticsUtils;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

import views.ViewUtil;

public final class KNetworkVelocityActivity extends BaseBackActivity<KNetworkVelocityViewModel, ActivityNetworkVelocityBinding> {

    /**
     * Created on the first showExitDialog call and reused for later ones.
     */
    public VelocityExitDialog exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_velocity;
    }

    @Override
    public void initView() {
        setActive(false);
        getBinding().setViewModel(this.getViewModel());
        LottieAnimationView view = getBinding().lottieStart;
        StartAnimatorListener listener = new StartAnimatorListener(this);
        view.addAnimatorListener(listener);
        LayoutVelocityResultBinding resultView = getBinding().resultLayout;
        // Each of the three LiveData gets its own observer, indexed 0, 1 and 2 in the order delay,
        // download, upload, and all three write into the same result layout.
        getViewModel().delayResult.observe(this, new SpeedResultObserver<>(0, resultView, this));
        getViewModel().downloadResult.observe(this, new SpeedResultObserver<>(1, resultView, this));
        getViewModel().uploadResult.observe(this, new SpeedResultObserver<>(2, resultView, this));

        getBinding().startButton.setOnClickListener(this::onViewClick);

        JSONObject object = new JSONObject();
        String stringExtra = getIntent().getStringExtra("source");
        try {
            // putOpt skips a null value, so a page opened without a source logs the event with an
            // empty object.
            object.putOpt("source", stringExtra);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        AnalyticsUtils.logEvent("event_speed_test_page_show", object);

        LiveData networkState = getViewModel().networkState;
        networkState.observe(this, new VelocityStateObserver(new NetworkStateHandler(this)));

        LiveData bottomState = getViewModel().bottomState;
        bottomState.observe(this, new VelocityStateObserver(new BottomStateHandler(this)));

        getViewModel().exitEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (Intrinsics.areEqual(value, Boolean.TRUE)) {
                    KNetworkVelocityActivity.this.showExitDialog();
                    // Resetting to null stops a later observer registration, which LiveData
                    // replays with the last value, from showing the dialog again; null itself
                    // fails the TRUE check.
                    getViewModel().exitEvent.postValue(null);
                }
            }
        });
    }

    @Override
    public BaseBackActivity.PageInfoProvider getPageInfo() {
        return new PageProvider();
    }

    public final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new VelocityExitDialog(new FinishAction());
        }
        VelocityExitDialog dialog = this.exitDialog;
        if (dialog != null) {
            Dialog shownDialog = dialog.dialog;
            // The dialog is shown only when it has no Dialog yet or its Dialog is not showing, so
            // repeated exit requests do not stack dialogs.
            if (shownDialog != null ? !shownDialog.isShowing() : true) {
                BaseDialog.show(dialog, this, null, 2, null);
            }
        }
    }

    public final void updateStartButton(boolean enable) {
        TextView startButton = getBinding().startButton;
        startButton.setEnabled(enable);
        // Disabling only dims the button; enabling also rewinds the start animation to its first
        // frame and stops and hides the loop animation, ready for another run.
        startButton.setAlpha(enable ? 1.0F : 0.5F);
        if (enable) {
            LottieAnimationView startLottie = getBinding().lottieStart;
            ViewUtil.show(startLottie);
            startLottie.setProgress(0.0F);
            LottieAnimationView loopLottie = getBinding().lottieLoop;
            if (loopLottie.isAnimating()) {
                loopLottie.cancelAnimation();
            }
            ViewUtil.hide(loopLottie);
        }
    }

    private void onViewClick(View view) {
        getBinding().lottieStart.playAnimation();
        KNetworkVelocityViewModel viewModel = this.getViewModel();

        CheckFinishAction finishAction = new CheckFinishAction(this);
        Intrinsics.checkNotNullParameter(finishAction, "finish");
        // The job is stored in the view model's speedTestJob, and CheckFinishAction is passed as
        // the finish step.
        viewModel.speedTestJob = BuildersKt.launch(viewModel.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new SpeedTestBlock(viewModel, finishAction, null));
        Intrinsics.checkNotNullExpressionValue(view, "it");
        // The clicked view is the start button; in this class only updateStartButton(true),
        // reached through bottomState or a NONE network state, enables it again.
        view.setEnabled(false);
        view.setAlpha(0.5F);

        Activity activity = this;
        Objects.requireNonNull(activity);
        JSONObject object = new JSONObject();
        String stringExtra = activity.getIntent().getStringExtra("source");
        try {
            object.putOpt("source", stringExtra);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        AnalyticsUtils.logEvent("event_speed_test_start_click", object);
    }

    /**
     * source must be non-null; initView and onViewClick read it back for analytics.
     */
    public static final void start(Activity activity, String source) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(source, "source");
        Intent intent = new Intent(activity, KNetworkVelocityActivity.class);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    private final class FinishAction extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            finish();
            return Unit.INSTANCE;
        }

        FinishAction() {
            super(0);
        }
    }

    private final class BottomStateHandler extends FunctionReferenceImpl implements Function1 {
        public final void invoke(boolean value) {
            KNetworkVelocityActivity receiver = (KNetworkVelocityActivity) this.receiver;
            receiver.updateStartButton(value);
        }

        @Override
        public Object invoke(Object o) {
            invoke(((Boolean) o).booleanValue());
            return Unit.INSTANCE;
        }

        BottomStateHandler(KNetworkVelocityActivity activity) {
            super(1, activity, KNetworkVelocityActivity.class,
                    "onBottomStateChange", "onBottomStateChange(Z)V", 0);
        }
    }

    private final class NetworkStateHandler extends FunctionReferenceImpl implements Function1 {
        public final void invoke(NetWorkState state) {
            Intrinsics.checkNotNullParameter(state, "p1");
            KNetworkVelocityActivity receiver = (KNetworkVelocityActivity) this.receiver;
            // Only NONE triggers a response: the start button is enabled again and the exit dialog
            // is offered, while other states are ignored.
            if (state == NetWorkState.NONE) {
                receiver.updateStartButton(true);
                receiver.showExitDialog();
            }
        }

        @Override
        public Object invoke(Object o) {
            invoke((NetWorkState) o);
            return Unit.INSTANCE;
        }

        NetworkStateHandler(KNetworkVelocityActivity activity) {
            super(1, activity, KNetworkVelocityActivity.class,
                    "onNetworkStateChange", "onNetworkStateChange(Lcom/bridefen/server/ctskey/utils/network/NetWorkState;)V", 0);
        }
    }

    // Switches the result view between its default, loading and value display.
    public static final void updateResultView(KNetworkVelocityActivity activity,
                                              KNetworkVelocityResultView view, KNetworkVelocityViewModel.ResultState result) {
        Objects.requireNonNull(activity);
        // result must be non-null because its state is read directly; states other than 0, 1 and 2
        // leave the view as it is.
        switch (result.state) {
            case 0:
                ViewUtil.hide(view.binding.tvGrade);
                ViewUtil.show(view.binding.tvDef);
                ViewUtil.hide(view.binding.ivLoading);
                // Clearing stops the loading animation that state 1 started on the image that is
                // now hidden.
                view.binding.ivLoading.clearAnimation();
                break;
            case 1:
                // The animation is loaded once per result view and cached on it, with a linear
                // interpolator so it runs at a constant rate.
                if (view.loadingAnimation == null) {
                    Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.velocity_loading);
                    view.loadingAnimation = animation;
                    if (animation != null) {
                        animation.setInterpolator(new LinearInterpolator());
                    }
                }

                ViewUtil.hide(view.binding.tvGrade);
                ViewUtil.hide(view.binding.tvDef);
                ViewUtil.show(view.binding.ivLoading);
                view.binding.ivLoading.startAnimation(view.loadingAnimation);
                break;
            case 2:
                Float value = result.value;
                // A null value is shown as 0.
                view.setValue(value != null ? value : 0f);
                break;
        }
    }

    @Override
    public Class<KNetworkVelocityViewModel> getViewModelClass() {
        return KNetworkVelocityViewModel.class;
    }
}

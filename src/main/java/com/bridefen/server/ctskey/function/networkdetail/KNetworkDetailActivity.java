/*
 * Shows the details of one Wi-Fi network passed in through the intent and drives the connect
 * button at the bottom of the screen. initView hands the network to the view model, observes the
 * info list, detail events and button state, and registers per-state actions on the bottom button.
 * It then loads and refreshes the info and sets the button from the current network. A submitted
 * password is kept here, sets button state 2 and runs PasswordConnectTask with it on a new thread.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.lifecycle.LiveData;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.BaseActivity;
import com.bridefen.server.ctskey.databinding.ActivityNetworkDetailBinding;
import com.bridefen.server.ctskey.function.network.IWifiInfo;

import core.util.ext.AnalyticsUtils;

import statusbar.StatusBarStyle;

import java.util.Objects;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KNetworkDetailActivity extends BaseActivity<KNetworkDetailViewModel, ActivityNetworkDetailBinding> {

    public final KNetworkInfoAdapter adapter = new KNetworkInfoAdapter();

    /**
     * Becomes true when a password arrives through onPasswordSubmit, at the same moment password
     * takes the entered text.
     */
    public boolean passwordSubmitted;

    public String password = "";

    public final Function1<String, Unit> onPasswordSubmit =
            new PasswordSubmitAction();

    // Stores the entered password and starts connecting with it.
    private final class PasswordSubmitAction extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            invoke((String) o);
            return Unit.INSTANCE;
        }

        public final void invoke(String it) {
            Intrinsics.checkNotNullParameter(it, "it");
            KNetworkDetailActivity activity = KNetworkDetailActivity.this;
            activity.passwordSubmitted = true;
            activity.password = it;
            KNetworkDetailViewModel viewModel = activity.getViewModel();
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(it, "password");
            // State 2 is set before the thread starts; the bottom button shows 2 as connecting and
            // disables itself.
            viewModel.buttonState.setValue(2);
            // Kotlin's thread(): started at once, not a daemon, default class loader, no name, and
            // a priority of -1 leaves the thread priority unchanged.
            ThreadsKt.thread(true, false, null, null, -1, new PasswordConnectTask(viewModel, it));
        }

        PasswordSubmitAction() {
            super(1);
        }
    }

    /** Opens the screen for the network; the home screen calls it. */
    public static void start(Activity activity, IWifiInfo info) {
        activity.startActivity(new Intent(activity, KNetworkDetailActivity.class).putExtra("key_wifi", info));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_detail;
    }

    @Override
    public void initView() {
        StatusBarStyle.with(this).darkFont(true).apply();
        Intent intent = getIntent();

        Parcelable parcelableExtra = intent.getParcelableExtra("key_wifi");
        // A missing key_wifi extra makes this throw, so callers must open the screen through start
        // or supply the extra themselves.
        Intrinsics.checkNotNull(parcelableExtra);
        Intrinsics.checkNotNullExpressionValue(parcelableExtra, "intent.getParcelableExtra<IWifiInfo>(KEY_WIFI)!!");
        IWifiInfo wifiInfo = (IWifiInfo) parcelableExtra;
        getViewModel().wifiInfo.setValue(wifiInfo);

        intent.getIntExtra("key_flag", 0);

        getBinding().backView.setOnClickListener(new BackClickListener(this));

        getBinding().recyclerView.setAdapter(adapter);

        getViewModel().infoList.observe(this, new InfoListObserver<>(this));

        LiveData liveData = getViewModel().detailEvent;
        DetailEventHandler handler = new DetailEventHandler(this);
        liveData.observe(this, new DetailEventObserver(handler));

        getViewModel().buttonState.observe(this, new ButtonStateObserver<>(this));

        KNetworkDetailBottomBtn btn = getBinding().bottomBtn;
        btn.setAction(0, new DefaultStateAction(this));
        btn.setAction(3, new ConnectedStateAction(this));
        btn.setAction(4, new ErrorStateAction(this));
        BottomClickAction clickAction = BottomClickAction.INSTANCE;
        Intrinsics.checkNotNullParameter(clickAction, "block");
        // The fallback runs after whatever action is registered for the current state, and also
        // for states 1 and 2, which have no action registered here.
        btn.fallbackClickAction = clickAction;

        getViewModel().loadInfo();
        getViewModel().refreshInfo();

        KNetworkDetailViewModel viewModel = getViewModel();
        IWifiInfo current = viewModel.currentWifiInfo();
        // With no current network the button keeps its existing state; otherwise a connected
        // network gives 3 and any other network gives 0.
        if (current != null) {
            int value = current.isConnected() ? 3 : 0;
            viewModel.buttonState.setValue(value);
        }

        AnalyticsUtils.trackEvent("event_wifi_manage_information_page_show");

    }

    @Override
    public Class<KNetworkDetailViewModel> getViewModelClass() {
        return KNetworkDetailViewModel.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only request 1 with RESULT_OK refreshes the info and passes the same result code
                // and data back to the screen that started this one; other results are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    getViewModel().refreshInfo();
                    setResult(resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatusBarStyle.with(this).release();
        AnalyticsUtils.trackEvent("event_wifi_manage_information_page_close");
    }
}

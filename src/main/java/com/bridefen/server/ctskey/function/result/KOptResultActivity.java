/*
 * Shows the finish page after an optimization. The header provider passed in the launching intent
 * supplies the header view, title, analytics source and a closing action, and the view model fills
 * a list of follow-up suggestions. initView must run first, because it reads the provider that
 * every later step dereferences. Tapping a suggestion routes by the item's type ordinal to another
 * feature page, gating some routes behind phone-state or storage permission dialogs, and several
 * routes close this page after launching the next. Leaving by the back key or the toolbar always
 * goes through exitPage, which logs, shows a progress dialog, runs the provider's action and
 * finishes.
 */
package com.bridefen.server.ctskey.function.result;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lbe.policy.impl.DeviceProperties;
import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.BaseActivity;
import com.bridefen.server.ctskey.function.antivirus.AntiVirusActivity;
import com.bridefen.server.ctskey.function.clean.CleanActivity;
import com.bridefen.server.ctskey.function.hardware.KHardwareOptActivity;
import com.bridefen.server.ctskey.function.hardware.LHardwareResultProvider;
import com.bridefen.server.ctskey.function.networkdefense.KNetworkDefenseCheckActivity;
import com.bridefen.server.ctskey.function.networkvelocity.KNetworkVelocityActivity;
import com.bridefen.server.ctskey.function.permission.PermissionsActivity;
import com.bridefen.server.ctskey.function.traffic.TrafficActivity;

import com.bridefen.server.ctskey.common.BaseDialog;
import com.bridefen.server.ctskey.databinding.ActivityKOptResultBinding;
import core.client.shared.ui.dialog.AdProgressDialog;
import core.client.shared.ui.dialog.PermissionDialog;
import core.client.shared.ui.function.common.ConfirmClickListener;
import core.app.main.module.feature.opt.record.OptRecordStore;
import core.app.main.module.feature.opt.type.OptType;
import core.client.shared.ui.function.result.KOptResultViewModel;
import core.client.shared.ui.function.result.LoadResultsBlock;
import core.client.shared.ui.function.result.PhoneStatePermissionAction;
import core.client.shared.ui.function.result.ResultItem;
import core.client.shared.ui.function.result.ResultObserver;
import core.client.shared.ui.function.result.SpacingDecoration;
import core.client.shared.ui.function.stats.StatsParams;
import core.client.shared.ui.util.PageEventReporter;
import core.client.shared.ui.util.PermissionChecker;
import core.client.shared.ui.util.PreferenceHelper;
import core.lib.util.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

/**
 * The generic arguments tie this page to KOptResultViewModel, which getViewModelClass returns, and
 * to the generated binding that holds the header container, toolbar and list used in initView.
 */
public final class KOptResultActivity extends BaseActivity<KOptResultViewModel, ActivityKOptResultBinding> {
    /**
     * Set only by initView from the intent extra, so it is null until then. Each later read checks
     * it and throws an uninitialized-property exception named mHeaderProvider rather than a null
     * pointer exception.
     */
    public KOptResultProvider headerProvider;
    /**
     * Click handling for suggestion rows. Each branch keys on the type's ordinal, so reordering
     * that enum would reroute clicks to other pages.
     */
    public final KOptResultAdapter adapter = new KOptResultAdapter(new KOptResultAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ResultItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            KOptResultActivity activity = KOptResultActivity.this;
            // Ignores taps that arrive while the page is closing, so no new page is started from
            // an activity that is going away.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Starts true and is cleared below; it only matters inside the phone-state permission
            // branch.
            boolean neverAllow = true;
            // dispatch on the ordinal of the item's result type
            switch (item.type.ordinal()) {
                case 2: {
                    AnalyticsUtils.logEvent("event_network_monitor_click", activity.buildSourceParams().json);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Below API 23 there are no runtime permissions, so the permission counts as
                    // granted. A result of 0 from checkSelfPermission is PERMISSION_GRANTED.
                    boolean granted = sdkInt < 23 || ContextCompat.checkSelfPermission(App.getContext(),
                            "android.permission.READ_PHONE_STATE") == 0;
                    // The dialog appears only when the permission is missing and
                    // DeviceProperties.strictDevice returns false. When strictDevice returns true,
                    // control falls through to open the traffic page even without the permission.
                    if (!granted && !DeviceProperties.strictDevice(App.getContext())) {
                        Intrinsics.checkNotNullParameter(activity, "host");
                        Intrinsics.checkNotNullParameter("android.permission.READ_PHONE_STATE", "deniedPermission");
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_PHONE_STATE")) {
                            // treated as "never allow" only when every permission has been requested before
                            ArrayList<String> permissionArray = CollectionsKt.arrayListOf(new String[]{"android.permission.READ_PHONE_STATE"});
                            int index = 0;
                            for (String permission : permissionArray) {
                                Intrinsics.checkNotNullParameter(permission, "key");
                                if (PreferenceHelper.getPreferences().getBoolean(permission, false)) {
                                    index++;
                                }
                            }
                            // With the one-element list, index becomes 1 only if the preference
                            // stored under the permission name is true. Then 1 equals the size and
                            // neverAllow stays true; if index stays 0, neverAllow is cleared.
                            if (permissionArray.size() != index) {
                                neverAllow = false;
                            }
                        } else {
                            neverAllow = false;
                        }
                        String subtitle = neverAllow ? activity.getResources().getString(R.string.common_permission_never_allow) : null;
                        String title = activity.getString(R.string.phone_state_permissions);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.phone_state_permissions)");
                        PhoneStatePermissionAction permissionAction = new PhoneStatePermissionAction(activity, neverAllow);
                        new PermissionDialog(activity, title, subtitle, permissionAction).show();
                        // Breaks without finishing, so this page stays behind the permission
                        // dialog.
                        break;
                    }
                    Intrinsics.checkNotNullParameter(activity, "cxt");
                    if (sdkInt >= 23) {
                        activity.startActivity(new Intent(activity, TrafficActivity.class));
                    } else {
                        // Reached only below API 23, where an alert is shown instead of the
                        // traffic page; the page stays open under the alert.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("该功能不适用于当前系统版本");
                        ConfirmClickListener confirmListener = ConfirmClickListener.INSTANCE;
                        builder.setPositiveButton("确定", confirmListener);
                        AlertDialog creator = builder.create();
                        creator.show();
                        break;
                    }
                    // Reached only after the traffic page was started on API 23 or later.
                    activity.finish();
                    break;
                }
                case 3:
                    // The numbers are request codes handed to the permission page when storage
                    // access is missing. The action runs only when access is already granted.
                    activity.requestPermissionThen(2, activity.trashCleanAction);
                    break;
                case 4:
                    activity.requestPermissionThen(1, activity.antivirusAction);
                    break;
                case 5: {
                    AnalyticsUtils.logEvent("event_speed_test_click", activity.buildSourceParams().json);
                    Intent intent = new Intent(activity, KNetworkVelocityActivity.class);
                    intent.putExtra("source", "finish_page");
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                }
                case 6:
                    AnalyticsUtils.logEvent("event_network_devices_click", activity.buildSourceParams().json);
                    activity.startActivity(new Intent(activity, KNetworkDefenseCheckActivity.class));
                    activity.finish();
                    break;
                case 7: {
                    // Unlike the other rows, this event sends location "finished" rather than the
                    // "finish_page" value that buildSourceParams builds.
                    JSONObject params = new JSONObject();
                    try {
                        params.putOpt("location", "finished");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    AnalyticsUtils.logEvent("event_speed_up_click", params);
                    if (!OptRecordStore.canOpt(OptType.HARDWARE_ACCELERATION)) {
                        // nothing left to accelerate: go straight to the result page
                        LHardwareResultProvider provider = new LHardwareResultProvider(0, 0, true);
                        // The new instance reads this provider in initView and casts it to
                        // KOptResultProvider, so the hardware provider has to be one or that cast
                        // fails.
                        Intent intent = new Intent(activity, KOptResultActivity.class);
                        intent.putExtra("key_header_provider", provider);
                        activity.startActivity(intent);
                    } else {
                        activity.startActivity(new Intent(activity, KHardwareOptActivity.class));
                    }
                    activity.finish();
                    break;
                }
                default:
                    break;
            }
        }
    });
    /**
     * Run by requestPermissionThen once storage access is granted. It logs the click and opens the
     * cleaning page, and the caller then finishes this page.
     */
    public final Function0<Unit> trashCleanAction = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            AnalyticsUtils.logEvent("event_trash_clean_click", buildSourceParams().json);
            CleanActivity.start(KOptResultActivity.this);
            return Unit.INSTANCE;
        }
    };
    /**
     * Same pattern as trashCleanAction, but for the antivirus page.
     */
    public final Function0<Unit> antivirusAction = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            AnalyticsUtils.logEvent("event_antivirus_click", buildSourceParams().json);
            AntiVirusActivity.start(KOptResultActivity.this);
            return Unit.INSTANCE;
        }
    };

    /**
     * Stores the provider under the key that initView reads. Starting this page without that extra
     * makes initView fail its null check.
     */
    public static final void start(Context context, KOptResultProvider provider) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intent intent = new Intent(context, KOptResultActivity.class);
        intent.putExtra("key_header_provider", provider);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: super is not called, so the page closes only
        // through the finish inside exitPage.
        exitPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Class<KOptResultViewModel> getViewModelClass() {
        return KOptResultViewModel.class;
    }

    @Override
    public void initView() {
        // checkNotNull throws if the page was started without the provider extra.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("key_header_provider");
        Intrinsics.checkNotNull(parcelableExtra);
        this.headerProvider = (KOptResultProvider) parcelableExtra;
        FrameLayout frameLayout = getBinding().headerContainer;
        KOptResultProvider kOptResultProvider = this.headerProvider;
        if (kOptResultProvider != null) {
            // The provider builds the header view, which is placed in the binding's header
            // container before the title and list are set up.
            frameLayout.addView(kOptResultProvider.createHeaderView(this));
            KOptResultProvider kOptResultProvider3 = this.headerProvider;
            if (kOptResultProvider3 != null) {
                // The network and hardware result types both report the same page event; other
                // types report nothing here.
                if (kOptResultProvider3.getResultType() == ResultType.NETWORK_OPT) {
                    PageEventReporter.Companion.report(String.valueOf(5), this);
                } else {
                    KOptResultProvider kOptResultProvider4 = this.headerProvider;
                    if (kOptResultProvider4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
                        throw null;
                    } else if (kOptResultProvider4.getResultType() == ResultType.HARDWARE) {
                        PageEventReporter.Companion.report(String.valueOf(5), this);
                    }
                }
                KOptResultProvider kOptResultProvider5 = this.headerProvider;
                if (kOptResultProvider5 != null) {
                    getBinding().toolbar.setTitle(kOptResultProvider5.getTitle(this));
                    RecyclerView recyclerView = getBinding().recyclerView;
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "this");
                    recyclerView.setAdapter(this.adapter);
                    // negative spacing of 12dp between items
                    int dimension = 0 - AnalyticsUtils.dpToPx(12, this);
                    recyclerView.addItemDecoration(new SpacingDecoration(recyclerView, dimension));
                    ResultAdapterHelper.setup(this.adapter);
                    // The observer is bound to this activity's lifecycle and receives the rows
                    // produced by the load launched just below.
                    getViewModel().resultItems.observe(this, new ResultObserver<>(this));
                    KOptResultViewModel viewModel = getViewModel();
                    KOptResultProvider kOptResultProvider6 = this.headerProvider;
                    if (kOptResultProvider6 != null) {
                        Objects.requireNonNull(viewModel);
                        Intrinsics.checkNotNullParameter(kOptResultProvider6, "provider");
                        // Loads the suggestion rows for this provider on the view model's scope.
                        // The launch returns at once, and the results arrive later through
                        // resultItems.
                        BuildersKt.launch(viewModel.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadResultsBlock(viewModel, kOptResultProvider6, null));
                        KOptResultProvider kOptResultProvider7 = this.headerProvider;
                        if (kOptResultProvider7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
                            throw null;
                        }
                        JSONObject params = new JSONObject();
                        String source = kOptResultProvider7.getSource();
                        try {
                            params.putOpt("source", source);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        KOptResultProvider kOptResultProvider8 = this.headerProvider;
                        if (kOptResultProvider8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
                            throw null;
                        }
                        // Extra parameters are written after source, so an extra entry keyed
                        // "source" replaces that value. putOpt skips any null key or value.
                        for (Map.Entry<String, Object> next : kOptResultProvider8.getExtraParams().entrySet()) {
                            String key = next.getKey();
                            Object value = next.getValue();
                            try {
                                params.putOpt(key, value);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                        AnalyticsUtils.logEvent("event_finish_page_show", params);
                        // The toolbar back arrow takes the same exit route as the back key.
                        getBinding().toolbar.setOnBackCallBack(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                exitPage();
                                return Unit.INSTANCE;
                            }
                        });
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
        throw null;
    }

    /**
     * Serves both back paths. It logs the close with the provider's source, shows the progress
     * dialog, runs the provider's opt action, and then finishes at once through afterWork. The
     * view model is only null-checked here.
     */
    public final void exitPage() {
        KOptResultProvider kOptResultProvider = this.headerProvider;
        if (kOptResultProvider != null) {
            JSONObject params = new JSONObject();
            String source = kOptResultProvider.getSource();
            try {
                params.putOpt("source", source);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            AnalyticsUtils.logEvent("event_finish_page_close", params);
            BaseDialog.show(new AdProgressDialog(), this, null, 2, null);
            KOptResultViewModel viewModel = getViewModel();
            KOptResultProvider kOptResultProvider2 = this.headerProvider;
            if (kOptResultProvider2 != null) {
                kOptResultProvider2.getOptAction().execute();
                Function0<Unit> afterWork = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        finish();
                        return Unit.INSTANCE;
                    }
                };
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(this, "activity");
                afterWork.invoke();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mHeaderProvider");
        throw null;
    }

    /**
     * Guards a feature launch behind storage permission. When PermissionChecker reports it
     * missing, a dialog offers to open the permission page with the given request code, and the
     * method returns without running the callback or finishing. The never-allow subtitle is added
     * when the permission is reported permanently denied. When access is granted, the callback
     * runs and this page finishes right after it.
     */
    public final void requestPermissionThen(final int requestCode, Function0<Unit> callback) {
        if (!PermissionChecker.INSTANCE.isGranted()) {
            final boolean neverAllow = PermissionChecker.INSTANCE.isPermanentlyDenied(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            String subtitle = neverAllow ? getResources().getString(R.string.common_permission_never_allow) : null;
            String title = getString(R.string.phone_storage_permissions);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.phone_storage_permissions)");
            PermissionDialog dialog = new PermissionDialog(this, title, subtitle, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    PermissionsActivity.requestPermissions(KOptResultActivity.this, false, requestCode, neverAllow,
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                    return Unit.INSTANCE;
                }
            });
            dialog.show();
            return;
        }
        callback.invoke();
        finish();
    }

    /**
     * Builds fresh params on each call with location set to "finish_page". Its json form is what
     * logEvent receives for the click events, except for the speed-up row.
     */
    public final StatsParams buildSourceParams() {
        StatsParams params = new StatsParams();
        params.put("location", "finish_page");
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_k_opt_result;
    }
}

/*
 * Asks the user to accept the user agreement and privacy policy. initView fills two message views
 * the same way: a format string gets both policy names, is parsed as HTML, gets link styling from
 * AgreementHelper, and is made clickable. The deny and agree buttons share one listener class,
 * told apart by index, which is given this activity so it can finish it.
 */
package com.bridefen.server.ctskey.function.splash;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.BaseActivity;
import com.bridefen.server.ctskey.common.viewmodel.EmptyViewModel;
import com.bridefen.server.ctskey.databinding.ActivityPolicyGuideAgreeBinding;

import core.util.ext.AnalyticsUtils;

public final class PolicyGuideAgreeActivity extends BaseActivity<EmptyViewModel, ActivityPolicyGuideAgreeBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_policy_guide_agree;
    }

    @Override
    public Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public void initView() {
        AnalyticsUtils.trackEvent("policy_dialog_show");
        TextView textView = getBinding().tvPolicyMsg;
        Context context = textView.getContext();
        String servicePolicy = context.getString(R.string.user_agreement);
        String privacyPolicy = context.getString(R.string.privacy_policy);
        // The names are passed as format arguments, so the string resource needs two placeholders
        // taking the agreement first and the privacy policy second.
        String policyText = context.getResources().getString(R.string.policy_guide_msg, servicePolicy, privacyPolicy);
        // The flag-taking fromHtml overload exists only from API 24, so older devices fall back to
        // the single-argument form.
        Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(policyText, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(policyText);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        AgreementHelper.applyLinkStyle(spannableStringBuilder);
        textView.setText(spannableStringBuilder);
        // A transparent highlight hides the background that would otherwise be drawn behind a
        // tapped link.
        textView.setHighlightColor(textView.getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the link spans would render but not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textViewOne = getBinding().tvPolicyMsgOne;
        Context contextOne = textViewOne.getContext();
        String servicePolicyOne = contextOne.getString(R.string.user_agreement);
        String privacyPolicyOne = contextOne.getString(R.string.privacy_policy);
        String policyTextOne = contextOne.getResources().getString(R.string.policy_guide_msg_one, servicePolicyOne, privacyPolicyOne);
        Spanned spannedOne = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(policyTextOne, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(policyTextOne);
        SpannableStringBuilder spannableStringBuilderOne = new SpannableStringBuilder(spannedOne);
        AgreementHelper.applyLinkStyle(spannableStringBuilderOne);
        textViewOne.setText(spannableStringBuilderOne);
        textViewOne.setHighlightColor(textViewOne.getResources().getColor(android.R.color.transparent));
        textViewOne.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().btnDeny.setOnClickListener(new PolicyGuideClickListener(0, this));
        getBinding().btnAgree.setOnClickListener(new PolicyGuideClickListener(1, this));
    }
}

/*
 * A compound view that inflates its layout into itself and takes its role from its XML tag:
 * "delay", "upload", or anything else for download. setValue stops and hides the loading look,
 * then writes the number with its grade. The number is formatted in the US locale, so the decimal
 * separator is always a dot. The static grade functions map a value to one of four string
 * resources.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.ViewVelocityResultBinding;

import java.util.Locale;

import views.ViewUtil;

/**
 * One measurement of the speed test: the delay (tag "delay", in ms, lower is better) or a speed
 * (in Mbit/s, higher is better), with its grade.
 */
public final class KNetworkVelocityResultView extends FrameLayout {
    public final ViewVelocityResultBinding binding;
    public Animation loadingAnimation;
    private final boolean delay;

    public KNetworkVelocityResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = new ViewVelocityResultBinding(LayoutInflater.from(context).inflate(R.layout.view_velocity_result, this, true));
        // Read after super(), which has already applied android:tag from the attributes, so a view
        // with no tag is a download view.
        delay = "delay".equals(getTag());
        binding.tvLabel.setText(delay ? R.string.velocity_delay : "upload".equals(getTag()) ? R.string.velocity_upload : R.string.velocity_download);
    }

    public void setValue(float value) {
        binding.ivLoading.clearAnimation();
        ViewUtil.hide(binding.ivLoading);
        ViewUtil.hide(binding.tvDef);
        // Value and grade share tvGrade, the view that the idle and loading states hide.
        binding.tvGrade.setText(String.format(Locale.US, delay ? "%.0f ms %s" : "%.2f Mbps %s", value,
                getResources().getString(delay ? delayGrade(value) : speedGrade(value))));
        ViewUtil.show(binding.tvGrade);
    }

    /** Up to 50 ms excellent, 100 good, 200 fair, beyond that poor. */
    static int delayGrade(float ms) {
        return ms <= 50 ? R.string.velocity_grade_excellent : ms <= 100 ? R.string.velocity_grade_good
                : ms <= 200 ? R.string.velocity_grade_fair : R.string.velocity_grade_poor;
    }

    /** From 100 Mbit/s excellent, 20 good, 5 fair, below that poor. */
    static int speedGrade(float mbps) {
        return mbps >= 100 ? R.string.velocity_grade_excellent : mbps >= 20 ? R.string.velocity_grade_good
                : mbps >= 5 ? R.string.velocity_grade_fair : R.string.velocity_grade_poor;
    }
}

/*
 * Builds KCommonTitleBar inside an AppCompatActivity from Robolectric attribute sets. Given title
 * text and colour attributes, the bar shows them, loads its back icon from a fixed resource id and
 * runs a set back callback on tap. Given no attributes, the title keeps the title_text colour and
 * a back tap finishes the activity.
 */
package com.bridefen.server.ctskey.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;

import com.bridefen.server.ctskey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class KCommonTitleBarTest {
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void buildsFromXmlAttributesAndBackRunsCallback() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.k_title_text, "网络测速")
                .addAttribute(R.attr.k_title_color, "#ff0000")
                .build();
        KCommonTitleBar bar = new KCommonTitleBar(activity, attrs);
        assertEquals("网络测速", bar.binding.tvTitle.getText().toString());
        assertEquals(Color.RED, bar.binding.tvTitle.getCurrentTextColor());
        assertEquals(2131230930, Shadows.shadowOf(bar.binding.ivBack.getDrawable()).getCreatedFromResId());

        // A one-element array lets the lambda count calls, since captured locals must be
        // effectively final.
        int[] backs = {0};
        bar.setOnBackCallBack(() -> {
            backs[0]++;
            // The callback is a Kotlin function returning Unit, so the Java lambda returns
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        bar.binding.ivBack.performClick();
        assertEquals(1, backs[0]);
    }

    @Test
    public void withoutAttributesKeepsLayoutColourAndBackTapGoesToTheActivity() {
        KCommonTitleBar bar = new KCommonTitleBar(activity, Robolectric.buildAttributeSet().build());
        assertEquals(activity.getColor(R.color.title_text), bar.binding.tvTitle.getCurrentTextColor());
        bar.binding.ivBack.performClick();
        assertTrue(activity.isFinishing());
    }
}

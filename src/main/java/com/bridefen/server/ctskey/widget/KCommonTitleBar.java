/*
 * Title bar view that inflates view_common_title_bar into itself and pads its top by the status
 * bar height so its content sits below the status bar. Title text, title color and back icon come
 * from XML attributes at construction, and setTitle can replace the text later. Back clicks go to
 * TitleBarBackClickListener, which receives this view; onBackCallBack is stored here with a getter
 * and setter.
 */
package com.bridefen.server.ctskey.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextKt;
import androidx.databinding.DataBindingUtil;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.ViewCommonTitleBarBinding;
import com.lbe.matrix.ActivityChecker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class KCommonTitleBar extends FrameLayout {
    public ViewCommonTitleBarBinding binding;
    public Function0<Unit> onBackCallBack;

    public KCommonTitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // attachToRoot true adds the inflated layout as a child of this FrameLayout.
        ViewCommonTitleBarBinding titleBarBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_common_title_bar, this, true);
        this.binding = titleBarBinding;
        setPadding(0, ActivityChecker.statusBarHeight(getContext()), 0, 0);
        // In the layout editor preview isInEditMode is true, so no click listener is attached
        // there.
        if (!isInEditMode()) {
            titleBarBinding.ivBack.setOnClickListener(new TitleBarBackClickListener(this));
        }
        int[] styleable = R.styleable.KCommonTitleBar;
        // Apply title, title color and back icon from the XML attributes
        ContextKt.withStyledAttributes(context, attributeSet, styleable, 0, 0, new Function1<TypedArray, Unit>() {
            @Override
            public Unit invoke(TypedArray typedArray) {
                // getString returns null when k_title_text is not set, which leaves the title
                // empty.
                String string = typedArray.getString(R.styleable.KCommonTitleBar_k_title_text);
                TextView textView = KCommonTitleBar.this.binding.tvTitle;
                textView.setText(string);
                // A missing color attribute gives null, so the layout's own title color is kept.
                ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.KCommonTitleBar_k_title_color);
                if (colorStateList != null) {
                    KCommonTitleBar.this.binding.tvTitle.setTextColor(colorStateList);
                }
                // Without k_back_icon the back button falls back to the ic_back drawable.
                KCommonTitleBar.this.binding.ivBack.setImageResource(typedArray.getResourceId(R.styleable.KCommonTitleBar_k_back_icon, R.drawable.ic_back));
                return Unit.INSTANCE;
            }
        });
    }

    public final Function0<Unit> getOnBackCallBack() {
        return this.onBackCallBack;
    }

    public final void setOnBackCallBack(Function0<Unit> onBackCallBack) {
        this.onBackCallBack = onBackCallBack;
    }

    public final void setTitle(String title) {
        TextView textView = this.binding.tvTitle;
        textView.setText(title);
    }
}

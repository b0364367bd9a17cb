/*
 * A text button that shows one of several connection states and runs a click action chosen by that
 * state. setState sets the text, switches the background between a default and an error drawable,
 * and disables the button only while connecting. Both drawables are loaded on first use and
 * cached, and currentBackground stops the same drawable from being set twice. Every click goes
 * through one listener that runs the action stored in actions for the current state and then the
 * fallback action. What a tap does therefore depends on both setAction and setState.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bridefen.server.ctskey.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class KNetworkDetailBottomBtn extends AppCompatTextView {

    /**
     * Holds the last value passed to setState, even 1 or an unknown value that changes nothing
     * else; the click listener looks up actions by it.
     */
    public int state;

    public Drawable errorColorDrawable;

    public Drawable defColorDrawable;

    /**
     * The background last set by the colour helpers; comparing against it skips a setBackground
     * call when the wanted drawable is already in place.
     */
    public Drawable currentBackground;

    public final ArrayMap<Integer, Function0<Unit>> actions;

    public Function0<Unit> fallbackClickAction;

    // Runs the action registered for the current state, then the fallback action.
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            KNetworkDetailBottomBtn btn = KNetworkDetailBottomBtn.this;
            // ArrayMap.get returns null for a state with no registered action, and then only the
            // fallback runs.
            Function0<Unit> action = btn.actions.get(btn.state);
            if (action != null) {
                Unit result = action.invoke();
            }
            Function0<Unit> fallbackAction = KNetworkDetailBottomBtn.this.fallbackClickAction;
            if (fallbackAction != null) {
                Unit result = fallbackAction.invoke();
            }
        }
    };

    public KNetworkDetailBottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Both arguments must be non-null, so building the view in code with null attrs throws.
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // setState runs before actions is assigned, which works only because setState never reads
        // actions.
        setState(0);
        setOnClickListener(clickListener);

        // Gives the layout editor preview a connect label and the default background.
        if (isInEditMode()) {
            setText(R.string.network_detail_connect);
            setBackground(ContextCompat.getDrawable(context, R.drawable.bg_network_detail_btn));
        }
        actions = new ArrayMap<>();
    }

    public final void setAction(int state, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        // A second call for the same state replaces the earlier action.
        actions.put(state, block);
    }

    public final void setState(int value) {
        state = value;
        Function0 block;
        // Example: setState(4) shows the failed text, switches to the error drawable and leaves
        // the button enabled; setState(2) shows the connecting text with the default drawable and
        // disables the button.
        switch (value) {
            case 0:
                Function0 defaultColorAction = new DefaultColorAction(this);
                setText(R.string.network_detail_connect);
                block = defaultColorAction;
                break;
            case 1:
            default:
                // State 1 and unknown values return before setEnabled, so text, background and
                // enabled flag stay as the previous state left them, for example still disabled
                // after 2.
                return;
            case 2:
                Function0 disabledAction = new DisabledColorAction(this);
                setText(R.string.network_detail_connecting);
                block = disabledAction;
                break;
            case 3:
                Function0 defColorAction = new DefColorAction(this);
                setText(R.string.network_detail_connected);
                block = defColorAction;
                break;
            case 4:
                Function0 errorColorAction = new ErrorColorAction(this);
                setText(R.string.network_detail_connect_failed);
                block = errorColorAction;
                break;
        }
        block.invoke();
        setEnabled(value != 2);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Any listener passed in is dropped and clickListener is installed instead, so the state
        // dispatch cannot be replaced from outside.
        super.setOnClickListener(clickListener);
    }

    public static final void changeToDefColor(KNetworkDetailBottomBtn btn) {
        // Loaded on the first call and reused; areEqual then compares drawables with Drawable's
        // own equals.
        if (btn.defColorDrawable == null) {
            btn.defColorDrawable = ContextCompat.getDrawable(
                    btn.getContext(), R.drawable.bg_network_detail_btn);
        }

        if (!Intrinsics.areEqual(btn.currentBackground, btn.defColorDrawable)) {
            btn.setBackground(btn.defColorDrawable);
            btn.currentBackground = btn.defColorDrawable;
        }
    }

    private static final class DefaultColorAction extends FunctionReferenceImpl implements Function0 {
        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }

        public final void execute() {
            KNetworkDetailBottomBtn.changeToDefColor((KNetworkDetailBottomBtn) receiver);
        }

        DefaultColorAction(KNetworkDetailBottomBtn btn) {
            super(0, btn, KNetworkDetailBottomBtn.class, "changeToDefColor", "changeToDefColor()V", 0);
        }
    }

    private static final class DisabledColorAction extends FunctionReferenceImpl implements Function0 {
        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }

        public final void execute() {
            KNetworkDetailBottomBtn.changeToDefColor((KNetworkDetailBottomBtn) receiver);
        }

        DisabledColorAction(KNetworkDetailBottomBtn btn) {
            super(0, btn, KNetworkDetailBottomBtn.class, "changeToDefColor", "changeToDefColor()V", 0);
        }
    }

    private static final class DefColorAction extends FunctionReferenceImpl implements Function0 {
        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }

        public final void execute() {
            KNetworkDetailBottomBtn.changeToDefColor((KNetworkDetailBottomBtn) receiver);
        }

        DefColorAction(KNetworkDetailBottomBtn btn) {
            super(0, btn, KNetworkDetailBottomBtn.class, "changeToDefColor", "changeToDefColor()V", 0);
        }
    }

    private static final class ErrorColorAction extends FunctionReferenceImpl implements Function0 {
        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }

        public final void execute() {
            KNetworkDetailBottomBtn receiver = (KNetworkDetailBottomBtn) this.receiver;
            // Uses the same lazy load and skip-if-current check as changeToDefColor, but for the
            // error drawable.
            if (receiver.errorColorDrawable == null) {
                receiver.errorColorDrawable = ContextCompat.getDrawable(receiver.getContext(), R.drawable.bg_network_detail_btn_error);
            }
            if (!Intrinsics.areEqual(receiver.errorColorDrawable, receiver.currentBackground)) {
                receiver.setBackground(receiver.errorColorDrawable);
                receiver.currentBackground = receiver.errorColorDrawable;
            }
        }

        ErrorColorAction(KNetworkDetailBottomBtn btn) {
            super(0, btn, KNetworkDetailBottomBtn.class, "changeToErrorColor",
                    "changeToErrorColor()V", 0);
        }
    }
}

package app.dialog;

import android.content.Context;

/**
 * 弹窗基类
 */
public abstract class SimpleBaseDialog extends BaseDialog {


    /**
     * Subclasses supply the context; it is handed on to the base constructor.
     */
    protected SimpleBaseDialog(Context context) {
        super(context);
    }


}

package app.dialog;

/**
 * 弹窗基类
 */
public abstract class SimpleBaseDialog extends BaseDialog {


    /**
     * Subclasses supply no context; the base constructor receives null.
     */
    protected SimpleBaseDialog() {
        super(null);
    }


}

/*
 * Gathers one permission dialog style, one simple-dialog style holder, one style-dialog style and
 * one AdDisplayer. Each style is taken from a newly built Holder. The fields are public and
 * non-final, so callers may swap them, and the getters return whatever is current.
 */
package app.permission.dialog;

import app.ads.AdDisplayer;
import app.permission.RequestCallbackHandler;

public final class DialogRegistry {

    public PermissionDialogStyle permissionDialogStyle = new PermissionDialogStyle.Holder().getHolder();
    public DialogStyleHolder dialogStyleHolder = new DialogStyleHolder.Holder().getHolder();
    public DialogStyle dialogStyle = new DialogStyle.Holder().getStyle();
    /**
     * A RequestCallbackHandler serves as the AdDisplayer.
     */
    public AdDisplayer provider = new RequestCallbackHandler();

    public final PermissionDialogStyle getPermissionDialogStyle() {
        return this.permissionDialogStyle;
    }

    public final DialogStyleHolder getDialogStyleHolder() {
        return this.dialogStyleHolder;
    }

    public final DialogStyle getDialogStyle() {
        return this.dialogStyle;
    }

    public final AdDisplayer getProvider() {
        return this.provider;
    }

    /**
     * Every Holder builds its own DialogRegistry, so two Holders never share one.
     */
    public static final class Holder {
        public final DialogRegistry registry = new DialogRegistry();

        public final DialogRegistry getRegistry() {
            return this.registry;
        }
    }
}

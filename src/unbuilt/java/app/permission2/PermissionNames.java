/*
 * Dialog renderer for PermissionDialogData that also holds a list of permission names.
 */
package app.permission2;

import java.util.List;

import app.permission.dialog.DialogRenderer;

public interface PermissionNames extends DialogRenderer<PermissionDialogData> {
    void setPermissions(List<String> permissions);

    List<String> getPermissions();
}

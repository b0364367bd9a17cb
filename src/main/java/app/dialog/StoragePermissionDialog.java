/*
 * Supplies the WRITE_EXTERNAL_STORAGE variant of a permission dialog, using the same grey-tinted
 * message layout as the phone-state variant, plus an extra phone-state clause when keepRunning is
 * false.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.bridefen.server.ctskey.R;

import app.permission.PermissionHelper;
import kotlin.jvm.internal.Intrinsics;

public final class StoragePermissionDialog extends PermissionDialog {
    public StoragePermissionDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * 检查是否已有该权限
     */
    @Override
    public boolean isPermissionGranted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Delegates to PermissionHelper with the permission string from getPermission.
        return PermissionHelper.INSTANCE.hasPermission(activity, getPermission());
    }

    @Override
    public CharSequence buildMessage(Context context, boolean keepRunning) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        SpannableStringBuilder builder = new SpannableStringBuilder(resources.getString(R.string.permission_storage_content_first));
        int start = builder.length();
        builder.append(resources.getString(R.string.dialog_permission_required));
        // The comma and the phone-state text are appended before the span is set, so they share
        // the grey tint; for example, a 12-character first text, a 6-character required text, the
        // comma and an 8-character phone text give a span from 12 to 27.
        if (!keepRunning) {
            builder.append(",");
            builder.append(resources.getString(R.string.dialog_require_read_phone_state));
        }
        int color = ContextCompat.getColor(context, R.color.lbesec_material_grey_600);
        // The span end is taken after all appends, so it covers whichever clauses were added.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    public String getPermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }
}

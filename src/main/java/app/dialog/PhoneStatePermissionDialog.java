/*
 * Supplies the READ_PHONE_STATE variant of a permission dialog: the permission string, a granted
 * check delegated to PermissionHelper, and a two-part message whose second part is tinted grey.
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

public final class PhoneStatePermissionDialog extends PermissionDialog {
    public PhoneStatePermissionDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean isPermissionGranted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Checks the same string that getPermission returns, so the check and the requested
        // permission stay in step.
        return PermissionHelper.INSTANCE.hasPermission(activity, getPermission());
    }

    @Override
    public CharSequence buildMessage(Context context, boolean keepRunning) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        // keepRunning does not change this message. The span starts where the first text ends; for
        // example, with a 12-character first text and an 8-character second text, the grey span
        // covers indices 12 to 20, and SPAN_INCLUSIVE_INCLUSIVE extends it to text later inserted
        // at either edge.
        SpannableStringBuilder builder = new SpannableStringBuilder(resources.getString(R.string.permission_storage_content_first));
        int start = builder.length();
        builder.append(resources.getString(R.string.dialog_require_read_phone_state));
        int color = ContextCompat.getColor(context, R.color.lbesec_material_grey_600);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    public String getPermission() {
        return Manifest.permission.READ_PHONE_STATE;
    }
}

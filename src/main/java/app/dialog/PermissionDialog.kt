/*
 * Builds a single-permission dialog whose subclasses supply the permission, message and grant
 * test, and which then offers one of two actions. autoShow picks the path. When
 * isPermissionGranted holds, the button opens settingsIntent for a result. Otherwise it requests
 * the permission, plus READ_PHONE_STATE when no rationale is needed, and hands that list to the
 * registered callback. The layout binding exists only after createContentView has run, so the show
 * and text methods must be called after that.
 */
package app.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.permission.PermissionCheck
import app.permission.PermissionHelper
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.databinding.LbesecDialogSinglePermissionBinding

abstract class PermissionDialog(context: Context) : BaseDialog(context) {
    var onDismiss: (() -> Unit)? = null
    private var resultCallback: ((Array<String>) -> Unit)? = null
    /**
     * Copied from permission when the content view is created; reading it earlier throws because
     * it is lateinit.
     */
    lateinit var mRequirePermission: String
    @get:JvmName("getPermissionBinding")
    lateinit var binding: LbesecDialogSinglePermissionBinding
    open fun setup() {}

    abstract fun buildMessage(context: Context, rationale: Boolean): CharSequence
    abstract val permission: String

    abstract fun isPermissionGranted(activity: Activity): Boolean

    /**
     * Starts true when READ_PHONE_STATE is missing; otherwise an Activity context asks the system
     * whether to show a rationale; a storage-permission result from PermissionHelper then forces
     * true.
     */
    fun needsRationale(): Boolean {
        var needRationale = !PermissionCheck.hasPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        )
        val context = context
        if (!needRationale && context is Activity) needRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            context as Activity, Manifest.permission.READ_PHONE_STATE
        )
        if (PermissionHelper.hasStoragePermission()) needRationale = true
        return needRationale
    }

    fun onDismissed() {
        if (onDismiss != null) onDismiss!!.invoke()
    }

    fun setPermissionCallback(call: (Array<String>) -> Unit) {
        resultCallback = call
    }

    fun dispatchPermissions(permissions: Array<String>) {
        resultCallback?.invoke(permissions)
    }

    open fun onBindingReady() {}
    open val settingsIntent: Intent
        get() {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.parse("package:" + context.packageName)
            return intent
        }

    fun setActionText(stringRes: Int) {
        binding.tvAction.setText(stringRes)
        // Rebuilds the message on each call so it reflects the current permission state.
        val needRationale = needsRationale()
        binding.tvContentFirst.text = buildMessage(
            context, needRationale
        )
    }

    fun showSettingsPrompt() {
        setActionText(R.string.permission_open_setting)
        // Read once here and captured by the click listener, so the requested list matches the
        // message shown even if permissions change before the click.
        var rationale = needsRationale()
        binding.tvContentFirst.text = buildMessage(
            context, rationale
        )
        val listener = View.OnClickListener { it: View? ->
            val accessList: MutableList<String> = ArrayList()
            accessList.add(mRequirePermission)
            if (!rationale) accessList.add(Manifest.permission.READ_PHONE_STATE)
            // The callback gets the same list as soon as the request is issued.
            PermissionHelper.requestPermissions(accessList)
            dispatchPermissions(accessList.toTypedArray())
        }
        binding.tvAction.setOnClickListener(listener)
        show()
    }

    fun showFragmentPrompt(fragment: Fragment, requestCode: Int) {
        setActionText(R.string.dialog_require_reopen)
        binding.tvAction.setOnClickListener { it: View? ->
            fragment.startActivityForResult(settingsIntent, requestCode)
            onDismissed()
        }
        show()
    }

    fun autoShow(fragment: Fragment, requestCode: Int = 0) {
        // A fragment not attached to an activity shows nothing.
        val activity = fragment.activity ?: return
        if (isPermissionGranted(activity)) showFragmentPrompt(fragment, requestCode) else showSettingsPrompt()
    }

    fun showActivityPrompt(activity: Activity, requestCode: Int) {
        setActionText(R.string.dialog_require_reopen)
        binding.tvAction.setOnClickListener { it: View? ->
            activity.startActivityForResult(settingsIntent, requestCode)
            onDismissed()
        }
        show()
    }

    fun autoShow(activity: Activity, requestCode: Int = 0) {
        if (isPermissionGranted(activity)) showActivityPrompt(activity, requestCode) else showSettingsPrompt()
    }

    override fun createContentView(parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent!!.context),
            R.layout.lbesec_dialog_single_permission, parent, false
        )
        mRequirePermission = permission
        onBindingReady()
        return binding.root
    }

    /**
     * Runs in the base constructor, before any subclass property initializers, so setup overrides
     * must not rely on subclass state.
     */
    init {
        super.getBinding().container.background = null
        setup()
    }
}

/*
 * Shows one group of duplicate files, picked by the md5 key passed in the launch intent, and lets
 * the user choose which copies to delete. The screen watches FileDataProvider's pages, finds the
 * group whose key matches, and lays it out as a header row followed by one row per file. Click
 * handlers keep each FileItem's isChecked flag in step with selectFiles, then refresh the delete
 * button and the header's check state. Deletion runs on a background thread and edits the adapter
 * list on the UI thread. After deleting it reloads the provider, so the observer rebuilds the list
 * from fresh data.
 */
package com.bridefen.server.ctskey.function.toolmanager.filemanager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.lbe.matrix.ActivityChecker
import com.mars.library.common.base.BaseActivity
import com.mars.library.common.base.BaseViewModel
import com.bridefen.server.ctskey.App
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.databinding.LbesecActivityDuplicatePreviewFileBinding
import com.bridefen.server.ctskey.function.toolmanager.viewitem.DuplicateContentViewBinder
import com.bridefen.server.ctskey.function.toolmanager.viewitem.DuplicateTopViewBinder
import app.dialog2.DeleteConfirmDialog
import app.dialog2.ItemClickListener
import app.dialog2.LoadingDialog
import app.sysinfo.ClickGuard
import deterrent.StopConfirmDialog
import task.BackgroundTask
import media.MediaStoreUtils
import app.sysinfo.FileSizeFormatter
import toast.ToastUtils
import filedata.FileDataProvider
import filemodel.DuplicateGroup
import filemodel.FileItem
import views.ViewUtil
import logging.Logger
import analytics.EventParams
import analytics.Analytics
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.io.File

class LbesecFileManagerDuplicatePreActivity : BaseActivity<BaseViewModel, LbesecActivityDuplicatePreviewFileBinding>() {
    /**
     * Files chosen for deletion. The header handler, the file handler and the page observer all
     * rebuild or edit it, and deleteFiles iterates it.
     */
    private val selectFiles = ArrayList<FileItem>()
    /**
     * Created on first use and reused for later shows.
     */
    private var mDialog: LoadingDialog? = null
    var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Replaced with a new dialog on each showDeterrentDialog call.
     */
    private var deterrentDialog: StopConfirmDialog? = null
    private lateinit var fileDataProvider: FileDataProvider
    /**
     * Set once in initView from the intent. The page observer compares each group's key with it.
     */
    private lateinit var file_md5: String
    override fun getLayoutId(): Int {
        return R.layout.lbesec_activity_duplicate_preview_file
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private fun hideProgress() {
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }

    private fun showProgressInner(cancelable: Boolean) {
        // When ActivityChecker reports the activity is not alive, no dialog is created or shown.
        if (!ActivityChecker.isAlive(this)) {
            return
        }
        if (mDialog == null) {
            mDialog = LoadingDialog(this)
        }
        mDialog!!.show(cancelable)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        binding.tvTitle.text = "重复文件"
        binding.ivBack.setOnClickListener {
            finish()
        }
        ViewUtil.expandTouchArea(binding.ivBack)
        // The !! throws if the extra is absent. launch always puts it.
        file_md5 = intent.getStringExtra("file_md5")!!

        // Stays disabled until checkDeleteView sees at least one selected file.
        binding.tvDelete.isEnabled = false
        val param = JSONObject().put("source", "feature").put("type","duplicate_file")
        Analytics.getTracker(App.getInstance()).track("event_file_preview_click", EventParams.fromJson(param))
        val onClickListener = object : ItemClickListener<DuplicateGroup> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(data: DuplicateGroup?, pos: Int) {
                // Index 0 is always the header, so the rest are cast to FileItem. Example with
                // files A, B, C and the header unchecked: B and C become checked and selectFiles
                // is [B, C]. Clicking again clears all three.
                val subList = multiTypeAdapter!!.items.subList(1, multiTypeAdapter!!.items.size) as List<FileItem>
                if (data!!.isChecked) {
                    subList.forEach {
                        it.isChecked = false
                    }
                    selectFiles.clear()
                } else {
                    // Keep the first file and select every other duplicate
                    selectFiles.clear()
                    subList.forEachIndexed { index, fileItem ->
                        if (index == 0) {
                            fileItem.isChecked = false
                        } else {
                            fileItem.isChecked = true
                            selectFiles.add(fileItem)
                        }
                    }
                }
                checkDeleteView()
                checkAutoChoose()
                multiTypeAdapter!!.notifyDataSetChanged()
            }

            override fun onItemLongClick(data: DuplicateGroup?) {

            }

        }
        val onFileClickListener = object : ItemClickListener<FileItem> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(data: FileItem?, pos: Int) {
                // The flag is flipped only after this branch, so the branch reads the state before
                // the click. Analytics fire only when a file is selected.
                if (data!!.isChecked){
                    selectFiles.remove(data)
                } else {
                    val paramFileCheck = JSONObject().put("source", "feature").put("type","duplicate_file")
                    Analytics.getTracker(App.getInstance()).track("event_file_selected_click", EventParams.fromJson(paramFileCheck))
                    selectFiles.add(data)
                }

                data.isChecked = !data.isChecked
                checkDeleteView()
                checkAutoChoose()
                multiTypeAdapter!!.notifyDataSetChanged()
            }

            override fun onItemLongClick(data: FileItem?) {

            }

        }
        fileDataProvider = FileDataProvider.getInstance()
        // Runs on every pages update, including the one that follows fileDataProvider.load() in
        // deleteFiles.
        fileDataProvider.getPages().observe(this) { i ->
            Logger.log("file md5:%s", file_md5)
            var group: DuplicateGroup? = null
            // The loop does not break, so if several groups share the key, the last one wins.
            for (item in i) {
                val md5 = item.key
                if (md5 == file_md5) {
                    group = item
                }
            }

            if (group != null) {
                var totalSize = 0L
                val list = group.items
                list.forEach {
                    totalSize+= it.size
                }
                // Header first, then files, matching the layout the click handlers and
                // checkAutoChoose rely on. The selection is rebuilt from the new files.
                selectFiles.clear()
                val data = ArrayList<Any>()
                data.add(group)
                list.forEach {
                    // Files that arrive already checked are selected again, so the selection
                    // survives a reload.
                    if (it.isChecked){
                        selectFiles.add(it)
                    }
                    data.add(it)
                }
                multiTypeAdapter!!.items = data
                multiTypeAdapter!!.notifyDataSetChanged()
                checkDeleteView()
                checkAutoChoose()

            }

            // Closes the screen when no group carries the key, for example after a reload drops
            // the group.
            if (group == null) {
                finish()
            }
        }
        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter!!.register(FileItem::class.java, DuplicateContentViewBinder(onFileClickListener))
        multiTypeAdapter!!.register(DuplicateGroup::class.java, DuplicateTopViewBinder(onClickListener))
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = multiTypeAdapter
        binding.tvDelete.setOnClickListener {
            // ClickGuard decides whether this tap is blocked as a repeat.
            if (ClickGuard.get()!!.shouldBlock(it)){
                return@setOnClickListener
            }
            val paramDelete = JSONObject().put("type","dulicate_file")
            Analytics.getTracker(App.getInstance()).track("event_file_delete_click", EventParams.fromJson(paramDelete))
            Analytics.getTracker(App.getInstance()).track("event_file_delete_dialog_show", EventParams.fromJson(paramDelete))
            // The first lambda runs on confirm and the second on cancel. The try only covers
            // starting deleteFiles. Exceptions thrown later on the background thread are not
            // caught here.
            DeleteConfirmDialog.showDeleteConfirm(this, getString(R.string.lbesec_easy_clean_delete_confirm_size), getString(R.string.lbesec_easy_clean_delete_confirm_desc), {
                run {
                    Logger.log("delete files")
                    Analytics.getTracker(App.getInstance()).track("event_file_delete_dialog_confirm", EventParams.fromJson(paramDelete))
                    try {
                        deleteFiles()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }}, {
                Analytics.getTracker(App.getInstance()).track("event_file_delete_dialog_cancel", EventParams.fromJson(paramDelete))
            })

        }
    }

    // The group header counts as checked when every file except the first is selected
    private fun checkAutoChoose() {
        // Assumes the header is at index 0 and at least one file follows it, because subList[0] is
        // read directly.
        val list = multiTypeAdapter!!.items
        val subList = list.subList(1, multiTypeAdapter!!.items.size) as List<FileItem>
        // The header means "every copy but the first is selected", so a checked first file always
        // leaves the header unchecked.
        val fileItem = subList[0]
        if (fileItem.isChecked) {
            (multiTypeAdapter!!.items[0] as DuplicateGroup).isChecked = false
        } else {
            // Example: four files, the first unchecked and the other three checked gives checkSize
            // 3, and 3 + 1 == 4 marks the header checked. Two checked gives 3 != 4, so the header
            // is unchecked.
            var checkSize = 0
            subList.forEach { item ->
                if (item.isChecked) {
                    checkSize++
                }
            }
            (multiTypeAdapter!!.items[0] as DuplicateGroup).isChecked = (checkSize + 1) == subList.size
        }
    }

    private fun checkDeleteView() {
        // The button is enabled only while at least one file is selected.
        val enable = selectFiles.isNotEmpty()
        binding.tvDelete.isEnabled = enable
    }

    private fun deleteFiles() {
        // Not cancelable, so the user waits until hideProgress runs after the loop.
        showProgressInner(false)
        BackgroundTask.runInBackground {
            run {
                // A mutable holder lets the lambda accumulate the total. Only files actually
                // deleted count, so a missing file or a failed delete adds nothing.
                val freedSize = Ref.LongRef()
                for (item in selectFiles) {
                    applicationContext?.let {
                        // The MediaStore entry is removed whether or not the disk delete below
                        // succeeds.
                        MediaStoreUtils.removeFromMediaStore(it, item.path)
                    }
                    val file = File(item.path)
                    if (file.exists() && file.delete()) {
                        freedSize.element += item.size
                    }
                    // The list is the adapter's: it changes, and is redrawn, on the UI thread.
                    runOnUiThread {
                        (multiTypeAdapter!!.items as ArrayList<Any>).remove(item)
                        multiTypeAdapter!!.notifyDataSetChanged()
                    }
                }
                // Refreshes the provider from the background thread. The observer then rebuilds
                // the rows, the selection and the button state.
                fileDataProvider.load()
                runOnUiThread {
                    // Shows the accumulated byte total after formatting it with FileSizeFormatter.
                    ToastUtils.show(this, FileSizeFormatter.format(freedSize.element) + " 空间已经释放")
                    hideProgress()
                }
            }
        }
    }


    /**
     * Only delegates to the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun showDeterrentDialog() {
        // On confirm, the dialog is dismissed and the activity finishes. On cancel, only the
        // dialog is dismissed.
        deterrentDialog = StopConfirmDialog(this)
        (deterrentDialog as StopConfirmDialog).apply {
            setOnConfirmListener {
                dismiss()
                finish()
            }
            setOnCancelListener {
                dismiss()
            }

            show()
        }
    }

    companion object {
        @JvmStatic
        fun launch(ctx: Activity, file_md5: String, checked: Boolean) {
            val intent = Intent(ctx, LbesecFileManagerDuplicatePreActivity::class.java)
            intent.putExtra("file_md5", file_md5)
            intent.putExtra("is_checked", checked)
            ctx.startActivityForResult(intent, 0)
        }
    }
}

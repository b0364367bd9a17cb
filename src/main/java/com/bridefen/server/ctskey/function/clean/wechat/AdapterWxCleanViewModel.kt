/*
 * A worker thread scans external storage through CleanItemManager, groups the found items into one
 * WxCleanItem per type code, and posts the list and both sizes as LiveData. Toggling an item
 * changes it in place and republishes the same list. Cleaning captures the selected files, deletes
 * them on a worker thread, records the clean time, and answers on the main thread.
 */
package com.bridefen.server.ctskey.function.clean.wechat

import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import cleanitem.CleanItemManager
import com.bridefen.server.ctskey.common.base.BaseViewModel
import common.ResultCallback
import core.app.main.module.feature.opt.record.OptRecordStore
import core.app.main.module.feature.opt.type.OptType
import wxclean.WxCleanItem

/**
 * WeChat's files on external storage, one WxCleanItem a type, with their total size and the
 * size of the selected ones; cleaning deletes the files of the selected items.
 */
class AdapterWxCleanViewModel : BaseViewModel() {
    val itemListLiveData = MutableLiveData<List<WxCleanItem>>()
    val totalSize = MutableLiveData<Long>()
    val selectedSize = MutableLiveData<Long>()

    /** Scans in the background, then publishes the items and both sizes. */
    fun loadWxFiles() {
        Thread {
            val manager = CleanItemManager.get()
            manager.scan(Environment.getExternalStorageDirectory())
            // Codes run from 0x101 to 0x111 inclusive, 17 in all; a type with null or empty items
            // is dropped, so the list holds only non-empty groups in code order.
            val list = (0x101..0x111).mapNotNull { type ->
                manager.getItemsByType(type)?.takeIf { it.isNotEmpty() }?.let { WxCleanItem(type, it) }
            }
            itemListLiveData.postValue(list)
            totalSize.postValue(list.sumOf { it.size })
            selectedSize.postValue(selectedOf(list))
        }.start()
    }

    fun changeItemSelectState(item: WxCleanItem) {
        item.isSelected = !item.isSelected
        val list = itemListLiveData.value ?: return
        // Reassigning the same list instance is what notifies observers of the in-place change;
        // setValue means this must run on the main thread.
        itemListLiveData.value = list
        selectedSize.value = selectedOf(list)
    }

    /** Deletes the files of the selected items in the background; the result, on the main thread, is whether all went. */
    fun cleanAllSelected(callback: ResultCallback<Boolean>) {
        // The files are captured on the calling thread before the worker starts, so toggles made
        // during deletion don't change what gets deleted.
        val files = itemListLiveData.value.orEmpty().filter { it.isSelected }.flatMap { it.items }.map { it.file }
        Thread {
            // Each failed delete lowers the count; with no selected files, 0 == 0 still reports
            // true.
            val deleted = files.count { it.delete() }
            updateCleanTime()
            Handler(Looper.getMainLooper()).post { callback.onResult(deleted == files.size) }
        }.start()
    }

    /** Records a run that found nothing to clean. */
    fun updateCleanTimeWithNoGarbage() {
        updateCleanTime()
    }

    private fun updateCleanTime() {
        OptRecordStore.setLastOptTime(OptType.WECHAT_CLEAN, System.currentTimeMillis())
    }

    private fun selectedOf(list: List<WxCleanItem>): Long = list.filter { it.isSelected }.sumOf { it.size }
}

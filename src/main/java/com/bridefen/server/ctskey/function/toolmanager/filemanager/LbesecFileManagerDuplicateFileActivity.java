/*
 * Shows groups of duplicate files from a shared provider, lets the user pick groups and files, and
 * deletes the picked files off the UI thread. Each time the provider publishes groups,
 * onDuplicateFilesChanged swaps the adapter's items and re-applies the earlier choices by group
 * key and file path, so a reload keeps what the user picked. Choices change through the select-all
 * button, the per-group toggle in the item binder, and onResume after the preview screen. Each of
 * these ends by refreshing the delete button and the grid. A delete runs onDeleteClick, the
 * confirm dialog, deleteFiles, doDelete on a background thread, then onDeleteFinished on the UI
 * thread, which sets the flag that lets later reloads close an emptied screen.
 */
package com.bridefen.server.ctskey.function.toolmanager.filemanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.lbe.matrix.ActivityChecker;
import com.mars.library.common.base.BaseActivity;
import com.mars.library.common.base.BaseViewModel;
import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecActivityDuplicateFileBinding;
import com.bridefen.server.ctskey.function.toolmanager.viewitem.DuplicateFileItemBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.json.JSONObject;

import deterrent.StopConfirmDialog;

import toast.ToastUtils;

import app.sysinfo.ClickGuard;

import app.dialog.BaseDialog;

import app.dialog2.DeleteConfirmDialog;
import app.dialog2.ItemClickListener;
import app.dialog2.LoadingDialog;

import prefs.SpManager;
import android.content.SharedPreferences;
import logging.Logger;
import analytics.EventParams;
import kotlin.Unit;
import task.BackgroundTask;
import media.MediaStoreUtils;
import app.sysinfo.FileSizeFormatter;
import analytics.Analytics;

import filedata.FileDataProvider;
import filemodel.DuplicateGroup;
import filemodel.FileItem;

import views.ViewUtil;

/**
 * Lists duplicate-file groups in a two-column grid and deletes the selected files of each selected
 * group, never its first file. selectFolders holds the selected groups and selectItems the selected
 * files inside them. Both lists are rebuilt whenever the provider publishes new groups.
 */
public final class LbesecFileManagerDuplicateFileActivity extends BaseActivity<BaseViewModel, LbesecActivityDuplicateFileBinding> {
    /**
     * Shared launcher instance; the static launch method delegates to it.
     */
    public static final Launcher Companion = new Launcher();
    private StopConfirmDialog deterrentDialog;
    private FileDataProvider fileDataProvider;
    /**
     * Created lazily by showProgressInner and reused across deletes; onDestroy dismisses it and
     * drops the reference.
     */
    private LoadingDialog mDialog;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Mirrors the select-all state bound to the layout; checkSelectItem, the group toggle and
     * onResume all write it.
     */
    private boolean selectAll;
    /**
     * Set when a delete finishes; from then on, every reload that leaves the adapter empty closes
     * the screen.
     */
    private boolean deleted;
    /**
     * Files marked for deletion, each inside a group of selectFolders; the toggles never add the
     * first file of a group here, though onResume can.
     */
    private final ArrayList<FileItem> selectItems = new ArrayList<>();
    private final ArrayList<DuplicateGroup> selectFolders = new ArrayList<>();
    /**
     * The group last opened in the preview screen; onResume reads it once, and a reload clears it
     * when its key is gone.
     */
    private DuplicateGroup selectDuplicateFile = null;

    public static final void launch(Context context, String str) {
        Companion.start(context, str);
    }

    private final void checkDeleteView() {
        Logger.log("checkDeleteView");
        // Enabled as soon as any group is selected, whether or not that group holds a selected
        // file.
        getBinding().tvDelete.setEnabled(!selectFolders.isEmpty());
    }

    private final void finishIfEmpty() {
        MultiTypeAdapter multiTypeAdapter = this.multiTypeAdapter;
        // A null adapter counts as empty, so the screen closes in that case too.
        if ((multiTypeAdapter == null ? 0 : multiTypeAdapter.getItemCount()) == 0) {
            finish();
        }
    }

    /**
     * Applies select-all or clear-all to every group. Selecting rebuilds both lists from scratch:
     * groups of 3 and 2 files give 2 entries in selectFolders and 3 in selectItems (files 2 and 3
     * of the first, file 2 of the second).
     */
    private final void checkSelectItem(boolean selected) {
        this.selectAll = selected;
        getBinding().setSelectAll(selected);
        MultiTypeAdapter multiTypeAdapter = this.multiTypeAdapter;
        // Each adapter item is cast to DuplicateGroup, the only type registered in initView.
        List<Object> items = multiTypeAdapter.getItems();
        for (Object item : items) {
            ((DuplicateGroup) item).setSelected(selected);
        }
        if (selected) {
            this.selectFolders.clear();
            this.selectItems.clear();
            ArrayList<DuplicateGroup> arrayList = this.selectFolders;
            // Unchecked list cast, valid because the adapter holds only DuplicateGroup objects.
            arrayList.addAll((List<DuplicateGroup>) (List<?>) items);
            for (Object group : items) {
                // Every file except the first one of each group gets selected.
                int i = 0;
                for (FileItem fileItem : ((DuplicateGroup) group).getItems()) {
                    // Writes the flag for every file, so an earlier choice on the first file is
                    // reset as well.
                    fileItem.setSelected(i > 0);
                    if (i > 0) {
                        this.selectItems.add(fileItem);
                    }
                    i++;
                }
            }
        } else {
            // Only listed files and groups need clearing here; every group's flag was already
            // cleared by the loop above.
            for (FileItem fileItem : this.selectItems) {
                fileItem.setSelected(false);
            }
            for (DuplicateGroup duplicateGroup : this.selectFolders) {
                duplicateGroup.setSelected(false);
            }
            this.selectFolders.clear();
            this.selectItems.clear();
        }
        checkDeleteView();
        // Full rebind, since every cell's check state may have changed.
        this.multiTypeAdapter.notifyDataSetChanged();
    }

    public final MultiTypeAdapter getMultiTypeAdapter() {
        return this.multiTypeAdapter;
    }

    public final boolean getSelectAll() {
        return this.selectAll;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lbesec_activity_duplicate_file;
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    @SneakyThrows
    public void initView() {
        getBinding().tvTitle.setText("重复文件");
        getBinding().tvDelete.setEnabled(false);
        // The prompt banner llTop stays visible until the allow button stores the flag under this
        // exact key, so later visits skip it.
        final SharedPreferences prefs = SpManager.getInstance(this).getPrefs("lib_clean_configuration");
        if (!prefs.getBoolean("is_prompt_dupliate_file", false)) {
            getBinding().llTop.setVisibility(View.VISIBLE);
        } else {
            getBinding().llTop.setVisibility(View.GONE);
        }
        getBinding().btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                prefs.edit().putBoolean("is_prompt_dupliate_file", true).apply();
                LbesecFileManagerDuplicateFileActivity.this.getBinding().llTop.setVisibility(View.GONE);
            }
        });
        getBinding().ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LbesecFileManagerDuplicateFileActivity.this.finish();
            }
        });
        ViewUtil.expandTouchArea(getBinding().ivBack);
        getBinding().ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @SneakyThrows
            public final void onClick(View view) {
                // The analytics event fires only when the tap turns select-all on.
                if (!LbesecFileManagerDuplicateFileActivity.this.getSelectAll()) {
                    JSONObject put = new JSONObject().put("source", "feature").put("type", "duplicate_file");
                    Analytics.getTracker(App.Companion.getContext()).track("event_file_selected_click", EventParams.fromJson(put));
                }
                LbesecFileManagerDuplicateFileActivity.this.checkSelectItem(!LbesecFileManagerDuplicateFileActivity.this.getSelectAll());
            }
        });
        // Handles grid cells: the check toggle updates both lists, and a tap opens the preview for
        // that group.
        ItemClickListener<DuplicateGroup> itemClickListener = new ItemClickListener<DuplicateGroup>() {
            @Override
            @SneakyThrows
            public void onSelectToggle(DuplicateGroup group) {
                boolean allSelected = false;
                // isSelected still holds the old state here; the group's own flag is flipped only
                // at the end, after the lists are updated.
                if (group.isSelected()) {
                    LbesecFileManagerDuplicateFileActivity.this.selectFolders.remove(group);
                    for (FileItem fileItem : group.getItems()) {
                        fileItem.setSelected(false);
                    }
                    // Drops every file of this group from selectItems, including any that onResume
                    // took over from the preview.
                    LbesecFileManagerDuplicateFileActivity.this.selectItems.removeAll(group.getItems());
                } else {
                    JSONObject put2 = new JSONObject().put("source", "feature").put("type", "duplicate_file");
                    Analytics.getTracker(App.Companion.getContext()).track("event_file_selected_click", EventParams.fromJson(put2));
                    LbesecFileManagerDuplicateFileActivity.this.selectFolders.add(group);
                    // The first file of the group is kept, the others get selected.
                    int i = 0;
                    for (FileItem fileItem : group.getItems()) {
                        if (i > 0) {
                            fileItem.setSelected(true);
                            LbesecFileManagerDuplicateFileActivity.this.selectItems.add(fileItem);
                        } else {
                            // The first file is taken out of selectItems, where onResume may have
                            // put it, but its own flag is left as it is.
                            LbesecFileManagerDuplicateFileActivity.this.selectItems.remove(fileItem);
                        }
                        i++;
                    }
                }
                LbesecFileManagerDuplicateFileActivity activity = LbesecFileManagerDuplicateFileActivity.this;
                MultiTypeAdapter multiTypeAdapter = activity.getMultiTypeAdapter();
                List<Object> items = multiTypeAdapter.getItems();
                // Select-all holds only when every adapter item is a selected group, e.g. 4 groups
                // shown and 4 in selectFolders.
                if (items.size() == LbesecFileManagerDuplicateFileActivity.this.selectFolders.size()) {
                    allSelected = true;
                }
                activity.setSelectAll(allSelected);
                LbesecFileManagerDuplicateFileActivity.this.checkDeleteView();
                LbesecFileManagerDuplicateFileActivity.this.getBinding().setSelectAll(LbesecFileManagerDuplicateFileActivity.this.getSelectAll());
                // Flipped last, so the check and the list updates above all used the old state.
                group.setSelected(!group.isSelected());
                LbesecFileManagerDuplicateFileActivity.this.getMultiTypeAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemClick(DuplicateGroup duplicateGroup, int position) {
                // Remembered so onResume can copy back the choices made in the preview for this
                // group.
                LbesecFileManagerDuplicateFileActivity.this.selectDuplicateFile = duplicateGroup;
                LbesecFileManagerDuplicatePreActivity.Companion companion = LbesecFileManagerDuplicatePreActivity.Companion;
                LbesecFileManagerDuplicateFileActivity activity = LbesecFileManagerDuplicateFileActivity.this;
                // The preview gets the group's key and its current selection state.
                companion.launch(activity, duplicateGroup.getKey(), duplicateGroup.isSelected());
            }
        };
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        this.multiTypeAdapter = multiTypeAdapter;
        multiTypeAdapter.register(DuplicateGroup.class, new DuplicateFileItemBinder(itemClickListener));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        getBinding().recyclerView.setLayoutManager(gridLayoutManager);
        getBinding().recyclerView.setAdapter(this.multiTypeAdapter);
        getBinding().setSelectAll(this.selectAll);
        FileDataProvider provider = FileDataProvider.Companion.getInstance();
        this.fileDataProvider = provider;
        // Tied to this activity's lifecycle; each publish of groups runs onDuplicateFilesChanged.
        provider.getPages().observe(this, list -> onDuplicateFilesChanged(this, list));
        FileDataProvider fileDataProvider = this.fileDataProvider;
        // The load is requested after the observer is registered, so its result reaches the
        // handler.
        fileDataProvider.load();
        getBinding().tvDelete.setOnClickListener(view -> onDeleteClick(this, view));
        JSONObject put2 = new JSONObject().put("source", "feature").put("type", "duplicate_file");
        Analytics.getTracker(App.Companion.getContext()).track("event_file_page_show", EventParams.fromJson(put2));
    }

    /**
     * Picks are matched by group key and file path, not by object identity. Only files that were
     * in selectItems and still flagged count, and only inside a group that was selected. If group
     * k had /x and /y picked and the reload returns k with /x, /y and /z, k is reselected with /x
     * and /y.
     */
    private static final void onDuplicateFilesChanged(LbesecFileManagerDuplicateFileActivity activity, List<DuplicateGroup> list) {
        Logger.log("duplicateFileData observe()");
        // Restore the previous selection on the freshly loaded groups.
        final ArrayList<DuplicateGroup> previousFolders = new ArrayList<>();
        previousFolders.addAll(activity.selectFolders);
        final HashSet<String> selectedPaths = new HashSet<>();
        for (FileItem item : activity.selectItems) {
            if (item.isSelected()) {
                selectedPaths.add(item.getPath());
            }
        }
        activity.selectFolders.clear();
        activity.selectItems.clear();
        // Whether the group open in the preview is still listed; if not, onResume has nothing to
        // sync.
        boolean previewStillPresent = false;
        for (DuplicateGroup group : list) {
            boolean wasSelected = false;
            for (DuplicateGroup previous : previousFolders) {
                if (Objects.equals(previous.getKey(), group.getKey())) {
                    wasSelected = true;
                }
            }
            // Files of groups that were not selected keep whatever flag they arrive with.
            group.setSelected(wasSelected);
            if (group.isSelected()) {
                for (FileItem item : group.getItems()) {
                    if (selectedPaths.contains(item.getPath())) {
                        item.setSelected(true);
                        activity.selectItems.add(item);
                    }
                }
            }
            DuplicateGroup selectDuplicateFile = activity.selectDuplicateFile;
            if (selectDuplicateFile != null && Objects.equals(selectDuplicateFile.getKey(), group.getKey())) {
                previewStillPresent = true;
            }
        }
        if (!previewStillPresent) {
            activity.selectDuplicateFile = null;
        }
        MultiTypeAdapter multiTypeAdapter = activity.getMultiTypeAdapter();
        multiTypeAdapter.setItems(list);
        // The header count is the number of groups, not of files.
        activity.getBinding().tvFileVideoCount.setText(activity.getString(R.string.file_manager_video_count, list.size()));
        multiTypeAdapter.notifyDataSetChanged();
        activity.checkDeleteView();
        // Only after a delete does an empty list close the screen; an empty first load leaves it
        // open.
        if (activity.deleted) {
            activity.finishIfEmpty();
        }
    }

    @SneakyThrows
    private static final void onDeleteClick(final LbesecFileManagerDuplicateFileActivity activity, final View view) {
        // Ignores rapid repeat taps on the same view.
        ClickGuard clickGuard = ClickGuard.Companion.getInstance();
        if (clickGuard.isFast(view)) {
            return;
        }
        // This one payload is shared by the click, dialog show, confirm and cancel events.
        final JSONObject put = new JSONObject().put("type", "dulicate_file");
        Analytics.getTracker(App.Companion.getContext()).track("event_file_delete_click", EventParams.fromJson(put));
        Analytics.getTracker(App.Companion.getContext()).track("event_file_delete_dialog_show", EventParams.fromJson(put));
        DeleteConfirmDialog.INSTANCE.showDeleteConfirm(activity, activity.getString(R.string.file_manager_delete_tips), activity.getString(R.string.file_manager_delete_warn_tips),
                view2 -> onDeleteConfirm(activity, put, view2),
                view2 -> onDeleteCancel(put, view2));
    }

    private static final void onDeleteConfirm(LbesecFileManagerDuplicateFileActivity activity, JSONObject json, View view) {
        Analytics.getTracker(App.Companion.getContext()).track("event_file_delete_dialog_confirm", EventParams.fromJson(json));
        Logger.log("delete files");
        // A failure to start the delete is only printed; the dialog flow ends either way.
        try {
            activity.deleteFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void onDeleteCancel(JSONObject json, View view) {
        Analytics.getTracker(App.Companion.getContext()).track("event_file_delete_dialog_cancel", EventParams.fromJson(json));
    }

    public final void setMultiTypeAdapter(MultiTypeAdapter multiTypeAdapter) {
        this.multiTypeAdapter = multiTypeAdapter;
    }

    public final void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    @Override
    @SneakyThrows
    public void onBackPressed() {
        JSONObject put = new JSONObject().put("source", "feature").put("type", "duplicate_file");
        Analytics.getTracker(App.Companion.getContext()).track("event_file_page_close", EventParams.fromJson(put));
        super.onBackPressed();
    }

    private final void hideProgress() {
        LoadingDialog loadingDialog = this.mDialog;
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    private final void showProgressInner(boolean cancelable) {
        // Nothing is shown once the activity is no longer alive.
        if (!ActivityChecker.isAlive(this)) {
            return;
        }
        if (this.mDialog == null) {
            this.mDialog = new LoadingDialog(this);
        }
        LoadingDialog loadingDialog = this.mDialog;
        loadingDialog.show(cancelable);
    }

    private final void deleteFiles() {
        // Not cancelable, so the user waits; onDeleteFinished hides it.
        showProgressInner(false);
        // Returns Unit to satisfy the Kotlin function type that the task helper takes.
        BackgroundTask.runInBackground(() -> {
            doDelete();
            return Unit.INSTANCE;
        });
    }

    // Runs on a background thread; the first file of each selected group is kept, and so is each
    // file deselected on the preview screen. Only files actually deleted count as freed.
    private final void doDelete() {
        long total = 0;
        try {
            for (DuplicateGroup group : this.selectFolders) {
                int i = 0;
                for (FileItem item : group.getItems()) {
                    // Index 0 is skipped whatever its flag, so files that onResume put in
                    // selectItems at index 0 are never deleted.
                    if (i > 0 && item.isSelected()) {
                        File file = new File(item.getPath());
                        // A missing file or a failed delete adds nothing: deleting two 2 MB files
                        // where one is already gone frees 2 MB.
                        if (file.exists() && file.delete()) {
                            total += item.getSize();
                        }
                        // The media store entry is removed for every picked path, even when the
                        // file delete failed.
                        Context applicationContext = getApplicationContext();
                        if (applicationContext != null) {
                            String path = item.getPath();
                            MediaStoreUtils.removeFromMediaStore(applicationContext, path);
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            // One exception stops the rest of the loop, but the reload and the UI callback still
            // run and report what was freed so far.
            e.printStackTrace();
        }
        // The reload is started on this background thread before the UI callback. The new groups
        // reach the screen through onDuplicateFilesChanged, before or after that callback.
        FileDataProvider fileDataProvider = this.fileDataProvider;
        fileDataProvider.load();
        final long freedSize = total;
        final LbesecFileManagerDuplicateFileActivity activity = this;
        // UI work must run on the main thread; freedSize is a final copy so the lambda can capture
        // it.
        activity.runOnUiThread(() -> onDeleteFinished(activity, freedSize));
    }

    /**
     * Runs on the UI thread. It clears the whole selection, select-all included, closes the screen
     * if the adapter is empty (or, when the reload comes later, once its groups are empty), and
     * reports the freed size.
     */
    private static final void onDeleteFinished(LbesecFileManagerDuplicateFileActivity activity, long total) {
        activity.hideProgress();
        // Clears the flags of the listed files and groups, both lists and the select-all state,
        // then rebinds.
        activity.checkSelectItem(false);
        activity.deleted = true;
        activity.finishIfEmpty();
        // The formatted total is followed by a fixed message suffix.
        ToastUtils.makeText(activity, FileSizeFormatter.format(total) + " 空间已经释放", Toast.LENGTH_LONG).show();
    }

    /**
     * The preview screen changes the selected flags of the same FileItem objects. This rebuilds
     * the group's entries from those flags: the group is selected only if at least one of its
     * files is, and select-all holds only while every group is. The remembered group is then
     * cleared, so the sync runs once per preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            DuplicateGroup duplicateGroup = this.selectDuplicateFile;
            if (duplicateGroup != null) {
                // Take over the selection made on the preview screen.
                this.selectFolders.remove(duplicateGroup);
                Logger.log("duplicateFileData remove");
                boolean hasSelected = false;
                for (FileItem fileItem : duplicateGroup.getItems()) {
                    // Remove then add keeps each file in the list at most once.
                    this.selectItems.remove(fileItem);
                    if (fileItem.isSelected()) {
                        hasSelected = true;
                        this.selectItems.add(fileItem);
                    }
                }
                // A group whose files were all deselected in the preview ends up unselected.
                duplicateGroup.setSelected(hasSelected);
                if (duplicateGroup.isSelected()) {
                    this.selectFolders.add(duplicateGroup);
                }
                setSelectAll(this.multiTypeAdapter.getItems().size() == this.selectFolders.size());
                getBinding().setSelectAll(this.selectAll);
            }
            // Cleared even when no group was remembered, so each preview syncs only once.
            this.selectDuplicateFile = null;
            MultiTypeAdapter multiTypeAdapter = this.multiTypeAdapter;
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyDataSetChanged();
            }
            // The delete button follows the rebuilt selectFolders.
            checkDeleteView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseDialog baseDialog = this.deterrentDialog;
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
        FileDataProvider fileDataProvider = this.fileDataProvider;
        fileDataProvider.load();
        LoadingDialog loadingDialog = this.mDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Dropped so a later showProgressInner would build a fresh dialog.
            this.mDialog = null;
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Builds an explicit intent for this screen and passes the caller's tag in the source
         * extra.
         */
        public final void start(Context context, String tag) {
            Intent intent = new Intent(context, LbesecFileManagerDuplicateFileActivity.class);
            intent.putExtra("source", tag);
            context.startActivity(intent);
        }
    }
}

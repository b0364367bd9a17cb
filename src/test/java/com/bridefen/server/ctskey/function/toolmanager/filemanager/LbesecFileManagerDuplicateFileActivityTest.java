/*
 * Robolectric tests for the duplicate-file list and its per-group preview. They work on real files
 * written to external storage and use waitFor to poll until the background scan, delete and reload
 * have finished. The list groups files with identical content and, by default, deletes every file
 * of a selected group except the first. A selection changed in the preview carries back to the
 * list on resume, and files already gone from disk are not counted in the freed-space toast.
 * First-time deletes show a confirm dialog whose button waits out a countdown. The list closes
 * once no group remains.
 */
package com.bridefen.server.ctskey.function.toolmanager.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bridefen.server.ctskey.Waits.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecActivityDuplicateFileBinding;
import com.bridefen.server.ctskey.databinding.LbesecActivityDuplicatePreviewFileBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import filemodel.DuplicateGroup;
import filemodel.FileItem;
import kotlin.io.FilesKt;

@RunWith(RobolectricTestRunner.class)
public class LbesecFileManagerDuplicateFileActivityTest {
    /**
     * a1 to a3 share content and form one group, b1 and b2 another; u1 has a's size but differs,
     * and u2 is unique.
     */
    private File a1, a2, a3, b1, b2, u1, u2;

    @Before
    public void makeFiles() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        // Everything under external storage is removed, so the scan sees only this test's files.
        for (File old : storage.listFiles()) {
            FilesKt.deleteRecursively(old);
        }
        // a fresh folder each test, so groups left over from an earlier scan never match
        File root = new File(storage, "t" + System.nanoTime());
        // "photo" is 5 bytes, which is why deleting one a-file gives a "5B" toast.
        a1 = write(new File(root, "a1.jpg"), "photo");
        a2 = write(new File(root, "sub/a2.jpg"), "photo");
        a3 = write(new File(root, "sub/a3.jpg"), "photo");
        b1 = write(new File(root, "b1.mp4"), "video clip");
        b2 = write(new File(root, "c/b2.mp4"), "video clip");
        // u1 has the same 5-byte size as the a-files but different bytes, so it must not join
        // their group.
        u1 = write(new File(root, "u1.txt"), "photx");
        u2 = write(new File(root, "u2.txt"), "something else");
    }

    private static File write(File file, String text) throws IOException {
        // Creates sub/ and c/ so files land in nested folders, showing the scan walks subfolders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * Turns the adapter's groups into path lists so whole groups, and their order, can be compared
     * with equals.
     */
    private static List<List<String>> paths(List<Object> groups) {
        List<List<String>> result = new ArrayList<>();
        for (Object group : groups) {
            List<String> files = new ArrayList<>();
            for (FileItem item : ((DuplicateGroup) group).getItems()) {
                files.add(item.getPath());
            }
            result.add(files);
        }
        return result;
    }

    private static View row(RecyclerView recyclerView, int position) {
        // Exact 1080 by 1920 measure specs let the list lay out rows so holders exist.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private ActivityController<LbesecFileManagerDuplicateFileActivity> openList() throws InterruptedException {
        ActivityController<LbesecFileManagerDuplicateFileActivity> list =
                Robolectric.buildActivity(LbesecFileManagerDuplicateFileActivity.class).setup();
        LbesecFileManagerDuplicateFileActivity activity = list.get();
        // Groups are expected in this order with files in the order listed; waitFor keeps polling
        // until the scan yields exactly these.
        List<List<String>> expected = Arrays.asList(
                Arrays.asList(a1.getPath(), a2.getPath(), a3.getPath()),
                Arrays.asList(b1.getPath(), b2.getPath()));
        waitFor(() -> expected.equals(paths(activity.getMultiTypeAdapter().getItems())));
        return list;
    }

    /** Taps delete and, once the first time's countdown is over, confirm. */
    private static void confirmDelete(View delete) {
        delete.performClick();
        // Six seconds covers the first-time countdown that keeps confirm disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
    }

    private static ActivityController<LbesecFileManagerDuplicatePreActivity> openPreview(
            LbesecFileManagerDuplicateFileActivity activity, int position) {
        row(activity.getBinding().recyclerView, position).performClick();
        // Tapping a row starts the preview; that intent is then used to build the preview
        // activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(LbesecFileManagerDuplicatePreActivity.class, intent).setup();
    }

    @Test
    public void listsTheGroupsAndDeletesAllButTheFirstFileOfASelectedGroup() throws Exception {
        LbesecFileManagerDuplicateFileActivity activity = openList().get();
        LbesecActivityDuplicateFileBinding binding = activity.getBinding();
        // Two groups, and delete stays disabled until something is chosen.
        assertEquals("共2组重复文件", binding.tvFileVideoCount.getText().toString());
        assertFalse(binding.tvDelete.isEnabled());

        // The check on the first group's row selects the group.
        row(binding.recyclerView, 0).findViewById(R.id.ivCheck).performClick();
        assertTrue(binding.tvDelete.isEnabled());
        binding.tvDelete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.tvConfirm);
        // first time: confirm waits out the countdown
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        confirm.performClick();

        // the reload's groups may come before the delete's own callback, which shows the toast
        waitFor(() -> activity.getMultiTypeAdapter().getItemCount() == 1 && ShadowToast.getTextOfLatestToast() != null);
        // Only a2 and a3 go; a1, the first file of the group, stays along with every other file.
        assertTrue(!a2.exists() && !a3.exists());
        assertTrue(a1.exists() && b1.exists() && b2.exists() && u1.exists() && u2.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("空间已经释放"));
        // After the delete the selection is cleared, so delete is disabled again.
        assertFalse(binding.tvDelete.isEnabled());
    }

    @Test
    public void selectionMadeInThePreviewComesBackToTheList() throws Exception {
        ActivityController<LbesecFileManagerDuplicateFileActivity> list = openList();
        LbesecFileManagerDuplicateFileActivity activity = list.get();
        LbesecActivityDuplicateFileBinding binding = activity.getBinding();
        ActivityController<LbesecFileManagerDuplicatePreActivity> preview = openPreview(activity, 0);
        LbesecActivityDuplicatePreviewFileBinding previewBinding = preview.get().getBinding();
        assertFalse(previewBinding.tvDelete.isEnabled());
        // the header, then the three files: pick the third file
        row(previewBinding.recyclerView, 3).performClick();
        assertTrue(previewBinding.tvDelete.isEnabled());
        // Closing the preview and pausing then resuming the list is what brings the preview's
        // choice back.
        preview.pause().stop().destroy();

        list.pause().resume();
        DuplicateGroup group = (DuplicateGroup) activity.getMultiTypeAdapter().getItems().get(0);
        assertTrue(group.isSelected());
        // Index 2 of the group is a3, the file picked in the preview.
        assertTrue(group.getItems().get(2).isSelected());
        assertTrue(binding.tvDelete.isEnabled());

        // only the file picked in the preview goes
        confirmDelete(binding.tvDelete);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(a1.exists() && a2.exists() && !a3.exists());
        // Only a3 went, and "photo" is 5 bytes.
        assertEquals("5B 空间已经释放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllDeletesWhatIsStillChosenCountsWhatWentAndThenClears() throws Exception {
        ActivityController<LbesecFileManagerDuplicateFileActivity> list = openList();
        LbesecFileManagerDuplicateFileActivity activity = list.get();
        LbesecActivityDuplicateFileBinding binding = activity.getBinding();
        // Select all marks every group.
        binding.ivSelect.performClick();
        assertTrue(activity.getSelectAll());
        // the preview keeps a3; b2 is gone from the disk before the delete
        ActivityController<LbesecFileManagerDuplicatePreActivity> preview = openPreview(activity, 0);
        row(preview.get().getBinding().recyclerView, 3).performClick();
        preview.pause().stop().destroy();
        list.pause().resume();
        // b2 is removed outside the app, so its group can no longer be deleted from.
        assertTrue(b2.delete());

        confirmDelete(binding.tvDelete);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && Arrays.asList(Arrays.asList(a1.getPath(), a3.getPath())).equals(paths(activity.getMultiTypeAdapter().getItems())));
        assertTrue(a1.exists() && !a2.exists() && a3.exists());
        // Only a2 was really deleted, so 5 bytes are counted; b2 was already gone and adds
        // nothing, and the reload leaves the one group of a1 and a3.
        assertEquals("5B 空间已经释放", ShadowToast.getTextOfLatestToast());
        // Select all is cleared, and the list stays open because a group remains.
        assertFalse(activity.getSelectAll());
        assertFalse(binding.ivSelect.isSelected());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGroupEmptiedInThePreviewEndsSelectAllAndDeletingEveryGroupClosesTheList() throws Exception {
        ActivityController<LbesecFileManagerDuplicateFileActivity> list = openList();
        LbesecFileManagerDuplicateFileActivity activity = list.get();
        LbesecActivityDuplicateFileBinding binding = activity.getBinding();
        binding.ivSelect.performClick();
        ActivityController<LbesecFileManagerDuplicatePreActivity> preview = openPreview(activity, 1);
        // Tapping the header clears the whole group, so select all no longer holds after
        // returning.
        row(preview.get().getBinding().recyclerView, 0).performClick(); // the header: none chosen
        preview.pause().stop().destroy();
        list.pause().resume();
        assertFalse(activity.getSelectAll());
        assertFalse(binding.ivSelect.isSelected());

        // Select all is turned back on, so every group is deleted below.
        binding.ivSelect.performClick();
        assertTrue(activity.getSelectAll());
        // two large files of one size but not alike: the reload's scan reads them, so its groups
        // come after the delete's own callback
        byte[] large = new byte[16 << 20];
        Files.write(new File(a1.getParentFile(), "big1.bin").toPath(), large);
        large[0] = 1;
        Files.write(new File(a1.getParentFile(), "big2.bin").toPath(), large);
        confirmDelete(binding.tvDelete);
        // With every group gone the list finishes; the big files form no group, since their
        // content differs.
        waitFor(activity::isFinishing);
        assertTrue(a1.exists() && b1.exists() && !a2.exists() && !a3.exists() && !b2.exists());
    }

    @Test
    public void aPreviewDeleteLeavesNothingChosenInTheReloadedGroup() throws Exception {
        LbesecFileManagerDuplicatePreActivity preview = openPreview(openList().get(), 0).get();
        LbesecActivityDuplicatePreviewFileBinding binding = preview.getBinding();
        // The header object is kept so a new header can show that a reload happened.
        Object header = preview.getMultiTypeAdapter().getItems().get(0);
        // Row 3 is a3, the third file after the header.
        row(binding.recyclerView, 3).performClick();
        confirmDelete(binding.tvDelete);
        // the reload brings a new group of a1 and a2
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && preview.getMultiTypeAdapter().getItems().get(0) != header);
        // Three items: the header, a1 and a2.
        assertEquals(3, preview.getMultiTypeAdapter().getItemCount());
        assertTrue(a1.exists() && a2.exists() && !a3.exists());
        assertEquals("5B 空间已经释放", ShadowToast.getTextOfLatestToast());
        // Nothing is chosen in the reloaded group, so delete is disabled.
        assertFalse(binding.tvDelete.isEnabled());
    }
}

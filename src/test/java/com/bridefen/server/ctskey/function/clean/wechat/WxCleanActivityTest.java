/*
 * Robolectric tests of WxCleanActivity against files written under the shadow external storage.
 * They cover the scan total and starting selection, toggling cells so that only selected types are
 * deleted, and the result page with the cleaned size. They also cover the delayed result page when
 * nothing is found and the toast when nothing is selected. The scan and the clean finish
 * asynchronously, so each test waits on the UI through Waits.waitFor.
 */
package com.bridefen.server.ctskey.function.clean.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bridefen.server.ctskey.Waits.waitFor;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.result.KOptResultActivity;
import com.bridefen.server.ctskey.function.result.KSingleContentResultProvider;
import com.bridefen.server.ctskey.function.result.ResultType;

import core.app.main.module.feature.opt.record.OptRecordStore;
import core.app.main.module.feature.opt.type.OptType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WxCleanActivityTest {
    /**
     * This is one account folder under MicroMsg, and the typed folders below it are scanned.
     */
    private static final String WX = "tencent/MicroMsg/3f9a/";

    /**
     * Writes a zero-filled file of the given byte count under the shadow external storage root,
     * creating parent folders first.
     */
    private static File file(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static TextView text(WxCleanActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsTheTotalAndCleansExactlyTheSelectedFiles() throws Exception {
        File cache = file(WX + "cache/a.tmp", 1000);
        File image = file(WX + "image2/ab/b.jpg", 2000);
        File log = file("Android/data/com.tencent.mm/MicroMsg/xlog/c.xlog", 500);
        File db = file(WX + "EnMicroMsg.db", 300);
        WxCleanActivity activity = Robolectric.buildActivity(WxCleanActivity.class).setup().get();
        // The clean button gets its text when the scan ends, so the test uses that text as the
        // signal that the scan is done.
        waitFor(() -> text(activity, R.id.tvClean).getText().length() > 0);

        // Cache 1000, image 2000 and log 500 make 3500 bytes, and 3500/1024 gives 3.4 KB. The
        // 300-byte database belongs to no type. The button's 1.5 KB is cache plus log, 1500/1024.
        assertEquals("3.4", text(activity, R.id.tvNumber).getText().toString());
        assertEquals("KB", text(activity, R.id.tvUnit).getText().toString());
        // junk (cache, log) is selected at first, chat images are not
        assertEquals("一键清理 1.5KB", text(activity, R.id.tvClean).getText().toString());

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // measure(0, 0) passes unspecified specs. The explicit layout gives the list room, so all
        // cells are bound as children.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        // There is one cell for each type found, and the database adds none.
        assertEquals(3, recycler.getChildCount());
        recycler.getChildAt(0).performClick(); // cache: off
        recycler.getChildAt(2).performClick(); // image: on (cells go by type: cache, log, image)
        // Log 500 plus image 2000 is 2500 bytes, and 2500/1024 gives 2.4 KB.
        assertEquals("一键清理 2.4KB", text(activity, R.id.tvClean).getText().toString());

        // The clean starts here. While it runs, a back press does not finish the screen, and the
        // activity later finishes by itself.
        text(activity, R.id.tvClean).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        waitFor(activity::isFinishing);

        // Only files of selected types are deleted. Cache was turned off, and the database is in
        // no type.
        assertTrue(cache.exists());
        assertFalse(image.exists());
        assertFalse(log.exists());
        assertTrue(db.exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KOptResultActivity.class.getName(), next.getComponent().getClassName());
        // The result intent carries its header under key_header_provider, and the text repeats the
        // 2.4 KB that was cleaned.
        KSingleContentResultProvider provider = next.getParcelableExtra("key_header_provider");
        assertEquals("本次共清理垃圾2.4KB", provider.getContent().toString());
    }

    @Test
    public void withNothingToCleanOpensTheResultPageAfterAWhile() throws Exception {
        WxCleanActivity activity = Robolectric.buildActivity(WxCleanActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tvClean).getText().length() > 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The earlier null shows the result page does not open as soon as an empty scan ends. 1200
        // ms of virtual time is enough for the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        KSingleContentResultProvider provider = next.getParcelableExtra("key_header_provider");
        assertEquals(ResultType.WECHAT_CLEAN, provider.getResultType());
        assertEquals("本次共清理垃圾0B", provider.getContent().toString());
        // The run is recorded even though nothing was cleaned.
        assertTrue(OptRecordStore.getLastOptTime(OptType.WECHAT_CLEAN) > 0);
    }

    @Test
    public void cleanWithNothingSelectedShowsAToastAndDeletesNothing() throws Exception {
        // A video file is found by the scan but starts unselected, so the button has nothing to
        // clean.
        File video = file(WX + "video/v.mp4", 4096);
        WxCleanActivity activity = Robolectric.buildActivity(WxCleanActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tvClean).getText().length() > 0);

        text(activity, R.id.tvClean).performClick();

        assertEquals("尚未选中垃圾", ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists());
    }
}

/*
 * Tests CleanItemManager.scan on a temporary tree. A file takes the type of its nearest typed
 * folder under either MicroMsg root. Files elsewhere belong to no type, and a type with no files
 * gives null.
 */
package cleanitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CleanItemManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void file(String path, int size) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void filesTakeTheTypeOfTheNearestTypedFolderAndOthersStayOut() throws IOException {
        file("tencent/MicroMsg/a1/image2/x/1.jpg", 10);
        file("tencent/MicroMsg/a1/image2/cache/2.jpg", 20);
        file("Android/data/com.tencent.mm/MicroMsg/a1/image2/3.jpg", 30);
        file("tencent/MicroMsg/a1/EnMicroMsg.db", 40);
        file("tencent/other/image2/4.jpg", 50);
        CleanItemManager manager = CleanItemManager.get();

        manager.scan(tmp.getRoot());

        // 1.jpg (10 bytes) and 3.jpg (30 bytes) give 40. 2.jpg sits in cache inside image2, so it
        // goes to 0x101 instead. The 40-byte database and the 50-byte file under tencent/other are
        // left out.
        List<CleanItemManager.CleanItem> images = manager.getItemsByType(0x104);
        assertEquals(2, images.size());
        assertEquals(40, images.get(0).getSize() + images.get(1).getSize());
        assertEquals(20, manager.getItemsByType(0x101).get(0).getSize());
        assertNull(manager.getItemsByType(0x105));
    }
}

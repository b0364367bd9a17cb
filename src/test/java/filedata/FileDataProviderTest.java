/*
 * Writes files into a temporary folder and expects findDuplicates to group only equal content. The
 * two "abc" files form one group, "abd" of the same size stays out, and the two empty files form
 * no group.
 */
package filedata;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import filemodel.DuplicateGroup;

public class FileDataProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        // Creates subfolder x for "x/one"; for a top-level name the parent is the existing root.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void groupsOnlyFilesWithTheSameContent() throws IOException {
        write("x/one", "abc");
        write("two", "abc");
        write("same-size", "abd");
        write("empty1", "");
        write("empty2", "");

        List<DuplicateGroup> groups = FileDataProvider.findDuplicates(folder.getRoot());

        assertEquals(1, groups.size());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", groups.get(0).getKey());
        assertEquals(2, groups.get(0).getItems().size());
        // Pins the order of the group's items: "two" at the root comes before "x/one".
        assertEquals(new File(folder.getRoot(), "two").getPath(), groups.get(0).getItems().get(0).getPath());
    }
}

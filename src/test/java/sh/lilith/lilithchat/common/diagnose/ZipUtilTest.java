/*
 * Builds a small zip by hand with a directory entry, a file inside it and an entry whose path
 * climbs out of the target folder, then unzips it with ZipUtil. The nested file must be extracted
 * with its content. The climbing entry must not be written beside the output folder.
 */
package sh.lilith.lilithchat.common.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsFilesAndDirectoriesAndSkipsEntriesLeavingTheFolder() throws Exception {
        File zip = tmp.newFile("a.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The trailing slash marks a directory entry, which carries no data.
        out.putNextEntry(new ZipEntry("dir/"));
        out.putNextEntry(new ZipEntry("dir/a.txt"));
        out.write("hello".getBytes(StandardCharsets.UTF_8));
        // Resolved against out, this path lands in the temporary root as evil.txt, which is the
        // file checked for at the end.
        out.putNextEntry(new ZipEntry("../evil.txt"));
        out.write("x".getBytes(StandardCharsets.UTF_8));
        out.close();

        File outDir = new File(tmp.getRoot(), "out");
        ZipUtil.unzip(zip.getPath(), outDir.getPath());
        assertEquals("hello", new String(Files.readAllBytes(new File(outDir, "dir/a.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
}

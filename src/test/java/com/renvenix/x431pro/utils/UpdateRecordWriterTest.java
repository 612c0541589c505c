/*
 * Tests UpdateRecordWriter.writeUpdateRecord on updateRecord.xml in the base folder. Each call
 * sets one attribute, named by the package and holding the number, on a single Update root, and
 * replaces a file with any other root. When every write fails, no descriptor is left open on the
 * file. Each test calls Host.prepare first, and record() compares the file without its XML
 * declaration.
 */
package com.renvenix.x431pro.utils;

import com.renvenix.x431pro.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** updateRecord.xml: one Update root holding each package's latest recorded version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRecordWriterTest {

    private static String record() throws Exception {
        String xml = new String(Files.readAllBytes(new File(PathUtils.getBaseDir(), "updateRecord.xml").toPath()), "UTF-8");
        // Dropping the declaration makes the comparison independent of its encoding or other
        // attributes.
        return xml.replaceAll("<\\?xml[^>]*>", "").trim();
    }

    @Test
    public void theRecordIsCreatedAndUpdated() throws Exception {
        Host.prepare();
        UpdateRecordWriter.writeUpdateRecord("BMW", 3140);
        assertEquals("<Update BMW=\"3140\"/>", record());
        UpdateRecordWriter.writeUpdateRecord("VW", 2210);
        // BMW's value is replaced, from 3140 to 3150, while VW keeps 2210.
        UpdateRecordWriter.writeUpdateRecord("BMW", 3150);
        assertEquals("<Update BMW=\"3150\" VW=\"2210\"/>", record());
    }

    @Test
    public void aFileWithAnotherRootGetsOneUpdateRoot() throws Exception {
        Host.prepare();
        Files.write(new File(PathUtils.getBaseDir(), "updateRecord.xml").toPath(), "<Record BMW=\"1\"/>".getBytes("UTF-8"));
        UpdateRecordWriter.writeUpdateRecord("VW", 2210);
        // The old root and its BMW attribute are gone; only the new package is kept.
        assertEquals("<Update VW=\"2210\"/>", record());
    }

    @Test
    public void aFailedWriteLeavesTheFileClosed() throws Exception {
        Host.prepare();
        // The record file on a full disk: every write to it fails.
        Files.createSymbolicLink(new File(PathUtils.getBaseDir(), "updateRecord.xml").toPath(), new File("/dev/full").toPath());
        UpdateRecordWriter.writeUpdateRecord("VW", 2210);
        // Linux only: each entry under /proc/self/fd links to a file this process holds open, so a
        // link that resolves to /dev/full means the writer kept its stream open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals("/dev/full", fd.getCanonicalPath());
        }
    }
}

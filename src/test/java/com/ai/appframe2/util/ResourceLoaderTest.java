/*
 * Creates, lists and removes a package tree under the real ds resource root, the folder that holds
 * AIConfig.xml. It works through ResourceLoader and its package and file interfaces. The @After
 * step deletes whatever a failed run left on disk.
 */
package com.ai.appframe2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

public class ResourceLoaderTest {
    private final File root = new ResourceLoader("ds").getRootFile();

    @After
    public void removeLeftOvers() {
        File dir = new File(root, "zzcoretest");
        // The file comes first, then sub, then zzcoretest, because File.delete removes only empty
        // folders. Missing entries just make delete return false.
        File[] subs = {new File(dir, "sub/Sample.ds"), new File(dir, "sub"), dir};
        for (int i = 0; i < subs.length; i++) {
            subs[i].delete();
        }
    }

    @Test
    public void listsCreatesAndRemovesPackagesAndFiles() throws Exception {
        assertEquals(new File(getClass().getResource("/AIConfig.xml").toURI()).getParentFile(), root);
        SourcePackageInterface top = new ResourceLoader("ds").getRootPackage();
        SourcePackageInterface pkg = top.createSubPackage("zzcoretest");
        SourcePackageInterface sub = pkg.createSubPackage("sub");
        // A package that has a subpackage already counts as non-empty.
        assertFalse(pkg.isEmpty());
        SourceFileInterface file = sub.createFile("Sample.ds");
        // The full name is the dotted package path followed by the file name with its extension.
        assertEquals("zzcoretest.sub.Sample.ds", file.getFileFullName());
        assertTrue(file.getFileObject().isFile());

        // A new loader reads the disk again, so it sees the file created through the other loader.
        ResourceLoader fresh = new ResourceLoader("ds");
        assertEquals(1, fresh.getSourceArrayByPackage("zzcoretest.sub").length);
        // The two-argument loader starts at the zzcoretest package, so "sub" is found relative to
        // it.
        assertEquals("Sample.ds", new ResourceLoader("zzcoretest", "ds").getSubPackage("sub").getFileList()[0]
                .getFileName());
        Set all = new HashSet();
        SourceFileInterface[] files = fresh.getAllSourceArray();
        for (int i = 0; i < files.length; i++) {
            all.add(files[i].getFileFullName());
        }
        assertTrue(all.toString(), all.contains("zzcoretest.sub.Sample.ds"));

        sub.removeSource("Sample.ds");
        assertTrue(sub.isEmpty());
        // removeSubPaclage is given the full dotted name, not the short one used by
        // createSubPackage.
        pkg.removeSubPaclage("zzcoretest.sub");
        top.removeSubPaclage("zzcoretest");
        assertFalse(new File(root, "zzcoretest").exists());
    }
}

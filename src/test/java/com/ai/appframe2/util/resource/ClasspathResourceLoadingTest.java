/*
 * Checks that ClasspathResourceLoading finds resources ending in a suffix in a class directory, a
 * jar, a zip and a jar lying inside the directory, and that it leaves none of these archives open
 * afterwards. Open files are checked through Linux /proc/self/fd. The class path list is static,
 * so the test saves it, clears it for its own paths and restores it in finally.
 */
package com.ai.appframe2.util.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.TreeSet;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClasspathResourceLoadingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a single entry whose content is its own name, then closes the stream, which also
     * finishes the archive. That is why D.bo later reads 'c' first.
     */
    private static void zip(ZipOutputStream out, String entry) throws Exception {
        out.putNextEntry(new ZipEntry(entry));
        out.write(entry.getBytes("UTF-8"));
        out.close();
    }

    /** Whether this process holds a file open (Linux: /proc/self/fd). */
    private static boolean isOpen(File file) throws Exception {
        // Each entry in /proc/self/fd is a link to the file it holds, compared here with the
        // absolute path. A link that cannot be read counts as no match, and try-with-resources
        // releases the listing's own descriptor.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(file.toPath().toAbsolutePath());
                } catch (Exception ex) {
                    return false;
                }
            });
        }
    }

    @Test
    public void findsResourcesInADirectoryAJarAndAZip() throws Exception {
        File dir = tmp.newFolder("classes");
        new File(dir, "com/x").mkdirs();
        new FileOutputStream(new File(dir, "com/x/A.bo")).close();
        new FileOutputStream(new File(dir, "com/x/B.txt")).close();
        File jar = tmp.newFile("lib.jar");
        zip(new JarOutputStream(new FileOutputStream(jar)), "com/y/C.bo");
        File zip = tmp.newFile("lib.zip");
        zip(new ZipOutputStream(new FileOutputStream(zip)), "com/z/D.bo");
        // nested.jar is never added as a path. It sits inside the classes directory, and its entry
        // is still expected among the results.
        File nested = new File(dir, "nested.jar");
        zip(new JarOutputStream(new FileOutputStream(nested)), "com/n/E.bo");

        String[] saved = ClasspathResourceLoading.getAllClassPath();
        ClasspathResourceLoading.clear();
        try {
            ClasspathResourceLoading.addPath(dir.getPath());
            ClasspathResourceLoading.addPath(jar.getPath());
            ClasspathResourceLoading.addPath(zip.getPath());
            // Only names ending in .bo qualify, so B.txt is left out.
            Resource[] found = ClasspathResourceLoading.loadAllClassPathResources(".bo");
            TreeSet names = new TreeSet();
            for (int i = 0; i < found.length; i++) {
                // Each result becomes its dotted object name without the suffix plus the file name
                // of its owner. The TreeSet sorts them, so the assertion does not depend on search
                // order.
                names.add(found[i].getObjectName() + "@" + new File(found[i].getOwner()).getName());
            }
            assertEquals("[com.n.E@nested.jar, com.x.A@classes, com.y.C@lib.jar, com.z.D@lib.zip]", names.toString());
            // the archives are closed once listed
            assertFalse(isOpen(jar) || isOpen(zip) || isOpen(nested));
            ClasspathResourceLoading.clear();
            ClasspathResourceLoading.addPath(zip.getPath());
            InputStream in = new ClasspathResourceLoading().loadResource("com/z/D.bo");
            assertEquals('c', in.read());
            in.close();
            // Closing the stream from loadResource must also release the zip it came from.
            assertFalse(isOpen(zip));
        } finally {
            ClasspathResourceLoading.clear();
            for (int i = 0; i < saved.length; i++) {
                ClasspathResourceLoading.addPath(saved[i]);
            }
        }
    }
}

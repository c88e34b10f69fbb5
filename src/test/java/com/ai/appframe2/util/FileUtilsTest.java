package com.ai.appframe2.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests FileUtils writing, reading, listing and naming files, and UnionFile joining and compacting
 * scripts. All files live in a JUnit temporary folder that is made fresh for each test.
 */
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    @Test
    public void writesReadsAndListsFiles() throws Exception {
        // The target lies two folders deep, so writeFile must create the missing parent folders
        // for the read below to succeed.
        FileUtils.writeFile(path("com/ai/X.ds"), new String[] {"a", "b"});
        FileUtils.writeFile(path("Y.set"), "y".getBytes());
        // Each array element is written as a line ended by \r\n.
        assertEquals("a\r\nb\r\n", new String(FileUtils.readFile(path("com/ai/X.ds"))));
        assertEquals(Arrays.asList("com/ai/X.ds"),
                FileUtils.getSubFileList(tmp.getRoot().getPath(), new String[] {"ds"}, false));
        // With an empty filter, getFileList returns only Y.set, the one file directly in the root;
        // neither the com folder nor the nested file is listed.
        assertEquals(Arrays.asList("Y.set"), FileUtils.getFileList(tmp.getRoot().getPath(), new String[0], false));
        // The path relative to the root loses its extension and its separators become dots:
        // com/ai/X.ds gives com.ai.X.
        assertEquals("com.ai.X", FileUtils.getClassName(path("com/ai/X.ds"), tmp.getRoot().getPath()));
    }

    @Test
    public void joinsScriptsAndStripsIndentAndComments() throws Exception {
        FileUtils.writeFile(path("a.js"), "  var a = 1;\n\t/* note */ var b = 2;\n");
        FileUtils.writeFile(path("b.js"), "// b\nvar glob = 'lib/*';\n");
        FileUtils.writeFile(path("list.txt"), " a.js\n\nb.js\n");
        FileWriter writer = new FileWriter(path("all.js"));
        // readlins yields a.js and b.js from the list, so the leading space and the blank line are
        // dropped. unionFiles writes a dashed header per file and ends each copied line with the
        // platform separator.
        UnionFile.unionFiles(writer, UnionFile.readlins(path("list.txt")), tmp.getRoot().getPath() + "/");
        writer.close();
        String nl = System.getProperty("line.separator");
        assertEquals("//----------------a.js------------------\n  var a = 1;" + nl + "\t/* note */ var b = 2;" + nl
                + "\n\n//----------------b.js------------------\n// b" + nl + "var glob = 'lib/*';" + nl + "\n",
                new String(FileUtils.readFile(path("all.js"))));
        UnionFile.deleteRowHeadSpace(path("all.js"), path("min.js"));
        assertEquals("var a = 1;" + nl + " var b = 2;" + nl + "var glob = 'lib/*';" + nl,
                new String(FileUtils.readFile(path("min.js"))));
    }
}

/*
 * Exercises AttachManagerImpl in its two storage modes: FILE mode on local disk, using the
 * AttachConfig.xml the shipped class loader provides, and FTP mode against an embedded FtpServer.
 * Each test first calls configure, which swaps the thread's context class loader and clears the
 * static bInitial flag by reflection, so the next manager call loads its settings again from
 * whatever AttachConfig.xml that loader gives. The FTP test supplies its own config from memory
 * through an anonymous class loader. The @After hook puts the shipped loader back, so an FTP
 * config never carries over into another test.
 */
package com.ai.frame.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.appframe2.util.Encrypt;
import com.ai.appframe2.web.fileupload.AttachManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Test;

/**
 * Attachments saved, moved, read and deleted: in FILE mode as AttachConfig.xml ships, and in FTP mode on an
 * Apache FtpServer on a free loopback port.
 */
public class AttachManagerImplTest {
    /**
     * JUnit builds a new instance for each test method, so shipped is the context loader in place
     * before that test changed anything.
     */
    private final AttachManager manager = new AttachManagerImpl();
    private final ClassLoader shipped = Thread.currentThread().getContextClassLoader();

    /** Makes AttachManagerImpl read AttachConfig.xml again, through the class loader. */
    private static void configure(ClassLoader loader) throws Exception {
        Thread.currentThread().setContextClassLoader(loader);
        // The field is static, so setBoolean takes null as its target; setAccessible lets the
        // write through whatever the field's access modifier is.
        Field initial = AttachManagerImpl.class.getDeclaredField("bInitial");
        initial.setAccessible(true);
        initial.setBoolean(null, false);
    }

    /**
     * Runs after every test, even a failed one, because JUnit does not fix the order of tests.
     */
    @After
    public void shippedConfig() throws Exception {
        configure(shipped);
    }

    private static FileItem item(String text) throws Exception {
        // The arguments are field name, content type, isFormField (false, so a file upload) and
        // file name.
        FileItem item = new DiskFileItemFactory().createItem("file", "text/plain", false, "a.txt");
        OutputStream out = item.getOutputStream();
        out.write(text.getBytes("UTF-8"));
        // The item's content is only complete once the stream is closed, and saveFile reads it
        // after that.
        out.close();
        return item;
    }

    /** The content of an attachment. */
    private String read(String path) throws Exception {
        // For a missing file downLoadFile answers null, as fileMode shows, so read is only called
        // on paths that exist.
        InputStream in = manager.downLoadFile(path);
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    @Test
    public void fileMode() throws Exception {
        // Resets the flag even on the shipped loader, so a config loaded earlier by the FTP test
        // is dropped.
        configure(shipped);
        // The attachment path "test/in/a.txt" lands at this root plus "in/a.txt", so the test can
        // check the disk directly.
        File root = new File("/tmp/appframe2/attach/test");
        manager.saveFile(item("file mode"), "test/in/a.txt", null);
        assertTrue(new File(root, "in/a.txt").isFile());
        assertTrue(manager.moveFile("test/in/a.txt", "test/out/b.txt"));
        assertFalse(new File(root, "in/a.txt").exists());
        assertEquals("file mode", read("test/out/b.txt"));
        assertTrue(manager.deleteFile("test/out/b.txt"));
        assertNull(manager.downLoadFile("test/out/b.txt"));
        // A missing source gives false rather than an exception.
        assertFalse(manager.moveFile("test/in/none.txt", "test/out/none.txt"));
        try {
            // ".." segments that climb out of the attachment folder must throw before anything is
            // deleted.
            manager.deleteFile("test/../../etc/passwd");
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("Path is outside the attachment folder"));
        }
        // Reached only when every assertion passed; a failure leaves the folder behind.
        FileUtils.deleteDirectory(root);
    }

    @Test
    public void ftpMode() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port; the port actually bound is read back from the
        // listener once the server has started.
        listener.setPort(0);
        serverFactory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("attach");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        // Without WritePermission the server would refuse the uploads, renames and deletes the
        // test needs.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        serverFactory.setUserManager(users);
        FtpServer server = serverFactory.createServer();
        server.start();
        try {
            // The config selects FTP mode with a save path of "attach" under the user's home. The
            // password item holds the Encrypt.DoEncrypt form of "secret".
            final byte[] config = ("<AttachConfig><item name='SYS_ATTACH_SAVE_TYPE'>FTP</item>"
                    + "<item name='SYS_ATTACH_SAVE_PATH'>attach</item><item name='SYS_ATTACH_FTP_IP'>127.0.0.1</item>"
                    + "<item name='SYS_ATTACH_FTP_PORT'>" + serverFactory.getListener("default").getPort() + "</item>"
                    + "<item name='SYS_ATTACH_FTP_USERNAME'>attach</item><item name='SYS_ATTACH_FTP_PSW'>"
                    + Encrypt.DoEncrypt("secret") + "</item></AttachConfig>").getBytes("UTF-8");
            // Serves AttachConfig.xml from the bytes above and passes every other resource to the
            // test's own class loader.
            configure(new ClassLoader(getClass().getClassLoader()) {
                public InputStream getResourceAsStream(String name) {
                    return "AttachConfig.xml".equals(name) ? new ByteArrayInputStream(config)
                            : super.getResourceAsStream(name);
                }
            });

            manager.saveFile(item("ftp mode"), "in/a.txt", null);
            // The path "in/a.txt" is stored as home/attach/in/a.txt, under the configured save
            // path.
            assertTrue(new File(home, "attach/in/a.txt").isFile());
            assertTrue(manager.moveFile("in/a.txt", "out/b.txt"));
            assertTrue(new File(home, "attach/out/b.txt").isFile());
            assertEquals("ftp mode", read("out/b.txt"));
            assertTrue(manager.deleteFile("out/b.txt"));
            assertFalse(new File(home, "attach/out/b.txt").exists());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop();
            FileUtils.deleteDirectory(home);
        }
    }
}

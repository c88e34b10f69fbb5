/*
 * Starts a real memcached process on a free loopback port and points AccelerateConfig at it before
 * any test runs. The tests then check AccelerateFactory.getData: the first caller's loader
 * produces the data, which is stored under the prefix, and a later caller with the same prefix
 * gets it without calling its own loader. Data larger than the configured byte limit is loaded
 * locally each time. A third test talks to memcached directly through MemDriverImpl, and after all
 * tests the configuration is reset and the process stopped.
 */
package com.ai.appframe2.complex.cache.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.appframe2.complex.cache.accelerate.driver.MemDriverImpl;
import com.ai.appframe2.complex.cache.accelerate.driver.exceptions.NotStoredException;
import com.ai.appframe2.complex.xml.cfg.caches.Caches;
import com.ai.appframe2.util.XmlUtil;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cache data shared through a memcached started on loopback (Debian's memcached): the first loader reads and
 * stores it, the second takes it from memcached. Values over 200 bytes are compressed, over 5000 not stored.
 */
public class AccelerateFactoryTest {
    private static Process memcached;
    private static int port;

    /** A cache loader: its data is n entries, counted each time it is read. */
    public static class Loader {
        int n;
        /**
         * Raised by each getData call, including the tests' own direct calls, so it shows whether
         * AccelerateFactory reached the loader.
         */
        int loads = 0;

        Loader(int n) {
            this.n = n;
        }

        public HashMap getData() {
            loads++;
            HashMap map = new HashMap();
            for (int i = 0; i < n; i++) {
                map.put("key" + i, "value of " + i);
            }
            return map;
        }
    }

    private static Caches caches(String accelerate) throws Exception {
        return new Caches(XmlUtil.parseXmlOfString("<caches>" + accelerate + "</caches>"));
    }

    @BeforeClass
    public static void startMemcached() throws Exception {
        // Binding port 0 lets the operating system pick a free port; the socket is closed so
        // memcached can bind that port itself.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        memcached = new ProcessBuilder("memcached", "-l", "127.0.0.1", "-p", String.valueOf(port), "-U", "0",
                "-u", System.getProperty("user.name")).inheritIO().start();
        // Makes up to 51 connection attempts 100 ms apart, about five seconds in all, and rethrows
        // the last failure if memcached never starts listening.
        for (int i = 0; ; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                break;
            } catch (Exception ex) {
                if (i == 50) {
                    throw ex;
                }
                Thread.sleep(100);
            }
        }
        // The maxByteSize of 5000 is what makes the 2000-entry map in
        // dataOverTheSizeLimitIsLoadedLocally too large to store, and compressThreshold 200 makes
        // larger values compressed.
        AccelerateConfig.init(caches("<accelerate enable=\"true\">"
                + "<property name=\"address\" value=\"127.0.0.1:" + port + "\"/>"
                + "<property name=\"waitingDataSleepTimeMillis\" value=\"50\"/>"
                + "<property name=\"compressThreshold\" value=\"200\"/>"
                + "<property name=\"maxByteSize\" value=\"5000\"/></accelerate>"));
    }

    @AfterClass
    public static void stopMemcached() throws Exception {
        // Re-inits with an empty caches element so the configuration no longer names the memcached
        // that is about to be stopped.
        AccelerateConfig.init(caches(""));
        memcached.destroy();
        memcached.waitFor();
    }

    private static Object load(String prefix, Loader loader) throws Throwable {
        return AccelerateFactory.getData(prefix, loader, Loader.class.getMethod("getData"));
    }

    @Test
    public void theSecondLoaderGetsTheDataTheFirstStored() throws Throwable {
        Loader first = new Loader(100);
        Loader second = new Loader(100);
        Object data = load("shared", first);
        // Calls getData directly only to build the expected map; this also raises first.loads,
        // which the test doesn't check.
        assertEquals(first.getData(), data);
        assertEquals(data, load("shared", second));
        assertEquals(0, second.loads);
    }

    @Test
    public void dataOverTheSizeLimitIsLoadedLocally() throws Throwable {
        Loader first = new Loader(2000);
        assertEquals(2000, ((HashMap) load("large", first)).size());
        Loader second = new Loader(2000);
        assertEquals(2000, ((HashMap) load("large", second)).size());
        // The large map is not kept in memcached, so the second loader must read its own data
        // exactly once.
        assertEquals(1, second.loads);
    }

    @Test
    public void addOfAnExistingKeyIsNotStored() throws Exception {
        Socket socket = new Socket("127.0.0.1", port);
        try {
            MemDriverImpl driver = new MemDriverImpl();
            // A memcached add stores only when the key is absent, so the second add of the same
            // key throws NotStoredException and the first value stays.
            driver.add(socket, "added", "1", 60);
            try {
                driver.add(socket, "added", "2", 60);
                fail();
            } catch (NotStoredException ex) {
                assertTrue(ex.getMessage().endsWith("NOT_STORED"));
            }
            assertEquals("1", driver.get(socket, "added"));
        } finally {
            socket.close();
        }
    }
}

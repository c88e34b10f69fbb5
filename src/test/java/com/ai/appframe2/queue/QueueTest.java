/*
 * Exercises queues against the "base" database and the embedded web app. start() clears every QT_
 * row, writes partition rows and fills DemoQueueTask's in-memory items, and only then loads
 * queue-test.module, so the configured queues start with their data ready; stop() ends the QT_
 * schedules that are still running. Tests poll with waitFor and compare what DemoQueueTask
 * recorded, and the table rows read by rows, with what a schedule server should own. Queues are
 * driven directly and through the QueueManager, TraceManager and queue MBeans. QueueManager
 * instances built by the last two tests are stopped in finally blocks so their servers do not
 * linger.
 */
package com.ai.appframe2.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.module.ModuleFactory;
import com.ai.appframe2.monitor.stat.StatManagerFactory;
import com.ai.appframe2.test.LogLines;
import com.ai.appframe2.test.WebAppServer;
import com.ai.appframe2.util.XmlUtil;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Queues: the queues of a module file (queue-test.module) started with their schedules, their tasks executing
 * the items they queried from the partitions (QUEUE_SCHEDULE_LIST) assigned to their server
 * (QUEUE_SCHEDULE_SERVER); a schedule stopped; a queue created through the QueueManager MBean of the shipped
 * queue module and saved to its configuration file; dead servers removed and partitions shared among servers.
 */
public class QueueTest {
    /**
     * The platform server where the queue, QueueManager and TraceManager beans are looked up.
     */
    private static final MBeanServer MBEANS = ManagementFactory.getPlatformMBeanServer();

    @BeforeClass
    public static void start() throws Exception {
        WebAppServer.start();
        // Removes rows left by earlier runs for every QT_ type, including the servers inserted by
        // the dead-server test.
        sql("delete from QUEUE_SCHEDULE_SERVER where TASK_TYPE like 'QT_%'",
                "delete from QUEUE_SCHEDULE_LIST where TASK_TYPE like 'QT_%'");
        // Partition counts define the queue count each task is handed: QT_SINGLE is later expected
        // to be queried with 3 and partitions "0", "1", "2".
        partitions("QT_SINGLE", 3);
        partitions("QT_MULTI", 2);
        partitions("QT_STOP", 1);
        // Nine items over three partitions: item n waits in partition n % 3, so 9 goes to "0" and
        // 4 to "1".
        DemoQueueTask.offer("QT_SINGLE", 9);
        DemoQueueTask.offer("QT_MULTI", 7);
        // QT_STOP gets no items; only its schedule and worker threads are watched.
        DemoQueueTask.offer("QT_STOP", 0);
        // Loaded last, so the queues it starts find their partitions and items already in place.
        ModuleFactory.loadModule("queue-test.module");
    }

    @AfterClass
    public static void stop() {
        IQueue[] queues = QueueModuleInitial.getQueues();
        for (int i = 0; i < queues.length; i++) {
            // Only queues that have a schedule are stopped, so a queue that never started, such as
            // QT_OFF, is skipped.
            if (queues[i].getTaskTypeName().startsWith("QT_") && ((Queue) queues[i]).getSchedule() != null) {
                queues[i].stopSchedule();
            }
        }
    }

    @Test
    public void configuredQueueExecutesTheItemsItQueriedFromItsPartitions() throws Exception {
        waitFor(() -> DemoQueueTask.done("QT_SINGLE").size() == 9);
        // Sorted because the threads finish in any order; nine recorded items that read 1 to 9
        // also prove that no item ran twice.
        assertEquals("1 2 3 4 5 6 7 8 9", sorted(DemoQueueTask.done("QT_SINGLE")));
        // the task was given the queue count and the partitions of its server
        assertEquals(Arrays.asList(Integer.valueOf(3), "0", "1", "2"), DemoQueueTask.QUERIED.get("QT_SINGLE"));
        // run with the queue's center, and with the service of its ref property
        assertEquals("C1/D1", DemoQueueTask.CENTERS.get("QT_SINGLE"));
        // Set through the static setter when the queue applies its ref property, so a non-null
        // value shows the service was injected.
        assertNotNull(DemoQueueTask.accountSV);

        Queue queue = queue("QT_SINGLE");
        assertEquals(Queue.scheduleStateStart, queue.getScheduleState());
        // Schedule server ids start with the task type and "-".
        String server = queue.getScheduleServerId();
        assertTrue(server.startsWith("QT_SINGLE-"));
        assertEquals(server + " 3", rows("select SERVER_ID, THREAD_NUM from QUEUE_SCHEDULE_SERVER where TASK_TYPE = 'QT_SINGLE'"));
        // The only live server for QT_SINGLE must hold all three partitions.
        assertEquals("0 " + server + ";1 " + server + ";2 " + server,
                rows("select TASK_ID, CURRENT_SERVER from QUEUE_SCHEDULE_LIST where TASK_TYPE = 'QT_SINGLE' order by TASK_ID"));
    }

    @Test
    public void multiTaskExecutesBatchesOfUpToExecuteNumItems() throws Exception {
        // Seven items spread over two partitions (odd items in "1", even in "0").
        waitFor(() -> DemoQueueTask.done("QT_MULTI").size() == 7);
        assertEquals("1 2 3 4 5 6 7", sorted(DemoQueueTask.done("QT_MULTI")));
        List batches = DemoQueueTask.done("QT_MULTI:batch");
        // Only the largest batch is checked: it must reach 3 and no more, while smaller batches,
        // such as the remainder of a partition, are allowed.
        assertEquals(Integer.valueOf(3), Collections.max(batches));
        String server = queue("QT_MULTI").getScheduleServerId();
        assertEquals(server + " 2", rows("select SERVER_ID, THREAD_NUM from QUEUE_SCHEDULE_SERVER where TASK_TYPE = 'QT_MULTI'"));
        assertEquals("0 " + server + ";1 " + server,
                rows("select TASK_ID, CURRENT_SERVER from QUEUE_SCHEDULE_LIST where TASK_TYPE = 'QT_MULTI' order by TASK_ID"));
    }

    @Test
    public void stoppedQueueEndsItsSchedule() throws Exception {
        final Queue queue = queue("QT_STOP");
        // Waits until the schedule has a server id and two live workers whose names start with
        // that id.
        waitFor(() -> queue.getScheduleServerId().length() > 0 && threads(queue.getScheduleServerId()) == 2);
        // Kept before stopping, because the stop clears the id to "".
        String server = queue.getScheduleServerId();
        // Stops through the queue's own MBean, whose name comes from getBeanName; the call returns
        // a message rather than throwing.
        String result = (String) MBEANS.invoke(new ObjectName(queue.getBeanName()), "stopSchedule", null, null);
        assertTrue(result, result.startsWith("Has stopped: QT_STOP:"));
        assertEquals(Queue.scheduleStateStop, queue.getScheduleState());
        assertEquals("", queue.getScheduleServerId());
        // Stopping also drops the statistics kept under the server id.
        assertNull(StatManagerFactory.getInstance().getStatManager(server));
        // the worker threads end
        waitFor(() -> threads(server) == 0);
    }

    @Test
    public void queueTraceGoesToTheLogAndToASocketAddedThroughTheTraceManager() throws Exception {
        Queue queue = queue("QT_SINGLE");
        // The trace id is built from the schedule server id, so it is only known once the schedule
        // runs.
        String id = "QueueSchedule:" + queue.getScheduleServerId();
        ObjectName traces = new ObjectName("Appframe:name=TraceManager");
        assertTrue(Arrays.asList((String[]) MBEANS.invoke(traces, "getTraceIds", null, null)).contains(id));
        LogLines log = new LogLines();
        Logger.getLogger(id).addAppender(log);
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            // The log4j target is added before tracing is switched on, so the first trace lines
            // reach the appender.
            MBEANS.invoke(traces, "addLog4jTrace", new Object[] {id}, new String[] {"java.lang.String"});
            MBEANS.setAttribute(new ObjectName(queue.getBeanName()), new Attribute("trace", Boolean.TRUE));
            waitFor(() -> log.lines.size() > 0);
            // The socket target is added only once the log shows lines, so the schedule is known
            // to be producing trace output.
            MBEANS.invoke(traces, "addSocketTrace", new Object[] {id, "127.0.0.1", listener.getLocalPort()},
                    new String[] {"java.lang.String", "java.lang.String", "int"});
            Socket socket = listener.accept();
            // Bounds readLine to 10 s instead of letting it block forever.
            socket.setSoTimeout(10000);
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            // the thread of the schedule, then what it does
            assertTrue(line, line.startsWith("QS[" + queue.getScheduleServerId() + "]"));
        } finally {
            // Tracing is switched off and the appender removed even on failure, so later tests run
            // without them.
            queue.setTrace(false);
            Logger.getLogger(id).removeAppender(log);
            listener.close();
        }
    }

    @Test
    public void queueNotStartedHasNoSchedule() throws Exception {
        Queue queue = queue("QT_OFF");
        assertFalse(queue.isStart());
        assertNull(queue.getSchedule());
        assertEquals(Queue.scheduleStateStop, queue.getScheduleState());
        // rows returns "" when the query finds nothing, so this asserts that no server row exists.
        assertEquals("", rows("select SERVER_ID from QUEUE_SCHEDULE_SERVER where TASK_TYPE = 'QT_OFF'"));
    }

    @Test
    public void queueWithAnUnknownClassDoesNotStart() throws Exception {
        // Built directly rather than from the module, so it has no schedule until startSchedule is
        // called.
        Queue queue = new Queue("base", "QT_BAD", null, 99);
        queue.setImplmentClassName("com.ai.appframe2.queue.NoSuchTask");
        // The error comes back as the returned string; the queue stays stopped with no schedule.
        assertEquals("Start wrong: ERROR:QUEUE-StartSchedule ", queue.startSchedule());
        assertEquals(Queue.scheduleStateStop, queue.getScheduleState());
        assertNull(queue.getSchedule());
    }

    @Test
    public void newQueueCreatedThroughTheMBeanIsSavedToTheConfigurationFile() throws Exception {
        // the shipped queue module (queues.module, queue-config.xml) started with the web app
        ObjectName manager = new ObjectName("Appframe:name=QueueManager");
        assertTrue(MBEANS.isRegistered(manager));
        String datasource = (String) MBEANS.getAttribute(manager, "datasource");
        // The datasource attribute reads as name, then "user@url".
        assertTrue(datasource, datasource.startsWith("base: sa@jdbc:h2:mem:appframe"));
        URL file = new URL(MBEANS.getAttribute(manager, "configFileURL").toString());
        // The file's bytes are saved so that the finally block can restore them.
        byte[] original = Files.readAllBytes(Paths.get(file.toURI()));
        try {
            String result = (String) MBEANS.invoke(manager, "createNewQueue", new Object[] {"QT_NEW", "C9"},
                    new String[] {"java.lang.String", "java.lang.String"});
            // The first queue created under the manager is registered with the "Q0-" prefix before
            // its task type.
            assertEquals("New queue: AppframeQueue:name=Q0-QT_NEW", result);
            ObjectName queue = new ObjectName("AppframeQueue:name=Q0-QT_NEW");
            MBEANS.setAttribute(queue, new Attribute("implmentClassName", DemoQueueTask.class.getName()));
            // The property is written as comma-separated fields; the saved file is expected to
            // keep its value QT_NEW.
            MBEANS.setAttribute(queue, new Attribute("properties", "taskType,java.lang.String,QT_NEW,null"));
            result = (String) MBEANS.invoke(manager, "save2ConfigFile", null, null);
            assertEquals("Save ok: " + file.getFile(), result);

            InputStream in = file.openStream();
            Element config = XmlUtil.parseXml(in);
            in.close();
            assertEquals("base", config.elementText("datasource"));
            Element e = config.element("queue");
            assertEquals("QT_NEW", e.attributeValue("tasktype"));
            assertEquals(DemoQueueTask.class.getName(), e.attributeValue("class"));
            assertEquals("C9", e.attributeValue("centerid"));
            assertEquals("QT_NEW", e.element("property").attributeValue("value"));
        } finally {
            // Restores the original bytes even when an assertion fails, so the shipped
            // configuration file is left as it was.
            FileOutputStream out = new FileOutputStream(file.getFile());
            out.write(original);
            out.close();
        }
    }

    @Test
    public void newQueueNeedsATaskType() throws Exception {
        // A blank task type is rejected, as the error message shows, with no center id given.
        String result = (String) MBEANS.invoke(new ObjectName("Appframe:name=QueueManager"), "createNewQueue",
                new Object[] {" ", null}, new String[] {"java.lang.String", "java.lang.String"});
        assertEquals("ERROR:QUEUE-NullTaskTypeName No tasktype", result);
    }

    @Test
    public void deadServerIsRemovedAndItsPartitionsReassigned() throws Exception {
        partitions("QT_DEAD", 2);
        // The old server's LAST_MODIFY_DATE is a day behind and the live one's is current; the old
        // server is also created first and is made to own both partitions.
        sql("insert into QUEUE_SCHEDULE_SERVER (SERVER_ID, TASK_TYPE, THREAD_NUM, CREATE_DATE, LAST_MODIFY_DATE)"
                + " values ('QT_DEAD-old', 'QT_DEAD', 1, SYSTIMESTAMP - 2, SYSDATE - 1)",
                "insert into QUEUE_SCHEDULE_SERVER (SERVER_ID, TASK_TYPE, THREAD_NUM, CREATE_DATE, LAST_MODIFY_DATE)"
                + " values ('QT_DEAD-live', 'QT_DEAD', 1, SYSTIMESTAMP - 1, SYSDATE)",
                "update QUEUE_SCHEDULE_LIST set CURRENT_SERVER = 'QT_DEAD-old' where TASK_TYPE = 'QT_DEAD'");
        // The constructor registers a new server and shares out the partitions at once, as the
        // assertions right after it show.
        QueueManager manager = new QueueManager("QT_DEAD", "base", null, null, 1);
        try {
            String server = manager.getScheduleServerId();
            // The stale server's row is gone, and the rows left are in creation order: the live
            // server, then the new one.
            assertEquals("QT_DEAD-live;" + server,
                    rows("select SERVER_ID from QUEUE_SCHEDULE_SERVER where TASK_TYPE = 'QT_DEAD' order by CREATE_DATE"));
            // round robin over the live servers, oldest first
            assertEquals("0 QT_DEAD-live;1 " + server,
                    rows("select TASK_ID, CURRENT_SERVER from QUEUE_SCHEDULE_LIST where TASK_TYPE = 'QT_DEAD' order by TASK_ID"));
            // The new server owns only the partition it got in that round robin.
            assertEquals(Arrays.asList("1"), manager.getCurrentScheduleQueue());
        } finally {
            manager.stopSchedule();
        }
    }

    @Test
    public void partitionsHeldByAServerAreHandedOverToTheServerThatRequestsThem() throws Exception {
        // Four partitions, to be shared between the two managers below.
        partitions("QT_SHARE", 4);
        QueueManager first = new QueueManager("QT_SHARE", "base", null, null, 1);
        // The pause gives the second server a later CREATE_DATE, which fixes the order of the two
        // servers.
        Thread.sleep(20);
        QueueManager second = new QueueManager("QT_SHARE", "base", null, null, 1);
        try {
            String a = first.getScheduleServerId();
            String b = second.getScheduleServerId();
            // The first server still holds all four, while the second has requested the odd ones,
            // 1 and 3; a column without a request reads "null".
            assertEquals("0 " + a + " null;1 " + a + " " + b + ";2 " + a + " null;3 " + a + " " + b,
                    rows("select TASK_ID, CURRENT_SERVER, REQUEST_SERVER from QUEUE_SCHEDULE_LIST"
                            + " where TASK_TYPE = 'QT_SHARE' order by TASK_ID"));
            // the holder hands them over when it reloads its partitions
            first.reloadScheduleQueue();
            // After the reload the first server keeps only the even partitions.
            assertEquals(Arrays.asList("0", "2"), first.getCurrentScheduleQueue());
            assertEquals(Arrays.asList("1", "3"), second.getCurrentScheduleQueue());
            // The queue count stays at the number of partitions (4), not the number this server
            // owns.
            assertEquals(4, second.getTaskQueueNum());
        } finally {
            first.stopSchedule();
            second.stopSchedule();
        }
    }

    /**
     * Finds a queue of the loaded module by its task type and throws IllegalArgumentException when
     * none matches.
     */
    private static Queue queue(String taskType) {
        IQueue[] queues = QueueModuleInitial.getQueues();
        for (int i = 0; i < queues.length; i++) {
            if (queues[i].getTaskTypeName().equals(taskType)) {
                return (Queue) queues[i];
            }
        }
        throw new IllegalArgumentException(taskType);
    }

    /** The live worker threads of a schedule server. */
    private static int threads(String server) {
        int n = 0;
        for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
            Thread t = (Thread) it.next();
            // The "]" in the prefix stops one server id from matching another that merely starts
            // with it.
            if (t.isAlive() && t.getName().startsWith("QS[" + server + "]")) {
                n++;
            }
        }
        return n;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before the deadline, so one that turns true just in time still
        // passes; otherwise the wait fails after 10 s with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call().booleanValue()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static String sorted(List items) {
        // Sorts a copy, leaving the recorded list untouched; Integers sort by value, so [3, 1, 2]
        // gives "1 2 3".
        List copy = new ArrayList(items);
        Collections.sort(copy);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < copy.size(); i++) {
            sb.append(i > 0 ? " " : "").append(copy.get(i));
        }
        return sb.toString();
    }

    private static void partitions(String taskType, int count) throws Exception {
        // Partition ids are the strings "0" to count - 1; all the other columns take their
        // defaults.
        sql("delete from QUEUE_SCHEDULE_LIST where TASK_TYPE = '" + taskType + "'");
        for (int i = 0; i < count; i++) {
            sql("insert into QUEUE_SCHEDULE_LIST (TASK_ID, TASK_TYPE) values ('" + i + "', '" + taskType + "')");
        }
    }

    private static void sql(String... statements) throws Exception {
        Connection conn = ServiceManager.getDBSrcManager().getConnection("base");
        try {
            // All statements share one Statement; they are committed only when auto-commit is off,
            // and the connection is closed even on failure.
            Statement st = conn.createStatement();
            for (int i = 0; i < statements.length; i++) {
                st.executeUpdate(statements[i]);
            }
            if (!conn.getAutoCommit()) {
                conn.commit();
            }
        } finally {
            conn.close();
        }
    }

    /** The rows of a query: columns separated by spaces, rows by ";". */
    private static String rows(String sql) throws Exception {
        // Two rows of two columns give "0 a;1 a", no rows give "", and a null column is appended
        // as "null", which the QT_SHARE check relies on.
        Connection conn = ServiceManager.getDBSrcManager().getConnection("base");
        try {
            ResultSet rs = conn.createStatement().executeQuery(sql);
            StringBuilder sb = new StringBuilder();
            while (rs.next()) {
                sb.append(sb.length() > 0 ? ";" : "");
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    sb.append(i > 1 ? " " : "").append(rs.getString(i));
                }
            }
            return sb.toString();
        } finally {
            conn.close();
        }
    }
}

/*
 * Speaks the memcached text protocol over a socket the caller has already connected, and keeps no
 * state of its own. gets and get go through retrieve, and add and set go through store. store
 * turns the value into bytes plus flags, then sends the command line and the data in one flush and
 * reads one reply line. retrieve sends the command, parses the VALUE header and reads exactly the
 * announced byte count, and decode undoes the flags. Each call reads only its own reply, so one
 * socket carries one request at a time.
 */
package com.ai.appframe2.complex.cache.accelerate.driver;

import com.ai.appframe2.complex.cache.accelerate.AccelerateConfig;
import com.ai.appframe2.complex.cache.accelerate.driver.exceptions.NotStoredException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A client of the memcached text protocol. A String is stored as its UTF-8 bytes, any other value Java-serialized
 * (flag 1); a value over AccelerateConfig.getCompressThreshold() bytes is stored gzipped (flag 2); a value that
 * is still over AccelerateConfig.getMaxByteSize() bytes is not stored (an exception).
 */
public class MemDriverImpl implements IMemDriver {
    /**
     * These are bit flags combined with OR: a serialized value over the threshold is stored with
     * flags 3 (1|2), a gzipped String with 2 and a small String with 0.
     */
    public static final int FLAG_SERIALIZED = 1;
    public static final int FLAG_COMPRESSED = 2;

    private static final String CRLF = "\r\n";

    public MemDriverImpl() {
    }

    public CasObject gets(Socket socket, String key) throws Exception {
        return retrieve(socket, "gets", key);
    }

    public Object get(Socket socket, String key) throws Exception {
        // get shares the reply parsing with gets and drops the cas, which is 0 for a get because
        // its header has only four fields.
        CasObject value = retrieve(socket, "get", key);
        return value == null ? null : value.getValue();
    }

    public void add(Socket socket, String key, Object value, int expireSeconds) throws NotStoredException, Exception {
        store(socket, "add", key, value, expireSeconds);
    }

    public void set(Socket socket, String key, Object value, int expireSeconds) throws Exception {
        store(socket, "set", key, value, expireSeconds);
    }

    /** get or gets: "VALUE key flags bytes [cas]", the data, "END". */
    private CasObject retrieve(Socket socket, String command, String key) throws Exception {
        checkKey(key);
        // The data argument is null, so write adds no second CRLF after the command line.
        write(socket, (command + " " + key + CRLF).getBytes("UTF-8"), null);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // An absent key is answered by "END" alone. Otherwise the first line is a header such as
        // "VALUE k 1 42 7", which means flags 1, 42 data bytes and cas 7.
        String line = readLine(in);
        if (line.equals("END")) {
            return null;
        }
        String[] head = line.split(" ");
        if (!head[0].equals("VALUE") || head.length < 4) {
            throw new Exception("memcached " + command + " " + key + ": " + line);
        }
        // The data is read by its announced length, not as a line, because the stored bytes may
        // themselves contain CR or LF.
        byte[] data = new byte[Integer.parseInt(head[3])];
        in.readFully(data);
        readLine(in); // the CRLF after the data
        String end = readLine(in);
        if (!end.equals("END")) {
            throw new Exception("memcached " + command + " " + key + ": " + end);
        }
        // Only a gets header has the fifth field, the cas unique.
        long cas = head.length > 4 ? Long.parseLong(head[4]) : 0;
        return new CasObject(cas, decode(Integer.parseInt(head[2]), data));
    }

    /** add or set: "command key flags exptime bytes", the data; answered STORED or NOT_STORED. */
    private void store(Socket socket, String command, String key, Object value, int expireSeconds) throws Exception {
        checkKey(key);
        int flags = 0;
        byte[] data;
        if (value instanceof String) {
            data = ((String) value).getBytes("UTF-8");
        } else {
            flags |= FLAG_SERIALIZED;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            data = bytes.toByteArray();
        }
        // Compression looks at the encoded bytes. For example, with a threshold of 1000, a
        // 5000-byte serialized map is gzipped and its flags become 3. The size limit below applies
        // to the size after compression.
        if (data.length > AccelerateConfig.getCompressThreshold()) {
            flags |= FLAG_COMPRESSED;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bytes);
            out.write(data);
            out.close();
            data = bytes.toByteArray();
        }
        if (data.length > AccelerateConfig.getMaxByteSize()) {
            throw new Exception("The value of " + key + " is " + data.length + " bytes, over the limit of "
                    + AccelerateConfig.getMaxByteSize());
        }
        // The byte count in the header must match the data exactly, because the server reads that
        // many bytes and then expects CRLF.
        write(socket, (command + " " + key + " " + flags + " " + expireSeconds + " " + data.length + CRLF)
                .getBytes("UTF-8"), data);
        // NOT_STORED gets its own exception so that add callers can tell an existing key from
        // other replies such as SERVER_ERROR.
        String line = readLine(new DataInputStream(socket.getInputStream()));
        if (line.equals("NOT_STORED")) {
            throw new NotStoredException("memcached " + command + " " + key + ": " + line);
        }
        if (!line.equals("STORED")) {
            throw new Exception("memcached " + command + " " + key + ": " + line);
        }
    }

    private static Object decode(int flags, byte[] data) throws Exception {
        // Gunzipping comes first because store applied compression last.
        if ((flags & FLAG_COMPRESSED) != 0) {
            data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
        }
        if ((flags & FLAG_SERIALIZED) != 0) {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        }
        // When the serialized bit is clear, the bytes are the UTF-8 of a String, whether or not
        // they were gzipped.
        return new String(data, "UTF-8");
    }

    /** A key is at most 250 characters, without spaces or control characters. */
    private static void checkKey(String key) throws Exception {
        if (key.length() == 0 || key.length() > 250) {
            throw new Exception("Bad memcached key length: " + key);
        }
        for (int i = 0; i < key.length(); i++) {
            // Space, the control characters below it and DEL (127) would break up the fields of
            // the command line.
            if (key.charAt(i) <= ' ' || key.charAt(i) == 127) {
                throw new Exception("Bad memcached key: " + key);
            }
        }
    }

    private static void write(Socket socket, byte[] line, byte[] data) throws Exception {
        OutputStream out = socket.getOutputStream();
        // The line, the data and the trailing CRLF are buffered so that they reach the socket in a
        // single writeTo.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(line);
        if (data != null) {
            bytes.write(data);
            bytes.write(CRLF.getBytes("UTF-8"));
        }
        bytes.writeTo(out);
        out.flush();
    }

    /** A line without its CRLF, read byte by byte so that nothing after it is taken from the socket. */
    private static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            // A read of -1 before the LF means the server closed the socket, so the reply is cut
            // short.
            if (c < 0) {
                throw new Exception("memcached closed the connection");
            }
            bytes.write(c);
        }
        String line = new String(bytes.toByteArray(), "UTF-8");
        // The server ends lines with CRLF, so the CR left before the LF is removed.
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}

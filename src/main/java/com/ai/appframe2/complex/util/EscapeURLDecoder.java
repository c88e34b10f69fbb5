/*
 * Decodes in one pass. Consecutive %XX escapes are gathered as bytes and turned into text
 * together, with CharsetFactory's default charset, only when a different character or the end
 * arrives. This lets a multi-byte character split over several %XX escapes decode as one.
 */
package com.ai.appframe2.complex.util;

import com.ai.appframe2.util.charset.CharsetFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Decodes URL text leniently: %XX runs are bytes in the configured charset, %uXXXX (JavaScript escape) is one
 * character, + is a blank, and a % that starts no valid escape is kept as it is.
 */
public class EscapeURLDecoder {
    private EscapeURLDecoder() {
    }

    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A % needs two hex digits after it to count as a byte, so "%4" at the end or "%zz"
            // falls through and is kept literally.
            if (c == '%' && isHex(s, i + 1, 2)) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
                continue;
            }
            // Pending bytes are flushed before any non-byte character so the text keeps its
            // original order.
            flush(bytes, out);
            if (c == '%' && i + 1 < s.length() && (s.charAt(i + 1) == 'u' || s.charAt(i + 1) == 'U')
                    && isHex(s, i + 2, 4)) {
                // "%u4E2D" appends the single char 0x4E2D. Here i += 5 and the loop's i++ skip all
                // six characters.
                out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append(c == '+' ? ' ' : c);
            }
        }
        flush(bytes, out);
        return out.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        // Bounds are checked first so a truncated escape returns false instead of throwing.
        if (start + count > s.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private static void flush(ByteArrayOutputStream bytes, StringBuilder out) {
        if (bytes.size() > 0) {
            try {
                out.append(bytes.toString(CharsetFactory.getDefaultCharset()));
            } catch (UnsupportedEncodingException ex) {
                throw new RuntimeException(ex);
            }
            bytes.reset();
        }
    }
}

package com.ai.appframe2.util;

/**
 * The string helpers of commons-lang, and isEmptyString.
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {
    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0;
    }
}

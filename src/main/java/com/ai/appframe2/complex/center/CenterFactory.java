package com.ai.appframe2.complex.center;

/**
 * The center (for example a region) that the work of the current thread is done for: a type and a value,
 * set before a call and emptied after it.
 */
public class CenterFactory {
    private static final ThreadLocal CENTER_INFO = new ThreadLocal();

    private CenterFactory() {
    }

    /** Sets the center of the current thread. */
    public static void setCenterInfoByTypeAndValue(String centerType, String centerValue) {
        CENTER_INFO.set(new String[]{centerType, centerValue});
    }

    /** Forgets the center of the current thread. */
    public static void setCenterInfoEmpty() {
        CENTER_INFO.remove();
    }

    /** Whether the current thread has a center. */
    public static boolean isSetCenterInfo() {
        return CENTER_INFO.get() != null;
    }

    /** The center value of the current thread, or null. */
    public static String getCenterValue() {
        String[] info = (String[]) CENTER_INFO.get();
        return info == null ? null : info[1];
    }
}

package com.ai.appframe2.complex.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders strings longest first (the URL prefixes of LoginFilter, so that the longest match is tried first).
 */
public class StringLengthDescComparator implements Comparator, Serializable {
    public int compare(Object o1, Object o2) {
        return ((String) o2).length() - ((String) o1).length();
    }
}

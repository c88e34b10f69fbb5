/*
 * Checks two parts of Util. The first joins SQL where conditions: both sides are trimmed and
 * joined with and, parentheses are added only when both sides hold a condition, and an ORDER BY
 * from either side is moved to the end. The second escapes values for XML and HTML, turning null
 * into an empty string and the apostrophe into &#39; for HTML.
 */
package com.ai.appframe2.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {
    @Test
    public void joinsWhereConditionsKeepingTheOrderByLast() {
        assertEquals("(a = 1) and (b = 2) ORDER BY c desc", Util.unionWhereSql("a = 1", "b = 2 ORDER BY c desc"));
        assertEquals("a = 1 order by c", Util.unionWhereSql(" a = 1 ", " order by c"));
        assertEquals("b = 2", Util.unionWhereSql(null, "b = 2"));
        assertEquals("(a = 1) and (p = 2) order by c", Util.unionWhereSql("a = 1 order by c", "p = 2"));
    }

    @Test
    public void escapesValuesForXmlAndHtml() {
        assertEquals("&lt;a href=&quot;x&quot;&gt;R&amp;D&apos;s", Util.checkAndTransStr("<a href=\"x\">R&D's"));
        assertEquals("", Util.checkAndTransStr((String) null));
        assertEquals("it&#39;s", Util.checkAndTransStrForHTML("it's"));
    }
}

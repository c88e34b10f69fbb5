/*
 * Builds Criteria conditions and compares the SQL text from toString. Flat adds are joined with
 * AND, and criterions combined with and/or are wrapped in parentheses.
 */
package com.ai.appframe2.util.criteria;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.Collections;

import org.junit.Test;

public class CriteriaTest {
    @Test
    public void buildsTheSqlCondition() {
        Criteria criteria = new Criteria();
        // The quote in O'Neil is doubled inside the SQL literal.
        criteria.addEqual("NAME", "O'Neil");
        criteria.addNotEqual("AGE", 12.5);
        // Timestamps become a TO_DATE call with a second-precision pattern.
        criteria.addGREATEREqual("STATE_DATE", Timestamp.valueOf("2020-01-02 03:04:05"));
        criteria.addIn("ID", new int[] {1, 2});
        criteria.addNotIn("ID", Collections.singletonList(new Long(7)));
        criteria.addLIKE("CODE", "%ab%");
        criteria.addIsNull("REMARK");
        assertEquals("NAME = 'O''Neil' AND AGE <> 12.5 AND STATE_DATE >= TO_DATE('2020-01-02 03:04:05',"
                + "'YYYY-MM-DD HH24:MI:SS') AND ID IN (1,2) AND ID NOT IN (7) AND CODE LIKE '%ab%' AND REMARK IS NULL",
                criteria.toString());

        Criteria nested = new Criteria();
        Criteria.Criterion a1 = nested.getNewCriterionForLESSThan("a1", 1);
        Criteria.Criterion a2 = nested.getNewCriterionForGREATERThan("a2", 2);
        Criteria.Criterion a4 = nested.getNewCriterionForIn("a4", new long[] {23L, 12L});
        Criteria.Criterion a5 = nested.getNewCriterionForNotEqual("a5", 5);
        // Each and/or wraps both of its sides, so this gives two inner groups inside an outer one.
        // IN keeps the given order, 23 then 12.
        nested.add(a1.and(a2).or(a5.and(a4)));
        assertEquals("((a1 < 1 AND a2 > 2) OR (a5 <> 5 AND a4 IN (23,12)))", nested.toString());
    }
}

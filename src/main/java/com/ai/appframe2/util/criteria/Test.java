/*
 * Manual driver for Criteria that builds condition sets and logs the rendered SQL text and the
 * elapsed milliseconds. main runs query1, which adds one condition of each comparison kind with
 * int, long, double, string and Timestamp values. It then runs query2, which combines standalone
 * criterions into a nested and/or tree before adding it. query3 to query8 only log a timing with
 * no work inside.
 */
package com.ai.appframe2.util.criteria;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Test {
    private static transient Log log = LogFactory.getLog(Test.class);
    
    public Test() {
        // Builds and renders an empty Criteria once, before any query runs.
        Criteria b = new Criteria();
        b.toString();
        log.info("start...");
    }
    
    public void query1(){
        // The measured time covers building every condition plus the toString rendering that is
        // logged at the end.
        long start = System.currentTimeMillis();
        Criteria criteria = new Criteria();
        criteria.addEqual("addEqualtest1", 12.01);
        criteria.addEqual("addEqualtest2",123);
        // 12.01111111 is a double literal and 1111111111 fits in an int (limit 2147483647), so no
        // long literal is used in these scalar calls.
        criteria.addEqual("addEqualtest3",12.01111111);
        criteria.addEqual("addEqualtest4",1111111111);
        criteria.addEqual("addEqualtest5","sampleuser");
        // Each comparison pairs a plain string with the same text padded by spaces, so both forms
        // reach the logged SQL side by side.
        criteria.addEqual("addEqualtest6"," sampleuser ");
        criteria.addNotEqual("addNotEqualtest1", 12.01);
        criteria.addNotEqual("addNotEqualtest2",123);
        criteria.addNotEqual("addNotEqualtest3",12.01111111);
        criteria.addNotEqual("addNotEqualtest4",1111111111);
        criteria.addNotEqual("addNotEqualtest5","sampleuser");
        criteria.addNotEqual("addNotEqualtest6"," sampleuser ");
        criteria.addGREATEREqual("addGREATEREqualtest1", 12.01);
        criteria.addGREATEREqual("addGREATEREqualtest2",123);
        criteria.addGREATEREqual("addGREATEREqualtest3",12.01111111);
        criteria.addGREATEREqual("addGREATEREqualtest4",1111111111);
        // Each Timestamp is a fresh instant read at the moment of its own call.
        criteria.addGREATEREqual("addGREATEREqualtest5",new Timestamp(System.currentTimeMillis()));
        criteria.addGREATERThan("addGREATERThantest1", 12.01);
        criteria.addGREATERThan("addGREATERThantest2",123);
        criteria.addGREATERThan("addGREATERThantest3",12.01111111);
        criteria.addGREATERThan("addGREATERThantest4",1111111111);
        criteria.addGREATERThan("addGREATERThantest5",new Timestamp(System.currentTimeMillis()));
        criteria.addLESSEqual("addLESSEqualtest1", 12.01);
        criteria.addLESSEqual("addLESSEqualtest2",123);
        criteria.addLESSEqual("addLESSEqualtest3",12.01111111);
        criteria.addLESSEqual("addLESSEqualtest4",1111111111);
        criteria.addLESSEqual("addLESSEqualtest5",new Timestamp(System.currentTimeMillis()));
        criteria.addLESSThan("addLESSThantest1", 12.01);
        criteria.addLESSThan("addLESSThantest2",123);
        criteria.addLESSThan("addLESSThantest3",12.01111111);
        criteria.addLESSThan("addLESSThantest4",1111111111);
        criteria.addLESSThan("addLESSThantest5",new Timestamp(System.currentTimeMillis()));
        // In-lists are given in three shapes: an int[], a long[] and a List holding one Long.
        criteria.addIn("addIntest1", new int[]{12,23,34,45,56,67});
        criteria.addIn("addIntest2", new long[]{12213l,2343l,4554645l,5675765l});
        ArrayList a = new ArrayList();
        a.add(new Long(121221l));
        // The same one-element list instance is passed again to addNotIn below.
        criteria.addIn("addIntest3",a);
        criteria.addNotIn("addNotIntest1", new int[]{12,23,34,45,56,67});
        criteria.addNotIn("addNotIntest2", new long[]{12213l,2343l,4554645l,5675765l});
        criteria.addNotIn("addNotIntest3",a);
        criteria.addLIKE("addLIKEtest1", " %demoname% ");
        criteria.addLIKE("addLIKEtest2", "%demoname%");
        // The column names addLIKEtest1 and addLIKEtest2 are reused, so each of those columns gets
        // both a LIKE and a NOT LIKE condition added.
        criteria.addNotLIKE("addLIKEtest1", " %demoname% ");
        criteria.addNotLIKE("addLIKEtest2", "%demoname%");
        criteria.addIsNotNull("addIsNotNulltest1");
        criteria.addIsNull("addIsNulltest1");
        log.info("sql:"+criteria.toString());
        log.info("Time cost:"+(System.currentTimeMillis() - start)+"ms");
    }
    
    public void query2(){
        long start = System.currentTimeMillis();
        Criteria criteria = new Criteria();
        Criteria.Criterion a1 = criteria.getNewCriterionForLESSThan("a1", 1);
        Criteria.Criterion a2 = criteria.getNewCriterionForGREATERThan("a2", 2);
        criteria.getNewCriterionForEqual("a3", 2);
        Criteria.Criterion a4 = criteria.getNewCriterionForIn("a4", new long[]{23l,23434l,45345l,12l});
        Criteria.Criterion a5 = criteria.getNewCriterionForNotEqual("a5", 5);
        criteria.getNewCriterionForLIKE("a6", "%demoname%");
        // Joins a1.and(a2) by or with a5.and(a4), then adds that single tree to the criteria.
        criteria.add(a1.and(a2).or(a5.and(a4)));
        log.info("sql:"+criteria.toString());
        log.info("Time cost:"+(System.currentTimeMillis() - start)+"ms");
    }
    
    public void query3(){
        long start = System.currentTimeMillis();
        // The clock is started and stopped with nothing between, so each of these methods logs a
        // cost near 0ms.
        log.info("Time cost:"+(System.currentTimeMillis() - start)+"ms");
    }
    
    public void query4(){
        long start = System.currentTimeMillis();
        log.info("Time cost:"+(System.currentTimeMillis() - start)+"ms");
    } 
    
    public void query5(){
        long start = System.currentTimeMillis();
        log.info("Time cost:"+(System.currentTimeMillis() - start)+"ms");
    }
    
    public void query6(){
        long start = System.currentTimeMillis();
        log.info("Time cost:"+(System.currentTimeMillis() - start)+"ms");
    }
    
    public void query7(){
        long start = System.currentTimeMillis();
        log.info("Time cost:"+(System.currentTimeMillis() - start)+"ms");
    }
    
    public void query8(){
        long start = System.currentTimeMillis();
        log.info("Time cost:"+(System.currentTimeMillis() - start)+"ms");
    }
    
    public static void main(String[] args) throws Exception {
        // Only query1 and query2 are run from here.
        Test c = new Test();
        c.query1();
        c.query2();
    }

}

/*
 * Read-only view of a list source: item count, id and text by position, text lookup by id, and the
 * wrapped object.
 */
package com.ai.appframe2.listdatasource;


public interface CashedObject {
    public int count() throws Exception;

    public Object getId(int index) throws Exception;

    public Object getText(int index) throws Exception;

    public Object getTextById(Object id) throws Exception;

    public Object getOriObject();
}

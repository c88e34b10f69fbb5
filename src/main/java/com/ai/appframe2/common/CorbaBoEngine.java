package com.ai.appframe2.common;

import java.util.HashMap;

/**
 * The engine of a BO read over CORBA (web.tag.CorbaDataModel loads the class named the set's BO name +
 * "Engine", made with its no-argument constructor).
 */
public interface CorbaBoEngine {
    /** The rows for these parameters (the request attribute named by parametersname). */
    public Object getDcs(HashMap paraList) throws Exception;
}

/*
 * Records a per-component error text in a request-scoped map stored under
 * AI_AppFrame_Initial_Error, keyed as type_id.
 */
package com.ai.appframe2.web.tag;

import java.util.HashMap;

import javax.servlet.ServletRequest;

public class AITAGExceptionData {

    public AITAGExceptionData() {
    }

    public static void putReq(String componentType,String componentId,String excepContent,ServletRequest req){
        String componentName = componentType + "_" + componentId;
        HashMap hm = (HashMap)req.getAttribute("AI_AppFrame_Initial_Error");
        if(hm==null)
            hm = new HashMap();
        // A second error for the same type and id replaces the earlier text.
        hm.put(componentName, excepContent);
        req.setAttribute("AI_AppFrame_Initial_Error", hm);
    }
 
 
}

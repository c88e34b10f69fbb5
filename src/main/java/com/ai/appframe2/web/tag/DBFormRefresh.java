/*
 * Answers form refresh requests with XML, handling GET and POST the same way. Every request
 * parameter except action and pk is gathered into a map. An action of "refresh" puts that map on
 * the request and lets the form looked up from the request write its own output. An action of
 * "refreshlist" resolves a field's list data source and prints its static output. Failures are
 * turned into XML error replies instead of propagating to the container.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.DBFormInterface;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.express.Operation;
import com.ai.appframe2.set.FieldTypeDB;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.CustomProperty;
import com.ai.appframe2.web.HttpUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class DBFormRefresh extends HttpServlet {

    private static transient Log log = LogFactory.getLog(DBFormRefresh.class);

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        // Delegating keeps POST and GET behaviour identical.
        doGet(request, response);
    }


    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        String action = request.getParameter("action");
        // The XML content type is set before any branch writes, so error replies get it too.
        response.setContentType(HttpUtil.getXmlContentType());

        HashMap paraMap = new HashMap();
        try {
            Enumeration e = request.getParameterNames();
            String tmpNameStr = null;
            while (e.hasMoreElements()) {
                tmpNameStr = (String) e.nextElement();
                // The match ignores case, so "PK" or "Action" are also left out of the map.
                if (tmpNameStr.equalsIgnoreCase("action") ||
                    tmpNameStr.equalsIgnoreCase("pk")) {
                    continue;
                }
                paraMap.put(tmpNameStr,
                            HttpUtil.getParameter(request, tmpNameStr));
            }
            if (action.equalsIgnoreCase("refresh")) {
                // The map is attached before the form is looked up, so code reached from the form
                // can read the filtered parameters.
                request.setAttribute("parametername", paraMap);
                DBFormInterface form = DBFormImpl.getFormFromRequest(request,
                    response);
                form.refresh(response.getWriter(),request);
            } else if (action.equalsIgnoreCase("refreshlist")) {
                // Any other action value falls through and the reply has no body.
                queryStaticListSource(request, response, paraMap);

            }
        }
        catch (AITagException ex) {
            // A tag exception is logged at info level and its own XML becomes the whole reply.
            log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormRefresh.dbform_refresh_info",new String[]{ex.toXmlString()}),ex);
            response.getWriter().write(HttpUtil.getXmlDeclare());
            response.getWriter().write(ex.toXmlString());
        }
        catch (Exception ex) {
        	// Only one level of wrapping is unwrapped: a direct AITagException cause is answered
        	// exactly like the catch above, while deeper nesting falls to the generic reply.
        	if(ex.getCause()!=null&&ex.getCause() instanceof AITagException){
        		AITagException ex1=(AITagException)ex.getCause();
        		log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormRefresh.dbform_refresh_info",new String[]{ex1.toXmlString()}),ex1);
        		response.getWriter().write(HttpUtil.getXmlDeclare());
                response.getWriter().write(ex1.toXmlString());
        	}else{
	            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormRefresh.dbform_refresh_info"),ex);
	            // The property object is cleared before FLAG and MESSAGE are set, so the reply
	            // holds only this error.
	            CustomProperty property = CustomProperty.getInstance();
	            property.clear();
	            property.set("FLAG", "ERROR_SYSTEM");
	            property.set("MESSAGE",ex.getCause()==null?ex.getMessage():ex.getCause().getMessage());
	            response.getWriter().write(HttpUtil.getXmlDeclare());
	            response.getWriter().write(property.toXmlString()); 
        	}
        }
    }

    /**
     * Finds the list data source of field F_FIELDNAME in set F_SETNAME and prints the output for
     * source F_DSID. The paraMap it receives comes from doGet.
     */
    public void queryStaticListSource(HttpServletRequest request,
                                      HttpServletResponse response,
                                      HashMap paraMap) throws Exception {
        String setName = HttpUtil.getParameter(request, "F_SETNAME");
        String fieldName = HttpUtil.getParameter(request, "F_FIELDNAME");
        String dsId = HttpUtil.getParameter(request, "F_DSID");
        String isCond = HttpUtil.getParameter(request, "F_ISCOND");
        String nullId = "";
        String nullText = "";
        boolean hasNull = false;
        // Underscores in the set name become dots, so "a_b_c" is looked up as "a.b.c".
        FieldTypeSetDB fieldTypeSetDB = FieldTypeSetDBFactory.getFieldTypeSet(StringUtils.replace(setName,"_","."),true);
        FieldTypeDB fieldType = fieldTypeSetDB.getField(fieldName);

        // When the source allows an empty entry, its null id is passed on with empty display text.
        if (fieldType.getListDataSource().hasNull()) {
            hasNull = true;
            nullId = fieldType.getListDataSource().getNullID();
            nullText = "";
        }
        // The source's own parameters are added only when F_ISCOND equals "n", ignoring case.
        if ("n".equalsIgnoreCase(isCond)) {
            String tmpStr = null;
            for (int i = 0; i < fieldType.getListDataSource().getParaCount(); i++) {
                tmpStr = fieldType.getListDataSource().getParaValue(i);
                // global parameters hold an expression that is evaluated to get the value
                if (fieldType.getListDataSource().getParaType(i).equalsIgnoreCase(
                    "Gobal")) {
                    try {
                        tmpStr = new Operation().execute(tmpStr).toString();

                    }
                    catch (Exception e) {
                    	// An evaluation failure is rethrown unchecked and ends in doGet's generic
                    	// catch.
                    	throw new RuntimeException(e);
                    }
                }
                // put replaces any request parameter with the same name, so the source's value
                // wins.
                paraMap.put(fieldType.getListDataSource().getParaName(i),tmpStr);
            }
        }
        String dynamicData=AppframeLocaleFactory.getResource("com.ai.appframe2.dynamic_data");
        // dsId is passed as both of the first two arguments, along with the localized dynamic-data
        // text.
        String result = SessionManager.getListSrcFactory().
            getStaticOutput(dsId, dsId,dynamicData, paraMap, hasNull, nullId, nullText);
        response.setContentType(HttpUtil.getXmlContentType());
        response.getWriter().print(HttpUtil.getXmlDeclare());
        response.getWriter().print(result);
    }

}

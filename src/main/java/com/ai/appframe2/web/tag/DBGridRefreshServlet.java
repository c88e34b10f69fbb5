package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.DBGridInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.CustomProperty;
import com.ai.appframe2.web.HttpUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Refreshes, turns the pages of and exports the grids of the pages (DBGridImpl, DBGridSimpleImpl). GET = POST.
 * The parameter action tells what to do:
 * <ul>
 * <li>refresh: reads the rows again with the request's condition (parameter "condition"; the other parameters
 * go into the request attribute "parametername" as a HashMap) and answers the grid's
 * &lt;ROOTINFO&gt;&lt;![CDATA[table and table info]]&gt;&lt;/ROOTINFO&gt;. The grid is the one kept in the
 * session under parameter pk (the PK of its div); without a pk, the body is the grid's &lt;TableInfo&gt; block
 * (the text of its textarea TableTagInfo_&lt;tableid&gt;), followed by its &lt;Condition&gt; block for a
 * simple grid (parameter isSTable=true);</li>
 * <li>turnpage: the page pageindex (from 1) of the grid kept under pk, answered as refresh;</li>
 * <li>toexcel, totxt, topdf: the rows of the grid kept under pk (its PK, or its excelOutputPK when it has one
 * page) as an Excel file, tab-separated text or a PDF; pageindex gives one page, all rows without it;</li>
 * <li>clearobj: forgets the grids of the session kept under pks ("1;2;..."); answers nothing.</li>
 * </ul>
 * A grid that is not kept (any more) answers the CustomProperty Flag N with the remind message; an error
 * answers FLAG ERROR_USER (AITagException) or ERROR_SYSTEM with the MESSAGE.
 */
public class DBGridRefreshServlet extends HttpServlet {
    private static transient Log log = LogFactory.getLog(DBGridRefreshServlet.class);

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String action = StringUtils.defaultString(request.getParameter("action")).toLowerCase();
        String sessionId = request.getSession().getId();
        if (action.equals("clearobj")) {
            String[] pks = StringUtils.split(StringUtils.defaultString(request.getParameter("pks")), ';');
            for (int i = 0; i < pks.length; i++) {
                DBGridInterfaceManager.revomeDBGridInterface(sessionId, Long.parseLong(pks[i].trim()));
            }
            return;
        }
        HashMap paraList = new HashMap();
        Enumeration e = request.getParameterNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            if (!name.equalsIgnoreCase("action") && !name.equalsIgnoreCase("pk")) {
                paraList.put(name, HttpUtil.getParameter(request, name));
            }
        }
        request.setAttribute(ConditionAndParameterModel.DEFAULT_PARAMETER_NAME, paraList);
        try {
            String pk = request.getParameter("pk");
            DBGridImpl grid = null;
            if (StringUtils.isNotBlank(pk) && Long.parseLong(pk.trim()) > 0) {
                grid = findGrid(sessionId, Long.parseLong(pk.trim()));
            } else if (action.equals("refresh")) {
                grid = (DBGridImpl) ("true".equalsIgnoreCase(request.getParameter("isSTable"))
                        ? DBGridSimpleImpl.getGridFromRequest(request, response)
                        : DBGridImpl.getGridFromRequest(request, response));
            }
            if (grid == null) {
                CustomProperty cp = CustomProperty.getInstance();
                cp.set("Flag", "N");
                cp.set("MESSAGE",
                        AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.remind_info") + "..........");
                writeXml(response, cp.toXmlString());
                return;
            }
            String pageIndex = request.getParameter("pageindex");
            if (action.equals("toexcel") || action.equals("totxt") || action.equals("topdf")) {
                boolean excel = action.equals("toexcel"), pdf = action.equals("topdf");
                response.setContentType(excel ? "application/vnd.ms-excel" : pdf ? "application/pdf"
                        : "text/plain; charset=" + HttpUtil.getEncoding());
                response.setHeader("Content-Disposition", "attachment; filename=\"" + grid.getTableid()
                        + (excel ? ".xls" : pdf ? ".pdf" : ".txt") + "\"");
                OutputStream out = response.getOutputStream();
                int page = StringUtils.isBlank(pageIndex) ? -1 : Integer.parseInt(pageIndex.trim());
                if (excel) {
                    grid.toExcel(out, page, null, -1);
                } else if (pdf) {
                    grid.toPdf(out, page, null, -1, null);
                } else {
                    grid.toTXT(out, page, null, -1);
                }
                out.flush();
            } else if (action.equals("turnpage")) {
                response.setContentType(HttpUtil.getXmlContentType());
                grid.turnPage(response.getWriter(), Integer.parseInt(pageIndex.trim()));
            } else if (action.equals("refresh")) {
                response.setContentType(HttpUtil.getXmlContentType());
                grid.refresh(response.getWriter(), request);
            }
        } catch (Exception ex) {
            AITagException tagEx = ex instanceof AITagException ? (AITagException) ex
                    : ex.getCause() instanceof AITagException ? (AITagException) ex.getCause() : null;
            if (tagEx != null) {
                log.info(tagEx.toXmlString(), tagEx);
                writeXml(response, tagEx.toXmlString());
            } else {
                log.error(ex.getMessage(), ex);
                CustomProperty property = CustomProperty.getInstance();
                property.set(AITagException.FLAG, AITagException.FLAG_ERROR_SYSTEM);
                property.set("MESSAGE", ex.getCause() == null ? String.valueOf(ex.getMessage())
                        : String.valueOf(ex.getCause().getMessage()));
                writeXml(response, property.toXmlString());
            }
        }
    }

    /** The grid kept under the key: by its PK (several pages), else by its excelOutputPK (one page). */
    private static DBGridImpl findGrid(String sessionId, long pk) {
        DBGridInterface grid = DBGridInterfaceManager.findDBGridInterface(pk);
        if (grid == null) {
            grid = DBGridInterfaceManager.findDBGridInterfaceForExcelOutput(pk);
        }
        // a grid kept for another session is not this one's
        return grid != null && sessionId.equals(((DBGridImpl) grid).getSessionId()) ? (DBGridImpl) grid : null;
    }

    private static void writeXml(HttpServletResponse response, String xml) throws IOException {
        if (response.isCommitted()) {
            return;
        }
        response.reset();
        response.setContentType(HttpUtil.getXmlContentType());
        response.getWriter().write(HttpUtil.getXmlDeclare());
        response.getWriter().write(xml);
    }
}

/*
 * Exposes the dbgrid JSP tag by forwarding every attribute setter and getter to a DBGridImpl held
 * in m_grid, and that delegate does the rendering. setPageContext creates the delegate when none
 * exists and hands it the session id. The setters therefore rely on the container's usual order,
 * with setPageContext called before any attribute setter, to find m_grid non-null. doStartTag
 * passes straight to the delegate. doEndTag first emits a client script resource chosen by
 * onlyQuery, then lets the delegate finish, drops it and flushes the output.
 */
package com.ai.appframe2.web.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 封装 dbgrid 标签。
 */
public class AIDBGridTag extends BodyTagSupport {
	
    //~ Instance fields ////////////////////////////////////////////////////////
    protected DBGridImpl m_grid;
    
    /**
     * Decides which script resource doEndTag emits. It changes only through setOnlyquery and
     * defaults to false, which selects the full grid script.
     */
    protected boolean onlyQuery = false;

    /**
     * Builds a delegate only when m_grid is null, for example after doEndTag has cleared it, and
     * reuses an existing one otherwise. The session id is set again on every call, so the delegate
     * always carries the current page's session id.
     */
    public void setPageContext(PageContext pageContext) {
        if (m_grid == null) {
            m_grid = new DBGridImpl();
        }
        this.m_grid.setSessionId(pageContext.getSession().getId());
        super.setPageContext(pageContext);
    }

    /**
     * Like the other attribute setters, this passes the raw string to the delegate unchanged. If
     * it were called before setPageContext, m_grid would still be null.
     */
    public void setTableid(String tableid) {
        this.m_grid.setTableid(tableid);
    }

    public void setTablemodel(String tablemodel) {
        this.m_grid.setTablemodel(tablemodel);
    }

    public void setOndblink(String onDBLink) {
        this.m_grid.setOndblink(onDBLink);
    }

    public void setOndbclick(String ondbclick) {
        this.m_grid.setOndbclick(ondbclick);
    }

    public void setOnrowchange(String onrowchange) {
        this.m_grid.setOnrowchange(onrowchange);
    }

    public void setOnvalchange(String onvalchange) {
        this.m_grid.setOnvalchange(onvalchange);
    }

    public void setOncellchange(String oncellchange) {
        this.m_grid.setOncellchange(oncellchange);
    }

    public void setOntitledbclick(String ontitledbclick) {
        this.m_grid.setOntitledbclick(ontitledbclick);
    }

    public void setOncontextmenu(String oncontextmenu) {
        this.m_grid.setOncontextmenu(oncontextmenu);
    }

    public void setOnresize(String onresize) {
        this.m_grid.setOnresize(onresize);
    }

    public void setEditable(String editable) {
        this.m_grid.setEditable(editable);
    }

    public void setMultiselect(String multiselect) {
        this.m_grid.setMultiselect(multiselect);
    }

    public void setIsquerycount(String isquerycount) {
        this.m_grid.setIsquerycount(isquerycount);
    }

    public void setRowsequence(String rowsequence) {
        this.m_grid.setRowsequence(rowsequence);
    }

    /**
     * Reads the multi-select state from the delegate instead of keeping a copy here.
     */
    public boolean isMultiSel() {
        return m_grid.isMultiSel();
    }

    public void setPagesize(String pagesize) {
        this.m_grid.setPagesize(pagesize);
    }

    public int doStartTag() throws JspException {
        return m_grid.doStartTag();
    }

    public int doEndTag() throws JspException {

       // Query-only grids get the simple script resource and all others get the full one. Either
       // way the script is written before the delegate's own end-of-tag output.
       if (onlyQuery)
           JSHelper.processJS(pageContext,
               (HttpServletRequest) pageContext.getRequest(), "DBGrid_Simple_Tag_Js");
       else
            JSHelper.processJS(pageContext,
                (HttpServletRequest) pageContext.getRequest(), "DBGrid_Tag_Js");
        
        // The delegate's result is kept before m_grid is cleared. Clearing makes setPageContext
        // build a fresh DBGridImpl when the container reuses this tag instance, so grid settings
        // from one use do not reach the next.
        int result = m_grid.doEndTag(pageContext);
        m_grid = null;
        
        // Flushing pushes the script and grid markup out now. An IOException is wrapped in a
        // JspException so the container reports it.
        try {
            pageContext.getOut().flush();
        } catch (IOException ex) {
            throw new JspException(ex);
        }
        return result;
    }

    public void setWidth(String width) {
        m_grid.setWidth(width);
    }

    public void setHeight(String height) {
        m_grid.setHeight(height);
    }

    public void setRowheight(String value) {
        m_grid.setRowHeight(value);

    }

    public void setDsdefaultdisplayvalue(String value) {
        this.m_grid.setDSDefaultDisplayValue(value);
    }

    public void setGridHeight(int height) {
        m_grid.setGridHeight(height);
    }

    /**
     * Column-level settings are keyed by column name, and both arguments are forwarded unchanged.
     */
    public void setColEditType(String pColName, String editType) {
        m_grid.setColEditType(pColName, editType);
    }

    public void setColTitle(String pColName, String editType) {
        m_grid.setColTitle(pColName, editType);
    }

    public void setColWidths(String pColName, String pWidth) {
        m_grid.setColWidths(pColName, pWidth);
    }

    public void setColTotal(String pColName) {
        m_grid.setColTotal(pColName);
    }

    public void AddCol(String pColName, boolean isShow) {
        m_grid.AddCol(pColName, isShow);
    }

    public void setColEditable(String fieldName, String flag) {
        m_grid.setColEditable(fieldName, flag);
    }

    public void setSetname(String setname) {
        m_grid.setSetname(setname);
    }

    public void setConditionname(String conditionname) {
        m_grid.setConditionname(conditionname);
    }

    public void setParametersname(String parametersname) {
        m_grid.setParametersname(parametersname);
    }

    public void setNeedrefresh(String needrefresh) {
        m_grid.setNeedrefresh(needrefresh);
    }

    public void setInitial(String initial) {
        m_grid.setInitial(initial);
    }

    public java.lang.String getCacheid() {
        return m_grid.getCacheid();
    }

    public void setCacheid(java.lang.String newCacheid) {
        m_grid.setCacheid(newCacheid);
    }

    public String getFootdisplay() {
        return m_grid.getFootdisplay();
    }

    public void setFootdisplay(final String value) {
        m_grid.setFootdisplay(value);
    }

    public String getDefineqryfunctioncode() {
        return m_grid.getDefineqryfunctioncode();
    }

    public void setDefineqryfunctioncode(String value) {
        this.m_grid.setDefineqryfunctioncode(value);
    }

    public void setOnbeforeturnpage(String onbeforeturnpage) {
        m_grid.setOnbeforeturnpage(onbeforeturnpage);
    }

    public void setOnafterturnpage(String onafterturnpage) {
        m_grid.setOnafterturnpage(onafterturnpage);
    }

    public void setOnrowselected(String onrowselected) {
        m_grid.setOnrowselected(onrowselected);
    }

    public void setOnrowclick(String onrowclick) {
        m_grid.setOnrowclick(onrowclick);
    }

    public void setMo(String mo) {
        m_grid.setMo(mo);
    }

    public void setOperator(String operator) {
        m_grid.setOperator(operator);
    }

    public void setModealtype(String type) {
        m_grid.setModealtype(type);
    }

    public void setImplservice_name(String implservice_name) {
        m_grid.setImplservice_name(implservice_name);
    }

    public void setImplservice_querymethod(String implservice_querymethod) {
        m_grid.setImplservice_querymethod(implservice_querymethod);
    }

    public void setImplservice_countmethod(String implservice_countmethod) {
        m_grid.setImplservice_countmethod(implservice_countmethod);
    }
    
    public void setOnfocusout(String onfocusout) {       
        m_grid.setOnfocusout(onfocusout);
    }

    public void setTabletitle(String tabletitle) {
        m_grid.setTabletitle(tabletitle);
    }

    public void setHassubtitle(String hassubtitle) {
        m_grid.setHassubtitle(hassubtitle);
    }

    public void setTablesubtitle(String tablesubtitle) {
        m_grid.setTablesubtitle(tablesubtitle);
    }
    
    /**
     * Only the text true, in any letter case, turns query-only mode on; null or any other value
     * turns it off. For example, "TRUE" gives true and "yes" gives false. The flag is kept here
     * for doEndTag's script choice and is also passed to the delegate.
     */
    public void setOnlyquery(String onlyquery){
        if (onlyquery!= null && onlyquery.equalsIgnoreCase("true"))
                onlyQuery = true;
            else onlyQuery = false;
        m_grid.setOnlyquery(onlyQuery);
     }
    
    
    /**
     * 设置Grid字段提示
     * @param colName
     * @param prompt
     */
    public void setColPrompt(String colName,String prompt){
    	m_grid.setColPrompt(colName, prompt);
    }
    
    public void setOnkeydown(String onkeydown) {
        m_grid.setOnkeydown(onkeydown);
    }

    public void setOnkeyup(String onkeyup) {
        m_grid.setOnkeyup(onkeyup);
    }
    
}

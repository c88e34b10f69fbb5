/*
 * Grid tag that reuses the AIDBGridTag machinery but installs a DBGridSimpleImpl as the grid for
 * each page context. At end tag it emits grid scripts chosen by onlyQuery, delegates rendering to
 * the grid and then drops it. The invoke_* setters forward to the inherited implservice_* setters,
 * except invoke_type, which goes straight to the simple grid.
 */
package com.ai.appframe2.web.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * 自定义的Simple Grid标签类，用于解析在页面中对Simple Grid部分进行输出的数据。
 */
public class AISimpleGridTag extends AIDBGridTag{
    
    public AISimpleGridTag() {
        super();
    }
    
    public void setPageContext(PageContext pContext) {
        // m_grid is assigned before super.setPageContext runs; setInvoke_type casts m_grid to
        // DBGridSimpleImpl and relies on this assignment having happened first.
        m_grid = new DBGridSimpleImpl();
        super.setPageContext(pContext);
    }
    
    /**
     * @return 返回结束标签号
     */
    public int doEndTag() throws JspException {
        // Query-only grids get the simple grid script and others the full grid script; both
        // branches also add S_DBGrid_Tag_Js.
        if (onlyQuery) {
            JSHelper.processJS(pageContext, (HttpServletRequest) pageContext.getRequest(), "DBGrid_Simple_Tag_Js");
            JSHelper.processJS(pageContext, (HttpServletRequest) pageContext.getRequest(), "S_DBGrid_Tag_Js");
        } else {
            JSHelper.processJS(pageContext, (HttpServletRequest) pageContext.getRequest(), "DBGrid_Tag_Js");
            JSHelper.processJS(pageContext, (HttpServletRequest) pageContext.getRequest(), "S_DBGrid_Tag_Js");
        }
        int result = m_grid.doEndTag(pageContext);
        // Clearing m_grid after rendering means a reused tag instance gets a grid again only when
        // setPageContext runs.
        m_grid = null;            
        return result;
    }
    public void setInvoke_countmethod(String invoke_countmethod) {
        super.setImplservice_countmethod(invoke_countmethod);
    }
    public void setInvoke_name(String invoke_name) {
        super.setImplservice_name(invoke_name);
    }
    public void setInvoke_querymethod(String invoke_querymethod) {
        super.setImplservice_querymethod(invoke_querymethod);
    }
    public void setInvoke_type(String invoke_type) {
        ((DBGridSimpleImpl)m_grid).setInvoke_type(invoke_type);
    }


}

/*
 * Holder for one tab's id, page source, title, deletable flag, width and initial flag, kept as the
 * strings passed in and exposed only through getters; AITabTag builds these and passes them as an
 * array to its template.
 */
package com.ai.appframe2.web.tag;

public class AITabItem {
    // src为要导入的页面路径，如：test.jsp
    // title为tab页显示的标题
    private String m_src,  m_title, m_id,m_isdeletable,m_width,m_initial;
    
    public AITabItem(String id, String src,String title,String isdeletable,String width,String initial) {
        m_id = id;
        m_src = src;
        m_title = title;
        m_isdeletable = isdeletable;
        m_width = width;
        m_initial = initial;
    }

    public String getId() {
        return m_id;
    }

    public String getSrc() {
        return m_src;
    }
    
    public String getTitle() {
        return m_title;
    }
    public String getIsDeletable() {
        return m_isdeletable;
    }    
    public String getWidth() {
        return m_width;
    }
    public String getInitial() {
        return m_initial;
    }
}

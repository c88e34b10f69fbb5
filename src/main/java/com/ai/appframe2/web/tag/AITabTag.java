/*
 * Renders a tab component through a Velocity template. doStartTag emits the tab script and lets
 * the body run, so nested AITabItemTag tags call addItem to collect AITabItem entries, filtered by
 * a permission check. doEndTag then picks a template from vmFile or type, merges the items and the
 * tag itself into it, and writes the result to the page. The item list is cleared in
 * setPageContext, and loaded templates are cached by file name in a static map shared by all
 * instances.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.HttpUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * 自定义标签类，完整的构造Tab组件。该标签展现的基础是子标签{@link AITabItemTag AITabItemTag}
 */
public class AITabTag extends BodyTagSupport {
    // 日志
    private static transient Log log = LogFactory.getLog(AITabTag.class);

    // 储存Tab对象，以供后续使用
    private ArrayList m_items = new ArrayList();
    
    /**
     * Apart from type, these attributes take no part in this class's own logic; they reach the
     * page through their getters, since the tag itself is placed in the template context as tag.
     */
    private String width,height,getParameter,type,beforeSetTab,afterSetTab,tabClickFun,beforeCloseFun,afterCloseFun,closeLastEnable,rightMap,clickMap,refreshEnable,closeEnable,closeAllEnable,closeOthersEnable,rightClickEnable;

    /**
     * An empty vmfile means no template was chosen, and doEndTag derives one from type.
     */
    private String vmfile = "";
    
    /**
     * Type codes compared case-insensitively in doEndTag to select the template file.
     */
    private String tagTypeH = "H";
    private String tagTypeV = "V";
    private String tagTypeB = "B";
    private String tagTypeVV = "VV";

    /**
     * Method doEndTag.
     * @return int
     * @throws JspException
     */
    public int doEndTag() throws JspException {
        try {
            String aTemplateFile = getVmFile();
            // When type is missing or blank it becomes H; if vmFile is also blank the horizontal
            // template is chosen here, so the selection block below is skipped.
            if (null == getType()||"".equals(getType().trim())){
                if (null == aTemplateFile || "".equals(aTemplateFile.trim())){
                    aTemplateFile = "template/tab_h.vm";
                }
                setType(tagTypeH);
            }
            VelocityContext context = new VelocityContext();
            // Items are passed as an array in the order the child tags added them.
            context.put("items", m_items.toArray(new AITabItem[0]));
            context.put("tag", this);
            // 在标签解析时，如果元素中没有给出模板，得根据Type来判断模板
            if (null == aTemplateFile || "".equals(aTemplateFile.trim())){
                if (getType().equalsIgnoreCase(tagTypeV)){
                    aTemplateFile = "template/tab_v.vm";
                }else if (getType().equalsIgnoreCase(tagTypeVV)){
                    aTemplateFile = "template/tab_vv.vm";
                }else if (getType().equalsIgnoreCase(tagTypeB)){
                    aTemplateFile = "template/tab_b.vm";
                }else{            
                	aTemplateFile = "template/tab_h.vm";
                }
            }
            org.apache.velocity.Template aVmTemplate = null;
            // 模板按文件名缓存
            synchronized (templateTabMap) {
                aVmTemplate = (Template)templateTabMap.get(aTemplateFile);
                if(aVmTemplate==null){
                    aVmTemplate = Velocity.getTemplate(aTemplateFile, HttpUtil.getEncoding());
                    templateTabMap.put(aTemplateFile, aVmTemplate);
                }
            }
            // A new AppframeLocaleFactory instance is exposed as LocaleFunction for localized text
            // inside the template.
            context.put("LocaleFunction", AppframeLocaleFactory.class.newInstance());
            java.io.Writer writer = pageContext.getOut();
            aVmTemplate.merge(context, writer);
        } catch (Exception ex) {
            // Any failure, including a template that cannot be loaded, is only logged; the page
            // still continues through EVAL_PAGE, and output written before the failure stays.
            log.error(ex);
        }
        return EVAL_PAGE;
    }

    public void setPageContext(PageContext pContext) {
        // Tag handlers may be pooled and reused, so clearing the list here keeps tabs from an
        // earlier use out of this one.
        m_items.clear();
        super.setPageContext(pContext);
    }

    /**
     * 增加一项Tab子项
     *
     * @param title
     * @param src
     */
    public void addItem(String id, String src, String title, String isdeletable,String width,String initial,String mo,String operator) {
    	/**
		 * 取权限
		 */
		boolean flag = true;
		// The permission check runs only when both mo and operator are non-empty; otherwise the
		// item is always added.
		if (mo != null && operator != null && !mo.equals("") && !operator.equals("")) {

			try {
				// The check uses the current session user; a false result or any exception drops
				// the item, so an error hides the tab rather than showing it.
				if (!SessionManager.getSecurityFactory().checkPermission(mo, operator, SessionManager.getUser(), null))
					flag = false;
			} catch (Exception e) {
				flag = false;
				log.error(e.getMessage(), e);
			}
		}
		// The stored item leaves out mo and operator, which only decide inclusion.
		if (flag)
			m_items.add(new AITabItem(id, src, title, isdeletable,width,initial));
	}

    /**
     * Returns the width.
     * @return String
     */
    public String getWidth() {
        return width;
    }

    /**
     * Sets the width.
     * @param width The width to set
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Returns the height.
     * @return String
     */
    public String getHeight() {
        return height;
    }

    /**
     * Sets the height.
     * @param height The height to set
     */
    public void setHeight(String height) {
        this.height = height;
    }
    /**
     * Returns the getParameter.
     * @return String
     */
    public String getGetParameter() {
        return getParameter;
    }

    /**
     * Sets the getParameter.
     * @param getParameter The getParameter to set
     */
    public void setGetParameter(String getParameter) {
        this.getParameter= getParameter;
    }
    
    /**
     * Returns the type.
     * @return String
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type.
     * @param type The type to set
     */
    public void setType(String type) {
        // doEndTag also calls this to default a blank type to H.
        this.type = type;
    }

    /**
     * @return
     */
    public String getVmFile() {
        return vmfile;
    }

    /**
     * @param file
     */
    public void setVmFile(String file) {
        vmfile = file;
    }
    
    public String getBeforeSetTab() {
        return beforeSetTab;
    }

    public void setBeforeSetTab(String bst) {
        this.beforeSetTab = bst;
    }
    
    public String getAfterSetTab() {
        return afterSetTab;
    }

    public void setAfterSetTab(String ast) {
        this.afterSetTab = ast;
    }

    public String getTabClickFun() {
        return tabClickFun;
    }

    public void setTabClickFun(String f) {
        this.tabClickFun = f;
    }
    
    public String getBeforeCloseFun() {
        return beforeCloseFun;
    }

    public void setBeforeCloseFun(String f) {
        this.beforeCloseFun = f;
    }
    
    public String getAfterCloseFun() {
        return afterCloseFun;
    }

    public void setAfterCloseFun(String f) {
        this.afterCloseFun = f;
    }

    public String getCloseLastEnable() {
        return closeLastEnable;
    }

    public void setCloseLastEnable(String flag) {
        this.closeLastEnable = flag;
    }
    
    /**
     * EVAL_BODY_INCLUDE evaluates the body straight into the page, so the child item tags register
     * their tabs before doEndTag renders them.
     */
    public int doStartTag() throws JspException {
        //javascript
        JSHelper.processJS(pageContext, (HttpServletRequest) pageContext.getRequest(), "AITab_Tag_Js");
        JSHelper.processJS(pageContext, (HttpServletRequest) pageContext.getRequest(), "AITab_Tag_Js");                
        return BodyTagSupport.EVAL_BODY_INCLUDE;
    }

    /**
     * 右键点击事件对应js方法
     * @return
     */
    public String getRightMap() {
        return rightMap;
    }

    /**
     * 右键点击事件对应js方法
     */
    public void setRightMap(String rm) {
        this.rightMap = rm;
    }

    /**
     * 点击事件对应js方法
     * @return
     */
    public String getClickMap() {
        return clickMap;
    }

    /**
     * 点击事件对应js方法
     */
    public void setClickMap(String cm) {
        this.clickMap = cm;
    }

    public String getRefreshEnable() {
        return refreshEnable;
    }

    public void setRefreshEnable(String re) {
        this.refreshEnable = re;
    }
    
    public String getCloseEnable() {
        return closeEnable;
    }

    public void setCloseEnable(String ce) {
        this.closeEnable = ce;
    }
    
    public String getCloseAllEnable() {
        return closeAllEnable;
    }

    public void setCloseAllEnable(String cae) {
        this.closeAllEnable = cae;
    }
    
    public String getCloseOthersEnable() {
        return closeOthersEnable;
    }

    public void setCloseOthersEnable(String coe) {
        this.closeOthersEnable = coe;
    }
    
    public String getRightClickEnable() {
        return rightClickEnable;
    }

    public void setRightClickEnable(String rce) {
        this.rightClickEnable = rce;
    }
    /**
     * Static and private, so shared by every AITabTag; nothing removes entries, so each template
     * file is loaded once for the life of the class.
     */
    private static HashMap templateTabMap = new HashMap();
}

/*
 * Child tag describing one tab. The container sets its attributes; at end tag it finds the nearest
 * enclosing AITabTag and passes them all to addItem, where the mo and operator pair decides
 * whether the tab is kept. The title goes through getI18nText, so it is localized when the
 * inherited i18nRes is set.
 */
package com.ai.appframe2.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 自定义标签类，构造Tab组件中的一个子Tab。
 */

public class AITabItemTag extends AbstractAITag {
    // 日志
    private static transient Log log = LogFactory.getLog(AITabItemTag.class);

    // src为导入的相对路径，如：test.jsp
    // title是选项卡的Title
    // isDeletable判断改Tab页是否可以删除
    // width表示tab页宽度
    // initial表示是否默认显示
    private String src,title,isDeletable,width,initial,mo,operator;

    /**
     * 标签结束时，将本选项卡加入所在的Tab标签
     */
    public int doEndTag() throws JspException {
        // The title passed on is the localized one, and getId comes from the tag support base
        // class.
        getParentTag().addItem(getId(),getSrc(),getTitle(), getIsDeletable(),getWidth(),getInitial(),getMo(),getOperator());
        return 0;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Walks up the whole parent chain rather than checking only the direct parent, so the item can
     * sit inside other tags within the tab; it yields null when no ancestor is an AITabTag.
     */
    private AITabTag getParentTag() {
            Tag tag = this;

            while (null != tag.getParent()) {
                tag = tag.getParent();
                if (tag instanceof AITabTag) {
                    return (AITabTag) tag;
                }
            }
        return null;
    }

    public String getTitle() {
        return getI18nText(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsDeletable(){
         return isDeletable;
    }
    public void setIsDeletable(String Deletable){
         this.isDeletable= Deletable;
    }
    public void setWidth(String width){
        this.width= width;
   }
   public String getWidth(){
        return width;
   }
    public void setInitial(String width){
        this.initial= width;
   }
   public String getInitial(){
        return initial;
   }

	public String getMo() {
		return mo;
	}

	public void setMo(String mo) {
		this.mo = mo;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}

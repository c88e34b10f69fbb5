package com.ai.appframe2.web.tag.dbtree;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The tag of the new tree: the tree of nodes that a DBTreeNewDataModelInterface gives (datamodel, a class name,
 * or dataModel, the model itself), written by DBTreeNewImpl. The tree is kept in the session for DBTreeServlet,
 * which adds the children of a node on demand; a model that is a DBTreeUseLocalCacheInterface is not kept, the
 * page gives DBTreeServlet its class name instead.
 */
public class AIDBTreeNewTag extends BodyTagSupport {
    private DBTreeNewImpl treeImpl = null;

    public void setPageContext(PageContext pageContext) {
        treeImpl = new DBTreeNewImpl();
        super.setPageContext(pageContext);
    }

    public int doEndTag() throws JspException {
        try {
            treeImpl.doEndTag(pageContext);
            pageContext.getOut().flush();
        } catch (JspException ex) {
            throw ex;
        } catch (IOException ex) {
            throw new JspException(ex);
        } catch (Exception ex) {
            throw new JspException(ex.getMessage(), ex);
        } finally {
            treeImpl = null;
        }
        return EVAL_PAGE;
    }

    public void setTreeid(String treeid) {
        treeImpl.setTreeid(treeid);
    }

    public void setDatamodel(String datamodel) {
        treeImpl.setDatamodel(datamodel);
    }

    public void setDataModel(DBTreeNewDataModelInterface dataModel) {
        treeImpl.setDataModel(dataModel);
    }

    public void setRootNode(AIDBTreeNodeInterface rootNode) {
        treeImpl.setRootNode(rootNode);
    }

    public void setWidth(String width) {
        treeImpl.setWidth(width);
    }

    public void setHeight(String height) {
        treeImpl.setHeight(height);
    }

    public void setMultiselect(String multiselect) {
        treeImpl.setMultiselect(multiselect);
    }

    public void setOnclick(String onclick) {
        treeImpl.setOnclick(onclick);
    }

    public void setOndblclick(String ondblclick) {
        treeImpl.setOndblclick(ondblclick);
    }

    public void setOncheckboxclick(String oncheckboxclick) {
        treeImpl.setOncheckboxclick(oncheckboxclick);
    }

    public void setOnrightclick(String onrightclick) {
        treeImpl.setOnrightclick(onrightclick);
    }

    public void setOnwillexpand(String onwillexpand) {
        treeImpl.setOnwillexpand(onwillexpand);
    }

    public void setIsHaveLine(boolean isHaveLine) {
        treeImpl.setIsHaveLine(isHaveLine);
    }

    public void setIsDrag(boolean isDrag) {
        treeImpl.setIsDrag(isDrag);
    }

    /** Whether the children of the root are read when the page is written (true); else the page asks for them. */
    public void setInitial(boolean initial) {
        treeImpl.setInitial(initial);
    }

    public void setExplanonselect(boolean explanonselect) {
        treeImpl.setExplanonselect(explanonselect);
    }

    public void setShowTip(boolean showTip) {
        treeImpl.setShowTip(showTip);
    }
}

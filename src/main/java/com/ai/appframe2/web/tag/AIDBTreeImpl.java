/*
 * Builds a data-driven tree for the dbtree tag. doStartTag checks the tree id and set name, then
 * registers this object with DBTreeInterfaceManager under the session id to obtain pk_seq. It gets
 * a data model through getDBTreeModel and writes the model's rows into an XML island before
 * rendering template/dbtree.vm with Velocity. The model is created once per instance and cached in
 * m_model, and refresh re-initialises that same model from a later request and writes only the
 * rows, so refresh depends on doStartTag having run first. Errors inside doStartTag and refresh
 * are logged rather than thrown, so the page keeps rendering with whatever output was produced.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.DBTreeDataModelInterface;
import com.ai.appframe2.common.DBTreeInterface;
import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.QueryCondition;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.WebClassLoader;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * 动态树标签的实现类。
 * 初始化页面的相关数据
 */
public class AIDBTreeImpl implements DBTreeInterface {
    private String treeid;
    private String rootid;
    private String roottext;
    private String idcolname;
    private String textcolname;
    private String hiberarchycols;
    private String datamodel;
    /**
     * These defaults apply when the tag gives no width or height, and they reach the template as
     * strings.
     */
    private String treewidth = "300";
    private String treeheight = "400";
    /**
     * Starts empty so the template gets an empty handler when none is set. getOnchange also maps a
     * later null back to empty.
     */
    private String onchange = "";
    private String setname;
    private boolean multiSelFlag = false;
    private String conditionname;
    private String parametersname;
    /**
     * Holds the key returned when this tree registers with DBTreeInterfaceManager. If registration
     * throws, it stays -1, and that value is what the template then receives.
     */
    private long pk_seq = -1;
    /**
     * Created on first use by getDBTreeModel, then reused by doStartTag and refresh.
     */
    private DBTreeDataModelInterface m_model = null;

    private static transient Log log = LogFactory.getLog(AIDBTreeImpl.class);

    /**
     * Does no work at the end of the tag, because all output is written in doStartTag.
     */
    public int doEndTag(PageContext pageContext) throws JspException {
        return Tag.EVAL_PAGE;
    }

    public int doStartTag(PageContext pageContext) throws JspException {

        // Returns SKIP_PAGE, which stops evaluation of the rest of the page, when the tree id is
        // null or the set name is blank. Nothing has been written at this point.
        if (this.getTreeid() == null || StringUtils.isBlank(getSetname())) {
            log.error(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.AIDBTreeImpl.treeid_null"));
            return Tag.SKIP_PAGE;
        }


        // A null or blank set name also ends the tag with SKIP_PAGE.
        if (this.getSetname() == null || StringUtils.isBlank(getSetname())) {
            log.error(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.AIDBTreeImpl.setname_null"));
            return Tag.SKIP_PAGE;
        }

        getDatamodel();

        try {
            // Registration happens before the model exists. The returned key is written as the PK
            // attribute of the XML island and passed to the template.
            pk_seq = DBTreeInterfaceManager.addDBTreeInterface(pageContext.getSession().getId(), this);
            m_model = getDBTreeModel(pageContext);
            // The model takes its settings from the current request and from this tree before
            // getTreeData is asked for rows.
            m_model.init(pageContext.getRequest(), this);

            Object dataObj = m_model.getTreeData();
            //输出xml
            pageContext.getOut().write("<xml id=\"");
            pageContext.getOut().write(this.getTreeid());
            pageContext.getOut().write("_RowSetData" + "\" PK=\"" + pk_seq + "\">");

            // The type of the data object decides which GenFieldTypeSet overload writes it, and
            // both branches look up the field type set by set name. Any other type, including
            // null, is logged and leaves the island empty.
            if (dataObj instanceof DataContainer[]) {

                GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory()
                                                                .getGenFieldTypeSet(this.getSetname());
                genFieldTypeSet.toString(pageContext.getOut(), (DataContainer[]) dataObj, null);

            } else if (dataObj instanceof ResultSet) {

                GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory()
                                                                .getGenFieldTypeSet(this.getSetname());
                genFieldTypeSet.toString(pageContext.getOut(), (ResultSet) dataObj, null);

            } else {
                log.error(AppframeLocaleFactory.getResource(
                        "com.ai.appframe2.web.tag.AIDBTreeImpl.datamodel_type"));
            }
        } catch (Exception ex) {
            // Exceptions from registration, model creation or writing are logged and not rethrown,
            // so rendering continues on to the template.
            log.error(ex);
        } finally {
            // The closing tag is written in finally, so it follows whatever part of the island was
            // written, even after an exception.
            try {
                pageContext.getOut().write("</xml>");
            } catch (IOException ex1) {
                log.error(ex1);
            }

        }

        //输出初始时多选框的值
        String[] multiInitData = null;

        // multiInitData stays null when multi-select is off or when the model call fails. A
        // failure includes m_model still being null after an earlier error, whose exception is
        // caught here.
        if (isMultiSel()) {
            try {
                multiInitData = m_model.getMultiInitIDData();
            } catch (Exception ex2) {
                log.error(AppframeLocaleFactory.getResource(
                        "com.ai.appframe2.web.tag.AIDBTreeImpl.init_data_error"));
            }
        }

        //进行标签显示
        Writer writer = pageContext.getOut();
        // The tree settings go to the template under these keys. isMultiSel is passed as a boolean
        // and pk_seq as a string.
        VelocityContext context = new VelocityContext();
        context.put("dbtreeId", this.getTreeid());
        context.put("pk_seq", "" + pk_seq);
        context.put("rootId", this.getRootid());
        context.put("rootText", this.getRoottext());
        context.put("idColName", this.getIdcolname());
        context.put("idColText", this.getTextcolname());
        context.put("hiberarchycols", this.getHiberarchycols());
        context.put("isMultiSel", isMultiSel());
        context.put("multiInitData", multiInitData);
        context.put("treeWidth", this.getWidth());
        context.put("treeHeight", this.getHeight());
        // getOnchange returns an empty string instead of null, so trim cannot throw here.
        context.put("onchange", this.getOnchange().trim());

        try {
            // The template is read with the framework's default charset. A missing or failing
            // template is only logged, and the tag still returns EVAL_PAGE.
            Template template = Velocity.getTemplate("template/dbtree.vm",
                                                     CharsetFactory.getDefaultCharset());
            template.merge(context, writer);
        } catch (Exception ex) {
            this.log.error(ex);
        }

        return Tag.EVAL_PAGE;
    }

    public String getTreeid() {
        return treeid;
    }

    public void setTreeid(String treeid) {
        this.treeid = treeid;
    }

    public String getRootid() {
        return rootid;
    }

    public void setRootid(String rootid) {
        this.rootid = rootid;
    }

    public String getRoottext() {
        return roottext;
    }

    public void setRoottext(String roottext) {
        this.roottext = roottext;
    }

    public String getIdcolname() {
        return idcolname;
    }

    public void setIdcolname(String idcolname) {
        this.idcolname = idcolname;
    }

    public String getTextcolname() {
        return textcolname;
    }

    public void setTextcolname(String textcolname) {
        this.textcolname = textcolname;
    }

    public String getHiberarchycols() {
        return hiberarchycols;
    }

    public void setHiberarchycols(String hiberarchycols) {
        this.hiberarchycols = hiberarchycols;
    }

    public String getDatamodel() {
        return datamodel;
    }

    public void setDatamodel(String datamodel) {
        this.datamodel = datamodel;
    }

    public String getWidth() {
        return treewidth;
    }

    public void setWidth(String treewidth) {
        this.treewidth = treewidth;
    }

    public String getHeight() {
        return treeheight;
    }

    public void setHeight(String treeheight) {
        this.treeheight = treeheight;
    }

    public String getOnchange() {
        if (onchange == null) {
            return "";
        }

        return onchange;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public String getConditionname() {
        return conditionname;
    }

    public void setConditionname(String conditionname) {
        this.conditionname = conditionname;
    }

    public String getParametersname() {
        return parametersname;
    }

    public void setParametersname(String parametersname) {
        this.parametersname = parametersname;
    }

    /**
     * Writes only the tree rows to the given writer, with no XML wrapper and no template, using
     * the model that doStartTag built. If m_model is still null, the resulting exception is caught
     * and only a general refresh error is logged.
     */
    public void refresh(Writer writer, ServletRequest request) throws Exception {
        try {
            //获取request中的数据
            if (this.m_model instanceof DefaultDataModel) {
                ((ConditionAndParameterModel) m_model).setConditionName("condition");
                ((ConditionAndParameterModel) m_model).setParametersName("parametername");
            }

            // Re-initialises the model from the new request. For a DefaultDataModel, the condition
            // and parameter names have just been replaced by the fixed names condition and
            // parametername.
            m_model.init(request, this);

            Object dataObj = m_model.getTreeData();

            // Uses the same type dispatch as doStartTag. An unexpected type is logged and nothing
            // is written.
            if (dataObj instanceof DataContainer[]) {

                GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory()
                                                                .getGenFieldTypeSet(this.getSetname());
                genFieldTypeSet.toString(writer, (DataContainer[]) dataObj, null);

            } else if (dataObj instanceof ResultSet) {

                GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory()
                                                                .getGenFieldTypeSet(this.getSetname());
                genFieldTypeSet.toString(writer, (ResultSet) dataObj, null);

            } else {
                log.error(AppframeLocaleFactory.getResource(
                        "com.ai.appframe2.web.tag.AIDBTreeImpl.refresh_error"));
            }
        } catch (Exception ex) {
            log.error(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.AIDBTreeImpl.refresh_dbtree_error"));
        }
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    /**
     * Only TRUE, in any letter case, enables multi-select; null or any other text disables it.
     */
    public void setMultiselect(String flag) {
        if ((flag != null) && (flag.equalsIgnoreCase("TRUE"))) {
            this.multiSelFlag = true;
        } else {
            this.multiSelFlag = false;
        }
    }

    public boolean isMultiSel() {
        return this.multiSelFlag;
    }

    public String[] getBOAttrCols() {
        return null;
    }

    /**
     * Returns the cached model, creating it on the first call. A null or blank datamodel gives
     * DefaultDataModel; otherwise the trimmed class name is loaded through WebClassLoader and
     * built with its no-argument constructor, so " a.TreeModel " loads a.TreeModel. A model that
     * is a ConditionAndParameterModel also receives the condition and parameters names. Loading or
     * instantiation errors are thrown to the caller.
     */
    public DBTreeDataModelInterface getDBTreeModel(PageContext aPageContext)
        throws Exception {
        if (this.m_model == null) {
            //得到model 类名
            if ((datamodel == null) || datamodel.trim().equalsIgnoreCase("")) {
                this.m_model = (DBTreeDataModelInterface) WebClassLoader.loadClass(
                        "com.ai.appframe2.web.tag.DefaultDataModel").newInstance();
            } else //加载类

             {

                //实例化
                this.m_model = (DBTreeDataModelInterface) WebClassLoader.loadClass(
                        this.datamodel.trim()).newInstance();
            }

            //相关的封装
            if (m_model instanceof ConditionAndParameterModel) {
                ((ConditionAndParameterModel) this.m_model).setConditionName(this.getConditionname());
                ((ConditionAndParameterModel) this.m_model).setParametersName(this.getParametersname());

            }
        }

        return this.m_model;
    }

    /**
     * The query-condition, service and paging members of DBTreeInterface have no effect here. The
     * getters return null or 0, and the setters ignore their argument.
     */
    public com.ai.appframe2.privilege.QueryCondition getQueryCondition()
        throws Exception {
        return null;
    }

    public java.lang.String getImplservice_name() {
        return null;
    }

    public void setImplservice_name(java.lang.String implservice_name) {
    }

    public java.lang.String getImplservice_querymethod() {
        return null;
    }

    public void setImplservice_querymethod(java.lang.String implservice_querymethod) {

    }

    public java.lang.String getImplservice_countmethod() {
        return null;
    }

    public void setImplservice_countmethod(java.lang.String implservice_countmethod) {
    }

    public void setIsquerycount(String querycount) {

    }

    public String getIsquerycount() {
        return null;
    }

    public void setPagesize(String pagesize) {

    }

    public int getPagesize() {
        return 0;
    }

    /**
     * Reports the tree's data source type as SET.
     */
    public String getSetType() {
        return "SET";
    }
}

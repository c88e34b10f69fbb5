/*
 * JSP form tag that renders its form through a Velocity template. doStartTag runs the parent's
 * start, picks the named template or the cached default, and fills a context with the form id,
 * column count, field items, field-type set, builder and an empty hide list. An optional callback
 * class may then change that context before the template is merged into the page output. Field
 * items come from addFieldItem calls or, when none were added, are generated from every field of
 * the set. doEndTag writes a hidden textarea holding the form's attributes and column list, then
 * clears the builder data and field items so the next use starts empty.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.set.EditType;
import com.ai.appframe2.set.EditTypeDBImpl;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.WebClassLoader;

import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * 自动生成dbform类. 
 */

public class DBAutoFormImpl extends DBFormImpl {
	private static transient Log log = LogFactory.getLog(DBAutoFormImpl.class);

	/**
	 * Default number of columns, also used when setColNum cannot parse its argument.
	 */
	public static final int COL_NUM = 4;

	private String templateName;

	private int colNum = COL_NUM;

	/**
	 * Keyed by field name and kept in insertion order, so the template sees fields in the order
	 * they were added.
	 */
	private LinkedHashMap fieldItem = new LinkedHashMap();
	
	/**
	 * Shared by all instances; loaded on first use by getDefaultTemplate and reused after that.
	 */
	private static Template defaultTemplate = null;
	
	private String templateEchoClassName = null;
	

	/**
	 * 终止tag
	 * 
	 * @param aPageContext
	 *            PageContext
	 * @return int
	 * @throws JspException
	 */
	public int doEndTag(PageContext aPageContext) throws JspException{
		// A failure while writing the form info is only logged, and the clean-up below still runs.
		try {
			generatorFormInfo(aPageContext.getOut());
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBAutoFormImpl.fail_to_gen_dbform"), ex);
		}
		try {
			// Clearing here stops items from one page use leaking into the next use of the same
			// tag instance.
			builder.clearData();
			fieldItem.clear();
			return javax.servlet.jsp.tagext.Tag.EVAL_PAGE;
		} catch (Exception ex) {
			log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBAutoFormImpl.call_doengtag_error"), ex);
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.endtag_error",new String[]{"dbform","doEndTag"});
			throw new JspException(msg + ".ex:" + ex.toString(), ex.getCause());
		}
	}
	/**
	 * Skips null or empty values, so unset attributes are left out of FormInfo; a value is written
	 * exactly as given.
	 */
	private void writeItemInfo(Writer writer,String itemName,String value)throws Exception{
		if(value!=null&&!value.equals("")){
			writer.write(itemName);
			writer.write("=\"");
			writer.write(value);
			writer.write("\" ");
		}
	}
	
	private void generatorFormInfo(Writer writer)throws Exception{
		// The textarea id ends with the form id; for example, form "f1" gives "DBFormTagInfo_f1".
		writer.write("<textarea style='display:none' id='DBFormTagInfo_"+super.getFormid()+"'><FormInfo ");
		writeItemInfo(writer,"formid",super.getFormid());
		writeItemInfo(writer,"setname",super.getSetname());
		writeItemInfo(writer,"datamodel",super.getDatamodel());
		writeItemInfo(writer,"editable",super.getEditable());
		writeItemInfo(writer,"mo",super.getMo());
		writeItemInfo(writer,"operator",super.getOperator());
		writeItemInfo(writer,"modealtype",super.getModealtype());
		writeItemInfo(writer,"implservice_name",super.getImplservice_name());
		writeItemInfo(writer,"implservice_querymethod",super.getImplservice_querymethod());
	    // conditionNameVal, when set, takes precedence over the configured condition name.
	    if (super.conditionNameVal != null)
	    {
	        writeItemInfo(writer,"conditionname",super.conditionNameVal);
	    }
	    else
	    {
	        writeItemInfo(writer,"conditionname",super.getConditionname());
	    }
		
		
		writeItemInfo(writer,"parametersname",super.getParametersname());
		// Column names are joined with ";"; for example, {"A","B","C"} gives "A;B;C". An empty
		// array gives "", and the cols attribute is then left out.
		String colsString = "";
		String[] cols = this.builder.getCols();
		for(int i=0;i<cols.length;i++){
			if(i==0){
				colsString =cols[i];
			}else{
				colsString = colsString + ";" +cols[i];
			}
		}
		writeItemInfo(writer,"cols",colsString);

		writer.write(" >");

		writer.write("\n</FormInfo>\n</textarea>");
	}
	/**
	 * 开始tag
	 * 
	 * @param aPageContext
	 *            PageContext
	 * @return int
	 * @throws JspException
	 */
	public int doStartTag(PageContext aPageContext) throws JspException
    {
        try
        {
            // The parent's start logic runs first, and its return value is ignored in favour of
            // EVAL_BODY_INCLUDE.
            super.doStartTag(aPageContext);

            Template template = null;
            // A blank template name falls back to the shared default template.
            if (!StringUtils.isBlank(this.templateName))
            {
                template = Velocity.getTemplate(this.templateName, CharsetFactory.getDefaultCharset());
            }
            else
            {
                // 默认模板
                template = DBAutoFormImpl.getDefaultTemplate();
            }
            // 设置velocity变量
            VelocityContext context = new VelocityContext();
            context.put("formId", this.getFormid());
            context.put("colNum", new Integer(colNum));

            // VM Item Info
            context.put("fieldItemList", this.getFieldItemList());

            // VM field type set
            context.put("fieldTypeSetDB", this.builder.getFieldTypeSetDB());
            context.put("formBuilder", builder);
            
            // 初始不显示的字段
            context.put("hideFieldList", new ArrayList());
            
            // 调用自定义回调类
            this.invokeEchoClass(aPageContext,context,this.builder.getFieldTypeSetDB());
            
            // 处理template
            template.merge(context, aPageContext.getOut());

            return javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE;
        }
        catch (Exception ex)
        {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBAutoFormImpl.dostart_error"), ex);
            // Only the exception's text is kept in the JspException.
            throw new JspException("doStartTag error.ex:" + ex);
        }
    }
	
	/**
	 * 设置模板名
	 * @param pTemplatename String
	 */
	public void setTemplatename(String pTemplatename) throws JspException{
		this.templateName = pTemplatename;
	}
	
	/**
	 * 设置列数
	 */
	public void setColNum(String pColNum){
		// Any parse failure, including null, resets the value to 4. Values such as "0" or "-1"
		// parse and are kept as given.
		try{	
			colNum = Integer.parseInt(pColNum);
		}catch(Exception ex){
			colNum = COL_NUM;
		}
	}
	
	public static Template getDefaultTemplate() throws Exception{
		if(defaultTemplate==null){
			defaultTemplate = Velocity.getTemplate("template/aidbautoform/defaultTemplete.vm", CharsetFactory.getDefaultCharset());
		}
		return defaultTemplate;
	}

    public void addFieldItem(FieldItemInterface pFieldItem) {
    		// Re-adding a name replaces the item but keeps its first position in the map. The name
    		// is still passed to the builder's columns again.
    		fieldItem.put(pFieldItem.getFieldName(),pFieldItem);
    		builder.addCols(pFieldItem.getFieldName());

    }
    public Map getFieldItemList()
	{
    	// Items are generated only when none were added. An error stops generation, is logged, and
    	// leaves whatever items were built so far.
    	if(this.fieldItem.isEmpty()){
    		try{
    			for(int i=0;i<this.builder.getFieldTypeSetDB().getFieldList().length;i++){
    	    		FieldItemInterface fieldItem = FieldItemFactory.getNewInstance();
    	    		fieldItem.setFieldName(this.builder.getFieldTypeSetDB().getFieldList()[i].getName());
    	    		fieldItem.setEditable(this.builder.getFieldTypeSetDB().getFieldList()[i].getIsEnabled());
    	    		fieldItem.setVisible(this.builder.getFieldTypeSetDB().getFieldList()[i].isFormVisible());
    	    		EditType tmpEditType = this.builder.getFieldTypeSetDB().getFieldList()[i].getDefaultEditType();
    	     	    // A field without a default edit type is sized as a DBEdit.
    	     	    if(tmpEditType==null){
    	     	    	tmpEditType = new EditTypeDBImpl();
    	     	    	((EditTypeDBImpl)tmpEditType).setName("DBEdit");
    	     	    }
    	    		fieldItem.setWidth(""+DBFormElementFactory.getFieldLength(tmpEditType.getName(),"","_WIDTH"));
    	    		fieldItem.setHeight(""+DBFormElementFactory.getFieldLength(tmpEditType.getName(),"","_HEIGHT"));
    	    		// Checkboxes put their title on the right; every other edit type puts it on
    	    		// the left.
    	    		if(tmpEditType.getName().equalsIgnoreCase("DBCheckBox")){
    	    			fieldItem.setTitlePosition("RIGHT");
    	    		}else{
    	    			fieldItem.setTitlePosition("LEFT");
    	    		}
    	    		fieldItem.setColSpan(1);
    	    		
    	    		this.fieldItem.put(fieldItem.getFieldName(),fieldItem);
    	    		builder.addCols(fieldItem.getFieldName());
    	    		
    	    	}
    		}catch(Exception ex){
    			log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBAutoFormImpl.get_field_error"), ex);
    		}

    	}
        return this.fieldItem;
	}
    
    /**
     * 调用自定义回调类中的方法：invokeDBAutoFormEchoMethod
     * @param pPageContext
     * @param pVContext
     * @param fieldTypeSet
     */
    private void invokeEchoClass(PageContext pPageContext,VelocityContext pVContext,FieldTypeSetDB fieldTypeSet) throws Exception{
        // A blank class name skips the callback. Otherwise the class needs a no-argument
        // constructor, and one that does not implement IDBAutoFormEchoClass causes an exception,
        // which doStartTag turns into a JspException.
        if(StringUtils.isNotBlank(this.getTemplateEchoClassName())){
			Object clsObj = WebClassLoader.loadClass(this.getTemplateEchoClassName()).newInstance();
			if(clsObj instanceof IDBAutoFormEchoClass){
			    ((IDBAutoFormEchoClass)clsObj).invokeDBAutoFormEchoMethod(pPageContext,pVContext,fieldTypeSet);
			}else{
			    log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBAutoFormImpl.callback_error"));
			    String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.no_impl_interface",
			    	new String[]{"DBAutoForm","IDBAutoFormEchoClass"});
			    throw new Exception(msg);
			}
        }
    }

    public String getTemplateEchoClassName()
    {
        return templateEchoClassName;
    }
    public void setTemplateEchoClassName(String templateEchoClassName)
    {
        this.templateEchoClassName = templateEchoClassName;
    }
}

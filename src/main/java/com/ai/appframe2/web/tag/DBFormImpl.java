/*
 * Renders a data-bound form tag and serves its later refreshes. doStartTag checks formid and
 * setname, then initForm resolves the field set, builds the DBFormBuilder, applies security lists
 * and loads the data model. After that it stores the builder as a request attribute under the form
 * id and writes the head XML. doEndTag writes a hidden FormInfo block describing the form, then
 * clears the builder data and drops the model. In a later request, getFormFromRequest reads that
 * block back from the request body, rebuilds a DBFormImpl and reruns initForm with the saved
 * columns, after which refresh reloads the model and writes each column's value and display value
 * as XML. The builder and m_model fields are shared state that initForm must set before refresh,
 * getBOAttrCols or generatorFormInfo use them.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBFormInterface;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.QueryCondition;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.util.XmlUtil;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.CustomProperty;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.WebClassLoader;
import com.ai.appframe2.web.datamodel.QueryModelForService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.List;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class DBFormImpl implements DBFormInterface
{
  private static transient Log log = LogFactory.getLog(DBFormImpl.class);

  protected String setName;
  protected String setType;
  protected String dataModel;
  protected String formId;
  protected DBFormBuilder builder = null;

  protected String onvalchange;
  protected String conditionname;
  protected String parametersname;
  /*表单是否可编辑，(true or false)*/
  protected String editable = "true";
  /**
   * Only a case-insensitive "false" stops doStartTag from loading model data; any other value,
   * including null, loads it (see isInitial).
   */
  protected String initial = "true";

  protected DBFormDataModelInterface m_model = null;

  protected String ondblink;
  protected String onkeypress;
  protected String onkeydown;
  protected String onbeforepaste;
  protected String onfocusin;
  protected String onfocusout;
  protected String cacheid;
  /**
   * Passed to builder.getFormHeadXml in doStartTag; no method in this class assigns it, so here it
   * stays -1.
   */
  protected long pk_seq = -1;
  private String implservice_name = "";
  private String implservice_querymethod = "";
  private String implservice_countmethod = "";
  private String isquerycount = "";
  protected long m_autoset_pk = -1;

  protected QueryCondition queryCondition = null;
  protected String mo;
  protected String operator;
  protected String modealtype;

  /**
   * Condition name captured at the end of initForm, before doStartTag may overwrite conditionname
   * with "condition"; refresh falls back to it and generatorFormInfo prefers it.
   */
  protected String conditionNameVal;

  public int doEndTag(PageContext aPageContext) throws JspException
  {
      try
      {
          // A failure while writing FormInfo is only logged, so the cleanup below still runs and
          // the page keeps rendering.
          generatorFormInfo(aPageContext.getOut());
      }
      catch(Exception ex)
      {
          log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormImpl.gen_cache_error"),ex);
      }

      builder.clearData();
      // Dropping the model makes the next getDBFormModel call create a new instance instead of
      // reusing this request's one.
      m_model = null;
      return Tag.EVAL_PAGE;
  }
  
  /**
   * Setname must be non-null here because getSetType calls startsWith on it. The builder is
   * created before dealSecrity, which writes the show and modify lists into it. The columns are
   * added last.
   */
  protected void initForm(ServletRequest request,String[] initCols) throws Exception
  {
  	FieldTypeSetDB fieldTypeSetDB = null;
  	
      // A name starting with "$" is an AUTOSET, for example "$x" gives AUTOSET and "x" gives SET.
      String setNameTmp = getSetType(getSetname());
      if (setNameTmp.equalsIgnoreCase("AUTOSET")) {
          setSetType("AUTOSET");
          // With auto-set caching on, the set is looked up by session id and set name, and added
          // to the cache on a miss.
          if(HttpUtil.autoSetCache())
          {
              //从缓存重获取相应的值
              fieldTypeSetDB = HttpUtil.getAutoSetFromCache(
                  SessionManager.getRequest().getSession().getId(), getSetname());
              if (fieldTypeSetDB == null) {
                  //进行对应的缓存
                  fieldTypeSetDB = HttpUtil.addAutoSetCache(request, getSetname(),
                      SessionManager.getRequest().getSession().getId());
              }
          }
          else
          {
              fieldTypeSetDB = HttpUtil.getAutoFieldTypeSet(request,getSetname());
          }
      }
      else
      {
          setSetType("SET");
        fieldTypeSetDB = HttpUtil.getAutoFieldTypeSet(request,getSetname());
      }
      // Replaces the tag's set name with the resolved full name, which getBOAttrCols and the
      // FormInfo block later use.
      setSetname(fieldTypeSetDB.getFullName());
      
      builder = new DBFormBuilder(this,fieldTypeSetDB);

      // Security only applies when both mo and operator are non-blank; in that case a blank
      // modealtype is rejected with a JspException.
      if (StringUtils.isNotBlank(getMo()) &&
          StringUtils.isNotBlank(getOperator()))
      {
        if (StringUtils.isBlank(modealtype)) {
          log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormImpl.modeltype_null"));
          String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.mo_set_error");
          throw new JspException(msg);
        }
        queryCondition = SessionManager.getSecurityFactory().
          getQueryCondition(getMo(), SessionManager.getUser(),
                            getOperator());
        dealSecrity();
      }
      // Reuses an existing model or creates one lazily from dataModel.
      m_model = getDBFormModel();

      // Null condition or parameter names fall back to "condition" and "parametername".
      if (m_model instanceof ConditionAndParameterModel)
      {
          ( (ConditionAndParameterModel) m_model).setConditionName(
              getConditionname() == null ? "condition" : getConditionname());
          ( (ConditionAndParameterModel) m_model).setParametersName(
              getParametersname() == null ? "parametername" :
              getParametersname());
      }
      conditionNameVal = getConditionname();
      
      // Null or blank entries are skipped, so ";A;;B" split into columns adds only A and B.
      if(initCols != null && initCols.length > 0)
      {
      	for(int i=0;i<initCols.length;i++)
      	{
      		if(initCols[i] == null || initCols[i].trim().equals(""))
      			continue;
      		builder.addCols(initCols[i]);
      	}
      }
  }

  /**
   * Returns EVAL_BODY_INCLUDE on success, SKIP_BODY after writing an error div when initialization
   * fails, and SKIP_PAGE when the head XML fails. An AITagException, whether thrown directly or as
   * the cause, is reported as custom data and rendering continues.
   */
  public int doStartTag(PageContext aPageContext) throws JspException
  {
    if (getFormid() == null || StringUtils.isBlank(getFormid()))
    {
      log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormImpl.formId_null"));
      throw new JspException(AppframeLocaleFactory.
                             getResource("com.ai.appframe2.web.tag.DBFormImpl.formId_null"));
    }

    if (getSetname() == null ||
        StringUtils.isBlank(getSetname()))
    {
      log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormImpl.setName_null"));
      throw new JspException(AppframeLocaleFactory.
                             getResource("com.ai.appframe2.web.tag.DBFormImpl.setName_null"));
    }

    try
    {
      initForm(aPageContext.getRequest(),null);
      //哪些数据时初始化进来的，全部的还是部分的
      if (isInitial())
      {
        m_model.init(aPageContext.getRequest(), this);
        Object dataObj = m_model.getFormData();
        builder.initData(dataObj);
      }
      else
      {
        // With initial set to "false" the builder starts with no data.
        builder.initData(null);
      }
    }
    catch (AITagException ex)
    {
      try
      {
        log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormImpl.obtain_data_error"));
        log.info(ex.toXmlString());
        ex.writerCustomData(aPageContext.getOut(),"FormRowSet",formId);
        AITAGExceptionData.putReq("DBForm", formId,
                                  ex.toXmlString(),
                                  aPageContext.getRequest());
      }
      catch (Exception e)
      {
        String msg = AppframeLocaleFactory.getResource(
            "com.ai.appframe2.web.tag.print_exception_error");
        throw new JspException(msg+".ex:"+e.getMessage(), e);
      }
    }
    catch (Exception ex)
    {
        // An AITagException wrapped as the cause is handled the same way as a direct one.
        if(ex.getCause() != null && ex.getCause() instanceof AITagException)
        {
          try
            {
              log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormImpl.obtain_data_error"));
              log.info( ( (AITagException) ex.getCause()).toXmlString());
              ( (AITagException) ex.getCause()).writerCustomData(aPageContext.
                  getOut(),"FormRowSet",formId);
              AITAGExceptionData.putReq("DBForm", formId,
                                        ( (AITagException) ex.getCause()).toXmlString(),
                                        aPageContext.getRequest());
            }
            catch (Exception e)
            {
                String msg = AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.tag.print_exception_error");
                throw new JspException(msg+".ex:"+e.getMessage(),
                                 e.getCause());
            }
        }
        else
        {
              // Any other failure is recorded on the request, shown as an error div, and the tag
              // body is skipped.
              log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormImpl.call_dostart_error"),ex);
              AITAGExceptionData.putReq("DBForm", formId,
                                        ex.getCause() == null ? ex.getMessage() : ex.getCause().getMessage(),
                                        aPageContext.getRequest());
              ex.printStackTrace();
              String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.invoke_tag_error",new String[]{"DBForm"});
              String errorMsg = msg+".ex:"+(ex.getCause() == null ? ex.toString() : ex.getCause().toString());
              sendSysErrorInfo(aPageContext.getOut(),errorMsg);
              return Tag.SKIP_BODY;
        }
    }


    try
    {
        // Stored under the form id so the builder can be fetched from the request by that key for
        // the rest of this request.
        aPageContext.getRequest().setAttribute(getFormid(), builder);

        // With the default model, or any ConditionAndParameterModel, the condition name is forced
        // to "condition"; other models keep the tag's value, and conditionNameVal already holds
        // the original.
        if (getDatamodel() == null ||
            StringUtils.isBlank(getDatamodel()) ||
            getDatamodel().equalsIgnoreCase("com.ai.appframe2.web.tag.DefaultDataModel"))
        {
            setConditionname("condition");
        }
        else
        {
            if (m_model instanceof ConditionAndParameterModel)
            {
                setConditionname("condition");
            }
        }
        builder.getFormHeadXml(aPageContext.getOut(), pk_seq, this);
    }
    catch (Exception ex1)
    {
      log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormImpl.obtain_headxml_error"),ex1);
      String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.get_property_error");
      String errorMsg = msg+".ex:"+(ex1.getCause() == null ? ex1.toString() : ex1.getCause().toString());
      sendSysErrorInfo(aPageContext.getOut(),errorMsg);
      return Tag.SKIP_PAGE;
    }
    return Tag.EVAL_BODY_INCLUDE;
  }

  public void setSetname(String setname)
  {
      this.setName = setname;
  }

  public String getDatamodel()
  {
    return dataModel;
  }

  public void setDatamodel(String datamodelname)
  {
    this.dataModel = datamodelname;
  }

  public String getFormid()
  {
    return formId;
  }

  public void setFormid(String formid1)
  {
    this.formId = formid1;
  }

  public String getOnvalchange()
  {
    return onvalchange;
  }

  public void setOnvalchange(String onvalchannge)
  {
    this.onvalchange = onvalchannge;
  }

  public String getConditionname()
  {
    return conditionname;
  }

  public void setConditionname(String conditionname)
  {
    this.conditionname = conditionname;
  }

  public String getParametersname()
  {
    return parametersname;
  }

  public void setParametersname(String parametersname)
  {
    this.parametersname = parametersname;
  }

  /**
   * Maps the builder's columns to BO attribute names through a fresh FieldTypeSetDBFactory lookup
   * of setname. When the column array is empty or setname is blank, it instead returns the names
   * of all fields of the builder's set. The result is null when builder or cols is null. On a
   * lookup error the failure is logged and the array comes back partly filled, for example columns
   * [A, B] give a two-element array.
   */
  public String[] getBOAttrCols()
  {
    String[] displayAttrCols = null;
    String[] reArray = null;
    if (builder != null) {
      if (builder.getCols() != null) {
        displayAttrCols = builder.getCols();
        if (displayAttrCols != null && displayAttrCols.length > 0 &&
            getSetname() != null && !StringUtils.isBlank(getSetname())) {
          reArray = new String[displayAttrCols.length];
          try {
          	FieldTypeSetDB fieldTypeSetDB = FieldTypeSetDBFactory.getFieldTypeSet(getSetname(),true);
            for (int i = 0; i < displayAttrCols.length; i++) {
              reArray[i] = fieldTypeSetDB.getBOAttr(displayAttrCols[i]);
            }
          }
          catch (AIException ex) {
            log.error(ex, ex);
          }
        }
        else
        {
          try
          {
            reArray = new String[builder.getFieldTypeSetDB().getFieldList().length];
            for (int i = 0; i < builder.getFieldTypeSetDB().getFieldList().length; i++)
            {
              reArray[i] = builder.getFieldTypeSetDB().getField(i).getBOAttrName();
            }
          }
          catch (Exception ex1)
          {
            log.error(ex1, ex1);
          }
        }
      }
    }
    return reArray;
  }
  
  /**
   * Rebinds the model to a refresh request and writes the form's current values as XML through the
   * CustomProperty instance. It relies on initForm having set the builder.
   */
  public void refresh(Writer writer, ServletRequest request) throws Exception
  {
    m_model = getDBFormModel();
    if (!(m_model instanceof DefaultDataModel) && !(m_model instanceof QueryModelForService)) {
        if (m_model instanceof ConditionAndParameterModel) {
            // A non-blank "condition" request parameter overrides the name; otherwise the value
            // captured in initForm is used.
            String condition = HttpUtil.getParameter(request, "condition");
            //用表单中的condition去覆盖initform时的conditionname
            if (condition != null && !condition.trim().equalsIgnoreCase("")) {
                ( (ConditionAndParameterModel) m_model).setConditionName(condition.trim());
            } else {
            	//这里用conditionNameVal表示是form初始化时的值
                ( (ConditionAndParameterModel) m_model).setConditionName(conditionNameVal.trim());
            }
            if (parametersname != null) {
                ( (ConditionAndParameterModel) m_model).setParametersName(
                    parametersname.trim());
            }
        }
    } else {
        ( (ConditionAndParameterModel) m_model).setConditionName("condition");
        ( (ConditionAndParameterModel) m_model).setParametersName(
            "parametername");
    }

    m_model.init(request, this);
    Object dataObj = m_model.getFormData();
    builder.initData(dataObj);

    CustomProperty custProp = CustomProperty.getInstance();
        // The shared property instance is cleared first so values from an earlier use do not leak
        // into this response.
        custProp.clear();
    custProp.set("FLAG", "SUCCESS");
    custProp.set("PKVAL", builder.getDefaultPkVal());
    custProp.set("STS",builder.getSts());

    for (int i=0;i<builder.getCols().length;i++)
    {
      String fieldName = builder.getCols()[i];
      // When security set a non-empty show list and the mode type is "no", columns outside it are
      // left out; for example, show list [A], columns [A, B] and type "no" write only A.
      if (builder.getShowField().size()>0 && !builder.getShowField().contains(fieldName) && builder.getMoDealType().equals("no"))
        continue;
      String sIdVal = builder.getFieldVal(fieldName);
      String sDisVal = builder.getDisValue(fieldName, sIdVal);
      // Blank display values are written as empty strings.
      if (StringUtils.isBlank(sDisVal)) {
          sDisVal = "";
      }

      custProp.set(fieldName,sIdVal);
      // Each column yields two entries, for example NAME and NAME_AIDISPLAY_VAL.
      custProp.set(fieldName+"_AIDISPLAY_VAL", sDisVal);
    }

    if (log.isDebugEnabled()) {
      log.debug(custProp.toXmlString());
    }

    // The XML declaration must precede the property XML; the builder data is cleared once written.
    writer.write(HttpUtil.getXmlDeclare());
    writer.write(custProp.toXmlString());
    builder.clearData();
  }

  public String getEditable()
  {
    return editable;
  }

  public void setEditable(String editable)
  {
    this.editable = editable;
  }

  /**
   * Only "false" in any case makes the form read-only; any other string leaves it editable.
   */
  public boolean isFormEditable()
  {
    if (editable.equalsIgnoreCase( (new Boolean(false)).toString()))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  public String getInitial()
  {
    return initial;
  }

  public void setInitial(String initial)
  {
    this.initial = initial;
  }

  /**
   * A null initial counts as true.
   */
  protected boolean isInitial()
  {
    if (getInitial() != null && getInitial().equalsIgnoreCase("false"))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * Loads the dataModel class through WebClassLoader, requires it to implement
   * DBFormDataModelInterface and instantiates it with its no-arg constructor. A blank dataModel
   * uses DefaultDataModel. The instance is cached in m_model until doEndTag clears it.
   */
  public DBFormDataModelInterface getDBFormModel() throws Exception
  {
      if (m_model == null)
      {
          if (dataModel != null && !dataModel.trim().equalsIgnoreCase(""))
          {
              Class modelClass = WebClassLoader.loadClass(dataModel.trim());
              if (!DBFormDataModelInterface.class.isAssignableFrom(modelClass))
              {
                  throw new Exception("datamodel is not a DBFormDataModelInterface: " + dataModel.trim());
              }
              m_model = (DBFormDataModelInterface) modelClass.newInstance();
          } else
          {
              // 默认的设置组建
              m_model = (DBFormDataModelInterface)
                        WebClassLoader.
                        loadClass("com.ai.appframe2.web.tag.DefaultDataModel").
                        newInstance();
          }
      }
      return m_model;
  }


  /**
   * Write errors are printed and swallowed so error reporting cannot throw.
   */
  private void sendSysErrorInfo(Writer writer, String errorMsg) {
      try
      {
          writer.write("<div>");
          writer.write(errorMsg);
          writer.write("</div>");
      }
      catch (IOException e)
      {
          e.printStackTrace();
      }
  }

  public String getOndblink()
  {
    return ondblink;
  }

  public void setOndblink(String ondblink)
  {
    this.ondblink = ondblink;
  }

  public String getOnkeypress()
  {
    return onkeypress;
  }

  public void setOnkeypress(String onkeypress)
  {
    this.onkeypress = onkeypress;
  }

  public QueryCondition getQueryCondition() throws Exception
  {
    return queryCondition;
  }

  public String getOnfocusin()
  {
    return onfocusin;
  }

  public void setOnfocusin(String onfocusin)
  {
    this.onfocusin = onfocusin;
  }

  public String getOnfocusout()
  {
    return onfocusout;
  }

  public String getSetname()
  {
      return setName;
  }

  public void setOnfoucsout(String onfoucsout)
  {
    this.onfocusout = onfoucsout;
  }

  public String getMo()
  {
    return mo;
  }

  public void setMo(String mo)
  {
    this.mo = mo;
  }

  public String getModealtype()
  {
    return modealtype;
  }

  public void setModealtype(String type)
  {
    this.modealtype = type;
  }

  public String getOperator()
  {
    return operator;
  }

  public void setOperator(String operator)
  {
    this.operator = operator;
  }

  /**
   * Copies the permitted property lists into the builder only when they are non-empty. The mode
   * type is passed whenever a query condition exists.
   */
  private void dealSecrity()
  {
    if (queryCondition != null)
    {
      List tmpcols = queryCondition.getPropertyNameList();
      if (tmpcols.size() > 0)
      {
        builder.setShowField(tmpcols);
      }
      List tmpModifyCols = queryCondition.getModifyPropertyNameList();
      if (tmpModifyCols.size() > 0)
      {
        builder.setCanModifyField(tmpModifyCols);
      }
      builder.setMoDealType(modealtype);
    }
  }

  public String getImplservice_name()
  {
      return implservice_name;
  }

  public void setImplservice_name(String implservice_name)
  {
      this.implservice_name = implservice_name;
  }

  public String getImplservice_querymethod()
  {
      return implservice_querymethod;
  }

  public void setImplservice_querymethod(String implservice_querymethod)
  {
      this.implservice_querymethod = implservice_querymethod;
  }

  public String getImplservice_countmethod()
  {
      return implservice_countmethod;
  }

  public void setImplservice_countmethod(String implservice_countmethod)
  {
      this.implservice_countmethod = implservice_countmethod;
  }

  public String getCacheid()
  {
      return cacheid;
  }

  public void setCacheid(String cacheid)
  {
      this.cacheid = cacheid;
  }

  public String getOnkeydown()
  {
      return this.onkeydown;
  }

  public void setOnkeydown(String onkeydown)
  {
      this.onkeydown = onkeydown;
  }

  public String getOnbeforepaste()
  {
      return this.onbeforepaste;
  }

  public void setOnbeforepaste(String onbeforepaste)
  {
      this.onbeforepaste = onbeforepaste;
  }

  public String getIsquerycount()
  {
      return isquerycount;
  }

  public void setIsquerycount(String isquerycount)
  {
      this.isquerycount = isquerycount;
  }


  /**
   * Page size is not used by this form; the setter ignores its value and the getter reports 0.
   */
  public void setPagesize(String pagesize)
  {
  }

  public int getPagesize()
  {
      return 0;
  }
  
  /**
   * Writes a hidden textarea with id DBFormTagInfo_<formid> holding a FormInfo element whose
   * attributes mirror what getFormFromRequest reads back. The closing tag sits on its own line
   * because getFormInfoFromInputStream stops at a line starting with "</FormInfo>".
   */
  private void generatorFormInfo(Writer writer) throws Exception
  {
  	writer.write("<textarea style='display:none' id='DBFormTagInfo_"+getFormid()+"'>");
  	writer.write("<FormInfo ");
  	writeItemInfo(writer,"formid",getFormid());
  	writeItemInfo(writer,"setname",getSetname());
  	writeItemInfo(writer,"datamodel",getDatamodel());
  	writeItemInfo(writer,"editable",getEditable());
  	writeItemInfo(writer,"mo",getMo());
  	writeItemInfo(writer,"operator",getOperator());
  	writeItemInfo(writer,"modealtype",getModealtype());
  	
  	writeItemInfo(writer,"implservice_name",getImplservice_name());
  	writeItemInfo(writer,"implservice_querymethod",getImplservice_querymethod());
  	// 获得condition的值
  	if( conditionNameVal != null )
  		writeItemInfo(writer,"conditionname",conditionNameVal);
  	else
  		writeItemInfo(writer,"conditionname",getConditionname());
  	writeItemInfo(writer,"parametersname",getParametersname());  	
  	String colsString = "";
  	String[] cols = builder.getCols();
		// Joins columns with ";", for example [A, B, C] becomes "A;B;C", which getFormFromRequest
		// splits back.
		for(int i=0;i<cols.length;i++)
		{
			if(i==0)
				colsString = cols[i];
			else
				colsString = colsString + ";" + cols[i];
		}
		writeItemInfo(writer,"cols",colsString);	
  	writer.write(" >");
  	writer.write("\n</FormInfo>\n");  	
  	writer.write("</textarea>");
  }
  
  /**
   * Null or empty values produce no attribute at all, so the reader sees them as absent.
   */
  private void writeItemInfo(Writer writer,String itemName,String value) throws Exception
  {
  	if(value == null || value.equals(""))
  		return;
  	writer.write(itemName);
  	writer.write("=\"");
  	writer.write(value);
  	writer.write("\" ");
  }
  
  /**
   * Parses the FormInfo element from the request body and copies each attribute present onto a new
   * form. Absent attributes keep the field defaults, such as editable "true" and empty service
   * names. The saved columns are then passed to initForm, which needs setname to be present.
   */
  public static DBFormInterface getFormFromRequest(HttpServletRequest request,HttpServletResponse response) throws Exception
  {
  	InputStream in = getFormInfoFromInputStream(request);
  	Element root =  XmlUtil.parseXml(in);
  	
  	DBFormImpl form = new DBFormImpl();
  	form.setFormid(root.attributeValue("formid"));
  	form.setSetname(root.attributeValue("setname"));
  	
  	String datamodel = root.attributeValue("datamodel");
  	if(datamodel != null)
  		form.setDatamodel(datamodel);
  	String editable = root.attributeValue("editable");
  	if(editable != null)
  		form.setEditable(editable);
  	String mo = root.attributeValue("mo");
  	if(mo != null)
  		form.setMo(mo);
  	String operator = root.attributeValue("operator");
  	if(operator != null)
  		form.setOperator(operator);
  	String modealtype = root.attributeValue("modealtype");
  	if(modealtype != null)
  		form.setModealtype(modealtype);
  	
  	String implservice_name = root.attributeValue("implservice_name");
  	if(implservice_name != null)
  		form.setImplservice_name(implservice_name);
  	String implservice_querymethod = root.attributeValue("implservice_querymethod");
  	if(implservice_querymethod != null)
  		form.setImplservice_querymethod(implservice_querymethod);
  	String conditionname = root.attributeValue("conditionname");
  	if(conditionname != null)
  		form.setConditionname(conditionname);
  	String parametersname = root.attributeValue("parametersname");
  	if(parametersname != null)
  		form.setParametersname(parametersname);
  	
  	String[] cols = null;
  	
  	String colsString = root.attributeValue("cols");
  	if(colsString != null)
  		cols = colsString.split(";");
  	
  	form.initForm(request, cols);
  	
  	return form;
  }
  
  /**
   * Reads the body with readLine, at most 8 KB per call. The first chunk must start with
   * "<FormInfo", and chunks are appended until one starts with "</FormInfo>". Text is decoded and
   * re-encoded with the default charset. If the stream ends first or the opening tag is missing,
   * an exception is thrown. Anything after the closing line is left unread.
   */
  private static InputStream getFormInfoFromInputStream(HttpServletRequest request) throws Exception
  {
  	
  	ServletInputStream aReader = request.getInputStream();
  	byte[] buffer = new byte[8*1024];
  	int result = aReader.readLine(buffer, 0, buffer.length);
  	// 提前结束
  	if(result<=0)
  	{
  		String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.head_tag_error",new String[]{"<FormInfo"});  
  		
  		throw new Exception(msg);
  	}
  	
  	String str = new String(buffer,0,result,CharsetFactory.getDefaultCharset());
  	if(str != null && str.startsWith("<FormInfo"))
  	{
  		StringBuilder sb = new StringBuilder(str);
  		while(true)
  	  {
  	  	result = aReader.readLine(buffer, 0, buffer.length);
  	  	// 未读到结束标志
  	  	if(result<=0)
  	  	{
  	  		String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.end_tag_error",new String[]{"</FormInfo>"});  
  	      throw new Exception(msg);
  	    }
  	  	
  	  	str = new String(buffer,0,result,CharsetFactory.getDefaultCharset());
  	  	sb.append(str);
  	  	if(str.startsWith("</FormInfo>"))
  	  	{
  	  		break;
  	  	}
  	  }
  	  ByteArrayInputStream in = new ByteArrayInputStream(sb.toString().getBytes(CharsetFactory.getDefaultCharset()));
  	  return in;
  	}
  	else
  	{
  		String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.head_tag_error",new String[]{"<FormInfo"});  
  		
  		throw new Exception(msg);
  	}
  }
  
  private String getSetType(String setname)
  {
      if (setname.startsWith("$"))
      {
          return "AUTOSET";
      }
      else
      {
          return "SET";
      }
  }

	public void setSetType(String setType) {
		this.setType = setType;
	}

	public String getSetType() {
		return setType;
	}
}

/*
 * Renders one record of a field-type set as a web form: it writes an XML header describing the
 * form and emits one HTML span for each field. initData loads the record into dcInterface and sets
 * rowSts to "O" when a row is present or "NN" when none is. getFormHeadXml writes metadata,
 * primary-key values, status, column lists and event handlers. getHtmlStr and buildDBFormJs route
 * each field through buildDBFormField, which works out the value and display text, applies the
 * editable and visible rules, and hands the element to DBFormElementFactory. The header lists only
 * the columns gathered in cols so far, and its returned list-source map feeds
 * getListDataSourceName; until it runs, that map is empty.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.bo.DataStoreImpl;
import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBFormInterface;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.listdatasource.CashedObject;
import com.ai.appframe2.listdatasource.CashedObjectFactory;
import com.ai.appframe2.set.EditType;
import com.ai.appframe2.set.FieldTypeDB;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.set.GenFieldTypeSetImpl;
import com.ai.appframe2.set.ListDataSourceField;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.Writer;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ecs.html.Span;

/**
 * 前台界面的生成类，主要根据FieldTypeDB中各字段的编辑类型生成相应的html代码。
 */
public class DBFormBuilder
{
  /**
   * Field metadata for the form; every field, primary-key and alias lookup in this class goes
   * through it.
   */
  protected FieldTypeSetDB fieldTypeSetDB = null;
  protected boolean isFormEditable = true;
  /**
   * The current row; null when no data was given, in which case rowSts is "NN".
   */
  protected AIDataBase dcInterface = null;
  /**
   * Kept only when the data came from a ResultSet; clearData resets it to null.
   */
  protected ResultSet resultSet = null;
  /**
   * Starts as DATA_CONTAINER_DS and becomes RESULT_SET_DS only when a one-row ResultSet is loaded.
   */
  protected int dataSourceType = DATA_CONTAINER_DS;
  protected String setName = "";
  /**
   * When "AUTOSET" (case ignored), getGenFieldTypeSet builds an auto set from fieldTypeSetDB; any
   * other value looks the set up by setName.
   */
  protected String setType = "SET";
  protected String formId = null;
  /**
   * Row status written into the ROWSTS element and passed to every field element; setSts can
   * override it.
   */
  protected String rowSts = "O";
  /**
   * Created lazily by getGenFieldTypeSet and dropped by clearData, which forces a fresh lookup on
   * the next call.
   */
  protected GenFieldTypeSet genFieldSet = null;
  /**
   * Upper-cased field names in the order they were first rendered; getHtmlStr skips duplicates,
   * but addCols does not.
   */
  protected ArrayList cols = new ArrayList();

  // 需要显示的字段列表
  protected List showColArray = new ArrayList();
  
  // 可修改字段
  protected List canModifyColArray = new ArrayList();
  
  //显示的处理方式，现在有hidden、mask和no三种
  protected String moDealType = null;
  
  /**
   * Replaced wholesale by the map that getFormHeadXml gets back from getHeaderString, and read
   * through getListDataSourceName with upper-cased field names.
   */
  protected HashMap listDataSourceNameMap = new HashMap();
  protected static transient Log log = LogFactory.getLog(DBFormBuilder.class);
  /**
   * When true, getDisValue keeps the raw id if the list data source has no text for it; when false
   * it shows an empty string instead.
   */
  private static boolean isFillIdWhileNotInDS=true;
  
  //标记是否为DataContainer的数据源
  public static final int DATA_CONTAINER_DS = 1;

  //标记是否为ResultSet的数据源
  public static final int RESULT_SET_DS = 2;
  
  static{
    // Boolean.valueOf yields true only for "true" in any case, so a null or other value turns the
    // flag off; only an exception leaves the default true.
    try{
      String strtemp=AIConfigManager.getConfigItem("DBGrid_FillIdWhileNotInDS");
      isFillIdWhileNotInDS=Boolean.valueOf(strtemp).booleanValue();
    }catch(Exception ex){
      // 读取配置出错时保持默认值true
      ex.printStackTrace();
    }
  }

  /**
   * The field-type set is looked up through FieldTypeSetDBFactory by setName, and setType stays
   * "SET".
   */
  public DBFormBuilder(String pFormId, String setName, boolean isEditable,FieldTypeSetDB pFieldTypeSetDB) throws Exception
  {
    this.formId = pFormId;
    this.setName = setName;
    this.isFormEditable = isEditable;
    this.fieldTypeSetDB=FieldTypeSetDBFactory.getFieldTypeSet(this.setName,true);
  }

  /**
   * Form id, editability and set type come from the form interface; the set name is the set's full
   * name.
   */
  public DBFormBuilder(DBFormInterface pDBFormInterface, FieldTypeSetDB pFieldTypeSetDB) throws Exception
  {
    this.formId = pDBFormInterface.getFormid();
    this.setName = pFieldTypeSetDB.getFullName();
    this.isFormEditable = pDBFormInterface.isFormEditable();
    this.fieldTypeSetDB=pFieldTypeSetDB;
    this.setType=pDBFormInterface.getSetType();
  }

  /**
   * Uses the set's short name from getName, unlike the full name used by the interface
   * constructor; setType stays "SET".
   */
  public DBFormBuilder(String formId, boolean isFormEditable,FieldTypeSetDB pFieldTypeSetDB) throws Exception
  {
    this.formId = formId;
    this.isFormEditable = isFormEditable;
    this.setName = pFieldTypeSetDB.getName();
    this.fieldTypeSetDB=pFieldTypeSetDB;
  }

  /**
   * 初始化数据接口
   * @param pData
   * @throws Exception
   */
  public void initData(Object pData) throws Exception
  {
    // An AIDataBase[], a single AIDataBase and a ResultSet each go to their own overload; any
    // other non-null type raises AIException.
    if (pData != null)
    {
      // 判断接收到的pData是一个AIDataBase[]，或是AIDataBase，或是ResultSet
      if (pData instanceof AIDataBase[])
      {
        initData((AIDataBase[]) pData);
      }
      else if (pData instanceof AIDataBase)
      {
        initData((AIDataBase) pData);
      }
      else if (pData instanceof ResultSet)
      {
        initData((ResultSet) pData);
      }
      else
      {
        throw new AIException("the DataType of Data is not support!");
      }
    }
    else
    {
      // No data means no row: the status becomes "NN" and dataSourceType keeps its previous value.
      rowSts = "NN";
      dcInterface = null;
    }
  }

  /**
   * 接收一个AIDataBase
   * @param pData
   * @throws Exception
   */
  private void initData(AIDataBase pData) throws Exception
  {
    if (pData == null)
    {
      rowSts = "NN";
      dcInterface = null;
    }
    else
    {
      rowSts = "O";
      dataSourceType = DBFormBuilder.DATA_CONTAINER_DS;
      dcInterface = pData;
    }
  }

  /**
   * 接收一个AIDataBase[]
   * @param pData
   * @throws Exception
   */
  private void initData(AIDataBase[] pData) throws Exception
  {
    // An empty array means no row, one element becomes the current row, and two or more raise an
    // error after logging.
    if (pData.length == 0)
    {
      rowSts = "NN";
      dcInterface = null;
    }
    else
    // 长度大于1时报错
    if (pData.length == 1)
    {
      rowSts = "O";
      dataSourceType = DBFormBuilder.DATA_CONTAINER_DS;
      dcInterface = pData[0];
    }
    else
    {
      log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormBuilder.get_data_error",new String[]{"dcinterface"}));
      throw new AIException("AIDBFormTag->doStartTag: Get DataContainer length > 1");
    }
  }

  /**
   * 接收一个ResultSet
   * @param rs
   * @throws Exception
   */
  private void initData(ResultSet rs) throws Exception
  {
    // first() moves the cursor to row one, which needs a scrollable ResultSet, and isLast() then
    // proves there is exactly one row. For example, zero rows give "NN", one row gives "O", and
    // two rows throw.
    if (rs.first())
    {
      if (rs.isLast())
      {
        // The single row is copied into a new DataContainer, so later reads go through dcInterface
        // exactly as they do for a container source.
        dcInterface = new DataContainer();
        new DataStoreImpl().fillDataContainerFromBoClass(rs, (DataContainerInterface) dcInterface, null, true);
        dataSourceType = RESULT_SET_DS;
        resultSet = rs;
        rowSts = "O";
      }
      else
      {
        log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormBuilder.get_data_error",new String[]{"resultset"}));
        throw new AIException(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBFormBuilder.get_data_error",new String[]{"resultset"}));
      }
    }
    else
    {
      dcInterface = null;
      rowSts = "NN";
    }
  }

  public String[] getCols()
  {
    // Returns a new array each call; changing it does not touch cols.
    return (String[]) cols.toArray(new String[0]);
  }
  /**
   * 增加初始的字段列表
   * @param colName
   */
  public void addCols(String colName)
  {
    // Null names are ignored, and a name already present is added again.
    if (colName != null)
    	cols.add(colName);
  }

  /**
   * 获得主键字段名称
   * @return primarykey array
   */
  public String[] getPkFieldName()
  {
    // Names come back in the order the set reports its primary-key fields; null is returned when
    // the set has none.
    FieldTypeDB[] pkField = fieldTypeSetDB.getPkField();
    StringBuilder str=new StringBuilder();
    if (pkField != null && pkField.length > 0)
    {
      String[] reStrArray=new String[pkField.length];
      for(int i=0;i<pkField.length;i++)
      {  
    	  reStrArray[i]=pkField[i].getName();
      }  
      return reStrArray;
    }
    
    return null;
  }

  /**
   * 取得主健的值
   * @param pkFieldName 主键字段名
   * @return 主键值
   */
  public String getPkVal(String pkFieldName) throws Exception
  {
    // Returns "" unless the field maps to a BO attribute, a row is loaded and the factory yields a
    // non-null value; the raw attribute is then formatted for the field's type and passed through
    // Util.checkAndTransStr.
    String boAttrName = fieldTypeSetDB.getBOAttr(pkFieldName);
    FieldTypeDB pFieldTypeDB = fieldTypeSetDB.getField(pkFieldName);
    if (boAttrName != null && dcInterface != null && DBFormElementFactory.getFormElementValue(pFieldTypeDB, dcInterface) != null)
    	return Util.checkAndTransStr(GenFieldTypeSetImpl.transFieldTypeValueToString(dcInterface.get(boAttrName), pFieldTypeDB));
    return "";
  }

  /**
   * 取得默认主健的值
   * 如果有多个主键,只取第一个主键的值
   * @return String 值
   */
  public String getDefaultPkVal() throws Exception
  {
    String[] pkFields = getPkFieldName();
    if (pkFields != null && pkFields.length > 0)
    {
      // Only the first primary key is used, upper-cased before the lookup; with no primary key the
      // result is "".
      return getPkVal(pkFields[0].toUpperCase());
    }
    return "";
  }
  
  /**
   * 从writer中生成头部xml串
   * @param writer
   * @throws Exception
   */
  public void getFormHeadXml(Writer writer, long seqId, DBFormInterface pFormInterface) throws Exception{
	  
	  
	  //<xml id="FormXml_FormRowSet" >
	  //	<ROOTINFO setname="TESTSC" setfname="用户表" seqid="">
	  //		<HEAD>
	  //			<FIELD COLNAME="USER_ID" ALIAS="用户ID" .../>
	  //			<FIELD COLNAME="USER_NAME" ALIAS="用户名称"/>
	  //		</HEAD>
	  //		<PKVALLIST>
	  //				<PK NAME="USER_ID" >1221</PK>
	  //				<PK NAME="USER_NAME">test</PK>
	  //		</PKVALLIST>
	  //		<ROWSTS>O</ROWSTS>
	  //		<EDITABLE>true</EDITABLE>
	  //		<CONDITIONNAME>...</CONDITIONNAME>
	  //		<EVENTLIST>
	  //			<EVENT NAME="ONVALCHANGE">ONVALCHANGE_一句事件语句</EVENT>
	  //			<EVENT NAME="ONDBLINK">ONDBLINK_一句事件语句</EVENT>
	  //			<EVENT NAME="ONFOCUSIN">ONFOCUSIN_一句事件语句</EVENT>
	  //			<EVENT NAME="ONFOCUSOUT">ONFOCUSOUT_一句事件语句</EVENT>
	  //			<EVENT NAME="ONKEYPRESS">ONKEYPRESS_一句事件语句</EVENT>
	  //			<EVENT NAME="ONKEYDOWN">ONKEYDOWN_一句事件语句</EVENT>
	  //			<EVENT NAME="ONBEFOREPASTE">ONBEFOREPASTE_一句事件语句</EVENT>
	  //		</EVENTLIST>
	  //	</ROOTINFO>
	  //</xml>
	  writer.write("<xml id=\"FormXml_");
	  writer.write(formId);
	  writer.write("\">\n");
	  //			<ROOTINFO setname="SE_ADSADS" setfname="用户3333" seqid="">
	  writer.write("<ROOTINFO");
	  writer.write(" seqid=\""+seqId+"\"");
	  // The set name and alias are written as they come from fieldTypeSetDB; the alias attribute's
	  // closing quote follows on the next line.
	  writer.write(" setname=\""+fieldTypeSetDB.getName()+"\"");
	  writer.write(" setfname=\""+fieldTypeSetDB.getAlias());
	  writer.write("\">\n");
	  //<HEAD>
	  //<FIELD COLNAME="BST1_NAME" ALIAS="b属性交易类别1名称" NULLABLE="1" DEFAULTVALUE="12312" VDRULESEXPSTR="数值范围(10:100)" 
	  //DATATYPE="String" LENGTH="" PRECISION="" ISDATAFILLER="フぉ" EDITTYPE="DBEdit" UNIT="年" READONLY="0" />				
	  listDataSourceNameMap=getGenFieldTypeSet().getHeaderString(writer, getCols());
	  //<PKVALLIST>
	  //	<PK NAME="USER_ID" >1221</PK>
	  //	<PK NAME="USER_NAME">test</PK>
	  //</PKVALLIST>
	  if (fieldTypeSetDB.getPkField() != null) {
		  writer.write("<PKVALLIST>");
		  FieldTypeDB[] pkField = fieldTypeSetDB.getPkField();
		  for (int i = 0; i < pkField.length; i++) {
			// Each PK element opens with a space after its tag; the value follows only when a row
			// is loaded and the factory returns a non-null value, otherwise the element stays
			// empty.
			writer.write("<PK NAME='" + pkField[i].getName() + "'> ");
			if (dcInterface != null) {
				String val = DBFormElementFactory.getFormElementValue(pkField[i], dcInterface);
				if (val != null) {
					writer.write(Util.checkAndTransStr(val));					
				}
			} else {
				writer.write("");
			}
			writer.write("</PK>");
		}
		writer.write("</PKVALLIST>");
	}	
	//<ROWSTS>O</ROWSTS>
	writer.write("<ROWSTS>");
	// Writes the current rowSts, for example "O" after a row was loaded or "NN" when none was.
	writer.write(getSts());	
	writer.write("</ROWSTS>");	
	
	//<EDITABLE>true</EDITABLE>	
	writer.write("<EDITABLE>"); 
	// Editability here comes from the form interface argument, not from this builder's
	// isFormEditable field.
	writer.write((new Boolean(pFormInterface.isFormEditable())).toString());
  writer.write("</EDITABLE>"); 
  
  //<CONDITIONNAME>
  if(pFormInterface.getConditionname()!=null
      &&!StringUtils.isBlank(pFormInterface.getConditionname())){
    // The condition name is written only when it is not blank.
    writer.write("<CONDITIONNAME>");
    writer.write(pFormInterface.getConditionname());
    writer.write("</CONDITIONNAME>");
  }
	
	
	//canModifyField
	writer.write("<CAN_MODIFY_COL>"); 
	// Each name is followed by a comma, so the list [A, B] is written as "A,B,"; an empty list
	// leaves the element empty.
	if (canModifyColArray.size() > 0) {
		for (int i = 0; i < canModifyColArray.size(); i++) {
			writer.write((String)canModifyColArray.get(i));
			writer.write(",");
		}			
	}	
	writer.write("</CAN_MODIFY_COL>");
	
	//showField
	writer.write("<SHOW_COL>"); 
	// Same comma-terminated format as CAN_MODIFY_COL, with the displayed-field list.
	if (showColArray.size() > 0) {
		for (int i = 0; i < showColArray.size(); i++) {
			writer.write((String)showColArray.get(i));
			writer.write(",");
		}			
	}	
	writer.write("</SHOW_COL>");
	
	//	<EVENTLIST>
	//			<EVENT NAME="ONVALCHANGE">ONVALCHANGE_一句事件语句</EVENT>
	//			<EVENT NAME="ONDBLINK">ONDBLINK_一句事件语句</EVENT>
	//			<EVENT NAME="ONFOCUSIN">ONFOCUSIN_一句事件语句</EVENT>
	//			<EVENT NAME="ONFOCUSOUT">ONFOCUSOUT_一句事件语句</EVENT>
	//			<EVENT NAME="ONKEYPRESS">ONKEYPRESS_一句事件语句</EVENT>
	//			<EVENT NAME="ONKEYDOWN">ONKEYDOWN_一句事件语句</EVENT>
	//			<EVENT NAME="ONBEFOREPASTE">ONBEFOREPASTE_一句事件语句</EVENT>
	//	</EVENTLIST>
	
	writer.write("<EVENTLIST>");
	// Each event is written only when its handler is non-blank after trimming, always in this
	// fixed order.
	if (pFormInterface.getOnvalchange() != null && !pFormInterface.getOnvalchange().trim().equals("")) {
		writer.write("<EVENT NAME='ONVALCHANGE'>");
		writer.write(pFormInterface.getOnvalchange());
		writer.write("</EVENT>");
	}
	if (pFormInterface.getOndblink() != null && !pFormInterface.getOndblink().trim().equals("")) {
		writer.write("<EVENT NAME='ONDBLINK'>");
		writer.write(pFormInterface.getOndblink());
		writer.write("</EVENT>");
		
		
	}
	if (pFormInterface.getOnfocusin() != null && !pFormInterface.getOnfocusin().trim().equals("")) {
		writer.write("<EVENT NAME='ONFOCUSIN'>");
		writer.write(pFormInterface.getOnfocusin());
		writer.write("</EVENT>");
	}
	if (pFormInterface.getOnfocusout() != null && !pFormInterface.getOnfocusout().trim().equals("")) {
		writer.write("<EVENT NAME='ONFOCUSOUT'>");
		writer.write(pFormInterface.getOnfocusout());
		writer.write("</EVENT>");
	}
	if (pFormInterface.getOnkeypress() != null && !pFormInterface.getOnkeypress().trim().equals("")) {
		writer.write("<EVENT NAME='ONKEYPRESS'>");
		writer.write(pFormInterface.getOnkeypress());
		writer.write("</EVENT>");
	}
	if (pFormInterface.getOnkeydown() != null && !pFormInterface.getOnkeydown().trim().equals("")) {
		writer.write("<EVENT NAME='ONKEYDOWN'>");
		writer.write(pFormInterface.getOnkeydown());
		writer.write("</EVENT>");
	}
	if (pFormInterface.getOnbeforepaste() != null && !pFormInterface.getOnbeforepaste().trim().equals("")) {
		writer.write("<EVENT NAME='ONBEFOREPASTE'>");
		writer.write(pFormInterface.getOnbeforepaste());
		writer.write("</EVENT>");
	}
  writer.write("</EVENTLIST>");
	writer.write("</ROOTINFO>");
	writer.write("</xml>");
  }


  /**
   * 获得一个字段的html代码
   * @param pFieldName 字段名称
   * @param pWidth 字段宽度
   * @param pHeight 字段高度
   * @param isEditable 字段是否可编辑
   * @param isVisible 字段是否可见
   * @throws Exception
   */
  public void getHtmlStr(Writer writer, String pFieldName, String pWidth, String pHeight, boolean isEditable, boolean isVisible) throws Exception
  {
    // The name is upper-cased and recorded in cols before the metadata check, so an unknown field
    // still appears in cols but renders nothing.
    pFieldName = pFieldName.toUpperCase();
    if(!cols.contains(pFieldName))
    {
      cols.add(pFieldName);
    }
    FieldTypeDB fieldTypeDB = fieldTypeSetDB.getField(pFieldName);
    if (fieldTypeDB != null)
    {
      // A fresh DBFormField carries this call's size, editable and visible settings into
      // buildDBFormJs.
      DBFormFieldInterface formInterface = getNewDBFormField();
      formInterface.setFieldName(pFieldName);
      formInterface.setWidth(pWidth);
      formInterface.setHeight(pHeight);
      formInterface.setEditable(isEditable);
      formInterface.setVisible(isVisible);
      buildDBFormJs(writer, fieldTypeDB, formInterface);
    }
  }

  
  /**
   * 获得一个字段的html代码
   * @param pField
   * @throws Exception
   */
  public void getHtmlStr(Writer writer,DBFormFieldInterface pField) throws Exception
  {
	// Only the local copy is upper-cased; pField keeps its original case, and buildDBFormField
	// compares that name against canModifyColArray and showColArray.
	String fieldName = pField.getFieldName().toUpperCase();
	if(!cols.contains(fieldName))
	{
	  cols.add(fieldName);
	}
	FieldTypeDB fieldTypeDB = fieldTypeSetDB.getField(fieldName);
	if (fieldTypeDB!= null)
	{
	  buildDBFormJs(writer, fieldTypeDB, pField);
	}
  }

  /**
   * 取得某个字段显示值
   * 主要是对下接口进行转换
   * @param pFieldTypeDB FieldTypeDB
   * @param sIDValue ID值
   * @return sDisValue String
   * @throws Exception
   */
  public String getDisValue(FieldTypeDB pFieldTypeDB, String sIDValue) throws Exception{
	// The id value is returned unchanged unless one of the rules below replaces it.
	String sDisValue = sIDValue;   
    // In mask mode, a field missing from a non-empty show list is displayed as "***" whatever its
    // value.
    if (showColArray.size() > 0 && "mask".equals(moDealType)
			&& !showColArray.contains(pFieldTypeDB.getName())) {
    	sDisValue = "***";
	} else {
	    EditType editType = pFieldTypeDB.getDefaultEditType();
	    if (editType.getName().equalsIgnoreCase("DBFile")) {
	        if (sDisValue == null)
	          return sDisValue;
	        //如果是DBFile的列表项需要把该项的val去掉括号和括号的内容部分
	        int index1 = sDisValue.lastIndexOf("(");
	        int index2 = sDisValue.lastIndexOf(")");
	        if(index1>0 && index2>0 && index2>index1)
	          sDisValue = sDisValue.substring(0, index1)+ sDisValue.substring(index2+1, sDisValue.length());
	        return sDisValue ; 
	      }
	      // Only these edit types (case ignored) look up display text; every other type shows the
	      // id value as is.
	      if (editType.getName().equalsIgnoreCase("DBListBox")
	          || editType.getName().equalsIgnoreCase("DBLable")
	          || editType.getName().equalsIgnoreCase("DBSpan")
	          || editType.getName().equalsIgnoreCase("DBOpenWin")
	          || editType.getName().equalsIgnoreCase("DBEdit"))
	      {
	        // The BO attribute name falls back to the field name when it is blank.
	        String tmpBOAttrName = pFieldTypeDB.getBOAttrName();
	        if (tmpBOAttrName == null || tmpBOAttrName.trim().equals(""))
	          tmpBOAttrName = pFieldTypeDB.getName();
	        // Without a loaded row there is nothing to look up, so the id value is returned.
	        if(dcInterface==null)
	    		  return sDisValue; 
	    	  CashedObject tmpListDataSource = null;
	        //如果选择的数据来源是列表，就取出这个列表数据
	        if(pFieldTypeDB.getListDataSource() != null 
	            && pFieldTypeDB.getListDataSource().getType()==0)
	        {
	          //从gensets中获取，如果没有，就重新加入
	          GenFieldTypeSetImpl genFieldSet = (GenFieldTypeSetImpl)getGenFieldTypeSet();
	          ListDataSourceField list = null;
	          //如果已经初始化了gensets
	          if(genFieldSet.m_Field_Ds!=null && !genFieldSet.m_Field_Ds.isEmpty()
	              && genFieldSet.m_Field_Ds.get(pFieldTypeDB.getName())!=null)
	          {
	            //从gensets中取值
	            list = (ListDataSourceField)(((GenFieldTypeSetImpl)getGenFieldTypeSet()).m_Field_Ds.get(pFieldTypeDB.getName()));
	          }
	          else
	          {
	            //如果没有gensets数据，就重新设置
	            String strLsName=pFieldTypeDB.getListDataSource().getName();
	            if(StringUtils.isNotBlank(strLsName)){
	                genFieldSet.fSetHeader.add(pFieldTypeDB.getListDataSource(),pFieldTypeDB.getName(),genFieldSet.m_Field_Ds);
	                list = (ListDataSourceField)genFieldSet.m_Field_Ds.get(pFieldTypeDB.getName());
	                list.toString();
	            }
	            
	          }
	          //如果设置成功就赋值
	          if(list!=null && !(list.m_object instanceof  CashedObjectFactory.SelfCashRowSet ))
	          {
	        	  tmpListDataSource = list.m_object;	        	  	        	  
	          }
	        }
	       
	        // A display attribute takes precedence over the list source. getDispalyAttr is tried
	        // first, then the attribute itself; a non-null result is converted using the field's
	        // data type name, and a null result keeps the id value.
	        if(pFieldTypeDB.getBODisplayAttrName()!=null && !pFieldTypeDB.getBODisplayAttrName().trim().equals(""))
	        {
	        	//先按显示属性取值，取不到再直接按显示属性名取值
	        	Object aDisObj =null;
	        	aDisObj = dcInterface.getDispalyAttr(tmpBOAttrName,pFieldTypeDB.getBODisplayAttrName());
	        	if(aDisObj==null)
	        		aDisObj = dcInterface.get(pFieldTypeDB.getBODisplayAttrName());
	        	if(aDisObj!=null)
	        	{
	        		sDisValue  = DataType.transferToString(aDisObj, pFieldTypeDB.getDataType().getName());
	        	}
	        }
	        else if( tmpListDataSource!=null  
	                 && !StringUtils.isBlank(sIDValue))
	        {
	          // The list maps the id to its text. If the list lacks id "3", the result is "3" when
	          // isFillIdWhileNotInDS is true and "" when it is false.
	          Object obj = tmpListDataSource.getTextById(sIDValue);
	          if(obj!=null)
	            sDisValue = obj.toString();
	          else{
	                if(!isFillIdWhileNotInDS){
	                    sDisValue= "";
	                }
	            }
	        }
	      }          
 }    
      return sDisValue;
  }

  /**
   * 取得某个字段显示值
   * @param pFieldName
   * @return String
   * @throws Exception
   */
  public String getDisValue(String pFieldName, String sIDValue) throws Exception
  {
    FieldTypeDB fieldTypeDB = fieldTypeSetDB.getField(pFieldName);
    return getDisValue(fieldTypeDB, sIDValue);
  }

  /**
   * 取得一个字段的全id，DOM树引用节点用的id
   * @param fieldName
   * @return
   */
  private String getUIId(String fieldName)
  {
    // Joins the prefix, form id and field name with underscores; formId "F1" and field "NAME" give
    // "FormRowSet_F1_NAME".
    return ("FormRowSet" + "_" + formId + "_" + fieldName);
  }

  public String getSts()
  {
    return rowSts;
  }

  public void setSts(String Sts)
  {
    // The new status is what the header's ROWSTS element and every later field element receive.
    rowSts = Sts;
  }

  /**
   * 取得一个字段的值
   * @param pFieldTypeDB
   * @return
   * @throws Exception
   */
  public String getFieldVal(FieldTypeDB pFieldTypeDB) throws Exception
  {
    return DBFormElementFactory.getFormElementValue(pFieldTypeDB, dcInterface);
  }

  /**
   * 取得一个字段的值
   * @param pFieldName
   * @return
   * @throws Exception
   */
  public String getFieldVal(String pFieldName) throws Exception
  {
    FieldTypeDB fieldTypeDB = fieldTypeSetDB.getField(pFieldName);
    return DBFormElementFactory.getFormElementValue(fieldTypeDB, dcInterface);
  }

  /**
   * Renders one field to a string; the writer overloads below output the same span straight to a
   * Writer.
   */
  public String buildDBFormJs(FieldTypeDB pFieldTypeDB, DBFormFieldInterface pFormField) throws Exception
  {
    Span outSpan = buildDBFormField(pFieldTypeDB, pFormField);
    return outSpan.toString();
  }

  public String buildDBFormJs(FieldTypeDB pFieldTypeDB, String pWidth, String pHeight, boolean isEditable, boolean isVisible) throws Exception
  {
    // Builds a fresh DBFormField with no field name set and only the given size and flags.
    DBFormFieldInterface formField = getNewDBFormField();
    formField.setWidth(pWidth);
    formField.setHeight(pHeight);
    formField.setEditable(isEditable);
    formField.setVisible(isVisible);
    Span outSpan = buildDBFormField(pFieldTypeDB, formField);
    return outSpan.toString();
  }

  public void buildDBFormJs(Writer pWriter, FieldTypeDB pFieldTypeDB, String pWidth, String pHeight, boolean isEditable, boolean isVisible) throws Exception
  {
    DBFormFieldInterface formField = getNewDBFormField();
    formField.setWidth(pWidth);
    formField.setHeight(pHeight);
    formField.setEditable(isEditable);
    formField.setVisible(isVisible);
    Span outSpan = buildDBFormField(pFieldTypeDB, formField);
    outSpan.output(pWriter);
  }

  public void buildDBFormJs(Writer pWriter, FieldTypeDB pFieldTypeDB, DBFormFieldInterface pFormField) throws Exception
  {
    Span outSpan = buildDBFormField(pFieldTypeDB, pFormField);
    outSpan.output(pWriter);
  }
  
  private Span buildDBFormField(FieldTypeDB pFieldTypeDB, DBFormFieldInterface pFormField) throws Exception
  {
    // Every field rendered in one pass shares the same row status.
    String sts = getSts();
    String disValue = null;
    String val = DBFormElementFactory.getFormElementValue(pFieldTypeDB, dcInterface);
    
    //设置列表源名称在前面
    pFormField.setListDataSourceName(getListDataSourceName(pFieldTypeDB.getName()));

    // 类型为DBHtml时显示值不做转换，其他类型对显示值和值进行转换
    String editTypeName = pFormField.getColEditType();
    // An edit type set on the form field overrides the field's default edit type.
    if ( editTypeName == null || editTypeName.equals("") ) {
    	editTypeName = pFieldTypeDB.getDefaultEditType().getName();
	}
    // DBHtml display text is passed through as is; for every other type both the display value and
    // the raw value go through Util.checkAndTransStr.
    if (editTypeName.equalsIgnoreCase("DBHtml")) {
        disValue = getDisValue(pFieldTypeDB, val);
    }else {
     disValue = Util.checkAndTransStr(getDisValue(pFieldTypeDB, val));
	 val = Util.checkAndTransStr(val);
	}
    
    // 如果外层禁止编辑，字段也不可以编辑
    if (isFormEditable && pFormField.isEditable()) {        
        pFormField.setEditable(true);            
    } else {
        pFormField.setEditable(false);
    }
    
    //被设定为只读的字段强制设定为不可编辑
    if (pFieldTypeDB.getAuthority().equals("R")) {
        pFormField.setEditable(false);
    }
    
    //如果可修改字段不为空,则非指定字段设定为只读
    if (canModifyColArray.size() > 0) {
    	if (canModifyColArray.contains(pFormField.getFieldName())) 
    		pFormField.setEditable(true);
		else 
			pFormField.setEditable(false);
	}
    
    // 显示组件的处理方式，有隐藏（hidden）、掩码（mask）和不输出（no）方式，如果为空表示不处理
    if (showColArray.size() > 0 && "mask".equals(moDealType)) {
    	if (!showColArray.contains(pFormField.getFieldName())) {
    		pFormField.setEditable(false);
    	}
	} else if (showColArray.size() > 0 && "hidden".equals(moDealType)) {
		// Hidden mode keeps an unlisted field in the page but makes it invisible and read-only.
		if (!showColArray.contains(pFormField.getFieldName())) {
			pFormField.setVisible(false);
			pFormField.setEditable(false);
		}
	} else if (showColArray.size() > 0 && "no".equals(moDealType)) {
		if (!showColArray.contains(pFormField.getFieldName())) {
			// In "no" mode an unlisted field renders as an empty span, so it produces no element
			// at all.
			return new Span();
		}
	}
    // Width and height are resolved through DBFormElementFactory using the edit type name plus a
    // "_WIDTH" or "_HEIGHT" suffix.
    String width = DBFormElementFactory.getFieldLength(editTypeName, pFormField.getWidth(), "_WIDTH");
    String height = DBFormElementFactory.getFieldLength(editTypeName, pFormField.getHeight(), "_HEIGHT");
    pFormField.setWidth(String.valueOf(width));
    pFormField.setHeight(String.valueOf(height));
    // A field marked not form-visible in the metadata stays hidden even when the caller asked for
    // it to be visible.
    if (!pFieldTypeDB.isFormVisible() || !pFormField.isVisible()) {
        pFormField.setVisible(false);
    }

    Span outSpan = DBFormElementFactory.getElementByType(formId, pFieldTypeDB, pFormField, sts, val, disValue, editTypeName);
    return outSpan;
  }

  public FieldTypeSetDB getFieldTypeSetDB()
  {
    return fieldTypeSetDB;
  }

  public static DBFormFieldInterface getNewDBFormField()
  {
    // Each call returns a new DBFormField, so callers never share field settings.
    return new DBFormField();
  }

  public void clearData()
  {
    // Empties the container's contents, including one built from a ResultSet, then drops the row,
    // the result set and the cached generated set. rowSts, cols and the field lists are left as
    // they are.
    if (dcInterface != null && dcInterface instanceof DataContainerInterface)
    {
      ((DataContainerInterface) dcInterface).clear();
    }
    dcInterface = null;
    resultSet = null;
    genFieldSet = null;
  }

  public boolean isFormEditable()
  {
    return isFormEditable;
  }
  
  /**
   * 设定可修改字段
   * @param pFieldNameList
   */
  public void setCanModifyField(List pFieldNameList) {
	  // Keeps the caller's list object itself, so later changes to that list affect rendering.
	  canModifyColArray = pFieldNameList;
  }
  
  /**
   * 设定要显示的字段
   * @param pFieldNameList
   */
  public void setShowField(List pFieldNameList) {
	  // Keeps the caller's list itself; a non-empty list is what turns on masking, hiding or
	  // omitting the fields it leaves out.
	  showColArray = pFieldNameList;
  }
  
  /** 
   * 取得显示的字段
   * @return
   */
  public List getShowField() {
	  return showColArray;
  }
  
  /**
   * 设置显示的处理方式，现在有hidden、mask和no三种
   * @param pDealType
   */
  public void setMoDealType(String pDealType) {
	  // Input is matched case-insensitively and stored in lower case; any other value, null
	  // included, becomes null and turns off the show-list handling.
	  if ("hidden".equalsIgnoreCase(pDealType)) {
		  moDealType = "hidden";		
	  } else if ("mask".equalsIgnoreCase(pDealType)) {
		  moDealType = "mask";
	  } else if ("no".equalsIgnoreCase(pDealType)) {
		  moDealType = "no";
	  } else {
		  moDealType = null;
	  }
  }
  
  
  /**
   * 获得显示处理方式
   * @return String
   */
  public String getMoDealType() {
	  return moDealType;
  }

  /**
   * 获得列表数据源名称
   * @param pFieldName
   * @return 
   */
  public String getListDataSourceName(String pFieldName)
  {
    // String.valueOf turns a null name into "null", so the lookup then uses the key "NULL".
    if(listDataSourceNameMap.containsKey(String.valueOf(pFieldName).toUpperCase()))
    {
      return (String)listDataSourceNameMap.get(String.valueOf(pFieldName).toUpperCase());
    }
    return null;
  }

  public GenFieldTypeSet getGenFieldTypeSet() throws AIException
  {
    // Loaded once and cached until clearData. An AUTOSET set is built from fieldTypeSetDB, and
    // when the factory returns null an AIException with a localized message is thrown.
    if (genFieldSet == null)
    {
      //自动生成的集合
      if(setType.equalsIgnoreCase("AUTOSET")){
        genFieldSet = SessionManager.getSetFactory().getGenFieldTypeAutoSet(setName, fieldTypeSetDB);
      }else{
        genFieldSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);
      }
      if (genFieldSet == null)
      {
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.set_not_found", new String[] { setName });
        throw new AIException(msg);
      }
    }
    return genFieldSet;
  }
}

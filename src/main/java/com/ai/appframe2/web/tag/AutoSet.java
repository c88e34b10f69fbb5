/*
 * Builds an in-memory field-type set definition and turns it into XML. Every add method passes its
 * values, with fixed defaults, to addOneField, which creates one Field and appends it to the
 * shared m_fields list in call order. toXmlString splits the dotted set name into a package and a
 * simple name, wraps the field list in a FieldTypeSet under a ROOTINFO and marshals it to a
 * string. getXmlInputStream encodes that string in the default charset. The static helpers build a
 * ListDataSource and its parameters, which can then be passed to addDBListBoxField or addOneField
 * for list-box fields.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.set.FieldTypeSetXml.DataType;
import com.ai.appframe2.set.FieldTypeSetXml.DefaultValue;
import com.ai.appframe2.set.FieldTypeSetXml.EditType;
import com.ai.appframe2.set.FieldTypeSetXml.Field;
import com.ai.appframe2.set.FieldTypeSetXml.FieldList;
import com.ai.appframe2.set.FieldTypeSetXml.FieldTypeSet;
import com.ai.appframe2.set.FieldTypeSetXml.ListDataSource;
import com.ai.appframe2.set.FieldTypeSetXml.ListParameter;
import com.ai.appframe2.set.FieldTypeSetXml.ROOTINFO;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AutoSet
{
    /**
     * Shared by every add call and marshalled by toXmlString; getFieldList hands out this same
     * instance, so a caller's changes show up in later XML.
     */
    private FieldList m_fields = new FieldList();
    /**
     * Dotted set name; toXmlString splits it at the last dot, and it must not be null when that
     * method runs.
     */
    private String m_name = null;
    private static transient Log log = LogFactory.getLog(AutoSet.class);

    public AutoSet(String name)
    {
        super();
        m_name = name;
    }

    /**
     * isDynamic becomes "Y" or "N", and the type is always set to "0".
     */
    public static ListDataSource createListDataSource(String lsName,boolean isDynamic,boolean hasNull,String nullID)
    {
        ListDataSource result = new ListDataSource();
        result.setLSName(lsName);
        if (isDynamic) result.setIsDynamic("Y");
        else result.setIsDynamic("N");
        
        // Unlike isDynamic, this flag is stored as the string "true" or "false".
        result.setHasNull(Boolean.toString(hasNull));
        result.setNullID(nullID);

        result.setType("0");

        return result;
    }

    /**
     * Appends one parameter to the given source, so listSource must not be null.
     */
    public static void addListDataSourceParameter(ListDataSource listSource,String pName,String pType,String pValue)
    {
        ListParameter p = new ListParameter();
        p.setLSPName(pName);
        p.setLSPType(pType);
        p.setLSPValue(pValue);
        listSource.addListParameter(p);
    }
    
    /**
     * Fields added here get a width of 100 and a height of 20. pParaVals becomes the field's link
     * op name only when it is not blank.
     */
    public void addDBOpenWinField(String name,String id,String title,String boAttrName,String displayAttrName,String dataType,int maxLength,int decimal,boolean canModify,boolean isPK,boolean isNull,
            String pDefaultVal,String pDefaultText,String pParaVals) throws Exception
    {
        addOneField(name,id,title,boAttrName,displayAttrName,dataType,maxLength,decimal,canModify,"DBOpenWin","","",isPK,isNull,null,pDefaultVal,pDefaultText,pParaVals,100,20);
    }
    /**
     * The one name is used as the field name, id and BO attribute, with an empty display attribute
     * and a String type of length 100.
     */
    public void addDBOpenWinField(String pName,String pTitle,boolean pCanModify,String pDefaultVal,String pDefaultText,String pParaVals) throws Exception
    {
        addOneField(pName,pName,pTitle,pName,"","String",100,0,pCanModify,"DBOpenWin","","",false,false,null,pDefaultVal,pDefaultText,pParaVals,100,20);
    }
    /**
     * The default value is also used as the default text.
     */
    public void addDBEditField(String pName,String pTitle,String pDataType,int pMaxLength,int pDecimal,boolean pCanModify,String pDefaultVal) throws Exception
    {
        addOneField(pName,pName,pTitle,pName,"",pDataType,pMaxLength,pDecimal,pCanModify,"DBEdit","","",false,false,null,pDefaultVal,pDefaultVal,"",100,20);
    }
    /**
     * Uses String type, length 100 and no decimals.
     */
    public void addDBEditFieldSimple(String pName,String pTitle,boolean isCanModify,String pDefaultValue ) throws Exception
    {
        addDBEditField(pName,pTitle,"String",100,0,isCanModify,pDefaultValue);
    }
    /**
     * Both pCheckVal and pUnCheckVal must be non-blank, or addOneField throws and no field is
     * added.
     */
    public void addDBCheckBoxField(String pName,String pTitle,boolean pCanModify,String pCheckVal,String pUnCheckVal,String pDefaultVal) throws Exception
    {
        addOneField(pName,pName,pTitle,pName,"","String",20,0,pCanModify,"DBCheckBox",pCheckVal,pUnCheckVal,false,false,null,pDefaultVal,pDefaultVal,"",100,20);
    }
    /**
     * Always read-only, because canModify is passed as false.
     */
    public void addDBSpanField(String pName,String pTitle,String pDefaultVal,String pDefaultText)throws Exception
    {
        addOneField(pName,pName,pTitle,pName,"","String",100,0,false,"DBSpan","","",false,false,null,pDefaultVal,pDefaultText,"",100,20);
    }
    /**
     * Always read-only; the default value doubles as the default text.
     */
    public void addDBHtmlField(String pName,String pTitle,String pDefaultVal)throws Exception
    {
        addOneField(pName,pName,pTitle,pName,"","String",100,0,false,"DBHtml","","",false,false,null,pDefaultVal,pDefaultVal,"",100,20);
    }

    /*
     * 增加一个传入listdatasource的方法，通过把listdatasource也传入,即可增加下拉框的描述
     */
    public void addDBListBoxField(String pName,String pTitle,boolean pCanModify,ListDataSource pListDataSource,String pDefaultVal,String pDefaultText) throws Exception
    {
        addOneField(pName,pName,pTitle,pName,"","String",100,0,pCanModify,"DBListBox","","",false,false,pListDataSource,pDefaultVal,pDefaultText,"",100,20);
    }
    /**
     * Same as addOneField with the width fixed at 100 and the height at 20.
     */
    public void addFieldPrivate(String name,String id, String title, String boAtrrName, String displayAttrName, String dataType, int maxLength,
            int decimal, boolean canModify, String editType, String checkVal, String unCheckVal,
            boolean isPK, boolean isNull,ListDataSource listDataSource,String pDefaultVal,String pDefaultText,String pOpenWinParaVal) throws Exception
    {
        addOneField(name,id,title,boAtrrName,displayAttrName,dataType,maxLength,decimal,canModify,editType,checkVal,unCheckVal,isPK,isNull,listDataSource,pDefaultVal,pDefaultText,pOpenWinParaVal,100,20);
    }
    /**
     * name, boAtrrName and displayAttrName are upper-cased, so none of them may be null. The
     * finished field is appended only after every check passes.
     */
    public void addOneField(String name,String id, String title, String boAtrrName, String displayAttrName, String dataType, int maxLength,
            int decimal, boolean canModify, String editType, String checkVal, String unCheckVal,
            boolean isPK, boolean isNull,ListDataSource listDataSource,String pDefaultVal,String pDefaultText,
            String pOpenWinParaVal,long pFieldWidth,long pFieldHeight) throws Exception
    {
        Field field = new Field();
        field.setNameText(name.toUpperCase());
        field.setIDText(id);
        field.setTitleText(title);
        // The sequence is the count before this field is added, so the first field gets "0" and
        // the second gets "1".
        field.setDisplaySeq(Integer.toString(m_fields.getFieldCount()));
        field.setBOAttrNameText(boAtrrName.toUpperCase());
        field.setBODisplayAttrNameText(displayAttrName.toUpperCase());
        // The data-type id is taken from the upper-cased name, not from id.
        field.setIDDataTypeText(name.toUpperCase());

        // The authority text is "U" when the field can be modified and "R" when it is read-only.
        if (canModify)
        {
            field.setAuthorityText("U");
        }
        else
        {
            field.setAuthorityText("R");
        }

        EditType editTypeObj = new EditType(editType);
        // Only DBCheckBox needs extra values. If either one is blank, the error is logged and
        // thrown before anything is appended.
        if (editTypeObj.getText().equals("DBCheckBox"))
        {
            if (StringUtils.isBlank(checkVal) || StringUtils.isBlank(unCheckVal))
            {
                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.AutoSet.edittype_error",new String[]{"DBCheckBox"}));
                throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.AutoSet.edittype_error",new String[]{"DBCheckBox"}));
            }

            editTypeObj.setCheckValue(checkVal);
            editTypeObj.setUnCheckValue(unCheckVal);
        }
        field.setEditType(editTypeObj);

        // Numbers are stored as strings; for example, maxLength 100 and decimal 0 become "100" and
        // "0".
        DataType tDataType = new DataType();
        tDataType.setText(dataType);
        tDataType.setMaxLength(Integer.toString(maxLength));
        tDataType.setDecimal(Integer.toString(decimal));

        field.setDataType(tDataType);

        if (isNull)
            field.setIsNullText("Y");
        else
            field.setIsNullText("N");
        if (isPK)
            field.setIsPkText("Y");
        else
            field.setIsPkText("N");

        field.setListDataSource(listDataSource);
        
        // A default is created only for a non-blank value, and its text is set only when that text
        // is also non-blank. A blank value with some text drops both.
        if (pDefaultVal!=null&&!pDefaultVal.trim().equals(""))
        {
            DefaultValue defaultValObj = new DefaultValue();
            defaultValObj.setID(pDefaultVal);
            if (pDefaultText!=null&&!pDefaultText.trim().equals(""))
            {
                defaultValObj.setText(pDefaultText);
            }
            field.setDefaultValue(defaultValObj);
        }
        if(pOpenWinParaVal!=null&&!pOpenWinParaVal.trim().equals("")){
            field.setLinkOpName(pOpenWinParaVal);
        }
        // The width is stored only when it is positive; for example, 100 becomes "100".
        if(pFieldWidth>0)field.setFieldWidth(pFieldWidth+"");
        m_fields.addField(field);
    }

    public void addField(String name,String id, String title, String boAttrName, String displayAttrName, String dataType, int maxLength,
            int decimal, boolean canModify, String editType, String checkVal, String unCheckVal,
            boolean isPK, boolean isNull, ListDataSource listDataSource,String pDefaultVal,String pDefaultText) throws Exception
    {
        addOneField(name,id,title,boAttrName,displayAttrName,dataType,maxLength,decimal,canModify,
            editType,checkVal,unCheckVal,isPK,isNull,listDataSource,pDefaultVal,pDefaultText,null,100,20);
    }

    /**
     * Minimal modifiable DBEdit field: name fills the id, BO attribute and display attribute, and
     * there is no default value.
     */
    public void addField(String name, String title, String dataType) throws Exception
    {
        addOneField(name,name,title,name,name,dataType,100,0,true,"DBEdit",null,null,false,false, null,"","","",100,20);
    }

    public InputStream getXmlInputStream() throws Exception
    {
        // Encodes with the same charset that toXmlString declares as the XML encoding.
        return new ByteArrayInputStream(toXmlString().getBytes(CharsetFactory.getDefaultCharset()));
    }

    public String toXmlString() throws Exception
    {
        StringWriter writer = new StringWriter();
        // The writer's buffer is taken before marshalling, so after root.marshal(writer) it holds
        // the XML output.
        StringBuffer buffer = writer.getBuffer();

        ROOTINFO root = new ROOTINFO();
        root._setEncoding(CharsetFactory.getDefaultCharset());

        FieldTypeSet fs = new FieldTypeSet();
        root.setFieldTypeSet(fs);

        String packageName = "";
        String name = m_name;
        // "a.b.Order" gives package "a.b" and name "Order". With no dot, or a dot only at index 0
        // as in ".Order", the package stays "" and the whole name is kept.
        int iIndex = m_name.lastIndexOf(".");
        if (iIndex > 0)
        {
            packageName = m_name.substring(0, iIndex);
            name = m_name.substring(iIndex + 1);
        }

        fs.setName(name);
        fs.setPackage(packageName);
        fs.setFieldList(m_fields);

        root.marshal(writer);
        return buffer.toString();
    }

    public String getName()
    {
        return m_name;
    }
    /**
     * Returns the live list, not a copy.
     */
    public FieldList getFieldList(){
    	return m_fields;
    }
}

/*
 * Declares the operations a UI list data source offers over its backing DataSet. It covers reading
 * and editing the set type, SQL, data source, BO name, condition, and the value, text and group
 * attributes. It also covers option entries and parameters, plus save, remove and the two execute
 * calls. The DataSet returned by getDataSet is the XML object model of the xml package, which
 * converts to and from an Element through marshal and unmarshal.
 */
package com.ai.appframe2.listdatasource;

import com.ai.appframe2.listdatasource.xml.DataSet;

import java.util.HashMap;

public interface UIDataSourceInterface
{ 
    /**
     * Interface fields are implicitly public static final, so these five type names are constants
     * shared by every implementing class.
     */
    final static String DS_TYPE_STATIC = "STATIC";
    final static String DS_TYPE_SQL = "SQLDATA";
    final static String DS_TYPE_BO = "BODATA";  
    final static String DS_TYPE_FUNCTION = "FUNCTION";  
    final static String DS_TYPE_SERVICE = "SERVICE";  
    
    public boolean HasChanged();
    
    public void setChangedFalg(boolean p);   
    
    public int getIndex();  
    
    public String getPackageName(); 
    
    public void setPackageName(String pkg); 
      
    public String getName();
    
    public void setName(String n);
    
    public String getDisplayType();
    
    public void setDisplayType(String p);
    
    public String getCacheFlag();
    
    public void setCacheFlag(String p);
    
    public DataSet getDataSet();
    
    public void addDataSet();
    
    public String getDataSetType();
    
    public void setDataSetType(String p);
    
    public String getSqlString();
    
    public void setSqlString(String sql);
    
    public void removeSqlString();
    
    public String getDataSource();
    
    public void setDataSource(String ds);
    
    public void removeDataSource();
    
    public String getBOName();
    
    public void setBOName(String bo);
    
    public void removeBOName(); 
    
    public void removeTextAttr(int index);
    
    public void removeAllTextAttr();    
    
	public String getCondition();
	
	public void setCondition(String con);
	
	public void removeCondition();	
	
    public String getValueAttr();
    
    public void setValueAttr(String att);
    
    public void removeValueAttr();
    
	public int getTextAttrLength();
	
	public String getTextAttr(int index);
	
	public boolean addTextAttr(String patt);
	
	public void setTextAttr(int idx, String patt);
	
	public String getGroupAttr();
	
	public void setGroupAttr(String patt);
	
	public void removeGroupAttr();
	
	public String getI18nRes();
	
	public void setI18nRes(String patt);
	
    public boolean addOptList();	
	
    public void removeOptList(int index);
    
    public void removeAllOptList();    
	
    public int getOptListLength();
    
    public boolean IsStatic();
    
    /**
     * Overloaded by argument type: a String argument selects this form and an int index the next
     * one; getOriginalOptListText below is split the same way.
     */
    public String getOptListText(String value);
    
    public String getOptListText(int index); 
    
    public void setOptListText(int index,String value); 
    
    public String getOptListValue(int index); 
    
    public void setOptListValue(int index,String value);     
    
    public String getOptListGroup(int index); 
    
    public void setOptListGroup(int index,String value);      
    
    public String getOriginalOptListText(String value);
        
    public String getOriginalOptListText(int index);    
  
    public int getParaCount();
    
    public boolean addPara();
    
    public void removePara(int index);
    
    public void removeAllPara();

    public String getParaName(int index); 
    
    public void setParaName(int index,String value); 
    
    public String getParaDataType(int index); 
    
    public void setParaDataType(int index,String value); 

    public String getParaRemark(int index); 
    
    public void setParaRemark(int index,String value); 
    
    public boolean save();
    
    public boolean remove();    
    
	public String getClassName();
	
	public void setClassName(String value);
	
	public String getFunctionName();
	
	public void setFunctionName(String value);
	
	public void removeClassFunctionName();
	
	/**
	 * Takes a raw HashMap and declares Exception, so every caller must catch or rethrow it;
	 * executeService below has the same shape.
	 */
	public Object executeFunction(HashMap p)throws Exception;
	
	/**
	 * Redeclaring toString adds no obligation, since every class already inherits one from Object.
	 */
	public String toString();

	public Object executeService(HashMap p)throws Exception; 
}

package com.ai.appframe2.listdatasource;

import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ListDataSourceFactory;
import com.ai.appframe2.common.ListDataSourceInterface;
import com.ai.appframe2.common.ListSourcePara;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.complex.center.CenterFactory;
import com.ai.appframe2.listdatasource.xml.DataSet;
import com.ai.appframe2.listdatasource.xml.UIDataSrc;
import com.ai.appframe2.util.ResourceLoader;
import com.ai.appframe2.util.SourceFileInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.File;
import java.io.Writer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.jdbc.rowset.CachedRowSet;

/**
 * Builds data source objects by name and renders their data as select markup. Both the data source
 * definitions and the loaded data are held in cache-manager maps named "DS" and "DS_OBJECT".
 */
public class UIDataSourceFactory implements ListDataSourceFactory{
    private static transient Log log = LogFactory.getLog(UIDataSourceFactory.class);
	private static UIDataSourceFactory m_factory = new UIDataSourceFactory();
	private final static String CACHE_NAME_DS="DS";
	private final static String CACHE_NAME_DS_OBJECT="DS_OBJECT";
	private Map m_listDataSourceList;
    private Map m_cachObject;
	
	/**
	 * Both maps are looked up by name from the session cache manager, so everything this class
	 * caches lives there rather than in fields of its own.
	 */
	public UIDataSourceFactory(){
		m_listDataSourceList=SessionManager.getCacheManager().getMap(CACHE_NAME_DS);
		m_cachObject=SessionManager.getCacheManager().getMap(CACHE_NAME_DS_OBJECT);
	}

	public static UIDataSourceFactory getInstance() {
		return m_factory;
	}

	/**
	 * Clears definitions and loaded data together, so the next request reloads the definition and
	 * re-runs its query.
	 */
	public void removeCacheList(){
		m_listDataSourceList.clear();
		//清空缓存的显示对象数据
		m_cachObject.clear();
	}

	/**
	 * get all data source name
	 * @return data source name
	 */
	public String[] getUIDataSrcNames(){
        ResourceLoader objLoader = new ResourceLoader("sysbo","ds") ;
        SourceFileInterface[] files=objLoader.getAllSourceArray();
        ArrayList aa=new ArrayList();
        for(int i=0;i<files.length;i++){
            // Drops everything from the last dot onward, e.g. "account.accdatasrc.ds" gives
            // "account.accdatasrc"; a full name with no dot throws
            // StringIndexOutOfBoundsException.
            aa.add(files[i].getFileFullName().substring(0,files[i].getFileFullName().lastIndexOf(".")));
        }
        return (String[])aa.toArray(new String[0]);
	}
    /**
     *@param aName    like :account.accdatasrc
     */
    public void addUIDataSrc(String aName){
        // Splits at the last dot, e.g. "account.accdatasrc" gives package "account" and file
        // "accdatasrc"; a name without a dot throws StringIndexOutOfBoundsException.
        String tmpPath=aName.substring(0,aName.lastIndexOf("."));
        String tmpFile=aName.substring(aName.lastIndexOf(".")+1,aName.length());
        ResourceLoader objLoader = new ResourceLoader("ds") ;
        // The package directory is created first so the marshalled file has somewhere to be
        // written.
        String tmpAbPath=objLoader.getAbsolutePath(tmpPath,true);
        File tmp=new File(tmpAbPath);
        if(!tmp.exists()){
            tmp.mkdirs();
        }
        UIDataSrc tmpUIDataSrc=new UIDataSrc();
        tmpUIDataSrc.setNameText(tmpFile);
        tmpUIDataSrc.setPackageText(tmpPath);
        tmpUIDataSrc.setDataSet(new DataSet());
        try {
            // A marshal failure is only printed, so the method returns normally even if no file
            // was written.
            tmpUIDataSrc.marshal(objLoader.getAbsolutePath(aName,false));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * get all data source length
	 * @return data source length
	 */
	public int getUIDataSrcLength(){

		return -1;
	}

	/**
	 *  init data source by ID
	 * @param aDataSrcName the data source ID
	 * @return the cached data source
	 */
	public ListDataSourceInterface getListDataSource(String aDataSrcName){
		UIDataSourceImpl tmpobj=(UIDataSourceImpl)m_listDataSourceList.get(aDataSrcName);
		// Whichever getter touches a name first creates and caches the instance; this one always
		// builds it with runtime true.
		if(tmpobj==null){
			tmpobj=new UIDataSourceImpl(aDataSrcName,true);
			m_listDataSourceList.put(aDataSrcName,tmpobj);
		}
		return tmpobj;
	}

    /**
     * get the UIDataSrc
     * @param aDataSrcName
     * @return UIDataSourceInterface
     */
    public UIDataSourceInterface getUIDataSrc(String aDataSrcName){
        // Callers that only need the definition get a non-runtime instance when they are the first
        // to load it.
        return getUIDataSrc(aDataSrcName,false);
    }
    /**
     * get the UIDataSrc
     * @param aDataSrcName
     * @param isRuntime  passed to the data source when it is first created and cached
     * @return UIDataSourceInterface
     */
	private UIDataSourceInterface getUIDataSrc(String aDataSrcName,boolean isRuntime)
	{
		UIDataSourceImpl tmpobj=(UIDataSourceImpl)m_listDataSourceList.get(aDataSrcName);
		// isRuntime only takes effect when the entry is first created; a data source first loaded
		// through getUIDataSrc(name) keeps false for every later runtime call until the cache is
		// cleared.
		if(tmpobj==null){
			tmpobj=new UIDataSourceImpl(aDataSrcName,isRuntime);
			m_listDataSourceList.put(aDataSrcName,tmpobj);
		}
		return tmpobj;
	}
	
	/**
	 * get a dynamic select box output. When mouse click one dynamic select, it execute one service and get the select output.
	 * 
	 * @param aDataSrcName The data source name to access
	 * @param aName control name
	 * @param aTitle The control display name
	 * @param aPara  The PARAMETER to access data
	 * @return The select output String, in style one, multi-column one tranfer
	 */
	public String getDynamicOutput(String aDataSrcName,String aName,String aTitle,ListSourcePara[] aPara)
	{
		// Creates the data source as runtime if it is not cached yet; no data is fetched here, and
		// the markup only names the source and its parameters for a later request.
		UIDataSourceInterface m_UIDataSourceImpl=getUIDataSrc(aDataSrcName,true);
		StringBuilder m_sb = new StringBuilder();
		m_sb.append("<SELECT Name=\"").append(aName).append("\"").append(" Type=\"Dynamic\" ");
		if(aTitle!=null)
		{
			m_sb.append("Title=\"").append(aTitle).append("\" ");
		}
		if(m_UIDataSourceImpl.getGroupAttr()!=null)	// add group information
		{
			m_sb.append("GroupCols=\"").append(m_UIDataSourceImpl.getGroupAttr()).append("\" ");
		}
		// Index 0 is the main text, so Cols lists only text attributes 1 and up, e.g.
		// [name,code,type] gives Cols="code,type"; the display type must be non-null.
		if(m_UIDataSourceImpl.getDisplayType().equalsIgnoreCase("SelectTable")&&m_UIDataSourceImpl.getTextAttrLength()>1)
		{		
			m_sb.append("Cols=\"");
			for(int i=1;i<m_UIDataSourceImpl.getTextAttrLength();i++)
			{
				if(i==1) {
					m_sb.append(m_UIDataSourceImpl.getTextAttr(i));
				} else {
					m_sb.append(",").append(m_UIDataSourceImpl.getTextAttr(i));
				}
				
			}
			m_sb.append("\" ");
		}
		m_sb.append(">\n");
		//if it have served listdatasource info and parameter info
		m_sb.append("<ListDataSource ID=\"").append(aDataSrcName).append("\"/>\n");
		// aPara must be non-null; an empty array emits no ListParameter elements.
		for(int i=0;i<aPara.length;i++)
		{
			m_sb.append("<ListParameter Name=\"").append(aPara[i].getName()).append("\" ");
			m_sb.append("Type=\"").append(aPara[i].getType()).append("\" ");
			m_sb.append("Value=\"").append(aPara[i].getValue()).append("\"/>\n");
		}
		m_sb.append("</SELECT>\n");
		return m_sb.toString();
	}

	/**
	 * get a dynamic select box output. When mouse click one dynamic select, it execute one service and get the select output.
	 * 
	 * @param aDataSrcName The data source name to access
	 * @param aName control name
	 * @param aTitle The control display name
	 * @return The select output String, in style one, multi-column one tranfer
	 */
	public String getDynamicOutput(String aDataSrcName,String aNullFlag,String aNullID,String aName,String aTitle,ListSourcePara[] aPara)
	{
		
		UIDataSourceInterface m_UIDataSourceImpl=getUIDataSrc(aDataSrcName,true);
		StringBuilder m_sb = new StringBuilder();
		
		// A null aNullID is written as NullID="", while a null aNullFlag is appended as the text
		// "null".
		if (aNullID == null) {
			aNullID = "";
		}

		m_sb.append("<SELECT Name=\"").append(aName).append("\"").append(" Type=\"Dynamic\" ");
		if(aTitle!=null)
		{
			m_sb.append("Title=\"").append(aTitle).append("\" ");
		}
		if(m_UIDataSourceImpl.getGroupAttr()!=null)	// add group information
		{
			m_sb.append("GroupCols=\"").append(m_UIDataSourceImpl.getGroupAttr()).append("\" ");
		}
		if(m_UIDataSourceImpl.getDisplayType().equalsIgnoreCase("SelectTable")&&m_UIDataSourceImpl.getTextAttrLength()>1)
		{		
			m_sb.append("Cols=\"");
			for(int i=1;i<m_UIDataSourceImpl.getTextAttrLength();i++)
			{
				if(i==1) {
					m_sb.append(m_UIDataSourceImpl.getTextAttr(i));
				} else {
					m_sb.append(",").append(m_UIDataSourceImpl.getTextAttr(i));
				}
				
			}
			m_sb.append("\" ");
		}
		m_sb.append(">\n");
		//if it have served listdatasource info and parameter info
		m_sb.append("<ListDataSource ID=\"").append(aDataSrcName).append("\" ");
		m_sb.append("NullFlag=\"").append(aNullFlag).append("\" ");
		m_sb.append("NullID=\"").append(aNullID).append("\"/>\n");
		for(int i=0;i<aPara.length;i++)
		{
			m_sb.append("<ListParameter Name=\"").append(aPara[i].getName()).append("\" ");
			m_sb.append("Type=\"").append(aPara[i].getType()).append("\" ");
			m_sb.append("Value=\"").append(aPara[i].getValue()).append("\"/>\n");
		}
		m_sb.append("</SELECT>\n");
		return m_sb.toString();
	}

	// You can call this method to get java objects(array or one object?) by custom datainformation
	/**
	 * get the data object, if data is BOData
	 * @param aDataSrcName the DataSource Name
	 * @param aParaList The parameter for condition
	 * @return BO Object or ResultSet or String[][]
	 * @throws Exception
	 */
	public Object getDataSourceObject(String aDataSrcName,HashMap aParaList) throws Exception
	{
		Object result=null;
		UIDataSourceInterface m_UIDataSourceImpl=getUIDataSrc(aDataSrcName,true);
		// With the cache flag "Y", the key is the data source name alone, so the first result is
		// reused for every later call whatever parameters it passes. A cached CachedRowSet is
		// handed out as a copy, so callers can read it to the end or close it without touching the
		// cached one.
		if (m_UIDataSourceImpl.getCacheFlag() != null&&
			m_UIDataSourceImpl.getCacheFlag().equalsIgnoreCase("Y")&&
			m_cachObject.containsKey(aDataSrcName))
		{
			Object cached=m_cachObject.get(aDataSrcName);
			if(cached instanceof CachedRowSet)
				return ((CachedRowSet)cached).createCopy();
			return cached;
		}
		if (aParaList!=null)
		{   
            // Converts the caller's map in place: each configured parameter name is overwritten
            // with the converted value, and names absent from the map get whatever transfer
            // returns for null. The try encloses the whole loop, so the first failed conversion is
            // logged and the remaining parameters stay unconverted.
            try{
                //init the parameter by configuration in ds xml file
                for(int i=0;i<m_UIDataSourceImpl.getParaCount();i++)
                {
                    String pName=m_UIDataSourceImpl.getParaName(i);
                    Object obj=com.ai.appframe2.common.DataType.transfer(aParaList.get(pName),m_UIDataSourceImpl.getParaDataType(i));
                    aParaList.put(pName,obj);
                }
            }catch(Exception e){
                log.error(e);
            }
		}
        //init the CenterType and CenterValue
        String _centerType = aParaList == null ? null : (String)aParaList.get("CenterType");
        String _centerValue = aParaList == null ? null : (String)aParaList.get("CenterValue");
        if (!StringUtils.isBlank(_centerType)&&!StringUtils.isBlank(_centerValue)){
            CenterFactory.setCenterInfoByTypeAndValue(_centerType,_centerValue);
        }else{
            CenterFactory.setCenterInfoEmpty();
        }
		try{
			// Data set type is matched case-insensitively; a type other than the five listed
			// leaves the result null.
			if(m_UIDataSourceImpl.getDataSetType().equalsIgnoreCase("BODATA"))
				result=getBOData(m_UIDataSourceImpl,aParaList);
			else
				if(m_UIDataSourceImpl.getDataSetType().equalsIgnoreCase("SQLDATA"))
					result=getSQLData(m_UIDataSourceImpl,aParaList);
				else
					if(m_UIDataSourceImpl.getDataSetType().equalsIgnoreCase("STATIC"))
						result=getStaticObject(m_UIDataSourceImpl);
                    else
                        if(m_UIDataSourceImpl.getDataSetType().equalsIgnoreCase("FUNCTION"))
                            result=m_UIDataSourceImpl.executeFunction(aParaList);
                        else
                            if(m_UIDataSourceImpl.getDataSetType().equalsIgnoreCase("SERVICE"))
                                result=m_UIDataSourceImpl.executeService(aParaList);
                            
        }finally{
            // Clears center info after every query, including a failed one, so the center chosen
            // above does not carry over past this call.
            if(CenterFactory.isSetCenterInfo()){
                CenterFactory.setCenterInfoEmpty();
            }
        }
		//cache the object and return it
		if (m_UIDataSourceImpl.getCacheFlag() != null&&
			m_UIDataSourceImpl.getCacheFlag().equalsIgnoreCase("Y"))
			m_cachObject.put(aDataSrcName,result instanceof CachedRowSet?((CachedRowSet)result).createCopy():result);
		return result;
	}
	
	/**
	 * get a Static select box output. Only once, it will execute one service and get the select output.
	 * 
	 * @param aDataSrcName The data source name to access
	 * @param aName control name
	 * @param aTitle The control display name
	 * @param aParaList  The PARAMETER to access data
	 * @param hasNull if the select have one null text.
     * @param nullID the "Null" ID
     * @param nullText the "Null" text
	 * @return The select output string, in style one, multi-column one tranfer
	 * @throws Exception
	 */
    public String getStaticOutput(String aDataSrcName,String aName,String aTitle,HashMap aParaList,boolean hasNull,String nullID,String nullText) throws Exception {
        UIDataSourceInterface m_UIDataSourceImpl=getUIDataSrc(aDataSrcName,true);
        // Loads data through the shared cache path, so a cached data source renders without
        // querying again.
        Object resultObj=getDataSourceObject(aDataSrcName,aParaList);
        String result= getStaticOutFunctionData(m_UIDataSourceImpl,aName,aTitle,resultObj,hasNull,nullID,nullText);
        // Closing is safe for cached data sources because the cache holds its own copy of the
        // rowset.
        if(resultObj instanceof CachedRowSet)
            ((CachedRowSet)resultObj).close();
        return result;
    }
    
	/**
	 * get a Static select box output. Only once, it will execute one service and get the select output.
	 * 
	 * @param aDataSrcName The data source name to access
	 * @param aName control name
	 * @param aTitle The control display name
	 * @param aParaList  The PARAMETER to access data
	 * @param hasNull if the select have one null text.
     * @param nullID the "Null" ID
     * @param nullText the "Null" text
	 * @return The select output string, in style one, multi-column one tranfer
	 * @throws Exception
	 */
    public String getHTMLOutput(String aDataSrcName,String aName,String aTitle,HashMap aParaList,boolean hasNull,String nullID,String nullText) throws Exception {
        UIDataSourceInterface m_UIDataSourceImpl=getUIDataSrc(aDataSrcName,true);
        Object resultObj=getDataSourceObject(aDataSrcName,aParaList);
        String result= getStaticOutFunctionDataHTMLFormat(m_UIDataSourceImpl,aName,aTitle,resultObj,hasNull,nullID,nullText);
        if(resultObj instanceof CachedRowSet)
            ((CachedRowSet)resultObj).close();
        return result;
    }    
	/**
	 * get a Static select box output. Only once, it will execute one service and get the select output.
	 * 
	 * @param aDataSrcName The data source name to access
	 * @param aName control name
	 * @param aTitle The control display name
     * @param obj the data object,it can be CachedRowSet or its any elements which is reference in the ds xml file for its condition and valueAttr
	 * @param hasNull if the select have one null text.
     * @param nullID the "Null" ID
     * @param nullText the "Null" text
	 * @return The select output string, in style one, multi-column one tranfer
	 * @throws Exception
	 */
    public String getStaticOutputByObj(String aDataSrcName,String aName,String aTitle,Object obj,boolean hasNull,String nullID,String nullText) throws Exception {
        // Renders an object the caller already holds, with no query and no caching, and closes it
        // if it is a rowset.
        UIDataSourceInterface m_UIDataSourceImpl=getUIDataSrc(aDataSrcName,true);
        String result= getStaticOutFunctionData(m_UIDataSourceImpl,aName,aTitle,obj,hasNull,nullID,nullText);
        if(obj instanceof CachedRowSet)
            ((CachedRowSet)obj).close();
        return result;
    }
    
	/**
	 * write the option list of a Static select box to the writer.
	 * 
	 * @param writer the output writer
	 * @param aDataSrcName The data source name to access
     * @param obj the data object,it can be CachedRowSet or its any elements which is reference in the ds xml file for its condition and valueAttr
	 * @param hasNull if the select have one null text.
     * @param nullID the "Null" ID
     * @param nullText the "Null" text
	 * @throws Exception
	 */
	public void getStaticOutputOptionsByObj(Writer writer,String aDataSrcName,Object obj,boolean hasNull,String nullID,String nullText) throws Exception {
        UIDataSourceInterface m_UIDataSourceImpl=getUIDataSrc(aDataSrcName,true);
        getStaticOutFunctionDataOptions(writer,m_UIDataSourceImpl,obj,hasNull,nullID,nullText);
	}
	
	/**
     * load the data source object and write its option list to the writer
     */
	public void getStaticOutputOptions(Writer writer,String aDataSrcName,HashMap aParaList,boolean hasNull,String nullID,String nullText) throws Exception {
		UIDataSourceInterface m_UIDataSourceImpl=getUIDataSrc(aDataSrcName,true);
		Object resultObj=getDataSourceObject(aDataSrcName,aParaList);
        getStaticOutFunctionDataOptions(writer,m_UIDataSourceImpl,resultObj,hasNull,nullID,nullText);
	}
    /*
     * get real data when receving the re-quest from the server application of DataSrcTag
     */
	private String getStaticOutFunctionData(UIDataSourceInterface aDataSource,String aName,
							String aTitle,Object lists,boolean hasNull,String nullID,String nullText) throws Exception {
		if(lists instanceof CachedRowSet)
			return  getStaticResultSetData(aDataSource,aName,aTitle,(CachedRowSet)lists,hasNull,nullID,nullText);
		Object[] items=null;
		StringBuilder str = new StringBuilder();
		str.append("<SELECT Name=\"").append(aName).append("\" ");
		if(aTitle!=null){
			str.append("Title=\"").append(aTitle).append("\" ");
		}
		str.append(">\n");

		if (hasNull){
            if (nullID == null) {nullID = "";}
            // An empty or null null-text becomes one space so the row still has visible text; a
            // null id becomes "".
            if (nullText == null||nullText.length()==0) {nullText = " ";}
			str.append("<R");
			str.append(" I=\"").append(nullID).append("\"");
			str.append(" T=\"").append(nullText).append("\"");
			str.append("/>\n");
		}
		if (lists != null) {
			// An array must be an Object[]; a primitive array fails the cast. A single AIDataBase
			// becomes a one-element list; any other type is rejected with the class name in the
			// message.
			if (lists.getClass().isArray()) {
				items = (Object[])lists;
			} else if (lists instanceof List) {
				items = ((List)lists).toArray();
			} else if (lists instanceof AIDataBase) {
				items = new Object[] {lists};
			} else {
				String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.UIDataSourceFactory.nonsupport_datatype");
				throw new AIException(msg + lists.getClass().getName());
			}
			// The kind of row is decided from the first item only, so all items must be of one
			// kind: arrays whose [0] is the id and [1] the text, both Strings, as getStaticObject
			// builds them; AIDataBase objects; or beans.
			if (items.length > 0 && items[0].getClass().isArray()) {
				for (int i = 0; i < items.length; i++) {
					str.append("<R");
					str.append(" I=\"").append(Util.checkAndTransStr((String)((Object[]) items[i])[0])).append("\"");
					str.append(" T=\"").append(Util.checkAndTransStr((String)((Object[]) items[i])[1])).append("\"");
					str.append("/>\n");
				}
			} else if (items.length > 0 && items[0] instanceof AIDataBase) {
				for (int i = 0; i < items.length; i++) {
					str.append("<R");
					// A missing attribute value renders as "" rather than "null".
					str.append(" I=\"").append(Util.checkAndTransStr(((AIDataBase) items[i]).get(aDataSource.getValueAttr())==null?"":((AIDataBase) items[i]).get(aDataSource.getValueAttr()).toString())).append("\"");
					str.append(" T=\"").append(Util.checkAndTransStr(((AIDataBase) items[i]).get(aDataSource.getTextAttr(0))==null?"":((AIDataBase) items[i]).get(aDataSource.getTextAttr(0)).toString())).append("\"");
					str.append("/>\n");
				}
			} else if (items.length > 0) {
				//Java Object which can be a member of an Object[].
				PropertyUtils pu = new PropertyUtils();
				for (int i = 0; i < items.length; i++) {
					str.append("<R");
					// getNestedProperty accepts dotted property paths; both properties must be
					// non-null because toString is called on them directly, unlike the AIDataBase
					// branch, which maps null to "".
					str.append(" I=\"").append(Util.checkAndTransStr(pu.getNestedProperty(items[i], aDataSource.getValueAttr()).toString())).append("\"");
					str.append(" T=\"").append(Util.checkAndTransStr(pu.getNestedProperty(items[i], aDataSource.getTextAttr(0)).toString())).append("\"");
					str.append("/>\n");
				}
			}
		}
		str.append("</SELECT>");
		return str.toString();
	}
    /*
     * get real data when receving the re-quest from the server application of DataSrcTag
     */
	private String getStaticOutFunctionDataHTMLFormat(UIDataSourceInterface aDataSource,String aName,
							String aTitle,Object lists,boolean hasNull,String nullID,String nullText) throws Exception {
		if(lists instanceof CachedRowSet)
			return  getStaticResultSetDataHTMLFormat(aDataSource,aName,aTitle,(CachedRowSet)lists,hasNull,nullID,nullText);
		Object[] items=null;
		StringBuilder str = new StringBuilder();

		if (hasNull){
            if (nullID == null) {nullID = "";}
            if (nullText == null||nullText.length()==0) {nullText = " ";}
			str.append("<option");
			str.append(" value='").append(nullID);
			str.append("'>").append(nullText);
			str.append("</option>");
		}
		if (lists != null) {
			if (lists.getClass().isArray()) {
				items = (Object[])lists;
			} else if (lists instanceof List) {
				items = ((List)lists).toArray();
			} else if (lists instanceof AIDataBase) {
				items = new Object[] {lists};
			} else {
				throw new AIException(AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.UIDataSourceFactory.nonsupport_datatype", new String[] {lists.getClass().getName()}));
			}
			if (items.length > 0 && items[0].getClass().isArray()) {
				for (int i = 0; i < items.length; i++) {
					str.append("<option");
					str.append(" value='").append(Util.checkAndTransStr((String)((Object[]) items[i])[0]));
					str.append("' title='").append(Util.checkAndTransStr((String)((Object[]) items[i])[1]));
					str.append("'>").append(Util.checkAndTransStr((String)((Object[]) items[i])[1]));
					str.append("</option>");
				}
			} else if (items.length > 0 && items[0] instanceof AIDataBase) {
				for (int i = 0; i < items.length; i++) {
					str.append("<option");
					str.append(" value='").append(Util.checkAndTransStr(((AIDataBase) items[i]).get(aDataSource.getValueAttr()).toString()));
					str.append("' title='").append(Util.checkAndTransStr(((AIDataBase) items[i]).get(aDataSource.getTextAttr(0)).toString()));
					str.append("'>").append(Util.checkAndTransStr(((AIDataBase) items[i]).get(aDataSource.getTextAttr(0)).toString()));
					str.append("</option>");
				}
			} else if (items.length > 0) {
				//Java Object which can be a member of an Object[].
				PropertyUtils pu = new PropertyUtils();
				for (int i = 0; i < items.length; i++) {
					str.append("<option");
					str.append(" value='").append(Util.checkAndTransStr(pu.getNestedProperty(items[i], aDataSource.getValueAttr()).toString()));
					str.append("' title='").append(Util.checkAndTransStr(pu.getNestedProperty(items[i], aDataSource.getTextAttr(0)).toString()));
					str.append("'>").append(Util.checkAndTransStr(pu.getNestedProperty(items[i], aDataSource.getTextAttr(0)).toString()));
					str.append("</option>");
				}
			}
		}
		str.append("</SELECT>");
		return str.toString();
	}
    
	/*
	 * get real data when receving the re-quest from the server application of DataSrcTag
	 */
	private void getStaticOutFunctionDataOptions(Writer writer,UIDataSourceInterface aDataSource,
							Object lists,boolean hasNull,String nullID,String nullText) throws Exception {
		if(lists instanceof CachedRowSet){
			getStaticResultSetDataOptions(writer,aDataSource,(CachedRowSet) lists,hasNull,nullID,nullText);
			return ;
		}
		Object[] items=null;

		if (hasNull){
			if (nullID == null) {nullID = "";}
			if (nullText == null||nullText.length()==0) {nullText = " ";}
			writer.write("<option");
			writer.write(" value=\""+nullID+"\"");
			writer.write(">"+Util.checkAndTransStrForHTML(nullText)+"</option>");
		}

		if (lists != null) {
			if (lists.getClass().isArray()) {
				items = (Object[])lists;
			} else if (lists instanceof List) {
				items = ((List)lists).toArray();
			} else if (lists instanceof AIDataBase) {
				items = new Object[] {lists};
			} else {
				throw new AIException(AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.UIDataSourceFactory.nonsupport_datatype", new String[] {lists.getClass().getName()}));
			}
			if (items.length > 0 && items[0].getClass().isArray()) {
				for (int i = 0; i < items.length; i++) {
					writer.write("<option");
					writer.write(" value=\""+((Object[]) items[i])[0]+"\"");
					writer.write(" title=\""+Util.checkAndTransStrForHTML((String)((Object[]) items[i])[1])+"\"");
					writer.write(">"+Util.checkAndTransStrForHTML((String)((Object[]) items[i])[1]));
					writer.write("</option>\n");
				}
			} else if (items.length > 0 && items[0] instanceof AIDataBase) {
				for (int i = 0; i < items.length; i++) {
					writer.write("<option");
					writer.write(" value=\""+((AIDataBase) items[i]).get(aDataSource.getValueAttr())+"\"");
					writer.write(" title=\""+Util.checkAndTransStrForHTML((String)((AIDataBase) items[i]).get(aDataSource.getTextAttr(0)))+"\"");
					writer.write(">"+Util.checkAndTransStrForHTML((String)((AIDataBase) items[i]).get(aDataSource.getTextAttr(0))));
					writer.write("</option>\n");
				}
			} else if (items.length > 0) {
				//Java Object which can be a member of an Object[].
				PropertyUtils pu = new PropertyUtils();
				for (int i = 0; i < items.length; i++) {
					writer.write("<option");
					writer.write(" value=\""+pu.getNestedProperty(items[i], aDataSource.getValueAttr())+"\"");
					writer.write(" title=\""+Util.checkAndTransStrForHTML((String)pu.getNestedProperty(items[i], aDataSource.getTextAttr(0)))+"\"");
					writer.write(">"+Util.checkAndTransStrForHTML((String)pu.getNestedProperty(items[i], aDataSource.getTextAttr(0))));
					writer.write("</option>\n");
				}
			}
		}
	}

	private static String[][] getStaticObject(UIDataSourceInterface aDataSource)
	{
		// Each option value falls back to its text when no value is configured, e.g. option text
		// "Male" with no value gives the row {"Male","Male"}.
		String[][] result=new String[aDataSource.getOptListLength()][2];
		for(int i=0;i<aDataSource.getOptListLength();i++)
		{
			if (aDataSource.getOptListValue(i) != null)
				result[i][0]=aDataSource.getOptListValue(i);
			else
				result[i][0]=aDataSource.getOptListText(i);
			result[i][1]=aDataSource.getOptListText(i);
		}
		return result;
	}
    
	
	private static AIDataBase[] getBOData(UIDataSourceInterface aDataSource,HashMap aParaList) throws Exception{
		// Only display type SELECTTABLE (any case) fetches every text attribute; other types fetch
		// text attribute 0 alone. Value and group attributes are appended after, e.g. text
		// [name,code], value id, group type gives [name,id,type] for a box and [name,code,id,type]
		// for a table.
		boolean BoxDis=true;
		if (aDataSource.getDisplayType().toUpperCase().equals("SELECTTABLE"))
			BoxDis=false;
		String mValueAttr=aDataSource.getValueAttr();
		String mTextAttr=null;
		if (BoxDis)
			mTextAttr=aDataSource.getTextAttr(0);
		String mGroupAttr=aDataSource.getGroupAttr();
		ArrayList mDisList=new ArrayList();
		if (BoxDis)
			mDisList.add(mTextAttr);
		else
			for(int i=0;i<aDataSource.getTextAttrLength();i++)
				mDisList.add(aDataSource.getTextAttr(i));
		if (mValueAttr!=null)
			mDisList.add(mValueAttr);
		if (mGroupAttr!=null)
			mDisList.add(mGroupAttr);
		// The condition comes from the data source definition; the parameter map supplies its
		// values.
		String strCondition=null;
		if (aDataSource.getCondition()!=null)
			strCondition=aDataSource.getCondition();
       ObjectType objectType=SessionManager.getObjectTypeFactory().getInstance(aDataSource.getBOName());
	   return SessionManager.getRemoteDataStore().retrieve(null,objectType,(String[])mDisList.toArray(new String[0]),strCondition,aParaList,-1,-1,false,false,null);
	}

	// You can call this method to get bo data objects by custom datainformation
	private static AIDataBase[] getSQLData(UIDataSourceInterface aDataSource,HashMap aParaList) throws Exception
	{
		// The SQL text is taken from the data source definition and the caller's map supplies its
		// parameters.
		return SessionManager.getRemoteDataStore().retrieve(aDataSource.getSqlString(),aParaList);
	}

	// You can call this method to get sql table data objects by custom dataInformation
	private String getStaticResultSetDataHTMLFormat(UIDataSourceInterface aDataSource,String aName,String aTitle,CachedRowSet aResultSet,
			boolean hasNull,String nullID,String nullText) throws SQLException
	{
		boolean BoxDis=true;
		if (aDataSource.getDisplayType().toUpperCase().equals("SELECTTABLE"))
			BoxDis=false;
		String mValueAttr=aDataSource.getValueAttr();
		String mTextAttr=null;
		if (BoxDis)
			mTextAttr=aDataSource.getTextAttr(0);
		aDataSource.getGroupAttr();
		StringBuilder str = new StringBuilder();

		if (hasNull) {
            if (nullID == null) {nullID = "";}
            if (nullText == null||nullText.length()==0) {nullText = " ";}
			str.append("<option value='").append(nullID).append("'>"+nullText+"</option>");
		}

		// Reads the rowset forward from its current position; a rowset already read to the end
		// renders only the null option.
		while (aResultSet.next()) {
			str.append("<option");
			if (mValueAttr != null) {
				str.append(" value=\"").
					append(aResultSet.getObject(mValueAttr)==null?"":aResultSet.getObject(mValueAttr).toString())
					.append("\">");
			}
			if (BoxDis) {
				str.append((aResultSet.getObject(mTextAttr)==null?"":Util.checkAndTransStr(aResultSet.getObject(mTextAttr).toString()))).append("</option>");
			} else {
				str.append((aResultSet.getObject(aDataSource.getTextAttr(0))==null?"":Util.checkAndTransStr(aResultSet.getObject(aDataSource.getTextAttr(0)).toString())))
				.append("</option>");
			}
		}
		str.append("</SELECT>");
		return str.toString();
	}
    /**
     * transfer one sql resultset to the XML struct string
     * @param aResultSet the sql resultset
     */
	private String getStaticResultSetData(UIDataSourceInterface aDataSource,String aName,String aTitle,CachedRowSet aResultSet,
			boolean hasNull,String nullID,String nullText) throws SQLException
	{
		boolean BoxDis=true;
		if (aDataSource.getDisplayType().toUpperCase().equals("SELECTTABLE"))
			BoxDis=false;
		String mValueAttr=aDataSource.getValueAttr();
		String mTextAttr=null;
		if (BoxDis)
			mTextAttr=aDataSource.getTextAttr(0);
		String mGroupAttr=aDataSource.getGroupAttr();
		StringBuilder str = new StringBuilder();
		str.append("<SELECT Name=\"").append(aName).append("\" ");
		if(aTitle!=null)
		{
			str.append("Title=\"").append(aTitle).append("\" ");
		}
		if(mGroupAttr!=null)	// add group information
		{
			str.append("GroupCols=\"").append(mGroupAttr).append("\" ");
		}
		// Text attribute 0 is the row text T; attributes 1 and up become Col children, e.g.
		// [name,code,type] gives Cols="code,type".
		if(!BoxDis&&aDataSource.getTextAttrLength()>1)
		{		
			str.append("Cols=\"");
			for(int i=1;i<aDataSource.getTextAttrLength();i++)
			{
				if(i==1)
					str.append(aDataSource.getTextAttr(i));
				else
				str.append(",").append(aDataSource.getTextAttr(i));
			}
			str.append("\" ");
		}
		str.append(">\n");

		if (hasNull) {
            if (nullID == null) {nullID = "";}
            if (nullText == null||nullText.length()==0) {nullText = " ";}
			str.append("<R I=\"").append(nullID).append("\" T=\""+nullText+" \"");
			// The null row gets one empty Col per extra text attribute so it has the same columns
			// as the data rows; with no extra attributes it stays a self-closed R.
			boolean haveCol=false;
			for (int i=1;i<aDataSource.getTextAttrLength();i++)
			{
				if(haveCol==false)
				{
					str.append(">");
					haveCol=true;
				}
				str.append("<Col Name=\"").append(aDataSource.getTextAttr(i)).append("\">");
				str.append(" ").append("</Col>");
			}
			if(haveCol==false)
				str.append("/>\n");
			else
				str.append("</R>\n");
		}

		// Reads from the current cursor position, so the rowset must not have been advanced before
		// this call.
		while (aResultSet.next()) {
			str.append("<R");
			if (mValueAttr != null) {
				str.append(" I=\"").
					append(aResultSet.getObject(mValueAttr)==null?"":aResultSet.getObject(mValueAttr).toString())
					.append("\"");
			}
			if (BoxDis) {
				str.append(" T=\"").
				append((aResultSet.getObject(mTextAttr)==null?"":Util.checkAndTransStr(aResultSet.getObject(mTextAttr).toString()))).append("\"/>\n");
			} else {
				str.append(" T=\"").
				append((aResultSet.getObject(aDataSource.getTextAttr(0))==null?"":Util.checkAndTransStr(aResultSet.getObject(aDataSource.getTextAttr(0)).toString())))
				.append("\"");
				// The group attribute is added as an extra Col only when it is neither text
				// attribute 0 nor one of the Col attributes, so each row carries it exactly once.
				boolean GrpInTxt=false;
				boolean haveCol=false;
				for (int i=1;i<aDataSource.getTextAttrLength();i++)
				{
					if(haveCol==false)
					{
						str.append(">");
						haveCol=true;
					}
					str.append("<Col Name=\"").append(aDataSource.getTextAttr(i)).append("\">");
					str.append((aResultSet.getObject(aDataSource.getTextAttr(i))==null?"":aResultSet.getObject(aDataSource.getTextAttr(i)).toString()));
					str.append("</Col>");
					if (aDataSource.getTextAttr(i).equals(mGroupAttr))
						GrpInTxt=true;
				}
				if (!aDataSource.getTextAttr(0).equals(mGroupAttr)&&GrpInTxt==false&&mGroupAttr!=null)
				{
					if(haveCol==false)
					{
						str.append(">");
						haveCol=true;
					}
					str.append("<Col Name=\"").append(mGroupAttr).append("\">");
					str.append((aResultSet.getObject(mGroupAttr)==null?"":aResultSet.getObject(mGroupAttr).toString()));
					str.append("</Col>");
					
				}
				if(haveCol==false)					
					str.append("/>\n");
				else
					str.append("</R>\n");
			}
		}
		str.append("</SELECT>");
		return str.toString();
	}
   
	private void getStaticResultSetDataOptions(Writer writer,UIDataSourceInterface aDataSource,
			CachedRowSet aResultSet,boolean hasNull,String nullID,String nullText) throws Exception {
		String mValueAttr=aDataSource.getValueAttr();

		String mTextAttr=null;
		// This writer path always uses text attribute 0 only, whatever the display type, and emits
		// no Col data.
		mTextAttr=aDataSource.getTextAttr(0);

		if (hasNull) {
            if (nullID == null) {nullID = "";}
            if (nullText == null||nullText.length()==0) {nullText = " ";}
            writer.write("<option value=\""+nullID+"\">"+nullText+"</option>");
		}

		while (aResultSet.next()) {
			
			writer.write("<option");
			if (mValueAttr != null) {
				writer.write(" value=\""+ 
						(aResultSet.getObject(mValueAttr)==null?"":aResultSet.getObject(mValueAttr).toString())+"\"");
			}
			writer.write(" title=\""+(aResultSet.getObject(mTextAttr)==null?"":Util.checkAndTransStrForHTML(aResultSet.getObject(mTextAttr).toString()))+"\"");
			writer.write(">" +
							(aResultSet.getObject(mTextAttr)==null?"":Util.checkAndTransStrForHTML(aResultSet.getObject(mTextAttr).toString()))
							+ "</option>");
			

		}
	}

	public static void ReloadWithoutSave(String aFileName)
	{

	}
}

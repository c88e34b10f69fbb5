/*
 * Holds one function (menu) record as a generic property container, with typed accessors for each
 * column keyed by the S_ name constants. The constructor resolves the record's object type by name
 * through ServiceManager's object-type factory, and setObjectType refuses any later change. Each
 * column has four kinds of access: init* passes to initProperty, set* and set*Null pass to set,
 * get* reads get, and get*InitialValue reads getOldObj. String columns are converted with
 * DataType.getAsString and numeric columns with DataType.getAsLong. save writes the whole record
 * through the shared data store on a connection from the current session.
 */
package com.ai.frame.loginmgr.demo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.sql.Connection;

public class SysFunctionBean extends DataContainer implements DataContainerInterface
{
    /**
     * Object type name; both the constructor and getObjectTypeStatic look the type up by this
     * string, so renaming it changes the type of every instance.
     */
    private static String m_boName = "com.ai.frame.loginmgr.impl.SysFunction";
    /** 功能类型 */
    public static final String S_FuncType = "FUNC_TYPE";
    /** 状态 */
    public static final String S_State = "STATE";
    /** swing实现类 */
    public static final String S_DllPath = "DLL_PATH";
    /** 功能序列 */
    public static final String S_FunSeq = "FUN_SEQ";
    /** 功能ID */
    public static final String S_FuncId = "FUNC_ID";
    /** 描述 */
    public static final String S_Remarks = "REMARKS";
    /** 父功能ID */
    public static final String S_ParentId = "PARENT_ID";
    /** 功能图片 */
    public static final String S_FuncImg = "FUNC_IMG";
    /** URL地址 */
    public static final String S_Viewname = "VIEWNAME";
    /** 功能菜单名称 */
    public static final String S_Name = "NAME";
    /** 功能等级-用到 */
    public static final String S_FuncLevel = "FUNC_LEVEL";
    /** 功能参数 */
    public static final String S_FuncArg = "FUNC_ARG";
    /** 功能代码 */
    public static final String S_FuncCode = "FUNC_CODE";

/** Construct function*/
public SysFunctionBean() throws AIException
{
	// The object type must be resolved before any property can be read or written, and lookup
	// failures surface here as AIException.
	super(ServiceManager.getObjectTypeFactory().getInstance(m_boName));
}
public static ObjectType getObjectTypeStatic() throws AIException
{
	return ServiceManager.getObjectTypeFactory().getInstance(m_boName);
}
public void setObjectType(ObjectType value) throws AIException
{
	// Always throws, so the type given by the constructor stays fixed for the life of the object.
	throw new AIException(AppframeLocaleFactory.getResource("com.ai.appframe2.bo.unable_reset_busitype"));
}
/** 功能类型初始化*/
public void initFuncType(String value)
{
	// Goes through initProperty rather than set, which keeps the init path apart from the change
	// path that set and set*Null use.
	initProperty(S_FuncType,value);
}
/** 功能类型*/
public void setFuncType(String value)
{
	set(S_FuncType,value);
}
/** 功能类型置成 null*/
public void setFuncTypeNull()
{
	set(S_FuncType,null);
}
/** 功能类型 */
public String getFuncType()
{
	// The stored object is converted with DataType.getAsString rather than cast.
	return DataType.getAsString(get(S_FuncType));
}
/** 功能类型初始值 */
public String getFuncTypeInitialValue()
{
	// Reads the column through getOldObj instead of get, so it can differ from getFuncType after a
	// set call.
	return DataType.getAsString( getOldObj(S_FuncType));
}
/** 状态初始化*/
public void initState(String value)
{
	initProperty(S_State,value);
}
/** 状态*/
public void setState(String value)
{
	set(S_State,value);
}
/** 状态置成 null*/
public void setStateNull()
{
	set(S_State,null);
}
/** 状态 */
public String getState()
{
	return DataType.getAsString(get(S_State));
}
/** 状态初始值 */
public String getStateInitialValue()
{
	return DataType.getAsString( getOldObj(S_State));
}
/** swing实现类初始化*/
public void initDllPath(String value)
{
	initProperty(S_DllPath,value);
}
/** swing实现类*/
public void setDllPath(String value)
{
	set(S_DllPath,value);
}
/** swing实现类置成 null*/
public void setDllPathNull()
{
	set(S_DllPath,null);
}
/** swing实现类 */
public String getDllPath()
{
	return DataType.getAsString(get(S_DllPath));
}
/** swing实现类初始值 */
public String getDllPathInitialValue()
{
	return DataType.getAsString( getOldObj(S_DllPath));
}
/** 功能序列初始化*/
public void initFunSeq(long value)
{
	// The primitive long is boxed into a Long before storing; since a primitive cannot carry null,
	// clearing the column needs setFunSeqNull.
	initProperty(S_FunSeq,new Long(value));
}
/** 功能序列*/
public void setFunSeq(long value)
{
	set(S_FunSeq,new Long(value));
}
/** 功能序列置成 null*/
public void setFunSeqNull()
{
	set(S_FunSeq,null);
}
/** 功能序列 */
public long getFunSeq()
{
	// The stored object is converted to a primitive long by DataType.getAsLong, so callers always
	// receive a number, never an object.
	return DataType.getAsLong(get(S_FunSeq));
}
/** 功能序列初始值 */
public long getFunSeqInitialValue()
{
	return DataType.getAsLong( getOldObj(S_FunSeq));
}
/** 功能ID初始化*/
public void initFuncId(long value)
{
	initProperty(S_FuncId,new Long(value));
}
/** 功能ID*/
public void setFuncId(long value)
{
	set(S_FuncId,new Long(value));
}
/** 功能ID置成 null*/
public void setFuncIdNull()
{
	set(S_FuncId,null);
}
/** 功能ID */
public long getFuncId()
{
	return DataType.getAsLong(get(S_FuncId));
}
/** 功能ID初始值 */
public long getFuncIdInitialValue()
{
	return DataType.getAsLong( getOldObj(S_FuncId));
}
/** 描述初始化*/
public void initRemarks(String value)
{
	initProperty(S_Remarks,value);
}
/** 描述*/
public void setRemarks(String value)
{
	set(S_Remarks,value);
}
/** 描述置成 null*/
public void setRemarksNull()
{
	set(S_Remarks,null);
}
/** 描述 */
public String getRemarks()
{
	return DataType.getAsString(get(S_Remarks));
}
/** 描述初始值 */
public String getRemarksInitialValue()
{
	return DataType.getAsString( getOldObj(S_Remarks));
}
/** 父功能ID初始化*/
public void initParentId(long value)
{
	initProperty(S_ParentId,new Long(value));
}
/** 父功能ID*/
public void setParentId(long value)
{
	set(S_ParentId,new Long(value));
}
/** 父功能ID置成 null*/
public void setParentIdNull()
{
	set(S_ParentId,null);
}
/** 父功能ID */
public long getParentId()
{
	return DataType.getAsLong(get(S_ParentId));
}
/** 父功能ID初始值 */
public long getParentIdInitialValue()
{
	return DataType.getAsLong( getOldObj(S_ParentId));
}
/** 功能图片初始化*/
public void initFuncImg(String value)
{
	initProperty(S_FuncImg,value);
}
/** 功能图片*/
public void setFuncImg(String value)
{
	set(S_FuncImg,value);
}
/** 功能图片置成 null*/
public void setFuncImgNull()
{
	set(S_FuncImg,null);
}
/** 功能图片 */
public String getFuncImg()
{
	return DataType.getAsString(get(S_FuncImg));
}
/** 功能图片初始值 */
public String getFuncImgInitialValue()
{
	return DataType.getAsString( getOldObj(S_FuncImg));
}
/** URL地址初始化*/
public void initViewname(String value)
{
	initProperty(S_Viewname,value);
}
/** URL地址*/
public void setViewname(String value)
{
	set(S_Viewname,value);
}
/** URL地址置成 null*/
public void setViewnameNull()
{
	set(S_Viewname,null);
}
/** URL地址 */
public String getViewname()
{
	return DataType.getAsString(get(S_Viewname));
}
/** URL地址初始值 */
public String getViewnameInitialValue()
{
	return DataType.getAsString( getOldObj(S_Viewname));
}
/** 功能菜单名称初始化*/
public void initName(String value)
{
	initProperty(S_Name,value);
}
/** 功能菜单名称*/
public void setName(String value)
{
	set(S_Name,value);
}
/** 功能菜单名称置成 null*/
public void setNameNull()
{
	set(S_Name,null);
}
/** 功能菜单名称 */
public String getName()
{
	return DataType.getAsString(get(S_Name));
}
/** 功能菜单名称初始值 */
public String getNameInitialValue()
{
	return DataType.getAsString( getOldObj(S_Name));
}
/** 功能等级-用到初始化*/
public void initFuncLevel(long value)
{
	initProperty(S_FuncLevel,new Long(value));
}
/** 功能等级-用到*/
public void setFuncLevel(long value)
{
	set(S_FuncLevel,new Long(value));
}
/** 功能等级-用到置成 null*/
public void setFuncLevelNull()
{
	set(S_FuncLevel,null);
}
/** 功能等级-用到 */
public long getFuncLevel()
{
	return DataType.getAsLong(get(S_FuncLevel));
}
/** 功能等级-用到初始值 */
public long getFuncLevelInitialValue()
{
	return DataType.getAsLong( getOldObj(S_FuncLevel));
}
/** 功能参数初始化*/
public void initFuncArg(String value)
{
	initProperty(S_FuncArg,value);
}
/** 功能参数*/
public void setFuncArg(String value)
{
	set(S_FuncArg,value);
}
/** 功能参数置成 null*/
public void setFuncArgNull()
{
	set(S_FuncArg,null);
}
/** 功能参数 */
public String getFuncArg()
{
	return DataType.getAsString(get(S_FuncArg));
}
/** 功能参数初始值 */
public String getFuncArgInitialValue()
{
	return DataType.getAsString( getOldObj(S_FuncArg));
}
/** 功能代码初始化*/
public void initFuncCode(String value)
{
	initProperty(S_FuncCode,value);
}
/** 功能代码*/
public void setFuncCode(String value)
{
	set(S_FuncCode,value);
}
/** 功能代码置成 null*/
public void setFuncCodeNull()
{
	set(S_FuncCode,null);
}
/** 功能代码 */
public String getFuncCode()
{
	return DataType.getAsString(get(S_FuncCode));
}
/** 功能代码初始值 */
public String getFuncCodeInitialValue()
{
	return DataType.getAsString( getOldObj(S_FuncCode));
}

/**
 * Persists this record through ServiceManager.getDataStore() in a single call.
 */
public void save() throws Exception
{
	Connection conn = null;
	try{
		// The connection comes from the current session.
		conn = ServiceManager.getSession().getConnection();
		ServiceManager.getDataStore().save(conn,this);
	}catch(Exception e){
		// The exception is rethrown unchanged, and the finally block still runs first.
		throw e;
	}finally{
		// conn stays null when getConnection itself fails, so there is nothing to close in that
		// case.
		if (conn != null) {
			// Closed after both a successful and a failed save.
			conn.close();
		}
	}
}

}

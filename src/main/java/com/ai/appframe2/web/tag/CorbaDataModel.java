/*
 * Serves grid and form data by loading an engine class whose name is the field-type set's BO name
 * plus "Engine", then asking it for data containers built from the parameter map. One of the init
 * methods must run first to record the set name, columns and parameters. The request-based init
 * reads the parameters from a request attribute named through setParametersName, so that setter
 * has to be called before it. Row counting and saving are not supported and always throw.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.CorbaBoEngine;
import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;
import com.ai.appframe2.web.WebClassLoader;

import java.util.HashMap;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * corba数据模型
 */
public class CorbaDataModel implements DBGridDataModelInterface,DBFormDataModelInterface,ConditionAndParameterModel
{

    private static transient Log log = LogFactory.getLog(DefaultDataModel.class);
    private String conditionName;
    private String parametersName;

    private String setName;
    private String[] boAttrCols;
    private String condition;
    /**
     * Passed unchanged to the engine. It is null when no parameters name was set or when the
     * request has no such attribute.
     */
    private HashMap paraList;

    /**
     * 从request中取出参数集合
     */
    public void init(ServletRequest request, DBGFInterface gfInterface) throws Exception
    {
        setName = gfInterface.getSetname();
        boAttrCols = gfInterface.getBOAttrCols();
        // When no parameters name is set, paraList keeps whatever an earlier init left in it.
        if(parametersName!=null)
        {
	        paraList = (HashMap) request.getAttribute(parametersName);
        }
    }
    
    /**
     * conditionObj must be a HashMap: the condition is read under "condition" and the parameters
     * under the literal key "parameters".
     */
    public void init(Object conditionObj,DBGFInterface dbGFInterface)
    {
        HashMap conditionMap = (HashMap)conditionObj;
        setName = dbGFInterface.getSetname();
        boAttrCols = dbGFInterface.getBOAttrCols();
        this.condition = (String)conditionMap.get(ConditionAndParameterModel.DEFAULT_CONDITION_NAME);
        paraList = (HashMap)conditionMap.get("parameters");
    }
    
    /**
     * 得到一个对象用于传递给Datamodel相关的查询条件
     */
    public Object getConditionObject(){
        // Returns a fresh empty map on each call; the caller fills it under the keys that
        // init(Object, DBGFInterface) reads.
        return new HashMap();
    }
    /**
     * corba没有记录数
     */
    public int count() throws Exception
    {
        // Always throws, so grids backed by this model cannot page.
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.unsupport_turn_page");
		throw new Exception("com.ai.appframe2.web.tag.CorbaDataModel "+msg);
    }

    /** 
     * 根据参数执行查询并返回结果
     */
    public Object getGridData(int startRowIndex, int endRowIndex) throws Exception
    {
        // The row range is ignored; the engine gets only the parameter map.
        return this.getCorbaBoEngineClassName().getDcs(this.paraList);
    }

    /**
     * 根据参数执行查询并返回结果
     */
    public Object getFormData() throws Exception
    {
        return this.getCorbaBoEngineClassName().getDcs(this.paraList);
    }

    public void save(ServletRequest request,ServletResponse response,DataContainerList[] containerList)throws Exception{
        String msg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",
        	new String[]{"CorbaDataModel.save(ServletRequest request,ServletResponse response,DataContainerList[] containerList)"});
        throw new Exception(msg);
    }
    

    public void setConditionName(String conditionName)
    {
        this.conditionName = conditionName;
    }
    
    public void setParametersName(String parametersName)
    {
        this.parametersName = parametersName;
    }
    
    /**
     * Creates a new engine on every call; for example, BO name "x.y.Order" loads
     * "x.y.OrderEngine". The class needs a no-argument constructor and must implement
     * CorbaBoEngine, or the cast fails.
     */
    private CorbaBoEngine getCorbaBoEngineClassName() throws Exception
    {
        FieldTypeSetDB fieldTypeSet = FieldTypeSetDBFactory.getFieldTypeSet(this.setName, true);
        String className = fieldTypeSet.getBOName();
        className = className + "Engine";//Engine类
        Class tmpClass = WebClassLoader.loadClass(className);
        CorbaBoEngine tmpBoEngine = (CorbaBoEngine) tmpClass.newInstance();
        return tmpBoEngine;
    }
    public static void main (String[] args) 
    {
    }    
}

/*
 * Supplies grids, forms and trees with rows read from the remote data store for the business
 * object behind a set name. One init reads its state from the request: a condition from an
 * attribute or parameter, a grid's user-defined where and order clauses, and a parameter map from
 * an attribute. The other init rebuilds that state from the map getConditionObject returns. count,
 * getGridData, getFormData and getTreeData then query with the stored set name, columns, condition
 * and parameters. setConditionName and setParametersName must be called before the request-based
 * init, or no condition or parameters are read. save always throws.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.DBGridInterface;
import com.ai.appframe2.common.DBTreeDataModelInterface;
import com.ai.appframe2.common.DefineQryInterface;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;

import java.util.HashMap;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 
 * 通过组件名称和数据源名称动态从数据库中检索数据
 */
public class DefaultDataModel implements DBGridDataModelInterface,
		DBFormDataModelInterface, DBTreeDataModelInterface,ConditionAndParameterModel{
	private static transient Log log = LogFactory
			.getLog(DefaultDataModel.class);

	/**
	 * Name under which the where condition is looked up in the request. When null, no condition is
	 * read from the request.
	 */
	private String conditionName;
	
	/**
	 * Name of the request attribute holding the HashMap of query parameters. When null, no
	 * parameter map is read.
	 */
	private String parametersName;

	private String setName;
	private String[] boAttrCols;
	private String condition;
	private HashMap paraList;

	public void init(ServletRequest request, DBGFInterface gfInterface)
			throws Exception {
		//得到组件名称
		setName = gfInterface.getSetname();  
		//得到组件字段 
		boAttrCols = gfInterface.getBOAttrCols();
		//查询条件转换
		if (conditionName != null) {
			// A request attribute takes precedence. The request parameter is read only when the
			// attribute is absent.
			condition = (String) request.getAttribute(conditionName);
			if(condition==null ){
				condition = request.getParameter(conditionName);
				if(condition!=null){
					// The parameter's bytes are taken as ISO-8859-1 and decoded again as GBK.
					condition = new String(condition.getBytes("ISO-8859-1"),"GBK");
				}
			}
			if (log.isDebugEnabled()) {
				log.debug(AppframeLocaleFactory.getResource(
						"com.ai.appframe2.web.tag.DefaultDataModel.query_condition", new String[] {condition}));
			}
		}
		if (gfInterface instanceof DBGridInterface) {
			DefineQryInterface definqry =((DBGridInterface)gfInterface).getDeDefineQry();
			if(definqry!=null){
				String whereSql = definqry.getWhereSql();
				if(whereSql==null){
					whereSql="";
				}
				String orderSql = definqry.getOrderFlds();
				// For example, where "a=1" with order fields "b" gives "a=1 order by b", and an
				// empty where with order "b" gives " order by b". The result is then merged with
				// the request condition by Util.unionWhereSql.
				if(orderSql!=null&&orderSql.trim().length()>0){
					whereSql = whereSql+" order by "+orderSql;
				}
				this.condition=Util.unionWhereSql(this.condition,whereSql);

			}
		}
		if (parametersName != null) {
			paraList = (HashMap)request.getAttribute(parametersName);
		}
		
	}
	
	/**
	 * Expects a HashMap with the keys condition and parameters, the shape getConditionObject
	 * produces. The set name and columns are taken from the component again.
	 */
	public void init(Object conditionObj, DBGFInterface dbGFInterface) {
		HashMap map = (HashMap)conditionObj;
		setName = dbGFInterface.getSetname();
		boAttrCols = dbGFInterface.getBOAttrCols();
		condition = (String)map.get("condition");
		paraList = (HashMap)map.get("parameters");
	}
	
	/**
	 * The returned map is the form that init(Object, DBGFInterface) accepts, so the model can be
	 * rebuilt later without the request.
	 */
	public Object getConditionObject() {
		HashMap map = new HashMap();
		map.put("condition", condition);
		map.put("parameters", paraList);
		return map;
	}

	public int count() throws Exception {
		return SessionManager.getRemoteDataStore().retrieveCount(
				this.getObjectType(setName), condition, paraList, null);
	}

	public Object getGridData(int startRowIndex, int endRowIndex)
			throws Exception {
		// The row range is passed through unchanged, whereas the form and tree paths pass -1 for
		// both indices.
		return SessionManager.getRemoteDataStore().retrieve(
				this.getObjectType(setName), boAttrCols, condition, paraList,
				startRowIndex, endRowIndex, true, false, null);
	}

	public Object getFormData() throws Exception {
		return SessionManager.getRemoteDataStore().retrieve(
				this.getObjectType(setName), boAttrCols, condition, paraList,
				-1, -1, true, false, null);
	}

	public void save(ServletRequest request, ServletResponse response,
			DataContainerList[] containerList) throws Exception {
		String msg = AppframeLocaleFactory.getResource(
				"com.ai.frame.method_not_impl",
				new String[] { "DefaultDataModel.save(ServletRequest request,ServletResponse response,DataContainerList[] containerList)" });
		throw new Exception(msg);
	}

	/**
	 * Resolves the set name through FieldTypeSetDBFactory to a business object name, then to the
	 * ObjectType used by every count and retrieve call in this class.
	 */
	private ObjectType getObjectType(String setName) throws Exception {
		FieldTypeSetDB fieldTypeSet = FieldTypeSetDBFactory.getFieldTypeSet(
				setName, true);
		String sBOName = fieldTypeSet.getBOName();
		return SessionManager.getObjectTypeFactory().getInstance(sBOName);
	}

	/**
	 * 注入参数名称
	 * 
	 * @param conditionName
	 *            去request中取得where条件
	 */
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
	
	
	public void setParametersName(String parametersName) {
		this.parametersName = parametersName;
	}

	public Object getTreeData() throws Exception {
		return SessionManager.getRemoteDataStore().retrieve(
				this.getObjectType(setName), boAttrCols, condition, paraList,
				-1, -1, true, false, null);
	}
	/**
	 * Always returns an empty array.
	 */
	public String[] getMultiInitIDData() throws Exception {
		String[] s = new String[0];
		return s;
	}

}

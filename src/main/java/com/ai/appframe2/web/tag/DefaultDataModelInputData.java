/*
 * Wraps data that server code has already placed in the request under the attribute InputDataName,
 * so a grid or form shows it without any query. count accepts only a DataContainerInterface array
 * or a CachedRowSet. getGridData and getFormData return the stored object unchanged. The
 * condition-object init and save always throw, and getConditionObject returns a new empty map.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;

import java.util.HashMap;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.jdbc.rowset.CachedRowSet;

/**
 * 
 * 页面传入的数据初始化为组件数据
 *
 */
public class DefaultDataModelInputData implements DBGridDataModelInterface,
		DBFormDataModelInterface {
	private static transient Log log = LogFactory
			.getLog(DefaultDataModelInputData.class);

	/**
	 * Name of the request attribute read by init. Callers must set it before the component
	 * initializes.
	 */
	public static final String PAPRAMETER_NAME = "InputDataName";

	private Object m_data;

	public void init(ServletRequest request, DBGFInterface gfInterface)
			throws Exception {
		m_data = request.getAttribute(PAPRAMETER_NAME);
	}

	public void init(Object conditionObj, DBGFInterface dbGFInterface) throws Exception
	{
		String msg = AppframeLocaleFactory.getResource(
		"com.ai.frame.method_not_impl",
		new String[] { "DefaultDataModelInputData.init(...)" });
		throw new Exception(msg);
	}
	
	public Object getConditionObject()
	{
		return new HashMap();
	}
	
	public int count() throws Exception {
		// For example, an array of 5 containers counts as 5. Any other type, null included, falls
		// through to an AIException whose localized message names both accepted types.
		if (m_data instanceof DataContainerInterface[]) {
			return ((DataContainerInterface[]) m_data).length;
		} else if (m_data instanceof CachedRowSet) {
			return ((CachedRowSet) m_data).size();
		}
        String msg  =  AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.input_param_limit",new String[]{"DataContainerInterface[]","CachedRowSet"});
		throw new AIException(msg);
	}

	/**
	 * The row range is ignored, so the whole stored object is returned whatever indices are asked
	 * for.
	 */
	public Object getGridData(int startRowIndex, int endRowIndex)
			throws Exception {
		return m_data;
	}

	public Object getFormData() throws Exception {
		return m_data;
	}

	public void save(ServletRequest request, ServletResponse response,
			DataContainerList[] containerList) throws Exception {
        String msg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",
        		new String[] {"DefaultDataModelInputData.save(ServletRequest request,ServletResponse response,DataContainerList[] containerList)"});
        throw new Exception(msg);
	}

}

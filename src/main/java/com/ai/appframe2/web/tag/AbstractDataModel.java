/*
 * Default data model for grids and forms that implements the grid, form and condition interfaces
 * with placeholder behavior. The request-based init does nothing, while the object-based init,
 * getConditionObject, count, getGridData, getFormData and save each throw an AIException carrying
 * a localized not-implemented message naming the method, so a subclass must override whichever
 * ones its grid or form uses. getObjectType is the one working helper, resolving a field set name
 * to its business object type. The condition and parameter service names are only stored here.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AbstractDataModel implements DBGridDataModelInterface, DBFormDataModelInterface,ConditionAndParameterModel{
    // 日志
    private static transient Log log = LogFactory.getLog(AbstractDataModel.class);
    //用于给条件设置服务名
    private String conditionName;
    //用于给Parameter设置服务名
    private String parametersName;
    
    public AbstractDataModel() {
    }
    
    /**
     * FORM实现
     * @param request
     * @param gfInterface
     * @throws Exception
     */
    public void init(ServletRequest request,DBGFInterface gfInterface) throws Exception{
    }

    /**
     * FORM实现
     * @param conditionObj
     * @param dbGFInterface
     * @throws Exception
     */
    public void init(Object conditionObj, DBGFInterface dbGFInterface) throws Exception{
        // Unlike the request-based init, this overload fails by default: the message is looked up
        // by key with the method signature as its argument, then thrown as AIException.
        String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"AbstractDataModel.init(Object conditionObj,DBGFInterface dbGFInterface)"});
        throw new AIException(notImplMsg);
    }
    
    /**
     * FORM实现
     * 通过在后台实现该方法,获得查询条件对象,用于给查询条件赋初值
     * @return java.lang.Object
     * @exception Exception 如有异常则抛出
     */
    public Object getConditionObject() throws Exception{
        // A form relying on this default gets an AIException instead of initial condition values.
        String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"AbstractDataModel.getConditionObject()"});
        throw new AIException(notImplMsg);
    }
    /**
     * GRID实现
     * 通过在后台实现该方法,获得所需的记录数
     * @return int
     * @exception Exception 如有异常则抛出
     */
    public int count() throws Exception{
        // Paging grids need a real count from a subclass; the default never returns a number.
        String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"AbstractDataModel.count()"});
        throw new AIException(notImplMsg);
    }
    
    /**
     * GRID实现
     * 通过在后台实现该方法,将特定记录范围数据返回
     * @return java.lang.Object
     * @exception Exception 如有异常则抛出
     */
    public Object getGridData(int startRowIndex, int endRowIndex) throws Exception{
        // The default ignores both indexes and throws, so row data must come from an override.
        String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"AbstractDataModel.getGridData(int startRowIndex,int endRowIndex)"});
        throw new AIException(notImplMsg);
    }
    
    /**
     * FORM实现
     * 通过在后台实现该方法,返回表单信息
     * @return java.lang.Object
     * @exception Exception 如有异常则抛出
     */
    public Object getFormData() throws Exception {
        // Form data must likewise come from a subclass override.
        String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"AbstractDataModel.getFormData()"});
        throw new AIException(notImplMsg);
    }
    
    /**
     * GRID、FORM实现
     * 通过在后台实现该方法,保存提交的记录
     * @param request request
     * @param response response
     * @param containerList 批量记录集合
     * @exception Exception 如有异常则抛出
     */
    public void save(ServletRequest request,ServletResponse response, DataContainerList[] containerList) throws Exception{
        // Without an override any submit reaching this model fails with AIException before
        // containerList is looked at.
        String notImplMsg = AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",new String[]{"AbstractDataModel.save(ServletRequest request,ServletResponse response,DataContainerList[] containerList)"});
        throw new AIException(notImplMsg);
    }
    
    /**
    * <p>Title: 根据FieldSetName获取相应的ObjectType
    * <p>Description: 根据FieldSetName获取相应的ObjectType
     * @param setName FieldSet名称
     * @return ObjectType
     * @see com.ai.appframe2.set.FieldTypeSetDB
     * @see com.ai.appframe2.set.FieldTypeSetDBFactory
    */
    public ObjectType getObjectType(String setName) throws Exception{
        // The field set supplies the business object name, which the session's object type factory
        // then turns into an ObjectType.
        FieldTypeSetDB fieldTypeSet = FieldTypeSetDBFactory.getFieldTypeSet(setName, true);
        String sBOName = fieldTypeSet.getBOName();
        return SessionManager.getObjectTypeFactory().getInstance(sBOName);
    }

    /**
     * 设置查询条件的服务名
     * 
     * @param conditionName
     *            string
     */
    public void setConditionName(String conditionName) {
        // Stored only; no method in this class reads conditionName or parametersName back.
        this.conditionName = conditionName;
    }

    /**
     * 设置结果集的服务名
     * 
     * @param parametersName
     *            string
     */
    public void setParametersName(String parametersName) {
        this.parametersName = parametersName;
    }    
    
    
}

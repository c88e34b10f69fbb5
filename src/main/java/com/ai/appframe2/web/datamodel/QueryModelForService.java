package com.ai.appframe2.web.datamodel;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;
import com.ai.appframe2.web.tag.ConditionAndParameterModel;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The data models that read their rows through a service by a query condition (MethodModelForService): the
 * grids and forms give them the request parameter "condition" and the request attribute "parametername" when
 * they refresh. Taking a condition object and saving are not done by a query model.
 */
public abstract class QueryModelForService implements DBGridDataModelInterface, DBFormDataModelInterface,
        ConditionAndParameterModel {

    public void init(Object conditionObj, DBGFInterface dbGFInterface) throws Exception {
        throw new AIException(AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",
                new String[] { getClass().getName() + ".init(Object conditionObj,DBGFInterface dbGFInterface)" }));
    }

    public Object getConditionObject() throws Exception {
        throw new AIException(AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",
                new String[] { getClass().getName() + ".getConditionObject()" }));
    }

    public void save(ServletRequest request, ServletResponse response, DataContainerList[] containerList)
            throws Exception {
        throw new AIException(AppframeLocaleFactory.getResource("com.ai.frame.method_not_impl",
                new String[] { getClass().getName() + ".save(ServletRequest request,ServletResponse response,"
                        + "DataContainerList[] containerList)" }));
    }
}

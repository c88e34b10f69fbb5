/*
 * Lets a data model accept the names of its query condition and its parameter collection, with
 * default names as constants.
 */
package com.ai.appframe2.web.tag;

/**
 * 带查询条件模式下的接口要求
 */
public interface ConditionAndParameterModel
{
    public static final String DEFAULT_CONDITION_NAME="condition";
    public static final String DEFAULT_PARAMETER_NAME="parametername";

    public void setConditionName(String conditionName);
    public void setParametersName(String parametersName);
}

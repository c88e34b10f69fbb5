/*
 * Builds GenFieldTypeSetImpl value sets by name and returns a new instance on each call. The alias
 * form first turns underscores into dots, and the auto form also passes the FieldTypeSetDB
 * metadata to the constructor.
 */
package com.ai.appframe2.set;

import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.GenFieldTypeSetFactory;

public class GenFieldTypeSetFactoryImpl implements GenFieldTypeSetFactory
{

    /**
     * 功能：获取field的值集
     */
    public GenFieldTypeSet getGenFieldTypeSetByAliasName(String aSetName)
    {
        // For example "sys_Dept_Type" becomes "sys.Dept.Type".
        String setName=aSetName.replace('_','.');
        return getGenFieldTypeSet(setName);
    }

    /**
     * 功能：获取field的值集
     */
    public GenFieldTypeSet getGenFieldTypeSet(String aSetName)
    {
      return new GenFieldTypeSetImpl(aSetName);
    }

    /**
     * 功能：获取field的值集 自动化管理值集
     * @param aSetName 值集名称
     * @param fieldTypeSetDB 自动化值集meta对象
     */
    public GenFieldTypeSet getGenFieldTypeAutoSet(String aSetName, FieldTypeSetDB fieldTypeSetDB){
    	return new GenFieldTypeSetImpl(aSetName,fieldTypeSetDB);
    }
    
}

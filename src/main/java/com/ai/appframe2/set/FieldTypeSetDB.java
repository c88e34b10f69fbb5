package com.ai.appframe2.set;

import java.util.Enumeration;

/**
 * Read-only view of a field set: its fields, by index or by name, plus operators, child sets and
 * act BOs.
 */
public interface FieldTypeSetDB
{
	/**取BO名称*/
	public String getBOName();

	/***
	 * 取动作所对应的BO
	 */
	public String getActBOName();

	/**取字段列表*/
	public FieldTypeDB[] getFieldList();

	/***************************************************************************
	 * 取字段
	 *
	 * @param i 字段的Id
	 * @return 第i个字段
	 */
	public FieldTypeDB getField(int i);

	/***************************************************************************
	 * 取字段
	 *
	 * @param aName 字段的名称
	 * @return 名称为aName的字段
	 */
	public FieldTypeDB getField(String aName);

	/**取字段个数*/
	public int getFieldCount();

	/**取操作个数*/
	public int getOperatorCount();

	/**取操作列表*/
	public OperatorDB[] getOperatorList();

	/**取操作*/
	public OperatorDB getOperator(int index);

	/**取字段集名称*/
	public String getName();

	/**取字段集别名*/
	public String getAlias();

	public String getMainField();

	/**取字段集标题*/
	public String getTitle();

	/***************************************************************************
	 * 取该字段集中所有的子集的名称
	 *
	 * @return 子集名称的枚举
	 *
	 */
	public Enumeration getChildSetNames();

	/***************************************************************************
	 * 取子集的关联条件
	 *
	 * @param aChildSetName 子集的名称
	 *
	 * @return 子集的关联条件
	 *
	 */
	public String getChildSetCondition(String aChildSetName);

	/***************************************************************************
	 * 判断该子集是否可扩展
	 *
	 * @param aChildSetName 子集的名称
	 *
	 * @return 该子集是否可扩展
	 *
	 */
	public boolean getIsChildExtend(String aChildSetName);

	public String getPackage();

	/**
	 * addFieldTypeSet caches under this name, while the factory lookups use the requested set
	 * name. The two must match for a set added directly to be found again.
	 */
	public String getFullName();

	/**
	 * 取得主键字段
	 *
	 * @return 数组，主键字段
	 */
	public FieldTypeDB[] getPkField();

	/**
	 * 判断是否存在外键关联字段,true:是，false：否
	 *
	 * @return boolean 是否存在外键关联字段
	 *
	 */
	public boolean isFKFieldExist();

	/**
	 * 取得Action的个数
	 *
	 * @return Action的个数
	 */
	public int getActBOCount();

	/**
	 * 取得Action所对应的BO的名称
	 *
	 * @return 动作所对应的BO的名称
	 */
	public String getActBOName(int i);

	/**
	 * 取得字段所对应的BO的属性
	 *
	 * @return String
	 */
	public String getBOAttr(String aFieldName);

}

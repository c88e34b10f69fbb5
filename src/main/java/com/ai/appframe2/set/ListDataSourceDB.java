/*
 * Describes a list data source: its name, its display attribute settings, whether it is fetched
 * dynamically with parameters, an ordered list of parameters each with a name, type, value and
 * remark, a result type code and an optional null entry.
 */
package com.ai.appframe2.set;

/**
 * Parameters are addressed by index from zero up to getParaCount() minus one, and getType reports
 * a code such as LDS_TYPE_DS or LDS_TYPE_CS.
 */
public interface ListDataSourceDB
{
  /*
   *  类型：DataSource
   */
  public static final int LDS_TYPE_DS = 0;
  /*
   *  类型：CodeSet
   */
  public static final int LDS_TYPE_CS = 1;

  /**
   * 列表名称
   */
  public String getName();

  /**
   * 根据此属性值在页面显示描述属性的值
   */
  public String getDisAttrName();

  /**
   * 返回是根据此属性显示还属性值显示
   */
  public boolean isReferToDis();

  /**
   * 返回是否需要根据参数动态获取
   */
  public boolean getIsDynamic();

  /**
   * 返回参数的个数
   */
  public int getParaCount();

  /**
   * 根据index返回参数的属性名
   */
  public String getParaName(int aIndex);

  /**
   * 根据index返回参数的属性值类型
   */
  public String getParaType(int aIndex);

  /**
   * 根据index返回参数的属性值值
   */
  public String getParaValue(int aIndex);

  /**
   * 根据index返回参数的属性值说明
   */
  public String getParaRemark(int aIndex);

  /**
   * 添加一个参数属性值
   */
  public boolean addPara(String aName,String aType,String aValue,String aRemark);

  /**
   * 根据index删除一个参数属性值
   */
  public boolean removePara(int aIndex);

  /**
   * 根据name删除一个参数属性值
   */
  public boolean removePara(String aName);

  /**
   * 删除所有的参数属性值
   */
  public boolean removeAllPara();

  /**
   * 设置参数属性值。
   */
  public boolean setPara(String aName,String aType,String aValue,String aRemark,boolean isCreate);

  /**
   * 克隆当前对象
   */
  public ListDataSourceDB clones();

  /*
   *  对返回类型的赋值针对代码的获取
   */
  public int getType();

  /*
   * 判断 lds的type是否有null
   */
  public boolean hasNull();

  /*
   * 获取 lds的null 的值
   */
  public String getNullID();
}

/*
 * Wraps a JDBC ResultSet behind the AIResult interface so rows can be read by column name, with
 * null returned for names the result does not contain. The constructor records every column label,
 * upper-cased, as a key, and each lookup checks the upper-cased requested name against those keys
 * before asking the ResultSet. The tree-node methods of the interface are not supported and throw
 * a RuntimeException with a localized message. Callers call next before reading values and close
 * when done.
 */
package com.ai.appframe2.set;

import com.ai.appframe2.common.AIResult;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.sql.ResultSet;
import java.util.HashMap;

class AIResultSet implements AIResult{
  private ResultSet m_dcs;
  /**
   * Maps each column label in upper case to the label as the metadata returns it, e.g. "user_id"
   * is stored under "USER_ID". The lookups use only the keys.
   */
  HashMap m_cols = new HashMap();

  public AIResultSet(ResultSet dcs) throws Exception {
    m_dcs = dcs;
    // The loop starts at 1 because JDBC column indexes are 1-based. Labels that differ only in
    // case collapse to one key.
    for(int i=1;i<=m_dcs.getMetaData().getColumnCount();i++){
      m_cols.put(m_dcs.getMetaData().getColumnLabel(i).toUpperCase(),
                 m_dcs.getMetaData().getColumnLabel(i));
    }
  }

  /**
   * 移动到下一行
   * @return boolean
   * @throws Exception
   */
  public boolean next() throws Exception {
    return m_dcs.next();
  }

  /**
   * 关闭
   * @throws Exception
   */
  public void close() throws Exception {
    m_dcs.close();
 }


  /**
   * 取指定列的值的对象类型
   * @param name String
   * @throws Exception
   * @return Object
   */
  public Object getObject(String name) throws Exception {
    // The check is case-insensitive, but the name is passed to getObject unchanged, so the
    // driver's own label matching gives the result. An unknown name yields null instead of an
    // SQLException.
    if(m_cols.containsKey(name.toUpperCase())){
      return m_dcs.getObject(name);
    }else{
      return null;
    }
  }


  /**
   * 根据实体属性的别名，取对应显示属性名的值
   * @param attrName String
   * @param displayAttrName String
   * @throws Exception
   * @return Object
   */
  public Object getDispalyAttr(String attrName, String displayAttrName) throws
      Exception {
    // attrName is not used here. The value comes only from displayAttrName, with the same
    // case-insensitive check and the same null fallback as getObject.
    if(m_cols.containsKey(displayAttrName.toUpperCase())){
      return m_dcs.getObject(displayAttrName);
    }else{
      return null;
    }
  }

  /**
   * Each tree-node method throws the same localized error, with this class and the tree-node
   * interface as message parameters.
   */
  public int getChildCount() {
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

  public int getLevel() {
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

  public String getChildRowIndexs() {
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

  public boolean ifLastChild() {
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

  public boolean lastNode() {
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

  public long getId() {
    
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

  public long getParentId() {
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

  public boolean ifOffspringOfRoot() {
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

  public int getLineNum() {
    throw new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface", 
        new String[] {"AIResultSet ", " ITreeNodeInfo"}
    ));
  }

}

/*
 * Walks an array of AIDataBase rows as an AIResult cursor. The cursor starts before the first row,
 * next() moves it forward one row, and getObject and getDispalyAttr read the current row. Every
 * tree method throws the localized exception built by noTree().
 */
package com.ai.appframe2.set;

import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.AIResult;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

/**
 * A cursor over rows given as AIDataBase[] (AIResultFactory). Its rows have no place in a tree, so the
 * tree methods throw, as AIResultSet's do.
 */
public class DcResult implements AIResult {
  private AIDataBase[] m_dcs;
  /**
   * -1 means before the first row, so next() must be called before any read, or the index -1 is
   * out of range.
   */
  private int m_index = -1;

  public DcResult(AIDataBase[] dcs) {
    // A null array is treated as no rows, so the first next() returns false.
    m_dcs = dcs == null ? new AIDataBase[0] : dcs;
  }

  public boolean next() throws Exception {
    // With 2 rows the index goes from -1 to 0 (true), then 0 to 1 (true); then 1 + 1 >= 2 gives
    // false and the index stays at 1.
    if (m_index + 1 >= m_dcs.length) {
      return false;
    }
    m_index++;
    return true;
  }

  /**
   * Holds no resources, so there is nothing to release.
   */
  public void close() throws Exception {
  }

  public Object getObject(String name) throws Exception {
    return m_dcs[m_index].get(name);
  }

  public Object getDispalyAttr(String attrName, String displayAttrName) throws Exception {
    return m_dcs[m_index].getDispalyAttr(attrName, displayAttrName);
  }

  /**
   * A new exception with a localized message is built on each call.
   */
  private RuntimeException noTree() {
    return new RuntimeException(AppframeLocaleFactory.getResource(
        "com.ai.appframe2.set.AIResultFactory.no_interface",
        new String[] {"DcResult ", " ITreeNodeInfo"}));
  }

  public int getChildCount() {
    throw noTree();
  }

  public int getLevel() {
    throw noTree();
  }

  public String getChildRowIndexs() {
    throw noTree();
  }

  public boolean ifLastChild() {
    throw noTree();
  }

  public boolean lastNode() {
    throw noTree();
  }

  public long getId() {
    throw noTree();
  }

  public long getParentId() {
    throw noTree();
  }

  public boolean ifOffspringOfRoot() {
    throw noTree();
  }

  public int getLineNum() {
    throw noTree();
  }
}

package com.ai.appframe2.set;

import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.AIResult;

import java.sql.ResultSet;

/**
 * Chooses the AIResult implementation by the kind of source: an array of AIDataBase rows, or a
 * live JDBC ResultSet.
 */
public class AIResultFactory {

  /**
   * 得到AIResult接口的实例
   * @param dcs AIDataBase[]
   * @throws Exception
   * @return AIResult
   */
  public static AIResult getInstance(AIDataBase[] dcs) throws Exception {
    return new DcResult(dcs);
  }

  /**
   * 得到AIResult接口的实例
   * @param dcs ResultSet
   * @throws Exception
   * @return AIResult
   */
  public static AIResult getInstance(ResultSet dcs) throws Exception {
    return new AIResultSet(dcs);
  }
}

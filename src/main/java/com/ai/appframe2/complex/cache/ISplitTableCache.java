package com.ai.appframe2.complex.cache;

import java.util.HashMap;

/**
 * <p>
 * Description:分表缓存接口
 * </p>
 */

public interface ISplitTableCache extends ICache {
    /**
     * 取得所有分表数据
     * @return 所有分表cache的数据
     * @throws Exception
     */
    public HashMap getAllData() throws Exception ;
    /**
     * 从旧的分表值、旧key获取新key
     * @param oldSplitVal 旧的分表值
     * @param oldKey 旧key
     * @return 新key
     */
    public String getNewKey(String oldSplitVal,String oldKey);
}

package com.ai.appframe2.complex.cache;

import java.util.HashMap;

/**
 * <p>
 * Description:缓存接口
 * </p>
 */

public interface ICache {
    /**
     * 刷新缓存
     * @param cacheId
     * @throws Exception
     */
    public void refresh(String cacheId) throws Exception;
    /**
     * 刷新缓存
     * @throws Exception
     */
    public void refresh() throws Exception;

    /**
     * 根据Key值获取数据
     * @param key
     * @return
     */
    public Object getObject(Object key) throws Exception;
    /**
     * 判断缓存中是否包含该key
     * @param key
     * @return
     * @throws Exception
     */
    public boolean containsKey(Object key) throws Exception;
    /**
     * 取得所有的数据
     * 
     * @return 所有cache的数据
     */
    public HashMap getAll() throws Exception;

    /**
     * 判断缓存是否被装载了
     * @return
     */
    public boolean isCacheLoaded(); 
}

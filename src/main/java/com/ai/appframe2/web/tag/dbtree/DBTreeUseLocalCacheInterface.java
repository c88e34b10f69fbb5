package com.ai.appframe2.web.tag.dbtree;

/**
 * Declares no methods; implementing types use it only as a marker.
 */
public interface DBTreeUseLocalCacheInterface {

	/**
	 * 某些界面(如:主数据)对于树状数据我们希望缓存一份到本地机器,不需要每次都直接去数据库中取数据
	 * 
	 * 那么这类界面就需要实现类似接口,但是同时实现<radp:dbtree isUseLocalCache='true' ......>中的标识也要为true
	 */
	
}

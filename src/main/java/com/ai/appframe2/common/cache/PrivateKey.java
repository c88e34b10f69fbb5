/*
 * Hands out Long keys made of the current milliseconds plus a synchronized per-instance counter.
 */
package com.ai.appframe2.common.cache;

/**
 * 在内存缓冲中使用到主键对照表,本主键产生算法将会让系统内运行的每一个模块都得以被分配一个唯一的主键.
 *
 */

class PrivateKey
{
	private long key = 0;

	public synchronized Long getNewKey()
	{
		key++;
		return new Long(System.currentTimeMillis() + key);
	}
}

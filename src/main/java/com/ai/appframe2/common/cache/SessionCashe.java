/*
 * Declares a cache whose entries are addressed by a key name and key value, with per-name clearing
 * and a settable maximum number.
 */
package com.ai.appframe2.common.cache;

/**
 * 也许有一些人會担心cache中的数据过多会造成Servert崩溃,我可以很明确的告诉你，如果
 * Server连cache都不能使用那么它就象PClone被套牢在机箱中使用一样的让它崩溃吧。
 */

public interface
SessionCashe
{

	public void add(String keyName, String keyValue, Object value);

	public void clear(String keyName);

	public Object find(String keyName, String keyValue);

	public void setMaxNumber(int maxNumber);

	public void remove(String keyName, String keyValue);

	public boolean autoSetCache();
}

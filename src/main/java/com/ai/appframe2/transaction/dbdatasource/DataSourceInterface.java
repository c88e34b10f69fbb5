package com.ai.appframe2.transaction.dbdatasource;

public interface DataSourceInterface {

	public abstract String getName();

	public abstract void setName(String name);

	public abstract void setType(String type);

	public abstract String getType();

	public abstract String getDbType();

	public abstract void setDbType(String dbType);

	public abstract void setSrcURL(String srcURL);

	public abstract String getSrcURL();

	public abstract void setMinLimit(int minLimit);

	public abstract int getMinLimit();

	public abstract void setMaxLimit(int maxLimit);

	public abstract int getMaxLimit();

	public abstract void setUserName(String userName);

	public abstract String getUserName();

	public abstract void setPassword(String password);

	public abstract String getPassword();

	/**
	 * 获取jndi名称
	 * @return
	 */
	public abstract String getJndiName();

	/**
	 * 设置jndi名称
	 * @param aJndiName
	 */
	public abstract void setJndiName(String aJndiName);

	public abstract void setFactory(String factory);

	public abstract String getFactory();

	public abstract String getJndiURL();

	public abstract void setJndiURL(String jndiURL);

}

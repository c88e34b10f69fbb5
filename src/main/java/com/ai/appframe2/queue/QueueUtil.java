/*
 * Data source name helpers whose behaviour depends on the IS_HN_PROJECT config item, read once
 * when the class loads. In that mode, names containing "{" are cut at the brace, and transaction
 * connection names resolve their prefix through a reflectively found DSNameUtil method; otherwise
 * names pass through unchanged and descriptions come from the data source manager.
 */
package com.ai.appframe2.queue;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.transaction.dbdatasource.DataSourceInterface;

import java.lang.reflect.Method;

public class QueueUtil {

	public static boolean isHnProject = false;
	/**
	 * Looked up only in that mode; a failed lookup makes class initialization throw.
	 */
	static Method dsNameUtilMethod = null;
	static {
		try {
			String isHnValue = AIConfigManager.getConfigItem("IS_HN_PROJECT");
			if (isHnValue != null && isHnValue.equalsIgnoreCase("true")) {
				isHnProject = true;
			}
			if (isHnProject) {
				Class tempClass = Class.forName("com.ai.appframe2.complex.util.DSNameUtil");
				dsNameUtilMethod = tempClass.getMethod("getDataSourceNameByPrefixNameInImplicit", new Class[]{String.class});
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static String getTransActionConnName(String dataSourceName) {
		if (!isHnProject) {
			return dataSourceName;
		} else {
			try {
				// For "abc{x}" the prefix "abc" is passed to the static method; names without a
				// brace are returned as given.
				int index = dataSourceName.indexOf("{");
				if (index < 0) {
					return dataSourceName;
				} else {
					return (String) dsNameUtilMethod.invoke(null, new Object[]{dataSourceName.substring(0, index)});
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * 根据数据源名获得数据源相关信息
	 */
	public static String getDataSourceInfo(String datasource) {
		try {
			if (!isHnProject) {
				// 通过反射获取
				Method method = ServiceManager.class.getMethod("getDBSrcManager");
				Object dbSrcManager = method.invoke(null);
				method = dbSrcManager.getClass().getMethod("getDataSourceConfigInfo", new Class[]{String.class});
				DataSourceInterface ds = (DataSourceInterface) method.invoke(dbSrcManager, datasource);
				String dsInfo = datasource;
				// A user name "u" with URL "jdbc:oracle:thin:@host:1521:db" gives "ds:
				// u@host:1521:db"; a URL without "@" is appended after one, and only without a URL
				// is the JNDI URL used.
				if (ds.getUserName() != null && ds.getUserName().trim().length() != 0) dsInfo += ": " + ds.getUserName();
				if (ds.getSrcURL() != null && ds.getSrcURL().indexOf("@") > -1) {
					dsInfo += ds.getSrcURL().substring(ds.getSrcURL().indexOf("@"));
				} else {
					if (ds.getSrcURL() != null) {
						dsInfo += ("@" + ds.getSrcURL());
					} else if (ds.getJndiURL() != null) {
						dsInfo += ("@" + ds.getJndiURL());
					}
				}
				return dsInfo;
			} else {
				int index = datasource.indexOf("{");
				if (index < 0) {
					return datasource;
				} else {
					return datasource.substring(0, index);
				}
			}
		} catch (Exception e) {
			// Any exception during the lookup falls back to the raw name.
			e.printStackTrace();
			return datasource;
		}
	}
}

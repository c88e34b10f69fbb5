package com.ai.appframe2.transaction.dbdatasource;

import com.ai.appframe2.bo.dialect.DialectFactory;
import com.ai.appframe2.common.DataSourceFactory;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.util.XmlUtil;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class DataSrcFactoryImpl implements DataSourceFactory {
  private static transient Log log = LogFactory.getLog(DataSrcFactoryImpl.class);

  private List m_objDataSourceList = new ArrayList();
  private HashMap m_dataSourceList = new HashMap();

  /**
   * 构造函数,从URL读入数据源配置
   *
   * @param url URL
   * @throws Exception
   */
  public DataSrcFactoryImpl(URL url) throws Exception {
    InputStream in = url.openStream();
    Element root = XmlUtil.parseXml(in);
    List l = root.elements("DataSrc");
    for (int i = 0; i < l.size(); i++) {
      m_objDataSourceList.add(new DataSourceDefine( (Element) l.get(i)));
    }
    in.close();
  }

  public DataSrcFactoryImpl(InputStream in) throws Exception {
    Element root = XmlUtil.parseXml(in);
    List l = root.elements("DataSrc");
    for (int i = 0; i < l.size(); i++) {
      m_objDataSourceList.add(new DataSourceDefine( (Element) l.get(i)));
    }
  }

  public org.dom4j.Element createElement() {
    Element e = XmlUtil.createElement("DataSrcList","");
    for (int i = 0; i < m_objDataSourceList.size(); i++) {
      e.add(((DataSourceDefine) m_objDataSourceList.get(i)).createElement());
    }
    return e;
  }

  public String toString() {
    return XmlUtil.formatElement(this.createElement());
  }

  public void reset() {
    throw new UnsupportedOperationException();
  }

  /**
   * 获得指定名字的数据库连接
   *
   * @param aDataSrcName 数据库名字
   * @return java.sql.Connection 该数据库连接
   * @throws SQLException
   */

  public Connection getConnection(String aDataSrcName) throws SQLException {
    return getDataSource(aDataSrcName).getConnection();
  }

  public DataSource getDataSource(String aDataSrcName) throws SQLException {
    if (m_dataSourceList.containsKey(aDataSrcName)) {
      return (DataSource) m_dataSourceList.get(aDataSrcName);
    }
    DataSource objDataSource = null;
    DataSourceInterface objDataSrc = getDataSourceConfigInfo(aDataSrcName);
    if (objDataSrc.getType().equalsIgnoreCase("JNDI")) {
      objDataSource = new DataSrcForJNDI(objDataSrc);
    }
    else if (objDataSrc.getType().equalsIgnoreCase("SELF")) {
      //由于配置指定的DB类型的缘故, 可能会出现BO对象从IBO_中读入(Dialect为DB2),
   	  //而数据准备却往ORACLE中存(可以做Prepare load),
      //这种情况, 应该使用原有的Dialect来创建数据源,从而不会对BO读入产生影响
      objDataSrc.getDbType();
      if( DialectFactory.getDialect().getDatabaseType().equalsIgnoreCase("DB2") ) {
    	  objDataSource = new DataSrcForDB2(objDataSrc);
      }
      else {
    	  objDataSource = new DataSrcForOracle(objDataSrc);
      }
    }
    m_dataSourceList.put(aDataSrcName,objDataSource);
    return objDataSource;
  }

  public boolean isSelf(String aDataSourceName) throws SQLException {
    return getDataSourceConfigInfo(aDataSourceName).getType().equalsIgnoreCase("SELF");
  }

  public String getDataSourceDBType(String pDataSourceName) throws SQLException {
    DataSourceInterface dataSrcConfigInfo = getDataSourceConfigInfo(pDataSourceName);
    String dbType = dataSrcConfigInfo.getDbType();
    if( StringUtils.isBlank(dbType) ) {
    	return DialectFactory.getDialect().getDatabaseType();
    }
    return dbType;
  }

  public DataSourceInterface getDataSourceConfigInfo(String pDataSourceName) throws SQLException {
    for (int i = 0; i < m_objDataSourceList.size(); i++) {
      if ( ( (DataSourceInterface) m_objDataSourceList.get(i)).getName().equalsIgnoreCase(
          pDataSourceName)) {
        return (DataSourceInterface) m_objDataSourceList.get(i);
      }
    }
    log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbdatasource.DataSrcFactoryImpl.no_ds_found",new String[]{pDataSourceName}));
    String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.transaction.dbdatasource.no_datasource_found");
    throw new SQLException(msg + " ："+pDataSourceName);
  }

  public List getDataSourceList() {
    return m_objDataSourceList;
  }
  public DataSourceDefine getDataSource(int i) {
    return (DataSourceDefine) m_objDataSourceList.get(i);
  }
  public void removeDataSource(String name) {
    for (int i = 0; i < m_objDataSourceList.size(); i++) {
      if ( ( (DataSourceDefine) m_objDataSourceList.get(i)).getName().equalsIgnoreCase(
          name)) {
        m_objDataSourceList.remove(i);
        return;
      }
    }
  }
  public DataSourceDefine addDataSource(String name) {
    DataSourceDefine result = new DataSourceDefine(name);
    m_objDataSourceList.add(result);
    return result;
  }
  public static void main(String[] args) throws Exception {
    InputStream in = Util.getResourceAsStream(DataSrcFactoryImpl.class, "aisystem.ini");
    DataSrcFactoryImpl define = new DataSrcFactoryImpl(in);
    StringWriter writer = new StringWriter();
    XmlUtil.writerXml(writer,define.createElement());
    System.out.println(writer.toString());
  }



}

package com.ai.appframe2.transaction.dbdatasource;

import com.ai.appframe2.util.XmlUtil;

import org.dom4j.Element;

public class DataSourceDefine implements DataSourceInterface {
  private String name;
  private String type;
  private String dbType;
  private String srcURL;
  private int minLimit;
  private int maxLimit;
  private String userName;
  private String password;
  private String jndiName;
  
  /**
   * JNDI初始上下文工厂类名
   */
  private String factory;
  
  private String jndiURL;
  
  public DataSourceDefine(String name) {
    this.name = name;
  }
  
  public DataSourceDefine(Element e) {
    name = e.elementText("name");
    type = e.elementText("type");
    dbType = e.elementText("dbType");
    srcURL = e.elementText("srcUrl");
    String tmpStr = e.elementText("minLimit");
    if(tmpStr != null && tmpStr.length() > 0)
      minLimit = Integer.parseInt(tmpStr);
    tmpStr = e.elementText("maxLimit");
    if(tmpStr != null && tmpStr.length() > 0)
      maxLimit = Integer.parseInt(tmpStr);
    userName = e.elementText("userName");
    password = e.elementText("password");
    factory = e.elementText("factory");
    jndiName = e.elementText("jndiName");
    jndiURL = e.elementText("jndiUrl");
  }
  
  public org.dom4j.Element createElement() {
    Element e = XmlUtil.createElement("DataSrc","");
    if(name != null) {
      e.addElement("name","").setText(name);
    }
    if(type != null) {
      e.addElement("type","").setText(type);
    }
    if(dbType != null) {
      e.addElement("dbType","").setText(dbType);
    }
    if(srcURL != null) {
      e.addElement("srcUrl","").setText(srcURL);
    }
    if(minLimit > 0) {
      e.addElement("minLimit","").setText(Integer.toString(minLimit));
    }
    if(maxLimit > 0) {
      e.addElement("maxLimit","").setText(Integer.toString(maxLimit));
    }
    if(userName != null) {
      e.addElement("userName","").setText(userName);
    }
    if(password != null) {
      e.addElement("password","").setText(password);
    }
    if(factory != null) {
      e.addElement("factory","").setText(factory);
    }
    if(jndiName != null) {
      e.addElement("jndiName","").setText(jndiName);
    }
    if(jndiURL != null) {
      e.addElement("jndiUrl","").setText(jndiURL);
    }
    return e;
  }
  
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getFactory()
 */
public String getFactory() {
    return factory;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getMaxLimit()
 */
public int getMaxLimit() {
    return maxLimit;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getMinLimit()
 */
public int getMinLimit() {
    return minLimit;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getName()
 */
public String getName() {
    return name;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getPassword()
 */
public String getPassword() {
    return password;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getSrcURL()
 */
public String getSrcURL() {
    return srcURL;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getType()
 */
public String getType() {
    return type;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getUserName()
 */
public String getUserName() {
    return userName;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setUserName(java.lang.String)
 */
public void setUserName(String userName) {
    this.userName = userName;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setType(java.lang.String)
 */
public void setType(String type) {
    this.type = type;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setSrcURL(java.lang.String)
 */
public void setSrcURL(String srcURL) {
    this.srcURL = srcURL;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setPassword(java.lang.String)
 */
public void setPassword(String password) {
    this.password = password;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setName(java.lang.String)
 */
public void setName(String name) {
    this.name = name;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setMinLimit(int)
 */
public void setMinLimit(int minLimit) {
    this.minLimit = minLimit;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setMaxLimit(int)
 */
public void setMaxLimit(int maxLimit) {
    this.maxLimit = maxLimit;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setFactory(java.lang.String)
 */
public void setFactory(String factory) {
    this.factory = factory;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getDbType()
 */
public String getDbType() {
    return dbType;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setDbType(java.lang.String)
 */
public void setDbType(String dbType) {
    this.dbType = dbType;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#getJndiURL()
 */
public String getJndiURL() {
    return jndiURL;
  }
  /* (non-Javadoc)
 * @see com.ai.appframe2.transaction.dbdatasource.DataSourceInterface#setJndiURL(java.lang.String)
 */
public void setJndiURL(String jndiURL) {
    this.jndiURL = jndiURL;
  }
  public String toString() {
    return XmlUtil.formatElement(this.createElement());
  }
public String getJndiName() {
	return jndiName;
}

public void setJndiName(String aJndiName) {
	jndiName = aJndiName;
}
  
}

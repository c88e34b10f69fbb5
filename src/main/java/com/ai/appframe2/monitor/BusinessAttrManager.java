package com.ai.appframe2.monitor;

import java.util.Map;

/**
 * 监控中的业务属性（产品、地市……）：AIConfig的BusinessAttrManagerClass配置其实现类（无参构造），
 * URLFilter为每次调用取一次，放入ClientInfo的attrList
 */
public interface BusinessAttrManager {
    /**
     * @return 业务属性，名称到值
     */
    public Map getBusinessAttrs();
}

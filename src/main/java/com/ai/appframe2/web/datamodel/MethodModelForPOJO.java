package com.ai.appframe2.web.datamodel;

import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.web.WebClassLoader;

import javax.servlet.ServletRequest;

/**
 * MethodModelForService over a plain class (the simple grid's invoke_type "pojo"): invoke_name is the name of
 * a class, made with its no-argument constructor, whose methods are called as the service's would be.
 */
public class MethodModelForPOJO extends MethodModelForService {
    public void init(ServletRequest request, DBGFInterface gfInterface) throws Exception {
        super.init(request, gfInterface);
        service_obj = WebClassLoader.loadClass(implservice_name.trim()).newInstance();
    }
}

/*
 * Javassist generator of singleton proxies. The generated class implements BaseProxy and the
 * business interface with no explicit superclass, and each method body is one direct call that
 * passes parameters var0 to varN-1 and stores any non-void result in resultReal.
 */
package com.ai.appframe2.service.proxy;

import java.lang.reflect.Method;

import javassist.ClassPool;
import javassist.CtClass;

public class SingletonProxyCreate extends BaseProxyCreate {
    public SingletonProxyCreate(String aTempDir,ClassPool aPool){
    	super(aTempDir,aPool);
    }
    /**
     * 返回单实例类要实现的接口：Baseproxy，和业务接口
     * @param ctInterfaceClass
     * @return CtClass[]
     */
    public CtClass[] getInterfaces(CtClass ctInterfaceClass) throws Exception{
	    // BaseProxy comes first and the business interface second.
	    CtClass[] interfaces = new CtClass[2];
	    interfaces[0] = pool.get(BaseProxy.class.getName());
	    interfaces[1] = ctInterfaceClass;
	    return interfaces;
    }
	/**
	 * 单实例类不需要继承任何类，只要实现接口就行了。
	 * @param ctInterfaceClass :业务接口类
	 * @return CtClass
	 */
	public CtClass getSuperClass(CtClass ctInterfaceClass) throws Exception{
		return null;
	}
    /**
     * 单实例接口代理方法的方法体拼装，简单的写了一个调用
     * @param sb
     * @param method
     * @param parameterClassStr
     * @param parameterObjectStr
     * @param serviceInterface
     * @throws Exception
     */
    public void fillMethodBody(StringBuilder sb,Method method,String parameterClassStr,String parameterObjectStr,Class serviceInterface)
			throws Exception{
		Class[] parameterClazz = method.getParameterTypes();
		// A void method is called as a plain statement. Any other method assigns to resultReal,
		// which the generated method must declare.
		if (method.getReturnType().equals(Void.TYPE)) {
            sb.append("super." + method.getName() + "(");
        }
        else {
            sb.append(" resultReal = super." + method.getName() + "(");
        }
		// Commas go between arguments only, so two parameters give "(var0,var1)" and none give
		// "()".
		for(int j=0;j<parameterClazz.length;j++){
			sb.append("var"+j);
			if(j!=(parameterClazz.length-1))
				sb.append(",");
		}
		sb.append(");\n");
	}
}

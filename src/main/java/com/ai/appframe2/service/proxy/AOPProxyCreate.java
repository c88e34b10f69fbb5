/*
 * Generates, with Javassist, proxy classes that implement AOPProxy and a service interface and
 * forward each interface call to a held target object. This creator adds a protected _impl field
 * typed to the interface and generates getTargetObject and setTargetObject around it. It then
 * hands the interface methods to the base creator, and fillMethodBody supplies the forwarding call
 * into _impl. Because _impl starts as null, setTargetObject has to run before any proxied method
 * is called.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.service.ServiceModuleDefine;

import java.lang.reflect.Method;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;

public class AOPProxyCreate extends BaseProxyCreate {

	public AOPProxyCreate(String aTempDir, ClassPool aPool) {
		super(aTempDir, aPool);
	}

	@Override
	public CtClass[] getInterfaces(CtClass aCtClass) throws Exception {
		// The generated class implements both AOPProxy and the given service interface, so it can
		// be cast to either type.
		CtClass[] vAry = new CtClass[2];
        vAry[0] = pool.get(AOPProxy.class.getName());
        vAry[1] = aCtClass;
        return vAry;
	}

	@Override
	public CtClass getSuperClass(CtClass ctInterfaceClass) throws Exception {
		return null;
	}
	
    /**
     * 加入成员变量
     */
    @Override
    public void addFields(CtClass aProxyClass, Class aInterfaceClass,Class aServiceInterface,ServiceModuleDefine.ServicItemDefine aDefine) throws Exception {
    	super.addFields(aProxyClass, aInterfaceClass, aServiceInterface, aDefine);
    	
        StringBuilder vSB = new StringBuilder();
	    // For an interface com.x.IFoo this yields "protected com.x.IFoo _impl = null;".
	    vSB.append("protected ").append(aInterfaceClass.getName()).append(" _impl = null;");
	    CtField vCtField = CtField.make(vSB.toString(), aProxyClass);
        aProxyClass.addField(vCtField);
    }
	
	/**
     * 生成代理方法
     */
    @Override
    public void addInterfaceMethods(CtClass aProxyClass, Class aInterfaceClass,Class aServiceInterface,ServiceModuleDefine.ServicItemDefine aDefine) throws Exception {
	    CtMethod vTempMethod  = null;
	    
	    // 生成getTargetObject
	    StringBuilder vSB = new StringBuilder();
	    vSB.append("public Object getTargetObject(){\n return _impl ; \n}\n");
	    vTempMethod = CtMethod.make(vSB.toString(), aProxyClass);
	    aProxyClass.addMethod(vTempMethod);
	    
	    //生成setTargetObject
	    vSB.setLength(0);
	    // Because of the cast, an object that does not implement the interface fails with
	    // ClassCastException here rather than on a later call.
	    vSB.append("public void setTargetObject(Object obj){\n  _impl =("+aInterfaceClass.getName()+")obj; \n}\n");
	    vTempMethod = CtMethod.make(vSB.toString(), aProxyClass);
	    aProxyClass.addMethod(vTempMethod);
	    super.addInterfaceMethods(aProxyClass, aInterfaceClass,aServiceInterface,aDefine);
    }
    /**
     * 填充方法内容
     */
    @Override
    public void fillMethodBody(StringBuilder aSB, Method aM,String aPNames,String aTname,Class aMainClass) throws Exception
    {
    	Class[] vParamClasses = aM.getParameterTypes();
	    //如果没有任何返回结果，则不需要有返回结果显示
	    if (aM.getReturnType().equals(void.class))
	    {
	        aSB.append("_impl." + aM.getName() + "(");
	    }
	    else
	    {
	        // Non-void calls assign to resultReal, which the surrounding generated body must
	        // declare.
	        aSB.append(" resultReal = _impl." + aM.getName() + "(");
	    }
	    // Arguments are named var0, var1 and so on, so two parameters produce
	    // "_impl.foo(var0,var1);".
	    for (int j = 0; j < vParamClasses.length; j++) {
	    	aSB.append("var" + j);
	        if (j != vParamClasses.length - 1)
	            aSB.append(",");
	    }
	    aSB.append(");\n");
    }

}

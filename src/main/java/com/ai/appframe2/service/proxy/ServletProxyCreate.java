/*
 * Javassist generator of servlet proxies, which overrides BaseProxyCreate hooks. The generated
 * class implements ServletProxy and the business interface, and it gets a contextName field with a
 * getter and a setter. Each business method body packs the method name and arguments into a
 * RemoteCallDefine, calls ServiceServletClient.execute with the proxy's contextName, and then
 * unpacks the return value for the proxy method.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.service.ServiceModuleDefine;

import java.lang.reflect.Method;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;

public class ServletProxyCreate extends BaseProxyCreate {
    public ServletProxyCreate(String aTempDir,ClassPool aPool){
    	super(aTempDir,aPool);
    }
    
    public CtClass[] getInterfaces(CtClass ctInterfaceClass) throws Exception{
	    // ServletProxy comes first and the business interface second.
	    CtClass[] interfaces = new CtClass[2];
	    interfaces[0] = pool.get(ServletProxy.class.getName());
	    interfaces[1] = ctInterfaceClass;
	    return interfaces;
    }

	public CtClass getSuperClass(CtClass ctInterfaceClass) throws Exception{
		// Null means the proxy has no explicit superclass.
		return null;
	}
	
	public void addFields(CtClass ctProxyClass,Class interfaceClass,Class serviceInterface,ServiceModuleDefine.ServicItemDefine define) throws Exception
	{
		// The base fields are added first. contextName starts null, and a null name makes
		// ServiceServletClient resolve the context through ServiceFactory.getWebContext(null).
		super.addFields(ctProxyClass,interfaceClass,serviceInterface,define);
		StringBuilder sb = new StringBuilder();
		sb.append("protected String contextName = null;");
		CtField ctField = CtField.make(sb.toString(),ctProxyClass);
		ctProxyClass.addField(ctField);
	}
    /**
     * 在添加接口方法时，因实现了ServletProxy，要实现其方法
     * @param ctProxyClass
     * @param interfaceClass
     * @param serviceInterface
     * @param define
     * @throws Exception
     */
    public void addInterfaceMethods(CtClass ctProxyClass,Class interfaceClass,Class serviceInterface,ServiceModuleDefine.ServicItemDefine define) throws Exception{
	    StringBuilder sb = new StringBuilder();
	    // These two methods implement ServletProxy and are added before the base class adds the
	    // business methods.
	    sb.append("public  String getContextName(){return this.contextName;}\n");
	    CtMethod ctMethod = CtMethod.make(sb.toString(),ctProxyClass);
	    ctProxyClass.addMethod(ctMethod);
	    
	    sb.setLength(0);
	    sb.append("public  void setContextName(String aContextName){this.contextName = aContextName;}\n");
	    ctMethod = CtMethod.make(sb.toString(),ctProxyClass);
	    ctProxyClass.addMethod(ctMethod);
	    
	    super.addInterfaceMethods(ctProxyClass,interfaceClass,serviceInterface,define);
    }
    
    /**
     * Appends Java source text. parameterClassStr and parameterObjectStr go verbatim into array
     * initializers, so each must be a comma-separated list of source expressions. The generated
     * code relies on getServiceName(), contextName and resultReal being present in the generated
     * class.
     */
    public void fillMethodBody(StringBuilder sb,Method method,String parameterClassStr,String parameterObjectStr,Class serviceInterface)
			throws Exception{
		Class[] parameterClazz = method.getParameterTypes();
        sb.append("\n").append(RemoteCallDefine.class.getName()).append(" define = new ").append(RemoteCallDefine.class.getName()).append("();\n");
        sb.append(" define.setClassName(getServiceName()); \n");
        sb.append(" define.setMethodName(\"" + method.getName()
            + "\"); \n");
        // A method with no arguments gets empty arrays instead of the passed strings.
        if (parameterClazz.length == 0) {
            sb.append(" define.setParameterClassNames(new String[0]);\n");
            sb.append(" define.setParameterObjects(new Object[0]);\n");
        }
        else {
            sb.append(" define.setParameterClassNames(new String[]{" +
                parameterClassStr + "});\n");
            sb.append(" define.setParameterObjects(new Object[]{" +
                parameterObjectStr +
                "});\n");
        }
        sb.append("\n").append(ServiceServletClient.class.getName()).append(".execute(define,contextName);\n");
        // A RemoteCallDefine error is thrown unchanged from the proxy method.
        sb.append("if(define.getError() != null){\n");
        sb.append(" throw define.getError();\n");
        sb.append(" }\n");
        if (!method.getReturnType().equals(Void.TYPE)) {
            // A primitive result is cast to the wrapper type from DataType.getJavaObjectType and
            // then unwrapped with the method from getToSimpleDataTypeFunction. If these give
            // Integer and intValue, an int method gets "resultReal =
            // ((Integer)define.getReturnObject()).intValue();".
            if (method.getReturnType().isPrimitive()) {
                sb.append(" resultReal = ((" +
                    DataType.getJavaObjectType(DataType.getClassName(method.
                    getReturnType())) + ")" + "define.getReturnObject()).").
                    append(DataType.getToSimpleDataTypeFunction(DataType.getClassName(method.
                    getReturnType()))).append("();").append("\n");
            }
            else {
                // A reference return type is a plain cast of the returned object.
                sb.append(" resultReal = (" + DataType.getClassName(method.getReturnType()) +")define.getReturnObject();").append("\n");
            }
        }
	}
    
}

package com.ai.appframe2.service.proxy;

import com.ai.appframe2.service.ServiceModuleDefine.ServicItemDefine;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewMethod;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generates the proxy classes of the services (javassist) and hands out their instances.
 * One class is generated per service, named after the service id (so that its calls are reported under
 * the id), and defined in the class loader of this factory; each call returns a new instance.
 * The class loader hands every other class on to the context class loader that was current when the
 * factory started.
 */
public class ProxyFactory {
    private static transient Log log = LogFactory.getLog(ProxyFactory.class);

    /** The directory under ${user.dir} where the generated classes are written when debug is on. */
    private static final String TEMP_DIR = "ProxyTemp";

    private static ClassPool pool;
    private static ProxyClassLoader loader;
    private static Map classes = new HashMap();

    static {
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        if (parent == null) {
            parent = ProxyFactory.class.getClassLoader();
        }
        pool = new ClassPool();
        pool.appendSystemPath();
        pool.insertClassPath(new ClassLoaderClassPath(parent));
        loader = new ProxyClassLoader(parent);
    }

    /** The class loader of the generated classes. */
    private static class ProxyClassLoader extends ClassLoader {
        ProxyClassLoader(ClassLoader parent) {
            super(parent);
        }

        Class define(String name, byte[] b) {
            return defineClass(name, b, 0, b.length);
        }
    }

    public static ClassLoader getClassLoader() {
        return loader;
    }

    /** A class by the loader of the generated classes (and so by the application's loader). */
    public static Class loadClass(String className) throws ClassNotFoundException {
        return loader.loadClass(className);
    }

    /** A new AOP proxy of the service: it calls the target object set on it. */
    public static AOPProxy getAOPProxyInstance(String serviceId, ServicItemDefine define, Class interfaceClass)
            throws Exception {
        Class c = getProxyClass(getProxyName(serviceId, "AOPProxy"), interfaceClass, null, define,
                new AOPProxyCreate(TEMP_DIR, pool));
        return (AOPProxy) c.newInstance();
    }

    /** A new servlet proxy of the service: it calls the service through the ServiceServlet of a web context. */
    public static ServletProxy getServletProxyInstance(String serviceId, ServicItemDefine define, Class interfaceClass)
            throws Exception {
        Class c = getProxyClass(getProxyName(serviceId, "ServletProxy"), interfaceClass, null, define,
                new ServletProxyCreate(TEMP_DIR, pool));
        return (ServletProxy) c.newInstance();
    }

    /**
     * The EJB remote interface of a service ("&lt;interface&gt;SRV"): the class on the classpath, or else one
     * generated with the methods of the service interface, each also throwing RemoteException.
     */
    public static synchronized Class getSRVInterfaceClass(String name, ServicItemDefine define, Class serviceInterface)
            throws Exception {
        Class c = (Class) classes.get(name);
        if (c != null) {
            return c;
        }
        try {
            c = loader.loadClass(name);
        } catch (ClassNotFoundException ex) {
            CtClass ctInterface = pool.makeInterface(name, pool.get("javax.ejb.EJBObject"));
            Method[] methods = serviceInterface.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Class[] params = methods[i].getParameterTypes();
                CtClass[] ctParams = new CtClass[params.length];
                for (int j = 0; j < params.length; j++) {
                    ctParams[j] = pool.get(params[j].getName());
                }
                Class[] exceptions = methods[i].getExceptionTypes();
                CtClass[] ctExceptions = new CtClass[exceptions.length + 1];
                for (int j = 0; j < exceptions.length; j++) {
                    ctExceptions[j] = pool.get(exceptions[j].getName());
                }
                ctExceptions[exceptions.length] = pool.get(RemoteException.class.getName());
                ctInterface.addMethod(CtNewMethod.abstractMethod(pool.get(methods[i].getReturnType().getName()),
                        methods[i].getName(), ctParams, ctExceptions, ctInterface));
            }
            c = loader.define(name, ctInterface.toBytecode());
        }
        classes.put(name, c);
        return c;
    }

    /** A new AOP proxy of the service whose target is the stub of its EJB remote interface. */
    public static AOPProxy getSRVEJBStubProxyInstance(String serviceId, ServicItemDefine define,
            Class serviceInterface, Class srvInterface) throws Exception {
        Class c = getProxyClass(getProxyName(serviceId, "SRVEJBStubProxy"), serviceInterface, srvInterface, define,
                new SRVEJBStubProxyCreate(TEMP_DIR, pool));
        return (AOPProxy) c.newInstance();
    }

    /** The proxy class of a service, generated on first use. */
    private static synchronized Class getProxyClass(String proxyName, Class interfaceClass, Class serviceInterface,
            ServicItemDefine define, BaseProxyCreate creator) throws Exception {
        Class c = (Class) classes.get(proxyName);
        if (c == null) {
            byte[] b = creator.createProxyClass(proxyName, interfaceClass, serviceInterface, define);
            c = loader.define(proxyName, b);
            classes.put(proxyName, c);
            if (log.isDebugEnabled()) {
                log.debug("Proxy class " + proxyName + " generated for " + interfaceClass.getName());
            }
        }
        return c;
    }

    /** The service id made a class name: "com.x.FooSV" gives "com.x.FooSV_AOPProxy". */
    private static String getProxyName(String serviceId, String kind) {
        StringBuilder sb = new StringBuilder(serviceId.length() + kind.length() + 1);
        for (int i = 0; i < serviceId.length(); i++) {
            char ch = serviceId.charAt(i);
            sb.append(ch == '.' || Character.isJavaIdentifierPart(ch) ? ch : '_');
        }
        return sb.append('_').append(kind).toString();
    }

    /**
     * Generates the proxy of a service interface whose calls go to an object of its "SRV" remote interface.
     */
    private static class SRVEJBStubProxyCreate extends BaseProxyCreate {
        SRVEJBStubProxyCreate(String aTempDir, ClassPool aPool) {
            super(aTempDir, aPool);
        }

        public CtClass getSuperClass(CtClass ctInterfaceClass) throws Exception {
            return null;
        }

        public CtClass[] getInterfaces(CtClass ctInterfaceClass) throws Exception {
            return new CtClass[] {pool.get(AOPProxy.class.getName()), ctInterfaceClass};
        }

        public void addFields(CtClass ctProxyClass, Class interfaceClass, Class serviceInterface,
                ServicItemDefine define) throws Exception {
            super.addFields(ctProxyClass, interfaceClass, serviceInterface, define);
            ctProxyClass.addField(CtField.make("protected " + serviceInterface.getName() + " _impl = null;",
                    ctProxyClass));
        }

        public void addInterfaceMethods(CtClass ctProxyClass, Class interfaceClass, Class serviceInterface,
                ServicItemDefine define) throws Exception {
            ctProxyClass.addMethod(CtMethod.make("public Object getTargetObject(){ return _impl; }", ctProxyClass));
            ctProxyClass.addMethod(CtMethod.make("public void setTargetObject(Object obj){ _impl = ("
                    + serviceInterface.getName() + ")obj; }", ctProxyClass));
            super.addInterfaceMethods(ctProxyClass, interfaceClass, serviceInterface, define);
        }

        public void fillMethodBody(StringBuilder sb, Method method, String parameterClassStr,
                String parameterObjectStr, Class serviceInterface) throws Exception {
            if (!method.getReturnType().equals(void.class)) {
                sb.append(" resultReal = ");
            }
            sb.append("_impl.").append(method.getName()).append("(");
            for (int j = 0; j < method.getParameterTypes().length; j++) {
                sb.append(j > 0 ? "," : "").append("var").append(j);
            }
            sb.append(");\n");
        }
    }
}

/*
 * Builds the bytecode of a service proxy class with Javassist. createProxyClass makes a new
 * CtClass in the pool, and getProxyClass fills it in. The superclass and interfaces come from
 * subclasses; this class adds fields, a static initializer, a no-argument constructor, accessors
 * and one wrapper per interface method, and toBytecode returns the bytes. Each wrapper brackets
 * the subclass-supplied call source (fillMethodBody) with call monitoring, _handle callbacks,
 * optional result caching, and transaction handling driven by the transaction type. The static
 * _methods map and each wrapper share keys of the form "name-hash" from getMethodHashCode, so both
 * must be built from the same Method objects.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.common.ClassLoaderUtil;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.monitor.CallManager;
import com.ai.appframe2.service.ServiceConfigDefine;
import com.ai.appframe2.service.ServiceModuleDefine.ServicItemDefine;
import com.ai.appframe2.service.ServiceModuleDefine.ServiceMethod;
import com.ai.appframe2.util.StringUtils;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtMethod;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseProxyCreate {
  /**
   * Used here only to decide whether generated class files are also written to disk.
   */
  private transient static Log log = LogFactory.getLog(BaseProxyCreate.class);

  /**
   * 临时文件路径 默认为ProxyTemp
   */
  protected String tmpDir = "ProxyTemp";
  /**
   * Pool in which proxy classes are created and interface classes are looked up by name; pool.get
   * throws when a class file cannot be found through it.
   */
  protected ClassPool pool;

  /**
   * Both values replace the defaults; tmpDir is resolved under the user.dir system property.
   */
  public BaseProxyCreate(String aTempDir, ClassPool aPool) {
    this.tmpDir = aTempDir;
    this.pool = aPool;
  }

  /**
   * 取得代理的类型
   * 
   * @return 返回当前的代理生成接口的类型
   */
  public String getProxyType() {
    // Subclasses may override this to report a different proxy type name.
    return BaseProxy.class.getName();
  }

  /**
   * 创建父路径，一般用于目录的创建
   * 
   * @param packageName
   * @throws Exception
   */
  public void createDependDir(String packageName) throws Exception {
    // Walks one package segment at a time, e.g. "a.b" gives user.dir/ProxyTemp/a then
    // user.dir/ProxyTemp/a/b. Each mkdir only has to create one level because its parent was made
    // in the previous step; the mkdir result is not checked.
    File parentDir = new File(System.getProperty("user.dir")
        + "/" + this.tmpDir);
    String[] list = StringUtils.split(packageName, '.');
    for (int i = 0; i < list.length; i++) {
      parentDir = new File(parentDir, list[i]);
      if (!parentDir.exists()) {
        parentDir.mkdir();
      }
    }
  }

  /**
   * 创建代理类的实际方法
   * 
   * @param proxyName
   * @param interfaceClass
   * @param define
   * @return 返回一个二进制的类(可用于classloader)
   */
  public byte[] createProxyClass(String proxyName, Class interfaceClass,
      ServicItemDefine define) throws Exception {
    // A null service interface means no CtClass is looked up for it, and null reaches
    // addConstructors and fillMethodBody.
    return this.createProxyClass(proxyName, interfaceClass, null, define);
  }

  public byte[] createProxyClass(String proxyName, Class interfaceClass,
      Class serviceInterface, ServicItemDefine define) throws Exception {
    CtClass ctProxyClass = this.pool.makeClass(proxyName);
    this.getProxyClass(ctProxyClass, interfaceClass, serviceInterface, define);
    // writeFile itself produces bytecode, so with pruning on the class would be pruned before the
    // later toBytecode call; stopPruning(true) keeps both calls usable.
    ctProxyClass.stopPruning(true);
    // Only with debug logging is the class file written under the temp directory, laid out by
    // package.
    if (log.isDebugEnabled()) {
      ctProxyClass.writeFile(System.getProperty("user.dir")
          + "/" + this.tmpDir);
    }
    return ctProxyClass.toBytecode();
  }

  /**
   * 填充代理类的父类、接口、字段、初始化、构造函数和方法
   * 
   * @param ctProxyClass
   * @param interfaceClass
   * @param serviceInterface
   * @param define
   */
  public void getProxyClass(CtClass ctProxyClass, Class interfaceClass,
      Class serviceInterface, ServicItemDefine define) throws Exception {
    CtClass ctInterfaceClass = pool.get(interfaceClass.getName());
    CtClass ctServiceInterface = null;
    if (serviceInterface != null) {
      ctServiceInterface = pool.get(serviceInterface.getName());
    }
    // A null superclass leaves the Javassist default; a null or empty interface array adds none.
    CtClass superClass = this.getSuperClass(ctInterfaceClass);
    if (superClass != null) {
      ctProxyClass.setSuperclass(superClass);
    }
    CtClass[] interfaces = this.getInterfaces(ctInterfaceClass);
    if (interfaces != null && interfaces.length > 0) {
      ctProxyClass.setInterfaces(interfaces);
    }
    // Fields go first because the initializer and method sources refer to logger, _methods,
    // _handle and the cache maps by name, and Javassist compiles that source against members
    // already added to the class.
    this.addFields(ctProxyClass, interfaceClass, serviceInterface, define);
    this.addInitials(ctProxyClass, interfaceClass, serviceInterface, define);
    this.addConstructors(ctProxyClass, ctInterfaceClass, ctServiceInterface);
    this
        .addInterfaceMethods(ctProxyClass, interfaceClass, serviceInterface,
            define);
  }

  public abstract CtClass getSuperClass(CtClass ctInterfaceClass)
      throws Exception;

  public abstract CtClass[] getInterfaces(CtClass ctInterfaceClass)
      throws Exception;

  public void addFields(CtClass ctProxyClass, Class interfaceClass,
      Class serviceInterface, ServicItemDefine define) throws Exception {
    StringBuilder sb = new StringBuilder();
    // Each declaration is compiled from source text by CtField.make; sb is reset before every new
    // declaration so one buffer can be reused.
    sb.append("private static transient ").append(Log.class.getName()).append(
        " logger = ").append(LogFactory.class.getName()).append(".getLog(")
        .append(ctProxyClass.getName()).append(".class);");
    CtField ctField = CtField.make(sb.toString(), ctProxyClass);
    ctProxyClass.addField(ctField);
    sb.setLength(0);
    sb.append("private static ").append(Map.class.getName()).append(
        " _methods = ").append("new ").append(HashMap.class.getName()).append(
        "();\n");
    ctField = CtField.make(sb.toString(), ctProxyClass);
    ctProxyClass.addField(ctField);
    sb.setLength(0);
    sb.append("protected ").append(ServiceManagerHandle.class.getName()).append(
        " _handle = null;");
    ctField = CtField.make(sb.toString(), ctProxyClass);
    ctProxyClass.addField(ctField);
    sb.setLength(0);
    sb.append("protected String serviceName;");
    ctField = CtField.make(sb.toString(), ctProxyClass);
    ctProxyClass.addField(ctField);
    sb.setLength(0);
    sb.append("protected String transactionType;");
    ctField = CtField.make(sb.toString(), ctProxyClass);
    ctProxyClass.addField(ctField);
    sb.setLength(0);
    sb.append("protected boolean isJoin = false;");
    ctField = CtField.make(sb.toString(), ctProxyClass);
    ctProxyClass.addField(ctField);
    sb.setLength(0);
    sb.append("protected boolean isIndependence = false;");
    ctField = CtField.make(sb.toString(), ctProxyClass);
    ctProxyClass.addField(ctField);
    sb.setLength(0);
    sb.append("protected String transactionName;");
    ctField = CtField.make(sb.toString(), ctProxyClass);
    ctProxyClass.addField(ctField);
    // A per-method cache map is added only for non-void methods when both the service
    // implementation definition and the method definition enable caching. This condition is
    // repeated in getProxyMethodSource and must stay identical there, since the generated body
    // uses the field by name. define must not be null.
    Method[] methods = this.getMethods(interfaceClass);
    for (int i = 0; i < methods.length; i++) {
      ServiceMethod defineMethod = define.getServiceMethod(methods[i]);
      if (!methods[i].getReturnType().equals(void.class)
          && defineMethod != null
          && define.getUseServicImplDefine().isCache()
          && defineMethod.isIsCache()) {
        sb.setLength(0);
        // For proxy "P", method "foo" and hash 123, this declares instance field
        // _resultMap_foo_123, filled on construction from the cache manager map under key
        // "P_resultMap_foo_123".
        sb.append("protected java.util.Map "
            + this.getCacheMapName(methods[i]) + " ="
            + ServiceManager.class.getName() + ".getCacheManager().getMap(\""
            + ctProxyClass.getName() + "_resultMap_" + methods[i].getName()
            + "_" + this.getMethodHashCode(methods[i]) + "\");\n");
        ctField = CtField.make(sb.toString(), ctProxyClass);
        ctProxyClass.addField(ctField);
      }
    }
  }

  public int getMethodHashCode(Method m) {
    Class[] pList = m.getParameterTypes();
    // Starts from Method.hashCode, XORs in each parameter type's Class hashCode and takes the
    // absolute value. Class hash codes are identity-based, so the number is fixed within one JVM
    // run, which is enough because the initializer and the wrappers embed it when they are
    // generated together.
    int code = m.hashCode();
    for (int i = 0; i < pList.length; i++) {
      code = code ^ pList[i].hashCode();
    }
    return Math.abs(code);
  }

  public String getCacheMapName(Method m) {
    // Used both as the cache field name and in wrapper source that reads that field, e.g. method
    // "foo" with hash 123 gives "_resultMap_foo_123".
    return "_resultMap_" + m.getName() + "_" + this.getMethodHashCode(m);
  }

  /**
   * 生成静态初始化代码，通过反射获得接口的方法并放入_methods
   */
  public void addInitials(CtClass ctProxyClass, Class interfaceClass,
      Class serviceInterface, ServicItemDefine define) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("try{\n");
    // For each method this emits e.g. `java.lang.reflect.Method t0 = Iface.class.getMethod("bar",
    // new Class[]{...}); _methods.put("bar-123", t0);`. Interfaces use getMethod and classes use
    // getDeclaredMethod, matching what getMethods returns for each kind.
    Method[] methods = this.getMethods(interfaceClass);
    for (int i = 0; i < methods.length; i++) {
      // 取得填充初始化的源码
      Class[] parameterClazz = methods[i].getParameterTypes();
      sb.append(Method.class.getName()).append(" t" + i + " = ").append(
          interfaceClass.getName()).append(
          interfaceClass.isInterface() ? ".class.getMethod(\"" : ".class.getDeclaredMethod(\"").append(
          methods[i].getName()).append("\",");
      if (parameterClazz.length == 0) {
        sb.append("new Class[0]);\n");
      }
      else {
        sb.append("new Class[]{");
        for (int j = 0; j < parameterClazz.length; j++) {
          if (j > 0) {
            sb.append(",");
          }
          if (parameterClazz[j].isArray()) {
            // Array parameter types are resolved at run time with Class.forName on the array's JVM
            // name, e.g. "[Ljava.lang.String;", instead of a .class literal.
            sb.append("Class.forName(\"" + parameterClazz[j].getName() + "\")");
          }
          else {
            sb.append(DataType.getClassName(parameterClazz[j]) + ".class");
          }
        }
        sb.append("});\n");
      }
      sb.append("_methods.put(\"" + methods[i].getName() + "-"
          + this.getMethodHashCode(methods[i]) + "\",t" + i + ");\n");
    }

    // Any failure during the lookups is logged with a localized message and rethrown unchecked, so
    // initialization of the proxy class fails rather than leaving _methods partly filled.
    String createProxyError = AppframeLocaleFactory
        .getResource("com.ai.appframe2.service.proxy.create_proxy_error");
    sb.append("}catch(Throwable e){\n logger.error(\"").append(
        createProxyError).append("\",e);\n if(e instanceof RuntimeException) throw (RuntimeException)e; else throw new RuntimeException(e);\n}\n");
    CtConstructor ctc = ctProxyClass.makeClassInitializer();
    ctc.setBody(sb.toString());
  }

  public void addConstructors(CtClass ctProxyClass, CtClass ctInterfaceClass,
      CtClass ctServiceInterface) throws Exception {
    // Adds only a no-argument constructor with an empty body; both interface CtClasses are ignored
    // here.
    CtConstructor ctConstructor = new CtConstructor((CtClass[]) null,
        ctProxyClass);
    ctConstructor.setBody(";");
    ctProxyClass.addConstructor(ctConstructor);
  }

  /**
   * 建立当前接口所有要实现的函数体
   * 
   * @param ctProxyClass
   * @param interfaceClass
   * @param serviceInterface
   * @param define
   * @throws Exception
   */
  public void addInterfaceMethods(CtClass ctProxyClass, Class interfaceClass,
      Class serviceInterface, ServicItemDefine define) throws Exception {
    StringBuilder sb = new StringBuilder();
    // The generated bodies call _handle.handleBefore directly, so setServiceManagerHandle must be
    // called before any proxied method runs.
    sb.append("public ").append(ServiceManagerHandle.class.getName()).append(
        " getServiceManagerHandle() {return _handle;}");
    CtMethod ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    sb.setLength(0);
    sb.append("public void setServiceManagerHandle(").append(
        ServiceManagerHandle.class.getName()).append(
        " handle) {this._handle = handle;}");
    ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    sb.setLength(0);
    sb.append("public String getServiceName() {return serviceName;}");
    ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    sb.setLength(0);
    sb
        .append("public void setServiceName(String serviceName) {this.serviceName = serviceName;}");
    ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    sb.setLength(0);
    sb.append("public String getTransactionName() {return transactionName;}");
    ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    sb.setLength(0);
    sb
        .append("public void setTransactionName(String transactionName) {this.transactionName = transactionName;}");
    ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    sb.setLength(0);
    sb.append("public String getTransactionType() {return transactionType;}");
    ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    sb.setLength(0);
    sb.append("public  String getClassName(){return this.getClass().getName();}\n");
    ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    sb.setLength(0);
    // Compares the type case-insensitively with the ServiceConfigDefine constants and only ever
    // sets isJoin or isIndependence to true. An unknown type leaves both false, so wrappers then
    // run without starting, committing or rolling back transactions.
    sb.append("public void setTransactionType(String transactionType){").append(
        "this.transactionType = transactionType;").append("if(").append(
        ServiceConfigDefine.class.getName()).append(
        ".S_TRANSACTION_TYPE_JOIN.equalsIgnoreCase(this.transactionType) == true){").append(
        "this.isJoin = true;").append("}else if(").append(
        ServiceConfigDefine.class.getName()).append(
        ".S_TRANSACTION_TYPE_INDEPENDENCE.equalsIgnoreCase(this.transactionType) == true) {").append(
        "this.isIndependence = true;}}");
    ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
    Method[] methods = this.getMethods(interfaceClass);
    for (int i = 0; i < methods.length; i++) {
      this.getProxyMethodSource(ctProxyClass, methods[i], define,
          serviceInterface);
    }
  }

  /**
   * @param aClass
   * @return 接口返回所有公共方法，类返回自身声明的方法
   */
  public Method[] getMethods(Class aClass) {
    // For interfaces this returns all public methods, including inherited ones; for classes it
    // returns only methods declared in the class itself, whatever their access.
    if (aClass.isInterface()) {
      // interface
      return aClass.getMethods();
    }
    else {
      // class
      return aClass.getDeclaredMethods();
    }
  }

  /**
   * 生成当前接口的一个方法的函数体并加入代理类
   * 
   * @param ctProxyClass
   * @param method
   * @param define
   * @param serviceInterface
   * @throws Exception
   */
  public void getProxyMethodSource(CtClass ctProxyClass, Method method,
      ServicItemDefine define, Class serviceInterface) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append(DataType.getModifyName(method.getModifiers()) + " ");
    sb.append(DataType.getClassName(method.getReturnType()) + " ");
    sb.append(method.getName() + "(");
    // 函数参数分析为以var,为开关的数据类型
    Class[] parameterClazz = method.getParameterTypes();
    // 生成参数列
    for (int j = 0; j < parameterClazz.length; j++) {
      sb.append(DataType.getClassName(parameterClazz[j]) + " " + "var" + j);
      if (j != parameterClazz.length - 1)
        sb.append(",");
    }
    sb.append(")");
    Class[] exceptionClazz = method.getExceptionTypes();
    // --将定义的异常进行重新排列
    ClassLoaderUtil.sortExceptions(exceptionClazz);
    if (exceptionClazz == null || exceptionClazz.length == 0) {
      // 没有Exception
    }
    else {
      sb.append("throws ");
      for (int j = 0; j < exceptionClazz.length; j++) {
        sb.append(exceptionClazz[j].getName());
        if (j != exceptionClazz.length - 1)
          sb.append(",");
      }
    }
    sb.append("{\n");
    this.beforeMethodBody(sb, method);
    sb.append("long startTime = System.currentTimeMillis();\n");
    // args holds the parameters for the handle callbacks, with primitives boxed, e.g. int var1
    // becomes new java.lang.Integer(var1).
    sb.append("Object[] args = new Object[" + parameterClazz.length + "];\n");
    String parameterClassStr = "";
    String parameterObjectStr = "";
    sb.append("String cacheHashCode=\"\";\n");
    for (int j = 0; j < parameterClazz.length; j++) {
      if (j > 0) {
        parameterClassStr = parameterClassStr + ",";
        parameterObjectStr = parameterObjectStr + ",";
        sb.append("cacheHashCode = cacheHashCode +\",\";");
      }
      parameterClassStr = parameterClassStr + "\""
          + DataType.getClassName(parameterClazz[j]) + "\"";
      // The cache key is "length:value" per argument, joined by commas; for ("ab", 5) it traces to
      // "2:ab" + "," + "1:5" = "2:ab,1:5", and a null argument gives "4:null".
      sb.append("cacheHashCode = cacheHashCode + (\"\" + var" + j + ").length() + \":\" + var" + j + ";");
      // parameterObjectStr becomes a comma-separated list of argument expressions with primitives
      // wrapped, and parameterClassStr becomes a list of quoted type names; both are passed to
      // fillMethodBody.
      if (parameterClazz[j].isPrimitive()) {
        parameterObjectStr = parameterObjectStr + " new "
            + DataType.getJavaObjectType(DataType
                .getClassName(parameterClazz[j])) + "(var" + j + ")";
      }
      else {
        parameterObjectStr = parameterObjectStr + "var" + j;
      }
      sb.append("args[" + j + "] = ");
      if (parameterClazz[j].isPrimitive()) {
        sb
            .append("new "
                + DataType.getPrimitiveClass(parameterClazz[j]).getName()
                + "(var" + j + ")");
      }
      else {
        sb.append("var" + j);
      }
      sb.append(";\n");
    }
    // A CallInfo linked to the current top call is pushed. The cache-hit path pops it explicitly
    // before returning, and every other path pops it in the finally block, so each call pops
    // exactly once.
    sb.append("com.ai.appframe2.monitor.CallInfo parentCall = "
        + CallManager.class.getName() + ".peekCall();\n");
    sb
        .append("com.ai.appframe2.monitor.CallInfo statement = new com.ai.appframe2.monitor.CallInfo(this.getClassName() + \"."
            + method.getName() + "\",parentCall);\n");
    sb.append(CallManager.class.getName() + ".pushCall(statement);\n");
    // Uses the same "name-hash" key that the static initializer stored.
    sb.append(Method.class.getName()).append(" _method = (").append(
        Method.class.getName()).append(")_methods.get(").append("\"").append(
        method.getName()).append("-").append(this.getMethodHashCode(method))
        .append("\");\n");
    sb
        .append("_handle.handleBefore(statement,this,_method,args,startTime);\n");
    sb.append("Object result = null;\n");
    sb.append("Throwable resultException = null;\n");
    // resultReal is declared without a value; for non-void methods the fillMethodBody source must
    // assign it, because the lines after that source read it.
    if (!method.getReturnType().equals(void.class)) {
      sb.append(DataType.getClassName(method.getReturnType())
          + " resultReal;\n");
    }
    ServiceMethod defineMethod = define.getServiceMethod(method);
    if (!method.getReturnType().equals(void.class)
        && defineMethod != null
        && define.getUseServicImplDefine().isCache()
        && defineMethod.isIsCache()) {
      // On a cache hit the method returns before the try block and transaction handling, but still
      // calls handleOK and handleAfter. For primitive return types a cached null becomes the
      // type's default value and other values are unboxed.
      sb.append("if(" + this.getCacheMapName(method)
          + ".containsKey(cacheHashCode)==true){\n");
      sb.append("result = " + this.getCacheMapName(method)
          + ".get(cacheHashCode);\n");
      if (method.getReturnType().isPrimitive()) {
        sb.append("if(result == null){ resultReal = "
            + DataType.getNullValueString(method.getReturnType()) + ";}");
        sb.append("\n else{\n resultReal=(("
            + DataType.getPrimitiveClass(method.getReturnType()).getName()
            + ")result)."
            + DataType.getToSimpleDataTypeFunction(method.getReturnType())
            + "();\n}");
      }
      else {
        sb.append("resultReal = ("
            + DataType.getClassName(method.getReturnType()) + ")result;\n");
      }
      sb
          .append("_handle.handleOK(statement,this,_method,args,result,startTime,System.currentTimeMillis());\n");
      sb
          .append("_handle.handleAfter(statement,this,_method,args,result,resultException,startTime,System.currentTimeMillis());\n");
      sb.append(CallManager.class.getName()).append(".popCall();\n");
      sb.append("return resultReal;\n");
      sb.append("}\n");
    }

    // hasStartTransaction is read before anything here starts a transaction, so it tells whether
    // an outer caller already owns one.
    sb.append("boolean hasStartTransaction = ").append(
        ServiceManager.class.getName()).append(
        ".getSession().isStartTransaction();\n");
    sb.append(" boolean isSuspendDataSource = false;\n");

    sb.append("try{\n");
    sb.append("if(this.isIndependence == true ){\n");
    sb.append(ServiceManager.class.getName()).append(
        ".getSession().suspend();\n");
    sb.append(ServiceManager.class.getName()).append(
        ".getSession().startTransaction(this.transactionName);\n");
    // For a joined call inside an existing transaction, when the current transaction's default
    // data source differs from the one for transactionName, that data source is suspended and the
    // flag records that it must be resumed in finally.
    sb.append("}else if(this.isJoin == true && hasStartTransaction == false){\n");
    sb.append(ServiceManager.class.getName()).append(
        ".getSession().startTransaction(this.transactionName);\n");
    sb
        .append("}else if(this.isJoin == true && hasStartTransaction == true){\n");
    sb.append("String tmpC = " + ServiceManager.class.getName()
        + ".getSession().getDefualtDataSourceOfCurrentTransaction();\n");
    sb.append("String tmpN = " + ServiceManager.class.getName()
        + ".getSession().getDefualtDataSourceByTransactionName(this.transactionName);\n");
    sb.append("if(tmpC.equalsIgnoreCase(tmpN) == false){\n");
    sb.append(""
        + ServiceManager.class.getName()
        + ".getSession().suspendDataSource(tmpN);\n");
    sb.append("isSuspendDataSource = true;\n");
    sb.append("}  \n");
    sb.append("}\n");
    // The subclass's call source is placed inside the try, so its exceptions reach the catch
    // clauses below.
    this.fillMethodBody(sb, method, parameterClassStr, parameterObjectStr,
        serviceInterface);
    // Primitive results are boxed into result so the cache and the handle callbacks get an Object.
    if (!method.getReturnType().equals(void.class)) {
      if (method.getReturnType().isPrimitive()) {
        sb.append("result = new "
            + DataType.getPrimitiveClass(method.getReturnType()).getName()
            + "(resultReal);\n");
      }
      else {
        sb.append("result = resultReal;\n");
      }
    }
    if (!method.getReturnType().equals(void.class)
        && defineMethod != null
        && define.getUseServicImplDefine().isCache()
        && defineMethod.isIsCache()) {
      // The value is stored only after a successful call, so a call that throws never fills the
      // cache.
      sb.append(this.getCacheMapName(method) + ".put(cacheHashCode,result);");
    }
    sb
        .append("_handle.handleOK(statement,this,_method,args,result,startTime,System.currentTimeMillis());\n");
    // Commits only when this wrapper started the transaction, i.e. independence or join with no
    // outer transaction; an outer transaction is left to its owner.
    sb.append("if(this.isIndependence == true ||  this.isJoin == true && hasStartTransaction == false ){\n");
    sb.append(ServiceManager.class.getName())
        .append(".getSession().commitTransaction();\n");
    sb.append("}\n");
    if (!method.getReturnType().equals(void.class)) {
      sb.append("return resultReal;\n");
    }
    boolean hasThrowable = false;
    // One catch per declared exception except RemoteException. Each rolls back only a transaction
    // this wrapper started, logs a rollback failure instead of throwing it, reports the error
    // through handleException, then rethrows the same exception.
    for (int i = 0; i < exceptionClazz.length; i++) {
      if (exceptionClazz[i].getName().equalsIgnoreCase(
          RemoteException.class.getName()) == false) {
        sb.append("}catch(" + exceptionClazz[i].getName() + " e" + i + " ){\n");
        sb.append("     logger.error(e" + i + ".getMessage(),e" + i + ");\n");
        sb
            .append(" if(this.isIndependence == true ||  this.isJoin == true && hasStartTransaction == false ){\n");
        sb.append("   try{\n");
        sb.append(ServiceManager.class.getName())
            .append(".getSession().rollbackTransaction();\n");
        sb.append("   }catch(Throwable ee){\n");
        sb.append("     logger.error(ee);\n");
        sb.append("   }\n");
        sb.append(" }\n");

        sb.append("resultException = e" + i + ";\n");
        sb
            .append("_handle.handleException(statement,this,_method,args,resultException,startTime,System.currentTimeMillis());\n");
        sb.append("throw e" + i + ";\n");
        if (exceptionClazz[i].equals(Throwable.class)) {
          hasThrowable = true;
        }
      }
    }
    // --如果方法中的非RemoteException没有捕获Throwable,则增加
    if (hasThrowable == false) {
      sb.append("}catch(Throwable e ){\n");
      sb.append("     logger.error(e.getMessage(),e);\n");
      sb.append("resultException = e;\n");
      sb
          .append(" if(this.isIndependence == true ||  this.isJoin == true && hasStartTransaction == false ){\n");
      sb.append("   try{\n");
      sb.append(ServiceManager.class.getName())
          .append(".getSession().rollbackTransaction();\n");
      sb.append("   }catch(Throwable ee){\n");
      sb.append("     logger.error(ee);\n");
      sb.append("   }\n");
      sb.append(" }\n");
      sb
          .append("_handle.handleException(statement,this,_method,args,resultException,startTime,System.currentTimeMillis());\n");
      sb
          .append("if(e instanceof RuntimeException){\n throw e ;\n} else {\n throw new RuntimeException(e);\n};\n");
    }
    // The finally block pops the call, then resumes the suspended outer transaction (independence)
    // or the suspended data source. A resume failure is rethrown unchecked, which replaces any
    // pending result or exception and skips handleAfter.
    sb.append("}finally{\n");
    sb.append(CallManager.class.getName()).append(".popCall();\n");
    sb.append(" if(this.isIndependence == true ){\n");
    sb.append("  try{\n");
    sb.append(ServiceManager.class.getName()).append(".getSession().resume();\n");
    sb.append("  }catch(Throwable ee){\n");
    sb.append("   if(ee instanceof RuntimeException) throw (RuntimeException)ee; else throw new RuntimeException(ee);\n");
    sb.append("  }\n");
    sb.append(" }else if(isSuspendDataSource == true){");
    sb.append(ServiceManager.class.getName()).append(".getSession().resumeDataSource();\n");
    sb.append("}\n");
    // --增加方法执行后
    sb.append("_handle.handleAfter(statement,this,_method,args,result,resultException,startTime,System.currentTimeMillis());\n");
    sb.append("}\n");
    sb.append("}\n");
    // The whole method source is compiled here, so a syntax error in fillMethodBody or
    // beforeMethodBody output surfaces at this call.
    CtMethod ctMethod = CtMethod.make(sb.toString(), ctProxyClass);
    ctProxyClass.addMethod(ctMethod);
  }

  /**
   * 执行方法的主体
   * 
   * @param method
   * @param parameterClassStr
   * @param parameterObjectStr
   */
  public abstract void fillMethodBody(StringBuilder sb, Method method,
      String parameterClassStr, String parameterObjectStr, Class serviceInterface)
      throws Exception;


  /**
   * 方法处理前数据处理
   * 
   * @param sb
   * @param method
   */
  public void beforeMethodBody(StringBuilder sb, Method method)
      throws Exception {
     
  }
}

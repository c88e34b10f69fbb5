/*
 * Generates, when first requested, a subclass for any class name ending in "BeanWrap" and defines
 * it in this loader, using Javassist through the AIClassPool held in pool. findClass screens the
 * name, getClassByte asks getCtClass for a built CtClass, turns it into bytecode and drops the
 * pool's cached entry, and defineClass turns the bytes into a Class. getCtClass takes the
 * superclass name by cutting the requested name at its last "Wrap", then compiles three fields,
 * two constructors and the method sources held in the static arrays at the end. Every generated
 * method that takes a property name upper-cases it, looks it up in colMatch and forwards to the
 * wrapped DataContainerInterface under the mapped column name. The pool belongs to the loader
 * instance, and its imported packages are reset on every build.
 */
package com.ai.appframe2.bo;

import com.ai.appframe2.common.AIClassPool;

import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewConstructor;
import javassist.CtNewMethod;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ClassLoader.loadClass asks the parent first and calls findClass only when that fails. So a
 * BeanWrap class the parent can already load is used as is and nothing is generated for it, and a
 * name already defined here comes back from this loader's own cache rather than being rebuilt.
 */
public class WrapBeanClassLoader extends ClassLoader {

	private transient static Log log = LogFactory
			.getLog(WrapBeanClassLoader.class);

	/**
	 * Shared by every build this loader performs: getCtClass clears and refills its imports on
	 * each call, and getClassByte removes each generated class from its cache after serializing
	 * it.
	 */
	public AIClassPool pool = new AIClassPool();

	public WrapBeanClassLoader() {
		// The parent is the loader of this class, so when defineClass runs, the superclass and the
		// types the generated code refers to are resolved through it. These types are
		// DataContainerInterface, AIException and the java.util collections, and they must be
		// visible there, not only to the pool.
		super(WrapBeanClassLoader.class.getClassLoader());
	}

	/**
	 * 生成并定义包装类
	 */
	protected Class findClass(String name) throws ClassNotFoundException {
		// Names that do not end in "BeanWrap" are refused before the pool is touched:
		// "com.x.UserBeanWrap" is built, while "com.x.UserWrap" gets a ClassNotFoundException at
		// once.
		if (!isCanLoad(name))
			throw new ClassNotFoundException(name);
		// Any failure while building is wrapped with its cause as ClassNotFoundException, the only
		// checked exception findClass declares, so callers of loadClass see the usual
		// class-loading failure. Examples are a base bean the pool cannot find or a generated
		// source that does not compile.
		try {
			byte[] b = getClassByte(name);
			// The class is defined under the requested name, the same name getCtClass passed to
			// makeClass, so the name inside the bytecode matches.
			return defineClass(name, b, 0, b.length);
		} catch (Exception ex) {
			// The original exception stays reachable through getCause, which shows which build
			// step failed.
			throw new ClassNotFoundException(name, ex);
		}
	}

	/**
	 * 判断是否可以加载该类
	 */
	protected boolean isCanLoad(String name) {
		// The match is case-sensitive and only on the suffix; it also guarantees the name contains
		// "Wrap", so lastIndexOf("Wrap") in getCtClass never returns -1 for a name accepted here.
		if (name.endsWith("BeanWrap"))
			return true;
		else
			return false;
	}

	/**
	 * 获得类字节码
	 */
	protected byte[] getClassByte(String name) throws Exception {
		// The class must be fully built before toBytecode, because Javassist freezes a CtClass
		// once it has been turned into bytecode.
		CtClass tmpClass = getCtClass(name);
		byte[] result = tmpClass.toBytecode();
		// The cached entry is dropped only after the bytes are taken, so the shared pool does not
		// keep this generated class; result was produced before the removal and is returned
		// unchanged.
		this.pool.removeCached(name);
		return result;
	}

	/**
	 * 获得类
	 */
	protected CtClass getCtClass(String name) throws Exception {
		// Imports are reset and re-added before any source is compiled. The field, constructor and
		// method sources use simple names (DataContainerInterface, AIException, Map, HashMap,
		// Iterator) that the Javassist compiler resolves only through the pool's imported
		// packages.
		pool.clearImportedPackages();
		// The list comes from the static imports array; adding a package there makes its simple
		// names usable in every generated source.
		for(int i =0;i<imports.length;i++){
			this.pool.importPackage(imports[i]);
		}


		// 获得实现的Bean名称
		int index = name.lastIndexOf("Wrap");
		// Everything before the last "Wrap" names the superclass: for "com.x.UserBeanWrap" the
		// last "Wrap" starts at index 14, giving "com.x.UserBean". That name is then fetched from
		// the pool as the superclass of the new class; if the pool cannot find it, the exception
		// ends up as ClassNotFoundException in findClass.
		String beanName = name.substring(0, index);

		// The constructor sources need the simple class name, since a Java constructor declaration
		// cannot use a qualified name.
		index = name.lastIndexOf(".");
		String shortName = name;
		// For "com.x.UserBeanWrap" the last dot is at index 5 and shortName becomes
		// "UserBeanWrap"; a name without a dot (index -1) is used whole.
		if (index > 0)
			shortName = name.substring(index+1);
		// 生成继承该Bean的包装类
		CtClass result = pool.makeClass(name, pool.get(beanName));

		CtField field = null;
		// Fields go in before any constructor or method, because those sources read and write
		// this.source, this.colMatch and this.canModify and would not compile without them.
		for(int i =0;i<fields.length;i++){
			field = CtField.make(fields[i],result);
			result.addField(field);
		}
		// The three-argument constructor only stores its arguments: the wrapped container, the map
		// from upper-case wrapper property names to source column names, and the flag that allows
		// writes. Nothing checks them, so a null source or colMatch is accepted here and only
		// fails later with a NullPointerException in the first method that dereferences it.
		String createStr = "  public " + shortName + "(DataContainerInterface source,Map colMatch,boolean canModify)throws AIException{\n   this.source =source;\n   this.colMatch = colMatch;\n   this.canModify =canModify;\n  }\n"; 
		CtConstructor constructor = CtNewConstructor.make(createStr,result);
		result.addConstructor(constructor);
		
		// The no-argument constructor calls the base bean's no-argument constructor and leaves the
		// three fields at their declared values: no source, no colMatch and canModify false.
		createStr = "  public " + shortName + "()throws AIException{\n   super();\n  }\n"; 
		constructor = CtNewConstructor.make(createStr,result);
		result.addConstructor(constructor);
		
		// The collection methods walk every colMatch entry and return a new HashMap keyed by
		// wrapper property name. getProperties takes current values of columns that are initial or
		// modified, getNewProperties takes current values of modified columns, and
		// getOldProperties takes old values of initial columns. The two display-attribute methods
		// copy the source's per-column display maps, for mapped columns only. Source columns with
		// no colMatch entry never appear in these results.
		CtMethod method = null;
		// Methods are compiled in array order, and the array keeps each generated method ahead of
		// the generated methods that call it. getNewProperties and getOldProperties come before
		// isModified and isNew, isDeleted before isNew, and getProperties and the two
		// display-attribute map methods before toString. A call with no earlier generated match,
		// such as getObjectType in toString, must resolve in the base bean.
		for (int i = 0; i < functions.length; i++) {
			// Each source is compiled against result, so it can call superclass members, and one
			// with the same signature as a base bean method overrides it. isNew is true when the
			// container is not deleted and no mapped column is initial; isModified needs at least
			// one modified and one initial mapped column. With ID initial and NAME modified, both
			// maps are non-empty, so isModified is true and isNew false. With only NAME modified,
			// getOldProperties is empty, so isNew is true and isModified false.
			method = CtNewMethod.make(functions[i], result);
			// Once added, a method can be called by later sources. The last one, toString, prints
			// "DataContainer:" with the object type's full name, then for each getProperties entry
			// writes "name:value". It adds "(DisplayAttr:...)" and "(OldDisplayAttr:...)" when
			// those maps hold the name, skips null values and puts three spaces between
			// properties.
			result.addMethod(method);
		}
		// The returned CtClass is complete but not yet serialized; getClassByte turns it into
		// bytes and clears it from the pool.
		return result;

	}
	
	// 生成的包装类所用的导入包、字段和方法源码
	static String[] imports = {"com.ai.appframe2.common","java.util"};
	/**
	 * All three fields are private to the generated class. colMatch is read as a map from
	 * upper-case wrapper property name to a String column name in source: with {"USER_ID"="ID"},
	 * get("user_id") upper-cases to "USER_ID" and returns source.get("ID"). Keys that are not
	 * upper case are never matched, because every lookup upper-cases the name first.
	 */
	static String[] fields = {"private DataContainerInterface source=null;","private boolean canModify = false;","private Map colMatch=null;"};
	
	/**
	 * Single-property methods translate the upper-cased name through colMatch. The readers (get,
	 * getOldObj, hasProperty, the display-attribute getters, isPropertyInitial,
	 * isPropertyModified) return null or false for an unmapped name. set, initProperty and the two
	 * display-attribute setters throw a RuntimeException naming it. set, initProperty, clear,
	 * delete, unDelete, setStsToNew and setStsToOld throw unless canModify is true, while free and
	 * clearProperty throw on every call. Where a signature does not declare AIException, a checked
	 * AIException from the source is rethrown wrapped in RuntimeException.
	 */
	static String[] functions = {
			" public void set(String name, Object value)throws AIException{                 \n"
			+ "  if (this.canModify) {                                                        \n"
			+ "     name = name.toUpperCase();                                               \n"
			+ "     String sourceName = (String)this.colMatch.get(name);                      \n"
			+ "     if (sourceName != null)                                                   \n"
			+ "       this.source.set(sourceName, value);                                     \n"
			+ "     else                                                                      \n"
			+ "       throw new RuntimeException(\"Cannot find data for:\" + name );          \n"
			+ "   }else{                                                                      \n"
			+ "     throw new RuntimeException(\"This class doesnot allow set function.\");   \n"
			+ "   }                                                                            \n"
			+ " }                                                                             \n", // 0

			" public void initProperty(String name, Object value) throws AIException {      \n"
			+ "   if (this.canModify) {                                                       \n"
			+ "     name = name.toUpperCase();                                               \n"
			+ "     String sourceName = (String)this.colMatch.get(name);                      \n"
			+ "     if (sourceName != null)                                                   \n"
			+ "       this.source.initProperty(sourceName, value);                            \n"
			+ "     else                                                                      \n"
			+ "       throw new RuntimeException(\"Cannot find data for:\" + name );         \n"
			+ "   }else{                                                                      \n"
			+ "     throw new RuntimeException(\"This class doesnot allow set function.\");   \n"
			+ "   }                                                                            \n"
			+ " }                                                                             \n", // 1

			" public Object get(String name) {                                              \n"
			+ "   name = name.toUpperCase();                                               \n"
			+ "   String sourceName = (String)this.colMatch.get(name);                        \n"
			+ "   if (sourceName != null)                                                     \n"
			+ "     return this.source.get(sourceName);                                       \n"
			+ "   return null;                                                                \n"
			+ " }                                                                             \n                                                                               \n  \n", // 2

			" public boolean hasProperty(String name) {                                     \n"
			+ "   try {                                                                       \n"
			+ "     name = name.toUpperCase();                                               \n"
			+ "     String sourceName = (String)this.colMatch.get(name);                      \n"
			+ "     if (sourceName != null) {                                                 \n"
			+ "       return this.source.hasProperty(sourceName);                             \n"
			+ "     }                                                                         \n"
			+ "   }                                                                           \n"
			+ "   catch (AIException ex) {                                                    \n"
			+ "     throw new RuntimeException(ex);                                           \n"
			+ "   }                                                                           \n"
			+ "   return false;                                                               \n"
			+ " }                                                                             \n                                                                               \n", // 3

			" public void setDiaplayAttr(String propertyName, String displayName,           \n"
			+ "                            Object value) {                                    \n"
			+ "   propertyName = propertyName.toUpperCase();                                               \n"
			+ "   String sourceName = (String)this.colMatch.get(propertyName);               \n"
			+ "   if (sourceName != null)                                                     \n"
			+ "     this.source.setDiaplayAttr(sourceName,displayName,value);            \n"
			+ "   else                                                                      \n"
			+ "     throw new RuntimeException(\"Cannot find data for:\" + propertyName  );    \n"
			+ " }                                                                             \n                                                                               \n"                                                                              , // 4

			" public void setOldDiaplayAttr(String propertyName, String displayName,        \n"
			+ "                               Object value) {                                 \n"
			+ "   propertyName = propertyName.toUpperCase();                                               \n"
			+ "   String sourceName = (String)this.colMatch.get(propertyName);               \n"
			+ "   if (sourceName != null)                                                     \n"
			+ "     this.source.setOldDiaplayAttr(sourceName,displayName,value);          \n"
			+ "   else                                                                      \n"
			+ "     throw new RuntimeException(\"Cannot find data for:\" + propertyName );    \n"
			+ " }                                                                             \n                                                                               \n",                                                                  // 5

			" public Object getDispalyAttr(String attrName, String displayAttrName) {       \n"
			+ "   attrName = attrName.toUpperCase();                                               \n"
			+ "   String sourceName = (String)this.colMatch.get(attrName);                    \n"
			+ "   if (sourceName != null)                                                     \n"
			+ "     return this.source.getDispalyAttr(sourceName,displayAttrName);            \n"
			+ "   return null;                                                                \n" + " }                                                                             \n"
			, // 6

			" public Object getOldDispalyAttr(String attrName, String displayAttrName) {    \n"
			+ "   attrName = attrName.toUpperCase();                                          \n"
			+ "   String sourceName = (String)this.colMatch.get(attrName);                    \n"
			+ "   if (sourceName != null)                                                     \n"
			+ "     return this.source.getOldDispalyAttr(sourceName,displayAttrName);         \n"
			+ "   return null;                                                                \n"
			+ " }                                                                             \n"
			, // 7

			" public HashMap getProperties() {                                              \n"
			+ "   HashMap result = new HashMap();                                             \n"
			+ "   for(Iterator it = this.colMatch.entrySet().iterator();it.hasNext();){       \n"
			+ "     java.util.Map.Entry e = (java.util.Map.Entry)it.next();                   \n"
			+ "     if(this.source.isPropertyInitial((String)e.getValue())                    \n"
			+ "         ||this.source.isPropertyModified((String)e.getValue()))               \n"
			+ "     result.put(e.getKey(),this.source.get((String)e.getValue()));             \n"
			+ "   }                                                                           \n"
			+ "  return result;                                                               \n"
			+ " }                                                                             \n                                                                               \n"
			, // 8

			" public Object getOldObj(String name) {                                        \n"
			+ "  name = name.toUpperCase();                                               \n"
			+ "  String sourceName = (String)this.colMatch.get(name);                        \n"
			+ "  if (sourceName != null) {                                                   \n"
			+ "    return this.source.getOldObj(sourceName);                                 \n"
			+ "  }                                                                           \n"
			+ "  return null;                                                                \n"
			+ " }                                                                             \n"
			, // 9
			
			" public void clear() {                                                         \n"
			+ " if(this.canModify == true){                                                  \n"
			+ "   this.source.clear();                                                    \n"
			+ " }else {                                                                      \n"
			+ "   throw new RuntimeException(\"This class cannot modify.\");                            \n"
			+ " }                                                                            \n"
			+ " }                                                                             \n"
			, // 10

			" public void free(){                                                           \n"
			+ "   throw new RuntimeException(\"Cannot call free function of this class\");    \n"
			+ " }                                                                             \n                                                                               \n"
			, // 11

			" public void clearProperty(String name) {                                      \n"
			+ "   throw new RuntimeException(\"Cannot call clearProperty function of this class\");  \n"
			+ " }                                                                             \n                                                                               \n"
			,// 12
            
            " public HashMap getDisplayAttrHashMap() {                                      \n"
            +"Map tmpMap = this.source.getDisplayAttrHashMap();                             \n"
            + "  HashMap result = new HashMap();                                               \n"
            + "  for (Iterator it = this.colMatch.entrySet().iterator(); it.hasNext(); ) {      \n"
            + "    java.util.Map.Entry e = (java.util.Map.Entry) it.next();                   \n"
            + "    if(tmpMap.containsKey(e.getValue()))                                       \n"
            + "      result.put(e.getKey(),tmpMap.get(e.getValue()));                         \n"
            + "  }                                                                            \n"
            + "  return result;                                                               \n"
            + "  }                                                                             \n"
            , // 13
            
            " public HashMap getOldDisplayAttrHashMap() {                                   \n"
            + "Map tmpMap = this.source.getOldDisplayAttrHashMap();                             \n"
            + "  HashMap result = new HashMap();                                               \n"
            + "  for (Iterator it = this.colMatch.entrySet().iterator(); it.hasNext(); ) {      \n"
            + "    java.util.Map.Entry e = (java.util.Map.Entry) it.next();                   \n"
            + "    if(tmpMap.containsKey(e.getValue()))                                       \n"
            + "      result.put(e.getKey(),tmpMap.get(e.getValue()));                         \n"
            + "  }                                                                            \n"
            + "  return result;                                                               \n"
            + "  }                                                                             \n                                                                               \n"
            + "                                                                               \n"
            , // 14

			" public HashMap getNewProperties() {                                           \n"
			+ "   try {                                                                      \n"
			+ "     HashMap result = new HashMap();                                           \n"
			+ "     for (Iterator it = this.colMatch.entrySet().iterator(); it.hasNext(); ) { \n"
			+ "       java.util.Map.Entry e = (java.util.Map.Entry) it.next();                                     \n"
			+ "       if (this.source.isPropertyModified( (String) e.getValue()) == true) {    \n"
			+ "         result.put(e.getKey(), this.source.get( (String) e.getValue()));        \n"
			+ "       }                                                                        \n"
			+ "     }                                                                         \n"
			+ "     return result;                                                            \n"
			+ "    }                                                                           \n"
			+ "   catch (AIException ex) {                                                     \n"
			+ "     throw new RuntimeException(ex);                                            \n"
			+ "   }                                                                            \n" + " }                                                                             \n"
			, // 15
			" public HashMap getOldProperties() {                                           \n"
			+ " try {                                                                         \n"
			+ "   HashMap result = new HashMap();                                              \n"
			+ "   for (Iterator it = this.colMatch.entrySet().iterator(); it.hasNext(); ) {    \n"
			+ "     java.util.Map.Entry e = (java.util.Map.Entry) it.next();                                       \n"
			+ "     if (this.source.isPropertyInitial((String) e.getValue()) == true) {        \n"
			+ "       result.put(e.getKey(), this.source.getOldObj((String) e.getValue()));     \n"
			+ "     }                                                                           \n"
			+ "   }                                                                             \n"
			+ "   return result;                                                                \n"
			+ " }                                                                               \n"
			+ " catch (AIException ex) {                                                        \n"
			+ "   throw new RuntimeException(ex);                                               \n"
			+ " }                                                                               \n"
			+ "}                                                                             \n"
			+ "                                                                               \n"
			, // 16

			" public boolean isModified() {                                                 \n"
			+ " if (this.source.isDeleted())return false;                                    \n"
			+ " return this.getNewProperties().size() >0 && this.getOldProperties().size()>0;  \n"
			+ " }                                                                             \n                                                                               \n"
			, // 17

			" public void delete() {                                                        \n"
			+ "  if(this.canModify == true){                                                 \n"
			+ "    this.source.delete();                                                     \n"
			+ "  }else {                                                                     \n"
			+ "    throw new RuntimeException(\"This class cannot modify.\");                            \n"
			+ "  }                                                                            \n"
			+ " }                                                                             \n                                                                               \n"
			, // 18

			" public void unDelete() {                                                      \n"
			+ " if(this.canModify == true){                                                  \n"
			+ "   this.source.unDelete();                                                    \n"
			+ " }else {                                                                      \n"
			+ "   throw new RuntimeException(\"This class cannot modify.\");                            \n"
			+ " }                                                                            \n"
			+ " }                                                                             \n                                                                               \n"
			,// 19

			" public boolean isDeleted() {                                                  \n" + "return this.source.isDeleted();                                               \n"
					+ " }                                                                             \n                                                                               \n", // 20

			" public boolean isPropertyInitial(String name) throws AIException {            \n"
			+ " name = name.toUpperCase();                                               \n"
			+ " String sourceName = (String)this.colMatch.get(name);                         \n"
			+ " if (sourceName != null) {                                                    \n"
			+ "   return this.source.isPropertyInitial(sourceName);                          \n"
			+ " }                                                                            \n"
			+ " return false;                                                                \n"
			+ " }                                                                             \n                                                                               \n"
			, // 21

			" public boolean isPropertyModified(String name) {                              \n"
			+ " try {                                                                        \n"
			+ "   name = name.toUpperCase();                                               \n"
			+ "   String sourceName = (String)this.colMatch.get(name);                       \n"
			+ "   if (sourceName != null) {                                                  \n"
			+ "     return this.source.isPropertyModified(sourceName);                       \n"
			+ "   }                                                                          \n"
			+ "   return false;                                                              \n"
			+ " }                                                                            \n"
			+ " catch (AIException ex) {                                                     \n"
			+ "   throw new RuntimeException(ex);                                            \n"
			+ " }                                                                             \n"
			+ " }                                                                             \n                                                                               \n"
			, // 22

			" public boolean isNew() {                                                      \n"
			+ "  if(this.isDeleted() == true) return false;                                  \n"
			+ "  return this.getOldProperties().size() == 0;                                 \n"
			+ " }                                                                             \n                                                                               \n"
			, // 23

			" public void setStsToNew() {                                                   \n"
			+ "  if(this.canModify == true){                                                 \n"
			+ "    this.source.setStsToNew();                                                     \n"
			+ "  }else {                                                                     \n"
			+ "    throw new RuntimeException(\"This class cannot modify.\");                            \n"
			+ "  }                                                                            \n"
			+ " }                                                                             \n                                                                               \n"
			, // 24

			" public void setStsToOld() {                                                   \n"
			+ "  if(this.canModify == true){                                                 \n"
			+ "    this.source.setStsToOld();                                                     \n"
			+ "  }else {                                                                     \n"
			+ "    throw new RuntimeException(\"This class cannot modify.\");                            \n"
			+ "  }                                                                            \n"
			+ " }                                                                             \n"
			, // 25

			"  public String toString() {                                                                \n"
			+ "    StringBuilder result = new StringBuilder();                                               \n"
			+ "    result.append(\"DataContainer:\" + this.getObjectType().getFullName());                \n"
			+ "    String name;                                                                            \n"
			+ "    Object obj;                                                                             \n"
			+ "    Map boAttrDisplay;                                                                      \n"
			+ "    Map attrDisplayMap = this.getDisplayAttrHashMap();                           \n"
			+ "    Map attrOldDisplayMap = this.getOldDisplayAttrHashMap();                           \n"
			+ "    Map cols = this.getProperties();                                                        \n"
			+ "    for (Iterator it = cols.entrySet().iterator(); it.hasNext(); ) {                        \n"
			+ "      java.util.Map.Entry me = (java.util.Map.Entry) it.next();                                                 \n"
			+ "      name = (String) me.getKey();                                                          \n"
			+ "      obj = me.getValue();                                                                  \n"
			+ "      if (obj != null)                                                                      \n"
			+ "        result.append(name + \":\" + obj.toString());                                        \n"
			+ "      boAttrDisplay = (Map)attrDisplayMap.get(name);                                        \n"
			+ "      if (boAttrDisplay != null) {                                                          \n"
			+ "        result.append(\"(DisplayAttr:\");                                                       \n"
			+ "        for (Iterator it2 = boAttrDisplay.entrySet().iterator(); it2.hasNext(); ) {         \n"
			+ "          java.util.Map.Entry me2 = (java.util.Map.Entry) it2.next();                                           \n"
			+ "          String displayName = (String) me2.getKey();                                                     \n"
			+ "          obj = me2.getValue();                                                             \n"
			+ "          if (obj != null)                                                                  \n"
			+ "            result.append(displayName + \":\" + obj.toString());                                    \n"
			+ "        }                                                                                   \n"
			+ "        result.append(\")\");                                                                 \n"
			+ "      }                                                                                     \n"
			+ "      Map boOldAttrDisplay = (Map)attrOldDisplayMap.get(name);                             \n"
			+ "      if (boOldAttrDisplay != null) {                                                       \n"
			+ "        result.append(\"(OldDisplayAttr:\");                                                     \n"
			+ "        for (Iterator it2 = boOldAttrDisplay.entrySet().iterator(); it2.hasNext(); ) {      \n"
			+ "          java.util.Map.Entry me2 = (java.util.Map.Entry) it2.next();                                           \n"
			+ "          String displayName = (String) me2.getKey();                                                     \n"
			+ "          obj = me2.getValue();                                                             \n"
			+ "          if (obj != null)                                                                  \n"
			+ "            result.append(displayName + \":\" + obj.toString());                                    \n"
			+ "        }                                                                                   \n"
			+ "        result.append(\")\");                                                                 \n"
			+ "      }                                                                                     \n"
			+ "      result.append(\"   \");                                                                 \n"
			+ "    }                                                                                       \n"
			+ "    return result.toString();                                                               \n"
			+ "  }                                                                                         \n"
			, // 26
	};
}

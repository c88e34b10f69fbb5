/*
 * Attaches configured AOPHandle listeners to the methods of a service interface and passes proxy
 * call events on to them. addListeners must run first: it tests each interface method against
 * every listener's method pattern through isListened and getMethodId. It then creates the matching
 * listeners and stores them in listenerMap, keyed by Method. handleBefore and handleAfter report
 * to MethodMonitor and SVMethodMonitor and then call the stored listeners in order, while
 * handleException and handleOK only call the listeners.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.complex.mbean.standard.sv.SVMethodMonitor;
import com.ai.appframe2.monitor.CallInfo;
import com.ai.appframe2.monitor.CallManager;
import com.ai.appframe2.monitor.MethodMonitor;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.service.ServiceModuleDefine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 此handle轮询业务接口方法上配置的监听器，调用其handle
 */
public class ServiceManagerHandleImpl implements ServiceManagerHandle {
	/**
	 * Each value is a non-empty List of AOPHandle in the order the listeners are defined. Lookups
	 * work only when the Method passed to a handle method equals one taken from getMethods(),
	 * meaning the same declaring class, name, parameter types and return type.
	 */
	Map listenerMap = new HashMap();
	/**
	 * A later call for another interface adds to the same map, and an equal Method key is
	 * replaced. For POJO listeners a new instance is created for each matching method, so one
	 * definition that matches three methods gives three objects.
	 */
	public void addListeners(Class interfaceClass,ServiceModuleDefine.ServicItemDefine define){
		Method[] methods = interfaceClass.getMethods();
		ServiceModuleDefine.ListenerDefine[] listeners = define.getListenersArray();
		for(int i=0;i<methods.length;i++){
			// A no-argument toString never gets listeners, even under a "*" pattern.
			if(methods[i].getName().equals("toString") && methods[i].getParameterTypes().length == 0){
				continue;//跳过toString()
			}
			List list = new ArrayList();
			for(int j=0;j<listeners.length;j++){
				boolean isListen = isListened(listeners[j].getMethod(),methods[i]);
				if(isListen){
					try{
						AOPHandle listener = null;
						// A POJO listener is loaded by class name through its no-argument
						// constructor, and any other type is looked up as a service by that name.
						if(listeners[j].getType().equals(listeners[j].TYPE_POJO)){
							listener = (AOPHandle)Class.forName(listeners[j].getName()).newInstance();
						}
						else{
							listener = (AOPHandle)ServiceFactory.getService(listeners[j].getName());
						}
						list.add(listener);
					}
					catch(Exception e){
						// A listener that fails to load is printed and skipped, and the other
						// listeners for the method are still added.
						e.printStackTrace();
					}
				}
			}
			// Only non-empty lists are stored, so a null lookup in the handle methods means the
			// method has no listeners.
			if(list.size() > 0){
				listenerMap.put(methods[i],list);
			}
		}
	}
	public void handleBefore(CallInfo statement,BaseProxy obj,Method method,Object[] args,long runTime) {
		// The monitors run for every proxied method, with or without listeners, and before any
		// listener.
		MethodMonitor.handleBefore(CallManager.getClientInfo(), statement, null, DataType.getClassName(method.getReturnType()), args, runTime);
		SVMethodMonitor.begin(method.getDeclaringClass().getName(), method.getName(), runTime);
		Object tmp = listenerMap.get(method);
		if(tmp != null){
			List listenList = (List)tmp;
			for(int i=0;i<listenList.size();i++){
				((AOPHandle)listenList.get(i)).handleBefore(statement,obj,method,args,runTime);
			}
		}
	}

	public void handleAfter(CallInfo statement,BaseProxy obj,Method method,Object[] args,Object returnObj,
			Throwable exception,long runTime,long finishTime) {
		MethodMonitor.handleAfter(CallManager.getClientInfo(), statement, null, DataType.getClassName(method.getReturnType()), args, returnObj, exception, runTime, finishTime);
		// Success is reported as exception == null.
		SVMethodMonitor.end(method.getDeclaringClass().getName(), method.getName(), obj, args, exception == null, runTime, finishTime);
		Object tmp = listenerMap.get(method);
		if(tmp != null){
			List listenList = (List)tmp;
			for(int i=0;i<listenList.size();i++){
				((AOPHandle)listenList.get(i)).handleAfter(statement,obj,method,args,returnObj,exception,runTime,finishTime);
			}
		}
	}

	public void handleException(CallInfo statement,BaseProxy obj,Method method,Object[] args,Throwable exception,long runTime,long finishTime) {
		// Unlike handleBefore and handleAfter, this method does not touch the monitors.
		Object tmp = listenerMap.get(method);
		if(tmp != null){
			List listenList = (List)tmp;
			for(int i=0;i<listenList.size();i++){
				((AOPHandle)listenList.get(i)).handleException(statement,obj,method,args,exception,runTime,finishTime);
			}
		}
	}

	public void handleOK(CallInfo statement,BaseProxy obj,Method method,Object[] args,Object returnObj,long runTime,long finishTime) {
		Object tmp = listenerMap.get(method);
		if(tmp != null){
			List listenList = (List)tmp;
			for(int i=0;i<listenList.size();i++){
				((AOPHandle)listenList.get(i)).handleOK(statement,obj,method,args,returnObj,runTime,finishTime);
			}
		}
	}
    /**
     * Builds "name(Type1,Type2)" from the text after the last dot of each name returned by
     * DataType.getClassName. A name without a dot is kept whole because lastIndexOf returns -1, so
     * substring starts at 0.
     */
    private String getMethodId(Method method){
        Class[] parameterClazz = method.getParameterTypes();
        StringBuilder methodId = new StringBuilder(method.getName());
        methodId.append("(");
        for(int i=0;i<parameterClazz.length;i++){
            String paramTypeName = DataType.getClassName(parameterClazz[i]);
            paramTypeName = paramTypeName.substring(paramTypeName.lastIndexOf(".")+1);
            methodId.append(paramTypeName).append(",");
        }
        // Removes the trailing comma. A method with no parameters gives "name()".
        if(parameterClazz.length>0){
            methodId.deleteCharAt(methodId.length()-1);
        }
        methodId.append(")");
        return methodId.toString(); 
    }
    /***
     * 判断method是否被listenedMethod监听
     * @param listenedMethod
     * @param aMethod
     * @return boolean
     */
    private boolean isListened(String listenedMethod,Method aMethod){
        // A blank pattern or a lone "*" matches every method.
        if(StringUtils.isBlank(listenedMethod)||"*".equals(listenedMethod))
            return true;
        // The pattern is a ";"-separated list, and the first entry that matches wins.
        String[] methods = StringUtils.split(listenedMethod,";");
        String methodId = getMethodId(aMethod);
        for(int j=0;j<methods.length;j++){
            // Text before the first "*" must be a prefix of the method id, so "get*" matches
            // "getName(String)". The entry is cut down to that prefix in place, so the checks
            // below see the prefix. An entry such as "*" inside "a;*" becomes "", which prefixes
            // every id.
            if(methods[j].indexOf("*")>-1){//含有*号
                methods[j] = methods[j].substring(0,methods[j].indexOf("*"));
                if(methodId.indexOf(methods[j])==0){//是以methods[j]开头
                    return true;
                }
            }
            // An entry without "(" is compared to the bare method name, so "save" matches both
            // "save()" and "save(String)".
            if(methods[j].indexOf("(")<0){
                String tmp = methodId.substring(0,methodId.indexOf("("));
                if(methods[j].equals(tmp)){//方法名相等
                    return true;
                }
            }
            // An entry with parameters must equal the whole id, for example "save(String,long)".
            if(methods[j].equals(methodId)){//完全相同
                return true;
            }
        }
        return false;
    }
}

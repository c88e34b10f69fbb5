/*
 * Reads one serialized call from the stream, refuses it unless its class is the POJO
 * implementation of a configured service, then calls the named public method on a new instance by
 * reflection and writes the result back. On any failure the exception, or its cause, is logged and
 * written in place of a result, so the caller always reads one object.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.service.ServiceFactoryInterface;
import com.ai.appframe2.service.ServiceModuleDefine;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceRemoteImpl  {
	private static transient Log log = LogFactory.getLog(ServiceRemoteImpl.class);
	/** The classes a call may be made of: the call, the framework's own types and the plain Java ones. */
	private static final ObjectInputFilter CALL_CLASSES =
			ObjectInputFilter.Config.createFilter("com.ai.**;java.lang.*;java.math.*;java.util.*;java.sql.*;!*");

	public static void execute(ObjectInputStream in,ObjectOutputStream out) throws IOException{
		try{
			// The filter has to be set before readObject, since it checks each class as the call
			// is read.
			in.setObjectInputFilter(CALL_CLASSES);
			RemoteCallDefine define = (RemoteCallDefine)in.readObject();
			// only the implementation of a configured service is called
			ServiceFactoryInterface factory = ServiceFactory.getServiceFactoryInterface();
			String[] serviceIds = factory.getSeviceIds("");
			boolean isService = false;
			// The loop stops at the first match; with no service ids, isService stays false and
			// the call is refused.
			for(int i=0;i<serviceIds.length && !isService;i++){
				ServiceModuleDefine.ServicImplDefine impl = factory.getServiceDefine(serviceIds[i]).getUseServicImplDefine();
				// Only POJO implementations count, matched by exact class name.
				isService = impl instanceof ServiceModuleDefine.ServicImplPojoDefine
						&& ((ServiceModuleDefine.ServicImplPojoDefine)impl).getImplClass().equals(define.getClassName());
			}
			if(!isService){
				throw new SecurityException(AppframeLocaleFactory.getResource("com.ai.appframe2.service.proxy.ServiceRemoteImpl.no_service",new String[]{define.getClassName()}));
			}
			Class tmpClass = ProxyFactory.loadClass(define.getClassName());
			String[] pClassNames = define.getParameterClassNames();
			// Types come from their names via DataType and must match the method's declared
			// parameters exactly, or getMethod throws NoSuchMethodException.
			Class[] pClasses = new Class[pClassNames.length];
			for(int i=0;i<pClassNames.length;i++){
				pClasses[i] = DataType.getJavaClass(pClassNames[i]);
			}
			Method tmpMethod = tmpClass.getMethod(define.getMethodName(),pClasses);
			// Each call gets a fresh instance from the no-argument constructor.
			Object result = tmpMethod.invoke(tmpClass.newInstance(),define.getParameterObjects());
			define.setReturnObject(result);
			out.writeObject(result);
		}
		catch(Throwable ex){
			// An exception thrown by the service method arrives wrapped in
			// InvocationTargetException, so its cause is what the caller receives.
			if(ex.getCause() != null){
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.service.proxy.ServiceRemoteImpl.remote_error"),ex.getCause());//远程调用的时候出现错误.
				out.writeObject(ex.getCause());
			}
			else{
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.service.proxy.ServiceRemoteImpl.remote_error"),ex);//远程调用的时候出现错误.
				out.writeObject(ex);
			}
		}
		out.flush();
	}

}

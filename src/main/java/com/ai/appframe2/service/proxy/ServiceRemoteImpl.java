/*
 * Serves one remote call on the server side. It reads a RemoteCallDefine, resolves the class
 * through ProxyFactory and the parameter types through DataType, then invokes the named public
 * method on a new no-argument instance. It writes back either the result or, on any failure, the
 * throwable, so the client tells the two apart by whether the object it reads is a Throwable.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceRemoteImpl  {
	private static transient Log log = LogFactory.getLog(ServiceRemoteImpl.class);

	public static void execute(ObjectInputStream in,ObjectOutputStream out) throws IOException{
		try{
			RemoteCallDefine define = (RemoteCallDefine)in.readObject();
			Class tmpClass = ProxyFactory.loadClass(define.getClassName());
			String[] pClassNames = define.getParameterClassNames();
			Class[] pClasses = new Class[pClassNames.length];
			for(int i=0;i<pClassNames.length;i++){
				pClasses[i] = DataType.getJavaClass(pClassNames[i]);
			}
			Method tmpMethod = tmpClass.getMethod(define.getMethodName(),pClasses);
			Object result = tmpMethod.invoke(tmpClass.newInstance(),define.getParameterObjects());
			// Only the local copy changes here; the caller receives the object written to out.
			define.setReturnObject(result);
			out.writeObject(result);
		}
		catch(Throwable ex){
			// Reflective invoke wraps a service exception in InvocationTargetException, so the
			// cause is sent to give the client the exception the service itself threw.
			if(ex.getCause() != null){
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.service.proxy.ServiceRemoteImpl.remote_error"),ex.getCause());//远程调用的时候出现错误.
				out.writeObject(ex.getCause());
			}
			else{
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.service.proxy.ServiceRemoteImpl.remote_error"),ex);//远程调用的时候出现错误.
				out.writeObject(ex);
			}
		}
		// Runs after both the success path and the error path.
		out.flush();
	}

}

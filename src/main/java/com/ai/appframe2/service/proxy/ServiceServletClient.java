/*
 * Client side of a servlet remote call. It swaps the class name for the implementation class name
 * from ServiceFactory, POSTs the serialized define to the web context plus "/ServiceServlet", and
 * reads back one object. That object becomes the define's return value or its error. Transport
 * failures and remote errors both reach the caller as RuntimeException.
 */
package com.ai.appframe2.service.proxy;

import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceServletClient {
	private static transient Log log = LogFactory.getLog(ServiceServletClient.class);

	/**
	 * The result is left in define.getReturnObject(), and a remote error is thrown.
	 */
	public static void execute(RemoteCallDefine define) {
		ServiceServletClient.execute(define,null);
	}

	public static Object execute(String className,String methodName,
			String contextName,String[] parameterClassNames,
			Object[] parameterObjects) {
		RemoteCallDefine define = new RemoteCallDefine();
		define.setClassName(className);
		define.setMethodName(methodName);
		define.setParameterClassNames(parameterClassNames);
		define.setParameterObjects(parameterObjects);
		ServiceServletClient.execute(define,contextName);
		return define.getReturnObject();
	}

	public static void execute(RemoteCallDefine define,String contextName) {
		boolean hasError = false;
		HttpURLConnection urlConn = null;
		try {
			define.setClassName( ServiceFactory.getServiceFactoryInterface().
			getImplClassName(define.getClassName()));
			if (contextName == null || contextName.indexOf("http://") < 0) {
				contextName = ServiceFactory.getServiceFactoryInterface().
					getWebContext(contextName);
			}
			contextName = contextName + "/ServiceServlet";
			log.debug(define.getClassName() + ":" + contextName);
			// http
			URL url = new URL(contextName);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-Type",
						  "multipart/form-data");

			ObjectOutputStream oos = new ObjectOutputStream(
			  urlConn.getOutputStream());
			oos.writeObject(define);
			// Closing the output finishes the request body before the response stream is opened.
			oos.close();
			ObjectInputStream ino = new ObjectInputStream(
			  urlConn.getInputStream());
			urlConn.connect();
			Object result = ino.readObject();
			// The server writes a Throwable on failure, so any Throwable result, even one a
			// service returned normally, is treated as an error.
			if (result instanceof Throwable) {
				hasError = true;
				define.setError( (Throwable) result);
			}
			else {
				define.setReturnObject(result);
			}

		}catch(Exception e){
			log.error(AppframeLocaleFactory.getResource(
				"com.ai.appframe2.service.proxy.ServiceServletClient.remote_error",
				new String[]{define.getClassName(), contextName}), e);
			// Unchecked exceptions pass through unchanged, and checked ones are wrapped.
			if(e instanceof RuntimeException){
				throw (RuntimeException)e;
			}
			throw new RuntimeException(e);
		}
		finally{
			if(urlConn != null)urlConn.disconnect();

		}
		// The remote error is thrown only after finally has disconnected. A RuntimeException is
		// rethrown as it is, and any other error is wrapped.
		if(hasError){
			if(define.getError() instanceof RuntimeException){
				throw (RuntimeException)define.getError();
			}
			throw new RuntimeException(define.getError());
		}
	}
}

/*
 * HTTP entry point for remote service calls. A POST body holds a Java-serialized RemoteCallDefine,
 * and ServiceRemoteImpl.execute writes the serialized result or throwable into the response.
 */
package com.ai.appframe2.service.proxy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 服务请求的入口
 */

public class ServiceServlet extends HttpServlet {


	/**
	 * A GET request gets only a plain-text notice and runs no service.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		response.getWriter().print(ServiceServlet.class.getName()+" is only applicable to post pattern!");
	}
	/**
	 * 使用post提交数据....
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		// The ObjectInputStream constructor reads the stream header, so it waits until the
		// client's body starts to arrive.
		ServiceRemoteImpl.execute(new ObjectInputStream(request.getInputStream())
			,new ObjectOutputStream(response.getOutputStream()));
	}

}

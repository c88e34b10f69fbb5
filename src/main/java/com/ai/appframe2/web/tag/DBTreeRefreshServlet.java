/*
 * Handles partial refreshes of tree nodes. With action clearobj, it removes each cached tree
 * listed in the semicolon-separated pks parameter for the current session, then returns. Otherwise
 * it looks up the cached tree by the pk parameter and collects every other request parameter into
 * a map. With action refresh, it lets that tree write the refreshed nodes to the response. When no
 * tree is found, the response is an XML property set with Flag N and a localized message.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.DBTreeInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.CustomProperty;
import com.ai.appframe2.web.HttpUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 
 * 用来在点击树的时候局部刷新树中的节点
 */
public class DBTreeRefreshServlet extends HttpServlet {
	private static transient Log log = LogFactory.getLog(DBTreeRefreshServlet.class);
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType(HttpUtil.getXmlContentType());
		String action = request.getParameter("action");  //action==ClearObj的时候表示是清空对象动作
		if(action!=null && action.equalsIgnoreCase("clearobj"))
		{
			String pks = request.getParameter("pks");
			if(pks!=null && !pks.equals(""))
			{
				// For example, pks "3;;7;" splits into "3", "", "7"; the empty piece is skipped,
				// so keys 3 and 7 are removed.
				String[] pk = pks.split(";");
				for(int i=0;i<pk.length;i++)
				{
					if(!pk[i].equals(""))
					{
						Long PK = new Long(pk[i]);
						DBTreeInterfaceManager.clearSingleObj(request.getSession().getId(),PK.longValue());
						
					}
				}	
			}
			return;
		}
		// pk must be present and numeric here, or parseLong throws NumberFormatException out of
		// this method.
		long pk = Long.parseLong(request.getParameter("pk"));
		DBTreeInterface tree = DBTreeInterfaceManager.findDBTreeInterface(request.getSession().getId(), pk);
		HashMap paraList = new HashMap();
		try{
			Enumeration e = request.getParameterNames();
			while (e.hasMoreElements()) {
				String tmpNameStr = (String) e.nextElement();
				// action and pk are left out, so the map holds only the remaining parameters.
				if (tmpNameStr.equalsIgnoreCase("action") || tmpNameStr.equalsIgnoreCase("pk")){
					continue;
				}
				paraList.put(tmpNameStr, HttpUtil.getParameter(request, tmpNameStr));
			}
		}catch (Exception ex)
		{
			// Parameter reading failures are rethrown as IOException carrying only the original
			// message.
			throw new IOException(ex.getMessage());
		}
		try {

			if (tree == null) {
				CustomProperty cp = CustomProperty.getInstance();
				cp.set("Flag", "N");
				String remindmessage = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.remind_info");
				cp.set("MESSAGE", remindmessage+"..........");
				response.getWriter().write(HttpUtil.getXmlDeclare());
				response.getWriter().write(cp.toXmlString());
			} else {
				if (action.equalsIgnoreCase("refresh")) {
					// The parameter map is exposed as the request attribute parametername before
					// refresh is called.
					request.setAttribute("parametername", paraList);
					tree.refresh(response.getWriter(), request);
				}
			}
		} catch (Exception e) {
			// Failures while writing the response are only printed, so the client may receive
			// partial or empty output.
			e.printStackTrace();
		}
	}

}

/*
 * Writes script tags into JSP output for the JavaScript or VBScript files configured for each tag
 * type. processJS loads JSConfig.properties once into the SessionManager cache manager under
 * JS/JSFile. It splits that file's entry for tag_type on semicolons and passes each file name to
 * writeScript. writeScript builds each tag once in a static map shared across requests, and marks
 * it in the page context so a file is written at most once per page.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.util.ResourceUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;

/**
 * <p>Description: JavaScript文件自动调用辅助类</p>
 */
final public class JSHelper {

	//JavaScript页面脚本块名称前缀
	private static final String JS_PAGE_CONTEXT_NAME = "JS_PAGE_CONTEXT_NAME";

	//分隔符
	private static final String SPLIT = "^";
	
	/**
	 * Keyed by JS_PAGE_CONTEXT_NAME, ^ and the file name. Access is synchronized on the map itself
	 * because all requests share it.
	 */
	private static HashMap SCRIPT_MAP = new HashMap(); //JavaScript页面脚本块Map
	/**
	 * 按标签类型写出JSConfig.properties中配置的JavaScript文件脚本块
	 * @param pageContext PageContext
	 * @param request HttpServletRequest
	 * @param tag_type 标签类型
	 * @throws JspException
	 */
	public static void processJS(PageContext pageContext,HttpServletRequest request,String tag_type) throws JspException
	{
		try
		{
			Object obj = SessionManager.getCacheManager().get("JS", "JSFile");
			if(obj==null)
			{
				obj =  ResourceUtil.loadPropertiesConfigurationFromClassPath("com/ai/appframe2/web/JSConfig.properties");
				SessionManager.getCacheManager().put("JS", "JSFile", obj);
			}
			PropertiesConfiguration pc = (PropertiesConfiguration)obj;
			// For example, "a.js;b.js" gives two file names, and StringUtils.split drops empty
			// pieces such as those between ";;".
			String[] tmp =  StringUtils.split(pc.getString(tag_type),";");  
			for(int i=0;i<tmp.length;i++){
				JSHelper.writeScript(pageContext,request.getContextPath(),tmp[i]);
			}
		}catch(Exception ex){
			throw new JspException(ex);
		}
		
	}
	/**
	 * 写JavaScript文件脚本块
	 * @param pageContext PageContext
	 * @param pContextPath 页面脚本目录
	 * @param pJsFileName JavaScript文件名称
	 * @throws Exception
	 */
	public static void writeScript(PageContext pageContext,String pContextPath, String pJsFileName) throws Exception 
	{
		String jsKey = JS_PAGE_CONTEXT_NAME + SPLIT + pJsFileName;   //JavaScript key值
		
		// A non-blank page attribute means this file's tag was already written on this page, so
		// nothing is written again.
		if (!StringUtils.isBlank((String)pageContext.getAttribute(jsKey))) return;   //是否需重复引用
		
		String jsStr = null;
		synchronized (SCRIPT_MAP) {
		if (!SCRIPT_MAP.containsKey(jsKey))   //检查脚本块是否已存在Map中
		{
			// A key containing .vbs anywhere after its first character gets a vbscript tag, and
			// every other key gets a javascript tag. The src is the context path followed directly
			// by the file name; for example, /app and /js/a.js give /app/js/a.js.
			if (jsKey.indexOf(".vbs")>0) //JS文件后缀为vbs
			{
				StringBuilder sb = new StringBuilder();
				sb.append("<script language=\"vbscript\" src=\"").append(pContextPath).
				append(pJsFileName).append("\" type=\"text/vbscript\"></script>");
			    SCRIPT_MAP.put(jsKey, sb.toString());
			}else{ //非vbs文件
				StringBuilder sb = new StringBuilder();
				sb.append("<script language=\"javascript\" src=\"").append(pContextPath).
				   append(pJsFileName).append("\" type=\"text/javascript\"></script>");
				SCRIPT_MAP.put(jsKey, sb.toString());
			}
		}
		jsStr = (String)SCRIPT_MAP.get(jsKey);
		}
		// This page attribute is what the check above reads on later calls for the same file on
		// the same page.
		pageContext.setAttribute(jsKey, jsStr);
		pageContext.getOut().println(jsStr);
	}
}

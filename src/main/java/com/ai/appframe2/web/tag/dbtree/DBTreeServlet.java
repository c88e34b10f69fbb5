/*
 * Servlet that answers tree requests with XML, routing POST through the same path as GET. Action
 * "clearobj" removes cached tree objects and returns an empty body. Otherwise it reads the parent
 * node's attributes from request parameters and gets the tree in one of two ways: it builds one
 * from request parameters when isUseLocalCache is "true", or it looks one up in
 * DBTreeNewInterfaceManager by session id and pk. For action "getchild" it wraps the tree's child
 * markup in a DBTreeData element whose FLAG is SUCCESS, ERROR_USER or ERROR_SYSTEM. A missing tree
 * yields FLAG N.
 */
package com.ai.appframe2.web.tag.dbtree;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.WebClassLoader;
import com.ai.appframe2.web.tag.AITagException;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DBTreeServlet extends HttpServlet {
    private static transient Log log = LogFactory.getLog(DBTreeServlet.class);
    public DBTreeServlet() {
    }

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		doGet(request, response);

	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
	    
	    String action = request.getParameter("action");
	    
	    // Returns before the content type is set or anything is written, so the response body
	    // stays empty.
	    if(action!=null && action.equalsIgnoreCase("clearobj")){
	        clearDBTreePK(request);
	        return;
	    }

        response.setContentType(HttpUtil.getXmlContentType());

        String parentNodeId = null;
		String parentVal = null;
        String parentText = null;
        String parentUserObj = null;
        String parentFoldOpenPicUrl = null;
        String parentFoldClosePicUrl = null;
        String parentLeafPicUrl =null;
        boolean parentCheckSts = false;
        String parentIsLastNode = null;
        int parentLevel = -1;
        
        // Fetch depth stays 1 when getdeep is absent or not numeric; a bad value is only logged.
        int getdeep = 1;
		try{
    		parentNodeId = HttpUtil.getParameter(request , "parentnodeid") ;
    		parentVal = HttpUtil.getParameter(request , "parentval") ;
            parentUserObj  = HttpUtil.getParameter(request , "parentuserobj") ;
            // Any exception while reading these parameters, such as a non-numeric parentlevel, is
            // rethrown below as an IOException that carries only its message.
            parentLevel = Integer.parseInt(HttpUtil.getParameter(request , "parentlevel")) ;
            parentText = HttpUtil.getParameter(request , "parenttext") ;
            parentFoldOpenPicUrl = HttpUtil.getParameter(request , "parentfoldopenpic") ;
            parentFoldClosePicUrl = HttpUtil.getParameter(request , "parentfoldclosepic") ;
            parentLeafPicUrl = HttpUtil.getParameter(request , "parentleafpic") ;
            parentIsLastNode = HttpUtil.getParameter(request , "parentislastnode") ;
            
            if(HttpUtil.getParameter(request , "getdeep") != null){
	            try{
	                getdeep = Integer.parseInt(HttpUtil.getParameter(request , "getdeep")) ;
	            }catch(NumberFormatException ex2){
	                getdeep = 1;
	                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.dbtree.DBTreeServlet.get_node_error",new String[] {parentNodeId}),ex2);
	            }
            }
            
            // Only the text "true", in any letter case, marks the parent as checked; any other
            // value leaves it false.
            if(HttpUtil.getParameter(request , "parentchecksts") != null && HttpUtil.getParameter(request , "parentchecksts").equalsIgnoreCase("true")){
                parentCheckSts = true;
            }
    
		}catch(Exception ex){
			throw new IOException(ex.getMessage());
		}
		
		String isUseLocalCache = request.getParameter("isUseLocalCache");
		DBTreeNewInterface tree = null;
		if ("true".equalsIgnoreCase(isUseLocalCache)) {
		 // 直接从request中获取相关参数数据,	
			tree = getDBTreeFromRequest(request);
		} else {		
	        // No catch covers this parse, so a missing or non-numeric pk fails the request with a
	        // NumberFormatException.
	        long pk = Long.parseLong(request.getParameter("pk"));
			tree = DBTreeNewInterfaceManager.findDBTreeInterface(request.getSession().getId(), pk);
		}
		
		Writer writer = response.getWriter();
		// Written for every request except clearobj, including when no tree is found or the action
		// is not getchild.
		writer.write("<?xml version ='1.0' encoding = 'GB2312'?>\n\n");

		// The tree is null on a cache miss or when getDBTreeFromRequest failed and returned null.
		if (tree == null) {
	        // 提示信息从配置文件中获取
		    String remindMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.remind_info");
			
			writer.write("<DBTreeData>");
			writer.write("<FLAG>N</FLAG>");
			writer.write("<Data><![CDATA[");
			writer.write(remindMsg + "..........");
			writer.write("]]></Data>");
			writer.write("</DBTreeData>");

		} else {
            // With a tree found, any action other than getchild produces only the XML declaration.
            if ("getchild".equalsIgnoreCase(action)) {
                writer.write("<DBTreeData>");
                writer.write("<DATA><![CDATA[");
                try {
                    AIDBTreeNode parentNode = new AIDBTreeNode();

                    parentNode.setTreeNodeId(parentNodeId);
                    parentNode.setLevel(parentLevel);
                    parentNode.setValue(parentVal);
                    parentNode.setLabel(parentText);
                    parentNode.setChecked(parentCheckSts);
                    parentNode.setUserObj(parentUserObj);

                    parentNode.setFoldOpenPicUrl(parentFoldOpenPicUrl);
                    parentNode.setFoldClosePicUrl(parentFoldClosePicUrl);
                    parentNode.setLeafPicUrl(parentLeafPicUrl);

                    HashMap pAllParentLastNodeHashMap = new HashMap();
                    // parentislastnode carries one flag per ancestor level. For example,
                    // "false|||true" splits to ["false","true"], the map becomes
                    // {0:"false",1:"true"}, and the parent's last-node flag is taken from the
                    // final entry, true. A null parameter makes split return null, and an empty
                    // one gives an empty array; both then fail inside this try and are reported as
                    // ERROR_SYSTEM.
                    String[] isParentLastNodes = StringUtils.split(parentIsLastNode,
                    "|||");

                    for (int i = 0; i < isParentLastNodes.length; i++) {
                        pAllParentLastNodeHashMap.put(new Integer(i),
                        isParentLastNodes[i]);
                    }
                    // new Boolean(String) is true only for "true" in any letter case.
                    parentNode.setLastNode(new Boolean(
                    isParentLastNodes[isParentLastNodes.length - 1]));
                    

                    // The tree writes its child markup straight into the open CDATA section of
                    // this writer, with getdeep as the depth.
                    tree.getDBTreeChildHtml(request,writer, parentNode,
                    pAllParentLastNodeHashMap, getdeep);

                    writer.write("]]></DATA>");
                    writer.write("<FLAG>");
                    writer.write("SUCCESS");
                    writer.write("</FLAG>");

                    writer.write("</DBTreeData>");

                } catch (AITagException e) {
                    /**
                     * 用户自己抛出的异常信息
                     */
                    try {
                        // Anything the tree already wrote stays in the output, followed by the
                        // exception's own XML text. If writing fails here, the failure is only
                        // logged and the response is left as written.
                        writer.write(e.toXmlString());
                        writer.write("]]></DATA>");
                        writer.write("<FLAG>");
                        writer.write("ERROR_USER");
                        writer.write("</FLAG>");
                        writer.write("</DBTreeData>");
                    } catch (Exception ex3) {
                        log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.dbtree.DBTreeServlet.cust_info_error"),ex3);
                    }

                } catch (Exception ex1) {
                    /**
                     * 系统抛出的异常
                     */
                    if (ex1.getCause() == null) {
                        // String.valueOf turns a null message into the text "null"; when a cause
                        // exists, the cause's message is written instead.
                        writer.write(String.valueOf(ex1.getMessage()));
                    } else {
                        writer.write(String.valueOf(ex1.getCause().getMessage()));
                    }
                    writer.write("]]></DATA>");
                    writer.write("<FLAG>ERROR_SYSTEM</FLAG>");
                    writer.write("</DBTreeData>");
                    // 日志记录错误信息
                    log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.dbtree.DBTreeServlet.build_html",
                            new String[] {parentNodeId,
                                    parentVal, String.valueOf(getdeep)}), ex1);
                }

            }
        }
	}
	
	// 清除树对应的对象实体
    private void clearDBTreePK(HttpServletRequest request){
        // pks is a semicolon-separated list. For example, "3;;7;" clears 3 and 7 and skips the
        // empty token. A non-numeric token throws from new Long and stops the remaining removals.
        String str = request.getParameter("pks");
        if (str==null || str.equals("")) return;
        String[] pks = str.split(";");
        for (int i=0;i<pks.length;i++){
           if (pks[i].equals("")) continue;
           Long PK = new Long(pks[i]);
           DBTreeNewInterfaceManager.clearSingleObj(request.getSession().getId(),PK);
        }	    
    }

	private DBTreeNewInterface getDBTreeFromRequest(HttpServletRequest request){
		try {
			// Builds a fresh tree from request parameters instead of reading one from the session
			// cache.
			DBTreeNewImpl impl = new DBTreeNewImpl(request);
			
            String dataModel = HttpUtil.getParameter(request , "dataModel","UTF8") ;			
            // The class named by dataModel must implement DBTreeNewDataModelInterface; any other
            // class is rejected before instantiation. newInstance also needs an accessible
            // no-argument constructor.
            Class dataModelClass = WebClassLoader.loadClass(dataModel);
            // only instantiate classes that are actual tree data models
            if (!DBTreeNewDataModelInterface.class.isAssignableFrom(dataModelClass)) {
                throw new ClassCastException(dataModelClass.getName());
            }
            DBTreeNewDataModelInterface modelImpl = (DBTreeNewDataModelInterface)dataModelClass.newInstance();
            impl.setDataModel(modelImpl);
            
            impl.setTreeid(HttpUtil.getParameter(request,"treeid","UTF8"));
            impl.setMultiselect(HttpUtil.getParameter(request,"isMultiSelect","UTF8"));
            String isHaveLine = HttpUtil.getParameter(request,"isHaveLine","UTF8");
            // Lines are switched on only for "true"; any other value leaves impl's own setting
            // unchanged.
            if("true".equalsIgnoreCase(isHaveLine)) impl.setIsHaveLine(true);
		    return impl;
		} catch(Exception ex){
			// Every failure ends here and returns null, which makes doGet send the FLAG N reminder
			// response.
			log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.dbtree.DBTreeServlet.fail_get_obj"),ex);
			return null;
		}
		
	}



}

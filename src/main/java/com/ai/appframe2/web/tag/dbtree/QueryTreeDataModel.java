/*
 * Tree data model that fills a parent node's children through a pluggable QueryTreeDataInterface.
 * Setters configure dataClassName and the three column names. Then init must run: it takes the
 * parameter map stored in the request under QUERY_TREE_PARAMAP and instantiates the data class,
 * and getChildren relies on both. getChildren hands the parent node and that map to the query
 * object, turns each returned row into an AIDBTreeNode built from the configured columns, and
 * appends it to the parent in the order returned. The root node is kept separately and set through
 * setRootNodeInfo.
 */
package com.ai.appframe2.web.tag.dbtree;

import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.WebClassLoader;

import java.sql.ResultSet;
import java.util.HashMap;

import javax.servlet.ServletRequest;

public class QueryTreeDataModel implements DBTreeNewDataModelInterface{

    AIDBTreeNode rootNode = null;
    
    /**
     * Starts empty, but init replaces it with whatever the request holds under QUERY_TREE_PARAMAP.
     */
    HashMap paraMap = new HashMap();
    
    Class   dataClass = null;
    String  valField = null;
    String  textField = null;
    String  userObjField = null;
    QueryTreeDataInterface treeData = null;
    String  dataClassName = null;
    
    /**
     * @see com.ai.appframe2.web.tag.dbtree.DBTreeNewDataModelInterface#getRootNode()
     */
    public AIDBTreeNodeInterface getRootNode() {
        return (AIDBTreeNodeInterface)rootNode;
    }

    /**
     * @see com.ai.appframe2.web.tag.dbtree.DBTreeNewDataModelInterface#setRootNodeInfo(java.lang.String, java.lang.String, java.lang.String)
     */
    public void setRootNodeInfo(String pRootVal, String pRootText,
            String pRootUserObj) throws Exception {
        // The first call creates the root; later calls update the same node in place, so a
        // reference obtained from getRootNode stays current.
        if (rootNode==null){
            rootNode = new AIDBTreeNode(pRootVal,pRootText,pRootUserObj);
        }else{
            rootNode.setValue(pRootVal);
            rootNode.setLabel(pRootText);
            rootNode.setUserObj(pRootUserObj);
        }        
    }

    /**
     * 初始化参数信息
     * @see com.ai.appframe2.web.tag.dbtree.DBTreeNewDataModelInterface#init(javax.servlet.ServletRequest)
     */
    public void init(ServletRequest req) throws Exception {        
        paraMap = (HashMap)HttpUtil.getObject(req,"QUERY_TREE_PARAMAP");
		try {
			// dataClassName must be set before init. A load or instantiation failure, including a
			// class that does not implement QueryTreeDataInterface, is rethrown with a localized
			// message naming the class and the interface, with the original as its cause.
			Class tmpClass = WebClassLoader.loadClass(dataClassName);
			treeData = (QueryTreeDataInterface)tmpClass.newInstance();
		} catch(Exception ex){
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.dbtree.instantiate_error",
							new String[]{dataClassName,"QueryTreeDataInterface"});
			throw new Exception(msg,ex);			
		}
    }

    /**
     * @see com.ai.appframe2.web.tag.dbtree.DBTreeNewDataModelInterface#getChildren(com.ai.appframe2.web.tag.dbtree.AIDBTreeNodeInterface, int)
     */
    public void getChildren(AIDBTreeNodeInterface pParentNode, int pGetdeep)
            throws Exception {
        // treeData must be set, either by init or by setTreeData, or this call fails with a
        // NullPointerException.
        Object reObj = treeData.getTreeData(pParentNode,paraMap);
        String val = null;
        String text = null;
        String userObj = null;
        // A null result means the parent has no children, and the method returns without error.
        if (reObj==null) return;       
        if (reObj instanceof DataContainerInterface[]){
            DataContainerInterface[] dcs = (DataContainerInterface[])reObj;
            for (int i=0;i<dcs.length;i++){
                // A column name left null leaves that node property null. For example, valField
                // "ID", textField "NAME" and no userObjField give each node its value from ID, its
                // label from NAME and a null user object.
                if (valField!=null) val = dcs[i].getAsString(valField);
                if (textField!=null) text = dcs[i].getAsString(textField);
                if (userObjField!=null) userObj = dcs[i].getAsString(userObjField);
                // The parent must actually be an AIDBTreeNode, since the child is added through a
                // cast.
                AIDBTreeNode node = new AIDBTreeNode(val,text,userObj);
                ((AIDBTreeNode)pParentNode).addChild(node);
                val = null;
                text = null;
                userObj = null;
            }            
        }else if (reObj instanceof ResultSet){
            ResultSet rs = (ResultSet)reObj;
            // The rows are read until exhausted; this method never closes the ResultSet, so
            // closing it stays with the provider.
            while(rs!=null && rs.next()){
                if (valField!=null) val = rs.getString(valField);
                if (textField!=null) text = rs.getString(textField);
                if (userObjField!=null) userObj = rs.getString(userObjField);
                AIDBTreeNode node = new AIDBTreeNode(val,text,userObj);
                ((AIDBTreeNode)pParentNode).addChild(node);
                val = null;
                text = null;
                userObj = null;
            }            
        }else{
            // Any other result type fails with a localized type error.
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.dbtree.instance_type_error");
            throw new Exception(msg);
        }        
    }

    /**
     * @return Returns the treeData.
     */
    public QueryTreeDataInterface getTreeData() {
        return treeData;
    }
    /**
     * @param treeData The treeData to set.
     */
    public void setTreeData(QueryTreeDataInterface treeData) {
        // A query object set here is replaced when init instantiates dataClassName.
        this.treeData = treeData;
    }
    /**
     * @return Returns the textField.
     */
    public String getTextField() {
        return textField;
    }
    /**
     * @param textField The textField to set.
     */
    public void setTextField(String textField) {
        this.textField = textField;
    }
    /**
     * @return Returns the userObjField.
     */
    public String getUserObjField() {
        return userObjField;
    }
    /**
     * @param userObjField The userObjField to set.
     */
    public void setUserObjField(String userObjField) {
        this.userObjField = userObjField;
    }
    /**
     * @return Returns the valField.
     */
    public String getValField() {
        return valField;
    }
    /**
     * @param valField The valField to set.
     */
    public void setValField(String valField) {
        this.valField = valField;
    }
    /**
     * @param dataClassName The dataClassName to set.
     */
    public void setDataClassName(String dataClassName) {
        // Only init reads this name, when it loads the query class.
        this.dataClassName = dataClassName;
    }
}

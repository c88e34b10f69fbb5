/*
 * Contract for supplying a parent node's child rows from a parameter map, in a form
 * QueryTreeDataModel accepts: DataContainerInterface[] or ResultSet.
 */
package com.ai.appframe2.web.tag.dbtree;

import java.util.HashMap;

public interface QueryTreeDataInterface {
	
	/**
	 * 根据父节点信息获取子节点数据对象
	 * 可以是RecordData[]<=>DataContainerInterface[]或ResultSet
	 * @param pParentNode
	 * @return
	 */
	Object getTreeData(AIDBTreeNodeInterface pParentNode,HashMap paraMap)throws Exception;
	
}

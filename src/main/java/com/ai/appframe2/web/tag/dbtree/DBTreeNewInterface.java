/*
 * Contract for a tree tag that renders a node's children into a writer on demand and exposes its
 * tree id. The constants are head-line and connector image paths; they are appended to the request
 * context path.
 */
package com.ai.appframe2.web.tag.dbtree;

import java.io.Writer;
import java.util.HashMap;

import javax.servlet.ServletRequest;

/**
 * 树形控件Tag实现类的接口
 * <p>
 */
public interface DBTreeNewInterface
{

	// 树线的基本路径
	public static final String NODE_CLOSE_IMG = "/jsv2/image/tree_pic/close.gif";

	/**
	 * Directory nodes use the open or close images, and last siblings use the "last" variants.
	 */
	public static final String NODE_OPEN_IMG = "/jsv2/image/tree_pic/open.gif";

	public static final String NODE_LAST_CLOSE_IMG = "/jsv2/image/tree_pic/lastclose.gif";

	public static final String NODE_LAST_OPEN_IMG = "/jsv2/image/tree_pic/lastopen.gif";

	public static final String NODE_LEAF_IMG = "/jsv2/image/tree_pic/node.gif";

	public static final String NODE_LAST_LEAF_IMG = "/jsv2/image/tree_pic/lastnode.gif";

	/**
	 * Drawn once per ancestor level: a vertical line when that ancestor has later siblings, a
	 * blank space otherwise.
	 */
	public static final String VERTLINE_IMG = "/jsv2/image/tree_pic/vertline.gif";

	public static final String SPACE_IMG = "/jsv2/image/tree_pic/space_line.gif";

	/**
	 * 取得当前自定义标签的树ID
	 * 
	 * @return;
	 */
	public String getTreeid();

	/**
	 * 组装树的子节点
	 * 
	 * @param request
	 * @param writer
	 * @param parentTreeNode
	 *            parent treeNode
	 * @param pAllParentLastNode
	 *            map key--层级, value--"false":不是自己节点的最终子节点; value--"true":是自己节点的最终子节点
	 * @param deep
	 *            事先取的子节点的深度
	 * @throws Exception
	 */
	public void getDBTreeChildHtml(ServletRequest request, Writer writer,
			AIDBTreeNodeInterface parentTreeNode, HashMap pAllParentLastNode,
			int deep) throws Exception;

}

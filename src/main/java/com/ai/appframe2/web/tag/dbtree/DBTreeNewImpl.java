/*
 * Renders a database-backed tree as nested HTML for a JSP tag. doEndTag loads the data model,
 * either one set through setDataModel or one built from the datamodel class name, and prepares the
 * root node's id, level and parent id, fetching one level of children when the root has none. It
 * then calls initTreeHtml, which writes an outer div carrying handler names and options.
 * initTreeHtml hands off to buildTreeNodeHtml, which recursively numbers each child and calls
 * generatorParentHtml to write the node's table and open its child div. getDBTreeChildHtml runs
 * the same recursion, without the parent, for children fetched later. The context path, default
 * icon URLs and showTip are static, so every instance shares them.
 */
package com.ai.appframe2.web.tag.dbtree;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.WebClassLoader;
import com.ai.appframe2.web.tag.AITAGExceptionData;
import com.ai.appframe2.web.tag.AITagException;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 树形控件Tag实现类
 * 
 */
public class DBTreeNewImpl implements DBTreeNewInterface
{

	/**
	 * Used by doEndTag when no width was given.
	 */
	public static final String DEFUALT_WIDTH = "300"; // 默认宽度

	/**
	 * Pixels of indent per level; a level-3 node drawn without lines gets a 54px blank cell.
	 */
	public static final int OFFSET_WIDTH = 18; // 偏移量(每个层次增加的宽度)

	/**
	 * Pixel height written on every node's row.
	 */
	public static final int OFFSET_HEIGHT = 22; // 每行节点的高度

	/**
	 * generatorParentHtml picks the type: level 0 is root, otherwise a leaf when isLeaf() is true,
	 * otherwise a directory.
	 */
	public static final int NODETYPE_ROOT = 1; // 根节点

	public static final int NODETYPE_DIR = 2; // 目录节点

	public static final int NODETYPE_LEAF = 3; // 叶子节点

	/**
	 * Root id becomes "$Tree_" + treeid + "|||0"; for treeid "org" that is "$Tree_org|||0", and
	 * its first child is "$Tree_org|||0-0".
	 */
	public static final String ROOT_Node_HTML_ID_SUFFIX = "0";

	// 请求的上下文路径,为null时表示尚未初始化
	private static String RESOURCE_CONTEXTPATH = null;

	// 标识是使用的系统图片URL
	private static String DEFAULT_ROOT_IMG_URL = null;

	/**
	 * Loaded together with DEFAULT_ROOT_IMG_URL by initTreeHtml's helper initTreeImg and used only
	 * to fill blank node icon URLs.
	 */
	private static String DEFAULT_FOLD_OPEN_IMG_URL = null;

	private static String DEFAULT_FOLD_CLOSE_IMG_URL = null;

	private static String DEFAULT_LEAF_IMG_URL = null;

	private String width = "";// 宽度

	private String height = "";// 高度

	/**
	 * Kept as text; doEndTag rewrites anything but exactly "true" to "false".
	 */
	private String multiselect = ""; // 是否多选

	private String oncheckboxclick = ""; // checkbox单击事件

	private String onclick = ""; // Node单击事件

	private String onrightclick = ""; // Node右键事件

	private String ondblclick = ""; // Node双击事件

	private String onwillexpand = ""; // 展开事件

	/**
	 * Prefix of every node id and the outer div id, so two trees on one page need different
	 * values.
	 */
	private String treeid = null; // 树ID,需唯一化

	/**
	 * Class name loaded through WebClassLoader when no model object was set.
	 */
	private String datamodel; // 数据模型

	private boolean isHaveLine = false; // 是否展示树线

	private boolean isDrag = false; // 是否可拖动

	private boolean explanonselect = true; // 点击时是否展开

	/**
	 * When false, doEndTag does not fetch children for a root that has none.
	 */
	private boolean isInital = true; // 是否判断子节点数来进行初始化

	/**
	 * Static, so setShowTip on any instance changes the tooltips of every tree rendered
	 * afterwards.
	 */
	public static boolean showTip = false; // 是否需要tooltip

	/**
	 * Key returned by DBTreeNewInterfaceManager; stays -1 for local-cache models and is written as
	 * the PK attribute.
	 */
	private long DBTreePK = -1;

	private DBTreeNewDataModelInterface modelImpl = null;

	/**
	 * Either injected by setRootNode or taken from the model during doEndTag.
	 */
	private AIDBTreeNodeInterface rootNode = null;

	private static transient Log log = LogFactory
			.getLog(DBTreeNewImpl.class);

	/**
	 * Leaves the shared context path alone; doEndTag sets it from the page request anyway.
	 */
	public DBTreeNewImpl()
	{
	}

	public DBTreeNewImpl(HttpServletRequest request)
	{
		// Only the first request through this constructor sets the static path; later ones keep
		// it.
		if (RESOURCE_CONTEXTPATH == null)
		{
			RESOURCE_CONTEXTPATH = request.getContextPath();
		}
	}

	/**
	 * 根据传入的参数，从数据库中获取并组装树HTML
	 * <p>
	 * 包括头部div，各个节点信息table，以及每个子树的子节点div
	 * <p>
	 * 
	 * @param pageContext
	 * @throws Exception
	 * 
	 * 
	 */
	public void doEndTag(PageContext pageContext) throws Exception
	{
		// Blank width falls back to "300", so the outer div and table always get a width from this
		// path.
		if (StringUtils.isBlank(width))
		{
			width = DEFUALT_WIDTH;
		}
		// Normalizes to exactly "true" or "false"; "TRUE" therefore becomes "false" here, even
		// though isMultiselect ignores case.
		if (StringUtils.isBlank(multiselect)
				|| !multiselect.equals("true"))
		{
			multiselect = "false";
		}
		try
		{
			// Overwritten on every render; every image URL written afterwards is prefixed with it.
			RESOURCE_CONTEXTPATH = ((HttpServletRequest) pageContext
					.getRequest()).getContextPath();
			// 取得数据模型实现
			if (modelImpl == null)
			{
				// A class that does not implement DBTreeNewDataModelInterface fails the cast below
				// and lands in the ClassCastException handler.
				Class dataModelClass = WebClassLoader.loadClass(datamodel);
				modelImpl = (DBTreeNewDataModelInterface) dataModelClass
						.newInstance();
			}
			// The model gets the current request before getRootNode and getChildren are called.
			modelImpl.init(pageContext.getRequest());
			// 设置根节点
			if (rootNode == null)
			{
				rootNode = modelImpl.getRootNode();
			}
			boolean isUseLocalCache = false;
			// Local-cache models skip registration and have their class name written into the div
			// instead.
			if (modelImpl instanceof DBTreeUseLocalCacheInterface)
			{
				isUseLocalCache = true;
			}
			else
			{
				// Registers this instance under the session id; the returned key goes into the PK
				// attribute.
				DBTreePK = DBTreeNewInterfaceManager.addDBTreeInterface(
						pageContext.getSession().getId(), this);
			}
			// 初始化设置rootNode
			String treeRootId = "$Tree_" + getTreeid() + "|||"
					+ ROOT_Node_HTML_ID_SUFFIX;
			// Level 0 is what makes generatorParentHtml treat this node as the root; children ids
			// are built from this id.
			rootNode.setTreeNodeId(treeRootId);
			rootNode.setLevel(0);
			rootNode.setParentNodeId("null");
			// 设置各节点属性
			if (rootNode.getChildren().size() == 0 && isInital)
			{
				// Loads only one level below the root, and only when the root has no children yet.
				modelImpl.getChildren(rootNode, 1);
			}

			// Writes straight to the page's JspWriter, so anything written before an exception
			// stays in the output.
			initTreeHtml(pageContext.getOut(), rootNode, isUseLocalCache);
		}
		catch (ClassCastException e)
		{
			// Writes the message into the response, then rethrows as JspException, which stops the
			// tag.
			log
					.error(
							AppframeLocaleFactory
									.getResource("com.ai.appframe2.web.tag.dbtree.DBTreeNewImpl.datamodel_not_impl"),
							e.getCause());
			String msg = AppframeLocaleFactory
					.getResource("com.ai.appframe2.web.tag.dbtree.not_impl_interface");
			pageContext.getResponse().getWriter().write(
					msg + ",check please.ex:" + e.getMessage() + "\n");
			throw new JspException(msg + ",check please ex:"
					+ e.getMessage(), e.getCause());
		}
		catch (AITagException ex)
		{
			// Writes the exception's own data for this tree, logs it and records it in the
			// request; it is not rethrown, so the page goes on rendering.
			ex.writerCustomData(pageContext.getOut(), "DBTreeNew",
					getTreeid());
			log
					.info(AppframeLocaleFactory
							.getResource("com.ai.appframe2.web.tag.dbtree.DBTreeNewImpl.aitagexcetion"));
			log.info(ex.toXmlString());
			AITAGExceptionData.putReq("DBTreeNew", treeid, ex
					.toXmlString(), pageContext.getRequest());
		}
		catch (Exception ex)
		{
			// Records the cause's message in the request when there is a cause, otherwise the
			// exception's own message, then rethrows.
			log.error(ex.getMessage(), ex.getCause());
			pageContext.getResponse().getWriter().write(ex.getMessage() + "\n");
			AITAGExceptionData.putReq("DBTreeNew", treeid, ex.getCause() == null ? ex
					.getMessage()
					: ex.getCause().getMessage(), pageContext.getRequest());
			throw new JspException(ex.getMessage(), ex.getCause());
		}
	}

	/**
	 * 初始化根节点的HTML标签
	 * <p>
	 * 
	 * @param Writer
	 * 
	 */
	public void initTreeHtml(Writer writer, AIDBTreeNodeInterface rootNode,
			boolean isUseLocalCache) throws Exception
	{
		// Handler getters for click, right click and checkbox turn blank values into "", so
		// writer.write never receives null from them.
		writer.write("<div PK=\"");
		writer.write(DBTreePK + "");
		writer.write("\" clickF=\"");
		writer.write(getOnclick());
		writer.write("\" dblClickF=\"");
		writer.write(getOndblclick());
		writer.write("\" clickCBF=\"");
		writer.write(getOncheckboxclick());
		writer.write("\" rClickF=\"");
		writer.write(getOnrightclick());
		writer.write("\" beExF=\"");
		writer.write(getOnwillexpand());
		// Closes the beExF attribute and opens dataModel; the quote that follows at the id write
		// closes it.
		if (isUseLocalCache)
		{
			writer.write("\" isUseLocalCache='true' dataModel=\"");
			writer.write(getDatamodel());
		}
		writer.write("\" id=\"$Tree_");
		writer.write(getTreeid());
		writer.write("\" mSel=\"");
		writer.write(Boolean.toString(isMultiselect()));
		writer.write("\" line=\"");
		writer.write(Boolean.toString(isHaveLine));
		writer.write("\" isdrag=\"");
		writer.write(Boolean.toString(isDrag));
		writer.write("\"");
		// Only draggable trees get the ondragstart handler.
		if (isDrag)
		{
			writer
					.write(" ondragstart = \"DBTreeNew_exeOnDragStart(this)\" ");
		}
		// Written only when false; an absent attribute means expand on select.
		if (!explanonselect)
		{
			writer.write(" explanonselect=\"false\"");
		}
		// Width and height go both into the div style and into the inner table attributes.
		writer.write(" style=\"display:inline;overflow:auto;");
		if (StringUtils.isNotBlank(getWidth()))
		{
			writer.write("width:" + getWidth() + ";");
		}
		if (!StringUtils.isBlank(getHeight()))
		{
			writer.write("height:" + getHeight() + ";");
		}
		writer.write("\" oncontextmenu=\"DBTreeNew_OnContextMenu(this) \">");
		writer.write("<table style='BORDER-COLLAPSE: collapse' ");
		if (StringUtils.isNotBlank(getWidth()))
		{
			writer.write("width='" + getWidth() + "' ");
		}
		if (!StringUtils.isBlank(getHeight()))
		{
			writer.write("height='" + getHeight() + "' ");
		}
		// 树整体的最外面的table
		writer.write("><tr><td valign='top'>");
		// 放每个层级下isLastNode的值,用于决定是否显示竖线
		HashMap lastNodeHashMap = new HashMap();
		// Seeds the per-level last-node map with the root level; buildTreeNodeHtml overwrites one
		// entry per level as it descends.
		lastNodeHashMap.put(new Integer(rootNode.getLevel()), "true");
		// isIncludeParent is true, so the root's own table is written and its child div is closed
		// at the end.
		buildTreeNodeHtml(writer, getTreeid(), rootNode,
				isMultiselect(), isHaveLine, true, lastNodeHashMap);
		writer.write("</td></tr></table></div>");
	}

	/**
	 * 递归从 pTreeNode 开始组装树关系，包括 pTreeNode
	 * <p>
	 * 
	 * @param Writer
	 * @param treeId
	 * @param pTreeNode
	 * @param isMultiSelect
	 * @param isHaveLine
	 * @param isIncludeParent
	 * @param pAllParentLastNodeMap
	 *            Map: key--层级(level<Integer>) , value--"false":不是自己节点的最终子节点；
	 *            value--"true":是自己节点的最终子节点.
	 * @throws Exception
	 */
	private static void buildTreeNodeHtml(Writer writer, String treeId,
			AIDBTreeNodeInterface pTreeNode, boolean isMultiSelect,
			boolean isHaveLine, boolean isIncludeParent,
			HashMap pAllParentLastNodeMap) throws Exception
	{
		// Writes the node's table and opens its _C_DIV; the matching close is written after the
		// children.
		if (isIncludeParent)
		{
			generatorParentHtml(writer, treeId, pTreeNode, isMultiSelect,
					isHaveLine, pAllParentLastNodeMap);
		}
		// Each child gets level, id and parent id before it is drawn. Ids are positional: the
		// second child of "$Tree_t|||0" is "$Tree_t|||0-1", and its first child is
		// "$Tree_t|||0-1-0".
		for (int i = 0; i < pTreeNode.getChildren().size(); i++)
		{
			AIDBTreeNodeInterface childNode = (AIDBTreeNodeInterface) pTreeNode
					.getChildren().get(i);
			// 设置每个节点的树级别
			childNode.setLevel(pTreeNode.getLevel() + 1);
			childNode.setTreeNodeId(pTreeNode.getTreeNodeId() + "-" + i);
			childNode.setParentNodeId(pTreeNode.getTreeNodeId());
			// 放每个节点下isLastNode的值,如果不是最后一个子节点就为false
			if (i == pTreeNode.getChildren().size() - 1)
			{
				// 如果自己是最后一个子节点，则放入level以下的 true
				childNode.setLastNode(true);
				// The entry for this level is set before recursing, so while any descendant is
				// drawn, levels 1 to its level-1 hold the last-sibling flags of its own ancestors;
				// entries left over from earlier sibling subtrees are overwritten first.
				pAllParentLastNodeMap.put(new Integer(
						childNode.getLevel()),
						"true");
			}
			else
			{
				// 如果自己不是最后一个子节点，则放入level以下的 false
				childNode.setLastNode(false);
				pAllParentLastNodeMap.put(new Integer(
						childNode.getLevel()),
						"false");
			}
			// Every deeper call includes the parent, so each child writes its own table and child
			// div.
			buildTreeNodeHtml(writer, treeId, childNode, isMultiSelect,
					isHaveLine, true, pAllParentLastNodeMap);
			childNode = null;
		}
		// Closes the _C_DIV opened by generatorParentHtml for this node.
		if (isIncludeParent)
			writer.write("</div>");
	}

	/**
	 * 产生 parent 的Html标签的内容
	 * <p>
	 * 
	 * @param Writer
	 * @param treeId
	 * @param pTreeNode
	 * @param isMultiSelect
	 * @param isHaveLine
	 * @param pAllParentLastNodeMap
	 *            Map: key--层级(level<Integer>) , value--"false":不是自己节点的最终子节点；
	 *            value--"true":是自己节点的最终子节点
	 * @throws Exception
	 */
	private static void generatorParentHtml(Writer writer, String treeId,
			AIDBTreeNodeInterface pTreeNode, boolean isMultiSelect,
			boolean isHaveLine, HashMap pAllParentLastNodeMap)
			throws Exception
	{
		int blankWidth = 0;
		// Starts as directory; the checks below replace it for root and leaves.
		int pType = NODETYPE_DIR;
		// 将所有的参数类型纳入变量pType中,根据参数判断节点的类型
		// 从左至右 1.根结点类型 2.目录节点类型 3.叶子节点类型
		if (pTreeNode.getLevel() == 0)
		{
			// 是树根结点，根结点的level为0，level概念是相对树的第一级结点而定的
			pType = NODETYPE_ROOT;
		}
		else if (pTreeNode.isLeaf())
		{
			// 叶子节点为叶子类型，否则为目录节点
			pType = NODETYPE_LEAF;
		}
		else
		{
			pType = NODETYPE_DIR;
		}
		// 标识此节点是否展开的
		boolean isExpand = false;
		String curImgSrc = "";
		String curHeadLineImgSrc = "";
		// Node attributes carry the value, user object and label after Util.checkAndTransStr, plus
		// the level, tree id and parent id.
		writer.write("<table height=0 border=0 cellspacing='0' cellpadding='0'");
		// 节点属性
		writer.write(" id=\"" + pTreeNode.getTreeNodeId());
		writer.write("\" I=\""
				+ Util.checkAndTransStr(pTreeNode
						.getValue()));
		writer.write("\" U=\""
				+ Util.checkAndTransStr(pTreeNode.getUserObj()));
		writer.write("\" l=\"" + pTreeNode.getLevel());
		writer.write("\" tID=\"" + treeId);
		writer.write("\" T=\""
				+ Util.checkAndTransStr(pTreeNode.getLabel()));
		writer.write("\" pID=\"" + pTreeNode.getParentNodeId()
				+ "\"");
		switch (pType)
		{
			// Root is always written expanded, initialized and last; its open icon is the
			// configured root image.
			case NODETYPE_ROOT:
				// 根结点的类型为展开，初始化。
				writer.write(" nType=\"1\" exp=\"true\" isInit=\"true\"");
				// 根结点视为最后一个节点
				writer.write(" isLN=\"true\"");
				isExpand = true;
				// The cast requires the node to be an AIDBTreeNode, not just the interface.
				initTreeImg((AIDBTreeNode) pTreeNode, true);
				curImgSrc = pTreeNode.getFoldOpenPicUrl();
				writer
						.write(" fOPic=\""
								+ RESOURCE_CONTEXTPATH
								+ pTreeNode
										.getFoldOpenPicUrl()
								+ "\"");
				writer
						.write(" fCPic=\""
								+ RESOURCE_CONTEXTPATH
								+ pTreeNode
										.getFoldClosePicUrl()
								+ "\"");
				writer.write(" lPic=\""
						+ RESOURCE_CONTEXTPATH
						+ pTreeNode.getLeafPicUrl()
						+ "\"");
				writer
						.write(" ondblclick=\"DBTreeNew_Node_OnDBLClick(this)\" ");
				writer
						.write(" onmousedown=\"DBTreeNew_Node_OnMouseDown(this)\" ");
				writer.write(" onclick=\"DBTreeNew_Node_OnClick(this)\" ><tr  style=\"height:"
								+ OFFSET_HEIGHT + "px;\">");
				// Empty cell in place of the indentation that other nodes get.
				writer.write("<td nowrap></td>");
				break;
			case NODETYPE_DIR:
				// A directory counts as expanded only when its children are already loaded; a
				// directory whose children are not yet fetched is written collapsed with isInit
				// false.
				initTreeImg((AIDBTreeNode) pTreeNode, false);
				if (pTreeNode.getChildren().size() > 0)
				{
					// 有子节点，默认是展开的
					writer.write(" nType=\"" + pType
							+ "\" exp=\"true\" isInit=\"true\" ");
					isExpand = true;
					curImgSrc = pTreeNode.getFoldOpenPicUrl();
					// Last siblings use the "last" head-line images, which have no line continuing
					// below.
					if (pTreeNode.isLastNode())
					{
						curHeadLineImgSrc = NODE_LAST_OPEN_IMG;
					}
					else
					{
						curHeadLineImgSrc = NODE_OPEN_IMG;
					}
				}
				else
				{
					// 无子节点，默认是合上的
					writer.write(" nType=\"" + pType
							+ "\" exp=\"false\" isInit=\"false\" ");
					isExpand = false;
					curImgSrc = pTreeNode.getFoldClosePicUrl();
					if (pTreeNode.isLastNode())
					{
						curHeadLineImgSrc = NODE_LAST_CLOSE_IMG;
					}
					else
					{
						curHeadLineImgSrc = NODE_CLOSE_IMG;
					}
				}
				// All three icon URLs are written on every node, so a later expand or collapse can
				// swap images without a server call.
				writer
						.write(" fOPic=\""
								+ RESOURCE_CONTEXTPATH
								+ pTreeNode
										.getFoldOpenPicUrl()
								+ "\"");
				writer
						.write(" fCPic=\""
								+ RESOURCE_CONTEXTPATH
								+ pTreeNode
										.getFoldClosePicUrl()
								+ "\"");
				writer.write(" lPic=\""
						+ RESOURCE_CONTEXTPATH
						+ pTreeNode.getLeafPicUrl()
						+ "\"");
				writer.write(" isLN=\""
						+ String.valueOf(pTreeNode.isLastNode())
						+ "\"");
				writer
						.write(" ondblclick=\"DBTreeNew_Node_OnDBLClick(this)\" ");
				writer
						.write(" onmousedown=\"DBTreeNew_Node_OnMouseDown(this)\" ");
				writer.write(" onclick=\"DBTreeNew_Node_OnClick(this)\" ><tr  style=\"height:"
								+ OFFSET_HEIGHT + "px;\">");
				break;
			case NODETYPE_LEAF:
				initTreeImg((AIDBTreeNode) pTreeNode, false);
				// Leaves are always written collapsed; their child div is still emitted, hidden.
				writer.write(" nType=\"" + pType
						+ "\" exp=\"false\" isInit=\"false\" ");
				isExpand = false;
				writer
						.write(" fOPic=\""
								+ RESOURCE_CONTEXTPATH
								+ pTreeNode
										.getFoldOpenPicUrl()
								+ "\"");
				writer
						.write(" fCPic=\""
								+ RESOURCE_CONTEXTPATH
								+ pTreeNode
										.getFoldClosePicUrl()
								+ "\"");
				writer.write(" lPic=\""
						+ RESOURCE_CONTEXTPATH
						+ pTreeNode.getLeafPicUrl()
						+ "\"");
				writer.write(" isLN=\""
						+ String.valueOf(pTreeNode.isLastNode())
						+ "\"");
				// The leaf icon is shown instead of a folder image.
				curImgSrc = pTreeNode.getLeafPicUrl();
				writer
						.write(" ondblclick=\"DBTreeNew_Node_OnDBLClick(this)\" ");
				writer
						.write(" onmousedown=\"DBTreeNew_Node_OnMouseDown(this)\" ");
				writer.write(" onclick=\"DBTreeNew_Node_OnClick(this)\" ><tr  style=\"height:"
								+ OFFSET_HEIGHT + "px;\">");
				// 偏移量为树层级数 * 固定偏移量
				blankWidth = OFFSET_WIDTH * pTreeNode.getLevel();
				if (pTreeNode.isLastNode())
				{
					curHeadLineImgSrc = NODE_LAST_LEAF_IMG;
				}
				else
				{
					curHeadLineImgSrc = NODE_LEAF_IMG;
				}
				break;
			default:
				break;
		}
		// The root gets no indentation or line cell.
		if (pType != NODETYPE_ROOT)
		{
			// 如果是树线节点，需要对路径进行组装，画出所有树线
			if (isHaveLine)
			{
				writer
						.write("<td style='cursor:default' NOWRAP>");
				// One image per ancestor level from 1 to level-1: a vertical line when that
				// ancestor has later siblings, a blank otherwise. A level-3 node whose level-1
				// ancestor is last and level-2 ancestor is not draws blank, line, then its own
				// head image. The map must hold an entry for each of these levels.
				for (int m = 1; m < pTreeNode.getLevel(); m++)
				{
					if (((String) pAllParentLastNodeMap
							.get(new Integer(m)))
							.equals("false"))
					{
						writer
								.write("<IMG id='' src =\""
										+ RESOURCE_CONTEXTPATH
										+ VERTLINE_IMG
										+ "\"/>");
					}
					else
					{
						writer
								.write("<IMG id='' src =\""
										+ RESOURCE_CONTEXTPATH
										+ SPACE_IMG
										+ "\"/>");
					}
				}
				// 画每个节点的头部小竖线
				writer
						.write("<IMG id=\""
								+ pTreeNode.getTreeNodeId()
								+ "_L_IMG"
								+ "\" src =\""
								+ RESOURCE_CONTEXTPATH
								+ curHeadLineImgSrc
								+ "\"/>");
				writer.write("</td>");
			}
			else
			{
				// A level-2 node without lines gets a 36px blank cell.
				blankWidth = OFFSET_WIDTH * pTreeNode.getLevel();
				writer.write("<td style='width:" + blankWidth
						+ "px;cursor:default' NOWRAP></td>");
			}
		}
		// 放node节点的图标
		writer.write("<td NOWRAP><IMG id=\""
				+ pTreeNode.getTreeNodeId() + "_IMG"
				+ "\" pID=\"" + pTreeNode.getTreeNodeId()
				+ "\" align=\"absmiddle\" class=\"T-Img\" "
				+ "style=\"width:16px;\" disabled=true src=\""
				+ RESOURCE_CONTEXTPATH + curImgSrc + "\"/>");
		// 放node节点的checkbox
		if (isMultiSelect)
		{
			// Checkboxes appear only in multi-select trees and carry the node value.
			writer.write("<input type=\"CHECKBOX\" id=\""
					+ pTreeNode.getTreeNodeId()
					+ "_CB\" pID=\""
					+ pTreeNode.getTreeNodeId() + "\" value=\""
					+ Util.checkAndTransStr(pTreeNode.getValue())
					+ "\" class=\"T-Checkbox\" ");
			if (pTreeNode.isChecked())
			{
				// 如果结点已经被选择，则多选框自动选中
				writer.write(" checked=true");
			}
			writer.write(" />");
		}
		// 放node节点的文字
		writer.write("<LABEL id=\"" + pTreeNode.getTreeNodeId()
				+ "_LABEL\" pID=\""
				+ pTreeNode.getTreeNodeId() + "\"");
		// Only the root label is bold.
		if (pType == NODETYPE_ROOT)
		{
			// 根结点的字体默认为bold
			writer.write(" style='font-weight:bold'");
		}
		writer.write(" class=\"T-Label\"");
		// The tooltip repeats the label.
		if (showTip)
		{
			writer.write(" title=\""+Util.checkAndTransStr(pTreeNode.getLabel())+"\"");
		}
		writer.write(">" + Util.checkAndTransStr(pTreeNode.getLabel()));
		writer.write("</LABEL></td></tr></table>");
		// The child div is left open here; buildTreeNodeHtml writes its closing tag after the
		// children, or the caller must when isIncludeParent is false.
		writer.write("<div id=\"" + pTreeNode.getTreeNodeId()
				+ "_C_DIV" + "\" pID=\"" + pTreeNode.getTreeNodeId()
				+ "\"");
		if (isExpand)
		{
			writer.write(" style=\"display:inline\">");
		}
		else
		{
			writer.write(" style=\"display:none\">");
		}

	}

	/**
	 * 从数据库查询并组装树的字节点
	 * <p>
	 * 
	 * @param ServletRequest
	 *            request
	 * @param Writer
	 * @param AIDBTreeNode
	 * @param HashMap
	 *            pAllParentLastNode 从rootNode每个节点下开始
	 * @param int deep
	 * @throws Exception
	 * 
	 */
	public void getDBTreeChildHtml(ServletRequest request, Writer writer,
			AIDBTreeNodeInterface parentTreeNode,
			HashMap pAllParentLastNode, int pGetdeep) throws Exception
	{
		// Uses the request of the current call, fetches children down to pGetdeep levels, then
		// writes only the children. The parent's id and level must already be set, because the
		// children's ids and levels are derived from them.
		modelImpl.init(request);
		modelImpl.getChildren(parentTreeNode, pGetdeep);
		buildTreeNodeHtml(writer, getTreeid(), parentTreeNode,
				isMultiselect(), isHaveLine, false, pAllParentLastNode);
	}

	/**
	 * 设置树节点图片地址
	 * <p>
	 * 
	 * @param AIDBTreeNode
	 * @param isRootNode
	 * @throws Exception
	 * 
	 */
	private static void initTreeImg(AIDBTreeNode pNode, boolean isRootNode)
			throws Exception
	{
		// Config item kind "DBTreePic" is read once into the static defaults; a node's own
		// non-blank URLs are kept, and blank ones are filled with the defaults.
		try
		{
			// If RootImgUrl is absent from the config this stays null, and the config is read
			// again on every call.
			if (DEFAULT_ROOT_IMG_URL == null)
			{
				// 加载系统默认的树图标地址
				Map picMap = AIConfigManager
						.getConfigItemsByKind("DBTreePic");
				DEFAULT_ROOT_IMG_URL = (String) picMap
						.get("RootImgUrl");
				DEFAULT_FOLD_OPEN_IMG_URL = (String) picMap
						.get("FoldOpenImgUrl");
				DEFAULT_FOLD_CLOSE_IMG_URL = (String) picMap
						.get("FoldCloseImgUrl");
				DEFAULT_LEAF_IMG_URL = (String) picMap
						.get("LeafImgUrl");
				picMap = null;
			}
			if (StringUtils.isBlank(pNode.getFoldOpenPicUrl()))
			{
				// Only the root gets the root image as its open icon; other nodes get the
				// folder-open default.
				if (isRootNode)
				{
					// 如果是根结点
					pNode.setFoldOpenPicUrl(DEFAULT_ROOT_IMG_URL);
				}
				else
				{
					pNode
							.setFoldOpenPicUrl(DEFAULT_FOLD_OPEN_IMG_URL);
				}
			}
			if (StringUtils.isBlank(pNode.getFoldClosePicUrl()))
			{
				pNode
						.setFoldClosePicUrl(DEFAULT_FOLD_CLOSE_IMG_URL);
			}
			if (StringUtils.isBlank(pNode.getLeafPicUrl()))
			{
				pNode.setLeafPicUrl(DEFAULT_LEAF_IMG_URL);
			}
		}
		catch (Exception e)
		{
			// 系统错误，读取配置文件时出错
			String msg = AppframeLocaleFactory
					.getResource("com.ai.appframe2.web.tag.dbtree.imgpath_config_error");
			log
					.error(AppframeLocaleFactory
							.getResource("com.ai.appframe2.web.tag.dbtree.DBTreeNewImpl.read_image"));
			// Any failure is rethrown as a JspException carrying a localized message and the
			// original message.
			throw new JspException(msg + ".ex:" + e.getMessage());
		}
	}

	/**
	 * @return Returns the datamodel.
	 */
	public String getDatamodel()
	{
		return datamodel;
	}

	/**
	 * @return Returns the height.
	 */
	public String getHeight()
	{
		return height;
	}

	/**
	 * @return Returns the multiselect.
	 */
	public boolean isMultiselect()
	{
		// Case-insensitive, so "True" set directly through setMultiselect counts as true until
		// doEndTag normalizes it.
		if (Boolean.toString(true)
				.equalsIgnoreCase(multiselect))
		{
			return true;
		}
		return false;
	}

	/**
	 * @return Returns the onclick.
	 */
	public String getOnclick()
	{
		// Blank, including null, becomes "", stored back into the field.
		if (StringUtils.isBlank(onclick))
		{
			this.onclick = "";
		}
		return onclick;
	}

	/**
	 * @return Returns the treeid.
	 */
	public String getTreeid()
	{
		return treeid;
	}

	/**
	 * @return Returns the oncheckboxclick.
	 */
	public String getOncheckboxclick()
	{
		if (StringUtils.isBlank(oncheckboxclick))
		{
			this.oncheckboxclick = "";
		}
		return oncheckboxclick;
	}

	/**
	 * @return Returns the width.
	 */
	public String getWidth()
	{
		return width;
	}

	/**
	 * @param width
	 *            The width to set.
	 */
	public void setWidth(String width)
	{
		this.width = width;
	}

	/**
	 * @param oncheckboxclick
	 *            The oncheckboxclick to set.
	 */
	public void setOncheckboxclick(String oncheckboxclick)
	{
		this.oncheckboxclick = oncheckboxclick;
	}

	/**
	 * @param treeid
	 *            The treeid to set.
	 */
	public void setTreeid(String treeid)
	{
		this.treeid = treeid;
	}

	/**
	 * @param onclick
	 *            The onclick to set.
	 */
	public void setOnclick(String onclick)
	{
		this.onclick = onclick;
	}

	/**
	 * @param multiselect
	 *            The multiselect to set.
	 */
	public void setMultiselect(String multiselect)
	{
		this.multiselect = multiselect;
	}

	/**
	 * @param height
	 *            The height to set.
	 */
	public void setHeight(String height)
	{
		this.height = height;
	}

	/**
	 * @param datamodel
	 *            The datamodel to set.
	 */
	public void setDatamodel(String datamodel)
	{
		this.datamodel = datamodel;
	}

	/**
	 * @return Returns the onrightclick.
	 */
	public String getOnrightclick()
	{
		if (StringUtils.isBlank(onrightclick))
		{
			this.onrightclick = "";
		}
		return onrightclick;
	}

	/**
	 * @param onrightclick
	 *            The onrightclick to set.
	 */
	public void setOnrightclick(String onrightclick)
	{
		this.onrightclick = onrightclick;
	}

	/**
	 * @return Returns the onwillexpand.
	 */
	public String getOnwillexpand()
	{
		return onwillexpand;
	}

	/**
	 * @param onwillexpand
	 *            The onwillexpand to set.
	 */
	public void setOnwillexpand(String onwillexpand)
	{
		// Blank input is stored as "", so getOnwillexpand needs no check of its own.
		if (StringUtils.isBlank(onwillexpand))
		{
			this.onwillexpand = "";
		}
		else
		{
			this.onwillexpand = onwillexpand;
		}
	}

	/**
	 * 
	 * @param rootNode
	 */
	public void setRootNode(AIDBTreeNodeInterface rootNode)
	{
		this.rootNode = rootNode;
	}

	public DBTreeNewDataModelInterface getDataModel()
	{
		return modelImpl;
	}

	/**
	 * Setting a model here makes doEndTag skip loading the datamodel class name.
	 */
	public void setDataModel(DBTreeNewDataModelInterface modelImpl)
	{
		this.modelImpl = modelImpl;
	}

	/**
	 * 递归取得所有的子节点，并且重新设置节点ID和层级
	 * 
	 * @param parentNode
	 * @throws Exception
	 */
	private void setChildrenNodeParentId(AIDBTreeNodeInterface parentNode)
			throws Exception
	{
		// Renumbers ids and levels of a whole subtree the same way buildTreeNodeHtml does, but
		// sets neither parent ids nor last-node flags and writes no HTML.
		AIDBTreeNodeInterface childNode = null;
		for (int i = 0; i < parentNode.getChildren().size(); i++)
		{
			childNode = (AIDBTreeNodeInterface) parentNode
					.getChildren().get(i);
			childNode.setTreeNodeId(parentNode.getTreeNodeId()
					+ "-" + i);

			childNode.setLevel(parentNode.getLevel() + 1);
			if (childNode.getChildren().size() > 0)
			{
				setChildrenNodeParentId(childNode);
			}
		}
	}

	/**
	 * @param isHaveLine
	 *            The isHaveLine to set.
	 */
	public void setIsHaveLine(boolean isHaveLine)
	{
		this.isHaveLine = isHaveLine;
	}

	/**
	 * @param isDrag
	 *            The isDrag to set.
	 */
	public void setIsDrag(boolean isDrag)
	{
		this.isDrag = isDrag;
	}

	/**
	 * @param pIsInitial
	 *            The isInitial to set.
	 */
	public void setInitial(boolean pIsInitial)
	{
		// Controls whether doEndTag fetches the root's children when it has none.
		this.isInital = pIsInitial;
	}

	/**
	 * get ondblclick
	 * 
	 * @return
	 */
	public String getOndblclick()
	{
		return ondblclick;
	}

	/**
	 * set ondblclick
	 * 
	 * @param ondblclick
	 */
	public void setOndblclick(String ondblclick)
	{
		this.ondblclick = ondblclick;
	}

	/**
	 * set 点击时是否展开子节点 <br>
	 * 
	 * @param explanonselect
	 */
	public void setExplanonselect(boolean explanonselect)
	{
		this.explanonselect = explanonselect;
	}

	/**
	 * get 点击时是否展开子节点 <br>
	 * 
	 * @return
	 */
	public boolean getExplanonselect()
	{
		return explanonselect;
	}

	/**
	 * @param showTip
	 *            The showTip to set.
	 */
	public void setShowTip(boolean showTip)
	{
		// Assigns the static field, so the change reaches all instances.
		DBTreeNewImpl.showTip = showTip;
	}

	/**
	 * @return Returns the showTip.
	 */
	public boolean getShowTip()
	{
		return showTip;
	}

}

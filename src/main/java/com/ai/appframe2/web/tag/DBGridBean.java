/*
 * Holds the settings and per-render state of a paged, optionally editable data grid tag. Setters
 * store script handler names, sizes and flags, and upper-cased maps hold per-column titles,
 * prompts, edit types and edit flags. Column names live in show, hide, mask and modifiable lists.
 * The protected steps fill those lists: fillShowCol orders fields by display sequence,
 * modifyShowColArray applies a custom query's display fields, and dealSecurity trims the lists by
 * a QueryCondition. initDataModelFromRequest loads the data model class once, and free() puts
 * paging, sizing, model and most column state back to defaults so an instance can be reused.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.DBGridInterface;
import com.ai.appframe2.common.DefineQryInterface;
import com.ai.appframe2.privilege.QueryCondition;
import com.ai.appframe2.set.FieldTypeDB;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.util.StringUtils;
import com.ai.appframe2.web.WebClassLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DBGridBean implements DBGridInterface
{
	/**
	 * Static logger shared by every grid instance; used by setRowHeight, getBOAttrCols and
	 * setIsquerycount.
	 */
	private static transient Log log = LogFactory.getLog(DBGridBean.class);

	/**
	 * Client-side event handler strings, stored exactly as given and only handed back by their
	 * getters.
	 */
	private String ondbclick, onrowchange, onvalchange, oncellchange, oncontextmenu, ondblink;
	
	private String onbeforeturnpage, onafterturnpage;
	private String onrowselected;
	private String onkeyup;
	private String onkeydown;
	private String onresize;
	private String editable, multiselect;
	private String rowsequence;
	/**
	 * Stays 0 when the pagesize attribute is blank or null, and free() sets it back to 0.
	 */
	private int pagesize; // 每页显示行数
	private String width;
//	 表格的原始百分比宽度
	private String gridTmpPercentWidth;
	private int height; // 表格的高度
	private int rowHeight = 20; // 行高
	private String dsDefaultDisplayValue = ""; // 数据源的默认显示字符
	private String needrefresh;
	private String conditionname; // 在数据模式中的条件名称
	private String parametersname; // 在数据模式中的参数名称
	/**
	 * -1 marks a grid with no key assigned yet; free() restores -1.
	 */
	private long m_pk = -1;
	private long m_pk_forexceloutput = -1;

	/**
	 * Paging counters are only changed through the protected setters or reset by free(), so they
	 * start as page 1 of 1 with no rows.
	 */
	private int m_currPage = 1; // 当前页码
	private int m_pagecount = 1; // 总页码

	private int m_rowcount = 0; // 表格总行数
	private String tableid; // 表格ID 1（多个DBGrid时很重要）
	private String tablemodel; // 表格的数据源
	/**
	 * Keys are column names exactly as passed, not upper-cased like the other maps. A percent
	 * width adds a second entry whose key is the name plus "%".
	 */
	private HashMap dbGridColWidths = new HashMap(); // 表格的每列宽度 列名 => 宽度
	// 在页面不显示的列
	private java.util.List hideColArray = new java.util.ArrayList();
	// 在页面显示的列
	private java.util.List showColArray = new java.util.ArrayList();
	// 需要屏蔽的列
	private java.util.List maskColArray = new java.util.ArrayList();
	// 可编辑的列
	private java.util.List canModifyColArray = new java.util.ArrayList();
	// 权限数据
	private QueryCondition m_queryCondition = null;
	// 每列在编辑状态下的编辑类型
	private HashMap dbGridColEditTypes = new HashMap();
	// 列显示标题
	private HashMap dbGridColTitles = new HashMap();
	// 每个列是否可编辑
	private HashMap colEditHashMap = new HashMap();
	// 合计列的名字
	private java.util.List colTotalArray = new java.util.ArrayList();
	// 每列的提示语
	private HashMap dbGridColPrompts = new HashMap();

	/**
	 * footdisplay starts as "block", and free() sets it back to "block".
	 */
	private String setname, initial, cacheid, footdisplay = "block"; // 如果为"block"需要显示分页，否则则不需要显示分页

	
	private String defineqryfunctioncode; // 定制查询编码

	private DefineQryInterface defineqry;
	// 数据模型
	private DBGridDataModelInterface m_model = null;
	// 数据结构
	private FieldTypeSetDB m_fieldTypeSetDB = null;

	private String mo, operator, modealtype;
	private String onfocusout = null; // 加入输入框失焦事件
	private String tabletitle = null; // 表格的主标题
	private String hassubtitle = null; // 是否有子标题
	private String tablesubtitle = null; // 表格的子标题
	private boolean onlyquery = false; // 如果为true则将删除、修改和新增按钮删除
	private String implservice_name = ""; // 定制CRUD的实现类
	private String implservice_querymethod = ""; // 定制CRUD实现类的方法名
	private String implservice_countmethod = ""; // 定制CRUD实现类的方法名
	private String onrowclick, isquerycount;
	private String ontitledbclick = "";
	/**
	 * Static public counters shared by all grid instances; nothing in this class changes them.
	 */
	public static long refresh_all_num = 0;
	public static long refresh_all_time = 0;
	public static long initial_all_num = 0;
	public static long initial_all_time = 0;

	public String getTableid()
	{
		return tableid;
	}

	public void setTableid(String tableid)
	{
		this.tableid = tableid;
	}

	public String getTablemodel()
	{
		return this.tablemodel;
	}

	public void setTablemodel(String str)
	{
		tablemodel = str;
	}

	public int getPagesize()
	{
		return pagesize;
	}

	public String getOndblink()
	{
		return ondblink;
	}

	public void setOndblink(String ondblink)
	{
		this.ondblink = ondblink;
	}

	public String getOndbclick()
	{
		return ondbclick;
	}

	public void setOndbclick(String ondbclick)
	{
		this.ondbclick = ondbclick;
	}

	public String getOnrowchange()
	{
		return onrowchange;
	}

	public void setOnrowchange(String onrowchange)
	{
		this.onrowchange = onrowchange;
	}

	public String getOnvalchange()
	{
		return onvalchange;
	}

	public void setOnvalchange(String onvalchange)
	{
		this.onvalchange = onvalchange;
	}

	public void setOnresize(String str)
	{
		this.onresize = str;
	}

	public String getOnresize()
	{
		return onresize;
	}

	public String getOncellchange()
	{
		return oncellchange;
	}

	public void setOncellchange(String oncellchange)
	{
		this.oncellchange = oncellchange;
	}

	public String getOncontextmenu()
	{
		return oncontextmenu;
	}

	public void setOncontextmenu(String oncontextmenu)
	{
		this.oncontextmenu = oncontextmenu;
	}

	public String getEditable()
	{
		return editable;
	}

	public void setEditable(String editable)
	{
		this.editable = editable;
	}

	/**
	 * True only for "true" in any letter case; null or any other text gives false.
	 */
	public boolean isGridEditable()
	{
		if ((editable != null) && (editable.equalsIgnoreCase("TRUE")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getMultiselect()
	{
		return multiselect;
	}

	public void setMultiselect(String multiselect)
	{
		this.multiselect = multiselect;
	}

	/**
	 * Same rule as isGridEditable, applied to the multiselect attribute.
	 */
	public boolean isMultiSel()
	{
		if ((multiselect != null) && (multiselect.equalsIgnoreCase("TRUE")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getRowsequence()
	{
		return rowsequence;
	}

	public void setRowsequence(String rowsequence)
	{
		this.rowsequence = rowsequence;
	}

	/**
	 * Same case-insensitive "true" test, applied to rowsequence.
	 */
	public boolean isRowSequence()
	{
		if ((rowsequence != null) && (rowsequence.equalsIgnoreCase("TRUE")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void setOnkeyup(String str)
	{
		onkeyup = str;
	}

	public String getOnkeyup()
	{
		return this.onkeyup;
	}

	public String getOnkeydown() {
		return onkeydown;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	public DefineQryInterface getDeDefineQry()
	{
		return this.defineqry;
	}

	protected void setDeDefineQry(DefineQryInterface deDefineQry)
	{
		this.defineqry = deDefineQry;
	}

	public String getCacheid()
	{
		return this.cacheid;
	}

	public void setCacheid(String ds)
	{
		this.cacheid = ds;
	}

	public String getFootdisplay()
	{
		return this.footdisplay;
	}

	public void setFootdisplay(String value)
	{
		this.footdisplay = value;
	}

	public String getDefineqryfunctioncode()
	{
		return defineqryfunctioncode;
	}

	/**
	 * Blank or null input is stored as null, so later code needs only a null check; any other
	 * value is stored trimmed.
	 */
	public void setDefineqryfunctioncode(String value)
	{
		if (value == null || value.trim().length() == 0)
		{
			defineqryfunctioncode = null;
		}
		else
		{
			defineqryfunctioncode = value.trim();
		}
	}

	/**
	 * Blank or null gives 0. Any other text goes to Integer.parseInt, so non-numeric input throws
	 * NumberFormatException to the caller.
	 */
	public void setPagesize(String i)
	{
		if (i != null && !i.trim().equalsIgnoreCase(""))
			pagesize = Integer.parseInt(i);
		else
			pagesize = 0;
	}

	public DBGridDataModelInterface getDBGridDataModel()
	{
		return m_model;
	}

	public String getOnbeforeturnpage()
	{
		return onbeforeturnpage;
	}

	public String getOnafterturnpage()
	{
		return onafterturnpage;
	}

	public void setOnbeforeturnpage(String onbeforeturnpage)
	{
		this.onbeforeturnpage = onbeforeturnpage;
	}

	public void setOnafterturnpage(String onafterturnpage)
	{
		this.onafterturnpage = onafterturnpage;
	}

	public void setOnrowselected(String onselected)
	{
		this.onrowselected = onselected;
	}

	public String getOnrowselected()
	{
		return this.onrowselected;
	}

	public String getOperator()
	{
		return this.operator;
	}

	public void setOperator(String op)
	{
		this.operator = op;
	}

	public String getMo()
	{
		return this.mo;
	}

	public void setMo(String mo)
	{
		this.mo = mo;
	}

	public String getModealtype()
	{
		return modealtype;
	}

	public void setModealtype(String type)
	{
		modealtype = type;
	}

	/**
	 * Returns the condition set by subclasses; null means dealSecurity applies no column
	 * restriction.
	 */
	public QueryCondition getQueryCondition() throws Exception
	{
		return this.m_queryCondition;
	}

	protected void setQueryCondition(QueryCondition queryCondition) throws Exception
	{
		this.m_queryCondition = queryCondition;
	}

	// 定制CRUD的实现类
	public String getImplservice_name()
	{
		return implservice_name;
	}

	public void setImplservice_name(String implservice_name)
	{
		this.implservice_name = implservice_name;
	}
	
	public String getImplservice_querymethod()
	{
		return implservice_querymethod;
	}
	
	public void setImplservice_querymethod(String implservice_querymethod)
	{
		this.implservice_querymethod = implservice_querymethod;
	}
	
	public String getImplservice_countmethod()
	{
		return implservice_countmethod;
	}
	
	public void setImplservice_countmethod(String implservice_countmethod)
	{
		this.implservice_countmethod = implservice_countmethod;
	}

	/**
	 * Field names are upper-cased on both put and get, so lookups ignore case. A null field name
	 * throws NullPointerException.
	 */
	public String getColEditType(String fieldname)
	{
		return (String) dbGridColEditTypes.get(fieldname.toUpperCase());
	}

	public void setColEditType(String fieldname, String type)
	{
		dbGridColEditTypes.put(fieldname.toUpperCase(), type);
	}

	public String getColTitle(String fieldname)
	{
		return (String) this.dbGridColTitles.get(fieldname.toUpperCase());
	}

	public void setColTitle(String fieldname, String title)
	{
		this.dbGridColTitles.put(fieldname.toUpperCase(), title);
	}

	public String getOnfocusout()
	{
		return onfocusout;
	}

	public void setOnfocusout(String onfocusout)
	{
		this.onfocusout = onfocusout;
	}

	public void setOntitledbclick(String ontitledbclick)
	{
		this.ontitledbclick = ontitledbclick;
	}

	public String getOntitledbclick()
	{
		return this.ontitledbclick;
	}

	/**
	 * A null title is replaced by "" and stored, so callers never see null.
	 */
	public String getTabletitle()
	{
		if (tabletitle == null)
		{
			tabletitle = "";
		}
		return tabletitle;
	}

	public void setTabletitle(String tabletitle)
	{
		this.tabletitle = tabletitle;
	}

	/**
	 * Defaults to the text "false" and stores it when the attribute was never set.
	 */
	public String getHassubtitle()
	{
		if (hassubtitle == null)
		{
			hassubtitle = "false";
		}
		return hassubtitle;
	}

	public void setHassubtitle(String hassubtitle)
	{
		this.hassubtitle = hassubtitle;
	}

	/**
	 * Like getTabletitle, a null subtitle becomes "" and is kept.
	 */
	public String getTablesubtitle()
	{
		if (tablesubtitle == null)
		{
			tablesubtitle = "";
		}
		return tablesubtitle;
	}

	public void setTablesubtitle(String tablesubtitle)
	{
		this.tablesubtitle = tablesubtitle;
	}

	public void setOnlyquery(boolean onlyquery)
	{
		this.onlyquery = onlyquery;
	}

	public boolean getOnlyquery()
	{
		return onlyquery;
	}

	public String getColPrompt(String fieldname)
	{
		return (String) dbGridColPrompts.get(fieldname.toUpperCase());
	}

	public void setColPrompt(String fieldname, String prompt)
	{
		this.dbGridColPrompts.put(fieldname.toUpperCase(), prompt);
	}

	protected void setGridPK(long m_pk)
	{
		this.m_pk = m_pk;
	}

	protected long getGridPK()
	{
		return m_pk;
	}

	/**
	 * Clears per-render state so the instance can serve another grid. Paging returns to page 1 of
	 * 1 with 0 rows and the footer to "block". Model, field set, security condition, width and
	 * height are dropped, and the width, show, hide, mask, modifiable and edit maps are emptied.
	 */
	public void free()
	{
		m_pk = -1;
		m_currPage = 1;
		m_pagecount = 1;
		m_rowcount = 0;
		tableid = null;
		cacheid = null;
		footdisplay = "block";
		tablemodel = null;
		ondbclick = null;
		onrowchange = null;
		onvalchange = null;
		oncellchange = null;
		oncontextmenu = null;
		editable = null;
		multiselect = null;
		pagesize = 0;
		width = null;
		height = 0;
		needrefresh = null;
		conditionname = null;
		parametersname = null;
		setname = null;
		initial = null;
		defineqryfunctioncode = null;
		defineqry = null;
		m_model = null;
		ondbclick = null;
		dbGridColWidths.clear();
		hideColArray.clear();
		showColArray.clear();
		colEditHashMap.clear();
		maskColArray.clear();
		canModifyColArray.clear();
		m_queryCondition = null;
		m_fieldTypeSetDB = null;
		dbGridColEditTypes.clear();
	}

	/**
	 * Keyed by the upper-cased name; getColEditable reads it back the same way.
	 */
	public void setColEditable(String fieldname, String editstr)
	{
		colEditHashMap.put(fieldname.toUpperCase(), editstr);
	}

	public String getSetname()
	{
		return setname;
	}

	public void setSetname(String setname)
	{
		this.setname = setname;
	}

	public String getConditionname()
	{
		return conditionname;
	}

	public void setConditionname(String conditionname)
	{
		this.conditionname = conditionname;
	}

	public String getParametersname()
	{
		return parametersname;
	}

	public void setParametersname(String parametersname)
	{
		this.parametersname = parametersname;
	}

	public String getNeedrefresh()
	{
		return needrefresh;
	}

	public void setNeedrefresh(String needrefresh)
	{
		this.needrefresh = needrefresh;
	}

	public String getInitial()
	{
		return initial;
	}

	public void setInitial(String initial)
	{
		this.initial = initial;
	}

	/**
	 * Returns "600" only while width is null or blank, such as before setWidth runs or after
	 * free(), because setWidth never stores a blank value.
	 */
	public String getGridWidth()
	{
		if ((width == null) || (width.trim().equals("")))
		{
			return "600";
		}
		return width;
	}

	/**
	 * Returns the stored height as text, so an unset height reads "0".
	 */
	public String getHeight()
	{
		return "" + height;
	}

	/**
	 * Strips "px" and case, so " 300PX " becomes 300. A null or non-numeric value makes
	 * Integer.parseInt throw NumberFormatException, which leaves height at 0.
	 */
	public void setHeight(String str)
	{
		if (str != null)
		{
			str = str.trim().toLowerCase().replaceAll("px", "");
		}
		try
		{
			this.height = Integer.parseInt(str);
		}
		catch (NumberFormatException ex)
		{
			this.height = 0;
		}
	}

	/**
	 * Any height of zero or less falls back to 300; for example, setHeight("abc") stores 0 and
	 * this returns 300.
	 */
	public int getGridHeight()
	{
		if (this.height > 0)
		{
			return this.height;
		}
		else
		{
			return 300;
		}
	}

	public void setGridHeight(int str)
	{
		this.height = str;
	}

	public int getRowHeight()
	{
		return this.rowHeight;
	}

	public String getDSDefaultDisplayValue()
	{
		return this.dsDefaultDisplayValue;
	}

	public void setDSDefaultDisplayValue(String value)
	{
		this.dsDefaultDisplayValue = value;
	}

	/**
	 * Non-numeric or null input resets the row height to 20 and logs the exception at fatal level
	 * instead of throwing.
	 */
	public void setRowHeight(String value)
	{
		try
		{
			rowHeight = Integer.parseInt(value);
		}
		catch (NumberFormatException ex)
		{
			rowHeight = 20;
			log.fatal(ex);
		}
	}

	/**
	 * Returns the live map, so callers see and can change this grid's stored widths.
	 */
	public HashMap getColWidths()
	{
		return this.dbGridColWidths;
	}

	/**
	 * Returns column names in the order setColTotal added them.
	 */
	public String[] getColTotals()
	{
		return (String[]) colTotalArray.toArray(new String[0]);
	}

	/**
	 * Blank widths are ignored. "120px" stores 120 under the column name. "25%" stores 100 under
	 * the name and the text "25%" under the name plus "%". Zero, negative or non-numeric widths
	 * are dropped silently by the empty catch.
	 */
	public void setColWidths(String pColName, String pWidth)
	{
		if (pWidth != null && !pWidth.trim().equals(""))
		{
			pWidth = pWidth.trim().toLowerCase();
			boolean isUsePercent = pWidth.endsWith("%");

			pWidth = pWidth.replaceAll("%", "").replaceAll("px", "");
			try
			{
				int tmpInt = Integer.parseInt(pWidth);
				if (tmpInt > 0 && !isUsePercent)
				{
					this.dbGridColWidths.put(pColName, new Integer(pWidth));
				}
				else if (tmpInt > 0 && isUsePercent)
				{
					this.dbGridColWidths.put(pColName, new Integer(100));
					this.dbGridColWidths.put(pColName + "%", tmpInt + "%");
				}
			}
			catch (Exception e)
			{
				// Do nothing
			}
		}
	}

	/**
	 * A name already in either the show or the hide list is skipped, so a column never appears
	 * twice across the two lists.
	 */
	public void AddCol(String pColName, boolean isShow)
	{
		if (isColExist(pColName))
		{
			return; // 如果该列列表中已经存在了则不需要再次添加了
		}
		if (isShow)
		{
			showColArray.add(pColName);
		}
		else
		{
			hideColArray.add(pColName);
		}
	}

	/**
	 * Appends without checking for duplicates.
	 */
	public void setColTotal(String pColName)
	{
		colTotalArray.add(pColName);
	}

	/**
	 * @param type 1：显示列；2：隐藏列；4：屏蔽列；5：可修改列；其他：所有的显示列和隐藏列
	 */
	public String[] getCols(int type)
	{
		if (type == 1)
			return (String[]) showColArray.toArray(new String[0]);

		else if (type == 2)
			return (String[]) hideColArray.toArray(new String[0]);

		else if (type == 4)
			return (String[]) maskColArray.toArray(new String[0]);

		else if (type == 5)
			return (String[]) canModifyColArray.toArray(new String[0]);

		else
		{
			ArrayList tmpList = new ArrayList();
			tmpList.addAll(showColArray);
			tmpList.addAll(hideColArray);
			return (String[]) tmpList.toArray(new String[0]);
		}
	}

	/**
	 * Returns "" rather than null when no edit flag was set for the column; the lookup is
	 * upper-cased like setColEditable.
	 */
	public String getColEditable(String pColName)
	{

		if (colEditHashMap.containsKey(pColName.toUpperCase()))
			return (String) colEditHashMap.get(pColName.toUpperCase());
		else
			return "";
	}

	public int getPageCount()
	{
		return m_pagecount;
	}

	protected void setPageCount(int m_pagecount)
	{
		this.m_pagecount = m_pagecount;
	}

	public int getCurrPage()
	{
		return m_currPage;
	}

	protected void setCurrPage(int m_currPage)
	{
		this.m_currPage = m_currPage;
	}

	public int getRowCount()
	{
		return m_rowcount;
	}

	protected void setRowCount(int m_rowcount)
	{
		this.m_rowcount = m_rowcount;
	}

	/**
	 * String concatenation turns a null width into the text "null".
	 */
	public String getWidth()
	{
		return "" + width;
	}

	/**
	 * Normalizes the value to "Npx" or "N%": " 80% " becomes "80%" and "250" becomes "250px".
	 * Blank, zero, negative or non-numeric input falls back to "600px".
	 */
	public void setWidth(String width)
	{
		if (width != null)
		{
			width = width.trim().toLowerCase();
		}

		if ((width == null) || (width.trim().equals("")))
		{
			this.width = "600px";
			return;
		}

		boolean isPercentWidth = (width.endsWith("%"));

		width = width.replaceAll("%", "").replaceAll("px", "");

		try
		{
			int tmpWidth = Integer.parseInt(width);

			if (tmpWidth > 0 && !isPercentWidth)
			{
				this.width = tmpWidth + "px";
			}
			else if (tmpWidth > 0 && isPercentWidth)
			{
				this.width = tmpWidth + "%";
			}
			else
			{
				this.width = "600px";
			}

		}
		catch (Exception e)
		{
			this.width = "600px";
		}
	}

	/**
	 * Only the text "false" in any case turns initialization off; null or anything else means
	 * true.
	 */
	protected boolean isInitial()
	{
		if ((getInitial() != null) && (getInitial().equalsIgnoreCase("false")))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * 初始化数据模型，主要是给模型赋一些初值。它的规则是优先使用应用程序的数据模型
	 */
	protected DBGridDataModelInterface initDataModelFromRequest() throws Exception
	{
		// Creates the model only on the first call and returns the same instance afterwards. A
		// blank tablemodel loads the built-in DefaultDataModel.
		if (m_model == null)
		{
			// 加载数据模型
			if (tablemodel != null && !tablemodel.trim().equalsIgnoreCase(""))
				this.m_model = (DBGridDataModelInterface) WebClassLoader.loadClass(tablemodel.trim()).newInstance();
			else
			{
				// 加载默认的数据模型
				this.m_model = (DBGridDataModelInterface) WebClassLoader.loadClass(
						"com.ai.appframe2.web.tag.DefaultDataModel").newInstance();

			}

			// Only models that take condition and parameter names get conditionname and
			// parametersname passed on.
			if (this.m_model instanceof ConditionAndParameterModel)
			{
				((ConditionAndParameterModel) this.m_model).setConditionName(this.getConditionname());
				((ConditionAndParameterModel) this.m_model).setParametersName(this.getParametersname());
			}
		}
		return m_model;
	}

	protected DBGridDataModelInterface getDataModel()
	{
		return m_model;
	}

	/**
	 * 处理列安全信息 1、处理可修改的列 2、屏蔽和隐藏不能显示的列
	 * 
	 */
	protected void dealSecurity() throws Exception
	{
		// Without a security condition, every shown and hidden column is modifiable.
		if (m_queryCondition == null)
		{
			canModifyColArray.addAll(this.showColArray);
			canModifyColArray.addAll(this.hideColArray);
			return;
		}
		else
		{
			// //处理可修改的列
			java.util.List tmpModifyCols = m_queryCondition.getModifyPropertyNameList();
			// An empty modify list from the condition means no restriction, so every column is
			// modifiable.
			if (tmpModifyCols.size() > 0)
				canModifyColArray.addAll(tmpModifyCols);
			else
			{
				canModifyColArray.addAll(this.showColArray);
				canModifyColArray.addAll(this.hideColArray);
			}

			// //处理显示列

			java.util.List tmpcols = m_queryCondition.getPropertyNameList();
			// An empty property list leaves the show list untouched.
			if (tmpcols.size() > 0)
			{
				// Walks backward so that removing index i does not shift the entries still to be
				// visited.
				for (int i = this.showColArray.size() - 1; i >= 0; i--)
				{
					if (tmpcols.contains(this.showColArray.get(i)) == false)
					{
						canModifyColArray.remove(this.showColArray.get(i));
						// In "hidden" mode the column moves from the show list to the hide list.
						if ("hidden".equalsIgnoreCase(this.getModealtype()))
						{
							this.hideColArray.add(this.showColArray.get(i));
							this.showColArray.remove(i);
						}
						else if ("mask".equalsIgnoreCase((this.getModealtype())))
						{
							// In "mask" mode the column stays shown and is also listed as masked.
							this.maskColArray.add(this.showColArray.get(i));
						}
						else
						{
							// In any other mode, including a null modealtype, the column is simply
							// dropped from display.
							this.showColArray.remove(i);// 授权信息中的列首先从显示列中删除
						}
					}
				}
			}
		}
	}

	/**
	 * 填充显示列
	 */
	protected void fillShowCol(FieldTypeSetDB aSet)
	{

		// Runs only when no column has been added yet, so explicitly added columns take
		// precedence.
		if (this.showColArray.size() + this.hideColArray.size() > 0)
			return;
		ArrayList a = new ArrayList();
		for (int i = 0; i < aSet.getFieldCount(); i++)
		{
			a.add(new Integer(i));
		}
		// Selection sort by display sequence, with the earliest index winning ties because the
		// comparison is strict. For sequences [2, -1, 0], index 1 (-1) is picked first and
		// skipped, then index 2 and index 0 are added in that order.
		while (a.size() > 0)
		{
			int point = 0;
			for (int i = 1; i < a.size(); i++)
			{
				FieldTypeDB tmpField = aSet.getField(((Integer) a.get(i)).intValue());
				FieldTypeDB tmpFieldPoint = aSet.getField(((Integer) a.get(point)).intValue());
				if (tmpField.getDisplaySeq() < tmpFieldPoint.getDisplaySeq())
					point = i;
			}
			FieldTypeDB tmpFieldPoint = aSet.getField(((Integer) a.get(point)).intValue());
			a.remove(point);
			// Fields with a negative display sequence are never shown.
			if (tmpFieldPoint.getDisplaySeq() >= 0)
				AddCol(tmpFieldPoint.getName(), true);
		}
	}

	protected void modifyShowColArray()
	{
		String[] list;
		// Does nothing without a custom query. With one, the hide list is cleared and the show
		// list is replaced by the comma-separated display fields, in their given order.
		if (this.getDeDefineQry() != null)
		{
			list = StringUtils.split(this.getDeDefineQry().getDisplayFlds(), ',');
			// 有定制查询时隐藏域设置为空，这个是有定制查询时的设置
			this.hideColArray.clear();
			showColArray.clear();
			// If the split yields nothing, the show list is left empty.
			if (list != null && list.length > 0)
			{
				for (int i = 0; i < list.length; i++)
				{
					showColArray.add(list[i]);
				}
			}
		}
	}

	protected FieldTypeSetDB getFieldTypeSetDB()
	{
		return this.m_fieldTypeSetDB;
	}

	protected void setFieldTypeSetDB(FieldTypeSetDB fieldTypeSet)
	{
		this.m_fieldTypeSetDB = fieldTypeSet;
	}

	public String getGridTmpPercentWidth()
	{
		return gridTmpPercentWidth;
	}

	protected void setGridTmpPercentWidth(String gridTmpPercentWidth)
	{
		this.gridTmpPercentWidth = gridTmpPercentWidth;
	}

	/**
	 * Maps every shown and hidden column to its business object attribute through the field set,
	 * skipping columns that have none.
	 */
	public String[] getBOAttrCols()
	{
		String[] displayAttrCols = getCols(3);
		java.util.List reArray = new java.util.ArrayList();

		// No attributes are looked up without a set name; the result is then an empty array.
		if (displayAttrCols != null && displayAttrCols.length > 0 && getSetname() != null
				&& !StringUtils.isEmptyString(getSetname()))
		{
			try
			{
				String boattr = null;
				for (int i = 0; i < displayAttrCols.length; i++)
				{
					boattr = this.getFieldTypeSetDB().getBOAttr(displayAttrCols[i]);

					if (boattr != null && boattr.length() > 0)
					{
						reArray.add(boattr);
					}
				}
			}
			catch (Exception ex)
			{
				log.error(ex.getMessage(), ex);
			}
		}
		return (String[]) reArray.toArray(new String[0]);
	}

	protected String getSessionId()
	{
		return sessionId;
	}

	protected void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	/**
	 * 获得导出到Excel时的PK
	 */
	protected long getForExcelOutputPK()
	{
		return m_pk_forexceloutput;
	}

	protected void setForExcelOutputPK(long m_pk_forexceloutput)
	{
		this.m_pk_forexceloutput = m_pk_forexceloutput;
	}

	public void setOnrowclick(String onrowclick)
	{
		this.onrowclick = onrowclick;
	}

	public String getOnrowclick()
	{
		return this.onrowclick;
	}

	/**
	 * Accepts null, "true" or "false" in any case. Any other text is logged as an error and the
	 * previous value is kept.
	 */
	public void setIsquerycount(String querycount)
	{		
		if (querycount != null && (!querycount.equalsIgnoreCase(Boolean.TRUE.toString()) && !querycount.equalsIgnoreCase(Boolean.FALSE.toString()))){
			log.error("Attribute isquerycount was initialized with incorrect format:" + querycount);
		} else {
			isquerycount = querycount;
		}
		
		
	}

	/**
	 * Returns "FALSE" only when the stored value is "false" in any case; null or anything else
	 * reads as "TRUE".
	 */
	public String getIsquerycount()
	{
		if (isquerycount != null && "FALSE".equalsIgnoreCase(isquerycount))
			return "FALSE";
		else
			return "TRUE";
	}
	private String sessionId;

    /**
     * 检测指定的列是否存在于当前表中
     * @param name 列名
     * @return true/false
     */
    public boolean isColExist(String name)
    {

        // Uses List.contains, so the match is exact and case-sensitive, unlike the upper-cased
        // column maps.
        boolean isExist = false;
        if (showColArray.contains(name) || hideColArray.contains(name))
            isExist = true;

        return isExist;
    }
}

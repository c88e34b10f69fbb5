/*
 * Renders a grid tag as HTML and exports its rows to Excel, plain text or a column-sized writer
 * used by toPdf. On first page render, doEndTag resolves the field-type set (built at run time for
 * names starting with "$", looked up by name otherwise), builds the security query condition,
 * initialises the data model, registers the grid with DBGridInterfaceManager and writes a wrapper
 * div holding page one. Later requests either find a registered grid or rebuild one from the
 * <TableInfo> XML that generateTableInfo embedded and the client posted back (getGridFromRequest).
 * They then call refresh or turnPage, which recount rows, derive the page count and call
 * genHTMLStr. The export methods share one fetch pattern: count rows, pick a batch size from the
 * visible column count, then pull batches through getGridData with row numbers that start at 1 and
 * include both ends.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.DBGridInterface;
import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.Reuse;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.privilege.QueryCondition;
import com.ai.appframe2.set.AIResultFactory;
import com.ai.appframe2.set.FieldTypeDB;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.datamodel.QueryModelForService;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.dom4j.Element;

/**
 * One grid's settings, held in the inherited DBGridBean state plus setType; instances are stored
 * per session under gridPK or forExcelOutputPK so later requests can reuse them.
 */
public class DBGridImpl extends DBGridBean implements DBGridInterface, Reuse {
	private static transient Log log = LogFactory.getLog(DBGridImpl.class);

	/**
	 * "AUTOSET" when the field-type set is built at run time, "SET" for a named set; empty until
	 * doEndTag or getGridFromRequest assigns it, and genHTMLStr treats empty like "SET".
	 */
	private java.lang.String setType = "";

	public DBGridImpl() {

	}

	/**
	 * Returns 1, the value of Tag.EVAL_BODY_INCLUDE, so the tag body is evaluated; the real work
	 * happens in doEndTag.
	 */
	public int doStartTag() throws JspException {
		return 1;
	}

	/**
	 * Sets pageIndex as the current page, fetches its rows and writes table HTML followed by the
	 * table-info textarea. isInit true means the call comes from doEndTag: output goes straight
	 * into the page with no ROOTINFO/CDATA wrapper, and the registration keys are left as doEndTag
	 * set them.
	 */
	public void genHTMLStr(DBGridDataModelInterface model, Writer writer, int pageIndex, boolean isInit) throws Exception {
		long l_begin_refresh = System.currentTimeMillis();
		setCurrPage(pageIndex);

		String setName = getSetname();

		java.lang.Object obj = null;

		if (model != null) {
			// A single page with counting not switched off fetches every row with (-1, -1);
			// otherwise only the current page is fetched, e.g. page 3 with pagesize 20 asks for
			// rows 41 to 60. With isquerycount "FALSE" the page range is always used, even when
			// pageCount is 1.
			if (getPageCount() <= 1 && !getIsquerycount().equalsIgnoreCase("FALSE"))
				obj = model.getGridData(-1, -1);
			else
				obj = model.getGridData((getCurrPage() - 1) * getPagesize() + 1, getCurrPage() * getPagesize());
		} else {
			// A null model (grid not loaded at first render) gives an empty array, so the header
			// and table info are still written.
			obj = new AIDataBase[0];
		}
		if (log.isDebugEnabled()) {
			log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.time_cost_debug", 
					new String[] { Thread.currentThread().getName(), String.valueOf(System.currentTimeMillis() - l_begin_refresh) }));
		}
		// Timer restarts so the second debug line measures only HTML generation, apart from the
		// data fetch.
		l_begin_refresh = System.currentTimeMillis();

		GenFieldTypeSet genFieldTypeSet = null;
		// An auto set is built from the FieldTypeSetDB stored on this grid; a named set is looked
		// up by setName alone.
		if (this.getSetType().equalsIgnoreCase("AUTOSET")) {
			genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeAutoSet(setName, this.getFieldTypeSetDB());
		} else {
			genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);
		}

		if (genFieldTypeSet == null) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_set_file", 
					new String[] { setName });
			throw new AIException(msg);
		}

		// Refresh responses wrap the markup in ROOTINFO and CDATA so the HTML reaches the client
		// as one text node.
		if (!isInit)
			writer.write("<ROOTINFO>");

		if (!isInit)
			writer.write("<![CDATA[");
		// The model may return one AIDataBase, an array of them or a ResultSet; any other type
		// writes no rows, but the table info below is still written.
		if (obj instanceof AIDataBase) {
			AIDataBase[] dataContainers = { (AIDataBase) (obj) };
			genFieldTypeSet.getRowSetAsHTMLTableStr(writer, this, dataContainers, getCols(3));
		} else if (obj instanceof AIDataBase[]) {
			AIDataBase[] dataContainers = (AIDataBase[]) obj;
			genFieldTypeSet.getRowSetAsHTMLTableStr(writer, this, dataContainers, getCols(3));
		} else if (obj instanceof ResultSet) {
			ResultSet rs = (ResultSet) obj;
			// The result set is closed in finally so it is released even when rendering throws.
			try {
				genFieldTypeSet.getRowSetAsHTMLTableStr(writer, this, rs, getCols(3));
			} finally {
				if (rs != null)
					rs.close();
			}
		}

		// Registration follows the page count: a counted grid that now fits one page is removed
		// from the session and its key reset to -1, while a multi-page grid without a key is
		// registered so turnPage can find it later.
		if (!isInit) {
			if (getGridPK() != -1 && getPageCount() <= 1 && getIsquerycount().equalsIgnoreCase("TRUE")) {
				DBGridInterfaceManager.revomeDBGridInterface(this.getSessionId(), getGridPK());
				setGridPK(-1);
			} else if (getGridPK() == -1 && getPageCount() > 1) {
				long newGridPK = DBGridInterfaceManager.addDBGridInterface(this.getSessionId(), this);
				setGridPK(newGridPK);
			}
			// A grid without a paging key still needs a key for Excel export, so it is registered
			// under a separate export key.
			if (getGridPK() <= 0) {
				long excelOuptPk = DBGridInterfaceManager.addDBGridInterfaceForExcelOutput(this.getSessionId(), this);
				setForExcelOutputPK(excelOuptPk);
			}
		}
		// Runs after the key updates above so the textarea carries the current gridPK and export
		// key.
		generateTableInfo(writer);

		if (!isInit)
			writer.write("]]>");

		if (!isInit)
			writer.write("</ROOTINFO>");

		if (log.isDebugEnabled()) {
			log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.gen_html_time_cost_debug", 
					new String[] { Thread.currentThread().getName(), String.valueOf(System.currentTimeMillis() - l_begin_refresh) }));
		}
	}

	/**
	 * Recounts rows on every page turn so rowCount and pageCount match the current data, then
	 * renders the requested page as a refresh response.
	 */
	public void turnPage(Writer writer, int pageIndex) throws Exception {
		setRowCount(0);
		setPageCount(1);
		if (getPagesize() > 0) {
			this.setRowCount(getDataModel().count());
			// Page count rounds up: 45 rows with pagesize 20 gives (45 - 1) / 20 + 1 = 3; 0 rows
			// gives -1 / 20 + 1 = 1, because integer division truncates toward zero.
			this.setPageCount((this.getRowCount() - 1) / getPagesize() + 1);
			if (this.getPageCount() < 1) {
				this.setPageCount(1);
			}
		}

		// A page past the end is pulled back to the last page only when counting is on; with
		// isquerycount "FALSE" the requested page passes through unchanged.
		if (pageIndex > this.getPageCount()) {
			if (this.getIsquerycount().equalsIgnoreCase("TRUE")) {
				pageIndex = this.getPageCount();
			}
		}

		this.genHTMLStr(getDataModel(), writer, pageIndex, false);
	}

	/**
	 * Exports every row (pageIndex -1) with no title map, and lets eachCount -1 choose the batch
	 * size from the column count.
	 */
	public void toExcel(OutputStream aOutputStream) throws Exception {
		this.toExcel(aOutputStream, -1, null, -1);
	}

	/**
	 * pageIndex -1 exports all rows in batches; any other value exports that one page. The final
	 * row count decides between the batched XML template and the binary workbook.
	 */
	public void toExcel(OutputStream aOutputStream, int pageIndex, java.util.HashMap title_map, int eachCount) throws Exception {

		String setName = getSetname();
		GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);

		if (genFieldTypeSet == null) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_set_file", 
					new String[] { setName });
			throw new AIException(msg);
		}
		setRowCount(0);
		setPageCount(1);
		boolean hasMoreData = false;

		java.lang.Object obj = null;
		// The column list that generateTableInfo writes as visible columns; getShowCols reduces it
		// to the columns actually exported.
		String[] attrNames = this.getCols(1);
		List showCols = genFieldTypeSet.getShowCols(this, attrNames);
		if (getDataModel() == null) {
			obj = new AIDataBase[0];
		} else if (pageIndex == -1) {
			// Batch size shrinks as columns grow: 0–9 columns give 30000 rows, 10–19 give 20000,
			// 20–29 give 10000 and 30 or more give 5000; for example 14 columns give 14 / 10 = 1,
			// so 20000.
			if (eachCount <= 0) {
				int cols = showCols.size();
				switch (cols / 10) {
				case 0:
					eachCount = 30000;
					break;
				case 1:
					eachCount = 20000;
					break;
				case 2:
					eachCount = 10000;
					break;
				default:
					eachCount = 5000;
					break;
				}
			}
			// The cap also applies to a size passed in by the caller, so 100000 becomes 65530.
			if (eachCount > 65530) {
				eachCount = 65530;
			}
			this.setRowCount(getDataModel().count());
			// If every row fits in one batch they are fetched at once; otherwise only rows 1 to
			// eachCount are fetched now and the writer loop pulls the rest.
			if (this.getRowCount() <= eachCount) {
				obj = getDataModel().getGridData(-1, -1);
			} else {
				obj = getDataModel().getGridData(1, eachCount);
				hasMoreData = true;
			}
		} else {
			// Page export: rowCount and pageCount are set only when paging is on; an index past
			// the end is always clamped to the last page here, unlike turnPage.
			if (getPagesize() > 0) {
				this.setRowCount(getDataModel().count());
				this.setPageCount((this.getRowCount() - 1) / this.getPagesize() + 1);
				if (this.getPageCount() < 1) {
					this.setPageCount(1);
				}
			}
			if (pageIndex > this.getPageCount()) {
				pageIndex = this.getPageCount();
			}
			if (this.getPageCount() > 1) {
				obj = getDataModel().getGridData((pageIndex - 1) * this.getPagesize() + 1, pageIndex * this.getPagesize());
			} else {
				obj = getDataModel().getGridData(-1, -1);
			}
		}
		// Above the configured row limit the XML-template writer is used; otherwise the binary
		// workbook is used. rowCount stays 0 when there is no model, or when a page export runs
		// with pagesize 0, so those cases always take the binary path.
		if (this.getRowCount() > Util.getMaxLineEXCELExport()) {
			toExcelByXmlFormat(aOutputStream, genFieldTypeSet, obj, attrNames, showCols, title_map, eachCount, hasMoreData);
		} else {
			toExcelByBinaryFormat(aOutputStream, genFieldTypeSet, obj, attrNames, showCols, title_map, eachCount, hasMoreData);
		}

	}

	/**
	 * Writes the first batch, then fetches and writes further batches until the count is covered;
	 * batch n spans rows eachCount*(n-1)+1 to eachCount*n.
	 */
	private void toExcelByBinaryFormat(OutputStream aOutputStream, GenFieldTypeSet genFieldTypeSet, java.lang.Object obj, String[] attrNames,
			List showCols, java.util.HashMap title_map, int eachCount, boolean hasMoreData) throws Exception {
		com.ai.appframe2.util.AIExcelWriter excelWriter = new com.ai.appframe2.util.AIExcelWriter(aOutputStream);

		int index = 1;
		while (true) {
			if (obj instanceof AIDataBase[]) {
				genFieldTypeSet.getRowSetAsExcelBinary(excelWriter, this, AIResultFactory.getInstance((AIDataBase[]) obj),
						attrNames, title_map, showCols);
			} else if (obj instanceof ResultSet) {
				ResultSet rs = (ResultSet) obj;
				try {
					genFieldTypeSet.getRowSetAsExcelBinary(excelWriter, this, AIResultFactory.getInstance(rs), attrNames, title_map, showCols);
				} finally {
					if (rs != null)
						rs.close();
				}
			}
			if (!hasMoreData)
				break;
			// Arguments are evaluated left to right, so the start uses the old index and ++index
			// raises the end. With eachCount 20000 and 45000 rows, the loop fetches 20001–40000
			// (40000 < 45000, continue), then 40001–60000 (60000 >= 45000, so this batch is the
			// last) and breaks after writing it.
			obj = getDataModel().getGridData(eachCount * index + 1, eachCount * (++index));
			if (eachCount > 0 && eachCount * index < this.getRowCount())
				continue;
			hasMoreData = false;
		}

		// The workbook is saved only after every batch is written; the stream is flushed but left
		// open for the caller.
		excelWriter.save();
		aOutputStream.flush();
	}

	/**
	 * Streams a spreadsheet as XML text: the VMXls.vm template, merged with an empty context,
	 * writes the opening part, then each batch is appended and the workbook element is closed at
	 * the end.
	 */
	private void toExcelByXmlFormat(OutputStream aOutputStream, GenFieldTypeSet genFieldTypeSet, java.lang.Object obj, String[] attrNames,
			List showCols, java.util.HashMap title_map, int eachCount, boolean hasMoreData) throws Exception {
		Properties p = new Properties();
		// Velocity is set to load the template from the classpath before getTemplate is called.
		p.put("resource.loader", "class");
		p.put("class.resource.loader.class", ClasspathResourceLoader.class.getName());
		Velocity.init(p);
		Template t = Velocity.getTemplate("template/export/VMXls.vm", CharsetFactory.getDefaultCharset());
		VelocityContext context = new VelocityContext();

		BufferedWriter awriter = new BufferedWriter(new OutputStreamWriter(aOutputStream));
		t.merge(context, awriter);

		int index = 1;
		while (true) {
			// The last-batch test runs before writing so that the final batch is passed a true
			// flag: with eachCount 20000 and 45000 rows, indexes 1 and 2 (20000 and 40000) keep
			// going and index 3 (60000) marks the third batch as final. A single batch is final
			// from the start.
			if (hasMoreData && eachCount * index >= this.getRowCount()) {
				hasMoreData = false;
			}
			if (obj instanceof AIDataBase[]) {
				genFieldTypeSet.getRowSetAsExcelByVM(awriter, this, AIResultFactory.getInstance((AIDataBase[]) obj), attrNames,
						title_map, showCols, !hasMoreData);
			} else if (obj instanceof ResultSet) {
				ResultSet rs = (ResultSet) obj;
				try {
					genFieldTypeSet.getRowSetAsExcelByVM(awriter, this, AIResultFactory.getInstance(rs), attrNames, title_map, showCols, !hasMoreData);
				} finally {
					if (rs != null)
						rs.close();
				}
			}
			if (!hasMoreData)
				break;
			obj = getDataModel().getGridData(eachCount * index + 1, eachCount * (++index));
		}

		// Written after the last batch; the writer is flushed but the underlying stream is not
		// closed.
		awriter.write("</Workbook>");

		awriter.flush();
		awriter = null;
	}

	/**
	 * Fetches rows the same way as toExcel, except that the batch size has no 65530 cap and there
	 * is no format switch; every batch goes to getRowSetAsTXT.
	 */
	public void toTXT(OutputStream aOutputStream, int pageIndex, java.util.HashMap title_map, int eachCount) throws Exception {
		String setName = getSetname();
		GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);
		if (genFieldTypeSet == null) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_set_file", 
					new String[] { setName });
			throw new AIException(msg);
		}

		boolean hasMoreData = false;
		setRowCount(0);
		setPageCount(1);

		java.lang.Object obj = null;
		String[] attrNames = this.getCols(1);
		List showCols = genFieldTypeSet.getShowCols(this, attrNames);
		if (getDataModel() == null) {
			obj = new AIDataBase[0];
		} else if (pageIndex == -1) {
			if (eachCount <= 0) {
				int cols = showCols.size();
				switch (cols / 10) {
				case 0:
					eachCount = 30000;
					break;
				case 1:
					eachCount = 20000;
					break;
				case 2:
					eachCount = 10000;
					break;
				default:
					eachCount = 5000;
					break;
				}
			}

			this.setRowCount(getDataModel().count());
			if (this.getRowCount() <= eachCount) {
				obj = getDataModel().getGridData(-1, -1);
			} else {
				obj = getDataModel().getGridData(1, eachCount);
				hasMoreData = true;
			}
		} else {
			if (getPagesize() > 0) {
				this.setRowCount(getDataModel().count());
				this.setPageCount((this.getRowCount() - 1) / this.getPagesize() + 1);
				if (this.getPageCount() < 1) {
					this.setPageCount(1);
				}
			}
			if (pageIndex > this.getPageCount()) {
				pageIndex = this.getPageCount();
			}
			if (this.getPageCount() > 1) {
				obj = getDataModel().getGridData((pageIndex - 1) * this.getPagesize() + 1, pageIndex * this.getPagesize());
			} else {
				obj = getDataModel().getGridData(-1, -1);
			}
		}
		int index = 1;
		boolean showTitle = true;

		BufferedWriter awriter = new BufferedWriter(new OutputStreamWriter(aOutputStream));

		while (true) {
			if (obj instanceof AIDataBase[]) {
				genFieldTypeSet.getRowSetAsTXT(awriter, this, AIResultFactory.getInstance((AIDataBase[]) obj), attrNames,
						title_map, showCols, showTitle);
			} else if (obj instanceof ResultSet) {
				ResultSet rs = (ResultSet) obj;
				try {
					genFieldTypeSet.getRowSetAsTXT(awriter, this, AIResultFactory.getInstance(rs), attrNames, title_map, showCols, showTitle);
				} finally {
					if (rs != null)
						rs.close();
				}
			}
			// Cleared after the first batch so the title row is written once, not once per batch.
			showTitle = false;
			if (!hasMoreData)
				break;
			obj = getDataModel().getGridData(eachCount * index + 1, eachCount * (++index));
			// Here the end test follows the fetch: with eachCount 30000 and 70000 rows, index 2
			// gives 60000 < 70000 and index 3 gives 90000 >= 70000, so rows 60001–90000 form the
			// last batch.
			if (eachCount * index >= this.getRowCount()) {
				hasMoreData = false;
			}
		}

		awriter.flush();

	}

	/**
	 * Reapplies the column changes, rebuilds the shown columns from the field-type set and
	 * reapplies security before refreshing; unlike refresh it keeps the current defined-query
	 * setting.
	 */
	public void refreshByDefineQry(Writer writer, long qryid, ServletRequest request) throws Exception {
		this.modifyShowColArray();

		this.fillShowCol(this.getFieldTypeSetDB());

		this.dealSecurity();
		this.setGridTmpPercentWidth(request.getParameter("tmpPercentWidth"));

		this.refreshPrivate(writer, request);
	}

	/**
	 * Clears the defined-query setting, so this refresh uses the plain model query.
	 */
	public void refresh(Writer writer, ServletRequest request) throws Exception {
		this.setDeDefineQry(null);
		this.setGridTmpPercentWidth(request.getParameter("tmpPercentWidth"));

		this.refreshPrivate(writer, request);
	}

	/**
	 * Tells the data model which request parameters to read, initialises it from the request,
	 * recounts rows and renders page 1 as a refresh response.
	 */
	protected void refreshPrivate(Writer writer, ServletRequest request) throws Exception {
		long l_start = System.currentTimeMillis();

		// Both model types are cast to ConditionAndParameterModel and given the fixed names
		// "condition" and "parametername"; any other ConditionAndParameterModel takes its
		// condition name from the "condition" request value, and only when that value is not
		// blank.
		if (getDataModel() instanceof DefaultDataModel || getDataModel() instanceof QueryModelForService) {
			((ConditionAndParameterModel) getDataModel()).setConditionName("condition");
			((ConditionAndParameterModel) getDataModel()).setParametersName("parametername");
		} else if (getDataModel() instanceof ConditionAndParameterModel) {
			String condition = HttpUtil.getParameter(request, "condition");
			if (condition != null && !condition.trim().equalsIgnoreCase("")) {
				((ConditionAndParameterModel) getDataModel()).setConditionName(condition.trim());
			}
		}
		this.getDataModel().init(request, this);

		setRowCount(0);
		setPageCount(1);
		if (getPagesize() > 0) {
			this.setRowCount(getDataModel().count());
			this.setPageCount((this.getRowCount() - 1) / getPagesize() + 1);
			if (this.getPageCount() < 1) {
				this.setPageCount(1);
			}
		}

		this.genHTMLStr(getDataModel(), writer, 1, false);

		if (log.isDebugEnabled()) {
			// Inherited running totals of refresh count and time; they are updated only while
			// debug logging is on.
			refresh_all_num++;
			refresh_all_time += (System.currentTimeMillis() - l_start);
			log.debug(Thread.currentThread().getName() + " DBGridTag refresh time-cost:" + (System.currentTimeMillis() - l_start));
		}
	}

	/**
	 * Prepares the grid for its first render, registers it for later requests and writes the
	 * wrapper div with page one; every error is written into the page instead of being thrown.
	 */
	public int doEndTag(PageContext aPageContext) throws JspException {
		long l_start = System.currentTimeMillis();

		this.modifyShowColArray();

		java.io.Writer writer = aPageContext.getOut();

		try {

			// The "$" prefix on setname picks the run-time set path.
			if (this.getSetType(this.getSetname()).equalsIgnoreCase("AUTOSET")) {
				this.setSetType("AUTOSET");
				FieldTypeSetDB tempDb = null;
				// With auto-set caching on, the session cache is checked first and filled on a
				// miss; without it the set is built from the request every time.
				if (HttpUtil.autoSetCache()) {
					tempDb = HttpUtil.getAutoSetFromCache(this.getSessionId(), this.getSetname());
					if (tempDb != null) {
						this.setFieldTypeSetDB(tempDb);
					} else {
						tempDb = HttpUtil.addAutoSetCache(aPageContext.getRequest(), this.getSetname(), this.getSessionId());
						this.setFieldTypeSetDB(tempDb);
					}
				} else {
					tempDb = HttpUtil.getAutoFieldTypeSet(aPageContext.getRequest(), this.getSetname());
					this.setFieldTypeSetDB(tempDb);
				}

				// Each run-time field supplies its width and becomes a column; a negative display
				// sequence adds it as a hidden column.
				if (tempDb != null) {
					FieldTypeDB[] fieldList = tempDb.getFieldList();
					if (fieldList != null && fieldList.length > 0) {
						for (int i = 0; i < fieldList.length; i++) {
							this.setColWidths(fieldList[i].getName(), fieldList[i].getWidth());
							if (fieldList[i].getDisplaySeq() < 0) {
								this.AddCol(fieldList[i].getName(), false);
							} else {
								this.AddCol(fieldList[i].getName(), true);
							}
						}
					}
				}
			} else {
				this.setSetType("SET");
				this.setFieldTypeSetDB(HttpUtil.getAutoFieldTypeSet(aPageContext.getRequest(), this.getSetname()));
			}
			// setname is replaced by the resolved set's full name, so later lookups by name, and
			// the TableInfo posted back, use that name.
			this.setSetname(this.getFieldTypeSetDB().getFullName());

			this.fillShowCol(this.getFieldTypeSetDB());


			// Without an mo value no query condition applies; with one, an operator is required
			// unless the security layer reports version 4 or later.
			if (this.getMo() == null) {
				this.setQueryCondition(null);
			} else {
				// security frame version 4 and later does not require an operator
				boolean checkOperator = true;
				try {
					DataContainer da = new DataContainer();
					da.set("isNeedCheckOperator", "true");
					String[] operatorNames = SessionManager.getSecurityFactory().getOperatorNames(this.getMo(), SessionManager.getUser(), da);
					// The check applies only when exactly one name comes back in the form
					// "SECFRAME_VERSION:n"; for example "SECFRAME_VERSION:5" parses to 5, which is
					// at least 4, so no operator is needed.
					if (operatorNames != null && operatorNames.length == 1 && operatorNames[0].startsWith("SECFRAME_VERSION:")) {
						String secframeVersion = StringUtils.substringAfter(operatorNames[0], "SECFRAME_VERSION:");
						int secVersion = Integer.parseInt(secframeVersion);
						if (secVersion >= 4) {
							checkOperator = false;
						}
					}
				} catch (Exception e) {
					log.error("CheckOperator error.Does not affect running!", e);
				}
				if (checkOperator && this.getOperator() == null) {
					String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.mo_miss_property");
					throw new JspException(msg);
				}

				QueryCondition tmp_queryCondition = SessionManager.getSecurityFactory().getQueryCondition(this.getMo(),
						SessionManager.getUser(), this.getOperator());
				this.setQueryCondition(tmp_queryCondition);
			}

			// Security and model setup run after the query condition is set.
			this.dealSecurity();

			this.initDataModelFromRequest();

			// Only grids marked initial load data at page render; others keep the default page
			// count and render an empty table.
			if (isInitial() == true) {
				this.getDataModel().init(aPageContext.getRequest(), this);
				if (getPagesize() > 0) {
					this.setRowCount(this.getDataModel().count());
					this.setPageCount((this.getRowCount() - 1) / getPagesize() + 1);
					if (this.getPageCount() < 1) {
						this.setPageCount(1);
					}
				}
			}
			// A counted single-page grid gets only the export key; anything else is registered
			// under gridPK, which the wrapper div and the later page turns use.
			if (this.getPageCount() <= 1 && !getIsquerycount().equalsIgnoreCase("FALSE")) {
				long excelOuptPk = DBGridInterfaceManager.addDBGridInterfaceForExcelOutput(this.getSessionId(), this);
				setForExcelOutputPK(excelOuptPk);
			} else {
				long newGridPK = DBGridInterfaceManager.addDBGridInterface(this.getSessionId(), this);
				setGridPK(newGridPK);
			}

			boolean canRefresh = false;
			if (this.getNeedrefresh() != null && this.getNeedrefresh().equalsIgnoreCase("true")) {
				canRefresh = true;
			}

			// Builds extra div attributes: percentWidth when the width ends in "%", and key
			// handlers that pass the configured function name and the table id to
			// TableRowSet_onkeyfunc.
			String tempStr = "";
			if (this.getGridWidth() != null && this.getGridWidth().endsWith("%")) {
				tempStr = "percentWidth=true";
			}
			
			if (this.getOnkeyup() != null && !this.getOnkeyup().equals("")) {
				tempStr += " onkeyup = \"TableRowSet_onkeyfunc('"+this.getOnkeyup()+"','"+this.getTableid()+"')\"";
			}
	        if (this.getOnkeydown() != null && !this.getOnkeydown().equals("")) {
	        	tempStr += " onkeydown = \"TableRowSet_onkeyfunc('" + this.getOnkeydown() + "','"+this.getTableid()+"')\"";
	        }

			// The conditionname attribute, always the literal "condition", is written only for
			// models that accept a condition.
			if (this.getDataModel() instanceof ConditionAndParameterModel)
				writer.write("<div PK='" + this.getGridPK() + "' id='TableRowSet_ParentDiv_" + this.getTableid() + "' canrefresh='" + canRefresh + "' onlyQuery='" + this.getOnlyquery() + "' conditionname='" + "condition"+ "'"+tempStr+">");
			else
				writer.write("<div PK='" + this.getGridPK() + "' id='TableRowSet_ParentDiv_" + this.getTableid() + "' canrefresh='" + canRefresh + "' onlyQuery='" + this.getOnlyquery() + "'"+tempStr+">");
			if (isInitial() == true)
				this.genHTMLStr(getDataModel(), writer, 1, true);
			else
				this.genHTMLStr(null, writer, 1, true);
			writer.write("</div>");		

		}
		catch (AITagException ex1) {
			try {
				ex1.writerCustomData(writer, "TableRowSet", this.getTableid());
				log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.obtain_dbgrid_info"));
				log.info(ex1.toXmlString());
				AITAGExceptionData.putReq("DBGrid", this.getTableid(), ex1.toXmlString(), aPageContext.getRequest());
			} catch (Exception ex2) {
				log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.construct_erro"), ex2);
			}
		} catch (Exception ex) {
			// The same handling applies when the tag exception arrives as the cause of another
			// exception; any other error writes its message, or its toString when the message is
			// null, inside a wrapper div carrying the current key.
			if (ex.getCause() != null && ex.getCause() instanceof AITagException) {

				try {
					((AITagException) ex.getCause()).writerCustomData(writer, "TableRowSet", this.getTableid());
					log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.obtain_dbgrid_info"));
					log.info(((AITagException) ex.getCause()).toXmlString());
					AITAGExceptionData.putReq("DBGrid", this.getTableid(), ((AITagException) ex.getCause()).toXmlString(), aPageContext
							.getRequest());
				} catch (Exception ex2) {
					log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.construct_erro"), ex2);
				}
			} else {
				try {
					writer.write("<div PK='" + this.getGridPK() + "' id='TableRowSet_ParentDiv_" + this.getTableid() + "' >");
					if (ex.getMessage() != null)
						writer.write(ex.getMessage().toString());
					else
						writer.write(ex.toString());
					writer.write("</div>");
					AITAGExceptionData.putReq("DBGrid", this.getTableid(), ex.getMessage() == null ? ex.toString() : ex.getMessage(), aPageContext
							.getRequest());
					ex.printStackTrace();
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}
		if (log.isDebugEnabled()) {
			initial_all_num++;
			initial_all_time += (System.currentTimeMillis() - l_start);
			log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.total_cost", 
					new String[] { Thread.currentThread().getName(), String.valueOf(System.currentTimeMillis() - l_start) }));
		}

		// EVAL_PAGE lets the rest of the JSP run, also after an error has been written into the
		// grid area.
		return javax.servlet.jsp.tagext.Tag.EVAL_PAGE;
	}

	/**
	 * Writes a hidden textarea carrying both keys. A registered grid (gridPK > 0) stops there,
	 * because it is found by key; otherwise the textarea holds the TableInfo XML that
	 * getGridFromRequest parses to rebuild the grid.
	 */
	private void generateTableInfo(Writer writer) throws Exception {
		writer.write("<textarea style='display:none' id='TableTagInfo_" + this.getTableid() + "' newGridPK='" + this.getGridPK() + "' excelOutputPK='"
				+ this.getForExcelOutputPK() + "'>");

		if (this.getGridPK() > 0) {
			writer.write("</textarea>");
			return;
		}

		writer.write("<TableInfo \n");
		writeItemInfo(writer, "tableid", getTableid());
		writeItemInfo(writer, "setname", getSetname());
		writeItemInfo(writer, "settype", getSetType());
		writeItemInfo(writer, "tablemodel", getTablemodel());
		writeItemInfo(writer, "cacheid", getCacheid());
		writeItemInfo(writer, "conditionname", getConditionname());
		writeItemInfo(writer, "parametersname", getParametersname());
		writeItemInfo(writer, "implservice_name", getImplservice_name());
		writeItemInfo(writer, "implservice_querymethod", getImplservice_querymethod());
		writeItemInfo(writer, "implservice_countmethod", getImplservice_countmethod());

		// editable is written only when true, so the attribute is either absent or "true".
		if (this.getEditable() != null && "true".equalsIgnoreCase(this.getEditable())) {
			writeItemInfo(writer, "editable", "true");
		}
		
		writer.write("\n");
		writeItemInfo(writer, "multiselect", getMultiselect());
		writeItemInfo(writer, "isquerycount", getIsquerycount());
		writeItemInfo(writer, "rowsequence", getRowsequence());

		// Values equal to a default (width 600px, height 300, footdisplay block, row height 20)
		// are left out; getGridFromRequest sets only the attributes that are present.
		if (!"600px".equalsIgnoreCase(this.getWidth())) {
			writeItemInfo(writer, "width", getWidth());
		}
		if (this.getGridHeight() > 0 && this.getGridHeight() != 300) {
			writeItemInfo(writer, "height", "" + this.getGridHeight());
		}
		if (getPagesize() > 0)
			writeItemInfo(writer, "pagesize", "" + getPagesize());
		if (this.getFootdisplay() != null && !"block".equalsIgnoreCase(this.getFootdisplay())) {
			writeItemInfo(writer, "footdisplay", this.getFootdisplay());
		}
		if ((this.getRowHeight() != 0) && (this.getRowHeight() != 20)) {
			writeItemInfo(writer, "rowheight", "" + this.getRowHeight());
		}
		if (this.getOnlyquery())
			writeItemInfo(writer, "onlyquery", "" + this.getOnlyquery());
		writeItemInfo(writer, "mo", getMo());
		writeItemInfo(writer, "operator", getOperator());
		writeItemInfo(writer, "modealtype", getModealtype());
		writeItemInfo(writer, "tabletitle", getTabletitle());

		if (this.getHassubtitle() != null && "true".equalsIgnoreCase(this.getHassubtitle())) {
			writeItemInfo(writer, "hassubtitle", this.getHassubtitle());
		}
		writeItemInfo(writer, "tablesubtitle", this.getTablesubtitle());
		writer.write(">\n");

		// The getCols(2) columns go first, each marked visible='false' and carrying only its field
		// name.
		String[] tagNotVisiableCols = this.getCols(2);
		if (tagNotVisiableCols != null && tagNotVisiableCols.length > 0) {
			for (int i = 0; i < tagNotVisiableCols.length; i++) {
				writer.write("<col fieldname='");
				writer.write(tagNotVisiableCols[i]);
				writer.write("' visible='false' />\n");
			}
		}
		String[] tagVisiableCols = this.getCols(1);
		if (tagVisiableCols != null && tagVisiableCols.length > 0) {
			String[] totalCols = this.getColTotals();

			for (int i = 0; i < tagVisiableCols.length; i++) {
				writer.write("<col ");

				// Names are upper-cased before the width, edit, title and prompt lookups.
				String fieldName = tagVisiableCols[i].toUpperCase();
				writeItemInfo(writer, "fieldname", fieldName);

				HashMap colWidthMap = this.getColWidths();
				// A percent width stored under the name plus "%" wins; otherwise an integer width
				// is written unless it is 100. For example, with no "NAME%" entry, NAME mapped to
				// 150 writes width="150", while 100 writes no width.
				String colWidth = (String) colWidthMap.get(fieldName + "%");
				if (colWidth == null) {
					Integer tmp = (Integer) colWidthMap.get(fieldName);
					if (tmp != null && tmp.intValue() != 100)
						colWidth = tmp.toString();
				}
				writeItemInfo(writer, "width", colWidth);

				String colEditable = this.getColEditable(fieldName);
				if (colEditable != null && "true".equalsIgnoreCase(colEditable))
					writer.write("editable='true' ");

				// total='true' is written when the name matches any getColTotals entry, ignoring
				// case.
				if (totalCols != null && totalCols.length > 0) {
					for (int k = 0; k < totalCols.length; k++) {
						if (fieldName.equalsIgnoreCase(totalCols[k])) {
							writer.write("total='true' ");
							break;
						}
					}
				}

				writeItemInfo(writer, "edittype", this.getColEditType(fieldName));
				writeItemInfo(writer, "title", this.getColTitle(fieldName));
				writeItemInfo(writer, "prompt", this.getColPrompt(fieldName));

				writer.write(" />\n");
			}
		}

		writer.write("</TableInfo>\n</textarea>");
	}

	/**
	 * Writes name="value" followed by a space; a null or empty value writes nothing, which keeps
	 * unset attributes out of TableInfo.
	 */
	protected void writeItemInfo(Writer writer, String itemName, String value) throws Exception {
		if (value == null || value.equals(""))
			return;
		writer.write(itemName);
		writer.write("=\"");
		writer.write(value);
		writer.write("\" ");
	}

	/**
	 * Builds a new grid from the TableInfo XML posted in the request body: it copies each root
	 * attribute that is present, adds a column for every child element, then resolves the field
	 * set, security and model as doEndTag does. The returned grid's data model has not been
	 * initialised from the request; refresh does that.
	 */
	public static DBGridInterface getGridFromRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {

		java.io.InputStream in = getTableInfoFromInputStream(request);

		org.dom4j.Element root = com.ai.appframe2.util.XmlUtil.parseXml(in);

		DBGridImpl grid = new DBGridImpl();
		// The session id ties the rebuilt grid to this session's registrations and auto-set cache.
		grid.setSessionId(request.getSession().getId());
		grid.setTableid(root.attributeValue("tableid"));

		grid.setSetname(root.attributeValue("setname"));

		grid.setSetType(root.attributeValue("settype"));

		String multiselect = root.attributeValue("multiselect");
		if (multiselect != null) {
			grid.setMultiselect(multiselect);
		}

		String tablemodel = root.attributeValue("tablemodel");
		if (tablemodel != null) {
			grid.setTablemodel(tablemodel);
		}

		String cacheid = root.attributeValue("cacheid");
		if (cacheid != null) {
			grid.setCacheid(cacheid);
		}

		String conditionname = root.attributeValue("conditionname");
		if (conditionname != null) {
			grid.setConditionname(conditionname);
		}

		String parametersname = root.attributeValue("parametersname");
		if (parametersname != null) {
			grid.setParametersname(parametersname);
		}

		String rowsequence = root.attributeValue("rowsequence");
		if (rowsequence != null) {
			grid.setRowsequence(rowsequence);
		}

		String gridWidth = root.attributeValue("width");
		if (gridWidth != null) {
			grid.setWidth(gridWidth);
		}
		
		String tableEditable = root.attributeValue("editable");
		if (tableEditable != null) {
			grid.setEditable(tableEditable);
		}

		String gridHeight = root.attributeValue("height");
		if (gridHeight != null) {
			grid.setHeight(gridHeight);
		}

		String pagesize = root.attributeValue("pagesize");
		if (pagesize != null) {
			grid.setPagesize(pagesize);
		}

		String implservice_name = root.attributeValue("implservice_name");
		if (implservice_name != null) {
			grid.setImplservice_name(implservice_name);
		}

		String implservice_querymethod = root.attributeValue("implservice_querymethod");
		if (implservice_querymethod != null) {
			grid.setImplservice_querymethod(implservice_querymethod);
		}

		String implservice_countmethod = root.attributeValue("implservice_countmethod");
		if (implservice_countmethod != null) {
			grid.setImplservice_countmethod(implservice_countmethod);
		}

		String isquerycount = root.attributeValue("isquerycount");
		if (isquerycount != null) {
			grid.setIsquerycount(isquerycount);
		}

		String footdisplay = root.attributeValue("footdisplay");
		if (footdisplay != null) {
			grid.setFootdisplay(footdisplay);
		}

		String rowheight = root.attributeValue("rowheight");
		if (rowheight != null) {
			grid.setRowHeight(rowheight);
		}

		String mo = root.attributeValue("mo");
		if (mo != null) {
			grid.setMo(mo);
		}

		String operator = root.attributeValue("operator");
		if (operator != null) {
			grid.setOperator(operator);
		}

		String modealtype = root.attributeValue("modealtype");
		if (modealtype != null) {
			grid.setModealtype(modealtype);
		}

		String onlyquery = root.attributeValue("onlyquery");
		// Only the value "true", in any case, sets onlyquery; any other value leaves the default.
		if (onlyquery != null && onlyquery.equalsIgnoreCase("true"))
			grid.setOnlyquery(true);

		String tabletitle = root.attributeValue("tabletitle");
		if (tabletitle != null) {
			grid.setTabletitle(tabletitle);
		}

		String hassubtitle = root.attributeValue("hassubtitle");
		if (hassubtitle != null) {
			grid.setHassubtitle(hassubtitle);
		}

		String tablesubtitle = root.attributeValue("tablesubtitle");
		if (tablesubtitle != null) {
			grid.setTablesubtitle(tablesubtitle);
		}

		String colWidth, edittype, isTotal, title, prompt;

		// Every child element is read as a column: visible unless visible is "false", and a total
		// column whenever a total attribute exists, whatever its value.
		List colList = root.elements();
		for (int i = 0; i < colList.size(); i++) {
			Element colElement = (Element) colList.get(i);

			String fieldName = colElement.attributeValue("fieldname");

			boolean bVisiable = true;
			String strVisiable = colElement.attributeValue("visible");
			if (strVisiable != null && strVisiable.equalsIgnoreCase("false"))
				bVisiable = false;
			grid.AddCol(fieldName, bVisiable);

			colWidth = colElement.attributeValue("width");
			if (colWidth != null)
				grid.setColWidths(fieldName, colWidth);

			edittype = colElement.attributeValue("edittype");
			if (edittype != null)
				grid.setColEditType(fieldName, edittype);

			prompt = colElement.attributeValue("prompt");
			if (prompt != null)
				grid.setColPrompt(fieldName, prompt);
			title = colElement.attributeValue("title");
			if (title != null)
				grid.setColTitle(fieldName, title);

			String editable = colElement.attributeValue("editable");
			if (editable != null)
				grid.setColEditable(fieldName, editable);

			isTotal = colElement.attributeValue("total");
			if (isTotal != null)
				grid.setColTotal(fieldName);
			
		}

		// Called after all columns are added so the shown-column array reflects the parsed list.
		grid.modifyShowColArray();

		// Unlike doEndTag, a "$" prefix also forces the run-time path here, and the run-time
		// fields set only widths; columns come from the posted XML.
		if (grid.getSetType().equalsIgnoreCase("AUTOSET") || grid.getSetname().startsWith("$")) {
			grid.setSetType("AUTOSET");
			FieldTypeSetDB tempDb = null;
			if (HttpUtil.autoSetCache()) {
				tempDb = HttpUtil.getAutoSetFromCache(grid.getSessionId(), grid.getSetname());
				if (tempDb != null) {
					grid.setFieldTypeSetDB(tempDb);
				} else {
					tempDb = HttpUtil.addAutoSetCache(request, grid.getSetname(), grid.getSessionId());
					grid.setFieldTypeSetDB(tempDb);
				}
			} else {
				tempDb = HttpUtil.getAutoFieldTypeSet(request, grid.getSetname());
				grid.setFieldTypeSetDB(tempDb);
			}

			if (tempDb != null) {
				FieldTypeDB[] fieldList = tempDb.getFieldList();
				if (fieldList != null && fieldList.length > 0) {
					for (int i = 0; i < fieldList.length; i++) {
						grid.setColWidths(fieldList[i].getName(), fieldList[i].getWidth());
					}
				}
			}

		} else {
			grid.setSetType("SET");
			grid.setFieldTypeSetDB(HttpUtil.getAutoFieldTypeSet(request, grid.getSetname()));
		}
		grid.setSetname(grid.getFieldTypeSetDB().getFullName());
		grid.fillShowCol(grid.getFieldTypeSetDB());
		// An operator is required whenever mo is non-blank; there is no version check as in
		// doEndTag, and a missing operator throws.
		if (grid.getMo() != null && !grid.getMo().trim().equals("")) {
			if (grid.getOperator() == null) {
				String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.mo_miss_property");
				throw new JspException(msg);
			}

			QueryCondition tmp_queryCondition = SessionManager.getSecurityFactory().getQueryCondition(grid.getMo(), SessionManager.getUser(),
					grid.getOperator());
			grid.setQueryCondition(tmp_queryCondition);
		}

		grid.dealSecurity();

		grid.initDataModelFromRequest();
		return grid;
	}
	
	/**
	 * Reads the body line by line into memory: the first line must start with "<TableInfo" and
	 * reading stops after a line starting with "</TableInfo>". An empty body or end of stream
	 * before the closing line throws.
	 */
	protected static InputStream getTableInfoFromInputStream(HttpServletRequest request) throws Exception {
		ServletInputStream aReader = request.getInputStream();
		byte[] buffer = new byte[8 * 1024];

		// Each readLine call returns at most 8192 bytes, so a longer line arrives in several
		// pieces that are appended in order.
		int result = aReader.readLine(buffer, 0, buffer.length);
		if (result <= 0) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.head_tag_error", 
					new String[] { "<TableInfo" });
			throw new Exception(msg);
		}

		String str = new String(buffer, 0, result, CharsetFactory.getDefaultCharset());
		if (str == null || str.startsWith("<TableInfo") == false) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.head_tag_error", 
					new String[] { "<TableInfo" });
			throw new Exception(msg);
		}
		StringBuilder sb = new StringBuilder(str);
		do {
			result = aReader.readLine(buffer, 0, buffer.length);
			if (result <= 0) {
				String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.end_tag_error", 
						new String[] { "</TableInfo>" });
				throw new Exception(msg);
			}
			str = new String(buffer, 0, result, CharsetFactory.getDefaultCharset());
			sb.append(str);
		} while (!str.startsWith("</TableInfo>"));

		// The collected text is re-encoded with the same default charset for the XML parser.
		ByteArrayInputStream in = new ByteArrayInputStream(sb.toString().getBytes(CharsetFactory.getDefaultCharset()));

		return in;
	}
	
	
	/**
	 * Exports rows the client sent as tableData instead of querying the data model, always in the
	 * binary format.
	 */
	public void toExcel(OutputStream aOutputStream, int pageIndex, java.util.HashMap title_map, int eachCount, String tableData)
			throws Exception {
		String setName = getSetname();
		GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);

		if (genFieldTypeSet == null) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_set_file", 
					new String[] { setName });
			throw new AIException(msg);
		}
		setRowCount(0);
		setPageCount(1);
		boolean hasMoreData = false;

		java.lang.Object obj = null;
		String[] attrNames = this.getCols(1);
		List showCols = genFieldTypeSet.getShowCols(this, attrNames);
		
		toExcelByBinaryFormat(aOutputStream, genFieldTypeSet, obj, attrNames, showCols, title_map, eachCount, hasMoreData, tableData);
	}

	/**
	 * The posted data is parsed with the bean class named after the set's BO name plus "Bean", and
	 * the first list's containers are written as rows. Null or empty tableData saves a workbook
	 * with no rows.
	 */
	private void toExcelByBinaryFormat(OutputStream aOutputStream, GenFieldTypeSet genFieldTypeSet, java.lang.Object obj, String[] attrNames,
			List showCols, java.util.HashMap title_map, int eachCount, boolean hasMoreData, String tableData) throws Exception {
		com.ai.appframe2.util.AIExcelWriter excelWriter = new com.ai.appframe2.util.AIExcelWriter(aOutputStream);
		if (tableData != null && !("").equals(tableData)) {
			FieldTypeSetDB fieldTypeSet = FieldTypeSetDBFactory.getFieldTypeSet(this.getSetname(), true);
			Class BeanName = Class.forName(fieldTypeSet.getBOName() + "Bean");
			DataContainerList[] dcList = HttpUtil.getDataContainerLists(tableData, new Class[] {BeanName});
			genFieldTypeSet.getRowSetAsExcelBinary(excelWriter, this, AIResultFactory.getInstance((AIDataBase[]) dcList[0]
			                                       .getColDataContainerInterface(0)),
			                                       attrNames, title_map, showCols);
		}
		excelWriter.save();
		aOutputStream.flush();
	}
	
	/**
	 * Same flow as the main toExcel, but the caller chooses the exported attribute names instead
	 * of getCols(1).
	 */
	public void toExcel(OutputStream aOutputStream, int pageIndex, HashMap title_map, int eachCount, String[] attrNames) throws Exception {
		String setName = getSetname();
		GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);

		if (genFieldTypeSet == null) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_set_file", 
					new String[] { setName });
			throw new AIException(msg);
		}
		setRowCount(0);
		setPageCount(1);
		boolean hasMoreData = false;

		java.lang.Object obj = null;
		List showCols = genFieldTypeSet.getShowCols(this, attrNames);

		if (getDataModel() == null) {
			obj = new AIDataBase[0];
		} else if (pageIndex == -1) {
			if (eachCount <= 0) {
				int cols = showCols.size();
				switch (cols / 10) {
				case 0:
					eachCount = 30000;
					break;
				case 1:
					eachCount = 20000;
					break;
				case 2:
					eachCount = 10000;
					break;
				default:
					eachCount = 5000;
					break;
				}
			}
			if (eachCount > 65530) {
				eachCount = 65530;
			}
			this.setRowCount(getDataModel().count());
			if (this.getRowCount() <= eachCount) {
				obj = getDataModel().getGridData(-1, -1);
			} else {
				obj = getDataModel().getGridData(1, eachCount);
				hasMoreData = true;
			}
		} else {
			if (getPagesize() > 0) {
				this.setRowCount(getDataModel().count());
				this.setPageCount((this.getRowCount() - 1) / this.getPagesize() + 1);
				if (this.getPageCount() < 1) {
					this.setPageCount(1);
				}
			}
			if (pageIndex > this.getPageCount()) {
				pageIndex = this.getPageCount();
			}
			if (this.getPageCount() > 1) {
				obj = getDataModel().getGridData((pageIndex - 1) * this.getPagesize() + 1, pageIndex * this.getPagesize());
			} else {
				obj = getDataModel().getGridData(-1, -1);
			}
		}
		if (this.getRowCount() > Util.getMaxLineEXCELExport()) {
			toExcelByXmlFormat(aOutputStream, genFieldTypeSet, obj, attrNames, showCols, title_map, eachCount, hasMoreData);
		} else {
			toExcelByBinaryFormat(aOutputStream, genFieldTypeSet, obj, attrNames, showCols, title_map, eachCount, hasMoreData);
		}
	}

	public java.lang.String getSetType() {
		return setType;
	}

	public void setSetType(java.lang.String newSetType) {
		setType = newSetType;
	}

	/**
	 * Decides the set type from the name alone: a leading "$" means a run-time set.
	 */
	private String getSetType(String setname) {
		if (setname.startsWith("$"))
			return "AUTOSET";
		return "SET";
	}
	
	/**
	 * Same fetch and format switch as toExcel; on the binary path it reads the exportType request
	 * value, and Integer.parseInt throws NumberFormatException when that value is missing or not a
	 * number.
	 */
	public void toExcelWithValue(OutputStream aOutputStream, int pageIndex, java.util.HashMap title_map, int eachCount, 
			HttpServletRequest request) throws Exception {

		String setName = getSetname();
		GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);

		if (genFieldTypeSet == null) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_set_file", 
					new String[] { setName });
			throw new AIException(msg);
		}
		setRowCount(0);
		setPageCount(1);
		boolean hasMoreData = false;

		java.lang.Object obj = null;
		String[] attrNames = this.getCols(1);
		List showCols = genFieldTypeSet.getShowCols(this, attrNames);
		if (getDataModel() == null) {
			obj = new AIDataBase[0];
		} else if (pageIndex == -1) {
			if (eachCount <= 0) {
				int cols = showCols.size();
				switch (cols / 10) {
				case 0:
					eachCount = 30000;
					break;
				case 1:
					eachCount = 20000;
					break;
				case 2:
					eachCount = 10000;
					break;
				default:
					eachCount = 5000;
					break;
				}
			}
			if (eachCount > 65530) {
				eachCount = 65530;
			}
			this.setRowCount(getDataModel().count());
			if (this.getRowCount() <= eachCount) {
				obj = getDataModel().getGridData(-1, -1);
			} else {
				obj = getDataModel().getGridData(1, eachCount);
				hasMoreData = true;
			}
		} else {
			if (getPagesize() > 0) {
				this.setRowCount(getDataModel().count());
				this.setPageCount((this.getRowCount() - 1) / this.getPagesize() + 1);
				if (this.getPageCount() < 1) {
					this.setPageCount(1);
				}
			}
			if (pageIndex > this.getPageCount()) {
				pageIndex = this.getPageCount();
			}
			if (this.getPageCount() > 1) {
				obj = getDataModel().getGridData((pageIndex - 1) * this.getPagesize() + 1, pageIndex * this.getPagesize());
			} else {
				obj = getDataModel().getGridData(-1, -1);
			}
		}
		if (this.getRowCount() > Util.getMaxLineEXCELExport()) {
			toExcelByXmlFormat(aOutputStream, genFieldTypeSet, obj, attrNames, showCols, title_map, eachCount, hasMoreData);
		} else {
			int exportType = Integer.parseInt(request.getParameter("exportType"));
			toExcelWithValue(aOutputStream, genFieldTypeSet, obj, attrNames, showCols, title_map, eachCount, hasMoreData, exportType);
		}

	}
	
	/**
	 * Batches loop as in toExcelByBinaryFormat; arrays go to the getRowSetAsExcelBinary overload
	 * that takes exportType, while result sets use the overload without it.
	 */
	private void toExcelWithValue(OutputStream aOutputStream, GenFieldTypeSet genFieldTypeSet, java.lang.Object obj, String[] attrNames,
			List showCols, java.util.HashMap title_map, int eachCount, boolean hasMoreData, int exportType) throws Exception {
		com.ai.appframe2.util.AIExcelWriter excelWriter = new com.ai.appframe2.util.AIExcelWriter(aOutputStream);

		int index = 1;
		while (true) {
			if (obj instanceof AIDataBase[]) {
				genFieldTypeSet.getRowSetAsExcelBinary(excelWriter, this, (AIDataBase[]) obj,
						attrNames, title_map, showCols, exportType);
			} else if (obj instanceof ResultSet) {
				ResultSet rs = (ResultSet) obj;
				try {
					genFieldTypeSet.getRowSetAsExcelBinary(excelWriter, this, AIResultFactory.getInstance(rs), attrNames, title_map, showCols);
				} finally {
					if (rs != null)
						rs.close();
				}
			}
			if (!hasMoreData)
				break;
			obj = getDataModel().getGridData(eachCount * index + 1, eachCount * (++index));
			if (eachCount > 0 && eachCount * index < this.getRowCount())
				continue;
			hasMoreData = false;
		}

		excelWriter.save();
		aOutputStream.flush();
	}
	
	/**
	 * Null or empty attrNames fall back to getCols(1). Batches are sized as in toTXT, with no
	 * 65530 cap, and every row count goes to toPdfByBinaryFormat with no format switch.
	 */
	public void toPdf(OutputStream aOutputStream, int pageIndex, java.util.HashMap title_map, int eachCount, String[] attrNames)
			throws Exception {

		String setName = getSetname();
		GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);

		if (genFieldTypeSet == null) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_set_file", 
					new String[] { setName });
			throw new AIException(msg);
		}
		setRowCount(0);
		setPageCount(1);
		boolean hasMoreData = false;

		java.lang.Object obj = null;
		
		if(attrNames == null || attrNames.length==0)
			attrNames = this.getCols(1);
		List showCols = genFieldTypeSet.getShowCols(this, attrNames);

		if (getDataModel() == null) {
			obj = new AIDataBase[0];
		} else if (pageIndex == -1) {
			if (eachCount <= 0) {
				int cols = showCols.size();
				switch (cols / 10) {
				case 0:
					eachCount = 30000;
					break;
				case 1:
					eachCount = 20000;
					break;
				case 2:
					eachCount = 10000;
					break;
				default:
					eachCount = 5000;
					break;
				}
			}

			this.setRowCount(getDataModel().count());
			if (this.getRowCount() <= eachCount) {
				obj = getDataModel().getGridData(-1, -1);
			} else {
				obj = getDataModel().getGridData(1, eachCount);
				hasMoreData = true;
			}
		} else {
			if (getPagesize() > 0) {
				this.setRowCount(getDataModel().count());
				this.setPageCount((this.getRowCount() - 1) / this.getPagesize() + 1);
				if (this.getPageCount() < 1) {
					this.setPageCount(1);
				}
			}
			if (pageIndex > this.getPageCount()) {
				pageIndex = this.getPageCount();
			}
			if (this.getPageCount() > 1) {
				obj = getDataModel().getGridData((pageIndex - 1) * this.getPagesize() + 1, pageIndex * this.getPagesize());
			} else {
				obj = getDataModel().getGridData(-1, -1);
			}
		}

		toPdfByBinaryFormat(aOutputStream, genFieldTypeSet, obj, attrNames, showCols, title_map, eachCount, hasMoreData);
	}
	
	/**
	 * The writer is created with the number of shown columns; batches are fetched and written
	 * exactly as in toExcelByBinaryFormat, then saved and flushed.
	 */
	private void toPdfByBinaryFormat(OutputStream aOutputStream, GenFieldTypeSet genFieldTypeSet, java.lang.Object obj, String[] attrNames,
			List showCols, java.util.HashMap title_map, int eachCount, boolean hasMoreData) throws Exception {
		com.ai.appframe2.util.AIExcelWriter excelWriter = new com.ai.appframe2.util.AIExcelWriter(aOutputStream, showCols.size());

		int index = 1;
		while (true) {
			if (obj instanceof AIDataBase[]) {
				genFieldTypeSet.getRowSetAsExcelBinary(excelWriter, this, AIResultFactory.getInstance((AIDataBase[]) obj),
						attrNames, title_map, showCols);
			} else if (obj instanceof ResultSet) {
				ResultSet rs = (ResultSet) obj;
				try {
					genFieldTypeSet.getRowSetAsExcelBinary(excelWriter, this, AIResultFactory.getInstance(rs), attrNames, title_map, showCols);
				} finally {
					if (rs != null)
						rs.close();
				}
			}
			if (!hasMoreData)
				break;
			obj = getDataModel().getGridData(eachCount * index + 1, eachCount * (++index));
			if (eachCount > 0 && eachCount * index < this.getRowCount())
				continue;
			hasMoreData = false;
		}

		excelWriter.save();
		aOutputStream.flush();
	}
}

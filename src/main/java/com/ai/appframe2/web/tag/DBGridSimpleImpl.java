/*
 * Renders a grid tag whose rows come from a service or plain-object method model chosen by
 * invoke_type, and rebuilds the same grid from an XML request body for paging and refresh.
 * doEndTag resolves the field type set, applies mo and operator security, creates the model
 * through initDataModel, counts rows into pages and streams the HTML table through genHTMLStr.
 * When there is more than one page or refresh is requested, generateTableInfo and
 * generateConditionInfo write hidden textareas. Their TableInfo attributes, col elements and con
 * key/value pairs are the same items getGridFromRequest parses back. turnPage and refreshPrivate
 * then reuse the rebuilt grid and answer with a ROOTINFO/CDATA wrapper around fresh row HTML and
 * metadata.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.DBGridInterface;
import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.privilege.QueryCondition;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.util.XmlUtil;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.WebClassLoader;
import com.ai.appframe2.web.datamodel.MethodModelForService;
import com.ai.appframe2.web.datamodel.QueryModelForService;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Writer;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

/**
 * Replaces the parent's data model with one loaded by class name from invoke_type, and carries
 * invoke_name, querymethod and countmethod through the hidden table metadata.
 */
public class DBGridSimpleImpl extends DBGridImpl
{
    private static transient Log log = LogFactory.getLog(DBGridSimpleImpl.class);
    
    /**
     * Compared case-insensitively with invoke_type in initDataModel; any other value, including
     * null, makes initDataModel throw.
     */
    private final static String INVOKE_TYPE_SRV = "service";
    private final static String INVOKE_TYPE_POJO = "pojo";
        
    /**
     * Set only by initDataModel and returned by getDataModel; it stays null until initDataModel
     * has run.
     */
    DBGridDataModelInterface dataModel = null;
    
    /**
     * Read by initDataModel to choose the model class, and written back as the invoke_type
     * attribute of TableInfo so a later request rebuilds the same kind of model.
     */
    String invoke_type = null;
    

    /**
     * Builds the whole grid in one pass. Any exception thrown inside the try block, including the
     * JspException raised for a missing operator, is caught and written into the page instead of
     * propagated. Every path returns 6.
     */
    @Override
    public int doEndTag(PageContext aPageContext) throws JspException
    {
        // Start time used only for the debug timing at the end.
        long l_start = System.currentTimeMillis();

        modifyShowColArray();

        Writer writer = aPageContext.getOut();

        try
        {
            //得到fieldtypeset
            if (this.getSetname().startsWith("$"))
            {
                //动态查询类型包
                this.setSetType("AUTOSET");
                //根据是否缓存来产生不同的Fieldtypeset
                if (HttpUtil.autoSetCache())
                {
                    // A set name starting with $ is built as an AUTOSET. With the auto-set cache
                    // on, the set is looked up by session id and name first, and it is created and
                    // cached through addAutoSetCache only on a miss.
                    FieldTypeSetDB tempDb = HttpUtil.getAutoSetFromCache(this.getSessionId(),
                                                                         this.getSetname());
                    if (tempDb != null)
                        this.setFieldTypeSetDB(tempDb);
                    else
                    {
                        tempDb = HttpUtil.addAutoSetCache(aPageContext.getRequest(),
                                                          this.getSetname(), this.getSessionId());
                        this.setFieldTypeSetDB(tempDb);
                    }
                }
                else
                {
                    // Without caching, the auto set is rebuilt from the request on every render.
                    FieldTypeSetDB tempDb = HttpUtil.getAutoFieldTypeSet(aPageContext.getRequest(), this.getSetname());
                    this.setFieldTypeSetDB(tempDb);
                }
            }
            else
            {
                // Plain names are marked SET but are resolved through the same getAutoFieldTypeSet
                // call as the uncached AUTOSET path.
                this.setSetType("SET");
                this.setFieldTypeSetDB(HttpUtil.getAutoFieldTypeSet(aPageContext.getRequest(), getSetname()));
            }

            // The set name is replaced by the resolved set's full name, which genHTMLStr looks up
            // and generateTableInfo writes out. Because settype is written too, a rebuilt grid
            // takes the AUTOSET path through settype whatever the full name looks like.
            this.setSetname(this.getFieldTypeSetDB().getFullName());

            //填充ShowCol对象
            this.fillShowCol(this.getFieldTypeSetDB());

            //处理mo和权限
            if (getMo() != null && !getMo().trim().equals("")){
            	// The operator check starts enabled. It is turned off only when the security
            	// factory answers with exactly one entry of the form SECFRAME_VERSION:n with n of
            	// 4 or more. For example, SECFRAME_VERSION:4 disables the check and
            	// SECFRAME_VERSION:3 keeps it.
            	boolean checkOperator=true;
				try{
					DataContainer da=new DataContainer();
					// Flag passed with the operator-name lookup; here the lookup result is used
					// only as the version marker tested below.
					da.set("isNeedCheckOperator", "true");
					String operators[]=SessionManager.getSecurityFactory().getOperatorNames(getMo(),SessionManager.getUser(),da);
					if (operators != null && operators.length == 1
		        			&& operators[0].startsWith("SECFRAME_VERSION:")) {
		        		String ret=StringUtils.substringAfter(operators[0], "SECFRAME_VERSION:");
		        		// A non-numeric suffix throws NumberFormatException, which the catch below
		        		// logs, leaving the check enabled.
		        		int secVersion=Integer.parseInt(ret);
		        		if(secVersion >=4){
		        			checkOperator=false;
		        		}
					}
				}catch(Exception e){
					// Any failure of the probe is only logged, so the grid keeps requiring an
					// operator.
					log.error("CheckOperator error.Does not affect running!",e);
				}
				// With the check on, a mo without an operator aborts the grid. The JspException is
				// caught by the generic handler below and shown as an error div.
				if (checkOperator&&getOperator() == null){
				     String msg=AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.mo_miss_property");
				     throw new JspException(msg);
				}
        		
                //给Grid生成queryCondition
               QueryCondition tmp_queryCondition=SessionManager.getSecurityFactory().getQueryCondition(getMo(),SessionManager.getUser(),getOperator());
               // The condition for this mo, user and operator is attached before dealSecurity runs
               // and before the data model is created.
               this.setQueryCondition(tmp_queryCondition);
            }
            
            //处理安全情况
            this.dealSecurity();
            
            //如果每页列表条数设置，则需要计算总共的比率
            boolean m_isCache = false;

            // The model is created and initialised even when the grid is not initial, although
            // only the initial render draws rows from it.
            initDataModel(aPageContext.getRequest());

            if (isInitial())
            {
                // Without a positive page size the grid is a single page and count() is never
                // called.
                int tmpPageCount = 1;

                if (this.getPagesize() > 0)
                {
                    this.setRowCount(this.getDataModel().count());
                    
                    // Integer division rounds the page count up. For example, 25 rows at size 10
                    // give 24/10+1 = 3, and 0 rows give -1/10+1 = 1, because Java division
                    // truncates toward zero.
                    tmpPageCount = ((this.getRowCount() - 1) / this.getPagesize()) + 1;
                    
                    if (tmpPageCount > 1){
                        // More than one page means the client pages back through the server, so
                        // the hidden table and condition metadata must be written.
                        m_isCache = true;
                    }
                    else{
                        tmpPageCount = 1;
                    }
                }

                this.setPageCount(tmpPageCount);
            }

            if ((this.getNeedrefresh() != null)
                    && this.getNeedrefresh().equalsIgnoreCase("true"))
            {
                // needrefresh=true also forces the metadata, so a single-page grid can still be
                // refreshed.
                m_isCache = true;
            }
            
            boolean canRefresh = false;
            // Same test as above, written onto the div as canrefresh.
            if ((this.getNeedrefresh() != null)  && this.getNeedrefresh().equalsIgnoreCase("true"))
            	canRefresh = true;

            //先输出表格的框架
            String tempStr = "";

            if ((this.getGridWidth() != null) && this.getGridWidth().endsWith("%"))
            {
                // A width ending in %, such as 100%, marks the div with percentWidth=true.
                tempStr = "percentWidth=true";
            }
            
            if(getOnkeyup()!=null&& !getOnkeyup().equals(""))
            	tempStr+=" onkeyup = \"TableRowSet_onkeyfunc('"+getOnkeyup()+"','"+getTableid()+"')\"";
            if(getOnkeydown()!=null&& !getOnkeydown().equals(""))
            	tempStr+=" onkeydown = \"TableRowSet_onkeyfunc('"+getOnkeydown()+"','"+getTableid()+"')\"";
            
            // Only condition-aware models mark the div isSTable and name the condition field
            // condition. Both variants carry PK='-1', the table id, canrefresh and onlyQuery.
            if (this.getDataModel() instanceof ConditionAndParameterModel)
            {
                writer.write("<div isSTable='true' PK='-1' id='TableRowSet_ParentDiv_" + this.getTableid() + "' canrefresh='" + canRefresh + "' onlyQuery='"+this.getOnlyquery()+"' conditionname='" + "condition" + "' " + tempStr + ">");            	
            }
            else
            	writer.write("<div PK='-1' id='TableRowSet_ParentDiv_" + this.getTableid() + "' canrefresh='" + canRefresh + "' onlyQuery='"+this.getOnlyquery()+"' " + tempStr + ">");

            if(isInitial())
            	genHTMLStr(this.getDataModel(),writer,1,true);
            else
            	genHTMLStr(null,writer,1,true);

            // The metadata is written after the table HTML because genHTMLStr sets the
            // Excel-output key that generateTableInfo writes out.
            if (m_isCache)
            {
                this.generateTableInfo(writer);
                this.generateConditionInfo(writer);
            }

            writer.write("</div>");
        }
        catch(AITagException ex1)
        {
        	try{
		        // A tag exception carries its own rendering. It is written into the page under
		        // TableRowSet and the table id, and its XML is stored on the request under DBGrid.
		        ex1.writerCustomData(writer,"TableRowSet",getTableid());
		        log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.obtain_dbgrid_info"));
		        log.info(ex1.toXmlString());
		        AITAGExceptionData.putReq("DBGrid",getTableid(),ex1.toXmlString(),aPageContext.getRequest());
        	}catch(Exception ex2){
        		// A failure while reporting is only logged, and nothing further is written.
        		log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.construct_erro"),ex2);
        	}
        }
        catch (Exception ex)
        {
        	// Wrapped tag exceptions are unwrapped and reported the same way as direct ones.
        	if(ex.getCause() != null && ex.getCause() instanceof AITagException){
		        try
	        	{
	        		((AITagException)ex.getCause()).writerCustomData(writer,"TableRowSet",getTableid());
			        log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.obtain_dbgrid_info"));
			        log.info(((AITagException)ex.getCause()).toXmlString());
			        AITAGExceptionData.putReq("DBGrid",getTableid(),((AITagException)ex.getCause()).toXmlString(),aPageContext.getRequest());
	        	}catch(Exception ex2){
	        		log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.construct_erro"),ex2);
	        	}
        	}
        	else
        	{
		        try
		        {
		            // Any other error writes a div holding the message, or the exception's
		            // toString when the message is null. The same text is stored on the request
		            // under DBGrid.
		            writer.write("<div PK='-1' id='TableRowSet_ParentDiv_" + this.getTableid() + "' >");
		            if(ex.getMessage() != null){
		            	writer.write(ex.getMessage().toString());
		            }else
		            	writer.write(ex.toString());
		            writer.write("</div>");
		            AITAGExceptionData.putReq("DBGrid",getTableid(),(ex.getMessage()==null?ex.toString():ex.getMessage()),aPageContext.getRequest());
		            ex.printStackTrace();
		        }
		        catch(Exception ex1)
		        {
		            ex1.printStackTrace();
		        }
        	}
        }


        // The call and time counters are updated only while debug logging is on.
        if (log.isDebugEnabled()){
            initial_all_num++;
            initial_all_time += System.currentTimeMillis() - l_start;
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.total_cost",new String[]{Thread.currentThread().getName(), String.valueOf(System.currentTimeMillis() - l_start)}));
        }

        return 6;

    }

    /**
     * Fetches only the rows for the requested one-based page and renders them with the set's HTML
     * writer. It then registers this grid for Excel output and stores the returned key.
     */
    @Override
    public void genHTMLStr(DBGridDataModelInterface model,Writer writer, int pageIndex,boolean isInit)
                    throws Exception
    {
        long l_begin_refresh = System.currentTimeMillis();
        
        String setName = getSetname();

        Object obj = null;
        if(model != null){
	        //多于一页时只取当前页的数据
	        if (this.getPageCount() > 1)
	        {
	            // For page 2 with page size 10 the model is asked for getGridData(11, 20). A
	            // single page passes (-1, -1) instead of a range.
	            obj = model.getGridData( (pageIndex-1)*getPagesize()+1, pageIndex*getPagesize());
	        }else{
	        	obj = model.getGridData(-1,-1);	        	
	        }
        }else{
        	// A null model yields an empty array, so the AIDataBase[] branch below still runs.
        	obj = new AIDataBase[]{};
        }
    	
        if (log.isDebugEnabled()){
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.time_cost_debug",new String[]{Thread.currentThread().getName(), String.valueOf(System.currentTimeMillis() - l_begin_refresh)}));
        }
    	
        l_begin_refresh = System.currentTimeMillis();
        
        //查询set定义文件
        GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);
        // The set definition is looked up by the full name set earlier. A missing definition
        // aborts with a localized AIException.
        if (genFieldTypeSet == null)
        {
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_set_file",new String[]{setName});
            throw new AIException(msg);
        }
        
        if (obj instanceof AIDataBase)
        {
            // A single row object is wrapped in a one-element array, so it goes through the same
            // array rendering.
            AIDataBase[] dataContainers = new AIDataBase[1];
            dataContainers[0] = (AIDataBase) obj;
            genFieldTypeSet.getRowSetAsHTMLTableStr(writer, this, dataContainers,
                                                    this.getCols(3));
        }
        else if (obj instanceof AIDataBase[])
        {            
            AIDataBase[] dataContainers = (AIDataBase[]) obj;
            genFieldTypeSet.getRowSetAsHTMLTableStr(writer, this, dataContainers,
                                                    this.getCols(3));
        }
        else if (obj instanceof ResultSet)
        {
            ResultSet rs = (ResultSet) obj;
            try
            {
                genFieldTypeSet.getRowSetAsHTMLTableStr(writer, this, rs,
                                                        this.getCols(3));
            }
            finally
            {
                // The result set is closed in finally, whether rendering succeeds or throws.
                if (rs != null){
                    rs.close();
                }
            }
        }

        // Registration happens on every call, including paging and refresh. A model result other
        // than AIDataBase, AIDataBase[] or ResultSet reaches this point having written no rows.
        // The key returned for the session is kept and later written by generateTableInfo as
        // excelOutputPK.
        long excelOuptPk = DBGridInterfaceManager.addDBGridInterfaceForExcelOutput(this.getSessionId(),this);
        this.setForExcelOutputPK(excelOuptPk);

        if (log.isDebugEnabled()){
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.DBGridImpl.gen_html_time_cost_debug",new String[]{Thread.currentThread().getName(), String.valueOf(System.currentTimeMillis() - l_begin_refresh)}));
        }
    }
    
    @Override
    public void turnPage(Writer writer, int pageIndex ) throws Exception{
    	// The wrapper is flushed at the end so its buffered text reaches the caller's writer; the
    	// caller's writer is not closed here.
    	BufferedWriter bufWriter=new BufferedWriter(writer);
 
        if (this.getPagesize() > 0)
        {
            this.setRowCount(getDataModel().count());
            this.setPageCount( ((this.getRowCount() - 1) / this.getPagesize()) + 1);
        }
        
        if(pageIndex>this.getPageCount()){
        	pageIndex=this.getPageCount();
        }
        this.setCurrPage(pageIndex);
        
        // The response is a ROOTINFO element whose CDATA holds the row HTML followed by the table
        // and condition textareas, the same pieces doEndTag writes for a multi-page grid.
        bufWriter.write("<ROOTINFO>");
        bufWriter.write("<![CDATA[");
        this.genHTMLStr(getDataModel(),bufWriter,pageIndex,false);
        this.generateTableInfo(bufWriter);
        this.generateConditionInfo(bufWriter);
        bufWriter.write("]]>");
        bufWriter.write("</ROOTINFO>");
        bufWriter.flush();
    }

    @Override
    protected void refreshPrivate(Writer writer,ServletRequest request)
                    throws Exception
    {
    	BufferedWriter bufWriter=new BufferedWriter(writer);
        long l_start = System.currentTimeMillis();

        // For these model types the condition and parameter names are fixed to condition and
        // parametername before init. The name condition matches the conditionname that doEndTag
        // writes on the div.
        if((this.getDataModel() instanceof DefaultDataModel) || (this.getDataModel() instanceof QueryModelForService)){
            ((ConditionAndParameterModel)this.getDataModel()).setConditionName("condition");
            ((ConditionAndParameterModel)this.getDataModel()).setParametersName("parametername");
        }
        this.getDataModel().init(request, this);

        // Row and page counts are reset first, so a grid without a page size reports 0 rows on one
        // page.
        this.setRowCount(0);
        this.setPageCount(1);
        if (this.getPagesize() > 0)
        {
            this.setRowCount(getDataModel().count());
            this.setPageCount( ((this.getRowCount() - 1) / this.getPagesize())
                              + 1);
            // Keeps at least one page; with 0 rows the formula already gives 1.
            if (this.getPageCount() < 1){
                this.setPageCount(1);
            }
        }

        bufWriter.write("<ROOTINFO>");
        bufWriter.write("<![CDATA[");
        this.genHTMLStr(getDataModel(),bufWriter,1,false);
        this.generateTableInfo(bufWriter);
		this.generateConditionInfo(bufWriter);
        
        bufWriter.write("]]>");
        bufWriter.write("</ROOTINFO>");

        if (log.isDebugEnabled())
        {
            refresh_all_num++;
            refresh_all_time = refresh_all_time+(System.currentTimeMillis() - l_start);

            log.debug (Thread.currentThread().getName()+" DBGridTag refresh total time-cost:"+(System.currentTimeMillis() - l_start) );
        }
        // Without this flush the buffered text may never reach the caller's writer.
        bufWriter.flush();
    }
    
    //初始化datamodel
    public void initDataModel(ServletRequest request) throws Exception {
        // Loads the model class through WebClassLoader by a name chosen from invoke_type, ignoring
        // case. A null or unknown type throws with a localized message and leaves the field
        // unchanged.
        if(INVOKE_TYPE_SRV.equalsIgnoreCase(this.getInvoke_type())){                        
                String modelName = "com.ai.appframe2.web.datamodel.MethodModelForService" ;
                dataModel = (DBGridDataModelInterface)WebClassLoader.loadClass(modelName).newInstance();
        }
        else if (INVOKE_TYPE_POJO.equalsIgnoreCase(this.getInvoke_type())) {
                String modelName = "com.ai.appframe2.web.datamodel.MethodModelForPOJO" ;
                dataModel = (DBGridDataModelInterface)WebClassLoader.loadClass(modelName).newInstance();
        }
        else{
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.invoke_type_error") ;
            throw new Exception(msg);
        }
        
        // Condition-aware models get the tag's condition and parameter names, which must be in
        // place before init below.
        if (dataModel instanceof ConditionAndParameterModel){
            ((ConditionAndParameterModel)dataModel).setConditionName(getConditionname());
            ((ConditionAndParameterModel)dataModel).setParametersName(getParametersname());
        }
        
        // init receives this grid, so the query condition, columns and page size set before this
        // call are already available to it.
        dataModel.init(request,this);
    }
    
    /**
     * Rebuilds a grid from a request body holding the TableInfo XML written by generateTableInfo,
     * followed by the Condition block written by generateConditionInfo. It then repeats doEndTag's
     * set, security and model setup. Only attributes present in the XML are applied, so absent
     * ones keep the new grid's own values.
     */
    public static DBGridInterface getGridFromRequest(HttpServletRequest request,HttpServletResponse response) throws Exception
    {
        // The table info is read first; the condition block is read later from
        // request.getInputStream(), so the body must hold them in that order.
        InputStream in = getTableInfoFromInputStream(request);
        Element root = XmlUtil.parseXml(in);
        DBGridSimpleImpl grid = new DBGridSimpleImpl();
        // The session id keys the auto-set cache lookups and the Excel-output registration for the
        // rebuilt grid.
        grid.setSessionId(request.getSession().getId());
        
        grid.setTableid(root.attributeValue("tableid"));
        grid.setSetname(root.attributeValue("setname"));
        grid.setSetType(root.attributeValue("settype"));

        String multiselect = root.attributeValue("multiselect");
        if(multiselect != null)
            grid.setMultiselect(multiselect);
        
        String invoke_type = root.attributeValue("invoke_type");
        if(invoke_type != null)
            grid.setInvoke_type(invoke_type);

        String rowsequence = root.attributeValue("rowsequence");
        if(rowsequence != null)
            grid.setRowsequence(rowsequence);
        
        String gridWidth = root.attributeValue("width");
        if(gridWidth != null)
            grid.setWidth(gridWidth);

        String gridHeight = root.attributeValue("height");
        if(gridHeight != null)
            grid.setHeight(gridHeight);
        
        String pagesize = root.attributeValue("pagesize");
        if(pagesize != null)
            grid.setPagesize(pagesize);
        
        String invoke_name = root.attributeValue("invoke_name");
        if(invoke_name != null)
            grid.setImplservice_name(invoke_name);

        String invoke_querymethod = root.attributeValue("invoke_querymethod");
        if(invoke_querymethod != null)
            grid.setImplservice_querymethod(invoke_querymethod);
        
        String invoke_countmethod = root.attributeValue("invoke_countmethod");
        if(invoke_countmethod != null)
            grid.setImplservice_countmethod(invoke_countmethod);
        
        String footdisplay = root.attributeValue("footdisplay");
        if(footdisplay != null)
            grid.setFootdisplay(footdisplay);
        
        String rowheight = root.attributeValue("rowheight");
        if(rowheight != null)
            grid.setRowHeight(rowheight);
        
        String mo = root.attributeValue("mo");
        if(mo != null)
            grid.setMo(mo);
        
        String operator = root.attributeValue("operator");
        if(operator != null)
            grid.setOperator(operator);
        
        String modealtype = root.attributeValue("modealtype");
        if(modealtype != null)
            grid.setModealtype(modealtype);
        
        String onlyquery = root.attributeValue("onlyquery");
        // onlyquery is only switched on here; any value other than true leaves the grid's own
        // setting.
        if(onlyquery != null && onlyquery.equalsIgnoreCase("true"))
            grid.setOnlyquery(true);
        
        String tabletitle = root.attributeValue("tabletitle");
        if(tabletitle != null)
            grid.setTabletitle(tabletitle);
        
        String hassubtitle = root.attributeValue("hassubtitle");
        if(hassubtitle != null)
            grid.setHassubtitle(hassubtitle);
        
        String tablesubtitle = root.attributeValue("tablesubtitle");
        if(tablesubtitle != null)
            grid.setTablesubtitle(tablesubtitle);
                
        String tableEditable = root.attributeValue("editable");
        if(tableEditable != null)
            grid.setEditable(tableEditable);

        // Each child element is a col. Columns are added in document order, and any visible value
        // other than false keeps the column visible.
        List colList = root.elements();
        for(int i = 0;i < colList.size();i++){
            Element colElement = (Element)colList.get(i) ;
            
            String fieldName = colElement.attributeValue("fieldname") ;
            
            boolean bVisiable = true ;
            String strVisiable = colElement.attributeValue("visible") ;
            if(strVisiable != null && strVisiable.equalsIgnoreCase("false")) 
                bVisiable = false ;
            grid.AddCol(fieldName,bVisiable);
            
            String colWidth = colElement.attributeValue("width") ;
            if(colWidth!=null)
            	grid.setColWidths(fieldName, colWidth);
            
            String edittype = colElement.attributeValue("edittype") ;
            if(edittype!=null)
            	grid.setColEditType(fieldName,edittype);
            
            String prompt = colElement.attributeValue("prompt") ;
            if(prompt!=null)
            	grid.setColPrompt(fieldName,prompt);
            
            String title = colElement.attributeValue("title") ;
            if(title!=null)
            	grid.setColTitle(fieldName,title);
          
            String editable = colElement.attributeValue("editable") ;
            if(editable!=null)
            	grid.setColEditable(fieldName, editable);
            
            // Any total attribute, whatever its value, marks the column; generateTableInfo writes
            // it back as total='true'.
            String total = colElement.attributeValue("total") ;
            if(total!=null)
            	grid.setColTotal(fieldName);
        }

        // Each con pair becomes a request attribute before initDataModel runs at the end, so the
        // pairs are already on the request when the model is initialised with it. A missing
        // condition block skips this step.
        InputStream inputStreamCon=getConditionInfoFromInputStream(request);
        if(inputStreamCon!=null){
	        Element elementConRoot = XmlUtil.parseXmlGBK(inputStreamCon);
	        List conList = elementConRoot.elements();
	        for(int i = 0;i < conList.size();i++){
	        	Element conElement = (Element)conList.get(i) ;
	        	String key = conElement.attributeValue("key");
	        	String value = conElement.attributeValue("value");
	        	request.setAttribute(key,value);
	        }
        }
        // Columns from the XML are processed only after all of them have been added.
        grid.modifyShowColArray();

        //处理得到fieldtypeset
        if (grid.getSetType().equalsIgnoreCase("AUTOSET") || grid.getSetname().startsWith("$"))
        {
            //动态查询类型包
            grid.setSetType("AUTOSET");
    
            //根据是否缓存来产生不同的Fieldtypeset
            if (HttpUtil.autoSetCache())
            {
                // Unlike doEndTag, an explicit settype of AUTOSET also takes this path, whatever
                // the set name looks like.
                FieldTypeSetDB tempDb = HttpUtil.getAutoSetFromCache(grid.getSessionId(),
                                                                     grid.getSetname());
                if (tempDb != null){
                    grid.setFieldTypeSetDB(tempDb);
                }
                else
                {
                    tempDb = HttpUtil.addAutoSetCache(request ,
                    								  grid.getSetname(), grid.getSessionId());
                    grid.setFieldTypeSetDB(tempDb);
                }
            }
            else
            {
                FieldTypeSetDB tempDb = HttpUtil.getAutoFieldTypeSet(request, grid.getSetname());
                grid.setFieldTypeSetDB(tempDb);
            }
        }
        else
        {
            grid.setSetType("SET");
            grid.setFieldTypeSetDB(HttpUtil.getAutoFieldTypeSet(request,grid.getSetname()));
        }
        
        // As in doEndTag, the resolved full name replaces the set name before columns are filled
        // and genHTMLStr looks it up.
        grid.setSetname(grid.getFieldTypeSetDB().getFullName());
        
        //填充ShowCol对象
        grid.fillShowCol(grid.getFieldTypeSetDB());

        //处理mo和权限
        if (grid.getMo() != null && !grid.getMo().trim().equals("")){
            //给Grid生成queryCondition
            QueryCondition tmp_queryCondition=SessionManager.getSecurityFactory().getQueryCondition(grid.getMo(),SessionManager.getUser(),grid.getOperator());
            // Here the query condition is set without the operator check or the version probe that
            // doEndTag performs.
            grid.setQueryCondition(tmp_queryCondition);
        }
        
        //处理安全情况
        grid.dealSecurity();

        //生成datamodel
        grid.initDataModel(request);
    
        // This method sets no row or page count; turnPage and refreshPrivate compute them.
        return grid;
    }
    
    //得到条件内容
    private static InputStream getConditionInfoFromInputStream(HttpServletRequest request) throws Exception{
        // Reads the body line by line with readLine into an 8192-byte buffer, so a longer line
        // arrives in several chunks.
        ServletInputStream aReader=request.getInputStream();
        byte[] buffer = new byte[8192];
        int result = aReader.readLine(buffer, 0, buffer.length);
        
        // An empty or already finished stream at the first read means no condition block, and null
        // is returned.
        if(result<=0)
        	return null;
        
        // Each chunk is decoded with the default charset. The assembled text is re-encoded as GBK
        // to match XmlUtil.parseXmlGBK in the caller.
        String str = new String(buffer, 0, result, CharsetFactory.getDefaultCharset());
        StringBuilder sb = new StringBuilder(str);
        do{
        	result = aReader.readLine(buffer, 0, buffer.length);
        	// If the stream ends before a line starting with </Condition>, a localized exception
        	// naming the missing tag is thrown.
        	if (result <= 0){
        		String msg=AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.miss_grid_cond",new String[]{"</Condition>"});
                throw new Exception(msg);
            }
        	str = new String(buffer, 0, result, CharsetFactory.getDefaultCharset());
        	sb.append(str);
        }while(!str.startsWith("</Condition>"));
        ByteArrayInputStream in = new ByteArrayInputStream(sb.toString().getBytes("GBK"));
        return in;
    }

    // 生成表中定义
    protected void generateTableInfo(Writer writer) throws Exception
    {
        // Writes the hidden TableInfo textarea that getGridFromRequest parses. The excelOutputPK
        // attribute is the key genHTMLStr stored, so this must run after genHTMLStr.
        writer.write("<textarea style='display:none' id='TableTagInfo_"
                        + this.getTableid() + "' excelOutputPK='"+this.getForExcelOutputPK()+"'><TableInfo \n");
        
        writeItemInfo(writer, "tableid", this.getTableid());
        writeItemInfo(writer, "setname", this.getSetname());
        writeItemInfo(writer, "settype", this.getSetType());
        writeItemInfo(writer, "invoke_type", this.getInvoke_type());
        writeItemInfo(writer, "invoke_name", this.getImplservice_name());
        writeItemInfo(writer, "invoke_querymethod", this.getImplservice_querymethod());
        writeItemInfo(writer, "invoke_countmethod", this.getImplservice_countmethod());
        // editable is written only when it is true, ignoring case.
        if (this.getEditable() != null && "true".equalsIgnoreCase(this.getEditable())){
            writeItemInfo(writer, "editable", "true");
        }
        writer.write("\n");
        
        writeItemInfo(writer, "multiselect", this.getMultiselect());
        writeItemInfo(writer, "rowsequence", this.getRowsequence());

        // Width 600px, height 300, footdisplay block and row height 20 are left out, as are
        // non-positive height, page size and row height; a rebuilt grid then keeps its own values
        // for them.
        if (!"600px".equalsIgnoreCase(this.getWidth())){
            writeItemInfo(writer, "width", this.getWidth());
        }
        
        if (this.getGridHeight() > 0 && this.getGridHeight() != 300){
            writeItemInfo(writer, "height", "" + this.getGridHeight());
        }
        
        if (this.getPagesize() > 0){
            writeItemInfo(writer, "pagesize", "" + this.getPagesize());
        }
        
        if (this.getFootdisplay() != null && (!"block".equalsIgnoreCase(this.getFootdisplay()))){
            writeItemInfo(writer, "footdisplay", this.getFootdisplay());
        }

        if (this.getRowHeight() > 0 && this.getRowHeight() != 20){
            writeItemInfo(writer, "rowheight", "" + this.getRowHeight());
        }
        
        if (this.getOnlyquery()){
            writeItemInfo(writer, "onlyquery", "" + this.getOnlyquery());
        }
        
        writeItemInfo(writer, "mo", this.getMo());
        writeItemInfo(writer, "operator", this.getOperator());
        writeItemInfo(writer, "modealtype", this.getModealtype());

        writeItemInfo(writer, "tabletitle", this.getTabletitle());
        if (this.getHassubtitle() != null && "true".equalsIgnoreCase(this.getHassubtitle())){
            writeItemInfo(writer, "hassubtitle", this.getHassubtitle());
        }
        writeItemInfo(writer, "tablesubtitle", this.getTablesubtitle());

        //写不能显示的字段
        writer.write(">\n");
        // Hidden columns are written with only fieldname and visible='false'.
        String[] tagNotVisiableCols = this.getCols(2);
        if (tagNotVisiableCols != null && tagNotVisiableCols.length > 0)
        {
            for (int i = 0; i < tagNotVisiableCols.length; i++)
            {
                writer.write("<col fieldname='");
                writer.write(tagNotVisiableCols[i]);
                writer.write("' visible='false' />\n");
            }
        }
        
        //写可显示的字段
        String[] tagVisiableCols = this.getCols(1);
        if (tagVisiableCols != null && tagVisiableCols.length > 0)
        {
            String[] totalCols = this.getColTotals();
            
            for (int i = 0; i < tagVisiableCols.length; i++)
            {
                writer.write("<col ");
                // Every per-column lookup below uses the upper-cased name.
                String fieldName = tagVisiableCols[i].toUpperCase();
                writeItemInfo(writer, "fieldname", fieldName);
                
                HashMap colWidthMap = getColWidths();
                // A String stored under the field name plus % takes precedence. Otherwise an
                // Integer under the plain name is written unless it is 100, so an Integer of 100
                // leaves the width out.
                String colWidth = (String) colWidthMap.get(fieldName+"%");
                if (colWidth == null)
                {
                    Integer tmp = (Integer)colWidthMap.get(fieldName);
                    if ((tmp != null)&&(tmp.intValue()!=100))
                    {
                        colWidth = tmp.toString();                        
                    }
                }                

                writeItemInfo(writer, "width", colWidth);
                
                // editable='true' is written only for a true value, ignoring case.
                String colEditable = getColEditable(fieldName);
                if (colEditable!= null && "true".equalsIgnoreCase(colEditable))
                {
                    writer.write("editable='true' ");
                }
                
                // total='true' is written when the name matches any entry of getColTotals,
                // ignoring case.
                if (totalCols != null && totalCols.length > 0){
                    for(int k=0;k<totalCols.length;k++){
                        if(fieldName.equalsIgnoreCase(totalCols[k])){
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

    protected void generateConditionInfo(Writer writer)  throws Exception
    {
        // Writes each model parameter as a con element inside a hidden Condition textarea, which
        // getConditionInfoFromInputStream later reads back line by line.
        writer.write("<textarea style='display:none' id='TableTagCondition_" + this.getTableid() + "'><Condition>\n");
        if ( getDataModel() != null ) {
            // The model is cast to MethodModelForService to read its parameter names and values.
            Map paraValues = ((MethodModelForService)getDataModel()).getModelParaNameAdnValues();
            Iterator it = paraValues.keySet().iterator();
            while(it.hasNext()) {
                String key = (String)it.next();
                Object value = paraValues.get(key);
                // Each value is converted with toString and passed through Util.checkAndTransStr
                // before it is placed in the single-quoted value attribute.
                String str = Util.checkAndTransStr(value.toString());
                str=Util.checkAndTransStr(str);
                writer.write("<con key='" + key + "' value='" + str + "' />\n");
            }
        }
        
		// The leading newline puts </Condition> at the start of its own line, which is the line
		// the reader stops on.
		writer.write("\n</Condition>\n</textarea>");
    }

    @Override
    protected DBGridDataModelInterface getDataModel()
    {
        // Returns the model created by initDataModel, or null before it has run.
        return dataModel ;
    }

    public String getInvoke_type()
    {
        return invoke_type;
    }
    public void setInvoke_type(String invoke_type)
    {
        this.invoke_type = invoke_type;
    }

    
}

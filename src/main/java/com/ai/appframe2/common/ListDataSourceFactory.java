package com.ai.appframe2.common;

import java.io.Writer;
import java.util.HashMap;

/**
 * The list data sources (.ds) and their options (SessionManager.getListSrcFactory(), implemented by
 * listdatasource.UIDataSourceFactory).
 */
public interface ListDataSourceFactory {
    /** The list data source of this name (cached). */
    public ListDataSourceInterface getListDataSource(String aDataSrcName);

    /** The rows of a list data source for these parameters: AIDataBase[], String[][] or what a function gives. */
    public Object getDataSourceObject(String aDataSrcName, HashMap aParaList) throws Exception;

    /** The options of a list data source, loaded now, as &lt;SELECT&gt;&lt;R I T/&gt;...&lt;/SELECT&gt;. */
    public String getStaticOutput(String aDataSrcName, String aName, String aTitle, HashMap aParaList,
            boolean hasNull, String nullID, String nullText) throws Exception;

    /** The options of already loaded rows, as getStaticOutput. */
    public String getStaticOutputByObj(String aDataSrcName, String aName, String aTitle, Object obj,
            boolean hasNull, String nullID, String nullText) throws Exception;

    /** The options of a list data source, loaded now, written as HTML &lt;option&gt;s. */
    public void getStaticOutputOptions(Writer writer, String aDataSrcName, HashMap aParaList, boolean hasNull,
            String nullID, String nullText) throws Exception;

    /** A list box whose options are loaded later with these parameters (&lt;SELECT Type="Dynamic"&gt;). */
    public String getDynamicOutput(String aDataSrcName, String aName, String aTitle, ListSourcePara[] aPara);

    /** As getDynamicOutput, with an empty option (aNullFlag "Y") of id aNullID. */
    public String getDynamicOutput(String aDataSrcName, String aNullFlag, String aNullID, String aName,
            String aTitle, ListSourcePara[] aPara);
}

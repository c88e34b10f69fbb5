/*
 * Feeds grids, forms and trees by calling a named method on a service object through reflection.
 * init must run first: it reads the service name and a method signature string such as
 * "query(String name, int $STARTROWINDEX)" from the DBGFInterface, parses it into parameter name,
 * type-name and Class triples, and builds a parameter map from the request. count and getGridData
 * then resolve one argument per declared parameter: reserved $-names take the session user,
 * attribute columns, paging bounds or permission data, and other names come from the parameter
 * map, then request attributes, then request parameters. Resolved arguments are cached until the
 * next init. Center info is set on CenterFactory around each invocation and cleared afterwards.
 */
package com.ai.appframe2.web.datamodel;

import com.ai.appframe2.common.DBFormDataModelInterface;
import com.ai.appframe2.common.DBGFInterface;
import com.ai.appframe2.common.DBGridDataModelInterface;
import com.ai.appframe2.common.DBGridInterface;
import com.ai.appframe2.common.DBTreeDataModelInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.center.CenterFactory;
import com.ai.appframe2.complex.util.WebUtil;
import com.ai.appframe2.privilege.QueryCondition;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.tag.ConditionAndParameterModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MethodModelForService 
    extends QueryModelForService
    implements DBFormDataModelInterface, ConditionAndParameterModel, 
            DBGridDataModelInterface, DBTreeDataModelInterface
{
    /**
     * Compared, ignoring case and surrounding spaces, with the cross-center setting found through
     * the condition name; a match makes the service come from
     * ServiceFactory.getCrossCenterService.
     */
    public static final String CROSS_CENTER = "CrossCenter";

    private static transient Log log = LogFactory.getLog(QueryModelForService.class);

    /**
     * Reserved parameter names: a declared parameter with one of these names is filled by the code
     * instead of from the request.
     */
    private static final String S_USERINFO = "$USERINFO";

    private static final String S_ATTRCOLS = "$ATTRCOLS";

    private static final String S_STARTROWINDEX = "$STARTROWINDEX";

    private static final String S_ENDROWINDEX = "$ENDROWINDEX";

    private static final String S_MOCONDITION = "$MOCONDITION";

    private static final String S_MOPARAMETER = "$MOPARAMETER";


    /**
     * Name of the request attribute or parameter that holds the "name=value&name=value" condition
     * string; it is also used to look up the center type, value and cross-center setting.
     */
    private String conditionName = null;

    /**
     * Name of a request attribute that holds a HashMap of further arguments.
     */
    private String parametersName = null;

    /**
     * Set by init to the part of the configured string before "(".
     */
    private String queryData_methodName = null;

    private String queryCount_methodName = null;

    /**
     * For grids, init sets this from getIsquerycount ("TRUE", any case); when false, count returns
     * 0 without calling the service.
     */
    private boolean isQueryCount = true;

    private String[] boAttrCols = null;

    /**
     * Arguments looked up by parameter name; when both sources exist, condition entries are put
     * into the map taken from the request attribute, overwriting same-named entries in that
     * object.
     */
    private HashMap parameterList = null;

    /**
     * Only overwritten when the grid or form supplies a QueryCondition, so otherwise a value from
     * an earlier init on this instance stays.
     */
    private String moCondition = null;

    private Map moParameter = null;

    /**
     * Kept from init for argument lookup; getGridData sets it to null just before invoking the
     * service.
     */
    private ServletRequest request;

    String implservice_name = null;

    /**
     * Created lazily on the first count or getGridData after init and reused after that; whether
     * it is the cross-center service is decided at creation.
     */
    Object service_obj = null;

    /**
     * One row per declared parameter: [0] the name, [1] the type name as written, [2] the Class
     * used for the reflective lookup.
     */
    Object[][] queryData_methodParaInfo = (Object[][]) null;

    /**
     * Stays null for non-grid models, so count returns 0 for them.
     */
    Object[][] queryCount_methodParaInfo = (Object[][]) null;

    private String centerType = null;

    private String centerValue = null;

    private boolean isCross = false;

    /**
     * Throws an Exception with a localized message when the service name or query method is blank,
     * or when a method string has unmatched or reversed parentheses.
     */
    public void init(ServletRequest request, DBGFInterface gfInterface)
                    throws Exception
    {
        this.request = request;
        centerType = null;
        centerValue = null;
        isCross = false;
        if(!StringUtils.isBlank(conditionName)){
            String[] centerInfo = WebUtil.getCenterTypeAndValueByRequestAndCondition(request,conditionName);
            centerType = centerInfo[0];
            centerValue = centerInfo[1];
        }
        // isCross is true only when the setting, trimmed, equals "CrossCenter" ignoring case; a
        // blank setting leaves it false.
        if(!StringUtils.isBlank(conditionName)){
            String crossCenter = WebUtil.getCrossCenterByRequestAndCondition(request,conditionName);
            if(!StringUtils.isBlank(crossCenter)){
                if(crossCenter.trim().equalsIgnoreCase(CROSS_CENTER)){
                    isCross = true;
                }
                else{
                    isCross = false;
                }
            }
            else{
                isCross = false;
            }
        }
        
        // Request attributes are a fallback, used only when the condition gave no complete pair
        // and both attributes are present.
        if((StringUtils.isBlank(centerType) || StringUtils.isBlank(centerValue)) && (request.getAttribute("CenterType") != null && 
                request.getAttribute("CenterValue") != null)){
            centerType = (String)request.getAttribute("CenterType");
            centerValue = (String)request.getAttribute("CenterValue");
        }
        
        this.implservice_name = null;
        implservice_name = gfInterface.getImplservice_name();
        if (implservice_name == null || implservice_name.equals(""))
        {
            String msg = AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.datamodel.no_implservice",
                    new String[] { "implservice_name" });
            throw new Exception(msg);
        }
        
        // Clearing the cached arguments makes the next count or getGridData resolve them again
        // against this request; without it, values from an earlier request would be reused.
        dataMethodParaType = null;
        dataMethodParaData = null;
        countMethodParaType = null;
        countMethodParaData = null;
        // Reset so the next call obtains the service again, picking up any change of isCross.
        service_obj = null;
        queryData_methodName = gfInterface.getImplservice_querymethod();
        if (queryData_methodName == null || queryData_methodName.equals(""))
        {
            String msg = AppframeLocaleFactory
                    .getResource("com.ai.appframe2.web.datamodel.no_querymethod",
                            new String[] { "implservice_querymethod" });
            throw new Exception(msg);
        }
        // Example: "query(String name, int $STARTROWINDEX)" gives method name "query" and
        // parameter string "String name, int $STARTROWINDEX". With no parentheses at all the
        // string stays empty and the method is called without arguments, while a single
        // parenthesis or ")" before "(" throws.
        String queryData_paraString = "";
        int index1 = queryData_methodName.indexOf("(");
        int index2 = queryData_methodName.indexOf(")");
        if (index1 > -1 & index2 > -1 & index2 > index1)
        {
            queryData_paraString = queryData_methodName.substring(index1 + 1,
                    index2);
            queryData_methodName = queryData_methodName.substring(0, index1);
        }
        else if (index1 > -1 || index2 > -1 || index1 > index2)
        {
            String msg = AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.web.datamodel.no_query_param",
                    new String[] { "implservice_querymethod" });
            throw new Exception(msg);
        }
        queryData_methodParaInfo = analizeMethodParaString(queryData_paraString);

        String condition = null;
        // Gives null when there is no condition name, no declared parameter, or no condition
        // string in the request.
        HashMap conditionList = getConditonMapFromRequest(request, conditionName,
                queryData_methodParaInfo);
        // Merge rules: with a parameters name, parameterList is the request's map plus the
        // condition entries, or only the condition entries when that attribute is absent. Without
        // one, it is the condition map alone and may be null.
        if (parametersName != null)
        {
            parameterList = (HashMap) request.getAttribute(parametersName);
            if (conditionList != null)
            {
                if (parameterList != null)
                {
                    parameterList.putAll(conditionList);
                }
                else
                {
                    parameterList = conditionList;
                }
            }
        }
        else
        {
            parameterList = conditionList;
        }
        
        boAttrCols = gfInterface.getBOAttrCols();
        QueryCondition permission = gfInterface.getQueryCondition();
        if(permission != null){
            moCondition = permission.getCondition();
            moParameter = permission.getParameters();
        }
        
        // Only grid interfaces configure counting; forms and trees keep the earlier count
        // settings.
        if (gfInterface instanceof DBGridInterface)
        {
            queryCount_methodName = gfInterface.getImplservice_countmethod();
            if( gfInterface.getIsquerycount()!=null &&
                gfInterface.getIsquerycount().equalsIgnoreCase( "TRUE" ) )
            {
                isQueryCount = true;            
            }
            else
            {
                isQueryCount = false;         
            }
            
            // A blank count method ends init here; count then returns 0 through its own blank-name
            // check.
            if (queryCount_methodName == null
                    || queryCount_methodName.equals(""))
            {
               return ;
            }
            // Default of zero parameters, so a count method written without parentheses is looked
            // up and invoked with no arguments.
            queryCount_methodParaInfo = analizeMethodParaString("");
            index1 = queryCount_methodName.indexOf("(");
            index2 = queryCount_methodName.indexOf(")");
            if (index1 > -1 && index2 > -1 && index2 > index1)
            {
                String queryCount_paraString = queryCount_methodName.substring(
                        index1 + 1, index2);
                queryCount_methodName = queryCount_methodName.substring(0,
                        index1);
                queryCount_methodParaInfo = analizeMethodParaString(queryCount_paraString);
            }
            else if (index1 > -1 || index2 > -1 || index1 > index2)
            {
                String msg = AppframeLocaleFactory.getResource(
                        "com.ai.appframe2.web.datamodel.no_count_param",
                        new String[] { "implservice_countmethod" });
                throw new Exception(msg);
            }
        }
    }
    

    /**
     * Returns the service's count as an int, or 0 when counting is off, no count method is set, or
     * no parameter info exists. The invoked method's result is cast to Integer, so it must return
     * an int or Integer and not null.
     */
    public int count() throws Exception
    {
        if (isQueryCount)
        {
            if (queryCount_methodName == null || queryCount_methodName.equals(""))
            {
                return 0;
            }

            if (queryCount_methodParaInfo == null)
            {
                return 0;
            }

            // Arguments are resolved once per init and then reused. The paging names get no
            // special handling here, so a $STARTROWINDEX parameter falls through to the general
            // lookup.
            if (countMethodParaType == null || countMethodParaData == null)
            {
                countMethodParaType = new Class[queryCount_methodParaInfo.length];
                countMethodParaData = new Object[queryCount_methodParaInfo.length];

                for (int i = 0; i < queryCount_methodParaInfo.length; i++)
                {
                    countMethodParaType[i] = (Class) queryCount_methodParaInfo[i][2];
                    String name = (String) queryCount_methodParaInfo[i][0];
                    if (name.equals(S_USERINFO))
                    {
                        countMethodParaData[i] = SessionManager.getUser();
                    }
                    else if (name.equals(S_ATTRCOLS))
                    {
                        countMethodParaData[i] = this.boAttrCols;
                    }
                    else if (name.equals(S_MOCONDITION))
                    {
                        countMethodParaData[i] = this.moCondition;
                    }
                    else if (name.equals(S_MOPARAMETER))
                    {
                        countMethodParaData[i] = this.moParameter;
                    }
                    else
                    {
                        // Lookup order is parameterList, then request attribute, then request
                        // parameter, each value converted by DataType.transfer with the declared
                        // type name. The request here is the one from init; getGridData clears it,
                        // so request lookups need count to resolve before the first getGridData
                        // after init.
                        if (parameterList != null)
                        {
                            countMethodParaData[i] = parameterList.get(name);
                            if (countMethodParaData[i] != null)
                            {
                                countMethodParaData[i] = DataType.transfer(
                                        countMethodParaData[i],
                                        (String) queryCount_methodParaInfo[i][1]);
                            }
                        }
                        if (countMethodParaData[i] == null)
                        {
                            countMethodParaData[i] = request.getAttribute(name);
                            if (countMethodParaData[i] != null)
                            {
                                countMethodParaData[i] = DataType.transfer(
                                        countMethodParaData[i],
                                        (String) queryCount_methodParaInfo[i][1]);
                            }
                            else
                            {
                                countMethodParaData[i] = request
                                        .getParameter(name);
                                if (countMethodParaData[i] != null)
                                {
                                    // The container decodes parameters as ISO-8859-1, so getBytes
                                    // recovers the raw bytes and they are decoded again as GBK; a
                                    // two-byte GBK character becomes one Java char.
                                    countMethodParaData[i] = new String(
                                            ((String) countMethodParaData[i]).getBytes("ISO-8859-1"), "GBK");
                                    countMethodParaData[i] = DataType.transfer(
                                            countMethodParaData[i],
                                            (String) queryCount_methodParaInfo[i][1]);
                                }
                            }
                        }
                    }
                }
            }

            // The center setting is applied before the service is fetched and invoked, and the
            // finally block clears it, so it does not stay in force after this call even when the
            // invocation throws.
            if(!StringUtils.isBlank(centerType) && !StringUtils.isBlank(centerValue)){
                CenterFactory.setCenterInfoByTypeAndValue(centerType,centerValue);
            }
            else{
                CenterFactory.setCenterInfoEmpty();
            }
            Object o = null;
            try{
                if (this.service_obj == null)
                {
                    if(isCross){
                        service_obj = ServiceFactory.getCrossCenterService(implservice_name);
                    }
                    else{
                        service_obj = ServiceFactory.getService(implservice_name);
                    }
                }
                // getMethod finds only a public method whose parameter classes match the parsed
                // Class array exactly.
                Method queryMethod = this.service_obj.getClass().getMethod(
                        this.queryCount_methodName, this.countMethodParaType);
    
                // An exception thrown by the service method reaches the caller wrapped in
                // InvocationTargetException.
                o = queryMethod.invoke(this.service_obj, this.countMethodParaData);
            }
            finally {
               if(CenterFactory.isSetCenterInfo()){
                   CenterFactory.setCenterInfoEmpty();
               }
            }
            return ((Integer) o).intValue();

        }
        else
        {
            return 0;
        }
    }

    /**
     * Returns whatever the query method returns, or null when no method or parameter info is set.
     * Paging bounds are passed only to parameters named $STARTROWINDEX and $ENDROWINDEX.
     */
    public Object getGridData(int startRowIndex, int endRowIndex)
                    throws Exception
    {
        if (queryData_methodName == null || queryData_methodName.equals(""))
        {
            return null;
        }

        if (queryData_methodParaInfo == null)
        {
            return null;
        }

        // Example: for "query(String n, int $STARTROWINDEX, int $ENDROWINDEX)", a second call with
        // 20 and 40 replaces only slots 1 and 2 and keeps the resolved n.
        if (this.dataMethodParaType != null && this.dataMethodParaData != null)
        {
            // Arguments already resolved; only the paging bounds change between calls
            for (int i = 0; i < this.queryData_methodParaInfo.length; i++)
            {
                String name = (String) this.queryData_methodParaInfo[i][0];
                if (name.equals(S_STARTROWINDEX))
                {
                    this.dataMethodParaData[i] = new Integer(startRowIndex);
                }
                else if (name.equals(S_ENDROWINDEX))
                {
                    this.dataMethodParaData[i] = new Integer(endRowIndex);
                }
            }
        }
        else
        {
            dataMethodParaType = new Class[queryData_methodParaInfo.length];
            dataMethodParaData = new Object[queryData_methodParaInfo.length];

            for (int i = 0; i < queryData_methodParaInfo.length; i++)
            {
                dataMethodParaType[i] = (Class) queryData_methodParaInfo[i][2];
                String name = (String) queryData_methodParaInfo[i][0];
                if (name.equals(S_USERINFO))
                {
                    dataMethodParaData[i] = SessionManager.getUser();
                }
                else if (name.equals(S_ATTRCOLS))
                {
                    dataMethodParaData[i] = this.boAttrCols;
                }
                else if (name.equals(S_STARTROWINDEX))
                {
                    dataMethodParaData[i] = new Integer(startRowIndex);
                }
                else if (name.equals(S_ENDROWINDEX))
                {
                    dataMethodParaData[i] = new Integer(endRowIndex);
                }
                else if (name.equals(S_MOCONDITION))
                {
                    dataMethodParaData[i] = this.moCondition;
                }
                else if (name.equals(S_MOPARAMETER))
                {
                    dataMethodParaData[i] = this.moParameter;
                }
                else
                {
                    // A value found in parameterList wins, and the continue skips the request
                    // lookups for that slot.
                    if (parameterList != null)
                    {
                        dataMethodParaData[i] = parameterList.get(name);
                        if (dataMethodParaData[i] != null)
                        {
                            dataMethodParaData[i] = DataType.transfer(
                                    dataMethodParaData[i],
                                    (String) queryData_methodParaInfo[i][1]);
                            continue;
                        }
                    }
                    // With the request already cleared by an earlier call, the slot stays null.
                    if (request != null)
                    {
                        dataMethodParaData[i] = request.getAttribute(name);
                        if (dataMethodParaData[i] != null)
                        {
                            dataMethodParaData[i] = DataType.transfer(
                                    dataMethodParaData[i],
                                    (String) queryData_methodParaInfo[i][1]);
                        }
                        else
                        {
                            dataMethodParaData[i] = request.getParameter(name);
                            if (dataMethodParaData[i] != null)
                            {
                                dataMethodParaData[i] = new String(((String)dataMethodParaData[i]).getBytes("ISO-8859-1"), "GBK");
                                dataMethodParaData[i] = DataType.transfer(dataMethodParaData[i], (String)queryData_methodParaInfo[i][1]);
                            }
                        }
                    }
                }
            }
        }

        if(!StringUtils.isBlank(centerType) && !StringUtils.isBlank(centerValue)){
            CenterFactory.setCenterInfoByTypeAndValue(centerType,centerValue);
        }
        else{
            CenterFactory.setCenterInfoEmpty();
        }
        Object rtn =null;
        try{
            if (this.service_obj == null)
            {
                if(isCross){
                    service_obj = ServiceFactory.getCrossCenterService(implservice_name);
                }
                else{
                    service_obj = ServiceFactory.getService(implservice_name);    
                }
            }
            Method queryMethod = this.service_obj.getClass().getMethod(
                    this.queryData_methodName, this.dataMethodParaType);
    
            // Drops the request reference before invocation; after this, lookups that reach the
            // request give null until init supplies a new one.
            this.request = null;
    
            rtn = queryMethod.invoke(this.service_obj, this.dataMethodParaData);
        }
        finally {
            if(CenterFactory.isSetCenterInfo()){
                CenterFactory.setCenterInfoEmpty();
            }
        }
        return rtn;
    }

    /**
     * Uses the query method with -1 in both paging slots.
     */
    public Object getFormData() throws Exception
    {
        return getGridData(-1, -1);
    }

    public Object getTreeData() throws Exception
    {
        return getGridData(-1, -1);
    }

    /**
     * Gives an empty array, never null.
     */
    public String[] getMultiInitIDData() throws Exception
    {
        String[] s = new String[0];
        return s;
    }

    public void setConditionName(String conditionName)
    {
        this.conditionName = conditionName;
    }

    public void setParametersName(String parametersName)
    {
        this.parametersName = parametersName;
    }

    /**
     * Parses "a=1&b=x" into a map keyed by declared parameter names with values converted to the
     * declared types. A request attribute is preferred over a request parameter, and only the
     * parameter form is re-decoded as GBK.
     */
    private HashMap getConditonMapFromRequest(ServletRequest request,
            String conditionName, Object[][] objs) throws Exception
    {
        if (conditionName == null || conditionName.equals(""))
        {
            return null;
        }

        if (objs == null || objs.length == 0)
        {
            return null;
        }

        String conditionString = (String) request
                .getAttribute(conditionName);
        if(conditionString == null){
            conditionString = request
            .getParameter(conditionName);
            if(conditionString != null){
                // Request parameters arrive as ISO-8859-1; re-decode them as GBK
                conditionString = new String(conditionString.getBytes(
                        "ISO-8859-1"), "GBK");
            }
        }
        
        if (conditionString == null || conditionString.equals(""))
        {
            return null;
        }

        HashMap map = new HashMap();
        String[] name_value = conditionString.split("&");
        for (int i = 0; i < name_value.length; i++)
        {
            if (name_value.equals(""))
            {
                continue;
            }
            // Pairs without "=" are skipped, and the value keeps everything after the first "=",
            // so "a=b=c" gives name "a" and value "b=c".
            int index = name_value[i].indexOf("=");
            if (index == -1)
            {
                continue;
            }
            String name = name_value[i].substring(0, index);
            String value = name_value[i].substring(index + 1);
            // Names not declared by the method are ignored, and a later pair with the same name
            // overwrites an earlier one. Every parameter whose type name ends in UserInfoInterface
            // gets the session user, whatever the pair's name.
            for (int k = 0; k < objs.length; k++)
            {
                String type_name = (String) objs[k][1];
                if (type_name.endsWith("UserInfoInterface"))
                {
                    map.put((String) objs[k][0], SessionManager.getUser());
                }
                else if (name.equals(objs[k][0]))
                {
                    Object v = DataType.transfer(value, type_name);
                    map.put(name, v);
                }
            }
        }
        return map;
    }

    /**
     * Splits on commas, then each item on single spaces; the first token is the type and the last
     * is the name. "String  n" with two spaces still gives type "String" and name "n". An item
     * with fewer than two tokens, such as "n", is dropped, and an empty result is a zero-row
     * array.
     */
    private Object[][] analizeMethodParaString(String methodParaString)
                    throws Exception
    {
        HashMap tail = new HashMap();
        List paraName = new ArrayList();
        List paraType = new ArrayList();
        List paraClass = new ArrayList();

        if (methodParaString == null || methodParaString.equals(""))
        {
            return new Object[0][0];
        }

        String[] name_value = methodParaString.split(",");
        if (name_value != null)
        {
            for (int i = 0; i < name_value.length; i++)
            {
                if (name_value.equals(""))
                {
                    continue;
                }
                String[] item = name_value[i].trim().split(" ");
                if (item.length < 2 || item[0].trim().equals("")
                        || item[item.length - 1].trim().equals(""))
                {
                    continue;
                }
                paraName.add(item[item.length - 1].trim());
                paraType.add(item[0].trim());

                // An exception from resolving the type name propagates and stops init.
                Class c = getJavaType(item[0].trim());
                paraClass.add(c);
            }
        }
        if (paraName.size() == 0)
        {
            return new Object[0][0];
        }
        Object[][] obj = new Object[paraName.size()][3];
        for (int i = 0; i < paraName.size(); i++)
        {
            obj[i][0] = paraName.get(i);
            obj[i][1] = paraType.get(i);
            obj[i][2] = paraClass.get(i);
        }
        return obj;
    }

    /**
     * Matches by suffix, so a qualified name such as "java.util.HashMap" works. HashMap is tested
     * before Map because "HashMap" also ends with "Map". Other names go to DataType.getJavaClass.
     */
    private Class getJavaType(String type_name) throws Exception
    {
        if (type_name.endsWith("UserInfoInterface"))
        {
            return UserInfoInterface.class;
        }
        if (type_name.endsWith("HashMap"))
        {
            return HashMap.class;
        }
        if (type_name.endsWith("Map"))
        {
            return Map.class;
        }
        return DataType.getJavaClass(type_name);
    }

    /**
     * Cached argument types and values for the query and count methods; null means they are
     * resolved on the next call, and init resets them to null.
     */
    Class[] dataMethodParaType = null;

    Object[] dataMethodParaData = null;

    Class[] countMethodParaType = null;

    Object[] countMethodParaData = null;

    /**
     * Collects the resolved, non-null arguments by parameter name, leaving out the reserved names
     * (ignoring case). Query-method values come first, so a count argument with the same name is
     * not added. Before any call has resolved arguments, the map is empty.
     */
    public Map getModelParaNameAdnValues() throws Exception
    {
        Map outPutParaMap = new HashMap();
        if(this.queryData_methodParaInfo != null && this.queryData_methodParaInfo.length > 0){
            for (int i = 0; i < queryData_methodParaInfo.length; i++)
            {
                String paraName = (String) queryData_methodParaInfo[i][0];
                if(dataMethodParaData != null && dataMethodParaData[i] != null && !outPutParaMap.containsKey(paraName) 
                        && !paraName.equalsIgnoreCase(S_USERINFO)&& !paraName.equalsIgnoreCase(S_ATTRCOLS)
                        && !paraName.equalsIgnoreCase(S_STARTROWINDEX)&& !paraName.equalsIgnoreCase(S_ENDROWINDEX)
                        && !paraName.equalsIgnoreCase(S_MOCONDITION)&& !paraName.equalsIgnoreCase(S_MOPARAMETER)){
                    outPutParaMap.put(paraName, dataMethodParaData[i]);
                }
            }
        }
        if(this.queryCount_methodParaInfo != null && this.queryCount_methodParaInfo.length > 0){
            for (int i = 0; i < queryCount_methodParaInfo.length; i++)
            {
                String paraName = (String) queryCount_methodParaInfo[i][0];
                if(countMethodParaData != null && countMethodParaData[i] != null && !outPutParaMap.containsKey(paraName)
                        && !paraName.equalsIgnoreCase(S_USERINFO)&& !paraName.equalsIgnoreCase(S_ATTRCOLS)
                        && !paraName.equalsIgnoreCase(S_STARTROWINDEX)&& !paraName.equalsIgnoreCase(S_ENDROWINDEX)
                        && !paraName.equalsIgnoreCase(S_MOCONDITION)&& !paraName.equalsIgnoreCase(S_MOPARAMETER)){
                    outPutParaMap.put(paraName, countMethodParaData[i]);
                }
            }
        }
        
        return outPutParaMap;
    }

}

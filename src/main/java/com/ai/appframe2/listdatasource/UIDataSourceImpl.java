/*
 * Holds one list data source definition parsed from a ".ds" XML document and exposes it for
 * editing and for use. The constructor loads the UIDataSrc tree either from a file resolved by
 * ResourceLoader or from the class path. Most setters then change that tree and raise isChange,
 * and save writes the whole tree back as UTF-8 XML. Option texts can be translated through an i18n
 * resource, with a per-locale cache. Dynamic lists come from executeFunction or executeService,
 * which build arguments from the declared parameters and cache the method found by reflection on
 * this instance.
 */
package com.ai.appframe2.listdatasource;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ListDataSourceInterface;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.listdatasource.xml.DataSet;
import com.ai.appframe2.listdatasource.xml.OptionList;
import com.ai.appframe2.listdatasource.xml.Parameter;
import com.ai.appframe2.listdatasource.xml.TextAttr;
import com.ai.appframe2.listdatasource.xml.UIDataSrc;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.FileUtils;
import com.ai.appframe2.util.ResourceLoader;
import com.ai.appframe2.util.StringUtils;
import com.ai.appframe2.util.locale.AII18NException;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.borland.xml.toolkit.Outputter;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UIDataSourceImpl implements UIDataSourceInterface,
        ListDataSourceInterface {
    private static transient Log log = LogFactory.getLog(UIDataSourceImpl.class);

    /**
     * Parsed XML tree of the definition; the getters and setters below read or write it, and save
     * serializes it.
     */
    private UIDataSrc objUIDataSrc = null;

    private int Index = -1;


    /**
     * Dirty flag raised by most setters and removers; only setChangedFalg clears it.
     */
    private boolean isChange = false;

    /**
     * Path the tree was loaded from, and the path save writes back to.
     */
    private String m_fileName = null;

    /**
     * Target object and method found by reflection on the first executeFunction or executeService
     * call and reused after that; both methods share these two fields.
     */
    private Object m_classInstance = null;

    private Method m_method = null;

    /**
     * Cache of translated option texts keyed by text plus locale, filled by _getI18nText and kept
     * for the life of this instance.
     */
    private Map optListMap = new HashMap();

    /**
     * In edit mode the name is resolved to an absolute file under the "ds" resources. The bytes
     * are decoded as UTF-8 when they are valid UTF-8, and with the platform default charset
     * otherwise. A read failure is logged and leaves an empty UIDataSrc, so editing can start from
     * a blank definition.
     */
    public UIDataSourceImpl(String aDataSrcName, boolean isRuntime) {
        if (!isRuntime) {
            ResourceLoader objLoader = new ResourceLoader("ds");
            m_fileName = objLoader.getAbsolutePath(aDataSrcName, false);
            Reader reader = null;
            try {
                byte[] bytes = FileUtils.readFile(m_fileName);
                if (bytes != null) {
                    if (Util.isValidUtf8(bytes, bytes.length)) {
                        reader = new StringReader(new String(bytes, "UTF-8"));
                    } else {
                        reader = new StringReader(new String(bytes));
                    }
                }
            } catch (Exception ex) {
                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.UIDataSourceImpl.get_ds_error",
                        new String[]{aDataSrcName}), ex);
            }
            if (reader != null) {
                objUIDataSrc = UIDataSrc
                        .unmarshal(reader);
            }
            if (objUIDataSrc == null) {
                objUIDataSrc = new UIDataSrc();
            }
        } else {
            // Runtime mode loads from the class path: "a.b.Sex" becomes "a/b/Sex.ds".
            String tmpName = aDataSrcName.replace('.', '/') + ".ds";
            URL url = Util.getResource(UIDataSourceImpl.class, tmpName);

            if (url == null) {
                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.UIDataSourceImpl.enumeration_ds_not_found",
                        new String[]{aDataSrcName}));
            }

            m_fileName = url.getFile();
            objUIDataSrc = UIDataSrc
                    .unmarshal(UIDataSourceImpl.class.getClassLoader()
                            .getResourceAsStream(tmpName));
        }

        if (objUIDataSrc.getDataSet() != null) {
            String sql = objUIDataSrc.getDataSet().getSqlStringText();
            if (sql != null) {
                // Each newline gets a leading space, for example "select a\nfrom t" becomes
                // "select a \nfrom t", so the words still stay apart if the line breaks are
                // removed.
                sql = StringUtils.replace(sql, "\n", " \n");
                objUIDataSrc.getDataSet().setSqlStringText(sql);
            }
        }
        if (log.isDebugEnabled())
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.UIDataSourceImpl.enumeration_ds",
                    new String[]{aDataSrcName + "(" + m_fileName + ")"}));
    }

    public boolean HasChanged() {
        return isChange;
    }

    /**
     * Callers reset the dirty flag here, for example after persisting; save does not clear it.
     */
    public void setChangedFalg(boolean aFlag) {
        isChange = aFlag;
    }

    public int getIndex() {
        return Index;
    }

    public String getName() {
        return objUIDataSrc.getNameText();
    }

    public void setName(String aName) {
        isChange = true;
        objUIDataSrc.setNameText(aName);
    }

    public String getDisplayType() {
        return objUIDataSrc.getDisType();
    }

    public void setDisplayType(String aName) {
        isChange = true;
        objUIDataSrc.setDisType(aName);
    }

    public String getCacheFlag() {
        return objUIDataSrc.getNeedCache();
    }

    public void setCacheFlag(String aValue) {
        isChange = true;
        objUIDataSrc.setNeedCache(aValue);
    }


    public DataSet getDataSet() {

        return objUIDataSrc.getDataSet();
    }

    /**
     * Replaces any existing DataSet with an empty one, dropping its SQL, attributes and option
     * lists. The DataSet accessors below need a DataSet to exist, either loaded or created here.
     */
    public void addDataSet() {
        objUIDataSrc.setDataSet(new DataSet());
        isChange = true;
    }

    public String getDataSetType() {
        return objUIDataSrc.getDataSet().getSetType();
    }

    public void setDataSetType(String aValue) {
        isChange = true;
        objUIDataSrc.getDataSet().setSetType(aValue);
    }


    public String getSqlString() {

        return objUIDataSrc.getDataSet().getSqlStringText();
    }

    public void setSqlString(String aValue) {
        isChange = true;
        objUIDataSrc.getDataSet().setSqlStringText(aValue);
    }

    /**
     * Drops the whole SqlString element rather than setting empty text; the other remove methods
     * of this form do the same for their own elements.
     */
    public void removeSqlString() {
        isChange = true;
        objUIDataSrc.getDataSet().setSqlString(null);
    }

    public String getDataSource() {

        return objUIDataSrc.getDataSet().getDataSourceText();
    }

    public void setDataSource(String aValue) {
        isChange = true;
        objUIDataSrc.getDataSet().setDataSourceText(aValue);
    }

    public void removeDataSource() {
        isChange = true;
        objUIDataSrc.getDataSet().setDataSource(null);
    }

    public String getPackageName() {

        return objUIDataSrc.getPackageText();
    }

    public void setPackageName(String aName) {
        isChange = true;
        objUIDataSrc.setPackageText(aName);
    }

    public String getBOName() {

        return objUIDataSrc.getDataSet().getBONameText();
    }

    public void setBOName(String aValue) {
        isChange = true;
        objUIDataSrc.getDataSet().setBONameText(aValue);
    }

    public void removeBOName() {
        isChange = true;
        objUIDataSrc.getDataSet().setBOName(null);
    }

    public String getCondition() {

        return objUIDataSrc.getDataSet().getConditonText();
    }

    public void setCondition(String aValue) {
        isChange = true;
        objUIDataSrc.getDataSet().setConditonText(aValue);
    }

    public void removeCondition() {
        isChange = true;
        objUIDataSrc.getDataSet().setConditon(null);
    }

    public String getValueAttr() {

        return objUIDataSrc.getDataSet().getValueAttrText();
    }

    public void setValueAttr(String aValue) {
        isChange = true;
        objUIDataSrc.getDataSet().setValueAttrText(aValue);
    }

    public void removeValueAttr() {
        isChange = true;
        objUIDataSrc.getDataSet().setValueAttr(null);
    }

    public int getTextAttrLength() {
        return objUIDataSrc.getDataSet().getTextAttrCount();
    }

    public void removeTextAttr(int aIndex) {
        isChange = true;
        objUIDataSrc.getDataSet().removeTextAttr(aIndex);
    }

    /**
     * Removes from the last index down, so each removal leaves the indices still to be visited
     * unchanged; an ascending loop would skip every other entry.
     */
    public void removeAllTextAttr() {
        isChange = true;
        for (int i = objUIDataSrc.getDataSet().getTextAttrCount() - 1; i >= 0; i--) {
            objUIDataSrc.getDataSet().removeTextAttr(i);
        }
    }

    public String getTextAttr(int aIndex) {

        return objUIDataSrc.getDataSet().getTextAttr(aIndex).getText();
    }

    public boolean addTextAttr(String aTextAttr) {
        isChange = true;
        return objUIDataSrc.getDataSet().addTextAttr(new TextAttr(aTextAttr));
    }

    public void setTextAttr(int aIndex, String aName) {
        isChange = true;
        objUIDataSrc.getDataSet().setTextAttr(aIndex, new TextAttr(aName));
    }

    public String getGroupAttr() {

        return objUIDataSrc.getDataSet().getGroupAttrText();
    }

    public void setGroupAttr(String aValue) {
        isChange = true;
        objUIDataSrc.getDataSet().setGroupAttrText(aValue);
    }

    public void removeGroupAttr() {
        isChange = true;
        objUIDataSrc.getDataSet().setGroupAttr(null);
    }

    public boolean addOptList() {
        isChange = true;
        return objUIDataSrc.getDataSet().addOptionList(new OptionList());
    }

    public void removeOptList(int aIndex) {
        isChange = true;
        objUIDataSrc.getDataSet().removeOptionList(aIndex);
    }

    public void removeAllOptList() {
        isChange = true;
        // Descending order for the same reason as in removeAllTextAttr.
        for (int i = objUIDataSrc.getDataSet().getOptionListCount() - 1; i >= 0; i--) {
            objUIDataSrc.getDataSet().removeOptionList(i);
        }
    }

    public int getOptListLength() {

        return objUIDataSrc.getDataSet().getOptionListCount();
    }

    /**
     * Returns the option text at aIndex, translated when an i18n resource is set and raw
     * otherwise.
     */
    public String getOptListText(int aIndex) {
        String oText = this.getOriginalOptListText(aIndex);
        return _getI18nText(oText);
    }

    /**
     * Compares the set type with "static" ignoring case, so "STATIC" also counts. A DataSet
     * without a set type makes this throw NullPointerException.
     */
    public boolean IsStatic() {
        if (objUIDataSrc.getDataSet().getSetType().equalsIgnoreCase("static"))
            return true;
        return false;
    }

    /**
     * Finds the option by value, then translates it; an unknown value gives null, since
     * _getI18nText passes null through.
     */
    public String getOptListText(String aValue) {
        String oText = this.getOriginalOptListText(aValue);
        return _getI18nText(oText);
    }

    // translated texts are cached per locale, keyed by "<text>_<locale>"
    private String _getI18nText(String oText) {
        String i18nRes = this.getI18nRes();
        String text = oText;
        String textKey = oText;
        Locale locale = ServiceManager.getLocale();
        // Example: text "Male" under locale zh_CN is cached as "Male_zh_CN"; with no locale the
        // key is the bare text.
        if (textKey != null && locale != null) {
            textKey = textKey + "_" + locale.toString();
        }
        // Translation and caching happen only with a non-empty resource name; otherwise the raw
        // text is returned.
        if (oText != null && i18nRes != null
                && !"".equals(i18nRes)) {
            text = (String) optListMap.get(textKey);
            if (text == null) {
                // A failed lookup falls back to the raw text, and that fallback is cached too, so
                // the lookup is not tried again for this text and locale.
                try {
                    text = AppframeLocaleFactory.getResource(i18nRes, oText);
                } catch (Throwable t) {
                    System.out.println("listdatasource.OptionList.Text i18n fault: " + t.getMessage());
                    text = oText;
                }
                optListMap.put(textKey, text);
            }
        }
        return text;
    }

    public void setOptListText(int aIndex, String aText) {
        isChange = true;
        objUIDataSrc.getDataSet().getOptionList(aIndex).setText(aText);
    }

    public String getOptListValue(int aIndex) {

        return objUIDataSrc.getDataSet().getOptionList(aIndex).getValue();
    }

    public void setOptListValue(int aIndex, String aValue) {
        isChange = true;
        objUIDataSrc.getDataSet().getOptionList(aIndex).setValue(aValue);
    }

    public String getOptListGroup(int aIndex) {

        return objUIDataSrc.getDataSet().getOptionList(aIndex).getGroup();
    }

    public void setOptListGroup(int aIndex, String aGroup) {
        isChange = true;
        objUIDataSrc.getDataSet().getOptionList(aIndex).setGroup(aGroup);
    }

    public String getI18nRes() {
        return objUIDataSrc.getDataSet().getI18nRes();
    }

    public void setI18nRes(String aValue) {
        objUIDataSrc.getDataSet().setI18nRes(aValue);
    }

    /**
     * Matches values exactly with equals. With duplicate values the first option in document order
     * wins, and null is returned when none matches.
     */
    public String getOriginalOptListText(String aValue) {
        for (int i = 0; i < objUIDataSrc.getDataSet().getOptionListCount(); i++) {
            if (objUIDataSrc.getDataSet().getOptionList(i).getValue().equals(
                    aValue))
                return objUIDataSrc.getDataSet().getOptionList(i).getText();
        }

        return null;
    }

    public String getOriginalOptListText(int aIndex) {

        return objUIDataSrc.getDataSet().getOptionList(aIndex).getText();
    }

    public int getParaCount() {
        return objUIDataSrc.getParameterCount();
    }

    public boolean addPara() {
        isChange = true;
        return objUIDataSrc.addParameter(new Parameter());
    }

    public void removePara(int aIndex) {
        isChange = true;
        objUIDataSrc.removeParameter(aIndex);
    }

    public void removeAllPara() {
        isChange = true;
        // Descending for the same index reason as removeAllTextAttr.
        for (int i = objUIDataSrc.getParameterCount() - 1; i >= 0; i--) {
            objUIDataSrc.removeParameter(i);
        }
    }

    public String getParaName(int aIndex) {

        return objUIDataSrc.getParameter(aIndex).getName();
    }

    public void setParaName(int aIndex, String aValue) {
        isChange = true;
        objUIDataSrc.getParameter(aIndex).setName(aValue);
    }

    public String getParaDataType(int aIndex) {

        return objUIDataSrc.getParameter(aIndex).getDataType();
    }

    public void setParaDataType(int aIndex, String aValue) {
        isChange = true;
        objUIDataSrc.getParameter(aIndex).setDataType(aValue);
    }

    public String getParaRemark(int aIndex) {

        return objUIDataSrc.getParameter(aIndex).getRemark();
    }

    public void setParaRemark(int aIndex, String aValue) {
        isChange = true;
        objUIDataSrc.getParameter(aIndex).setRemark(aValue);
    }

    public String getClassName() {
        return objUIDataSrc.getDataSet().getClassNameText();
    }

    public void setClassName(String className) {
        objUIDataSrc.getDataSet().setClassNameText(className);
    }

    public String getFunctionName() {
        return objUIDataSrc.getDataSet().getFunctionNameText();
    }

    public void setFunctionName(String functionName) {
        objUIDataSrc.getDataSet().setFunctionNameText(functionName);
    }

    public void removeClassFunctionName() {
        objUIDataSrc.getDataSet().setFunctionName(null);
        objUIDataSrc.getDataSet().setClassName(null);
    }

    /**
     * Argument types and values follow the declared parameter order. Each value is taken from
     * parameters by that parameter's name and converted to its declared data type: with parameters
     * a then b, the map entries for a and b become the first and second argument.
     */
    public Object executeFunction(HashMap parameters) throws Exception {
        try {
            int paraCount = this.getParaCount();
            Class[] paraClasses = new Class[paraCount];
            Object[] paraValues = new Object[paraCount];
            for (int i = 0; i < paraCount; i++) {
                paraClasses[i] = DataType.getJavaClass(this.getParaDataType(i));
                paraValues[i] = DataType.transfer(parameters
                        .get(this.getParaName(i)), this.getParaDataType(i));
            }
            // The class, the method and a new instance made with the no-argument constructor are
            // resolved only on the first call. Later calls reuse them, so changing the class or
            // function name afterwards has no effect on this instance.
            if (m_method == null) {
                String className = this.getClassName();
                String functionName = this.getFunctionName();

                if (className == null
                        || className.trim().equalsIgnoreCase(""))
                    throw new AII18NException("com.ai.appframe2.listdatasource.UIDataSourceFactory.null",
                            new String[]{this.getName(), "class name"});

                if (functionName == null
                        || functionName.trim().equalsIgnoreCase(""))
                    throw new AII18NException("com.ai.appframe2.listdatasource.UIDataSourceFactory.null",
                            new String[]{this.getName(), "function name"});

                Class tmpClass = Class.forName(className);
                // getMethod finds only a public method whose parameter types are exactly the
                // declared classes.
                m_method = tmpClass.getMethod(functionName, paraClasses);
                m_classInstance = tmpClass.newInstance();
            }
            return m_method.invoke(m_classInstance, paraValues);
        } catch (Exception ex) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.UIDataSourceImpl.call_fun_error",
                    new String[]{this.getClassName(), this.getFunctionName()}), ex);
            throw ex;
        }
    }

    /**
     * Builds arguments like executeFunction, but the call goes to a service object obtained from
     * ServiceFactory.
     */
    public Object executeService(HashMap parameters) throws Exception {
        try {
            int paraCount = this.getParaCount();
            Class[] paraClasses = new Class[paraCount];
            Object[] paraValues = new Object[paraCount];
            for (int i = 0; i < paraCount; i++) {
                // user-info parameters are filled from the current session, not from the request
                if (this.getParaDataType(i).endsWith("UserInfoInterface")) {
                    paraClasses[i] = UserInfoInterface.class;
                    paraValues[i] = SessionManager.getUser();
                } else {
                    paraClasses[i] = DataType
                            .getJavaClass(this.getParaDataType(i));
                    paraValues[i] = DataType.transfer(parameters
                            .get(this.getParaName(i)), this.getParaDataType(i));
                }
            }
            if (m_method == null) {
                String className = this.getClassName();
                String functionName = this.getFunctionName();

                if (className == null
                        || className.trim().equalsIgnoreCase(""))
                    throw new AII18NException("com.ai.appframe2.listdatasource.UIDataSourceFactory.null",
                            new String[]{this.getName(), "class name"});

                if (functionName == null
                        || functionName.trim().equalsIgnoreCase(""))
                    throw new AII18NException("com.ai.appframe2.listdatasource.UIDataSourceFactory.null",
                            new String[]{this.getName(), "function name"});

                // The method is looked up on the runtime class of the service object returned for
                // className.
                m_classInstance = ServiceFactory.getService(className);
                Class tmpClass = m_classInstance.getClass();
                m_method = tmpClass.getMethod(functionName, paraClasses);
            } else {
                // With the method already cached, the service object is still fetched on every
                // call, so each call goes to the current service for that class name.
                String className = this.getClassName();
                m_classInstance = ServiceFactory.getService(className);
            }
            return m_method.invoke(m_classInstance, paraValues);
        } catch (Exception ex) {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.UIDataSourceImpl.call_service_error",
                    new String[]{this.getClassName(), this.getFunctionName()}), ex);
            throw ex;
        }
    }

    /**
     * Serializes the whole tree as UTF-8 XML indented by two spaces and overwrites m_fileName. On
     * any failure it prints the stack trace and returns false; isChange is left as it was.
     */
    public boolean save() {
        File DataSrcFile = new File(m_fileName);

        if (DataSrcFile != null) {
            try {
                Outputter outP = new Outputter("  ", "UTF-8");
                StringWriter writer = new StringWriter();
                objUIDataSrc.marshal(writer, outP);
                FileUtils.writeFile(m_fileName, writer.getBuffer().toString().getBytes("UTF-8"));
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Always returns false; nothing is deleted.
     */
    public boolean remove() {
        return false;
    }

    /**
     * Returns the name text, the same value as getName.
     */
    public String toString() {
        return objUIDataSrc.getNameText();
    }
}

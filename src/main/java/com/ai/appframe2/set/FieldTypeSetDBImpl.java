/*
 * Reads a field-type set definition from XML, taken from a stream, a classpath ".set" resource or
 * a file located by ResourceLoader, into a ROOTINFO tree. It then turns the tree's field list and
 * operator list into FieldTypeDB and OperatorDB arrays and keeps child-set entries in a Hashtable.
 * Callers edit fields, operators, child sets and header values through the setters, and every
 * array edit builds and stores a new array. saveToFile turns the arrays back into XML nodes, puts
 * them into the kept rootInfo tree and writes it as UTF-8 to m_fileName. fieldTypeSet must be
 * assigned before either XML-to-array conversion runs, because both read the set's BO name from
 * it.
 */
package com.ai.appframe2.set;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.Util;
import com.ai.appframe2.set.FieldTypeSetXml.ActBO;
import com.ai.appframe2.set.FieldTypeSetXml.Child;
import com.ai.appframe2.set.FieldTypeSetXml.ChildFieldTypeSet;
import com.ai.appframe2.set.FieldTypeSetXml.ChildListDataSource;
import com.ai.appframe2.set.FieldTypeSetXml.DataType;
import com.ai.appframe2.set.FieldTypeSetXml.DefaultValue;
import com.ai.appframe2.set.FieldTypeSetXml.Field;
import com.ai.appframe2.set.FieldTypeSetXml.FieldList;
import com.ai.appframe2.set.FieldTypeSetXml.FieldTypeSet;
import com.ai.appframe2.set.FieldTypeSetXml.IDDataType;
import com.ai.appframe2.set.FieldTypeSetXml.ListDataSource;
import com.ai.appframe2.set.FieldTypeSetXml.ListParameter;
import com.ai.appframe2.set.FieldTypeSetXml.Op;
import com.ai.appframe2.set.FieldTypeSetXml.OpList;
import com.ai.appframe2.set.FieldTypeSetXml.OpParameter;
import com.ai.appframe2.set.FieldTypeSetXml.ROOTINFO;
import com.ai.appframe2.set.TypeCollection.TypeCollection;
import com.ai.appframe2.util.FileUtils;
import com.ai.appframe2.util.ResourceLoader;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.borland.xml.toolkit.Outputter;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * In-memory model of one field-type set. The loading methods fill the arrays and header strings,
 * and saveToFile writes them back into rootInfo, so edits made between the two calls are what end
 * up on disk.
 */
public class FieldTypeSetDBImpl implements FieldTypeSetDB
{
    private static transient Log log = LogFactory.getLog(FieldTypeSetDBImpl.class);
    /**
     * Fields of the set, sorted by display sequence when converted from XML. It is null when the
     * XML has no field list or when a load reset it. Add, remove and set operations replace the
     * whole array instead of changing slots in place.
     */
    private FieldTypeDB[] fieldArray = null;
    /**
     * Operators of the set, in XML order. It is null when the XML has no operator list or when a
     * load reset it, and it is replaced as a whole by every change.
     */
    private OperatorDB[] operatorList = null;
    /**
     * The XML FieldTypeSet node. convertXmlObjToFieldArray reads its i18n resource, BO name and
     * act BO name, and convertXmlObjToOpArray reads its BO name, so it must be assigned before
     * either runs.
     */
    private FieldTypeSet fieldTypeSet = null;
    /**
     * Root of the parsed or newly built XML tree. saveToFile overwrites only the FieldTypeSet
     * values it sets and marshals the rest of this tree as it was loaded, so it must be non-null
     * before saving; every constructor path assigns it.
     */
    private ROOTINFO rootInfo = null;
    /**
     * Target path for saveToFile. The stream constructor sets it to the localized no-file text, so
     * a stream-loaded set should get a real path through setm_fileName before it is saved.
     */
    private String m_fileName = "";
    /**
     * Package part of the set name, the text before its last dot. It is derived from the name
     * passed to the loader rather than read from the XML, but saveToFile writes it into the XML
     * package attribute.
     */
    private String packageName = "";
    private String boName = "";

    /**
     * Set name as read or assigned. It may contain dots, and getName returns only the text after
     * the last one.
     */
    private String name = "";

    private String mainField = "";

    private String title = "";

    /**
     * i18n resource name. convertXmlObjToFieldArray passes the set's value to each FieldTypeDBImpl
     * it builds.
     */
    private String i18nRes = null;

    /**
     * Set-level act BO name. During conversion it becomes the act BO name for any field whose XML
     * carries a single ActBOAttrName attribute.
     */
    private String actBOName = "";

    /**
     * Distinct act BO names gathered from all fields at load time. It stays null when no field has
     * any, and getActBOCount then returns 0.
     */
    private String[] actBONames = null;

    /**
     * Maps a child set name to a two-element ArrayList holding the condition text at index 0 and
     * the extend flag text at index 1. getChildSetCondition, getIsChildExtend and saveToFile all
     * depend on that layout.
     */
    Hashtable childFieldSet = new Hashtable();

    /**
     * Localized placeholder kept in m_fileName for sets built from a stream, where no file path
     * exists.
     */
    private String m_noFileName = AppframeLocaleFactory.getResource("com.ai.appframe2.set.FieldTypeSetDBImpl.no_file");

    /**
     * Chooses how loadFormInputStream parses. When true the raw stream goes to ROOTINFO.unmarshal;
     * when false it is wrapped in a reader using CharsetFactory's default charset.
     */
    private static boolean READ_SET_BY_INPUTSTREAM = false;
    /**
     * Runs once per class load. Only the config value "true", in any letter case, turns raw-stream
     * parsing on; a blank value, any other text or a failure while reading the config leaves it
     * false, and a failure is also logged.
     */
    static
    {
        try
        {
            String strReadSetByInputStream = AIConfigManager.getConfigItem("READ_SET_BY_INPUTSTREAM");
            if (!StringUtils.isBlank(strReadSetByInputStream)
                            && strReadSetByInputStream.equalsIgnoreCase("true"))
            {
                READ_SET_BY_INPUTSTREAM = true;
            }
        }
        catch (Throwable ex)
        {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.set.FieldTypeSetDBImpl.get_read_set_error"), ex);
            READ_SET_BY_INPUTSTREAM = false;
        }
    }


    /**
     * Builds a set from a stream already opened by the caller. m_fileName is set before loading so
     * that it never stays empty, and any parse or conversion failure comes back as an AIException.
     */
    public FieldTypeSetDBImpl(String aSetName, InputStream in) throws AIException
    {
        m_fileName = m_noFileName;
        loadFormInputStream(aSetName, in);
    }

    /**
     * With isRuntime false, loads through loadFormFile, which resolves a file path and tolerates a
     * missing or unreadable file. With isRuntime true, the dotted set name becomes a classpath
     * resource path, for example "a.b.Order" becomes "a/b/Order.set", and a missing resource
     * throws.
     */
    public FieldTypeSetDBImpl(String aSetName, String aBOName, boolean isRuntime) throws AIException
    {
        if (!isRuntime) loadFormFile(aSetName, aBOName);
        else
        {
            String tmpName = aSetName.replace('.', '/') + ".set";
            URL url = Thread.currentThread().getContextClassLoader().getResource(tmpName);
            // Fails before any state is set, so no partly loaded object is returned for a missing
            // runtime resource.
            if (url == null) throw new AIException(AppframeLocaleFactory.getResource("com.ai.appframe2.set.FieldTypeSetDBImpl.no_set", new String[] { tmpName }));

            log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.set.FieldTypeSetDBImpl.load_info", new String[] { tmpName,
                            url.getFile() }));

            // m_fileName gets the URL's file part, which is the path saveToFile later writes to.
            // The resource is looked up again to open the stream that is parsed.
            m_fileName = Thread.currentThread().getContextClassLoader().getResource(tmpName).getFile();
            loadFormInputStream(aSetName, Thread.currentThread().getContextClassLoader().getResourceAsStream(tmpName));
        }
        if (log.isDebugEnabled())
        {
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.set.FieldTypeSetDBImpl.set_debug", new String[] { aSetName,
                            m_fileName }));
        }
    }

    /**
     * Parses the stream, checks that a FieldTypeSet node exists, converts fields and operators,
     * fills the child-set map and then copies the header values. fieldTypeSet is assigned before
     * the conversions because they read it, and getActBONames runs after fieldArray is filled
     * because it scans the fields. childFieldSet is not cleared first, so same-named entries are
     * overwritten and any others stay.
     */
    public boolean loadFormInputStream(String aSetName, InputStream in) throws AIException
    {
        if (READ_SET_BY_INPUTSTREAM)
        {
            rootInfo = ROOTINFO.unmarshal(in);
        }
        else
        {
            try
            {
                // Any parse exception is wrapped in an AIException that keeps the original as its
                // cause.
                rootInfo = ROOTINFO.unmarshal(new InputStreamReader(in, CharsetFactory.getDefaultCharset()));
            }
            catch (Exception ex)
            {
                throw new AIException(ex.getMessage(), ex);
            }
        }
        // A null tree or a tree without a FieldTypeSet node is logged and rejected, so the code
        // below can rely on fieldTypeSet being non-null.
        if (rootInfo == null || rootInfo.getFieldTypeSet() == null)
        {
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.set.FieldTypeSetDBImpl.load_error",
                            new String[] { aSetName });
            FieldTypeSetDBImpl.log.error(msg);
            throw new AIException(msg);
        }

        fieldTypeSet = rootInfo.getFieldTypeSet();
        try
        {
            // A failure in either conversion is rethrown as AIException. If the field conversion
            // fails, operatorList is not converted.
            fieldArray = convertXmlObjToFieldArray(fieldTypeSet.getFieldList());
            operatorList = convertXmlObjToOpArray(fieldTypeSet.getOpList());
        }
        catch (Exception e)
        {
            throw new AIException(e.getMessage(), e);
        }
        // Each Child element becomes a map entry of [condition, extend flag]. A missing or empty
        // extend text is stored as "false". For example, a child "Sub" with condition "A=1" and no
        // extend text gives "Sub" mapped to ["A=1", "false"], and a later child with the same name
        // replaces the earlier one.
        ChildFieldTypeSet tmpChildSet = fieldTypeSet.getChildFieldTypeSet();
        if (tmpChildSet != null)
        {
            for (int i = 0; i < tmpChildSet.getChildCount(); i++)
            {
                ArrayList childContent = new ArrayList();
                childContent.add(tmpChildSet.getChild(i).getChildConditionText());
                if (tmpChildSet.getChild(i).getIsExtendText() == null || tmpChildSet.getChild(i).getIsExtendText().equals(""))
                {
                    childContent.add("false");
                }
                else
                {
                    childContent.add(tmpChildSet.getChild(i).getIsExtendText());
                }
                childFieldSet.put(tmpChildSet.getChild(i).getChildNameText(), childContent);
            }
        }
        name = fieldTypeSet.getName();
        mainField = fieldTypeSet.getMainField();
        title = fieldTypeSet.getTitle();
        i18nRes = fieldTypeSet.getI18nRes();
        String strPackage = "";
        // The package comes from the set name rather than the XML. "a.b.OrderSet" gives "a.b",
        // while a name with no dot, or whose only dot is its first character, gives "".
        int iIndex = aSetName.lastIndexOf(".");
        if (iIndex > 0)
        {
            strPackage = aSetName.substring(0, iIndex);
        }
        packageName = strPackage;
        // actBONames is assigned only when at least one act BO name exists. Otherwise it keeps its
        // earlier value, which is null on a new object.
        List tmpList = this.getActBONames();
        if (tmpList != null && tmpList.size() > 0)
        {
            this.actBONames = ((String[]) tmpList.toArray(new String[0]));
        }
        boName = fieldTypeSet.getBOName();

        actBOName = fieldTypeSet.getActBOName();
        return true;
    }

    /**
     * Loads from a file found by ResourceLoader in one of two modes and returns false only when a
     * named set's file cannot be parsed into a tree. Both modes keep an existing or empty rootInfo
     * so that saveToFile always has a tree to write into.
     */
    public boolean loadFormFile(String aSetName, String aBOName)
    {
        // Taken when aSetName is the empty-string literal. In that case the file is located by the
        // BO name, and the header values are derived from aBOName whatever the file holds.
        if (aSetName == "")
        {
            ResourceLoader rsLoader = new ResourceLoader("", "set");
            m_fileName = rsLoader.getAbsolutePath(aBOName, false);
            Reader reader = null;
            try
            {
                // A read failure is logged and leaves reader null. A null byte array also leaves
                // it null, so the code below starts from an empty tree.
                byte[] bytes = FileUtils.readFile(m_fileName);
                if (bytes != null)
                {
                    // Bytes that form valid UTF-8 are decoded as UTF-8. Any other bytes are
                    // decoded with the platform default charset.
                    if ((Util.isValidUtf8(bytes, bytes.length)))
                    {
                        reader = new StringReader(new String(bytes, "UTF-8"));
                    }
                    else
                    {
                        reader = new StringReader(new String(bytes));
                    }
                }
            }
            catch (Exception e)
            {
                log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.set.FieldTypeSetDBImpl.get_set_error", new String[] { aBOName }), e);
            }
            if (reader != null)
            {
                rootInfo = ROOTINFO.unmarshal(reader);
            }
            // With no readable file, a fresh ROOTINFO holding an empty FieldTypeSet is created so
            // that a later save has a node to fill.
            if (rootInfo == null)
            {
                rootInfo = new ROOTINFO();
                fieldTypeSet = new FieldTypeSet();
                rootInfo.setFieldTypeSet(fieldTypeSet);
            }

            String strSingleBOName = "";
            String strBOPackage = "";
            // Splits the BO name at its last dot. "a.b.Order" gives package "a.b", name "Order"
            // and title "Order_Title". With no dot, lastIndexOf returns -1, so the whole string
            // becomes the name, and an empty BO name gives name "" and title "_Title".
            if (!aBOName.equals(""))
            {
                int iIndex = aBOName.lastIndexOf(".");
                if (iIndex > 0)
                {
                    strBOPackage = aBOName.substring(0, iIndex);

                }
                strSingleBOName = aBOName.substring(iIndex + 1, aBOName.length());
            }
            name = strSingleBOName;
            title = strSingleBOName + "_Title";
            packageName = strBOPackage;
            boName = aBOName;
            actBOName = "";
            return true;
        }

        // Named-set mode: the path comes from the set name and the parsed tree supplies fields,
        // operators and header values.
        ResourceLoader rsLoader = new ResourceLoader("", "set");
        m_fileName = rsLoader.getAbsolutePath(aSetName, false);
        Reader reader = null;

        try
        {
            // A read failure is logged and leaves reader null before it is unmarshalled.
            byte[] bytes = FileUtils.readFile(m_fileName);
            if ((Util.isValidUtf8(bytes, bytes.length)))
            {
                reader = new StringReader(new String(bytes, "UTF-8"));

            }
            else
            {
                reader = new StringReader(new String(bytes));

            }
        }
        catch (Exception e)
        {
            log.error("Get set " + aSetName + " error : " + e.getMessage());
        }

        rootInfo = ROOTINFO.unmarshal(reader);
        // An unparseable file resets the set to an empty one derived from aSetName and returns
        // false. "a.b.OrderSet" gives name "OrderSet", title "OrderSet_Title" and package "a.b",
        // and boName comes from the argument.
        if (rootInfo == null)
        {
            rootInfo = new ROOTINFO();
            fieldTypeSet = new FieldTypeSet();
            rootInfo.setFieldTypeSet(fieldTypeSet);
            String strPackage = "";
            int iIndex = aSetName.lastIndexOf(".");
            if (iIndex > 0)
            {
                strPackage = aSetName.substring(0, iIndex);
            }
            // For a name without a dot, lastIndexOf gives -1 and the start index 0, so the whole
            // name is kept.
            String strSingleSetName = aSetName.substring(aSetName.lastIndexOf(".") + 1, aSetName.length());
            name = strSingleSetName;
            boName = aBOName;
            title = strSingleSetName + "_Title";
            packageName = strPackage;
            this.fieldArray = null;
            this.operatorList = null;
            mainField = "";
            actBOName = "";
            this.i18nRes = null;
            return false;
        }

        // Follows the same steps as loadFormInputStream, except that conversion errors are only
        // printed. A failed field conversion therefore leaves fieldArray and operatorList as they
        // were before this call.
        fieldTypeSet = rootInfo.getFieldTypeSet();
        if (fieldTypeSet != null)
        {
            try
            {
                fieldArray = convertXmlObjToFieldArray(fieldTypeSet.getFieldList());
                operatorList = convertXmlObjToOpArray(fieldTypeSet.getOpList());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            ChildFieldTypeSet tmpChildSet = fieldTypeSet.getChildFieldTypeSet();
            if (tmpChildSet != null)
            {
                for (int i = 0; i < tmpChildSet.getChildCount(); i++)
                {
                    ArrayList childContent = new ArrayList();
                    childContent.add(tmpChildSet.getChild(i).getChildConditionText());
                    if (tmpChildSet.getChild(i).getIsExtendText() == null || tmpChildSet.getChild(i).getIsExtendText().equals(""))
                    {
                        childContent.add("false");
                    }
                    else
                    {
                        childContent.add(tmpChildSet.getChild(i).getIsExtendText());
                    }
                    childFieldSet.put(tmpChildSet.getChild(i).getChildNameText(), childContent);
                }
            }
            name = fieldTypeSet.getName();
            mainField = fieldTypeSet.getMainField();
            title = fieldTypeSet.getTitle();
            i18nRes = fieldTypeSet.getI18nRes();
            String strPackage = "";
            int iIndex = aSetName.lastIndexOf(".");
            if (iIndex > 0)
            {
                strPackage = aSetName.substring(0, iIndex);
            }
            packageName = strPackage;

            List tmpList = this.getActBONames();
            if (tmpList != null && tmpList.size() > 0)
            {
                this.actBONames = ((String[]) tmpList.toArray(new String[0]));
            }
            boName = fieldTypeSet.getBOName();

            actBOName = fieldTypeSet.getActBOName();
        }
        else
        {
            String strPackage = "";
            int iIndex = aSetName.lastIndexOf(".");
            if (iIndex > 0)
            {
                strPackage = aSetName.substring(0, iIndex);
            }
            String strSingleSetName = aSetName.substring(aSetName.lastIndexOf(".") + 1, aSetName.length());
            name = strSingleSetName;
            boName = aBOName;
            title = strSingleSetName + "_Title";
            packageName = strPackage;
            this.fieldArray = null;
            this.operatorList = null;
            mainField = "";
            actBOName = "";
            this.i18nRes = null;
        }
        return true;
    }

    /**
     * Appends a field unless one with the same name already exists, ignoring letter case. Adding
     * "name" when "NAME" is present returns false and changes nothing. A null array is treated as
     * empty.
     */
    public boolean addField(FieldTypeDB aField)
    {
        ArrayList tmpList = null;

        if (this.fieldArray != null)
        {
            tmpList = new ArrayList(Arrays.asList(this.fieldArray));
        }
        else
        {
            tmpList = new ArrayList();
        }
        boolean aFlag = true;
        if (this.fieldArray != null)
        {
            for (int i = 0; i < this.fieldArray.length; i++)
            {
                if (this.fieldArray[i].getName().equalsIgnoreCase(aField.getName()))
                {
                    aFlag = false;
                    break;
                }
            }
        }
        if (aFlag)
        {
            tmpList.add(aField);
            this.fieldArray = ((FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]));
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Removes the first element that equals aField under the element's equals method. It returns
     * true even when nothing matched, and false only for a null or empty array or an exception.
     */
    public boolean removeField(FieldTypeDB aField)
    {
        if ((this.fieldArray == null) || (this.fieldArray.length == 0))
        {
            return false;
        }
        try
        {
            ArrayList tmpList = new ArrayList(Arrays.asList(this.fieldArray));
            tmpList.remove(aField);
            this.fieldArray = ((FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Removes the first field whose name matches, ignoring letter case. The copied list has the
     * same order as the array, so index i points at the same field in both. It returns true even
     * when no name matched.
     */
    public boolean removeField(String aFieldName)
    {
        if ((this.fieldArray == null) || (this.fieldArray.length == 0))
        {
            return false;
        }
        try
        {
            ArrayList tmpList = new ArrayList(Arrays.asList(this.fieldArray));
            for (int i = 0; i < this.fieldArray.length; i++)
            {
                if (this.fieldArray[i].getName().equalsIgnoreCase(aFieldName))
                {
                    tmpList.remove(i);
                    break;
                }
            }
            this.fieldArray = ((FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * An index outside the array makes the list removal throw inside the try, so the method
     * returns false and the array is left as it was.
     */
    public boolean removeField(int aIndex)
    {
        try
        {
            if ((this.fieldArray == null) || (this.fieldArray.length == 0))
            {
                return false;
            }
            ArrayList tmpList = new ArrayList(Arrays.asList(this.fieldArray));
            tmpList.remove(aIndex);
            this.fieldArray = ((FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Leaves a zero-length array rather than null, so getFieldList returns an empty array
     * afterwards. It returns false when the array was already null or empty.
     */
    public boolean removeFieldList()
    {
        try
        {
            if ((this.fieldArray == null) || (this.fieldArray.length == 0))
            {
                return false;
            }
            ArrayList tmpList = new ArrayList(Arrays.asList(this.fieldArray));
            tmpList.clear();
            this.fieldArray = ((FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Unlike removeField(int), this has no try, so an out-of-range index throws
     * IndexOutOfBoundsException to the caller. A null or empty array returns false.
     */
    public boolean setField(int aIndex, FieldTypeDB aField)
    {
        if ((this.fieldArray == null) || (this.fieldArray.length == 0))
        {
            return false;
        }
        ArrayList tmpList = new ArrayList(Arrays.asList(this.fieldArray));
        tmpList.set(aIndex, aField);
        this.fieldArray = ((FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]));
        return true;
    }

    /**
     * Finds the slot to replace by aOldFieldName, or by the new field's own name when
     * aOldFieldName is empty, ignoring letter case, and stores aField there. For example, an old
     * name "CODE" and a field named "ID" put the ID field in CODE's slot. With no match and
     * isCreate true it falls back to addField, which rejects duplicate names; the replacement path
     * does not check whether the new name is already used elsewhere.
     */
    public boolean setField(FieldTypeDB aField, boolean isCreate, String aOldFieldName)
    {
        if ((this.fieldArray == null) || (this.fieldArray.length == 0))
        {
            if (isCreate)
            {
                return addField(aField);
            }
            return false;
        }
        int tmpIndex = -1;
        String strOldName = "";
        for (int i = 0; i < this.fieldArray.length; i++)
        {
            if (aOldFieldName.equals(""))
            {
                strOldName = aField.getName();
            }
            else
            {
                strOldName = aOldFieldName;
            }
            if (this.fieldArray[i].getName().equalsIgnoreCase(strOldName))
            {
                System.out.println("this.fieldArray[i].getName()=" + this.fieldArray[i].getName() + "and aField.getName():" + aField.getName());
                tmpIndex = i;
                break;
            }
        }

        if (tmpIndex >= 0)
        {

            try
            {
                ArrayList tmpList = new ArrayList(Arrays.asList(this.fieldArray));

                tmpList.set(tmpIndex, aField);
                this.fieldArray = ((FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]));
                return true;
            }
            catch (Exception e)
            {
                return false;
            }

        }
        if (isCreate)
        {
            return addField(aField);
        }
        return false;
    }

    /**
     * Stores the caller's array as the field list, without sorting or checking names. Null is
     * accepted and makes the set empty.
     */
    public boolean setFieldList(FieldTypeDB[] aFL)
    {
        this.fieldArray = aFL;
        return true;
    }

    /**
     * Appends an operator unless one with the same name already exists, ignoring letter case. A
     * null array is treated as empty.
     */
    public boolean addOperator(OperatorDB aOperator)
    {
        ArrayList tmpList = null;

        if (this.operatorList != null)
        {
            tmpList = new ArrayList(Arrays.asList(this.operatorList));
        }
        else
        {
            tmpList = new ArrayList();
        }

        boolean aFlag = true;
        if (this.operatorList != null)
        {
            for (int i = 0; i < this.operatorList.length; i++)
            {
                if (this.operatorList[i].getName().equalsIgnoreCase(aOperator.getName()))
                {
                    aFlag = false;
                    break;
                }
            }
        }
        if (aFlag)
        {
            tmpList.add(aOperator);
            this.operatorList = ((OperatorDB[]) tmpList.toArray(new OperatorDB[0]));
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Removes the first operator equal to aOp under its equals method. It returns true even when
     * nothing matched.
     */
    public boolean removeOperator(OperatorDB aOp)
    {
        if ((this.operatorList == null) || (this.operatorList.length == 0))
        {
            return false;
        }
        try
        {
            ArrayList tmpList = new ArrayList(Arrays.asList(this.operatorList));
            tmpList.remove(aOp);
            this.operatorList = ((OperatorDB[]) tmpList.toArray(new OperatorDB[0]));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Removes the first operator whose name matches, ignoring letter case, and returns true even
     * when no name matched.
     */
    public boolean removeOperator(String aOpName)
    {
        if ((this.operatorList == null) || (this.operatorList.length == 0))
        {
            return false;
        }
        ArrayList tmpList = new ArrayList(Arrays.asList(this.operatorList));
        for (int i = 0; i < this.operatorList.length; i++)
        {
            if (this.operatorList[i].getName().equalsIgnoreCase(aOpName))
            {
                tmpList.remove(i);
                break;
            }
        }
        this.operatorList = ((OperatorDB[]) tmpList.toArray(new OperatorDB[0]));
        return true;
    }

    /**
     * An out-of-range index throws inside the try and gives false, with the array unchanged.
     */
    public boolean removeOperator(int aIndex)
    {
        try
        {
            if ((this.operatorList == null) || (this.operatorList.length == 0))
            {
                return false;
            }
            ArrayList tmpList = new ArrayList(Arrays.asList(this.operatorList));
            tmpList.remove(aIndex);
            this.operatorList = ((OperatorDB[]) tmpList.toArray(new OperatorDB[0]));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Leaves a zero-length array rather than null. It returns false when the array was already
     * null or empty.
     */
    public boolean removeOperatorList()
    {
        try
        {
            if ((this.operatorList == null) || (this.operatorList.length == 0))
            {
                return false;
            }
            ArrayList tmpList = new ArrayList(Arrays.asList(this.operatorList));
            tmpList.clear();
            this.operatorList = ((OperatorDB[]) tmpList.toArray(new OperatorDB[0]));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Stores the caller's array as is; null is accepted.
     */
    public boolean setOperatorList(OperatorDB[] aOPL)
    {
        this.operatorList = aOPL;
        return true;
    }

    /**
     * Matches by aOP's own name, ignoring letter case, so it replaces an operator of the same name
     * but cannot rename one. Without a match it adds the operator only when isCreate is true.
     */
    public boolean setOperator(OperatorDB aOP, boolean isCreate)
    {
        if ((this.operatorList == null) || (this.operatorList.length == 0))
        {
            if (isCreate)
            {
                return addOperator(aOP);
            }
            return false;
        }
        int tmpIndex = -1;
        for (int i = 0; i < this.operatorList.length; i++)
        {
            if (this.operatorList[i].getName().equalsIgnoreCase(aOP.getName()))
            {
                tmpIndex = i;
                break;
            }
        }
        if (tmpIndex >= 0)
        {
            ArrayList tmpList = new ArrayList(Arrays.asList(this.operatorList));
            tmpList.set(tmpIndex, aOP);
            this.operatorList = ((OperatorDB[]) tmpList.toArray(new OperatorDB[0]));
            return true;
        }
        if (isCreate)
        {
            return addOperator(aOP);
        }
        return false;
    }

    /**
     * An out-of-range index throws inside the try and gives false.
     */
    public boolean setOperator(int aIndex, OperatorDB aOP)
    {
        try
        {
            if ((this.operatorList == null) || (this.operatorList.length == 0))
            {
                return false;
            }
            ArrayList tmpList = new ArrayList(Arrays.asList(this.operatorList));
            tmpList.set(aIndex, aOP);
            this.operatorList = ((OperatorDB[]) tmpList.toArray(new OperatorDB[0]));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Builds XML nodes from the current arrays and child map, writes them and the header values
     * into rootInfo's FieldTypeSet, creates the parent directory, then marshals the tree with a
     * two-space indent and writes it as UTF-8. It returns false after printing the stack trace if
     * any step in the write phase throws. A null or empty array becomes a null list, so that
     * element is dropped from the output.
     */
    public boolean saveToFile()
    {

        System.out.println("Start marshal File");
        FieldList tmpList = convertFieldArrayToXmlObj(this.fieldArray);
        OpList tmpOp = convertOpArrayToXmlObj(this.operatorList);

        ChildFieldTypeSet tmpChildSet = new ChildFieldTypeSet();
        System.out.println("this.childFieldSet.length=" + this.childFieldSet.size());
        Object tmpObj = null;
        // Child elements are written in Hashtable key order, which may differ from the order in
        // which they were loaded.
        Enumeration tmpObj1 = this.childFieldSet.keys();
        while (tmpObj1.hasMoreElements())
        {
            tmpObj = tmpObj1.nextElement();
            if (tmpObj != null)
            {
                Child tmpChild = new Child();
                tmpChild.setChildNameText(tmpObj.toString());
                System.out.println("ChildName(1).toString():" + tmpObj.toString());
                if ((this.childFieldSet.get(tmpObj.toString()) != null) && (this.childFieldSet.get(tmpObj.toString()) != null))
                {
                    // Index 0 of the stored list is the condition and index 1 is the extend flag,
                    // matching the layout built at load time and by addChildFieldSet.
                    tmpChild.setChildConditionText(((ArrayList) this.childFieldSet.get(tmpObj.toString())).get(0).toString());
                    tmpChild.setIsExtendText(((ArrayList) this.childFieldSet.get(tmpObj.toString())).get(1).toString());
                }
                tmpChildSet.addChild(tmpChild);
            }
        }
        // A tree loaded without a FieldTypeSet node gets a new one here, so the setters below have
        // a target.
        if (rootInfo.getFieldTypeSet() == null)
        {
            rootInfo.setFieldTypeSet(new FieldTypeSet());
        }
        rootInfo.getFieldTypeSet().setChildFieldTypeSet(tmpChildSet);

        rootInfo.getFieldTypeSet().setFieldList(tmpList);
        rootInfo.getFieldTypeSet().setOpList(tmpOp);

        rootInfo.getFieldTypeSet().setName(this.name);
        rootInfo.getFieldTypeSet().setMainField(this.mainField);
        rootInfo.getFieldTypeSet().setTitle(this.title);
        rootInfo.getFieldTypeSet().setActBOName(this.actBOName);
        rootInfo.getFieldTypeSet().setI18nRes(this.i18nRes);
        System.out.println("fun()->this.savetoFile()***********************this.boName=" + this.boName);
        rootInfo.getFieldTypeSet().setBOName(this.boName);
        rootInfo.getFieldTypeSet().setPackage(this.packageName);

        try
        {
            Outputter outP = new Outputter("  ", "UTF-8");
            System.out.println("this.m_fileName=" + this.m_fileName);

            // The parent directory is created only when the path contains the platform separator.
            // A bare file name is written relative to the working directory.
            if (this.m_fileName.lastIndexOf(File.separator) != -1)
            {
                String tmpPath = this.m_fileName.substring(0, this.m_fileName.lastIndexOf(File.separator));
                System.out.println("tmpPath=" + tmpPath);

                File tmpFile = new File(tmpPath);
                if (!tmpFile.isDirectory())
                {
                    tmpFile.mkdirs();
                }
            }
            System.out.println("End Create Directory");

            // Marshalling goes to a string first so that the file is written in one call with
            // explicit UTF-8 bytes, matching the UTF-8 encoding given to the Outputter.
            StringWriter writer = new StringWriter();
            rootInfo.marshal(writer, outP);
            FileUtils.writeFile(this.m_fileName, writer.getBuffer().toString().getBytes("UTF-8"));
            System.out.println("End marshal File");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean saveToDB()
    {
        return true;
    }

    /**
     * Turns each FieldTypeDB into a Field element in array order and returns null for a null or
     * empty array. IsNull, IsPk and IsEnabled are written as "Y" or "N", and the three visibility
     * flags as "true" or "false" text, which are the forms the reader expects.
     */
    public FieldList convertFieldArrayToXmlObj(FieldTypeDB[] aFieldArray)
    {
        if ((aFieldArray == null) || (aFieldArray.length == 0))
        {
            return null;
        }

        FieldList tmpList = new FieldList();
        for (int i = 0; i < aFieldArray.length; i++)
        {
            Field tmpField = new Field();
            tmpField.setBOAttrNameText(aFieldArray[i].getBOAttrName());
            tmpField.setBODisplayAttrNameText(aFieldArray[i].getBODisplayAttrName());
            tmpField.setNameText(aFieldArray[i].getName());

            tmpField.setLinkOpName(aFieldArray[i].getLinkOpName());
            tmpField.setIDText(aFieldArray[i].getId());
            // Writes one ActBO element for each act BO of the field, taking the attribute by
            // looking up that BO's name on the field.
            for (int m = 0; m < aFieldArray[i].getActBOCount(); m++)
            {
                ActBO tmpAct = new ActBO();
                String strActBOName = aFieldArray[i].getActBOName(m);
                tmpAct.setName(strActBOName);
                tmpAct.setAttr(aFieldArray[i].getActBOAttrName(strActBOName));
                tmpField.addActBO(tmpAct);
            }


            // The display sequence is written as a decimal string, which convertXmlObjToFieldArray
            // parses back and clamps.
            tmpField.setDisplaySeq(Integer.toString(aFieldArray[i].getDisplaySeq()));

            tmpField.setFormVisible("" + aFieldArray[i].isFormVisible());
            tmpField.setGridVisible("" + aFieldArray[i].isGridVisible());
            tmpField.setNewFormVisible("" + aFieldArray[i].isNewFormVisible());
            tmpField.setAuthorityText(aFieldArray[i].getAuthority());
            if (aFieldArray[i].getIsNull())
                tmpField.setIsNullText("Y");
            else
                tmpField.setIsNullText("N");

            if (aFieldArray[i].getIsPk())
                tmpField.setIsPkText("Y");
            else
                tmpField.setIsPkText("N");
            if (aFieldArray[i].getIsEnabled())
                tmpField.setIsEnabled("Y");
            else
                tmpField.setIsEnabled("N");

            // The list data source keeps its type, null option and dynamic flag, and its
            // parameters are written as ListParameter elements in index order.
            if (aFieldArray[i].getListDataSource() != null)
            {
                ListDataSource tmpLS = new ListDataSource();
                tmpLS.setLSName(aFieldArray[i].getListDataSource().getName());
                tmpLS.setAttrName(aFieldArray[i].getListDataSource().getDisAttrName());
                tmpLS.setType("" + aFieldArray[i].getListDataSource().getType());
                tmpLS.setHasNull("" + aFieldArray[i].getListDataSource().hasNull());
                tmpLS.setNullID(aFieldArray[i].getListDataSource().getNullID());
                if (aFieldArray[i].getListDataSource().getIsDynamic())
                    tmpLS.setIsDynamic("Y");
                else
                    tmpLS.setIsDynamic("N");
                System.out.println("aFieldArray[i].getListDataParaCoutn=" + aFieldArray[i].getListDataSource().getParaCount());
                for (int j = 0; j < aFieldArray[i].getListDataSource().getParaCount(); j++)
                {
                    System.out.println("aFieldArray[i].getListDataParaType(j)=" + aFieldArray[i].getListDataSource().getParaType(j));

                    ListParameter tmpLsp = new ListParameter();
                    tmpLsp.setLSPName(aFieldArray[i].getListDataSource().getParaName(j));
                    tmpLsp.setLSPType(aFieldArray[i].getListDataSource().getParaType(j));
                    tmpLsp.setLSPValue(aFieldArray[i].getListDataSource().getParaValue(j));
                    tmpLsp.setLSPRemark(aFieldArray[i].getListDataSource().getParaRemark(j));
                    tmpLS.addListParameter(tmpLsp);
                }
                tmpField.setListDataSource(tmpLS);
            }

            // The child list source keeps only its name, display attribute, dynamic flag and
            // parameters. No type, null option or null ID is written for it.
            if (aFieldArray[i].getChildListSource() != null)
            {
                ChildListDataSource tmpChildLS = new ChildListDataSource();
                tmpChildLS.setLSName(aFieldArray[i].getChildListSource().getName());
                tmpChildLS.setAttrName(aFieldArray[i].getChildListSource().getDisAttrName());
                if (aFieldArray[i].getChildListSource().getIsDynamic())
                    tmpChildLS.setIsDynamic("Y");
                else
                    tmpChildLS.setIsDynamic("N");
                System.out.println("aFieldArray[i].getListDataParaCoutn=" + aFieldArray[i].getChildListSource().getParaCount());
                for (int j = 0; j < aFieldArray[i].getChildListSource().getParaCount(); j++)
                {
                    System.out.println("aFieldArray[i].getListDataParaType(j)=" + aFieldArray[i].getChildListSource().getParaType(j));

                    ListParameter tmpLsp = new ListParameter();
                    tmpLsp.setLSPName(aFieldArray[i].getChildListSource().getParaName(j));
                    tmpLsp.setLSPType(aFieldArray[i].getChildListSource().getParaType(j));
                    tmpLsp.setLSPValue(aFieldArray[i].getChildListSource().getParaValue(j));
                    tmpLsp.setLSPRemark(aFieldArray[i].getChildListSource().getParaRemark(j));
                    tmpChildLS.addListParameter(tmpLsp);
                }
                tmpField.setChildListDataSource(tmpChildLS);
            }
            tmpField.setTitleText(aFieldArray[i].getOrignialTitle());
            tmpField.setFieldWidth(aFieldArray[i].getWidth());

            if (aFieldArray[i].getDataType() != null)
            {
                DataType tmpDataType = new DataType();
                tmpDataType.setText(aFieldArray[i].getDataType().getName());
                tmpDataType.setMaxLength(aFieldArray[i].getDataType().getMaxLength());
                tmpDataType.setDecimal(aFieldArray[i].getDataType().getDecimal());

                tmpField.setDataType(tmpDataType);
            }
            if (aFieldArray[i].getIDDataType() != null)
            {
                IDDataType tmpIDDataType = new IDDataType();
                tmpIDDataType.setText(aFieldArray[i].getIDDataType().getName());
                tmpIDDataType.setMaxLength(aFieldArray[i].getIDDataType().getMaxLength());
                tmpIDDataType.setDecimal(aFieldArray[i].getIDDataType().getDecimal());
                tmpField.setIDDataType(tmpIDDataType);
            }
            if (aFieldArray[i].getDefaultEditType() != null)
            {
                com.ai.appframe2.set.FieldTypeSetXml.EditType tmpEditType = new com.ai.appframe2.set.FieldTypeSetXml.EditType();
                tmpEditType.setText(aFieldArray[i].getDefaultEditType().getName());
                tmpEditType.setCheckValue(aFieldArray[i].getDefaultEditType().getCheckValue());
                tmpEditType.setUnCheckValue(aFieldArray[i].getDefaultEditType().getUnCheckValue());
                tmpField.setEditType(tmpEditType);
            }

            // A DefaultValue element is written only when the default ID is non-null and is not
            // the empty-string literal. Otherwise the default value text is not saved either.
            if ((aFieldArray[i].getDefaultId() != null) && (aFieldArray[i].getDefaultId() != ""))
            {
                DefaultValue tmpDf = new DefaultValue();
                tmpDf.setID(aFieldArray[i].getDefaultId());
                tmpDf.setText(aFieldArray[i].getDefaultValue());
                tmpField.setDefaultValue(tmpDf);
            }
            tmpList.addField(tmpField);
        }

        return tmpList;
    }

    /**
     * Sorts the given array in place in ascending display sequence. For each position i it scans j
     * from i to the end and swaps whenever slot j has a smaller sequence than slot i, so slot i
     * ends with the smallest remaining value. Equal values can change order: sequences [5, 5', 3]
     * become [3, 5', 5].
     */
    public void sortFieldArray(FieldTypeDB[] aFieldArray)
    {
        FieldTypeDB[] tmpFieldArray = aFieldArray;
        int iCompareTimes = 0;
        for (int i = 0; i < tmpFieldArray.length; i++)
        {
            for (int j = i; j < tmpFieldArray.length; j++)
            {
                int iSeq = tmpFieldArray[i].getDisplaySeq();
                int iSeq2 = tmpFieldArray[j].getDisplaySeq();
                if (iSeq2 < iSeq)
                {
                    FieldTypeDB tmpSwap = tmpFieldArray[j];
                    tmpFieldArray[j] = tmpFieldArray[i];
                    tmpFieldArray[i] = tmpSwap;
                }
                iCompareTimes++;
            }
        }
    }

    /**
     * Builds one FieldTypeDBImpl for each Field element, filling IDs, act BOs, display sequence,
     * visibility, data types, defaults, flags and list sources, and then sorts the result by
     * display sequence. It reads fieldTypeSet, so that field must already be set, and it returns
     * null for a null list.
     */
    public FieldTypeDB[] convertXmlObjToFieldArray(FieldList aFieldList)
    {
        if (aFieldList == null)
        {
            return null;
        }
        ArrayList tmpList = new ArrayList();
        FieldTypeDBImpl tmpFieldDB = null;
        for (int i = 0; i < aFieldList.getFieldCount(); i++)
        {
            tmpFieldDB = new FieldTypeDBImpl(fieldTypeSet.getI18nRes());
            // The ID number is "C" plus the element's XML position, for example "C0" and "C1". It
            // is assigned before sorting and is not renumbered afterwards.
            tmpFieldDB.setIdNumber("C" + i);
            tmpFieldDB.setBOName(fieldTypeSet.getBOName());
            tmpFieldDB.setBOAttrName(aFieldList.getField(i).getBOAttrNameText());
            tmpFieldDB.setBODisplayAttrName(aFieldList.getField(i).getBODisplayAttrNameText());
            tmpFieldDB.setAuthority(aFieldList.getField(i).getAuthorityText());
            // A single ActBOAttrName attribute becomes an act BO under the set-level act BO name.
            // Each ActBO child element, with null ones skipped, is then added through setActBO
            // with an empty old name and the create flag set.
            if ((aFieldList.getField(i).getActBOAttrName() != null) && !aFieldList.getField(i).getActBOAttrName().equals(""))
            {
                ActBODBImpl tmpAct = new ActBODBImpl();
                tmpAct.setName(fieldTypeSet.getActBOName());
                tmpAct.setAttr(aFieldList.getField(i).getActBOAttrName());
                tmpFieldDB.addActBO(tmpAct);
            }
            for (int m = 0; m < aFieldList.getField(i).getActBOCount(); m++)
            {
                if (aFieldList.getField(i).getActBO(m) == null)
                {
                    continue;
                }
                ActBODBImpl tmpAct = new ActBODBImpl();
                tmpAct.setName(aFieldList.getField(i).getActBO(m).getName());
                tmpAct.setAttr(aFieldList.getField(i).getActBO(m).getAttr());
                tmpFieldDB.setActBO(tmpAct, "", true);
            }
            // The display sequence defaults to 100, and parsed values are clamped: "250" gives
            // 100, "-5" gives -100 and "40" stays 40. Unparseable text prints the exception and
            // keeps 100.
            int iSeq = 100;
            if (aFieldList.getField(i).getDisplaySeq() != null)
            {
                try
                {
                    iSeq = Integer.parseInt(aFieldList.getField(i).getDisplaySeq());
                    if (iSeq < 0)
                        iSeq = -100;
                    if (iSeq > 100)
                        iSeq = 100;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            tmpFieldDB.setDisplaySeq(iSeq);

            // A visibility flag is switched off only by the text "false" in any letter case. Any
            // other value, or a missing one, leaves the FieldTypeDBImpl default.
            if ((aFieldList.getField(i).getFormVisible() != null) && aFieldList.getField(i).getFormVisible().equalsIgnoreCase("false"))
                tmpFieldDB.setFormVisible(false);
            if ((aFieldList.getField(i).getGridVisible() != null) && aFieldList.getField(i).getGridVisible().equalsIgnoreCase("false"))
                tmpFieldDB.setGridVisible(false);
            if ((aFieldList.getField(i).getNewFormVisible() != null) && aFieldList.getField(i).getNewFormVisible().equalsIgnoreCase("false"))
                tmpFieldDB.setNewFormVisible(false);
            DataTypeDBImpl tmpDataType = null;


            // The Java type comes from the element when it is non-empty. Otherwise the data type
            // text is looked up, ignoring letter case, in the shared TypeCollection; the first
            // match wins, and with no match the Java type stays unset.
            if (aFieldList.getField(i).getDataType() != null)
            {
                tmpDataType = new DataTypeDBImpl(aFieldList.getField(i).getDataTypeText(), aFieldList.getField(i).getDataType().getMaxLength(),
                                aFieldList.getField(i).getDataType().getDecimal());
                if ((aFieldList.getField(i).getDataType().getJavaDataType() != null)
                                && !aFieldList.getField(i).getDataType().getJavaDataType().equals(""))
                {
                    tmpDataType.setJavaDataType(aFieldList.getField(i).getDataType().getJavaDataType());
                }
                else
                {
                    TypeCollection typeColl = FieldTypeSetDBFactory.getTypeCollection(true);
                    if ((typeColl != null) && (typeColl.getDataTypes() != null))
                    {
                        for (int iTypeNum = 0; iTypeNum < typeColl.getDataTypes().getDTypeCount(); iTypeNum++)
                        {
                            if ((typeColl.getDataTypes().getDType(iTypeNum).getText() != null)
                                            && typeColl.getDataTypes().getDType(iTypeNum).getText().equalsIgnoreCase(aFieldList.getField(i).getDataTypeText()))
                            {
                                tmpDataType.setJavaDataType(typeColl.getDataTypes().getDType(iTypeNum).getJavaDataType());
                                break;
                            }
                        }
                    }
                }
                tmpFieldDB.setDataType(tmpDataType);
            }

            EditTypeDBImpl tmpEditType = null;
            if (aFieldList.getField(i).getEditType() != null)
            {
                tmpEditType = new EditTypeDBImpl(aFieldList.getField(i).getEditTypeText());
                tmpEditType.setCheckValue(aFieldList.getField(i).getEditType().getCheckValue());
                tmpEditType.setUnCheckValue(aFieldList.getField(i).getEditType().getUnCheckValue());
                tmpFieldDB.setDefaultEditType(tmpEditType);
            }
            // The default ID is read only when a DefaultValue element exists, while the default
            // value text is always passed on.
            if (aFieldList.getField(i).getDefaultValue() != null)
            {
                tmpFieldDB.setDefaultId(aFieldList.getField(i).getDefaultValue().getID());
            }
            tmpFieldDB.setDefaultValue(aFieldList.getField(i).getDefaultValueText());
            tmpFieldDB.setId(aFieldList.getField(i).getIDText());
            // The ID data type uses the same Java-type fallback through the TypeCollection as the
            // data type above.
            if (aFieldList.getField(i).getIDDataType() != null)
            {
                tmpDataType = new DataTypeDBImpl(aFieldList.getField(i).getIDDataTypeText(), aFieldList.getField(i).getIDDataType().getMaxLength(),
                                aFieldList.getField(i).getIDDataType().getDecimal());
                if ((aFieldList.getField(i).getIDDataType().getJavaDataType() != null)
                                && !aFieldList.getField(i).getIDDataType().getJavaDataType().equals(""))
                {
                    tmpDataType.setJavaDataType(aFieldList.getField(i).getIDDataType().getJavaDataType());
                }
                else
                {
                    TypeCollection typeColl = FieldTypeSetDBFactory.getTypeCollection(true);
                    if ((typeColl != null) && (typeColl.getDataTypes() != null))
                    {
                        for (int iTypeNum = 0; iTypeNum < typeColl.getDataTypes().getDTypeCount(); iTypeNum++)
                        {
                            if ((typeColl.getDataTypes().getDType(iTypeNum).getText() != null)
                                            && typeColl.getDataTypes().getDType(iTypeNum).getText().equalsIgnoreCase(aFieldList.getField(i).getIDDataTypeText()))
                            {
                                tmpDataType.setJavaDataType(typeColl.getDataTypes().getDType(iTypeNum).getJavaDataType());
                                break;
                            }
                        }
                    }
                }
                tmpFieldDB.setIDDataType(tmpDataType);
                HashMap a = null;
            }

            // A field is nullable unless its IsNull text is "N" in any letter case, and missing
            // text also means nullable.
            if ((aFieldList.getField(i).getIsNullText() != null) && (aFieldList.getField(i).getIsNullText() != ""))
            {
                if (aFieldList.getField(i).getIsNullText().equalsIgnoreCase("N"))
                    tmpFieldDB.setIsNull(false);
                else
                    tmpFieldDB.setIsNull(true);
            }
            else
                tmpFieldDB.setIsNull(true);

            // Only "Y" in any letter case marks a primary key. Missing or any other text means it
            // is not one.
            if ((aFieldList.getField(i).getIsPkText() != null) && (aFieldList.getField(i).getIsPkText() != ""))
            {
                if (aFieldList.getField(i).getIsPkText().equalsIgnoreCase("Y"))
                    tmpFieldDB.setIsPk(true);
                else
                    tmpFieldDB.setIsPk(false);
            }
            else
                tmpFieldDB.setIsPk(false);

            boolean isEnabledFlag = true;

            // Only an exact uppercase "N" disables a field. Unlike IsNull, this check is
            // case-sensitive, so "n" leaves the field enabled.
            if ((aFieldList.getField(i).getIsEnabled() != null) && aFieldList.getField(i).getIsEnabled().equals("N"))
            {
                isEnabledFlag = false;
            }

            tmpFieldDB.setIsEnabled(isEnabledFlag);

            // Each list parameter becomes a four-item list of name, type, value and remark. The
            // dynamic and refer-to-display flags are set only by an exact "Y".
            if (aFieldList.getField(i).getListDataSource() != null)
            {
                String aName = aFieldList.getField(i).getListDataSource().getLSName();
                boolean tmpLsFlag = false;
                if ((aFieldList.getField(i).getListDataSource().getIsDynamic() != null)
                                && aFieldList.getField(i).getListDataSource().getIsDynamic().equals("Y"))
                {
                    tmpLsFlag = true;
                }
                boolean tmpReferDisFlag = false;
                if ((aFieldList.getField(i).getListDataSource().getIsReferToDis() != null)
                                && aFieldList.getField(i).getListDataSource().getIsReferToDis().equals("Y"))
                {
                    tmpReferDisFlag = true;
                }
                ArrayList tmpDSList = new ArrayList();
                for (int j = 0; j < aFieldList.getField(i).getListDataSource().getListParameterCount(); j++)
                {

                    ArrayList tmpParaList = new ArrayList();
                    tmpParaList.add(aFieldList.getField(i).getListDataSource().getListParameter(j).getLSPName());
                    tmpParaList.add(aFieldList.getField(i).getListDataSource().getListParameter(j).getLSPType());
                    tmpParaList.add(aFieldList.getField(i).getListDataSource().getListParameter(j).getLSPValue());
                    tmpParaList.add(aFieldList.getField(i).getListDataSource().getListParameter(j).getLSPRemark());
                    tmpDSList.add(tmpParaList);
                }
                ListDataSourceDBImpl tmpLs = new ListDataSourceDBImpl(aName, tmpLsFlag, tmpReferDisFlag, tmpDSList);
                String LSDisAttrName = aFieldList.getField(i).getListDataSource().getAttrName();
                tmpLs.setDisAttrName(LSDisAttrName);
                // The list type falls back to 0 when it is missing, empty or not an integer.
                int iType = 0;
                if ((aFieldList.getField(i).getListDataSource().getType() != null) && !aFieldList.getField(i).getListDataSource().getType().equals(""))
                {
                    try
                    {

                        iType = Integer.parseInt(aFieldList.getField(i).getListDataSource().getType());

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        iType = 0;
                    }
                }
                else
                {
                    iType = 0;
                }
                boolean hasNull = false;
                try
                {
                    // The Boolean string constructor gives true only for "true" in any letter
                    // case, so missing or other text means no null option.
                    hasNull = new Boolean(aFieldList.getField(i).getListDataSource().getHasNull()).booleanValue();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    hasNull = false;
                }
                tmpLs.setType(iType);
                tmpLs.setHasNull(hasNull);
                tmpLs.setNullID(aFieldList.getField(i).getListDataSource().getNullID());
                tmpFieldDB.setListDataSource(tmpLs);
            }

            // The child list source is built the same way, but no type, null option or null ID is
            // read for it.
            if (aFieldList.getField(i).getChildListDataSource() != null)
            {
                String childSourceName = aFieldList.getField(i).getChildListDataSource().getLSName();
                boolean tmpLsFlag = false;
                if ((aFieldList.getField(i).getChildListDataSource().getIsDynamic() != null)
                                && aFieldList.getField(i).getChildListDataSource().getIsDynamic().equals("Y"))
                {
                    tmpLsFlag = true;
                }
                boolean tmpReferDisFlag = false;
                if ((aFieldList.getField(i).getChildListDataSource().getIsReferToDis() != null)
                                && aFieldList.getField(i).getChildListDataSource().getIsReferToDis().equals("Y"))
                {
                    tmpReferDisFlag = true;
                }
                ArrayList tmpDSList = new ArrayList();
                for (int j = 0; j < aFieldList.getField(i).getChildListDataSource().getListParameterCount(); j++)
                {
                    ArrayList tmpParaList = new ArrayList();
                    tmpParaList.add(aFieldList.getField(i).getChildListDataSource().getListParameter(j).getLSPName());
                    tmpParaList.add(aFieldList.getField(i).getChildListDataSource().getListParameter(j).getLSPType());
                    tmpParaList.add(aFieldList.getField(i).getChildListDataSource().getListParameter(j).getLSPValue());
                    tmpParaList.add(aFieldList.getField(i).getChildListDataSource().getListParameter(j).getLSPRemark());
                    tmpDSList.add(tmpParaList);
                }
                ListDataSourceDBImpl tmpLs = new ListDataSourceDBImpl(childSourceName, tmpLsFlag, tmpReferDisFlag, tmpDSList);
                String LSDisAttrName = aFieldList.getField(i).getChildListDataSource().getAttrName();
                tmpLs.setDisAttrName(LSDisAttrName);
                tmpFieldDB.setChildListSource(tmpLs);
            }

            tmpFieldDB.setName(aFieldList.getField(i).getNameText());
            tmpFieldDB.setTitle(aFieldList.getField(i).getTitleText());
            tmpFieldDB.setLinkOpName(aFieldList.getField(i).getLinkOpName());
            tmpFieldDB.setWidth(aFieldList.getField(i).getFieldWidth());
            tmpList.add(tmpFieldDB);
        }

        // The fields are sorted before being returned, so after loading and saving they appear in
        // display-sequence order rather than their original XML order.
        FieldTypeDB[] tmpFieldArray = (FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]);
        sortFieldArray(tmpFieldArray);

        return tmpFieldArray;
    }

    /**
     * Turns each operator into an Op element in array order and returns null for a null or empty
     * array. The enabled flag is written as "true" or "false" and the row-set flag as "Y" or "N",
     * which are the forms convertXmlObjToOpArray reads.
     */
    public OpList convertOpArrayToXmlObj(OperatorDB[] aOpArray)
    {
        if ((aOpArray == null) || (aOpArray.length == 0))
        {
            return null;
        }

        OpList tmpList = new OpList();
        for (int i = 0; i < aOpArray.length; i++)
        {
            Op tmpOp = new Op();
            tmpOp.setBOOPName(aOpArray[i].getBOOPName());
            tmpOp.setAction(aOpArray[i].getAction());
            if (aOpArray[i].getDefaultEditType() != null)
            {
                tmpOp.setEditType(aOpArray[i].getDefaultEditType().getName());
            }
            if (aOpArray[i].getIsEnabled())
                tmpOp.setIsEnable("true");
            else
                tmpOp.setIsEnable("false");
            if (aOpArray[i].isRowSetAction())
                tmpOp.setIsRowSetAction("Y");
            else
                tmpOp.setIsRowSetAction("N");
            tmpOp.setName(aOpArray[i].getName());
            tmpOp.setJumpModel(aOpArray[i].getJumpModel());
            tmpOp.setJumpView(aOpArray[i].getJumpView());
            tmpOp.setTitle(aOpArray[i].getTitle());
            tmpOp.setType(aOpArray[i].getType());
            // Parameters are written in index order. The command remark comes from
            // getBOCommandReamrk.
            for (int j = 0; j < aOpArray[i].getParameterCount(); j++)
            {
                OpParameter tmpOpp = new OpParameter();
                tmpOpp.setName(aOpArray[i].getParameters(j).getName());
                tmpOpp.setValue(aOpArray[i].getParameters(j).getValue());
                tmpOpp.setType(aOpArray[i].getParameters(j).getType());
                tmpOpp.setBOCommandName(aOpArray[i].getParameters(j).getBOCommandName());
                tmpOpp.setBOArgName(aOpArray[i].getParameters(j).getBOArgName());
                tmpOpp.setBOArgRemark(aOpArray[i].getParameters(j).getBOArgRemark());
                tmpOpp.setBOCommandRemark(aOpArray[i].getParameters(j).getBOCommandReamrk());

                tmpOp.addOpParameter(tmpOpp);
            }

            tmpList.addOp(tmpOp);
        }

        return tmpList;
    }

    /**
     * Builds one OperatorDBImpl for each Op element in XML order, with no sorting, taking the BO
     * name from fieldTypeSet. It returns null for a null list.
     */
    public OperatorDB[] convertXmlObjToOpArray(OpList aOpList)
    {
        if (aOpList == null)
        {
            return null;
        }
        ArrayList tmpList = new ArrayList();
        for (int i = 0; i < aOpList.getOpCount(); i++)
        {
            OperatorDBImpl tmpOp = new OperatorDBImpl();
            tmpOp.setBOName(fieldTypeSet.getBOName());
            tmpOp.setBOOPName(aOpList.getOp(i).getBOOPName());
            // Only an exact "Y" marks a row-set action.
            if ((aOpList.getOp(i).getIsRowSetAction() != null) && aOpList.getOp(i).getIsRowSetAction().equals("Y"))
                tmpOp.setIsRowSetAction(true);
            else
                tmpOp.setIsRowSetAction(false);
            tmpOp.setName(aOpList.getOp(i).getName());
            tmpOp.setTitle(aOpList.getOp(i).getTitle());
            // An EditTypeDBImpl is created even when the Op has no edit type attribute, with
            // whatever value the getter returns.
            tmpOp.setDefaultEditType(new EditTypeDBImpl(aOpList.getOp(i).getEditType()));
            tmpOp.setType(aOpList.getOp(i).getType());
            tmpOp.setAction(aOpList.getOp(i).getAction());

            // The IsEnable attribute is dereferenced directly, so every Op element is expected to
            // carry it. Only "true", in any letter case, enables the operator.
            if (aOpList.getOp(i).getIsEnable().equalsIgnoreCase("true"))
            {
                tmpOp.setIsEnabled(true);
            }
            else
            {
                tmpOp.setIsEnabled(false);
            }
            tmpOp.setJumpModel(aOpList.getOp(i).getJumpModel());
            tmpOp.setJumpView(aOpList.getOp(i).getJumpView());

            // Each OpParameter is passed to addParameter in the order name, value, type, command
            // name, argument name, argument remark and command remark.
            for (int j = 0; j < aOpList.getOp(i).getOpParameterCount(); j++)
            {
                tmpOp.addParameter(aOpList.getOp(i).getOpParameter(j).getName(), aOpList.getOp(i).getOpParameter(j).getValue(), aOpList.getOp(i)
                                .getOpParameter(j).getType(), aOpList.getOp(i).getOpParameter(j).getBOCommandName(), aOpList.getOp(i).getOpParameter(j)
                                .getBOArgName(), aOpList.getOp(i).getOpParameter(j).getBOArgRemark(), aOpList.getOp(i).getOpParameter(j).getBOCommandRemark());
            }

            tmpList.add(tmpOp);
        }

        return (OperatorDB[]) tmpList.toArray(new OperatorDB[0]);
    }

    /**
     * Returns the internal array itself, which may be null.
     */
    public FieldTypeDB[] getFieldList()
    {
        return this.fieldArray;
    }

    /**
     * Returns null for a null array or an index outside its bounds, rather than throwing.
     */
    public FieldTypeDB getField(int aIndex)
    {
        if (this.fieldArray == null)
        {
            return null;
        }
        if ((aIndex >= this.fieldArray.length) || (aIndex < 0))
        {
            return null;
        }
        return this.fieldArray[aIndex];
    }

    /**
     * Returns the first field whose name matches, ignoring letter case, or null.
     */
    public FieldTypeDB getField(String aName)
    {
        if (this.fieldArray == null)
        {
            return null;
        }
        for (int i = 0; i < this.fieldArray.length; i++)
        {
            if (this.fieldArray[i].getName().equalsIgnoreCase(aName))
            {
                return this.fieldArray[i];
            }
        }
        return null;
    }

    public OperatorDB[] getOperatorList()
    {
        return this.operatorList;
    }

    /**
     * Returns the first operator whose name matches, ignoring letter case, or null.
     */
    public OperatorDB getOperator(String aName)
    {
        if (this.operatorList == null)
        {
            return null;
        }
        for (int i = 0; i < this.operatorList.length; i++)
        {
            if (this.operatorList[i].getName().equalsIgnoreCase(aName))
            {
                return this.operatorList[i];
            }
        }
        return null;
    }

    public OperatorDB getOperator(int aIndex)
    {
        if (this.operatorList == null)
        {
            return null;
        }
        if ((aIndex >= this.operatorList.length) || (aIndex < 0))
        {
            return null;
        }
        return this.operatorList[aIndex];
    }

    public String getm_fileName()
    {
        return this.m_fileName;
    }

    public boolean setm_fileName(String aName)
    {
        this.m_fileName = aName;
        return true;
    }

    /**
     * Returns the text after the last dot: "a.b.Order" gives "Order", and a name without a dot is
     * returned unchanged.
     */
    public String getName()
    {
        String sRe = this.name;
        if ((this.name != null) && (this.name.indexOf(".") != -1))
        {
            sRe = sRe.substring(sRe.lastIndexOf(".") + 1, sRe.length());
        }
        return sRe;
    }

    /**
     * Replaces the dots in the full name with underscores: package "a.b" with name "Order" gives
     * "a_b_Order".
     */
    public String getAlias()
    {
        String sRe = getFullName();
        if ((sRe != null) && !sRe.equals(""))
        {
            sRe = sRe.replace('.', '_');
        }
        return sRe;
    }

    public void setAlias(String aAlias)
    {
    }

    /**
     * Joins the package and the short name with a dot, or returns only the short name when the
     * package is null or empty.
     */
    public String getFullName()
    {
        if ((this.getPackage() == null) || this.getPackage().equals(""))
        {
            return this.getName();
        }
        else
        {
            return this.getPackage() + "." + this.getName();
        }
    }

    public String getMainField()
    {
        return this.mainField;
    }

    public String getI18nRes()
    {
        return i18nRes;
    }

    public String getTitle()
    {
        return this.title;
    }

    /**
     * A null BO name is stored as "", so getBOName never returns null after this call.
     */
    public void setBOName(String aName)
    {
        this.boName = ((aName == null) ? "" : aName);
    }

    public boolean setName(String aName)
    {
        this.name = aName;
        return true;
    }

    public boolean setMainField(String aMF)
    {
        this.mainField = aMF;
        return true;
    }

    public boolean setI18nRes(String i18nRes)
    {
        this.i18nRes = i18nRes;
        return true;
    }

    public boolean setTitle(String aTitle)
    {
        this.title = aTitle;
        return true;
    }

    public int getFieldCount()
    {
        if (this.fieldArray == null)
        {
            return 0;
        }
        return this.fieldArray.length;
    }

    public int getOperatorCount()
    {
        if (this.operatorList == null)
        {
            return 0;
        }
        return this.operatorList.length;
    }

    public String getBOName()
    {
        return this.boName;
    }

    public String getActBOName()
    {
        return this.actBOName;
    }

    public void setActBOName(String aActBOName)
    {
        this.actBOName = (aActBOName == null ? "" : aActBOName);
    }

    /**
     * Takes the text after the last "/" and removes the last extension: "/x/y/Order.set" gives
     * "Order". Only "/" is treated as a path separator here.
     */
    public String getSinglem_fileName()
    {
        String sName = "";
        if (this.m_fileName.lastIndexOf("/") == -1)
        {
            sName = this.m_fileName;
        }
        else
        {
            sName = this.m_fileName.substring(this.m_fileName.lastIndexOf("/") + 1, this.m_fileName.length());
        }
        if (sName.lastIndexOf(".") != -1)
        {
            sName = sName.substring(0, sName.lastIndexOf("."));
        }
        System.out.println("sNmae=" + sName);
        return sName;
    }

    /**
     * Reloads from file using the package and name, passing an empty BO name. If the file cannot
     * be parsed, boName becomes "" in the reset. childFieldSet is not cleared, so entries absent
     * from the file remain.
     */
    public void refresh()
    {
        String setName = "";
        if (packageName != null && !packageName.equals(""))
            setName = packageName + "." + name;
        else
            setName = name;
        loadFormFile(setName, "");
    }

    public int getChildFieldSetCount()
    {
        return this.childFieldSet.size();
    }

    public Enumeration getChildSetNames()
    {
        return this.childFieldSet.keys();
    }

    /**
     * Returns the stored condition at index 0, or "" when no child set has that name.
     */
    public String getChildSetCondition(String aSetName)
    {
        String sRe = "";
        if (this.childFieldSet.get(aSetName) != null)
        {
            sRe = ((ArrayList) this.childFieldSet.get(aSetName)).get(0).toString();
        }
        return sRe;
    }

    /**
     * True only when the stored flag text at index 1 equals "true" in any letter case. An unknown
     * name gives false.
     */
    public boolean getIsChildExtend(String aSetName)
    {
        boolean reFlag = false;
        if (this.childFieldSet.get(aSetName) != null)
            if (((ArrayList) this.childFieldSet.get(aSetName)).get(1).toString().equalsIgnoreCase("true"))
            {
                reFlag = true;
            }
            else
            {
                reFlag = false;
            }

        return reFlag;
    }

    /**
     * Stores the entry in the same two-item layout as loading. An existing child set with the same
     * name is replaced.
     */
    public boolean addChildFieldSet(String aName, String aCondition, boolean isExtend)
    {
        ArrayList tmpList = new ArrayList();
        tmpList.add(aCondition);
        tmpList.add(isExtend ? "true" : "false");
        this.childFieldSet.put(aName, tmpList);
        return true;
    }

    /**
     * Removes the entry under aOldName, then stores the new one under aName. For example, old name
     * "A" and name "B" renames the entry. When both names are equal, the entry is simply replaced.
     */
    public void setChildSet(String aName, String aCondition, String aOldName, boolean isExtend, boolean isCreate)
    {
        this.childFieldSet.remove(aOldName);
        ArrayList tmpList = new ArrayList();
        tmpList.add(aCondition);
        tmpList.add(isExtend ? "true" : "false");
        this.childFieldSet.put(aName, tmpList);
    }

    public void removeChildSet(String aName)
    {
        this.childFieldSet.remove(aName);
    }

    public void removeAllChildSet()
    {
        this.childFieldSet.clear();
    }

    public String getPackage()
    {
        return this.packageName;
    }

    public void setPackage(String aPackage)
    {
        this.packageName = (aPackage == null ? "" : aPackage);
    }

    /**
     * Collects the fields marked as primary keys in array order. It returns null rather than an
     * empty array when there are no fields or none is a key.
     */
    public FieldTypeDB[] getPkField()
    {
        if (this.fieldArray == null)
        {
            return null;
        }

        FieldTypeDB[] reFields = null;
        ArrayList tmpList = new ArrayList();
        for (int i = 0; i < this.fieldArray.length; i++)
        {
            if (this.fieldArray[i].getIsPk())
            {
                tmpList.add(this.fieldArray[i]);
            }
        }
        if (tmpList.size() > 0)
        {
            reFields = (FieldTypeDB[]) tmpList.toArray(new FieldTypeDB[0]);
        }

        return reFields;
    }

    /**
     * True as soon as any field has a non-empty BO display attribute name.
     */
    public boolean isFKFieldExist()
    {
        if (this.fieldArray == null)
        {
            return false;
        }
        boolean reFlag = false;
        for (int i = 0; i < this.fieldArray.length; i++)
        {
            if ((this.fieldArray[i].getBODisplayAttrName() != null) && !this.fieldArray[i].getBODisplayAttrName().equals(""))
            {
                reFlag = true;
                break;
            }
        }
        return reFlag;
    }

    public int getActBOCount()
    {
        int iRe = 0;
        if (this.actBONames != null)
        {
            iRe = this.actBONames.length;
        }
        return iRe;
    }

    /**
     * Returns "" for a missing list or an index outside its bounds.
     */
    public String getActBOName(int i)
    {
        String sRe = "";
        if ((this.actBONames != null) && (i >= 0) && (i < this.actBONames.length))
        {
            sRe = this.actBONames[i];
        }
        return sRe;
    }

    /**
     * Gathers act BO names across all fields in field order, dropping names already seen while
     * ignoring letter case, so the first spelling is kept. It returns null only when fieldArray is
     * null.
     */
    private List getActBONames()
    {
        List sRe = null;
        if (this.fieldArray == null)
        {
            sRe = null;
            return sRe;
        }
        List tmpList = new ArrayList();
        for (int i = 0; i < this.fieldArray.length; i++)
        {
            FieldTypeDB f = this.fieldArray[i];
            for (int j = 0; j < f.getActBOCount(); j++)
            {
                String strName = f.getActBOName(j);
                if (!isStringExist(tmpList, strName))
                {
                    tmpList.add(strName);
                }
            }
        }
        sRe = tmpList;
        return sRe;
    }

    /**
     * Case-insensitive membership test that skips null entries.
     */
    private boolean isStringExist(List aList, String aStr)
    {
        boolean bRe = false;
        if (aList == null)
        {
            return false;
        }
        for (int i = 0; i < aList.size(); i++)
        {
            if ((aList.get(i) != null) && aList.get(i).toString().equalsIgnoreCase(aStr))
            {
                bRe = true;
                break;
            }
        }
        return bRe;
    }

    /**
     * Maps a field name, ignoring letter case, to that field's BO attribute name, and returns the
     * input unchanged when no field matches. It reads the field array's length, so fieldArray must
     * be non-null.
     */
    public String getBOAttr(String dispAttr)
    {
        String boAttrName = dispAttr;
        for (int i = 0; i < this.getFieldList().length; i++)
        {
            if ((this.getField(i)).getName().equalsIgnoreCase(dispAttr))
            {
                boAttrName = (this.getField(i)).getBOAttrName();
                break;
            }
        }
        return boAttrName;
    }

}

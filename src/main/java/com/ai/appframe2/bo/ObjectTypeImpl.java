/*
 * Builds one BO type from its .bo XML resource. The constructor turns the dotted name into a
 * classpath path and parses the document root. read then walks the root's children for the
 * package, the data filter and, through readAttributes, each attribute's datatype and column.
 * These go into a case-insensitive map plus name and key lists kept in file order. After
 * construction only the getters read these fields, and the two name getters return new arrays each
 * call. Construction fails with AIException when the file is missing, unreadable, not a sysbo
 * root, incomplete, or names a type other than the one asked for.
 */
package com.ai.appframe2.bo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.ai.appframe2.bo.boinfo.boinfoxml.Autovalue;
import com.ai.appframe2.bo.boinfo.boinfoxml.Datafilter;
import com.ai.appframe2.bo.boinfo.boinfoxml.Mapingcol;
import com.ai.appframe2.bo.boinfo.boinfoxml.Package;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.Util;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.XmlUtil;

/**
 * A BO type read from its .bo file: the file named by the full name of the type ("a.b.C" is a/b/C.bo on the
 * classpath), such as
 * <pre>
 * &lt;sysbo name="C" mapingenty="TABLE_NAME" datasource="base"&gt;   (the table; the data source may be left out)
 *   &lt;package&gt;a.b&lt;/package&gt;
 *   &lt;datafilter&gt;&lt;/datafilter&gt;                      (a condition every row meets; may be empty)
 *   &lt;attrlist&gt;
 *     &lt;attr name="ID" type="PK" datatype="Long"&gt;         (type="PK": part of the key)
 *       &lt;mapingcol datatype="NUMBER"&gt;ID&lt;/mapingcol&gt;     (the column and its database type)
 *       &lt;autovalue type="SEQUENCE"&gt;TABLE_NAME$SEQ&lt;/autovalue&gt;   (where new key values come from)
 *     &lt;/attr&gt;
 *     ...
 *   &lt;/attrlist&gt;
 * &lt;/sysbo&gt;
 * </pre>
 * The datatype of an attribute is a DataType name (String, Long, Integer, Double, DateTime, Date ...).
 * Attribute names are upper case, as the beans use them; lookups ignore case.
 */
public class ObjectTypeImpl implements ObjectType {
    private String name;
    private String fullName;
    private String mapingEnty;
    private String dataSource;
    private String dataFilter = "";
    private String sequenceName;
    private List propertyNames = new ArrayList();
    private List keyNames = new ArrayList();
    /** attribute name -> {datatype, column} */
    private Map properties = new TreeMap(String.CASE_INSENSITIVE_ORDER);

    /** Reads the .bo file of a full name from the classpath. */
    public ObjectTypeImpl(String boName) throws AIException {
        String file = boName.replace('.', '/') + ".bo";
        InputStream in = Util.getResourceAsStream(ObjectTypeImpl.class, file);
        if (in == null) {
            throw new AIException("The BO " + boName + " is not defined: " + file + " is not on the classpath");
        }
        Element root;
        // The inner finally closes the stream whether parsing succeeds or throws; the outer catch
        // then wraps any parse or close failure in one AIException naming the file.
        try {
            try {
                root = XmlUtil.getDocRootElement(in);
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            throw new AIException("The BO file " + file + " can not be read", ex);
        }
        if (root == null || !"sysbo".equals(root.getName())) {
            throw new AIException("The BO file " + file + " is not a <sysbo> document");
        }
        read(root, file);
        // This check must follow read, because fullName only exists once the package element is
        // seen; asking for "a.b.C" from a file with package "x" and name "C" yields "x.C" and
        // fails here.
        if (!boName.equals(fullName)) {
            throw new AIException("The BO file " + file + " defines " + fullName + ", not " + boName);
        }
    }

    private void read(Element root, String file) throws AIException {
        name = root.getAttribute("name");
        // A whitespace-only mapingenty becomes null, so the completeness check below rejects it
        // like a missing one.
        mapingEnty = blankToNull(root.getAttribute("mapingenty"));
        dataSource = blankToNull(root.getAttribute("datasource"));
        // Starts empty so a file without a package element gets a full name equal to its plain
        // name.
        String pkg = "";
        // Text and other non-element children are skipped; if package or datafilter appears twice,
        // the later one wins.
        for (Iterator it = root.getChildObjects().iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof Element)) {
                continue;
            }
            Element e = (Element) o;
            if (Package._tagName.equals(e.getName())) {
                pkg = trim(Package.unmarshal(e).getText());
            } else if (Datafilter._tagName.equals(e.getName())) {
                dataFilter = trim(Datafilter.unmarshal(e).getText());
            } else if ("attrlist".equals(e.getName())) {
                readAttributes(e, file);
            }
        }
        // At least one attr element is required, so a type never has an empty property list.
        if (name == null || mapingEnty == null || propertyNames.isEmpty()) {
            throw new AIException("The BO file " + file + " needs a name, a mapingenty and an <attrlist>");
        }
        // For example, package "a.b" and name "C" give "a.b.C".
        fullName = pkg.length() == 0 ? name : pkg + "." + name;
    }

    private void readAttributes(Element attrlist, String file) throws AIException {
        for (Iterator it = attrlist.getChildObjects().iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof Element) || !"attr".equals(((Element) o).getName())) {
                continue;
            }
            Element attr = (Element) o;
            String attrName = attr.getAttribute("name");
            // Without a mapingcol child, the column defaults to the attribute name itself.
            String column = attrName;
            for (Iterator ci = attr.getChildObjects().iterator(); ci.hasNext();) {
                Object c = ci.next();
                if (!(c instanceof Element)) {
                    continue;
                }
                Element child = (Element) c;
                if (Mapingcol._tagName.equals(child.getName())) {
                    column = trim(Mapingcol.unmarshal(child).getText());
                } else if (Autovalue._tagName.equals(child.getName())) {
                    Autovalue auto = Autovalue.unmarshal(child);
                    // Only SEQUENCE autovalues are kept, and sequenceName is one field per type,
                    // so a later attribute's sequence replaces an earlier one.
                    if ("SEQUENCE".equalsIgnoreCase(auto.getType())) {
                        sequenceName = trim(auto.getText());
                    }
                }
            }
            // The map ignores case, so "id" after "ID" counts as a duplicate and fails.
            if (attrName == null || properties.containsKey(attrName)) {
                throw new AIException("The BO file " + file + " has an attribute without a name or twice: " + attrName);
            }
            String datatype = attr.getAttribute("datatype");
            // Slot 0 holds the datatype (String when absent) and slot 1 the column;
            // getPropertyType and getMapingCol read these slots.
            properties.put(attrName, new String[] {datatype == null ? "String" : datatype, column});
            propertyNames.add(attrName);
            // Keys keep file order, which sets the order of the key columns in DataStoreImpl's
            // WHERE clause.
            if ("PK".equalsIgnoreCase(attr.getAttribute("type"))) {
                keyNames.add(attrName);
            }
        }
    }

    /**
     * Maps missing element text to "", so callers never see null.
     */
    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().length() == 0 ? null : s.trim();
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public String getMapingEnty() {
        return mapingEnty;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getDataFilter() {
        return dataFilter;
    }

    public String[] getPropertyNames() {
        return (String[]) propertyNames.toArray(new String[0]);
    }

    public boolean hasProperty(String attrName) {
        // The null guard matters because String.CASE_INSENSITIVE_ORDER throws on a null key.
        return attrName != null && properties.containsKey(attrName);
    }

    public String getPropertyType(String attrName) {
        // An unknown or null attribute yields null rather than an exception.
        String[] p = attrName == null ? null : (String[]) properties.get(attrName);
        return p == null ? null : p[0];
    }

    public String getMapingCol(String attrName) {
        String[] p = attrName == null ? null : (String[]) properties.get(attrName);
        return p == null ? null : p[1];
    }

    public String[] getKeyPropertyNames() {
        return (String[]) keyNames.toArray(new String[0]);
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public String toString() {
        return fullName;
    }
}

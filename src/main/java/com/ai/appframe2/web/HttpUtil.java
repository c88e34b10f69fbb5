package com.ai.appframe2.web;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.util.charset.CharsetFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.RowSetXml.Col;
import com.ai.appframe2.web.RowSetXml.RootInfo;
import com.ai.appframe2.web.RowSetXml.Row;
import com.ai.appframe2.web.RowSetXml.RowSet;
import com.ai.appframe2.web.tag.AutoSet;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.nio.charset.Charset;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Helpers of the web side: the XML replies, the request body and the sets built in code per session.
 */
public class HttpUtil {
    /** The cache of the sets built in code (AutoSet), keyed by session id and set name. */
    private static final String AUTOSET_CACHE = "AUTOSET";

    private HttpUtil() {
    }

    /** The content type of an XML reply, in the configured charset. */
    public static String getXmlContentType() {
        return "text/xml; charset=" + CharsetFactory.getDefaultCharset();
    }

    /** The XML declaration of a reply, naming the configured charset. */
    public static String getXmlDeclare() {
        return "<?xml version=\"1.0\" encoding=\"" + CharsetFactory.getDefaultCharset() + "\"?>";
    }

    /**
     * A parameter of a request; null when it is absent. The container decodes the parameters in the configured
     * charset (CHARSET of AIConfig.xml, UTF-8), so the value needs no further decoding.
     */
    public static String getParameter(ServletRequest request, String name) {
        return request.getParameter(name);
    }

    /**
     * A parameter of a request read in the charset enc (for example "UTF8"); null when it is absent. The value the
     * container decoded in the configured charset is decoded again in enc when enc is another charset.
     */
    public static String getParameter(ServletRequest request, String name, String enc) throws Exception {
        String value = request.getParameter(name);
        if (value == null || enc == null || Charset.forName(enc).equals(Charset.forName(getEncoding()))) {
            return value;
        }
        return new String(value.getBytes(getEncoding()), enc);
    }

    /**
     * An object the page put for the request under this name: the request attribute, else (for the requests that
     * come back later, such as a tree's children) the session attribute; null when neither is set.
     */
    public static Object getObject(ServletRequest request, String name) {
        Object value = request.getAttribute(name);
        if (value == null && request instanceof HttpServletRequest) {
            HttpSession session = ((HttpServletRequest) request).getSession(false);
            if (session != null) {
                value = session.getAttribute(name);
            }
        }
        return value;
    }

    /** Answers a message: the XML of a CustomProperty with FLAG SUCCESS and the MESSAGE. */
    public static void showInfo(HttpServletResponse response, String msg) throws Exception {
        showMessage(response, "SUCCESS", msg);
    }

    /** Answers an error: the XML of a CustomProperty with FLAG ERROR_USER and the MESSAGE. */
    public static void showError(HttpServletResponse response, String msg) throws Exception {
        showMessage(response, "ERROR_USER", msg);
    }

    private static void showMessage(HttpServletResponse response, String flag, String msg) throws Exception {
        CustomProperty property = CustomProperty.getInstance();
        property.set("FLAG", flag);
        property.set("MESSAGE", msg);
        response.setContentType(getXmlContentType());
        PrintWriter writer = response.getWriter();
        writer.print(getXmlDeclare());
        writer.print(property.toXmlString());
    }

    /**
     * Reads the rows posted as RowSet XML (RootInfo/RowSet/Row/Col, as GenFieldTypeSet writes them): one
     * DataContainerList per RowSet; each Row gives one bean of each class in beanClasses, filled from its Cols
     * (ID the value, OldID the value read before). A Row with Sts N or NN is new, D is deleted, others were read.
     */
    public static DataContainerList[] getDataContainerLists(InputStream in, Class[] beanClasses) throws Exception {
        RootInfo root = RootInfo.unmarshal(in);
        RowSet[] rowSets = root.getRowSet();
        DataContainerList[] lists = new DataContainerList[rowSets.length];
        for (int i = 0; i < rowSets.length; i++) {
            Row[] rows = rowSets[i].getRow();
            DataContainerInterface[][] cols = new DataContainerInterface[beanClasses.length][];
            for (int c = 0; c < beanClasses.length; c++) {
                cols[c] = (DataContainerInterface[]) Array.newInstance(beanClasses[c], rows.length);
                for (int r = 0; r < rows.length; r++) {
                    cols[c][r] = toBean(rows[r], (DataContainer) beanClasses[c].newInstance());
                }
            }
            lists[i] = new DataContainerList(cols);
        }
        return lists;
    }

    private static DataContainer toBean(Row row, DataContainer bean) {
        ObjectType type = bean.getObjectType();
        String sts = row.getSts() == null ? "" : row.getSts();
        Col[] cols = row.getCol();
        for (int i = 0; i < cols.length; i++) {
            String name = cols[i].getName();
            if (type != null && !type.hasProperty(name)) {
                continue;
            }
            String propertyType = type == null ? null : type.getPropertyType(name);
            Object value = DataType.transfer(cols[i].getID(), propertyType);
            if (sts.startsWith("N")) {
                bean.set(name, value);
            } else {
                String oldId = cols[i].getOldID();
                bean.initProperty(name, oldId == null ? value : DataType.transfer(oldId, propertyType));
                if (oldId != null && !oldId.equals(cols[i].getID())) {
                    bean.set(name, value);
                }
            }
        }
        if (sts.equals("D")) {
            bean.delete();
        }
        return bean;
    }

    /** The whole body of a request as text; "" when it has none. */
    public static String getStringFromBufferedReader(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = request.getReader();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        return sb.toString();
    }

    /** The set built in code under this name for this session; null when there is none. */
    public static FieldTypeSetDB getAutoSetFromCache(String sessionId, String setName) {
        return (FieldTypeSetDB) SessionManager.getCacheManager().get(AUTOSET_CACHE, sessionId + "_" + setName);
    }

    /** Whether the sets built in code are kept per session (they are: getAutoSetFromCache finds them). */
    public static boolean autoSetCache() {
        return true;
    }

    /** Builds the set of this name for the request (getAutoFieldTypeSet) and keeps it for the session. */
    public static FieldTypeSetDB addAutoSetCache(ServletRequest request, String setName, String sessionId)
            throws Exception {
        FieldTypeSetDB set = getAutoFieldTypeSet(request, setName);
        SessionManager.getCacheManager().put(AUTOSET_CACHE, sessionId + "_" + setName, set);
        return set;
    }

    /**
     * The set of a grid or form: for a name starting with "$", the set built in code that the request carries
     * in its attribute of that name (an AutoSet, or a FieldTypeSetDB); else the set of the .set file.
     */
    public static FieldTypeSetDB getAutoFieldTypeSet(ServletRequest request, String setName) throws Exception {
        if (!setName.startsWith("$")) {
            return FieldTypeSetDBFactory.getFieldTypeSet(setName, true);
        }
        Object set = request.getAttribute(setName);
        if (set instanceof AutoSet) {
            return FieldTypeSetDBFactory.getFieldTypeAutoSet(null, null, (AutoSet) set);
        }
        if (set instanceof FieldTypeSetDB) {
            return (FieldTypeSetDB) set;
        }
        throw new AIException(AppframeLocaleFactory.getResource("com.ai.appframe2.set_not_found",
                new String[] { setName }));
    }

    /** As getDataContainerLists(InputStream, Class[]), from the RowSet XML as text. */
    public static DataContainerList[] getDataContainerLists(String xml, Class[] beanClasses) throws Exception {
        return getDataContainerLists(new ByteArrayInputStream(xml.getBytes(CharsetFactory.getDefaultCharset())),
                beanClasses);
    }

    /** The charset of the pages and replies (CHARSET of AIConfig.xml). */
    public static String getEncoding() {
        return CharsetFactory.getDefaultCharset();
    }
}

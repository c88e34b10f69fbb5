/*
 * Wraps a list source behind CashedObject so callers can read item ids and texts by position or
 * find a text by id. getInstance picks the wrapper from the runtime type of the input: object
 * arrays and Lists become a CashArray, and cached row sets become a SelfCashRowSet. CashArray
 * decides once, from its first element, how every item is read, and each accessor branches on that
 * decision.
 */
package com.ai.appframe2.listdatasource;

import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

import sun.jdbc.rowset.CachedRowSet;


public class CashedObjectFactory {

    public CashedObjectFactory() {
    }

    /**
     * A null source gives an empty CashArray, so count returns 0. Only reference-type arrays pass
     * the next branch, since a primitive array such as int[] cannot be cast to Object[].
     */
    public static CashedObject getInstance(Object obj, String idName, String textName) throws Exception {
        if (obj == null) {
            return new CashArray(null, idName, textName);
        }
        if (obj.getClass().isArray()) {
            Object[] list = (Object[]) obj;

            return new CashArray(list, idName, textName);
        } else if (obj instanceof java.util.List) {
            // toArray takes a snapshot, so later changes to the List are not seen by the wrapper.
            Object[] list = ((List) obj).toArray();

            return new CashArray(list, idName, textName);
        } else if (obj instanceof CachedRowSet) {
            return new SelfCashRowSet((CachedRowSet) obj, idName, textName);
        } else {
            // The message is the localized text followed by the class, for example ending in
            // "class java.lang.String".
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.listdatasource.CashedObjectFactory.nonsupport_datatype");

            throw new Exception(msg + obj.getClass().toString());
        }
    }

    /**
     * Keeps the row set and the column names; only getOriObject returns data, and the other
     * accessors each throw an exception with a localized message.
     */
    public static class SelfCashRowSet implements CashedObject {
        CachedRowSet m_value;
        String m_idName;
        String m_textName;

        public SelfCashRowSet(CachedRowSet value, String idName, String textName) {
            m_value = value;
            m_idName = idName;
            m_textName = textName;
        }

        public int count() throws Exception {
            throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.no_impl", new String[]{"SelfCashRowSet.count"}));
        }

        public Object getId(int index) throws Exception {
            throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.no_impl", new String[]{"SelfCashRowSet.getId"}));
        }

        public Object getText(int index) throws Exception {
            throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.no_impl", new String[]{"SelfCashRowSet.getValue"}));
        }

        public Object getTextById(Object id) throws Exception {
            throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.no_impl", new String[]{"SelfCashRowSet.getValueById"}));
        }

        public Object getOriObject() {
            return m_value;
        }
    }

    public static class CashArray implements CashedObject {
        Object[] m_value;
        String m_idName;
        String m_textName;
        /**
         * type stays TYPE_OTHER (10) unless the first element is an array or a
         * DataContainerInterface; m_util is created only for the bean case with a non-empty
         * source.
         */
        int type = 10;
        static int TYPE_ARRAY = 1;
        static int TYPE_DC = 2;
        static int TYPE_OTHER = 10;
        PropertyUtils m_util;

        /**
         * A null array becomes an empty one, so count and getTextById work without null checks.
         * Every element must be of the first element's kind, because getId and getText cast each
         * item to that kind.
         */
        public CashArray(Object[] value, String idName, String textName) {
            if (value == null) {
                m_value = new Object[0];
            } else {
                m_value = value;
            }
            m_idName = idName;
            m_textName = textName;

            // the element kind is decided by the first element only
            if (m_value.length > 0) {
                if (m_value[0].getClass().isArray()) {
                    type = TYPE_ARRAY;
                } else if (m_value[0] instanceof DataContainerInterface) {
                    type = TYPE_DC;
                } else {
                    m_util = new PropertyUtils();
                }
            }
        }

        public int count() {
            return m_value.length;
        }

        /**
         * Array items hold the id in slot 0, container items are read by m_idName, and beans by
         * the nested property path m_idName.
         */
        public Object getId(int index) throws Exception {
            Object result = null;
            if (type == TYPE_ARRAY) {
                result = ((Object[]) m_value[index])[0];
            } else if (type == TYPE_DC) {
                result = ((DataContainerInterface) m_value[index]).get(m_idName);
            } else {
                result = m_util.getNestedProperty(m_value[index], m_idName);
            }
            return result;
        }

        public Object getText(int index) throws Exception {
            Object result = null;
            if (type == TYPE_ARRAY) {
                result = ((Object[]) m_value[index])[1];
            } else if (type == TYPE_DC) {
                result = ((DataContainerInterface) m_value[index]).get(m_textName);
            } else {
                result = m_util.getNestedProperty(m_value[index], m_textName);
            }
            return result;
        }

        /**
         * Compares ids by string form, so an Integer 2 matches a stored "2", and the first match
         * wins. Example: items {"1","Male"} and {"2","Female"} with id 2 give "Female". A null id
         * or no match gives null.
         */
        public Object getTextById(Object id) throws Exception {
            if (id == null)
                return null;
            for (int i = 0; i < m_value.length; i++) {
                if (this.getId(i).toString().equals(id.toString())) {
                    return getText(i);
                }
            }
            return null;
        }

        public Object getOriObject() {
            return m_value;
        }

    }
}

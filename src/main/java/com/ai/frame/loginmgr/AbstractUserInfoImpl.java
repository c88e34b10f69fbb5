/*
 * Holds a logged-in user's profile in one concurrent map keyed by the S_ constants, with each
 * typed getter and setter reading or writing a single key. Long and boolean values are stored as
 * wrapper objects and read back through DataType.transfer and then DataType.getAs..., while String
 * and Locale values are cast directly. The public set and get methods and getAttrs reach the same
 * map, so callers share and can overwrite what the typed accessors see. Setting a preferred
 * language also stores its Locale and may pass it to ServiceManager. The trace flag and WebTrace
 * are plain fields outside the map.
 */
package com.ai.frame.loginmgr;

import EDU.oswego.cs.dl.util.concurrent.ConcurrentHashMap;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.complex.secframe.ICenterUserInfo;
import com.ai.appframe2.complex.trace.impl.WebTrace;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import org.apache.commons.lang.StringUtils;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.Map;

abstract public class AbstractUserInfoImpl implements UserInfoInterface, ICenterUserInfo {
    public final static String S_SessionId = "SESSION_ID";
    public final static String S_SerialId = "SERIAL_ID";
    public final static String S_IP = "IP";
    public final static String S_LoginInTime = "LOGIN_TIME";
    public final static String S_LogId = "LOG_ID";
    public final static String S_IsLogin = "IS_LOGIN";
    public final static String S_ID = "ID";
    public final static String S_Code = "CODE";
    public final static String S_Name = "NAME";
    public final static String S_DomainId = "DOMAIN_ID";
    public final static String S_OrgName = "ORG_NAME";
    public final static String S_OrgId = "ORG_ID";
    public final static String S_TenantId = "TENANT_ID";
    public final static String S_PrefLanguage = "PRE_FLANGUAGE";
    public final static String S_PrefLocale = "PRE_LOCALE";
    public final static String S_MultiLogin = "MULTILOGIN";
    public final static String S_AllowChPassword = "ALLOWCHPASSWORD";
    /**
     * Like other concurrent hash maps this one rejects null keys and values, so storing a null
     * String throws; setters that wrap the call catch and print that, while setLoginTime and
     * setTenantId let it propagate.
     */
    protected Map attrHashMap = new ConcurrentHashMap();
    private boolean trace = false;
    private WebTrace webTrace = null;

    public AbstractUserInfoImpl() {
    }

    public String getSerialID() {
        // Casts directly, so a non-String object stored under SERIAL_ID through set makes this
        // throw ClassCastException.
        return (String) getPrivateAttr(S_SerialId);
    }

    public void setSerialID(String serialID) {
        try {
            setPrivateAttr(S_SerialId, serialID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIP() {
        return (String) getPrivateAttr(S_IP);
    }

    public void setIP(String aIP) {
        try {
            setPrivateAttr(S_IP, aIP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoginFlag(boolean flag) throws Exception {
        try {
            setPrivateAttr(S_IsLogin, new Boolean(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLogined() {
        // Reads through DataType conversion to Boolean instead of a cast, so the object stored
        // under IS_LOGIN need not be a Boolean itself.
        return DataType.getAsBoolean(DataType.transfer(getPrivateAttr(S_IsLogin), "Boolean"));
    }

    public String getSessionID() {
        return (String) getPrivateAttr(S_SessionId);
    }

    public void setSessionID(String aSessionID) {
        try {
            setPrivateAttr(S_SessionId, aSessionID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getLogID() throws Exception {
        // Converts through DataType.transfer to Long before unboxing, the same path getID,
        // getDomainId and getOrgId use for their keys.
        return DataType.getAsLong(DataType.transfer(getPrivateAttr(S_LogId), "Long"));

    }

    public void setLogID(long pLogId) throws Exception {
        try {
            setPrivateAttr(S_LogId, new Long(pLogId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public java.sql.Timestamp getLoginTime() {
        return DataType.getAsDateTime(DataType.transfer(getPrivateAttr(S_LoginInTime), "DateTime"));
    }

    public void setLoginTime(Timestamp pTime) {
        // No try/catch here, so a failure storing the timestamp reaches the caller.
        setPrivateAttr(S_LoginInTime, pTime);
    }

    public long getID() {
        return DataType.getAsLong(DataType.transfer(getPrivateAttr(S_ID), "Long"));
    }

    public void setID(long Id) throws Exception {
        setPrivateAttr(S_ID, new Long(Id));
    }

    public long getDomainId() {
        return DataType.getAsLong(DataType.transfer(getPrivateAttr(S_DomainId), "Long"));
    }

    public void setDomainId(long domainID) {
        setPrivateAttr(S_DomainId, new Long(domainID));
    }

    public long getOrgId() {
        return DataType.getAsLong(DataType.transfer(getPrivateAttr(S_OrgId), "Long"));
    }

    public void setOrgId(long orgId) {
        try {
            setPrivateAttr(S_OrgId, new Long(orgId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCode() {
        return (String) getPrivateAttr(S_Code);
    }

    public void setCode(String code) throws Exception {
        try {
            setPrivateAttr(S_Code, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return (String) getPrivateAttr(S_Name);
    }

    public void setName(String name) {
        try {
            setPrivateAttr(S_Name, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOrgName() throws Exception {
        return (String) getPrivateAttr(S_OrgName);
    }

    public void setOrgName(String org_name) throws Exception {
        try {
            setPrivateAttr(S_OrgName, org_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMultiLogin(boolean flag) {
        try {
            setPrivateAttr(S_MultiLogin, new Boolean(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMultiLogin() {
        return DataType.getAsBoolean(DataType.transfer(getPrivateAttr(S_MultiLogin), "Boolean"));
    }

    public void setAllowChPassword(boolean flag) {
        try {
            setPrivateAttr(S_AllowChPassword, new Boolean(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAllowChPassword() {
        return DataType.getAsBoolean(DataType.transfer(getPrivateAttr(S_AllowChPassword), "Boolean"));
    }

    /**
     * Shared read path for every typed getter; returns null for any key never stored.
     */
    protected Object getPrivateAttr(String name) {
        return attrHashMap.get(name);
    }

    protected void setPrivateAttr(String pName, Object pObj) {
        // Only the name is checked here; a null value is left for the map to reject.
        if (pName == null) {
            throw new RuntimeException("name is null");
        }
        attrHashMap.put(pName, pObj);
    }

    /**
     * Writes into the same map as the typed setters without the name check, so for example
     * set(S_ID, value) replaces what getID reads.
     */
    public void set(String pName, Object pObj) {
        attrHashMap.put(pName, pObj);
    }

    public Object get(String name) {
        return attrHashMap.get(name);
    }

    public Map getAttrs() {
        // Returns the live map rather than a copy, so entries the caller adds or removes show up
        // in every getter.
        return attrHashMap;
    }

    public String getTenantId() {
        return (String) getPrivateAttr(S_TenantId);
    }

    public void setTenantId(String tenantId) {
        setPrivateAttr(S_TenantId, tenantId);
    }

    public String getPrefLanguage() {
        return (String) getPrivateAttr(S_PrefLanguage);
    }

    public void setPrefLanguage(String prefLanguage) {
        // A null or blank language is ignored, leaving the previous language and locale in place.
        if (!StringUtils.isBlank(prefLanguage)) {
            setPrivateAttr(S_PrefLanguage, prefLanguage);
            // The Locale is stored beside the language so getPrefLocale can return it without
            // another lookup.
            setPrivateAttr(S_PrefLocale, AppframeLocaleFactory.getLocale(prefLanguage));
            // The locale reaches ServiceManager only when AppframeLocaleFactory.getPrefLanguage()
            // is true, and it is read back from the map entry just written.
            if (AppframeLocaleFactory.getPrefLanguage()) {
                ServiceManager.setLocale(getPrefLocale());
            }
        }
    }

    public Locale getPrefLocale() {
        // Returns null until setPrefLanguage gets a non-blank value or set stores an entry under
        // PRE_LOCALE.
        return (Locale) getPrivateAttr(S_PrefLocale);
    }

    public boolean isTrace() {
        // Kept in a field rather than the map, so getAttrs and get do not expose it.
        return trace;
    }

    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    public void setWebTrace(WebTrace webTrace) {
        this.webTrace = webTrace;
    }
}

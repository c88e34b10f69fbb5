/*
 * Maps one record of a user's recently used function onto a DataContainer bound by name to its
 * object type through ServiceManager, with the type fixed once the constructor has run. Menu id,
 * name and URL address sit alongside user, org, operator, state and validity columns. Each column
 * gets a key constant and init, set, setNull, get and initial-value accessors over the inherited
 * container. Long setters box their argument and getters convert back through DataType, so every
 * accessor reads and writes the same shared container. save() persists the bean on a session
 * connection and closes that connection afterwards.
 */
package com.ai.frame.desktopui.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.frame.desktopui.ivalues.ISysUserRecentFuncValue;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Values are kept in the inherited DataContainer under the column strings, not in fields here.
 */
public class SysUserRecentFuncBean extends DataContainer implements DataContainerInterface, ISysUserRecentFuncValue {
    /**
     * Resolved by name in both the constructor and getObjectTypeStatic; it is not final, so a
     * change reaches every later bean.
     */
    private static String m_boName = "com.ai.frame.desktopui.bo.SysUserRecentFunc";

    /**
     * An AIException from the factory aborts construction, so a bean never exists without its
     * object type.
     */
    public SysUserRecentFuncBean() throws AIException {
        super(ServiceManager.getObjectTypeFactory().getInstance(m_boName));
    }

    /**
     * Returns the same object type the constructor resolves, without creating a bean.
     */
    public static ObjectType getObjectTypeStatic() throws AIException {
        return ServiceManager.getObjectTypeFactory().getInstance(m_boName);
    }

    /**
     * Always throws a localized AIException, keeping the type chosen at construction for the
     * bean's whole life.
     */
    @Override
    public void setObjectType(ObjectType value) throws AIException {
        throw new AIException(AppframeLocaleFactory.getResource("com.ai.appframe2.bo.unable_reset_busitype"));
    }

    // 系统标识
    public final static String S_DomainId = "DOMAIN_ID";

    /**
     * initProperty is used here where setDomainId uses set; the value is boxed to Long because the
     * container stores objects.
     */
    public void initDomainId(long value) {
        this.initProperty("DOMAIN_ID", new Long(value));
    }

    public void setDomainId(long value) {
        this.set("DOMAIN_ID", new Long(value));
    }

    public void setDomainIdNull() {
        this.set("DOMAIN_ID", null);
    }

    public long getDomainId() {
        return DataType.getAsLong(this.get("DOMAIN_ID"));
    }

    public long getDomainIdInitialValue() {
        return DataType.getAsLong(this.getOldObj("DOMAIN_ID"));
    }

    // 状态
    public final static String S_State = "STATE";

    public void initState(long value) {
        this.initProperty("STATE", new Long(value));
    }

    public void setState(long value) {
        this.set("STATE", new Long(value));
    }

    /**
     * After this call getState receives null from the container and leaves its conversion to
     * DataType.getAsLong.
     */
    public void setStateNull() {
        this.set("STATE", null);
    }

    public long getState() {
        return DataType.getAsLong(this.get("STATE"));
    }

    /**
     * getOldObj supplies this value, distinct from the get call behind getState.
     */
    public long getStateInitialValue() {
        return DataType.getAsLong(this.getOldObj("STATE"));
    }

    // 完成时间
    public final static String S_DoneDate = "DONE_DATE";

    public void initDoneDate(Timestamp value) {
        this.initProperty("DONE_DATE", value);
    }

    /**
     * DONE_DATE is stored as the given Timestamp reference, with no conversion on the way in.
     */
    public void setDoneDate(Timestamp value) {
        this.set("DONE_DATE", value);
    }

    public void setDoneDateNull() {
        this.set("DONE_DATE", null);
    }

    public Timestamp getDoneDate() {
        return DataType.getAsDateTime(this.get("DONE_DATE"));
    }

    public Timestamp getDoneDateInitialValue() {
        return DataType.getAsDateTime(this.getOldObj("DONE_DATE"));
    }

    // 备注
    public final static String S_Notes = "NOTES";

    /**
     * NOTES holds free text stored unchanged; setNotes(null) and setNotesNull store the same null.
     */
    public void initNotes(String value) {
        this.initProperty("NOTES", value);
    }

    public void setNotes(String value) {
        this.set("NOTES", value);
    }

    public void setNotesNull() {
        this.set("NOTES", null);
    }

    public String getNotes() {
        return DataType.getAsString(this.get("NOTES"));
    }

    public String getNotesInitialValue() {
        return DataType.getAsString(this.getOldObj("NOTES"));
    }

    // 机构标识
    public final static String S_OrgId = "ORG_ID";

    public void initOrgId(long value) {
        this.initProperty("ORG_ID", new Long(value));
    }

    public void setOrgId(long value) {
        this.set("ORG_ID", new Long(value));
    }

    public void setOrgIdNull() {
        this.set("ORG_ID", null);
    }

    public long getOrgId() {
        return DataType.getAsLong(this.get("ORG_ID"));
    }

    public long getOrgIdInitialValue() {
        return DataType.getAsLong(this.getOldObj("ORG_ID"));
    }

    // 状态修改时间
    public final static String S_StateDate = "STATE_DATE";

    /**
     * setState does not update STATE_DATE; the two keys are written independently.
     */
    public void initStateDate(Timestamp value) {
        this.initProperty("STATE_DATE", value);
    }

    public void setStateDate(Timestamp value) {
        this.set("STATE_DATE", value);
    }

    public void setStateDateNull() {
        this.set("STATE_DATE", null);
    }

    public Timestamp getStateDate() {
        return DataType.getAsDateTime(this.get("STATE_DATE"));
    }

    public Timestamp getStateDateInitialValue() {
        return DataType.getAsDateTime(this.getOldObj("STATE_DATE"));
    }

    // 创建时间
    public final static String S_CreateDate = "CREATE_DATE";

    public void initCreateDate(Timestamp value) {
        this.initProperty("CREATE_DATE", value);
    }

    public void setCreateDate(Timestamp value) {
        this.set("CREATE_DATE", value);
    }

    public void setCreateDateNull() {
        this.set("CREATE_DATE", null);
    }

    public Timestamp getCreateDate() {
        return DataType.getAsDateTime(this.get("CREATE_DATE"));
    }

    public Timestamp getCreateDateInitialValue() {
        return DataType.getAsDateTime(this.getOldObj("CREATE_DATE"));
    }

    // 完成代码
    public final static String S_DoneCode = "DONE_CODE";

    public void initDoneCode(long value) {
        this.initProperty("DONE_CODE", new Long(value));
    }

    public void setDoneCode(long value) {
        this.set("DONE_CODE", new Long(value));
    }

    public void setDoneCodeNull() {
        this.set("DONE_CODE", null);
    }

    /**
     * Returned as a primitive long, so the null left by setDoneCodeNull cannot come back as null;
     * DataType.getAsLong decides the result.
     */
    public long getDoneCode() {
        return DataType.getAsLong(this.get("DONE_CODE"));
    }

    public long getDoneCodeInitialValue() {
        return DataType.getAsLong(this.getOldObj("DONE_CODE"));
    }

    // URL地址
    public final static String S_UrlAddr = "URL_ADDR";

    /**
     * URL_ADDR is stored exactly as passed; for example setUrlAddr("a.jsp") followed by
     * getUrlAddr() hands back the same text via DataType.getAsString.
     */
    public void initUrlAddr(String value) {
        this.initProperty("URL_ADDR", value);
    }

    public void setUrlAddr(String value) {
        this.set("URL_ADDR", value);
    }

    public void setUrlAddrNull() {
        this.set("URL_ADDR", null);
    }

    public String getUrlAddr() {
        return DataType.getAsString(this.get("URL_ADDR"));
    }

    public String getUrlAddrInitialValue() {
        return DataType.getAsString(this.getOldObj("URL_ADDR"));
    }

    // 失效时间
    public final static String S_ExpireDate = "EXPIRE_DATE";

    public void initExpireDate(Timestamp value) {
        this.initProperty("EXPIRE_DATE", value);
    }

    public void setExpireDate(Timestamp value) {
        this.set("EXPIRE_DATE", value);
    }

    public void setExpireDateNull() {
        this.set("EXPIRE_DATE", null);
    }

    public Timestamp getExpireDate() {
        return DataType.getAsDateTime(this.get("EXPIRE_DATE"));
    }

    public Timestamp getExpireDateInitialValue() {
        return DataType.getAsDateTime(this.getOldObj("EXPIRE_DATE"));
    }

    // 菜单名称
    public final static String S_MenuName = "MENU_NAME";

    /**
     * MENU_NAME and MENU_ID are separate keys; nothing here keeps the name consistent with the id.
     */
    public void initMenuName(String value) {
        this.initProperty("MENU_NAME", value);
    }

    public void setMenuName(String value) {
        this.set("MENU_NAME", value);
    }

    public void setMenuNameNull() {
        this.set("MENU_NAME", null);
    }

    public String getMenuName() {
        return DataType.getAsString(this.get("MENU_NAME"));
    }

    public String getMenuNameInitialValue() {
        return DataType.getAsString(this.getOldObj("MENU_NAME"));
    }

    // 操作标识
    public final static String S_OpId = "OP_ID";

    public void initOpId(long value) {
        this.initProperty("OP_ID", new Long(value));
    }

    public void setOpId(long value) {
        this.set("OP_ID", new Long(value));
    }

    public void setOpIdNull() {
        this.set("OP_ID", null);
    }

    public long getOpId() {
        return DataType.getAsLong(this.get("OP_ID"));
    }

    public long getOpIdInitialValue() {
        return DataType.getAsLong(this.getOldObj("OP_ID"));
    }

    // 用户标识
    public final static String S_UserId = "USER_ID";

    public void initUserId(long value) {
        this.initProperty("USER_ID", new Long(value));
    }

    public void setUserId(long value) {
        this.set("USER_ID", new Long(value));
    }

    public void setUserIdNull() {
        this.set("USER_ID", null);
    }

    public long getUserId() {
        return DataType.getAsLong(this.get("USER_ID"));
    }

    public long getUserIdInitialValue() {
        return DataType.getAsLong(this.getOldObj("USER_ID"));
    }

    // 生效时间
    public final static String S_ValidDate = "VALID_DATE";

    /**
     * VALID_DATE and EXPIRE_DATE are stored independently, with no ordering check between them in
     * this bean.
     */
    public void initValidDate(Timestamp value) {
        this.initProperty("VALID_DATE", value);
    }

    public void setValidDate(Timestamp value) {
        this.set("VALID_DATE", value);
    }

    public void setValidDateNull() {
        this.set("VALID_DATE", null);
    }

    public Timestamp getValidDate() {
        return DataType.getAsDateTime(this.get("VALID_DATE"));
    }

    public Timestamp getValidDateInitialValue() {
        return DataType.getAsDateTime(this.getOldObj("VALID_DATE"));
    }

    // menuid
    public final static String S_MenuId = "MENU_ID";

    /**
     * For example initMenuId(42) stores Long 42 under MENU_ID, and getMenuId() returns 42 through
     * DataType.getAsLong.
     */
    public void initMenuId(long value) {
        this.initProperty("MENU_ID", new Long(value));
    }

    public void setMenuId(long value) {
        this.set("MENU_ID", new Long(value));
    }

    public void setMenuIdNull() {
        this.set("MENU_ID", null);
    }

    /**
     * The literal must match S_MenuId; the accessors repeat the string rather than use the
     * constant.
     */
    public long getMenuId() {
        return DataType.getAsLong(this.get("MENU_ID"));
    }

    public long getMenuIdInitialValue() {
        return DataType.getAsLong(this.getOldObj("MENU_ID"));
    }

    /**
     * 保存方法.
     * 
     * @throws Exception
     */
    public void save() throws Exception {
        // Stays null if getSession or getConnection fails, which is how the finally block knows
        // whether to close.
        Connection conn = null;
        try {
            conn = ServiceManager.getSession().getConnection();
            // The data store receives this bean as the container to persist, on the connection
            // just taken from the session.
            ServiceManager.getDataStore().save(conn, this);
        } catch (Exception e) {
            // The exception is rethrown unchanged; the finally block still runs before it reaches
            // the caller.
            throw e;
        } finally {
            if (conn != null) {
                // Closing happens on success and failure alike; an exception thrown by close would
                // take the place of one already propagating.
                conn.close();
            }
        }
    }
}

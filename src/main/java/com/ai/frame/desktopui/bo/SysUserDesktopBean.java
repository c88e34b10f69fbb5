/*
 * Maps one row of user desktop settings onto a DataContainer whose object type is looked up by
 * name through ServiceManager when the bean is built, and that type cannot be replaced afterwards.
 * Each column has a key constant plus init, set, setNull, get and initial-value accessors. The
 * long setters box their argument, and the getters convert the stored object back through
 * DataType. Values live in the inherited container rather than in fields of this class, so every
 * accessor shares that state. save() hands the whole bean to the ServiceManager data store on a
 * connection taken from the current session.
 */
package com.ai.frame.desktopui.bo;

import com.ai.appframe2.bo.DataContainer;
import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.frame.desktopui.ivalues.ISysUserDesktopValue;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * The accessors below satisfy ISysUserDesktopValue, while the inherited DataContainer holds the
 * actual values keyed by the column strings.
 */
public class SysUserDesktopBean extends DataContainer implements DataContainerInterface, ISysUserDesktopValue {
    /**
     * Both the constructor and getObjectTypeStatic hand this name to the object type factory; it
     * is static but not final, so changing it would affect every bean built afterwards.
     */
    private static String m_boName = "com.ai.frame.desktopui.bo.SysUserDesktop";

    /**
     * The lookup runs before the container exists; if the factory throws AIException, construction
     * fails and no bean is returned.
     */
    public SysUserDesktopBean() throws AIException {
        super(ServiceManager.getObjectTypeFactory().getInstance(m_boName));
    }

    /**
     * Resolves the same object type as the constructor without creating a bean or touching any
     * container state.
     */
    public static ObjectType getObjectTypeStatic() throws AIException {
        return ServiceManager.getObjectTypeFactory().getInstance(m_boName);
    }

    /**
     * Always throws, with a message looked up by locale resource key, so the object type fixed in
     * the constructor cannot be swapped through the inherited setter.
     */
    @Override
    public void setObjectType(ObjectType value) throws AIException {
        throw new AIException(AppframeLocaleFactory.getResource("com.ai.appframe2.bo.unable_reset_busitype"));
    }

    // 状态
    public final static String S_State = "STATE";

    /**
     * Goes through initProperty instead of set, unlike setState; the long is boxed into a Long
     * first because the container holds objects.
     */
    public void initState(long value) {
        this.initProperty("STATE", new Long(value));
    }

    public void setState(long value) {
        this.set("STATE", new Long(value));
    }

    /**
     * Stores null under STATE; getState then passes that null to DataType.getAsLong, since a
     * primitive long cannot carry null.
     */
    public void setStateNull() {
        this.set("STATE", null);
    }

    public long getState() {
        return DataType.getAsLong(this.get("STATE"));
    }

    /**
     * Reads through getOldObj rather than get, so after setState the two getters ask the container
     * for different things under the same key.
     */
    public long getStateInitialValue() {
        return DataType.getAsLong(this.getOldObj("STATE"));
    }

    // 系统标识
    public final static String S_DomainId = "DOMAIN_ID";

    public void initDomainId(long value) {
        this.initProperty("DOMAIN_ID", new Long(value));
    }

    /**
     * The literal here must stay equal to S_DomainId; the accessors do not use the constant, so
     * renaming the key means editing both.
     */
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

    // 完成时间
    public final static String S_DoneDate = "DONE_DATE";

    /**
     * Timestamps are stored as given, with no boxing or copying here; a null argument is kept as
     * null, just as setDoneDateNull would store it.
     */
    public void initDoneDate(Timestamp value) {
        this.initProperty("DONE_DATE", value);
    }

    public void setDoneDate(Timestamp value) {
        this.set("DONE_DATE", value);
    }

    public void setDoneDateNull() {
        this.set("DONE_DATE", null);
    }

    /**
     * DataType.getAsDateTime converts whatever object the container holds under DONE_DATE into a
     * Timestamp.
     */
    public Timestamp getDoneDate() {
        return DataType.getAsDateTime(this.get("DONE_DATE"));
    }

    public Timestamp getDoneDateInitialValue() {
        return DataType.getAsDateTime(this.getOldObj("DONE_DATE"));
    }

    // 功能标识
    public final static String S_FuncId = "FUNC_ID";

    public void initFuncId(long value) {
        this.initProperty("FUNC_ID", new Long(value));
    }

    public void setFuncId(long value) {
        this.set("FUNC_ID", new Long(value));
    }

    public void setFuncIdNull() {
        this.set("FUNC_ID", null);
    }

    public long getFuncId() {
        return DataType.getAsLong(this.get("FUNC_ID"));
    }

    public long getFuncIdInitialValue() {
        return DataType.getAsLong(this.getOldObj("FUNC_ID"));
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

    public long getDoneCode() {
        return DataType.getAsLong(this.get("DONE_CODE"));
    }

    public long getDoneCodeInitialValue() {
        return DataType.getAsLong(this.getOldObj("DONE_CODE"));
    }

    // 横向位置
    public final static String S_PosX = "POS_X";

    /**
     * POS_X pairs with POS_Y below; for example initPosX(120) stores Long 120, and getPosX()
     * returns 120 through DataType.getAsLong.
     */
    public void initPosX(long value) {
        this.initProperty("POS_X", new Long(value));
    }

    public void setPosX(long value) {
        this.set("POS_X", new Long(value));
    }

    public void setPosXNull() {
        this.set("POS_X", null);
    }

    public long getPosX() {
        return DataType.getAsLong(this.get("POS_X"));
    }

    public long getPosXInitialValue() {
        return DataType.getAsLong(this.getOldObj("POS_X"));
    }

    // 跳转URL
    public final static String S_GotoUrl = "GOTO_URL";

    /**
     * String columns such as GOTO_URL are stored unchanged; no trimming or validation happens in
     * this bean.
     */
    public void initGotoUrl(String value) {
        this.initProperty("GOTO_URL", value);
    }

    public void setGotoUrl(String value) {
        this.set("GOTO_URL", value);
    }

    public void setGotoUrlNull() {
        this.set("GOTO_URL", null);
    }

    /**
     * String getters convert through DataType.getAsString, which decides what a null field yields.
     */
    public String getGotoUrl() {
        return DataType.getAsString(this.get("GOTO_URL"));
    }

    public String getGotoUrlInitialValue() {
        return DataType.getAsString(this.getOldObj("GOTO_URL"));
    }

    // 桌面图标标识
    public final static String S_DeskPictId = "DESK_PICT_ID";

    public void initDeskPictId(long value) {
        this.initProperty("DESK_PICT_ID", new Long(value));
    }

    public void setDeskPictId(long value) {
        this.set("DESK_PICT_ID", new Long(value));
    }

    public void setDeskPictIdNull() {
        this.set("DESK_PICT_ID", null);
    }

    public long getDeskPictId() {
        return DataType.getAsLong(this.get("DESK_PICT_ID"));
    }

    public long getDeskPictIdInitialValue() {
        return DataType.getAsLong(this.getOldObj("DESK_PICT_ID"));
    }

    // 失效时间
    public final static String S_ExpireDate = "EXPIRE_DATE";

    /**
     * EXPIRE_DATE and VALID_DATE are independent keys; this bean places no ordering rule between
     * them.
     */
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

    // 纵向位置
    public final static String S_PosY = "POS_Y";

    /**
     * setPosY(80) followed by getPosY() yields 80, while getPosYInitialValue() reads whatever
     * getOldObj holds for POS_Y.
     */
    public void initPosY(long value) {
        this.initProperty("POS_Y", new Long(value));
    }

    public void setPosY(long value) {
        this.set("POS_Y", new Long(value));
    }

    public void setPosYNull() {
        this.set("POS_Y", null);
    }

    public long getPosY() {
        return DataType.getAsLong(this.get("POS_Y"));
    }

    public long getPosYInitialValue() {
        return DataType.getAsLong(this.getOldObj("POS_Y"));
    }

    // 显示文本
    public final static String S_DispText = "DISP_TEXT";

    public void initDispText(String value) {
        this.initProperty("DISP_TEXT", value);
    }

    public void setDispText(String value) {
        this.set("DISP_TEXT", value);
    }

    public void setDispTextNull() {
        this.set("DISP_TEXT", null);
    }

    public String getDispText() {
        return DataType.getAsString(this.get("DISP_TEXT"));
    }

    public String getDispTextInitialValue() {
        return DataType.getAsString(this.getOldObj("DISP_TEXT"));
    }

    // 图片路径
    public final static String S_PictUrl = "PICT_URL";

    public void initPictUrl(String value) {
        this.initProperty("PICT_URL", value);
    }

    public void setPictUrl(String value) {
        this.set("PICT_URL", value);
    }

    public void setPictUrlNull() {
        this.set("PICT_URL", null);
    }

    public String getPictUrl() {
        return DataType.getAsString(this.get("PICT_URL"));
    }

    public String getPictUrlInitialValue() {
        return DataType.getAsString(this.getOldObj("PICT_URL"));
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

    /**
     * 保存方法.
     * 
     * @throws Exception
     */
    public void save() throws Exception {
        // Null until the session hands a connection over, so the finally block can tell whether
        // there is anything to close.
        Connection conn = null;
        try {
            // The session supplies the connection, and the data store performs the save on it,
            // receiving this bean as the container.
            conn = ServiceManager.getSession().getConnection();
            ServiceManager.getDataStore().save(conn, this);
        } catch (Exception e) {
            // Rethrows the exception unchanged, so callers see the session's or data store's own
            // failure; the finally block still runs before it propagates.
            throw e;
        } finally {
            // If getConnection itself threw, conn is still null and no close is tried; an
            // exception from close here would replace any exception already in flight.
            if (conn != null) {
                conn.close();
            }
        }
    }
}

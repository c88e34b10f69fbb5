/*
 * Describes one recently used menu row, with a typed getter and setter per column and S_ constants
 * holding the column names. updateUserRecentFunc writes userId, menuId, domainId, menuName,
 * urlAddr and stateDate, and getUserRecentFuncValues returns rows of this type.
 */
package com.ai.frame.desktopui.ivalues;

public interface ISysUserRecentFuncValue extends  com.ai.appframe2.common.DataStructInterface {
	public long getDomainId();
	public long getState();
	public java.sql.Timestamp getDoneDate();
	public String getNotes();
	public long getOrgId();
	public java.sql.Timestamp getStateDate();
	public java.sql.Timestamp getCreateDate();
	public long getDoneCode();
	public String getUrlAddr();
	public java.sql.Timestamp getExpireDate();
	public String getMenuName();
	public long getOpId();
	public long getUserId();
	public java.sql.Timestamp getValidDate();
	public long getMenuId();

	public void setDomainId(long value);
	public void setState(long value);
	public void setDoneDate(java.sql.Timestamp value);
	public void setNotes(String value);
	public void setOrgId(long value);
	/**
	 * stateDate is the sort key of the recent list, newest first, and is reset on every update.
	 */
	public void setStateDate(java.sql.Timestamp value);
	public void setCreateDate(java.sql.Timestamp value);
	public void setDoneCode(long value);
	public void setUrlAddr(String value);
	public void setExpireDate(java.sql.Timestamp value);
	public void setMenuName(String value);
	public void setOpId(long value);
	public void setUserId(long value);
	public void setValidDate(java.sql.Timestamp value);
	public void setMenuId(long value);
	final String S_DomainId = "DOMAIN_ID";
	final String S_State = "STATE";
	final String S_DoneDate = "DONE_DATE";
	final String S_Notes = "NOTES";
	final String S_OrgId = "ORG_ID";
	/**
	 * The DAO's conditions use USER_ID, DOMAIN_ID and MENU_ID, and its sort uses STATE_DATE.
	 */
	final String S_StateDate = "STATE_DATE";
	final String S_CreateDate = "CREATE_DATE";
	final String S_DoneCode = "DONE_CODE";
	final String S_UrlAddr = "URL_ADDR";
	final String S_ExpireDate = "EXPIRE_DATE";
	final String S_MenuName = "MENU_NAME";
	final String S_OpId = "OP_ID";
	final String S_UserId = "USER_ID";
	final String S_ValidDate = "VALID_DATE";
	final String S_MenuId = "MENU_ID";

}

/*
 * Describes one desktop icon row as a data structure, with a typed getter and setter for each
 * column and S_ constants holding the column names. The DAO works through this type:
 * saveUserDesktop sets state, deskPictId and domainId, and renamePicName changes dispText.
 */
package com.ai.frame.desktopui.ivalues;

public interface ISysUserDesktopValue extends  com.ai.appframe2.common.DataStructInterface {
	public long getState();
	public long getDomainId();
	public java.sql.Timestamp getDoneDate();
	public long getFuncId();
	public long getOrgId();
	public java.sql.Timestamp getCreateDate();
	public long getDoneCode();
	public long getPosX();
	public String getGotoUrl();
	public long getDeskPictId();
	public java.sql.Timestamp getExpireDate();
	public long getOpId();
	public long getPosY();
	public String getDispText();
	public String getPictUrl();
	public long getUserId();
	public java.sql.Timestamp getValidDate();

	public void setState(long value);
	public void setDomainId(long value);
	public void setDoneDate(java.sql.Timestamp value);
	public void setFuncId(long value);
	public void setOrgId(long value);
	public void setCreateDate(java.sql.Timestamp value);
	public void setDoneCode(long value);
	public void setPosX(long value);
	public void setGotoUrl(String value);
	/**
	 * For new rows, saveUserDesktop fills this from SysUserDesktopEngine.getNewId before saving.
	 */
	public void setDeskPictId(long value);
	public void setExpireDate(java.sql.Timestamp value);
	public void setOpId(long value);
	public void setPosY(long value);
	public void setDispText(String value);
	public void setPictUrl(String value);
	public void setUserId(long value);
	public void setValidDate(java.sql.Timestamp value);
	/**
	 * These are the same column names the DAO writes literally in its condition strings, such as
	 * USER_ID, FUNC_ID and STATE.
	 */
	final String S_State = "STATE";
	final String S_DomainId = "DOMAIN_ID";
	final String S_DoneDate = "DONE_DATE";
	final String S_FuncId = "FUNC_ID";
	final String S_OrgId = "ORG_ID";
	final String S_CreateDate = "CREATE_DATE";
	final String S_DoneCode = "DONE_CODE";
	final String S_PosX = "POS_X";
	final String S_GotoUrl = "GOTO_URL";
	final String S_DeskPictId = "DESK_PICT_ID";
	final String S_ExpireDate = "EXPIRE_DATE";
	final String S_OpId = "OP_ID";
	final String S_PosY = "POS_Y";
	final String S_DispText = "DISP_TEXT";
	final String S_PictUrl = "PICT_URL";
	final String S_UserId = "USER_ID";
	final String S_ValidDate = "VALID_DATE";

}

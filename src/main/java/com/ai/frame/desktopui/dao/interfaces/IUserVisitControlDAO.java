package com.ai.frame.desktopui.dao.interfaces;

import com.ai.frame.desktopui.ivalues.ISysUserDesktopValue;
import com.ai.frame.desktopui.ivalues.ISysUserRecentFuncValue;

import java.rmi.RemoteException;

/**
 * Contract for a user's desktop icons and recent menus. Note that getUserRecentFuncValues takes
 * operatorId before domainId, while every other method takes domainId first.
 */
public interface IUserVisitControlDAO {

	/**
	 * 获取用户桌面配置信息
	 * @param domainId
	 * @param operatorId
	 * @return
	 * @throws Exception
	 */
	public ISysUserDesktopValue[] getUserDesktopValues(long domainId,long operatorId) throws Exception,RemoteException ;
	
	/**
	 * 获取用户最近功能信息
	 * @param operatorId
	 * @param domainId
	 * @param menu_number
	 * @return
	 * @throws Exception
	 */
	public ISysUserRecentFuncValue[] getUserRecentFuncValues(long operatorId,long domainId,long menu_number) throws Exception,RemoteException;
	
	/**
	 * 更新最近使用功能
	 * @param domainId
	 * @param operatorId
	 * @param menuId
	 * @param menuName
	 * @param url
	 * @throws Exception
	 */
	public void updateUserRecentFunc(long domainId,long operatorId,long menuId,String menuName, String url) throws Exception,RemoteException;
	
	/**
	 * 保存用户桌面配置信息
	 * @param domainId
	 * @param values
	 * @throws Exception
	 */
	public void saveUserDesktop(long domainId,ISysUserDesktopValue[] values) throws Exception,RemoteException;


	/**
	 * 修改功能名称
	 * @param domainId
	 * @param operatorId
	 * @param func_id
	 * @throws Exception
	 */
	public void renamePicName(long domainId,long operatorId,long func_id,String newName) throws Exception,RemoteException;
	
}

/*
 * Wraps IUserVisitControlDAO as a service: each method gets the DAO from ServiceFactory by its
 * interface, forwards its arguments and returns the DAO's result. Four of the five methods first
 * hand the caller's UserInfoInterface to ServiceManager before the lookup. Any exception is logged
 * with its stack trace and rethrown unchanged, so callers still see the original failure.
 */
package com.ai.frame.desktopui.service.impl;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.frame.desktopui.dao.interfaces.IUserVisitControlDAO;
import com.ai.frame.desktopui.ivalues.ISysUserDesktopValue;
import com.ai.frame.desktopui.ivalues.ISysUserRecentFuncValue;
import com.ai.frame.desktopui.service.interfaces.IUserVisitControl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserVisitControlImpl implements IUserVisitControl {
	private static transient Log log = LogFactory.getLog(UserVisitControlImpl.class);

	public UserVisitControlImpl() {
	}
	
   	/**
   	 * @param domainId
   	 * @param operatorId
   	 * @param menuId
   	 * @param menuName
   	 * @param url
   	 * @throws Exception
   	 */
	public void updateUserRecentFunc(UserInfoInterface userInfo,long domainId,long operatorId,long menuId,String menuName, String url) throws Exception  {
		// The user info is registered first, so it is in place for the DAO lookup and call that
		// follow.
		ServiceManager.setServiceUserInfo(userInfo);
		try {
			IUserVisitControlDAO dao = (IUserVisitControlDAO)ServiceFactory.getService(IUserVisitControlDAO.class);
			// The DAO takes domainId before operatorId here, the same order as this method.
			dao.updateUserRecentFunc(domainId, operatorId, menuId, menuName,url);
		} catch(Exception e){
			log.error(e.getMessage(),e);
			throw e;
		}
	}
	
	/**
	 * 获取用户桌面配置信息
	 * @param userInfo
	 * @param domainId
	 * @param operatorId
	 * @return
	 * @throws Exception
	 */
	public ISysUserDesktopValue[] getUserDesktopValues(UserInfoInterface userInfo,long domainId,long operatorId) throws Exception {
    	ServiceManager.setServiceUserInfo(userInfo);
		try {
			IUserVisitControlDAO dao = (IUserVisitControlDAO)ServiceFactory.getService(IUserVisitControlDAO.class);
			ISysUserDesktopValue[] values = dao.getUserDesktopValues(domainId, operatorId);
			return values;
		} catch(Exception e){
			log.error(e.getMessage(),e);
			throw e;
		}
	}
	
	/**
	 * 获取用户最近功能信息
	 * @param operatorId
	 * @param domainId
	 * @param menu_number
	 * @return
	 * @throws Exception
	 */
	public ISysUserRecentFuncValue[] getUserRecentFuncValues(UserInfoInterface userInfo, long domainId, long operatorId,long menu_number) throws Exception{
		try {
			IUserVisitControlDAO dao = (IUserVisitControlDAO)ServiceFactory.getService(IUserVisitControlDAO.class);
			// The DAO signature puts operatorId first, so the two ids are swapped relative to this
			// method's parameters; both are long, so a mix-up would still compile.
			ISysUserRecentFuncValue[] values = dao.getUserRecentFuncValues(operatorId, domainId,menu_number);
			return values;
		} catch(Exception e){
			log.error(e.getMessage(),e);
			throw e;
		}
	}
	
	/**
	 * 保存用户桌面配置信息
	 * @param userInfo
	 * @param domainId
	 * @param values
	 * @throws Exception
	 */
	public void saveUserDesktop(UserInfoInterface userInfo,long domainId,ISysUserDesktopValue[] values)throws Exception  {
		ServiceManager.setServiceUserInfo(userInfo);
		try {
			IUserVisitControlDAO dao = (IUserVisitControlDAO)ServiceFactory.getService(IUserVisitControlDAO.class);
			// Null or empty arrays go through to the DAO, which returns without saving.
			dao.saveUserDesktop(domainId,values);

		} catch(Exception e){
			log.error(e.getMessage(),e);
			throw e;
		}
	}

	/**
	 * 修改功能名称
	 * @param domainId
	 * @param operatorId
	 * @param func_id
	 * @throws Exception
	 */
	public void renamePicName(UserInfoInterface userInfo,long domainId, long operatorId,long func_id,String newName) throws Exception {
		ServiceManager.setServiceUserInfo(userInfo);
		try {
			IUserVisitControlDAO dao = (IUserVisitControlDAO)ServiceFactory.getService(IUserVisitControlDAO.class);
			// If no active row matches, the DAO changes nothing and this method returns normally.
			dao.renamePicName(domainId, operatorId,func_id,newName);
		}
		catch(Exception e){
			log.error(e.getMessage(),e);
			throw e;
		}
	}

}

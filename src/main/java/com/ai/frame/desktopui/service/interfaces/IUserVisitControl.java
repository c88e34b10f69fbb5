/*
 * Declares the service calls the desktop web action uses to read a user's saved desktop items and
 * recent menu entries, record a menu visit, save a desktop list and rename a desktop entry, each
 * taking the caller's session user and a domain id.
 */
package com.ai.frame.desktopui.service.interfaces;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.frame.desktopui.ivalues.ISysUserDesktopValue;
import com.ai.frame.desktopui.ivalues.ISysUserRecentFuncValue;

import java.rmi.RemoteException;

public interface IUserVisitControl {
    //获得用户定制桌面内容
    public ISysUserDesktopValue[] getUserDesktopValues(UserInfoInterface userInfoInterface, long domainId, long userId)throws Exception,RemoteException;

    //获得用户最近访问菜单项
    public ISysUserRecentFuncValue[] getUserRecentFuncValues(UserInfoInterface userInfoInterface, long domainId, long userId, long recent_number)throws Exception,RemoteException;

    //记录用户最近访问记录
    public void updateUserRecentFunc(UserInfoInterface userInfoInterface, long domainId, long userId, long funcId, String funcName, String urlAddr)throws Exception,RemoteException;

    /**
     * Takes no user id, unlike the other methods; the whole desktop list arrives in one array.
     */
    public void saveUserDesktop(UserInfoInterface userInfoInterface, long domainId, ISysUserDesktopValue[] desktopList)throws Exception,RemoteException;

    /**
     * Identifies the entry to rename by user id together with function id within the domain.
     */
    public void renamePicName(UserInfoInterface userInfoInterface, long domainId, long userId, long funcId, String newName)throws Exception,RemoteException;
}

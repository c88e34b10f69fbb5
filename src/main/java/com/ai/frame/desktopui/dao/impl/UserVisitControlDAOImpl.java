/*
 * Reads and writes two kinds of per-user rows, desktop icons and recently used menus, each keyed
 * by user id and domain id. Each query is a condition string with named placeholders, filled from
 * a HashMap of Long values and passed to the engine classes. Desktop rows carry a state flag:
 * reads and renames match only state 1, and saving sets removed rows to 0, so they drop out of
 * later reads. Recent-menu rows are upserted with a fresh state date, which the recent-menu query
 * sorts on, newest first.
 */
package com.ai.frame.desktopui.dao.impl;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.Util;
import com.ai.frame.desktopui.bo.SysUserDesktopBean;
import com.ai.frame.desktopui.bo.SysUserDesktopEngine;
import com.ai.frame.desktopui.bo.SysUserRecentFuncBean;
import com.ai.frame.desktopui.bo.SysUserRecentFuncEngine;
import com.ai.frame.desktopui.dao.interfaces.IUserVisitControlDAO;
import com.ai.frame.desktopui.ivalues.ISysUserDesktopValue;
import com.ai.frame.desktopui.ivalues.ISysUserRecentFuncValue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserVisitControlDAOImpl implements IUserVisitControlDAO {
    public UserVisitControlDAOImpl() {
    }

    /**
     * 获取用户桌面配置信息
     * @param domainId
     * @param operatorId
     * @return
     * @throws Exception
     */
    public ISysUserDesktopValue[] getUserDesktopValues(long domainId,
            long operatorId) throws Exception {
        String sql = "USER_ID= :user_id and DOMAIN_ID= :domain_id and state=1";
        HashMap parms = new HashMap();
        parms.put("user_id",new Long(operatorId));
        parms.put("domain_id",new Long(domainId));
        return SysUserDesktopEngine.getBeans(sql,parms);
    }

    /**
     * 获取用户最近功能信息
     * @param operatorId
     * @param domainId
     * @param menu_number
     * @return
     * @throws Exception
     */
    public ISysUserRecentFuncValue[] getUserRecentFuncValues(long operatorId,
            long domainId, long menu_number) throws Exception {
        // Here operatorId comes before domainId, unlike the other methods. Sorting by STATE_DATE
        // descending puts the menu most recently stamped by updateUserRecentFunc first.
        String sql = "USER_ID= :user_id " +
                " and DOMAIN_ID= :domain_id" +
                " ORDER BY STATE_DATE DESC ";
        HashMap parms = new HashMap();
        parms.put("user_id",new Long(operatorId));
        parms.put("domain_id",new Long(domainId));
        parms.put("menu_number",new Long(menu_number));
        // The 1 and menu_number are passed as the last range arguments; the cast keeps only the
        // low 32 bits of the long, so values above Integer.MAX_VALUE do not pass through
        // unchanged.
        return SysUserRecentFuncEngine.getBeans(null, sql, parms, 1, (int) menu_number, false);
    }

    /**
     * 更新最近使用功能
     * @param domainId
     * @param operatorId
     * @param menuId
     * @param menuName
     * @param url
     * @throws Exception
     */
    public void updateUserRecentFunc(long domainId, long operatorId, long menuId, String menuName, String url)throws Exception {
        String sql = "USER_ID= :user_id " + " and DOMAIN_ID= :domain_id" +
                " and MENU_ID= :menu_id ";
        SysUserRecentFuncBean saveBean = null;
        HashMap parms = new HashMap();
        parms.put("user_id",new Long(operatorId));
        parms.put("domain_id",new Long(domainId));
        parms.put("menu_id",new Long(menuId));
        SysUserRecentFuncBean[] beans = SysUserRecentFuncEngine.getBeans(sql,parms);
        // For example, if user 7 in domain 1 already has menu 42, that row takes the new name and
        // URL; otherwise a new bean is built with those three keys.
        if ((beans != null) && (beans.length > 0)) {
            saveBean = beans[0];
            saveBean.setMenuName(menuName);
            saveBean.setUrlAddr(url);
        } else {
            saveBean = new SysUserRecentFuncBean();
            saveBean.setUserId(operatorId);
            saveBean.setMenuId(menuId);
            saveBean.setDomainId(domainId);
            saveBean.setMenuName(menuName);
            saveBean.setUrlAddr(url);
        }
        // Both branches stamp the current system date, which moves this menu to the front of
        // getUserRecentFuncValues.
        saveBean.setStateDate(DataType.getAsDateTime(Util.getSysDate()));
        saveBean.save();
    }

    /**
     * 保存用户桌面配置信息
     * @param domainId
     * @param values
     * @throws Exception
     */
    public void saveUserDesktop(long domainId,
            ISysUserDesktopValue[] values) throws Exception {
        Connection conn = null;
        // Null or empty input returns before a connection is taken, so nothing is saved.
        if ((values == null) || (values.length == 0)) {
            return;
        }
        List ids = new ArrayList();
        try {
            conn = ServiceManager.getSession().getConnection();
            //设置删除、新增
            for (int i = 0; i < values.length; i++) {
                if (values[i].isDeleted()) {
                    //删除的记录置为无效
                    values[i].setState(0);
                } else if (values[i].isNew()) {
                    //作为新增pk生成
                    long newId = SysUserDesktopEngine.getNewId().longValue();
                    values[i].setDeskPictId(newId);
                    values[i].setState(1);
                    values[i].setDomainId(domainId);
                }
            }
            // The array is cast to the concrete bean type and saved on the connection taken above.
            ServiceManager.getDataStore().save(conn, (SysUserDesktopBean[]) values);
        } catch (Exception e) {
            throw e;
        } finally {
            conn.close();
        }
    }

    /**
     * 修改功能名称
     * @param domainId
     * @param operatorId
     * @param func_id
     * @throws Exception
     */
    public void renamePicName(long domainId, long operatorId,long func_id,String newName) throws Exception {
    	String sql = "USER_ID= :user_id " + " and DOMAIN_ID= :domain_id"
		+ " and FUNC_ID= :func_id and state=1"; // 状态为在用的状态
	    HashMap parms = new HashMap();
	    parms.put("user_id",new Long(operatorId));
	    parms.put("domain_id",new Long(domainId)); 
	    parms.put("func_id",new Long(func_id)); 
	    // Only the first active row with this function id is renamed; if none matches, nothing
	    // changes and no error is raised.
	    SysUserDesktopBean[] beans = SysUserDesktopEngine.getBeans(sql,parms);
    	if(beans!=null && beans.length!=0){
    		beans[0].setDispText(newName);
    		beans[0].save();
    	}
    }

}

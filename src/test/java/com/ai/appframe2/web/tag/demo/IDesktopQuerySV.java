package com.ai.appframe2.web.tag.demo;

import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.Map;

/**
 * A test service reading the desktop icons (SYS_USER_DESKTOP) for the grids of the service data models.
 */
public interface IDesktopQuerySV {
    /** ActionModelForService: the rows meeting the condition, rows start..end (1-based; -1, -1 for all). */
    public DataContainerInterface[] query(UserInfoInterface user, String[] cols, String condition, Map params,
            int start, int end, boolean showFK, String[] extAttrs) throws Exception;

    /**
     * ActionModelForService: the number of rows meeting the condition, from which the pages are
     * counted.
     */
    public int count(UserInfoInterface user, String condition, Map params, String[] extAttrs) throws Exception;

    /** MethodModelForService: the icons of a user (domain 1) in a state, in their order. */
    public DataContainerInterface[] getIcons(long userId, long state, int start, int end) throws Exception;

    /**
     * MethodModelForService: the number of icons that getIcons pages through, for the same user
     * and state.
     */
    public int countIcons(long userId, long state) throws Exception;
}

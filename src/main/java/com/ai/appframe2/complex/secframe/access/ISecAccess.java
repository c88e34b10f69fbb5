package com.ai.appframe2.complex.secframe.access;

import java.util.HashMap;

/**
 * The access control of URLs (LoginFilter): the URLs each staff member may use.
 */
public interface ISecAccess {
    /** Whether the access control is in use. */
    public boolean isEnable();

    /** The URLs the staff member may use, as the keys of the map. */
    public HashMap getStaffAccessByStaffId(long staffId) throws Exception;
}

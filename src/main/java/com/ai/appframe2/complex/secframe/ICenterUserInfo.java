package com.ai.appframe2.complex.secframe;

import com.ai.appframe2.complex.trace.impl.WebTrace;
import com.ai.appframe2.privilege.UserInfoInterface;

/**
 * A user that can carry the web trace of its current request (LoginFilter sets it while the request runs).
 */
public interface ICenterUserInfo extends UserInfoInterface {
    public void setTrace(boolean trace);

    public boolean isTrace();

    public void setWebTrace(WebTrace webTrace);
}

package com.ai.frame.loginmgr.demo;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.frame.loginmgr.AbstractUserInfoImpl;

/**
 * 一个空实现， 测试用
 */
public class UserInfoDemoImpl extends AbstractUserInfoImpl implements UserInfoInterface
{

}

/*
 * Presents a function record as a MenuNodeInterface node by mapping each node getter onto one of
 * the record's columns: sequence, ID, name, image, view name and argument.
 */
package com.ai.frame.loginmgr.demo;

import com.ai.frame.loginmgr.MenuNodeInterface;

/**
 * 功能树子树， 测试用。
 * 真正业务需求中， 应该是始终读取 SYS_FUNCTION 表的 MO 对象
 */
public class SysFunctionImpl extends SysFunctionBean implements MenuNodeInterface
{

    public SysFunctionImpl() throws Exception
    {
        super();
    }

    public int getOrderSeq()
    {
        // Narrows the long sequence to int; a value above Integer.MAX_VALUE wraps, for example
        // 4294967297 becomes 1.
        return new Long(this.getFunSeq()).intValue();
    }

    public long getId()
    {
        return this.getFuncId();
    }

    public String getCaption()
    {
        return this.getName();
    }

    public String getImg()
    {
        return this.getFuncImg();
    }

    public String getUrl()
    {
        return this.getViewname();
    }

    public String getArgs()
    {
        return this.getFuncArg();
    }

    public String getAuthentication()
    {
        // Always null, so these nodes never carry an authentication value.
        return null;
    }

}

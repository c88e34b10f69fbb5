/*
 * One suffix rule such as .css, matched with endsWith, plus its expiry type and seconds.
 */
package com.ai.appframe2.web.filter.expire;

/**
 * 文件后缀配置项
 *
 */
class NewExpireSuffixConfig
{
	String suffix = null;
    
    /**
     * 失效模式.
     * <li>＝1：自访问时间算起</li>
     * <li>＝2：自文件修改时间算起</li>
     */
    int expireType       = -1;
    
    /**
     * 失效时间，单位为秒.
     */
    int expireMillisTime = 0;
}

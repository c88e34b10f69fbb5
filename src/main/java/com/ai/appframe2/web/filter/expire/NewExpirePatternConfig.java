/*
 * One regex rule matched against the whole path, with an expiry type and expiry seconds.
 */
package com.ai.appframe2.web.filter.expire;

import java.util.regex.Pattern;

/**
 * URL部分匹配配置项
 * 
 */
class NewExpirePatternConfig
{
    Pattern urlRegExp        = null;

    /**
     * 失效模式
     * ＝1：自访问时间算起；
     * ＝2：自文件修改时间算起；
     */
    int expireType       = -1;

    /**
     * 失效时间，单位为秒
     */
    int expireMillisTime = 0;
}

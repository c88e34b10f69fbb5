/*
 * Servlet filter that removes the context path from each request URI and tests the rest against
 * URL rules. The rules are loaded once by init from the HttpExpireConfig config kind. When the
 * first matching rule yields a positive time, the filter adds Cache-Control Private and an Expires
 * date, then passes the request down the chain. If init stops early or fails, the rule array stays
 * null and every request passes through without headers. After destroy clears the array, doFilter
 * again adds nothing.
 */
package com.ai.appframe2.web.filter.expire;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.regexp.RE;

/**
 * 该过滤器用于控制图片等HTTP文件缓存机制
 * 除二进制文件外，其它也适用
 * <p>
 */

public class ExpireResponseHeaderFilter implements Filter
{
    private static transient Log log = LogFactory.getLog(ExpireResponseHeaderFilter.class);
    
    /**
     * Set by the first request that reaches rule matching. Being static, it is shared by every
     * instance of this filter class, so later requests reuse that first value rather than their
     * own context path.
     */
    private static String CONTEXT_PATH = null;

    /**
     * Built by init in the config map's key iteration order. It stays null after an OFF switch or
     * an init failure, and is null again after destroy.
     */
    private ExpirePatternConfig[] patternConfig = null;
    
    /**
     * 以访问时间为准
     */
    private static final int EXPIRE_TYPE_ACCESS = 1;

    /**
     * 以文件修改时间为准
     */
    private static final int EXPIRE_TYPE_MODIFY = 2;

    /**
     * 开关常量
     */
    private static final String ON_OFF_SWITCH = "EXPIRE_ON_OFF_SWITCH";

    private static final String SWITCH_ON = "ON";

    private static final String SWITCH_OFF = "OFF";    

    /**
     * Filter 处理逻辑
     *
     * @param req       ServletRequest
     * @param res       ServletResponse
     * @param chain     FilterChain
     * @throws IOException, ServletException
     */
    public void doFilter(ServletRequest req, ServletResponse res,
            FilterChain chain) throws IOException, ServletException
    {
        HttpServletRequest request = (HttpServletRequest) req;

        // 得到访问的Url(相对应用程序而言的)
        String requestURI = request.getRequestURI();
        
        // 预设该URL永不失效
        long timeMillis = -1;

        // With no rules, timeMillis stays -1, so no cache headers are written.
        if(patternConfig == null || patternConfig.length == 0)
            timeMillis = -1;
        else
        {
            try
            {
                if(CONTEXT_PATH == null)
                    CONTEXT_PATH = request.getContextPath();
                
                String path = "";
                try 
                {
                    // For example, URI /app/img/a.gif with context /app gives /img/a.gif.
                    // StringUtils.substring returns an empty string when the start index is past
                    // the end.
                    path = StringUtils.substring(requestURI, CONTEXT_PATH.length());
                } 
                catch (Exception e)
                {
                    log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.cache_call_error",new String[]{requestURI,CONTEXT_PATH}));
                    e.printStackTrace();
                    // On failure the request still goes down the chain, only without headers; the
                    // return keeps the chain from being called a second time.
                    chain.doFilter(req, res);
                    return;
                }
                // 遍历Pattern
                for (int i = 0; i < patternConfig.length; i++)
                {
                    boolean matched;
                    // An RE object keeps its last match state inside itself, and one instance
                    // serves all request threads, so matching on each pattern is serialized.
                    synchronized (patternConfig[i].urlRegExp)
                    {
                        matched = patternConfig[i].urlRegExp.match(path);
                    }
                    if (matched)
                    {
                        // Access type: expiry is now plus the configured seconds, e.g. the rule
                        // value A3600 gives one hour from this request.
                        if(patternConfig[i].expireType == ExpireResponseHeaderFilter.EXPIRE_TYPE_ACCESS)
                        {
                            Calendar cal = new GregorianCalendar();
                            
                            cal.setTimeInMillis(System.currentTimeMillis());
                            // 此处为秒
                            cal.add(Calendar.SECOND, patternConfig[i].expireMillisTime);
                            timeMillis = cal.getTimeInMillis();
                            
                            break;
                        }
                        else if(patternConfig[i].expireType == ExpireResponseHeaderFilter.EXPIRE_TYPE_MODIFY)
                        {
                            // Modify type: expiry is the file's last-modified time plus the
                            // seconds, or now plus the seconds if the file cannot be resolved.
                            // File.lastModified gives 0 for a missing file, so M60 yields 60000 ms
                            // after the epoch, a date long past.
                            Calendar cal = new GregorianCalendar();
                            
                            // 得到文件最后修改时间
                            File f = getRequestURLAbsoluteFile(request);
                            
                            if(f != null)
                                cal.setTimeInMillis(f.lastModified());
                            else
                                cal.setTimeInMillis(System.currentTimeMillis());
                            
                            // 此处单位为秒
                            cal.add(Calendar.SECOND, patternConfig[i].expireMillisTime);
                            
                            // 返回试值
                            timeMillis = cal.getTimeInMillis();                        
                        }
                        
                        // The first matching rule decides, and later rules are never checked.
                        break;
                    }
                }
            }
            catch (Exception ex)
            {
            	// The error is logged and the request continues; timeMillis keeps whatever it
            	// held, normally -1, so usually no headers are added.
            	log.error("error:",ex);
            } 
        }

        HttpServletResponse response = (HttpServletResponse) res;
            
        // Only a positive time adds headers. They are set before chain.doFilter, so they are in
        // place before downstream code writes the response.
        if (timeMillis > 0)
        {
            response.addHeader("Cache-Control", "Private");
            response.addDateHeader("Expires", timeMillis);
             
             if(log.isDebugEnabled())
                 log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.head",new String[]{requestURI,String.valueOf(timeMillis)}));
        }
            
        chain.doFilter(req, res);
    }

    /**
     * @param filterConfig FilterConfig
     */
    public void init(FilterConfig filterConfig) 
    {
        // Any exception here aborts the whole load and leaves patternConfig null, so the filter
        // adds nothing. Causes include a null map, a null or empty value, and non-numeric seconds.
        // Only the switch value OFF, in any case, disables the filter; a missing switch or any
        // other value keeps it on.
        try
        {
        	/*
             * 读取配置
             */
            HashMap map = AIConfigManager.getConfigItemsByKind("HttpExpireConfig");
            
            // 开关
            if(ExpireResponseHeaderFilter.SWITCH_OFF.equalsIgnoreCase((String)map.get(ExpireResponseHeaderFilter.ON_OFF_SWITCH)))
                return;

            // 装配文件
            List paraList = new ArrayList();           
            Set configSet = map.keySet();
            for(Iterator iter = configSet.iterator(); iter.hasNext() ; )
            {
                String paraName = (String)iter.next();
                // Every other key is a URL pattern, and its value is a type letter followed by
                // seconds, e.g. A3600 or M86400. Values are trimmed, keys are not.
                String paraValue = ((String)map.get(paraName)).trim();
                
                if(ExpireResponseHeaderFilter.ON_OFF_SWITCH.equalsIgnoreCase(paraName))
                    continue;
                          
                ExpirePatternConfig patternConf = new ExpirePatternConfig();
                // URL的Pattern
                patternConf.urlRegExp = tranformUrl2RegExp(paraName);
                 
                // A value starting with any other letter is skipped without a rule, so every
                // stored rule has type 1 or 2.
                if(paraValue.charAt(0) == 'A')
                {   
                    patternConf.expireType =  ExpireResponseHeaderFilter.EXPIRE_TYPE_ACCESS;
                    // The text after the letter must parse as an int; if it does not, the
                    // exception ends init with no rules at all.
                    patternConf.expireMillisTime = Integer.parseInt(StringUtils.substring(paraValue, 1));

                    paraList.add(patternConf);                   
                }
                else if (paraValue.charAt(0) == 'M')
                {
                    patternConf.expireType = ExpireResponseHeaderFilter.EXPIRE_TYPE_MODIFY;                    
                    patternConf.expireMillisTime = Integer.parseInt(StringUtils.substring(paraValue, 1));
                    
                    paraList.add(patternConf);
                }
            }
            
            // 列表变成数组
            patternConfig = (ExpirePatternConfig[])paraList.toArray(new ExpirePatternConfig[0]);
            
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.finish"));
        }
        catch (Exception ex)
        {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.init"), ex);
        }
    }

    /**
     * Nulls each entry and then the array, so any later doFilter finds no rules and adds no
     * headers.
     */
    public void destroy()
    {
        if(patternConfig == null)
            return;
        
        for(int i =0 ; i < patternConfig.length ; i++)
            patternConfig[i] = null;
        
        patternConfig = null;
        log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.destory"));
    }

    /**
     * 将内部URL的模式转换为正则表达的模式串
     */
    private RE tranformUrl2RegExp(String pStr)
    {
        String tmp = StringUtils.replace(pStr, ".", "\\.");
        tmp = StringUtils.replace(tmp, "*", ".*");
        tmp += "\\b";
        
        return new RE(tmp);
    }

    /*
     * 得到当前服务器上的文件绝对路径
     */
    private File getRequestURLAbsoluteFile( HttpServletRequest request )
    {
        File rtn = null;
        try
        {
            // getRealPath maps the servlet path to a disk path. If it returns null, the File
            // constructor throws; the catch logs the error and null is returned, so the caller
            // uses the current time. getSession() creates a session when none exists.
            rtn = new File(request.getSession().getServletContext().getRealPath(request.getServletPath()));
        }
        catch (Exception ex)
        {
            log.error("Error:", ex);
        }

        return rtn;
    }
}

/*
 * Servlet filter that sets Cache-Control Private and an Expires date when the path, with the
 * context path removed, matches one of three rule groups. The groups are loaded once by init from
 * the HttpExpireConfig config kind. Keys starting with *. become suffix rules, keys starting with
 * / become exact-path rules, and all others become full-match regex rules. doFilter tries the
 * groups in that order and stops at the first matching rule. isPorcess is the only gate: init sets
 * it only after building at least one rule, so an OFF switch or an init error leaves every request
 * untouched.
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
import java.util.regex.Pattern;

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

/**
 * 控制文件缓存时间的过滤器
 * 
 */

public class NewExpireResponseHeaderFilter implements Filter
{
    private static transient Log log = LogFactory.getLog(NewExpireResponseHeaderFilter.class);
    
    /**
     * Shared by all instances of this class and set from the first processed request, so later
     * requests use that first context path.
     */
    private static String CONTEXT_PATH = null;

    /**
     * 文件后缀配置项
     */
    private NewExpireSuffixConfig[] suffixConfig = null;
    
    /**
     * URL完全匹配配置项
     */
    private NewExpireEqConfig[] eqConfig = null;
    
    /**
     * URL部分匹配配置项
     */
    private NewExpirePatternConfig[] patternConfig = null;
    
    /**是否进行处理*/
    private boolean isPorcess = false;
    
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
        // 预设不设置失效时间
        long timeMillis = -1; 
        
        // True only when init built at least one rule; otherwise no lookup happens and timeMillis
        // stays -1.
        if(this.isPorcess)
        {
            try
            {
                if(CONTEXT_PATH == null)
                    CONTEXT_PATH = request.getContextPath();                
                String path = "";
                try 
                {
                    // For example, URI /app/css/a.css with context /app gives /css/a.css. A URI
                    // shorter than the context path yields an empty string rather than an
                    // exception.
                    path = StringUtils.substring(requestURI, CONTEXT_PATH.length());
                } 
                catch (Exception e)
                {
                    log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.cache_call_error",new String[]{requestURI,CONTEXT_PATH}),e);
                    e.printStackTrace();
                    // On failure the request is still forwarded, without headers, and the return
                    // keeps the chain from running twice.
                    chain.doFilter(req, res);
                    return;
                }
                // 依次匹配文件后缀、URL完全匹配、URL部分匹配
                boolean isOk = false;
                // Suffix rules test the end of the path, so suffix .css matches /css/a.css. All
                // three arrays are non-null here because init assigns them before it sets
                // isPorcess.
                for(int i = 0 ; i < suffixConfig.length ; i++)
                {
                    if(path.endsWith(suffixConfig[i].suffix))
                    {
                        // A suffix match ends the search in all groups, even when the rule's value
                        // began with neither A nor M. Such a rule keeps type -1, sets no time, and
                        // so adds no headers.
                        isOk = true;
                        
                        // Access type: now plus the configured seconds, so A600 expires ten
                        // minutes after this request.
                        if(suffixConfig[i].expireType == NewExpireResponseHeaderFilter.EXPIRE_TYPE_ACCESS)
                        {
                            Calendar cal = new GregorianCalendar();
                            
                            cal.setTimeInMillis(System.currentTimeMillis());
                            // 此处单位为秒
                            cal.add(Calendar.SECOND, suffixConfig[i].expireMillisTime);
                            
                            // 返回试值
                            timeMillis = cal.getTimeInMillis();
                            
                            break;
                        }
                        else if(suffixConfig[i].expireType == NewExpireResponseHeaderFilter.EXPIRE_TYPE_MODIFY)
                        {
                            // Modify type: the file's last-modified time plus the seconds, or now
                            // if the file cannot be resolved. A missing file gives lastModified 0,
                            // so M60 yields an Expires date 60 seconds after the epoch.
                            Calendar cal = new GregorianCalendar();
                            File f = getRequestURLAbsoluteFile(request);
                            
                            if(f != null)
                                cal.setTimeInMillis(f.lastModified());
                            else
                                cal.setTimeInMillis(System.currentTimeMillis());
                            
                            // 此处单位为秒
                            cal.add(Calendar.SECOND, suffixConfig[i].expireMillisTime);
                            
                            // 返回试值
                            timeMillis = cal.getTimeInMillis();                        
                        }
                        
                        break;
                    }
                }
                // Exact rules are tried only when no suffix rule matched. The path must equal the
                // configured key, which starts with /.
                if(!isOk)
                {
                	for(int i = 0 ; i < eqConfig.length ; i++)
					{
						if(path.equals(eqConfig[i].eq))
						{
							isOk = true;
							
                            if(eqConfig[i].expireType == NewExpireResponseHeaderFilter.EXPIRE_TYPE_ACCESS)
                            {
                                Calendar cal = new GregorianCalendar();
                                
                                cal.setTimeInMillis(System.currentTimeMillis());
                                // 此处单位为秒
                                cal.add(Calendar.SECOND, eqConfig[i].expireMillisTime);
                                
                                // 返回试值
                                timeMillis = cal.getTimeInMillis();
                                
                                break;
                            }
                            else if(eqConfig[i].expireType == NewExpireResponseHeaderFilter.EXPIRE_TYPE_MODIFY)
                            {
                                Calendar cal = new GregorianCalendar();
                                File f = getRequestURLAbsoluteFile(request);
                                
                                if(f != null)
                                    cal.setTimeInMillis(f.lastModified());
                                else
                                    cal.setTimeInMillis(System.currentTimeMillis());
                                
                                // 此处单位为秒
                                cal.add(Calendar.SECOND, eqConfig[i].expireMillisTime);
                                
                                // 返回试值
                                timeMillis = cal.getTimeInMillis();                        
                            }							
							
							break;
						}
					}                	
                }
                // Regex rules come last, and matches() requires the whole path to fit the pattern,
                // not just a part of it.
                if(!isOk)
                {
                	for(int i = 0 ; i < patternConfig.length ; i++)
	            	{
	            		// Each request builds its own Matcher from the shared, immutable Pattern,
	            		// so no lock is taken here.
	            		if (patternConfig[i].urlRegExp.matcher(path).matches())
	            		{
                            if(patternConfig[i].expireType == NewExpireResponseHeaderFilter.EXPIRE_TYPE_ACCESS)
                            {
                                Calendar cal = new GregorianCalendar();
                                
                                cal.setTimeInMillis(System.currentTimeMillis());
                                // 此处单位为秒
                                cal.add(Calendar.SECOND, patternConfig[i].expireMillisTime);
                                
                                // 返回试值
                                timeMillis = cal.getTimeInMillis();
                                
                                break;
                            }
                            else if(patternConfig[i].expireType == NewExpireResponseHeaderFilter.EXPIRE_TYPE_MODIFY)
                            {
                                Calendar cal = new GregorianCalendar();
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
	            			
	            			// The first matching regex rule decides; which rule comes first
	            			// follows the map's key iteration order at init.
	            			break;
	            		}
	            	}                	
                }
            }
            catch (Exception ex)
            {
            } 
        }

        // Errors in the lookup are caught by the empty catch above without logging. The request
        // then proceeds with whatever time was already set, normally -1.
        HttpServletResponse response = (HttpServletResponse) res;
            
        // Only a positive time writes headers. They are added before the chain runs, so they are
        // in place before downstream output is written.
        if (timeMillis > 0)
        {
            response.addHeader("Cache-Control", "Private");
            // 说明该应答多久后失效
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
        // Any exception while loading skips the rest of init, leaving the arrays null and
        // isPorcess false. Causes include a null map, a null or empty value, and non-numeric
        // seconds. Only the switch value OFF, in any case, turns the filter off; a missing switch
        // keeps it on.
        try
        {
            /*
             * 读取配置
             */
            HashMap map = AIConfigManager.getConfigItemsByKind("HttpExpireConfig");
            
            // 开关
            if(NewExpireResponseHeaderFilter.SWITCH_OFF.equalsIgnoreCase((String)map.get(NewExpireResponseHeaderFilter.ON_OFF_SWITCH)))
                return;

    		// One list per rule group, each turned into an array at the end.
    		List suffixList = new ArrayList();
    		List eqList = new ArrayList();
    		List paraList = new ArrayList();    		
    		
            Set configSet = map.keySet();
            for(Iterator iter = configSet.iterator(); iter.hasNext() ; )
            {
                String paraName = (String)iter.next();
                // A value is a type letter plus seconds, e.g. A3600 or M86400. A value starting
                // with another letter still produces a rule, left at type -1 and 0 seconds.
                String paraValue = ((String)map.get(paraName)).trim();
                
                if(NewExpireResponseHeaderFilter.ON_OFF_SWITCH.equalsIgnoreCase(paraName))
                    continue;
                
                // The key's prefix picks the group: *.gif is a suffix rule, /index.html an exact
                // rule, and anything else a regex.
                if(paraName.startsWith("*."))//文件后缀类型
                {
                	NewExpireSuffixConfig config = new NewExpireSuffixConfig();
                	// Every *. in the key becomes ., so *.gif becomes .gif for the endsWith test.
                	config.suffix = StringUtils.replace(paraName.trim(), "*.", ".");
                    if(paraValue.charAt(0) == 'A')
                    {   
                    	config.expireType =  NewExpireResponseHeaderFilter.EXPIRE_TYPE_ACCESS;
                    	config.expireMillisTime = Integer.parseInt(StringUtils.substring(paraValue, 1));
                    }
                    else if (paraValue.charAt(0) == 'M')
                    {
                    	config.expireType = NewExpireResponseHeaderFilter.EXPIRE_TYPE_MODIFY;                    
                    	config.expireMillisTime = Integer.parseInt(StringUtils.substring(paraValue, 1));
                    }
                    suffixList.add(config);                	
                }
                else if(paraName.startsWith("/"))
                {
                	NewExpireEqConfig config = new NewExpireEqConfig();
                	// Stored trimmed and compared with equals, so the key must be the full path
                	// after the context path.
                	config.eq = paraName.trim();
                    if(paraValue.charAt(0) == 'A')
                    {   
                    	config.expireType =  NewExpireResponseHeaderFilter.EXPIRE_TYPE_ACCESS;
                    	config.expireMillisTime = Integer.parseInt(StringUtils.substring(paraValue, 1));
                    }
                    else if (paraValue.charAt(0) == 'M')
                    {
                    	config.expireType = NewExpireResponseHeaderFilter.EXPIRE_TYPE_MODIFY;                    
                    	config.expireMillisTime = Integer.parseInt(StringUtils.substring(paraValue, 1));
                    }
                    eqList.add(config);
                }
                else
                {
	                NewExpirePatternConfig patternConf = new NewExpirePatternConfig();
	                // URL的Pattern
	                patternConf.urlRegExp = tranformUrl2RegExp(paraName);
	                 
	                if(paraValue.charAt(0) == 'A')
	                {   
	                    patternConf.expireType =  NewExpireResponseHeaderFilter.EXPIRE_TYPE_ACCESS;
	                    patternConf.expireMillisTime = Integer.parseInt(StringUtils.substring(paraValue, 1));
	                }
	                else if (paraValue.charAt(0) == 'M')
	                {
	                    patternConf.expireType = NewExpireResponseHeaderFilter.EXPIRE_TYPE_MODIFY;                    
	                    patternConf.expireMillisTime = Integer.parseInt(StringUtils.substring(paraValue, 1));
	                }
	                paraList.add(patternConf);
                }
            }
            
            // The three arrays are assigned one after another at the end, so after init they are
            // either all set or all still null.
            suffixConfig = (NewExpireSuffixConfig[])suffixList.toArray(new NewExpireSuffixConfig[0]);
            eqConfig = (NewExpireEqConfig[])eqList.toArray(new NewExpireEqConfig[0]);
            patternConfig = (NewExpirePatternConfig[])paraList.toArray(new NewExpirePatternConfig[0]);
            
            // With no rules at all, isPorcess stays false and doFilter skips all matching.
            if(suffixConfig.length > 0 || eqConfig.length > 0 || patternConfig.length > 0)
            	this.isPorcess = true;
            if(log.isDebugEnabled())
            	log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.finish"));
        }
        catch (Exception ex)
        {
            log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.init"), ex);
        }
    }

    /**
     * Checking patternConfig alone is enough, because init assigns all three arrays in consecutive
     * steps.
     */
    public void destroy()
    {
        if(patternConfig == null)
            return;
        
        for(int i =0 ; i < suffixConfig.length ; i++)
        	suffixConfig[i] = null;
        
        suffixConfig = null;
        
        for(int i =0 ; i < eqConfig.length ; i++)
        	eqConfig[i] = null;
        
        eqConfig = null;
        
        for(int i =0 ; i < patternConfig.length ; i++)
            patternConfig[i] = null;
        
        patternConfig = null;
        
        if(log.isDebugEnabled())
        	log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.web.filter.expire.ExpireResponseHeaderFilter.destory"));
    }

    /**
     * 将内部URL的模式转换为正则表达的模式串
     */
    private Pattern tranformUrl2RegExp(String pStr)
    {
        String tmp = StringUtils.replace(pStr, "*", ".*");
        tmp += "\\b";
        
        return Pattern.compile(tmp);
    }

    /*
     * 得到当前服务器上的文件绝对路径
     */
    private File getRequestURLAbsoluteFile( HttpServletRequest request )
    {
        File rtn = null;
        try
        {
            // If getRealPath returns null, the File constructor throws and null is returned after
            // logging; the caller then falls back to the current time. getSession() creates a
            // session when none exists.
            rtn = new File(request.getSession().getServletContext().getRealPath(request.getServletPath()));
        }
        catch (Exception ex)
        {
        	log.error("Error:", ex);
        }

        return rtn;
    }
}

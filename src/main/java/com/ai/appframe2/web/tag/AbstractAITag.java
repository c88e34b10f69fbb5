/*
 * Base tag that holds an optional i18n resource id and translates attribute text through
 * AppframeLocaleFactory, falling back to the raw value.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class  AbstractAITag extends BodyTagSupport {    
    // 日志
    private static transient Log log = LogFactory.getLog(AbstractAITag.class);
    
    /* 国际化资源 */
    private String i18nRes;
    
    public String getI18nRes(){
        return i18nRes;
    }
    
    /**
     * 设置国际化资源ID
     * @param value
     */
    public void setI18nRes(String value){
        this.i18nRes = value;
    }
    
    /**
     * 获取国际化值，如果没有配置资源文件或者没有提供键值，将直接返回VALUE的值
     * @param value
     * @return
     */
    public String getI18nText(String value){
        String res =null;
        // With no resource id or a blank value the value is returned unchanged, so null stays null
        // and "  " stays "  ".
        if(StringUtils.isBlank(this.i18nRes)|| StringUtils.isBlank(value)) return value;
        try{
            res = AppframeLocaleFactory.getResource(this.i18nRes, value);
        }catch(Throwable t){
            log.error(t.getMessage());
            res = value;
        }
        return res;
    }
    
        
}

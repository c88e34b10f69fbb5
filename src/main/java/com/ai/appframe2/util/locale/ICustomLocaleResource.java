package com.ai.appframe2.util.locale;

import java.util.Locale;

/**
 * ClassName: ICustomLocaleResource
 */
public interface ICustomLocaleResource {
	
    /**
     * Identifies this resource source.
     */
    public String getResourceName();
    
    /**
     * Description： get the resource from the properties file
     *  
     * @param locale 本地对象
     * @param sKey the key of the properties file 
     * @param params the  params which constructs the message，not null 
     * @return the message corresponds to the key
     */
    public String getResource(Locale locale,String sKey,Object[] params);
    
    /**
     * Description： get the resource from the properties file
     *  
     * @param locale 本地对象
     * @param sKey the key of the properties file
     * @return returns the message corresponds to the key
     */
    public String getResource(Locale locale,String sKey);
}

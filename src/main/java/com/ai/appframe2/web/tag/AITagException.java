/*
 * Exception carrying extra key and value data that tag code can write to the page as an XML
 * island. Callers store values with setCustomData, which refuses the reserved FLAG key in any
 * case. writerCustomData wraps the stored properties in an xml element whose id joins the
 * component type and id, while toXmlString first stamps FLAG as ERROR_USER.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.CustomProperty;

import java.io.Writer;

/**
 * 用户可以继承该类，用作为从Tag类抛出的异常，以实现自定义的输出信息。
 * <br>本类处理后，页面中xml的参考格式如下：<br>
 * <pre>
&lt;xml id='DBGRID_CUSTOM_ERROR_mygrid'&gt;
    &lt;ROOT&gt;
        &lt;PROPERTY name='FLAG'&gt;ERROR_USER&lt;/PROPERTY&gt;
    &lt;/ROOT&gt;
&lt;/xml&gt;
 * </pre>
	 * <br>其中FLAG属性值将是<font color=red>ERROR_SYSTEM</font>和<font color=blue>ERROR_USER</font>互斥的两者
 * @see #setCustomData
 */

public class AITagException extends Exception {
	/**
	 * 在xml输出信息中保存信息类型标志
	 */
	public static final String FLAG = "FLAG";
	/**
	 * 成功
	 */
	public static final String FLAG_SUCCESS = "SUCCESS";
	/**
	 * 系统错误
	 */
	public static final String FLAG_ERROR_SYSTEM = "ERROR_SYSTEM";
	/**
	 * 用户错误
	 */
	public static final String FLAG_ERROR_USER = "ERROR_USER";

	/**
	 * All custom data and the FLAG entry live in this property set, read back by getCustomData and
	 * serialized by both output methods.
	 */
	private CustomProperty cp = CustomProperty.getInstance();

	/**
	 * 构造器
	 */
	public AITagException() {

	}

	/**
	 * 设置数据，用 于来存储扩展的自定义数据
	 * 如果用户继承了本类，那么请不要在内容中增加FLAG属性。该属性在本类中已经用作其他用途，错误使用，将造成此错误信息被系统TAG解析 <br>
	 * 如果使用了这样的属性名，在调用此方法时候，系统将抛出RuntimeException。
	 */
	public void setCustomData(String key, String pValue) {
		// Keys such as "flag" or "Flag" are rejected too, because the comparison ignores case.
		if (key.equalsIgnoreCase(FLAG)) {
			String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.tag.keyword_conflict_error", new String[] { FLAG,
					"AiTagExcepition" });
			throw new RuntimeException(msg);
		}
		cp.set(key, pValue);
	}

	/**
	 * 获取数据 
	 * @see #setCustomData 
	 */
	public String getCustomData(String key) {
		return cp.get(key);
	}

	/**
	 * 输出xml格式数据到writer流中。此方法输出的标志头为<xml id='类型_CUSTOM_ERROR_组件ID'><br>
	 * 尾标志为</xml><br>
	 */
	public void writerCustomData(Writer writer, String type, String pComponetId) throws Exception {
		// For type DBGRID and component mygrid the opening tag is <xml
		// id='DBGRID_CUSTOM_ERROR_mygrid'>; this path does not set FLAG itself.
		writer.write("<xml id='" + type + "_CUSTOM_ERROR_" + pComponetId + "'>");
		writer.write(cp.toXmlString());
		writer.write("</xml>");
	}

	/**
	 * 将FLAG设为用户错误标志后输出xml格式数据
	 */
	public String toXmlString() {
		// This changes the stored data, so a later writerCustomData call also includes FLAG set to
		// ERROR_USER.
		cp.set(FLAG, FLAG_ERROR_USER);
		return cp.toXmlString();
	}

}

/*
 * Resolves a process-wide default charset name once, at class load, from the CHARSET config item.
 * It falls back to GBK when that item is blank or is not one of the five listed names. Callers
 * read the value through getDefaultCharset and may replace it with setDefaultCharset.
 */
package com.ai.appframe2.util.charset;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ClassName: CharsetFactory Description: 字符集的编码工具
 */
public class CharsetFactory {
	private final static Log log = LogFactory.getLog(CharsetFactory.class);
	private static String DEFAULT_CHARSET = null;

	private static String[] COMMON_CHARSET = { "ISO-8859-1", "GB2312", "UTF-8", "GBK", "GB18030" };

	static {
		try {
			DEFAULT_CHARSET = AIConfigManager.getConfigItem("CHARSET");
			if (DEFAULT_CHARSET == null || "".equals(DEFAULT_CHARSET.trim())) {
				DEFAULT_CHARSET = "GBK";
				log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.util.charset.CharsetFactory.info"));
			} else {
				boolean notLegitimate = true;
				for (int i = 0; i < COMMON_CHARSET.length; i++) {
					// The match is exact and case-sensitive, and it uses the untrimmed value, so
					// "utf-8" or " UTF-8" both fall back to GBK.
					if (COMMON_CHARSET[i].equals(DEFAULT_CHARSET)) {
						notLegitimate = false;
						break;
					}
				}
				if (notLegitimate) {
					DEFAULT_CHARSET = "GBK";
					log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.util.charset.CharsetFactory.info_illege"));
				}
			}
		} catch (Throwable e) {
			// If the config lookup itself throws, the error is only logged and the default stays
			// null.
			log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.util.charset.CharsetFactory.error"), e);
		}
	}

	/**
	 * Description ： 得到默认字符集
	 * 
	 * 默认是配置文件中CHARSET指定的字符集，如果未配置或不在常用字符集中将使用GBK
	 */
	public static String getDefaultCharset() {
		return DEFAULT_CHARSET;
	}

	/**
	 * Description : 设置默认的字符集编码
	 */
	public static void setDefaultCharset(String default_charset) {
		// No list check is made here, so any value, null included, replaces the default.
		CharsetFactory.DEFAULT_CHARSET = default_charset;
	}

}

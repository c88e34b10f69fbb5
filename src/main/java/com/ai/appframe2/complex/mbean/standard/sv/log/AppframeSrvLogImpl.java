/*
 * Writes one pipe-separated info log line for a service call, but only on servers whose name
 * contains an entry of the SRVLOG_IMPL_CLASS_CONFIG setting. A static block makes that decision
 * once, at class load. logSrvInfo then builds the line from the session user, the formatted `last`
 * timestamp, the class, the method, a success flag and the elapsed time. CPU time is added when
 * SVMethodMonitor.IS_CPU_TIME is set.
 */
package com.ai.appframe2.complex.mbean.standard.sv.log;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.mbean.standard.sv.SVMethodMonitor;
import com.ai.appframe2.complex.util.RuntimeServerUtil;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AppframeSrvLogImpl implements ISrvLog {

    private static transient Log log =
        LogFactory.getLog(AppframeSrvLogImpl.class);
	
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private static Boolean FIRST=Boolean.TRUE;
	
	private static boolean IS_SRV_LOG_ENABLE;
	
	//LogID|时间|服务类名|方法名|是否成功|用户编码|调用时间
	static{
		// Logging starts disabled, and a blank or unreadable config keeps it disabled.
		IS_SRV_LOG_ENABLE=false;
		String serverName=RuntimeServerUtil.getServerName();
		try{
			String strSrvLogImplClassConfig = AIConfigManager.getConfigItem("SRVLOG_IMPL_CLASS_CONFIG");
			if(!StringUtils.isBlank(strSrvLogImplClassConfig)){
				// Entries are split on ';' and matched as substrings, e.g. the entries "app;web"
				// enable a server named "app01".
				String[] tmp=StringUtils.split(strSrvLogImplClassConfig, ";");
				if(tmp!=null&&tmp.length>0){
					for(int i=0;i<tmp.length;i++){
						if(StringUtils.contains(serverName, tmp[i])){
							IS_SRV_LOG_ENABLE=true;
							break;
						}
					}
				}
			}else{
				IS_SRV_LOG_ENABLE=false;
			}
		}catch(Throwable ex){
			IS_SRV_LOG_ENABLE=false;
			log.error("config srv log error",ex);
		}
		if(IS_SRV_LOG_ENABLE){
			log.error("current server "+serverName+" enable srv log");
		}else{
			log.error("current server "+serverName+" disable srv log");
		}
	}
	
	public void logSrvInfo(String className, String methodName, Object obj,
			Object[] objectArray, long last, boolean isSuccess, long useTime, long cpuTime) {
		if(!IS_SRV_LOG_ENABLE){
			return;
		}
		try{
			StringBuilder sb=new StringBuilder(30);
			UserInfoInterface userInfo = SessionManager.__getUserWithOutLog();
			String logid=null;
			if(userInfo!=null){
				// If there is a user but no LOG_ID_KEY value, no log-id field is written, whereas
				// a missing user writes "0".
				logid = (String) userInfo.get("LOG_ID_KEY");
				if (logid != null) {
					sb.append(logid+"|");
				}
			}else{
				sb.append("0|");
			}
			// SimpleDateFormat is not thread-safe
			synchronized (DATE_FORMAT) {
				sb.append(DATE_FORMAT.format(new Date(last))+"|");
			}
			sb.append(className+"|");
			sb.append(methodName+"|");	
			if(isSuccess){
				sb.append("1|");
			}else{
				sb.append("0|");
			}
			String code=null;
			if(userInfo!=null){
				code=userInfo.getCode();
			}
			// An unknown user code still writes an empty field, so the later columns keep their
			// position.
			if(code!=null){
				sb.append(code+"|");
			}else{
				sb.append("|");
			}
			sb.append(useTime);
			if(SVMethodMonitor.IS_CPU_TIME){
				sb.append("|");
				sb.append(cpuTime);
			}
			log.info(sb.toString());
		}catch(Throwable ex){
			// Only the first failure prints a stack trace; every Throwable is caught, so logging
			// errors never reach the caller.
			if (FIRST.equals(Boolean.TRUE)) {
				synchronized (FIRST) {
					FIRST = Boolean.FALSE;
					ex.printStackTrace();
				}
			}
		}
	}

}

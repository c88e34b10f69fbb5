/*
 * Warms up services at startup by reading two property lists from the context class loader and
 * requesting each listed service once through a DefaultServerServiceInvokeImpl. Keys of the class
 * list are resolved with Class.forName, and keys of the ID list are passed as service IDs.
 * Property values are ignored. Each list prefers its sv_init_* file and falls back to the sv_*
 * file only when the first is absent. A failure for one entry is logged and skipped, and any other
 * failure is logged without reaching the caller.
 */
package com.ai.appframe2.complex;

import com.ai.appframe2.complex.service.impl.DefaultServerServiceInvokeImpl;
import com.ai.appframe2.complex.service.interfaces.IServiceInvoke;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InitAppStartupImpl
    implements IStartup
{
    private static transient Log log = LogFactory.getLog(InitAppStartupImpl.class);
    private final static String CLASS_TYPE = "CLASS";
    private final static String ID_TYPE = "ID";

    public void onStartup(Map args) throws Exception{
        try {
           //初始化ejb类名,优先使用sv_init_class.txt
           Properties p1 = new Properties();
           // getResourceAsStream returns null for a missing resource, which selects the fallback.
           // An existing but empty sv_init_class.txt still wins and yields zero services.
           InputStream init1= Thread.currentThread().getContextClassLoader().
             getResourceAsStream("sv_init_class.txt");
            if(init1!=null){
                log.error("使用sv_init_class.txt文件");
                p1.load(init1);
            }else{
                InputStream i1 = Thread.currentThread().getContextClassLoader().
                   getResourceAsStream("sv_class.txt");
                if (i1 != null) {
                    p1.load(i1);
                }
            }
          //通过服务ID形式初始化,优先使用sv_init_id.txt
          Properties p2 = new Properties();
         InputStream init2= Thread.currentThread().getContextClassLoader().
          getResourceAsStream("sv_init_id.txt");
          if(init2!=null){
              log.error("使用sv_init_id.txt文件");
              p2.load(init2);
          }else{
              InputStream i2 = Thread.currentThread().getContextClassLoader().
                 getResourceAsStream("sv_id.txt");
              if(i2!=null){
                  p2.load(i2);
              }
          }
            IServiceInvoke objIServiceInvoke=new DefaultServerServiceInvokeImpl();
            long start = System.currentTimeMillis();
            // Only the keys are iterated, in Properties hash order, so services are not requested
            // in file order.
            if (p1.size() != 0) {
                Set keys_p1 = p1.keySet();
                Iterator iter = keys_p1.iterator();
                while (iter.hasNext()) {
                    String item = (String) iter.next();
                    ejbCall(objIServiceInvoke, CLASS_TYPE, item);
                }
            }
            // The count and elapsed milliseconds are logged even when neither file exists,
            // reporting zero services.
            log.error("装载sv_init_class.txt或sv_class.txt文件,共" + p1.size() + "服务,耗时" +
                      (System.currentTimeMillis() - start) + ":ms");
            start = System.currentTimeMillis();
            if (p2.size() != 0) {
                Set keys_p2 = p2.keySet();
                Iterator iter = keys_p2.iterator();
                while (iter.hasNext()) {
                    String item = (String) iter.next();
                    ejbCall(objIServiceInvoke, ID_TYPE, item);
                }
            }
            log.error("装载sv_init_id.txt或sv_id.txt文件,共" + p2.size() + "服务,耗时" +
                      (System.currentTimeMillis() - start) + ":ms");
        } catch (Throwable ex) {
            log.error("初始化ejb失败", ex);
        }

  }


  /**
   * Any Throwable from resolving or requesting one entry is caught here, so the remaining entries
   * still run. A type matching neither constant does nothing.
   */
  private static void ejbCall(IServiceInvoke objIServiceInvoke, String type,
                              String obj) {
    try {
      if (type.equalsIgnoreCase(CLASS_TYPE)) {
          // An unknown class name throws ClassNotFoundException, which is logged below.
          objIServiceInvoke.getService(Class.forName(obj.trim()));
          if (log.isDebugEnabled())
              log.debug("调用ejb:" + obj.trim() + "成功");
      } else if (type.equalsIgnoreCase(ID_TYPE)) {
          objIServiceInvoke.getService(obj.trim());
          if (log.isDebugEnabled())
              log.debug("调用ejb:" + obj.trim() + "成功");

      }
    } catch (Throwable ex) {
      log.error("调用ejb:" + obj.trim() + "失败", ex);
    }
  }

}

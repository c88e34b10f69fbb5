/*
 * Bootstraps the web application when the servlet initializes. It first sets Velocity to load
 * templates from the classpath. It then registers WEB-INF/classes, each WEB-INF/lib entry and the
 * plain files inside lib subdirectories with ClasspathResourceLoading. Next it caches the JS
 * configuration and starts data sources, MBean registration, modules and startup hooks, in that
 * order. Failures in the first phase are only printed, while failures in the second abort servlet
 * initialization.
 */
package com.ai.appframe2.web;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.Startup;
import com.ai.appframe2.complex.datasource.DataSourceFactory;
import com.ai.appframe2.complex.mbean.MBeanRegistryFactory;
import com.ai.appframe2.module.ModuleFactory;
import com.ai.appframe2.util.ResourceUtil;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.util.resource.ClasspathResourceLoading;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.app.Velocity;

public class ServletIniter extends HttpServlet {
    private static transient Log log = LogFactory.getLog(ServletIniter.class);
    /**
     * 初始化ServletIniter
     *
     * @throws ServletException
     */
    public void init() throws ServletException {
        super.init();
        try {
            Properties p = new Properties();
            // first, setup the loader, and give it a name
            p.put("resource.loader", "class");
            p.put("class.resource.loader.class",
                  "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
            // Templates are cached, and a check interval of -1 turns off reloading of changed
            // templates.
            p.put("class.resource.loader.cache","true");
            p.put("class.resource.loader.modificationCheckInterval","-1");
            /**
             * 初始化Velocity ,保证随后的Velocity调用都能正常进行
             */
            Velocity.init(p);
            if (log.isDebugEnabled())
                log.debug(AppframeLocaleFactory.getResource(
                     "com.ai.appframe2.web.ServletIniter.set_temp_by_classpath"));            
            char separator = System.getProperty("file.separator").charAt(0);

            ClasspathResourceLoading.clear();
            ServletContext context = this.getServletContext();
            // getRealPath returns null when the webapp is not available as a directory on disk. In
            // that case no paths are added and only an info message is logged.
            String root = context.getRealPath("/");
            if (root != null) {
              // A trailing separator is dropped so that joins do not double it. For example,
              // /srv/app/ becomes /srv/app and then /srv/app/WEB-INF/classes.
              if (root.lastIndexOf(separator) == root.length() - 1) {
                root = root.substring(0, root.length() - 1);
              }
              //同时将/WEB-INF/classes路径也加进去
              String tmp = root+separator+"WEB-INF"+separator+"classes";
              log.debug(AppframeLocaleFactory.
                        getResource(
                            "com.ai.appframe2.web.ServletIniter.real_path",
                            new String[]{
                            "web-inf/classes/",
                            tmp}));
              ClasspathResourceLoading.addPath(tmp);
              //web-inf/jars 中所有的jar-file
            if (context.getResourcePaths("/WEB-INF/lib")!=null){
              for (Iterator it = context.getResourcePaths("/WEB-INF/lib").iterator();
                   it.hasNext(); ) {
                tmp = (String) it.next();
                // Resource paths are context-relative and use forward slashes, such as
                // /WEB-INF/lib/x.jar, so they are converted to the platform separator and prefixed
                // with the real root.
                tmp = root+tmp.replace('/',separator);
                log.debug(AppframeLocaleFactory.
                          getResource(
                              "com.ai.appframe2.web.ServletIniter.real_path",
                              new String[]{
                              "web-inf/lib/jars",
                              tmp}));
                ClasspathResourceLoading.addPath(tmp);
                //web-inf/dir展开
                File tmpFile = new File(tmp);
                // getResourcePaths also lists subdirectories. For those, each non-directory file
                // inside is added, one level deep and without recursion.
                if (tmpFile != null && tmpFile.isDirectory()) {
                  File[] list = tmpFile.listFiles();
                  for (int i = 0; list!=null && i < list.length; i++) {
                    if (!list[i].isDirectory() ) {
                      tmp = list[i].getAbsolutePath();
                      // The .jar/.zip test guards only the debug log below it, so every plain file
                      // reaches addPath whatever its extension.
                      if (tmp.indexOf(".jar")>0||tmp.indexOf(".zip")>0)
                          log.debug(AppframeLocaleFactory.
                                    getResource(
                                        "com.ai.appframe2.web.ServletIniter.real_path",
                                        new String[]{
                                        "web-inf/dir/jars",
                                        tmp}));

                      ClasspathResourceLoading.addPath(tmp);
                    }
                  }
                }
              }
            }
          }
            else{
              log.info("Can't find context root path. root value:"+root+".");
            }
        }
        catch (Exception ex) {
          // Classpath setup errors are printed, and init goes on to the startup steps.
          ex.printStackTrace();
        }
        try {
            // The JS configuration is cached under the keys JS and JSFile before the data source
            // starts.
            SessionManager.getCacheManager().put("JS","JSFile",ResourceUtil.loadPropertiesConfigurationFromClassPath("com/ai/appframe2/web/JSConfig.properties"));
            // the start of the server: data sources, MBeans, modules, startup hooks
            DataSourceFactory.getDataSource().start();
            MBeanRegistryFactory.registry();
            ModuleFactory.initail();
            Startup.startup();
            if (log.isInfoEnabled()) {
                log.info(AppframeLocaleFactory.getResource(
                         "com.ai.appframe2.web.ServletIniter.init_success"));
            }
        }
        catch (Exception ex1) {
            // Any startup failure is wrapped in a ServletException, so the container treats this
            // servlet's initialization as failed.
            throw new ServletException(ex1);
        }
    }
    //Clean up resources
    public void destroy() {
    }
}

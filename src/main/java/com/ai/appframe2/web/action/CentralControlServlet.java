package com.ai.appframe2.web.action;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.WebClassLoader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The front controller of the web actions, mapped at /business/*: /business/&lt;action class&gt;?action=&lt;method&gt;
 * calls method(request, response) on a new instance of the BaseAction class. A failure is answered with
 * HttpUtil.showError. The init-param PlugIns names (","-separated) the PlugIn classes started with the servlet.
 */
public class CentralControlServlet extends HttpServlet {
    private static transient Log log = LogFactory.getLog(CentralControlServlet.class);

    private PlugIn[] plugIns = new PlugIn[0];

    public void init() throws ServletException {
        // Splits on commas or spaces, so "A, B" gives [A, B]; a missing init-param gives an empty
        // array and no plug-ins.
        String[] names = StringUtils.split(StringUtils.defaultString(getInitParameter("PlugIns")), ", ");
        plugIns = new PlugIn[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                // Each plug-in needs a no-argument constructor; any failure here stops init, after
                // earlier plug-ins have already been started.
                plugIns[i] = (PlugIn) WebClassLoader.loadClass(names[i]).newInstance();
            } catch (Exception ex) {
                throw new ServletException(ex);
            }
            plugIns[i].init(this);
        }
    }

    public void destroy() {
        // Plug-ins are stopped in the same order they were started.
        for (int i = 0; i < plugIns.length; i++) {
            plugIns[i].destroy();
        }
    }

    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // A path info of "/com.x.MyAction" gives "com.x.MyAction"; no path info gives "".
        String className = StringUtils.removeStart(StringUtils.defaultString(request.getPathInfo()), "/");
        String methodName = request.getParameter("action");
        try {
            Class actionClass;
            try {
                actionClass = WebClassLoader.loadClass(className);
            } catch (ClassNotFoundException ex) {
                actionClass = null;
            }
            // An unknown class and a class that does not extend BaseAction get the same no_action
            // error.
            if (actionClass == null || !BaseAction.class.isAssignableFrom(actionClass)) {
                HttpUtil.showError(response, AppframeLocaleFactory.getResource(
                        "com.ai.appframe2.web.action.CentralControlServlet.no_action", new String[] {className}));
                return;
            }
            Method method;
            try {
                // A missing action parameter becomes "", which matches no method and leads to the
                // no_method error.
                method = actionClass.getMethod(StringUtils.defaultString(methodName), new Class[] {
                        HttpServletRequest.class, HttpServletResponse.class});
            } catch (NoSuchMethodException ex) {
                HttpUtil.showError(response, AppframeLocaleFactory.getResource(
                        "com.ai.appframe2.web.action.CentralControlServlet.no_method",
                        new String[] {className, methodName}));
                return;
            }
            // A new instance per request means action fields are not shared between requests.
            method.invoke(actionClass.newInstance(), new Object[] {request, response});
        } catch (InvocationTargetException ex) {
            // Unwraps the action's own exception so its message is shown; without a message, its
            // toString is used instead.
            Throwable cause = ex.getCause();
            log.error(className + "." + methodName, cause);
            showError(response, cause.getMessage() == null ? cause.toString() : cause.getMessage());
        } catch (Exception ex) {
            log.error(className + "." + methodName, ex);
            showError(response, ex.toString());
        }
    }

    private static void showError(HttpServletResponse response, String msg) throws ServletException {
        try {
            HttpUtil.showError(response, msg);
        } catch (Exception ex) {
            throw new ServletException(ex);
        }
    }
}

package com.ai.appframe2.web.action;

import com.ai.appframe2.web.WebEvent;
import com.ai.appframe2.web.tag.dbtree.AIDBTreeNodeInterface;
import com.ai.frame.desktopui.web.DBTreeModelMenu;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A web action of the tests (/business/com.ai.appframe2.web.action.ProbeAction?action=...): it answers what the web
 * classes that no page uses yet give for the request, as plain text.
 */
public class ProbeAction extends BaseAction {
    /** The request wrapped in a WebEvent: viewname|eventid|name=values;... (names sorted). */
    public void webEvent(HttpServletRequest request, HttpServletResponse response) throws Exception {
        WebEvent event = new WebEvent(request);
        List names = Collections.list(event.getParaNames());
        // Sorted so the answer does not depend on the order of the request's names.
        Collections.sort(names);
        PrintWriter out = response.getWriter();
        out.print(event.getTragetViewName() + "|" + event.getEventID() + "|");
        for (int i = 0; i < names.size(); i++) {
            // All values of a repeated parameter, printed as one list.
            out.print(names.get(i) + "=" + Arrays.asList(event.getParaByNames((String) names.get(i))) + ";");
        }
    }

    /** The property key of the module's properties (/module.properties). */
    public void moduleProperty(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // For an unknown module this throws, and the framework answers with an error.
        response.getWriter().print(PropertiesSingle.getInstance()
                .getPropertiesConfiguration(request.getParameter("module")).getString(request.getParameter("key")));
    }

    /** The menu tree of the user (DBTreeModelMenu): the root and its children, value|label|userObj|leaf per line. */
    public void menu(HttpServletRequest request, HttpServletResponse response) throws Exception {
        DBTreeModelMenu model = new DBTreeModelMenu();
        model.init(request);
        AIDBTreeNodeInterface root = model.getRootNode();
        // Loads the level below the root before its children are listed.
        model.getChildren(root, 1);
        PrintWriter out = response.getWriter();
        out.println(root.getValue() + "|" + root.getLabel() + "|" + root.getUserObj() + "|" + root.isLeaf());
        for (int i = 0; i < root.getChildren().size(); i++) {
            AIDBTreeNodeInterface node = (AIDBTreeNodeInterface) root.getChildren().get(i);
            out.println(node.getValue() + "|" + node.getLabel() + "|" + node.getUserObj() + "|" + node.isLeaf());
        }
    }
}

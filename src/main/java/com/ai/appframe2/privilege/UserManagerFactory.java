package com.ai.appframe2.privilege;

import com.ai.appframe2.common.AIConfigManager;

/**
 * The UserManager of the application: one instance of the class named by USER_MANAGER_IMPL_CLASS of AIConfig.xml.
 */
public class UserManagerFactory {
    private static UserManager instance = null;

    private UserManagerFactory() {
    }

    public static synchronized UserManager getUserManager() throws Exception {
        if (instance == null) {
            String className = AIConfigManager.getConfigItem("USER_MANAGER_IMPL_CLASS");
            instance = (UserManager) Class.forName(className.trim()).newInstance();
        }
        return instance;
    }
}

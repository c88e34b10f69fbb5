package com.ai.appframe2.privilege;

/**
 * A login that the user manager refuses.
 */
public class LoginException extends Exception {
    public LoginException(String msg) {
        super(msg);
    }

    /** The reason told to the user. */
    public String getErrorInfo() {
        return getMessage();
    }
}

/*
 * Carries one remote call as a single Serializable value. The caller fills in the class name, the
 * method name and the parameter class names and objects. The side that runs the call then sets the
 * return object or the error on this same object.
 */
package com.ai.appframe2.service.proxy;

import java.io.Serializable;

/**
 * A remote service call sent to the ServiceServlet: the class and method to call, the parameters,
 * and on return the result or the error.
 */
public class RemoteCallDefine implements Serializable {
    /**
     * A fixed serial version lets both ends read the same stream form of this class.
     */
    private static final long serialVersionUID = 1L;

    private String className;
    private String methodName;
    private String[] parameterClassNames;
    private Object[] parameterObjects;
    private Object returnObject;
    private Throwable error;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String[] getParameterClassNames() {
        return parameterClassNames;
    }

    public void setParameterClassNames(String[] parameterClassNames) {
        // Stores the caller's array itself, so changes made to that array afterwards show here
        // too.
        this.parameterClassNames = parameterClassNames;
    }

    public Object[] getParameterObjects() {
        return parameterObjects;
    }

    public void setParameterObjects(Object[] parameterObjects) {
        // Also stores the caller's array itself without copying it, and every element must be
        // serializable for the call to be sent.
        this.parameterObjects = parameterObjects;
    }

    public Object getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(Object returnObject) {
        this.returnObject = returnObject;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        // Set instead of the return object when the call fails.
        this.error = error;
    }
}

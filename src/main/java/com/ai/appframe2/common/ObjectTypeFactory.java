package com.ai.appframe2.common;

/**
 * Gives the BO types by name (ServiceManager.getObjectTypeFactory(), SessionManager.getObjectTypeFactory()).
 */
public interface ObjectTypeFactory {
    /**
     * The BO type of a full name, read once from its definition.
     * @throws AIException when the type is not defined or its definition can not be read
     */
    public ObjectType getInstance(String boName) throws AIException;
}

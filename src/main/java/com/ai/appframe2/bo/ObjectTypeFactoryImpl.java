package com.ai.appframe2.bo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.ObjectTypeFactory;

/**
 * The BO types of the application, each read once from its .bo file (see ObjectTypeImpl).
 */
public class ObjectTypeFactoryImpl implements ObjectTypeFactory {
    private static final ObjectTypeFactoryImpl INSTANCE = new ObjectTypeFactoryImpl();

    private final Map types = new ConcurrentHashMap();

    private ObjectTypeFactoryImpl() {
    }

    /** The one factory of ServiceManager and SessionManager. */
    public static ObjectTypeFactoryImpl getInstance() {
        return INSTANCE;
    }

    public ObjectType getInstance(String boName) throws AIException {
        if (boName == null) {
            throw new AIException("No BO name");
        }
        ObjectType type = (ObjectType) types.get(boName);
        if (type == null) {
            type = new ObjectTypeImpl(boName);
            types.put(boName, type);
        }
        return type;
    }
}

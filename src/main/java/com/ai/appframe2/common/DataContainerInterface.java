package com.ai.appframe2.common;

import java.util.HashMap;

/**
 * A row of a BO type (or a typeless row), with its state against what was loaded: each attribute has an
 * initial value (loaded, see initProperty) and may have a new one (set); the row is new when nothing was
 * loaded, modified when a loaded row got new values, and may be marked deleted.
 * Display values are kept per attribute: attribute -&gt; (display name -&gt; value).
 * The method names (setDiaplayAttr, getDispalyAttr ...) are the ones the callers use.
 */
public interface DataContainerInterface extends AIDataBase, DataStructInterface {
    /** Sets a new value of an attribute. */
    public void set(String name, Object value);

    /** Sets the initial (loaded) value of an attribute. */
    public void initProperty(String name, Object value);

    public String getAsString(String name);

    /** Whether the row has the attribute (by its type, or a value when typeless). */
    public boolean hasProperty(String name);

    /** The initial value of an attribute. */
    public Object getOldObj(String name);

    public void setDiaplayAttr(String propertyName, String displayName, Object value);

    public void setOldDiaplayAttr(String propertyName, String displayName, Object value);

    public Object getOldDispalyAttr(String attrName, String displayAttrName);

    /** attribute -&gt; (display name -&gt; value) */
    public HashMap getDisplayAttrHashMap();

    public HashMap getOldDisplayAttrHashMap();

    /** The current value of each attribute that has an initial or a new value. */
    public HashMap getProperties();

    /** The attributes that got new values. */
    public HashMap getNewProperties();

    /** The attributes that have initial values, with those values. */
    public HashMap getOldProperties();

    /** The current values of the key attributes of the type. */
    public HashMap getKeyProperties();

    public boolean isPropertyInitial(String name);

    public boolean isPropertyModified(String name);

    public boolean isModified();

    /** Forgets all values and the deleted mark. */
    public void clear();

    /** Forgets all values: the row is no longer used. */
    public void free();

    /** Forgets the values of one attribute. */
    public void clearProperty(String name);

    public void delete();

    public void unDelete();

    /** Makes the row new: its current values become new values. */
    public void setStsToNew();

    /** Makes the row loaded: its current values become the initial ones. */
    public void setStsToOld();

    public ObjectType getObjectType();

    public void setObjectType(ObjectType type) throws AIException;
}

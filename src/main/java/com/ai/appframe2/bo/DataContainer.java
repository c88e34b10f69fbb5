/*
 * Keeps each attribute twice: the loaded value in oldValues and a pending value in newValues,
 * which shadows it on every read. Display attributes use the same split, with a map of display
 * name to value per attribute, and the pending map is read before the loaded one. setStsToOld
 * folds pending values into loaded ones, which DataStoreImpl.save calls after writing a row.
 * setStsToNew moves everything to pending and leaves nothing loaded. The deleted flag makes both
 * isNew and isModified false.
 */
package com.ai.appframe2.bo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.DataType;
import com.ai.appframe2.common.ObjectType;

/**
 * A row of a BO type, or a typeless row of free attributes (new DataContainer()).
 * Each attribute has an initial value (loaded: initProperty) and may have a new one (set); get gives the new
 * value when there is one. The row is new when it has no initial value, modified when it has both. A typed
 * row only takes the attributes of its type. The subclasses are the beans of the BO types.
 */
public class DataContainer implements DataContainerInterface, Serializable {
    private ObjectType objectType = null;
    /**
     * A key present with a null value still counts as loaded for isPropertyInitial and isNew.
     */
    private HashMap oldValues = new HashMap();
    /**
     * A key present with a null value still shadows the loaded value and still marks the attribute
     * modified.
     */
    private HashMap newValues = new HashMap();
    private HashMap displayAttrs = new HashMap();
    private HashMap oldDisplayAttrs = new HashMap();
    private boolean deleted = false;

    /** A typeless row. */
    public DataContainer() {
    }

    /** A row of a BO type. */
    public DataContainer(ObjectType type) throws AIException {
        this.objectType = type;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObjectType type) throws AIException {
        this.objectType = type;
    }

    /** A typed row refuses the attributes its type does not have. */
    private void checkProperty(String name) {
        // A typeless row accepts any name. Only set and initProperty check names; get and
        // clearProperty do not.
        if (objectType != null && !objectType.hasProperty(name)) {
            throw new IllegalArgumentException("The BO " + objectType.getFullName() + " has no attribute " + name);
        }
    }

    public void set(String name, Object value) {
        checkProperty(name);
        newValues.put(name, value);
    }

    public void initProperty(String name, Object value) {
        checkProperty(name);
        oldValues.put(name, value);
        // A reload drops any unsaved change. For example, set("A", 2) then initProperty("A", 1)
        // makes get return 1 and isPropertyModified false.
        newValues.remove(name);
    }

    public Object get(String name) {
        // containsKey rather than a null test, so set(name, null) hides a loaded value and get
        // returns null.
        return newValues.containsKey(name) ? newValues.get(name) : oldValues.get(name);
    }

    public String getAsString(String name) {
        return DataType.getAsString(get(name));
    }

    public Object getOldObj(String name) {
        return oldValues.get(name);
    }

    public boolean hasProperty(String name) {
        if (objectType != null) {
            return objectType.hasProperty(name);
        }
        // A typeless row has an attribute only once it has been loaded or set.
        return oldValues.containsKey(name) || newValues.containsKey(name);
    }

    public boolean isPropertyInitial(String name) {
        return oldValues.containsKey(name);
    }

    public boolean isPropertyModified(String name) {
        return newValues.containsKey(name);
    }

    public HashMap getProperties() {
        // Pending values overwrite loaded ones of the same name in this copy.
        HashMap result = new HashMap(oldValues);
        result.putAll(newValues);
        return result;
    }

    public HashMap getNewProperties() {
        return new HashMap(newValues);
    }

    public HashMap getOldProperties() {
        return new HashMap(oldValues);
    }

    public HashMap getKeyProperties() {
        HashMap result = new HashMap();
        // A typeless row has no key, so the result is empty.
        if (objectType != null) {
            String[] keys = objectType.getKeyPropertyNames();
            for (int i = 0; i < keys.length; i++) {
                result.put(keys[i], get(keys[i]));
            }
        }
        return result;
    }

    public void setDiaplayAttr(String propertyName, String displayName, Object value) {
        putDisplay(displayAttrs, propertyName, displayName, value);
    }

    public void setOldDiaplayAttr(String propertyName, String displayName, Object value) {
        putDisplay(oldDisplayAttrs, propertyName, displayName, value);
    }

    private static void putDisplay(HashMap attrs, String propertyName, String displayName, Object value) {
        Map map = (Map) attrs.get(propertyName);
        if (map == null) {
            map = new HashMap();
            attrs.put(propertyName, map);
        }
        map.put(displayName, value);
    }

    public Object getDispalyAttr(String attrName, String displayAttrName) {
        Map map = (Map) displayAttrs.get(attrName);
        if (map != null && map.containsKey(displayAttrName)) {
            return map.get(displayAttrName);
        }
        // The fallback works per display name, so an attribute can mix pending and loaded display
        // values.
        return getOldDispalyAttr(attrName, displayAttrName);
    }

    public Object getOldDispalyAttr(String attrName, String displayAttrName) {
        Map map = (Map) oldDisplayAttrs.get(attrName);
        return map == null ? null : map.get(displayAttrName);
    }

    public HashMap getDisplayAttrHashMap() {
        // The live map is returned, so changes to it change the row.
        return displayAttrs;
    }

    public HashMap getOldDisplayAttrHashMap() {
        return oldDisplayAttrs;
    }

    public boolean isNew() {
        // A row with neither loaded nor set values also counts as new.
        return !deleted && oldValues.isEmpty();
    }

    public boolean isModified() {
        // A set value counts as a change even when it equals the loaded one.
        return !deleted && !oldValues.isEmpty() && !newValues.isEmpty();
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void delete() {
        deleted = true;
    }

    public void unDelete() {
        deleted = false;
    }

    /**
     * objectType is kept, so the row stays typed.
     */
    public void clear() {
        oldValues.clear();
        newValues.clear();
        displayAttrs.clear();
        oldDisplayAttrs.clear();
        deleted = false;
    }

    public void free() {
        clear();
    }

    public void clearProperty(String name) {
        oldValues.remove(name);
        newValues.remove(name);
        displayAttrs.remove(name);
        oldDisplayAttrs.remove(name);
    }

    public void setStsToNew() {
        // The merged values are taken before oldValues is cleared; otherwise the loaded values
        // would be lost. For example, old {A:1, B:2} and new {B:3} become new {A:1, B:3} and an
        // empty old, so isNew is true.
        HashMap values = getProperties();
        oldValues.clear();
        newValues = values;
        for (Iterator it = oldDisplayAttrs.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // Loaded display names are kept, and pending ones of the same name win.
            Map merged = new HashMap((Map) e.getValue());
            Map cur = (Map) displayAttrs.get(e.getKey());
            if (cur != null) {
                merged.putAll(cur);
            }
            displayAttrs.put(e.getKey(), merged);
        }
        oldDisplayAttrs.clear();
    }

    public void setStsToOld() {
        // After this, newValues is empty, so isModified is false until the next set.
        oldValues = getProperties();
        newValues.clear();
        for (Iterator it = displayAttrs.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Map old = (Map) oldDisplayAttrs.get(e.getKey());
            if (old == null) {
                oldDisplayAttrs.put(e.getKey(), new HashMap((Map) e.getValue()));
            } else {
                // The loaded display map is changed in place, and pending entries overwrite it.
                old.putAll((Map) e.getValue());
            }
        }
        displayAttrs.clear();
    }

    public String toString() {
        StringBuilder result = new StringBuilder("DataContainer:");
        result.append(objectType == null ? "" : objectType.getFullName());
        for (Iterator it = getProperties().entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            result.append(' ').append(e.getKey()).append(':').append(e.getValue());
        }
        return result.toString();
    }
}

/*
 * Keeps an ordered list of OpActionType children for an OpActionTypes XML element. Children added
 * or set through its methods get this object as parent; unmarshal builds the list from a parsed
 * element and keeps each run of comments with the OpActionType that follows it. marshal emits the
 * children in list order along with those comments, and validate reports an error when the list is
 * empty.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OpActionTypes extends XmlObject {
    /**
     * Mutable tag used by marshal; reassigning it renames the output element for every instance.
     */
    public static String _tagName = "OpActionTypes";
    /**
     * Entries are cast to OpActionType on every read, so any other type stored here fails there.
     */
    protected ArrayList _objOpActionType = new ArrayList();
    

    public OpActionType[] getOpActionType() {
        return (OpActionType[]) _objOpActionType.toArray(new OpActionType[0]);
    }

    public void setOpActionType(OpActionType[] objArray) {
        // An empty or null array clears in place; a non-empty one is copied into a new list, so
        // later changes to the array do not reach it, and null entries stay unparented.
        if (objArray == null || objArray.length == 0) _objOpActionType.clear();
        else {
            _objOpActionType = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                if (objArray[i] == null) continue;
                objArray[i]._setParent(this);
            }
        }
    }

    public OpActionType getOpActionType(int index) {
        return (OpActionType) _objOpActionType.get(index);
    }

    public void setOpActionType(int index, OpActionType obj) {
        // Storing null means removal, so the list shrinks and later indexes move down by one.
        if (obj == null) this.removeOpActionType(index);
        else {
            _objOpActionType.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getOpActionTypeCount() {
        return _objOpActionType.size();
    }

    public boolean isNoOpActionType() {
        return (_objOpActionType.size() == 0);
    }

    public List getOpActionTypeList() {
        return Collections.unmodifiableList(_objOpActionType);
    }

    public boolean addOpActionType(OpActionType obj) {
        if (obj == null) return false;
        obj._setParent(this);
        return _objOpActionType.add(obj);
    }
 
    public boolean addOpActionType(Collection coOpActionType) {
        if (coOpActionType == null) return false;
        // Non-XmlObject entries are not parented, yet addAll still appends them; the result is
        // false for a null or empty collection.
        for (Iterator i = coOpActionType.iterator(); i.hasNext();) {
            Object obj = (Object) i.next();
            if (obj == null) continue;
            if (obj instanceof XmlObject) ((XmlObject) obj)._setParent(this);
        }
        return _objOpActionType.addAll(coOpActionType);
    }

    public OpActionType removeOpActionType(int index) {
        return (OpActionType) _objOpActionType.remove(index);
    }

    public boolean removeOpActionType(OpActionType obj) {
        return _objOpActionType.remove(obj);
    }
 
    public void clearOpActionTypeList() {
        _objOpActionType.clear();
    }

    public Element marshal() {
        Element elem = new Element(get_TagName());
        for (Iterator i = _objOpActionType.iterator(); i.hasNext();) {
            OpActionType obj = (OpActionType) i.next();
            if (obj == null) continue;
            // Comments read before a child are written just ahead of it; nulls in the list produce
            // no output.
            elem.addComment(obj._marshalCommentList());
            elem.addContent(obj.marshal());
        }

        elem.addComment(this._marshalBottomCommentList());
        return elem;
    }

    public static OpActionTypes unmarshal(Element elem) {
        if (elem == null) return null;

        OpActionTypes __objOpActionTypes = new OpActionTypes();

        ArrayList __comments = null;
        // Comments collect until an element arrives; with two comments then an OpActionType, both
        // go to that OpActionType.
        for (Iterator j = elem.getChildObjects().iterator(); j.hasNext();) {
            Object __obj = (Object) j.next();
            if (__obj instanceof Comment) {
                if (__comments == null) __comments = new ArrayList(2);
                __comments.add(__obj);
                continue;
            }

            if (__obj instanceof Element) {
                Element __e = (Element) __obj;
                String __name = __e.getName();

                if (__name.equals(OpActionType._tagName)) {
                    OpActionType __objOpActionType = OpActionType.unmarshal(__e);
                    __objOpActionTypes.addOpActionType(__objOpActionType);
                    __objOpActionType._unmarshalCommentList(__comments);
                }

                // Reset after every element, matched or not, so comments before an unrecognised
                // element are lost.
                __comments = null;
                continue;
            }
        }

        // Leftover comments after the last element become this object's bottom comments.
        __objOpActionTypes._unmarshalBottomCommentList(__comments);

        return __objOpActionTypes;
    }

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        
        if (_objOpActionType.size() == 0) {
            errors.add(new ElementError(this, OpActionType.class));
            if (firstError) return errors;
        }
        else {
            for (Iterator i = _objOpActionType.iterator(); i.hasNext();) {
                OpActionType obj = (OpActionType) i.next();
                if (obj == null) continue;
                errors.add(obj.validate(firstError));
                // With firstError, the loop returns as soon as any child has reported an error.
                if (firstError) if ((errors.size() > 0)) return errors;
            }
        }

        return errors.size() == 0 ? null : errors;
    }
    
    public List _getChildren() {
        List children = new ArrayList();
        if (_objOpActionType != null && _objOpActionType.size() > 0) children.add(_objOpActionType);
        return children;
    }
    
    public String get_TagName() {
        return _tagName;
    }
}

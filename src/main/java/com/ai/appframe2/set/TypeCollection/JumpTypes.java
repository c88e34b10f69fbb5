/*
 * Holds an ordered list of JumpType children for a JumpTypes XML element. The add and set methods
 * store children and make this object their parent; unmarshal rebuilds the list from a parsed
 * element, attaching each comment run to the JumpType after it. marshal writes the children back
 * in order with those comments, and validate requires at least one child.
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

public class JumpTypes extends XmlObject {
    public static String _tagName = "JumpTypes";
    /**
     * Every accessor casts entries to JumpType, so only JumpType instances or nulls belong here.
     */
    protected ArrayList _objJumpType = new ArrayList();
    

    public JumpType[] getJumpType() {
        return (JumpType[]) _objJumpType.toArray(new JumpType[0]);
    }

    public void setJumpType(JumpType[] objArray) {
        // Null or empty clears the list in place; otherwise the list is replaced by a copy of the
        // array, so earlier getJumpTypeList views keep the old contents.
        if (objArray == null || objArray.length == 0) _objJumpType.clear();
        else {
            _objJumpType = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                if (objArray[i] == null) continue;
                objArray[i]._setParent(this);
            }
        }
    }

    public JumpType getJumpType(int index) {
        return (JumpType) _objJumpType.get(index);
    }

    public void setJumpType(int index, JumpType obj) {
        // Null removes the entry instead, shifting later entries down one index.
        if (obj == null) this.removeJumpType(index);
        else {
            _objJumpType.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getJumpTypeCount() {
        return _objJumpType.size();
    }

    public boolean isNoJumpType() {
        return (_objJumpType.size() == 0);
    }

    public List getJumpTypeList() {
        return Collections.unmodifiableList(_objJumpType);
    }

    public boolean addJumpType(JumpType obj) {
        if (obj == null) return false;
        obj._setParent(this);
        return _objJumpType.add(obj);
    }
 
    public boolean addJumpType(Collection coJumpType) {
        if (coJumpType == null) return false;
        // Only XmlObject entries are parented, but addAll appends every entry, nulls included.
        for (Iterator i = coJumpType.iterator(); i.hasNext();) {
            Object obj = (Object) i.next();
            if (obj == null) continue;
            if (obj instanceof XmlObject) ((XmlObject) obj)._setParent(this);
        }
        return _objJumpType.addAll(coJumpType);
    }

    public JumpType removeJumpType(int index) {
        return (JumpType) _objJumpType.remove(index);
    }

    public boolean removeJumpType(JumpType obj) {
        return _objJumpType.remove(obj);
    }
 
    public void clearJumpTypeList() {
        _objJumpType.clear();
    }

    public Element marshal() {
        Element elem = new Element(get_TagName());
        for (Iterator i = _objJumpType.iterator(); i.hasNext();) {
            JumpType obj = (JumpType) i.next();
            if (obj == null) continue;
            // Each child's comments precede its element and this object's bottom comments follow
            // the last child, matching how unmarshal read them.
            elem.addComment(obj._marshalCommentList());
            elem.addContent(obj.marshal());
        }

        elem.addComment(this._marshalBottomCommentList());
        return elem;
    }

    public static JumpTypes unmarshal(Element elem) {
        if (elem == null) return null;

        JumpTypes __objJumpTypes = new JumpTypes();

        ArrayList __comments = null;
        // For <!--a--><JumpType/><!--b-->, comment a attaches to the JumpType and b, with no
        // element after it, becomes this object's bottom comments.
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

                if (__name.equals(JumpType._tagName)) {
                    JumpType __objJumpType = JumpType.unmarshal(__e);
                    __objJumpTypes.addJumpType(__objJumpType);
                    __objJumpType._unmarshalCommentList(__comments);
                }

                // Any element clears the buffer, so comments before an element with another tag
                // are dropped.
                __comments = null;
                continue;
            }
        }

        __objJumpTypes._unmarshalBottomCommentList(__comments);

        return __objJumpTypes;
    }

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        
        // An empty list is itself an error, so at least one JumpType is required; firstError stops
        // at the first error.
        if (_objJumpType.size() == 0) {
            errors.add(new ElementError(this, JumpType.class));
            if (firstError) return errors;
        }
        else {
            for (Iterator i = _objJumpType.iterator(); i.hasNext();) {
                JumpType obj = (JumpType) i.next();
                if (obj == null) continue;
                errors.add(obj.validate(firstError));
                if (firstError) if ((errors.size() > 0)) return errors;
            }
        }

        // Null, not an empty list, means no errors.
        return errors.size() == 0 ? null : errors;
    }
    
    public List _getChildren() {
        List children = new ArrayList();
        // The whole list goes in as one entry, so the result holds one list or nothing.
        if (_objJumpType != null && _objJumpType.size() > 0) children.add(_objJumpType);
        return children;
    }
    
    public String get_TagName() {
        return _tagName;
    }
}

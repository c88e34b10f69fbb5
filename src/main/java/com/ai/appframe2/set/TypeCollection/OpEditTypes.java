/*
 * Keeps an ordered list of OEditType entries under an OpEditTypes XML element and converts it to
 * and from that element. The add and set methods store entries and call _setParent on each
 * non-null one. marshal writes each entry's leading comments and then its element. unmarshal
 * rebuilds the list from OEditType children and gives each one the comments that came before it.
 * validate requires at least one entry and collects each entry's own errors.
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

public class OpEditTypes extends XmlObject  {
    public static String _tagName = "OpEditTypes";
    protected ArrayList _objOEditType = new ArrayList();

    public OpEditTypes() {
    }

    public OEditType[] getOEditType() {
        // Passing a zero-length typed array makes toArray allocate a new array of exactly the
        // current size, so changes to the returned array do not reach the list.
        return (OEditType[])_objOEditType.toArray(new OEditType[0]);
    }

    public void setOEditType(OEditType[] objArray) {
        // A null or empty array clears the existing list in place rather than replacing it.
        if(objArray != null && objArray.length != 0) {
            // The list becomes a new copy, so later changes to the caller's array do not reach it;
            // null slots are kept as entries but get no parent.
            this._objOEditType = new ArrayList(Arrays.asList(objArray));

            for(int i = 0; i < objArray.length; ++i) {
                if(objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }

        } else {
            this._objOEditType.clear();
        }
    }

    public OEditType getOEditType(int i) {
        return (OEditType)this._objOEditType.get(i);
    }

    public void setOEditType(int i, OEditType objOEditType) {
        // A null value removes the entry instead of storing it, so later entries shift down: with
        // three entries, setOEditType(1, null) leaves two, and the former index 2 becomes index 1.
        if(objOEditType == null) {
            this.removeOEditType(i);
        } else {
            this._objOEditType.set(i, objOEditType);
            objOEditType._setParent(this);
        }

    }

    public int getOEditTypeCount() {
        return this._objOEditType.size();
    }

    public boolean isNoOEditType() {
        return this._objOEditType.size() == 0;
    }

    public List getOEditTypeList() {
        // The view reads through to the current backing list but rejects changes; a later
        // setOEditType(array) installs a new list that this view does not follow.
        return Collections.unmodifiableList(this._objOEditType);
    }

    public boolean addOEditType(OEditType objOEditType) {
        if(objOEditType == null) {
            return false;
        } else {
            objOEditType._setParent(this);
            return this._objOEditType.add(objOEditType);
        }
    }

    public boolean addOEditType(Collection coOEditType) {
        if(coOEditType == null) {
            return false;
        } else {
            Iterator it = coOEditType.iterator();

            while(it.hasNext()) {
                Object o = it.next();
                // Every element is appended below, nulls included, but only non-null XmlObject
                // items get this object as parent.
                if(o != null && o instanceof XmlObject) {
                    ((XmlObject)o)._setParent(this);
                }
            }

            return this._objOEditType.addAll(coOEditType);
        }
    }

    public OEditType removeOEditType(int i) {
        return (OEditType)this._objOEditType.remove(i);
    }

    public boolean removeOEditType(OEditType objOEditType) {
        return this._objOEditType.remove(objOEditType);
    }

    public void clearOEditTypeList() {
        this._objOEditType.clear();
    }

    public Element marshal() {
        Element elem = new Element(this.get_TagName());
        Iterator it = this._objOEditType.iterator();

        while(it.hasNext()) {
            OEditType obj = (OEditType)it.next();
            if(obj != null) {
                // Each entry's comments are written just before its element, so they stay above
                // it.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        elem.addComment(this._marshalBottomCommentList());
        return elem;
    }

    public static OpEditTypes unmarshal(Element e) {
        if(e == null) {
            return null;
        } else {
            OpEditTypes __objOpEditTypes = new OpEditTypes();
            ArrayList __comments = null;
            List __l = e.getChildObjects();
            Iterator it = __l.iterator();

            while(it.hasNext()) {
                Object __obj = it.next();
                if(__obj instanceof Comment) {
                    if(__comments == null) {
                        __comments = new ArrayList(2);
                    }

                    __comments.add(__obj);
                } else if(__obj instanceof Element) {
                    Element __e = (Element)__obj;
                    String __name = __e.getName();
                    // Children with other tags are skipped, and the comments gathered before them
                    // are dropped when the buffer resets below.
                    if(__name.equals(OEditType._tagName)) {
                        OEditType __objOEditType = OEditType.unmarshal(__e);
                        __objOpEditTypes.addOEditType(__objOEditType);
                        // Comments buffered since the previous element go to this entry, so a
                        // comment stays with the entry that follows it.
                        __objOEditType._unmarshalCommentList(__comments);
                    }

                    __comments = null;
                }
            }

            // Comments after the last element belong to no entry and become this object's bottom
            // comments.
            __objOpEditTypes._unmarshalBottomCommentList(__comments);
            return __objOpEditTypes;
        }
    }

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        Iterator __objs;
        // An empty list yields one ElementError naming OEditType.
        if(this._objOEditType.size() == 0) {
            errors.add(new ElementError(this, OEditType.class));
            if(firstError) {
                return errors;
            }
        } else {
            __objs = this._objOEditType.iterator();

            while(__objs.hasNext()) {
                OEditType __objOEditType = (OEditType)__objs.next();
                if(__objOEditType != null) {
                    errors.add(__objOEditType.validate(firstError));
                    // With firstError set, checking stops once any entry has reported errors.
                    if(firstError && errors.size() > 0) {
                        return errors;
                    }
                }
            }
        }

        return errors.size() == 0?null:errors;
    }

    public List _getChildren() {
        ArrayList children = new ArrayList();
        if(this._objOEditType != null && this._objOEditType.size() > 0) {
            // The backing list itself is added as a single child; nothing is added when it is
            // empty.
            children.add(this._objOEditType);
        }

        return children;
    }

    public String get_TagName() {
        return _tagName;
    }
}

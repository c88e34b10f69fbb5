/*
 * Keeps an ordered list of ParaType text entries under a ParaTypes XML element and converts it to
 * and from that element. The add and set methods store entries and make this object the parent of
 * each non-null one. marshal writes each entry's leading comments and then its element. unmarshal
 * rebuilds the list from ParaType children and attaches any preceding comments to the entry that
 * follows them. validate fails an empty list and otherwise gathers each entry's errors.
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

public class ParaTypes extends XmlObject  {
    public static String _tagName = "ParaTypes";
    /**
     * Backing list in document order; it can hold nulls from the array setter, and marshal and
     * validate skip them.
     */
    protected ArrayList _objParaType = new ArrayList();

    public ParaTypes() {
    }

    public ParaType[] getParaType() {
        // The zero-length typed array makes toArray return a new ParaType array sized to the
        // current count, separate from the list.
        return (ParaType[])this._objParaType.toArray(new ParaType[0]);
    }

    public void setParaType(ParaType[] objArray) {
        if(objArray != null && objArray.length != 0) {
            // A copy of the caller's array; null slots are kept as entries but are given no
            // parent.
            this._objParaType = new ArrayList(Arrays.asList(objArray));

            for(int i = 0; i < objArray.length; ++i) {
                if(objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }

        } else {
            // A null or zero-length array empties the current list instead of storing anything.
            this._objParaType.clear();
        }
    }

    public ParaType getParaType(int i) {
        return (ParaType)this._objParaType.get(i);
    }

    public void setParaType(int i, ParaType objParaType) {
        // Null removes the slot, shifting later entries left: with entries a, b, c, setParaType(0,
        // null) leaves b at index 0 and c at index 1.
        if(objParaType == null) {
            this.removeParaType(i);
        } else {
            this._objParaType.set(i, objParaType);
            objParaType._setParent(this);
        }

    }

    public int getParaTypeCount() {
        return this._objParaType.size();
    }

    public boolean isNoParaType() {
        return this._objParaType.size() == 0;
    }

    public List getParaTypeList() {
        // Read-only view of the current backing list; it does not follow a list later installed by
        // setParaType(array).
        return Collections.unmodifiableList(this._objParaType);
    }

    public boolean addParaType(ParaType objParaType) {
        if(objParaType == null) {
            return false;
        } else {
            objParaType._setParent(this);
            return this._objParaType.add(objParaType);
        }
    }

    public boolean addParaType(Collection coParaType) {
        if(coParaType == null) {
            return false;
        } else {
            Iterator it = coParaType.iterator();

            while(it.hasNext()) {
                Object o = it.next();
                // The whole collection is appended below, nulls included, while only non-null
                // XmlObject items get their parent set here.
                if(o != null && o instanceof XmlObject) {
                    ((XmlObject)o)._setParent(this);
                }
            }

            return this._objParaType.addAll(coParaType);
        }
    }

    public ParaType removeParaType(int i) {
        return (ParaType)this._objParaType.remove(i);
    }

    public boolean removeParaType(ParaType objParaType) {
        return this._objParaType.remove(objParaType);
    }

    public void clearParaTypeList() {
        this._objParaType.clear();
    }

    public Element marshal() {
        Element elem = new Element(this.get_TagName());
        Iterator it = this._objParaType.iterator();

        while(it.hasNext()) {
            ParaType obj = (ParaType)it.next();
            if(obj != null) {
                // An entry's stored comments are placed ahead of its element to keep them above it
                // in the output.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        // Bottom comments come after every entry.
        elem.addComment(this._marshalBottomCommentList());
        return elem;
    }

    public static ParaTypes unmarshal(Element e) {
        if(e == null) {
            return null;
        } else {
            ParaTypes __objParaTypes = new ParaTypes();
            // Pending comments since the last element; null while none are buffered.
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
                    // Elements with any other tag are ignored, and their preceding comments are
                    // discarded by the reset below.
                    if(__name.equals(ParaType._tagName)) {
                        ParaType __objParaType = ParaType.unmarshal(__e);
                        __objParaTypes.addParaType(__objParaType);
                        __objParaType._unmarshalCommentList(__comments);
                    }

                    __comments = null;
                }
            }

            // Trailing comments that follow the final element are stored as bottom comments.
            __objParaTypes._unmarshalBottomCommentList(__comments);
            return __objParaTypes;
        }
    }

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        Iterator __objs;
        // At least one entry is required; an empty list produces one ElementError naming ParaType.
        if(this._objParaType.size() == 0) {
            errors.add(new ElementError(this, ParaType.class));
            if(firstError) {
                return errors;
            }
        } else {
            __objs = this._objParaType.iterator();

            while(__objs.hasNext()) {
                ParaType __objParaType = (ParaType)__objs.next();
                if(__objParaType != null) {
                    errors.add(__objParaType.validate(firstError));
                    // With firstError set, the loop returns as soon as any entry has reported an
                    // error.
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
        if(this._objParaType != null && this._objParaType.size() > 0) {
            // Adds the backing list as one child object, or nothing when the list is empty.
            children.add(this._objParaType);
        }

        return children;
    }

    public String get_TagName() {
        return _tagName;
    }
}

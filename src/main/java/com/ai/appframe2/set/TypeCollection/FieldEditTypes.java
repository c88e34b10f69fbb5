/*
 * Keeps an ordered list of FEditType children as one FieldEditTypes XML element and converts it to
 * and from an Element. Each mutator that adds an FEditType makes this object its parent. marshal
 * writes each child after the comments recorded for it, followed by the bottom comments. unmarshal
 * builds the list from the matching child elements and attaches the comments that come before each
 * one. validate demands at least one FEditType and collects the errors of each child.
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

public class FieldEditTypes extends XmlObject  {
    public static String _tagName = "FieldEditTypes";
    /**
     * List order is the order in which marshal writes the elements; entries can be null, and
     * marshal, validate and the array setter skip them.
     */
    protected ArrayList _objFEditType = new ArrayList();

    public FieldEditTypes() {
    }

    /**
     * Copies the list into a new array of exact size; with no entries it returns an empty array,
     * never null.
     */
    public FEditType[] getFEditType() {
        return (FEditType[])_objFEditType.toArray(new FEditType[0]);
    }

    /**
     * Replaces the list with a copy of the array's contents and sets the parent of each entry that
     * is not null; a null or zero-length array just clears the list.
     */
    public void setFEditType(FEditType[] objArray) {
        if(objArray != null && objArray.length != 0) {
            this._objFEditType = new ArrayList(Arrays.asList(objArray));

            for(int i = 0; i < objArray.length; ++i) {
                if(objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }

        } else {
            this._objFEditType.clear();
        }
    }

    public FEditType getFEditType(int i) {
        return (FEditType)this._objFEditType.get(i);
    }

    /**
     * Passing null removes the entry at i, so each later entry moves down one index; an index
     * outside the list makes ArrayList throw.
     */
    public void setFEditType(int i, FEditType objFEditType) {
        if(objFEditType == null) {
            this.removeFEditType(i);
        } else {
            this._objFEditType.set(i, objFEditType);
            objFEditType._setParent(this);
        }

    }

    public int getFEditTypeCount() {
        return this._objFEditType.size();
    }

    /**
     * True when the list has no entries; validate reports exactly that state as an error.
     */
    public boolean isNoFEditType() {
        return this._objFEditType.size() == 0;
    }

    /**
     * Unmodifiable view backed by the live list, so it reflects later changes made through this
     * class.
     */
    public List getFEditTypeList() {
        return Collections.unmodifiableList(this._objFEditType);
    }

    /**
     * A null argument returns false and leaves the list unchanged.
     */
    public boolean addFEditType(FEditType objFEditType) {
        if(objFEditType == null) {
            return false;
        } else {
            objFEditType._setParent(this);
            return this._objFEditType.add(objFEditType);
        }
    }

    /**
     * addAll appends every element, including nulls and objects that are not XmlObject, while the
     * loop above sets the parent only on XmlObject elements.
     */
    public boolean addFEditType(Collection coFEditType) {
        if(coFEditType == null) {
            return false;
        } else {
            Iterator it = coFEditType.iterator();

            while(it.hasNext()) {
                Object o = it.next();
                if(o != null && o instanceof XmlObject) {
                    ((XmlObject)o)._setParent(this);
                }
            }

            return this._objFEditType.addAll(coFEditType);
        }
    }

    public FEditType removeFEditType(int i) {
        return (FEditType)this._objFEditType.remove(i);
    }

    /**
     * Removes only the first equal entry and reports whether one was present.
     */
    public boolean removeFEditType(FEditType objFEditType) {
        return this._objFEditType.remove(objFEditType);
    }

    public void clearFEditTypeList() {
        this._objFEditType.clear();
    }

    public Element marshal() {
        Element elem = new Element(this.get_TagName());
        Iterator it = this._objFEditType.iterator();

        while(it.hasNext()) {
            FEditType obj = (FEditType)it.next();
            if(obj != null) {
                // The comments of each child are emitted directly before its element, so a later
                // unmarshal puts them back on the same child.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        // Bottom comments are emitted last, after every child element.
        elem.addComment(this._marshalBottomCommentList());
        return elem;
    }

    public static FieldEditTypes unmarshal(Element e) {
        if(e == null) {
            return null;
        } else {
            FieldEditTypes __objOpEditTypes = new FieldEditTypes();
            // Buffer of comments that come before the next element; it is created lazily on the
            // first comment.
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
                    // Only elements tagged as FEditType become children. In the sequence comment
                    // A, FEditType x, comment B, other element y, comment C, A goes to x, B is
                    // lost at y, and C is kept as a bottom comment.
                    if(__name.equals(FEditType._tagName)) {
                        FEditType __objFEditType = FEditType.unmarshal(__e);
                        __objOpEditTypes.addFEditType(__objFEditType);
                        __objFEditType._unmarshalCommentList(__comments);
                    }

                    // Cleared after any element, so comments attach only to the element that comes
                    // directly after them.
                    __comments = null;
                }
            }

            // Comments left after the last element become the bottom comments of this object.
            __objOpEditTypes._unmarshalBottomCommentList(__comments);
            return __objOpEditTypes;
        }
    }

    /**
     * When firstError is true, the method stops at the first error it finds; an empty result is
     * returned as null.
     */
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        Iterator __objs;
        if(this._objFEditType.size() == 0) {
            // An empty list produces a single error that names FEditType as the required child.
            errors.add(new ElementError(this, FEditType.class));
            if(firstError) {
                return errors;
            }
        } else {
            __objs = this._objFEditType.iterator();

            while(__objs.hasNext()) {
                FEditType __objFEditType = (FEditType)__objs.next();
                if(__objFEditType != null) {
                    // The errors of each child are added to this list; null children are skipped.
                    errors.add(__objFEditType.validate(firstError));
                    if(firstError && errors.size() > 0) {
                        return errors;
                    }
                }
            }
        }

        return errors.size() == 0?null:errors;
    }

    /**
     * Returns the child list as a single entry, or an empty list when there are no FEditType
     * entries.
     */
    public List _getChildren() {
        ArrayList children = new ArrayList();
        if(this._objFEditType != null && this._objFEditType.size() > 0) {
            children.add(this._objFEditType);
        }

        return children;
    }

    public String get_TagName() {
        return _tagName;
    }
}

/*
 * Keeps an ordered list of DType children as one DataTypes XML element and converts it to and from
 * an Element. Each mutator that adds a DType also sets this object as its parent, so that the base
 * XmlObject sees the tree. marshal writes each child after its own comments and then writes the
 * bottom comments. unmarshal rebuilds the list from child elements and attaches the comments that
 * come before each one. validate requires at least one DType and passes each child's errors up.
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

public class DataTypes extends XmlObject  {
    public static String _tagName = "DataTypes";
    /**
     * The insertion order here is the order that marshal writes; entries may be null, and marshal,
     * validate and the array setter skip them.
     */
    protected ArrayList _objDType = new ArrayList();

    public DataTypes() {
    }

    /**
     * Returns a new array sized to the list, so writing to the array does not change the list; the
     * result is empty, not null, when there are no children.
     */
    public DType[] getDType() {
        return (DType[])_objDType.toArray(new DType[0]);
    }

    /**
     * Replaces the list with a copy of the array and sets the parent of each entry that is not
     * null; a null or empty array empties the current list instead.
     */
    public void setDType(DType[] objArray) {
        if(objArray != null && objArray.length != 0) {
            this._objDType = new ArrayList(Arrays.asList(objArray));

            for(int i = 0; i < objArray.length; ++i) {
                if(objArray[i] != null) {
                    objArray[i]._setParent(this);
                }
            }

        } else {
            this._objDType.clear();
        }
    }

    public DType getDType(int i) {
        return (DType)this._objDType.get(i);
    }

    /**
     * A null value removes the entry at i, which shifts every later index down by one, rather than
     * storing null; ArrayList throws for an index out of range.
     */
    public void setDType(int i, DType objDType) {
        if(objDType == null) {
            this.removeDType(i);
        } else {
            this._objDType.set(i, objDType);
            objDType._setParent(this);
        }

    }

    public int getDTypeCount() {
        return this._objDType.size();
    }

    public boolean isNoDType() {
        return this._objDType.size() == 0;
    }

    /**
     * Read-only view over the live list: it shows later additions and removals, but it cannot be
     * changed through the view.
     */
    public List getDTypeList() {
        return Collections.unmodifiableList(this._objDType);
    }

    /**
     * A null value is rejected with false and is not added, so this single add never stores null.
     */
    public boolean addDType(DType objDType) {
        if(objDType == null) {
            return false;
        } else {
            objDType._setParent(this);
            return this._objDType.add(objDType);
        }
    }

    /**
     * Every element of the collection is appended, nulls and non-XmlObject values included, but
     * only the XmlObject ones get this object as parent.
     */
    public boolean addDType(Collection coDType) {
        if(coDType == null) {
            return false;
        } else {
            Iterator it = coDType.iterator();

            while(it.hasNext()) {
                Object o = it.next();
                if(o != null && o instanceof XmlObject) {
                    ((XmlObject)o)._setParent(this);
                }
            }

            return this._objDType.addAll(coDType);
        }
    }

    public DType removeDType(int i) {
        return (DType)this._objDType.remove(i);
    }

    /**
     * Removes the first entry equal to the argument and returns whether one was found; the removed
     * object keeps its parent reference.
     */
    public boolean removeDType(DType objDType) {
        return this._objDType.remove(objDType);
    }

    public void clearDTypeList() {
        this._objDType.clear();
    }

    public Element marshal() {
        Element elem = new Element(this.get_TagName());
        Iterator it = this._objDType.iterator();

        while(it.hasNext()) {
            DType obj = (DType)it.next();
            if(obj != null) {
                // The comments of a child are added before that child's element, so that unmarshal
                // can attach them to the same child again.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        // Bottom comments come after every child, matching the comments that unmarshal keeps after
        // the last element.
        elem.addComment(this._marshalBottomCommentList());
        return elem;
    }

    public static DataTypes unmarshal(Element e) {
        if(e == null) {
            return null;
        } else {
            DataTypes __objOpEditTypes = new DataTypes();
            // Collects the comments seen since the last element; it stays null until a comment
            // appears.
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
                    // Elements with any other tag are skipped. With children comment A, DType x,
                    // comment B, element y, comment C, A is attached to x, B is dropped when y
                    // resets the buffer, and C becomes a bottom comment.
                    if(__name.equals(DType._tagName)) {
                        DType __objDType = DType.unmarshal(__e);
                        __objOpEditTypes.addDType(__objDType);
                        __objDType._unmarshalCommentList(__comments);
                    }

                    // Reset after every element, DType or not, so that comments never carry past
                    // an element to a later sibling.
                    __comments = null;
                }
            }

            __objOpEditTypes._unmarshalBottomCommentList(__comments);
            return __objOpEditTypes;
        }
    }

    /**
     * With firstError true, this returns at the first problem; otherwise it gathers every problem.
     * It returns null, not an empty list, when there are no errors.
     */
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        Iterator __objs;
        if(this._objDType.size() == 0) {
            // An empty list is itself an error that names DType as the missing child type.
            errors.add(new ElementError(this, DType.class));
            if(firstError) {
                return errors;
            }
        } else {
            __objs = this._objDType.iterator();

            while(__objs.hasNext()) {
                DType __objDType = (DType)__objs.next();
                if(__objDType != null) {
                    errors.add(__objDType.validate(firstError));
                    if(firstError && errors.size() > 0) {
                        return errors;
                    }
                }
            }
        }

        return errors.size() == 0?null:errors;
    }

    /**
     * The whole list is added as one entry, not each DType, and nothing is added when the list is
     * empty.
     */
    public List _getChildren() {
        ArrayList children = new ArrayList();
        if(this._objDType != null && this._objDType.size() > 0) {
            children.add(this._objDType);
        }

        return children;
    }

    public String get_TagName() {
        return _tagName;
    }
}

/*
 * Models one Op element of the op-execute XML: three required attributes (ID, Name, RowSetName)
 * kept in Attribute objects, plus an ordered list of Parameter children. marshal turns the object
 * into an Element, writing each Parameter's stored comments just before it and this object's
 * bottom comments last. unmarshal does the reverse, attaching the comments that come before each
 * Parameter element to that Parameter and any trailing ones to the bottom list. The add and set
 * methods link each child back to this Op through _setParent, and validate demands at least one
 * Parameter.
 */
package com.ai.appframe2.web.OpExecuteStyleXml;

import com.ai.appframe2.web.ParameterInterface;
import com.borland.xml.toolkit.Attribute;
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

public class Op extends XmlObject implements OpInterface{
    public static String _tagName = "Op";
    /**
     * Each attribute is declared NMTOKEN and REQUIRED with an empty default; the getters and
     * setters below only delegate to these objects.
     */
    public Attribute ID = new Attribute("ID", "NMTOKEN", "REQUIRED", "");
    public Attribute Name = new Attribute("Name", "NMTOKEN", "REQUIRED", "");
    public Attribute RowSetName = new Attribute("RowSetName", "NMTOKEN", "REQUIRED", "");
    /**
     * Parameter children in document order; null slots can enter through setParameter(Parameter[])
     * and are skipped by marshal and validate.
     */
    protected ArrayList _objParameter = new ArrayList();

    public String getID() {
        return ID.getValue();
    }

    public void setID(String value_) {
        ID.setValue(value_);
    }

    public String getName() {
        return Name.getValue();
    }

    public void setName(String value_) {
        Name.setValue(value_);
    }

    public String getRowSetName() {
        return RowSetName.getValue();
    }

    public void setRowSetName(String value_) {
        RowSetName.setValue(value_);
    }

    public Parameter[] getParameter() {
        // toArray fills a new array, so changing the returned array does not change the list,
        // though the Parameter objects are shared.
        return (Parameter[]) _objParameter.toArray(new Parameter[] {});
    }
    
    public ParameterInterface[] getParameters(){
    	// Makes the same copy as getParameter(), typed for OpInterface callers; the cast holds
    	// because the array's runtime type is Parameter[] and Parameter implements
    	// ParameterInterface.
    	return (ParameterInterface[])(Parameter[]) _objParameter.toArray(new Parameter[] {});
    }

    public void setParameter(Parameter[] objArray) {
        // A null or empty array clears the current list in place instead of replacing it.
        if(objArray == null || objArray.length == 0) {
            _objParameter.clear();
        }
        else {
            // The list is replaced by a fresh ArrayList, so later writes to the caller's array do
            // not reach it; null entries are copied but get no parent.
            _objParameter = new ArrayList(Arrays.asList(objArray));
            for (int __i = 0; __i < objArray.length; __i++) {
                if (objArray[__i] != null) {
                    objArray[__i]._setParent(this);
                }
            }
        }
    }

    public Parameter getParameter(int index_) {
        return (Parameter) _objParameter.get(index_);
    }

    public void setParameter(int index_, Parameter obj) {
        // Null means remove: the entry at index_ is deleted and later entries shift down by one,
        // so the count drops instead of a null being stored.
        if(obj == null) {
            removeParameter(index_);
        }
        else {
            _objParameter.set(index_, obj);
            obj._setParent(this);
        }
    }

    public int getParameterCount() {
        return _objParameter.size();
    }

    public boolean isNoParameter() {
        return _objParameter.size() == 0;
    }

    /**
     * The view is backed by the live list, so it shows later adds and removes but rejects changes
     * made through it.
     */
    public List getParameterList() {
        return Collections.unmodifiableList(_objParameter);
    }

    public boolean addParameter(Parameter obj) {
        // Null is refused with false, so this path never puts a null into the list.
        if(obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objParameter.add(obj);
    }

    public boolean addParameter(Collection coParameter) {
        if(coParameter == null) {
            return false;
        }
        // Only XmlObject elements get the parent link; addAll below still appends every element of
        // the collection, nulls included.
        for (Iterator __iter = coParameter.iterator();__iter.hasNext();) {
            Object obj = __iter.next();
            if (obj != null && obj instanceof XmlObject) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        return _objParameter.addAll(coParameter);
    }

    public Parameter removeParameter(int index_) {
        // Later entries shift down one; an out-of-range index throws IndexOutOfBoundsException.
        return (Parameter) _objParameter.remove(index_);
    }

    public boolean removeParameter(Parameter obj) {
        // Removes only the first entry equal to obj; returns false when none matches.
        return _objParameter.remove(obj);
    }

    public void clearParameterList() {
        _objParameter.clear();
    }

    //-- DOM marshaler
    public Element marshal() {
        // Output order is the three attributes, then each non-null Parameter's comments followed
        // by its element, then this Op's bottom comments.
        Element elem = new Element(get_TagName());
        elem.addAttribute(ID.marshal());
        elem.addAttribute(Name.marshal());
        elem.addAttribute(RowSetName.marshal());
        for (Iterator __iter = _objParameter.iterator(); __iter.hasNext();) {
            Parameter obj = (Parameter) __iter.next();
            if (obj != null) {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    //-- DOM unmarshaler
    public static Op unmarshal(Element elem) {
        if(elem == null) {
            return null;
        }

        Op __objOp = new Op();

        if(__objOp != null) {
            __objOp.ID.setValue(elem.getAttribute("ID"));
            __objOp.Name.setValue(elem.getAttribute("Name"));
            __objOp.RowSetName.setValue(elem.getAttribute("RowSetName"));
        }

        // Holds the comments seen since the last element; stays null when none were seen.
        ArrayList __comments = null;
        for (Iterator __iter = elem.getChildObjects().iterator(); __iter.hasNext();) {
            Object __obj = __iter.next();
            if (__obj instanceof Comment) {
                if (__comments == null) {
                    __comments = new ArrayList(2);
                }
                __comments.add(__obj);
            }
            else if (__obj instanceof Element) {
                Element __e = (Element) __obj;
                String __name = __e.getName();
                // Only children named Parameter are read; other elements are dropped but still
                // clear the pending comments.
                if (__name.equals(Parameter._tagName)) {
                    Parameter __objParameter = Parameter.unmarshal(__e);
                    __objOp.addParameter(__objParameter);
                    // The comments directly before this element become its comment list, which may
                    // be null, so marshal can write them back in the same place.
                    __objParameter._unmarshalCommentList(__comments);
                }
                // Resetting after every element ties comments only to the element that follows
                // them: for Comment A, Parameter P1, Comment B, A goes to P1 and B ends up in the
                // bottom list.
                __comments = null;
            }
        }
        // comments without siblings are assumed to be at the bottom
        __objOp._unmarshalBottomCommentList(__comments);

        return __objOp;
    }

    //-- Object methods
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();

        // An Op with no Parameter gets one ElementError naming the Parameter class.
        if (_objParameter.size() == 0) {
            errors.add(new ElementError(this, com.ai.appframe2.web.OpExecuteStyleXml.Parameter.class));
            if (firstError) {
                return errors;
            }
        }
        else {
            for (Iterator __iter = _objParameter.iterator(); __iter.hasNext();) {
                Parameter obj = (Parameter) __iter.next();
                if (obj != null) {
                    // Each child's result is merged in; with firstError the loop returns as soon
                    // as the list holds any error.
                    errors.add(obj.validate(firstError));
                    if (firstError && errors.size() > 0) {
                        return errors;
                    }
                }
            }
        }

        // Null, not an empty list, signals that nothing failed.
        return errors.size() == 0 ? null : errors;
    }

    public List _getChildren() {
        List children = new ArrayList();
        if(_objParameter != null && _objParameter.size() > 0) {
            // The whole list is added as one entry rather than element by element.
            children.add(_objParameter);
        }
        return children;
    }

    public String get_TagName() {
        // marshal uses this static name for the element, and RootInfo.unmarshal matches child
        // names against it.
        return _tagName;
    }
}

/*
 * Holds an ordered, repeatable list of Child elements under a ChildFieldTypeSet tag. Each path
 * that adds or sets a single Child parents it to this set. The list is the state that the getters,
 * marshal and validate all read. unmarshal keeps only Child elements and attaches buffered
 * comments to each one. marshal writes them back in list order, followed by the bottom comments.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChildFieldTypeSet extends XmlObject {
  public static String _tagName = "ChildFieldTypeSet";
  
  /**
   * May hold null entries when filled from an array that contains nulls; marshal and validate skip
   * them.
   */
  protected ArrayList _objChild;
  
  public ChildFieldTypeSet() {
    _objChild = new ArrayList();
  }
  
  /**
   * Returns a new array on each call, so changing it does not alter the list.
   */
  public Child[] getChild() {
    return (Child[]) _objChild.toArray(new Child[0]);
  }

  /**
   * A null or empty array clears the list. Otherwise the contents are copied into a new list, so
   * later edits to the array are not seen, and null entries are kept but not parented.
   */
  public void setChild(Child[] objArray) {
    if (objArray == null || objArray.length == 0) {
      _objChild.clear();
      return;
    }
    _objChild = new ArrayList(Arrays.asList(objArray));
    for (int i = 0; i < objArray.length; i++) {
      if (objArray[i] == null) {
        continue;
      }
      objArray[i]._setParent(this);
    }
  }

  public Child getChild(int index) {
    return (Child) _objChild.get(index);
  }

  /**
   * Passing null removes the entry instead, shifting later entries down by one; on a three-entry
   * list, setChild(0, null) leaves two entries.
   */
  public void setChild(int index, Child obj) {
    if (obj == null) {
      removeChild(index);
      return;
    }
    _objChild.set(index, obj);
    obj._setParent(this);
  }

  public int getChildCount() {
    return _objChild.size();
  }

  public boolean isNoChild() {
    return (_objChild.size() == 0);
  }

  /**
   * Read-only view backed by the live list, so it reflects later adds and removes.
   */
  public List getChildList() {
    return Collections.unmodifiableList(_objChild);
  }

  public boolean addChild(Child obj) {
    if (obj == null) {
      return false;
    }
    obj._setParent(this);
    return _objChild.add(obj);
  }

  public boolean addChild(Collection coChild) {
    if (coChild == null) {
      return false;
    }
    for (Iterator it = coChild.iterator(); it.hasNext();) {
      Object obj = it.next();
      if (obj != null && obj instanceof XmlObject) {
        ((XmlObject) obj)._setParent(this);
      }
    }
    return _objChild.addAll(coChild);
  }

  public Child removeChild(int index) {
    return (Child) _objChild.remove(index);
  }

  /**
   * Removes the first entry equal to obj and reports whether one was found.
   */
  public boolean removeChild(Child obj) {
    return _objChild.remove(obj);
  }

  public void clearChildList() {
    _objChild.clear();
  }

  public Element marshal() {
    Element elem = new Element(get_TagName());
    for (Iterator it = _objChild.iterator(); it.hasNext(); ) {
      Child obj = (Child)it.next();
      if (obj != null) {
        elem.addComment(obj._marshalCommentList());
        elem.addContent(obj.marshal());
      }
    }
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  public static ChildFieldTypeSet unmarshal(Element elem) {
    if (elem == null) {
      return null;
    }
    ChildFieldTypeSet __objChildFieldTypeSet = new ChildFieldTypeSet();
    ArrayList __comments = null;
    for (Iterator it = elem.getChildObjects().iterator(); it.hasNext(); ) {
      Object __obj = it.next();
      if (__obj instanceof Comment) {
        if(__comments == null) __comments = new ArrayList(2);
        __comments.add(__obj);
        continue;
      }
      if (__obj instanceof Element) {
        Element __e = (Element)__obj;
        String __name = __e.getName();
        // Elements with any other tag are ignored, and the comments before them are discarded by
        // the reset below.
        if (__name.equals(Child._tagName)) {
          Child __objChild = Child.unmarshal(__e);
          __objChildFieldTypeSet.addChild(__objChild);
          __objChild._unmarshalCommentList(__comments);
        }
        __comments = null;
      }
    }
    __objChildFieldTypeSet._unmarshalBottomCommentList(__comments);
    return __objChildFieldTypeSet;

  }

  /**
   * Non-null children are validated in list order; with firstError, the first child that leaves
   * any entry ends the loop early. Returns null when nothing was collected.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    for (Iterator it = _objChild.iterator(); it.hasNext(); ) {
      Child obj = (Child)it.next();
      if (obj != null) {
        errors.add(obj.validate(firstError));
        if (firstError && errors.size() > 0) {
          return errors;
        }
      }
    }
    return (errors.size() == 0) ? null : errors;
  }

  public List _getChildren() {
    List children = new ArrayList();
    if (_objChild != null && _objChild.size() > 0) {
      children.add(_objChild);
    }
    return children;
  }

  public String get_TagName() {
    return _tagName;
  }

}

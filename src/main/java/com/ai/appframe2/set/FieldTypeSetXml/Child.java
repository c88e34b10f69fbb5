/*
 * Models a Child element with three single sub-elements, ChildName, ChildCondition and IsExtend,
 * each kept as a text element and parented to this object when set. The text setters create the
 * wrapper on demand and drop it when given null. marshal writes whichever are present in that
 * fixed order, then the bottom comments. unmarshal buffers comments while walking the source and
 * attaches each run to the next recognised element. validate treats all three as required.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Child extends XmlObject {
  public static String _tagName = "Child";
  
  /**
   * Each field is null when its element is absent; marshal then skips it and validate reports it
   * as missing.
   */
  protected ChildName _objChildName;
  protected ChildCondition _objChildCondition;
  protected IsExtend _objIsExtend;
  
  public String getChildNameText() {
    return (_objChildName == null) ? null : _objChildName.getText();
  }

  /**
   * Null removes the element rather than storing empty text; otherwise an existing wrapper is
   * reused, so the same object stays in place and only its text changes.
   */
  public void setChildNameText(String text) {
    if (text == null) {
      _objChildName = null;
      return;
    }
    if (_objChildName == null) {
      _objChildName = new ChildName();
    }
    _objChildName.setText(text);
    _objChildName._setParent(this);
  }

  public ChildName getChildName() {
    return _objChildName;
  }

  /**
   * Replaces the current element outright; a null argument clears it and skips parenting.
   */
  public void setChildName(ChildName obj) {
    _objChildName = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  public String getChildConditionText() {
    return (_objChildCondition == null) ? null : _objChildCondition.getText();
  }

  public void setChildConditionText(String text) {
    if (text == null) {
      _objChildCondition = null;
      return;
    }
    if (_objChildCondition == null) {
      _objChildCondition = new ChildCondition();
    }
    _objChildCondition.setText(text);
    _objChildCondition._setParent(this);
  }

  public ChildCondition getChildCondition() {
    return _objChildCondition;
  }

  public void setChildCondition(ChildCondition obj) {
    _objChildCondition = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  public String getIsExtendText() {
    return (_objIsExtend == null) ? null : _objIsExtend.getText();
  }

  public void setIsExtendText(String text) {
    if (text == null) {
      _objIsExtend = null;
      return;
    }
    if (_objIsExtend == null) {
      _objIsExtend = new IsExtend();
    }
    _objIsExtend.setText(text);
    _objIsExtend._setParent(this);
  }

  public IsExtend getIsExtend() {
    return _objIsExtend;
  }

  public void setIsExtend(IsExtend obj) {
    _objIsExtend = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Children are written in this fixed order whatever order they were read in, each preceded by
   * the comments that came before it in the source.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());
    if (_objChildName != null) {
      elem.addComment(_objChildName._marshalCommentList());
      elem.addContent(_objChildName.marshal());
    }
    if (_objChildCondition != null) {
      elem.addComment(_objChildCondition._marshalCommentList());
      elem.addContent(_objChildCondition.marshal());
    }
    if (_objIsExtend != null) {
      elem.addComment(_objIsExtend._marshalCommentList());
      elem.addContent(_objIsExtend.marshal());
    }
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  public static Child unmarshal(Element elem) {
    if (elem == null) {
      return null;
    }
    Child __objChild = new Child();
    ArrayList __comments = null;
    // Comments wait in __comments until the next element arrives; for example, a comment just
    // before ChildCondition ends up attached to that ChildCondition object.
    for (Iterator it = elem.getChildObjects().iterator(); it.hasNext();) {
      Object __obj = it.next();
      if (__obj instanceof Comment) {
        if (__comments == null) {
          __comments = new ArrayList(2);
        }
        __comments.add(__obj);
        continue;
      }
      if (__obj instanceof Element) {
        Element __e = (Element) __obj;
        String __name = __e.getName();
        // If a tag appears more than once, each match replaces the previous one, so only the last
        // survives.
        if (__name.equals(ChildName._tagName)) {
          ChildName __objChildName = ChildName.unmarshal(__e);
          __objChild.setChildName(__objChildName);
          __objChildName._unmarshalCommentList(__comments);
        }
        if (__name.equals(ChildCondition._tagName)) {
          ChildCondition __objChildCondition = ChildCondition.unmarshal(__e);
          __objChild.setChildCondition(__objChildCondition);
          __objChildCondition._unmarshalCommentList(__comments);
        }
        if (__name.equals(IsExtend._tagName)) {
          IsExtend __objIsExtend = IsExtend.unmarshal(__e);
          __objChild.setIsExtend(__objIsExtend);
          __objIsExtend._unmarshalCommentList(__comments);
        }
        // The buffer is cleared after every element, recognised or not, so comments before an
        // unknown element are dropped.
        __comments = null;
      }
    }
    
    // Comments after the final element become this object's bottom comments, which marshal writes
    // last.
    __objChild._unmarshalBottomCommentList(__comments);
    return __objChild;

  }

  /**
   * A missing child adds an ElementError. With firstError true, the method returns as soon as the
   * list holds any entry, so later children go unchecked.
   */
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    if ( _objChildName != null ) {
      errors.add(_objChildName.validate(firstError));
    } else {
      errors.add(new ElementError(this, ChildName.class));
    }
    if (firstError && errors.size() > 0) {
      return errors;
    }
    if ( _objChildCondition != null ) {
      errors.add(_objChildCondition.validate(firstError));
    } else {
      errors.add(new ElementError(this, ChildCondition.class));
    }
    if (firstError && errors.size() > 0) {
      return errors;
    }
    if ( _objIsExtend != null ) {
      errors.add(_objIsExtend.validate(firstError));
    } else {
      errors.add(new ElementError(this, IsExtend.class));
    }
    if (firstError && errors.size() > 0) {
      return errors;
    }
    return (errors.size() == 0) ? null : errors;
  }

  /**
   * Lists only the children that are set, in marshal order.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if (_objChildName != null) {
      children.add(_objChildName);
    }
    if (_objChildCondition != null) {
      children.add(_objChildCondition);
    }
    if (_objIsExtend != null) {
      children.add(_objIsExtend);
    }
    return children;
  }

  public String get_TagName() {
    return _tagName;
  }

}

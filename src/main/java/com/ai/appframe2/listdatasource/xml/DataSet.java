/*
 * Holds one DataSet XML element as an object tree with two attributes, eight single child elements
 * and two repeated child lists, TextAttr and OptionList. Every setter and add method also makes
 * this object the child's parent. unmarshal walks an Element's children in document order, routes
 * each by tag name into the matching setter or add method, and hands pending comment nodes to the
 * element that follows them. marshal writes the children back in one fixed order, and validate
 * checks which children are required.
 */
package com.ai.appframe2.listdatasource.xml;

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

public class DataSet extends XmlObject {

   /**
    * Declared REQUIRED with an empty default value; marshal always emits it, and unmarshal
    * overwrites it with the value read from the element.
    */
   public Attribute SetType = new Attribute(
      "SetType",   // attribute name,
   "NMTOKEN",   // attribute type
   "REQUIRED",   // #REQUIRED, #IMPLIED, or #FIXED
   "");   // attribute value
   
   /**
    * Same declaration as SetType; validate checks neither attribute.
    */
   public Attribute I18nRes = new Attribute(
	      "I18nRes",   // attribute name,
	   "NMTOKEN",   // attribute type
	   "REQUIRED",   // #REQUIRED, #IMPLIED, or #FIXED
	   "");   // attribute value   
   

   /**
    * Static and non-final, so reassigning it changes the tag that every DataSet marshals to and
    * that unmarshal of a parent would match.
    */
   public static String _tagName = "DataSet";

   /**
    * Single-valued children: null means the element is absent, and marshal, validate and
    * _getChildren all test for that.
    */
   protected BOName _objBOName;
   protected ValueAttr _objValueAttr;
   /**
    * Repeated children kept in insertion order, which is also output order; the array form of
    * setTextAttr replaces this list object rather than refilling it.
    */
   protected ArrayList _objTextAttr = new ArrayList();
   protected Conditon _objConditon;
   protected SqlString _objSqlString;
   protected DataSource _objDataSource;
   protected GroupAttr _objGroupAttr;
   /**
    * Mirrors _objTextAttr for OptionList children, with the same replace-or-clear rules.
    */
   protected ArrayList _objOptionList = new ArrayList();
   protected ClassName _objClassName;
   protected FunctionName _objFunctionName;

   public String getSetType() { return SetType.getValue(); }
   public void setSetType(String value_) { SetType.setValue(value_); }

   public String getI18nRes() { return I18nRes.getValue(); }
   public void setI18nRes(String value_) { I18nRes.setValue(value_); }   
   

   public String getBONameText() {
      return (_objBOName == null) ? null : _objBOName.getText();
   }

   /**
    * Passing null removes the child instead of storing empty text; otherwise an existing BOName
    * object is reused and only created when absent. The other set...Text methods follow the same
    * pattern.
    */
   public void setBONameText(String text) {
      if (text == null) { _objBOName = null; return; }
      if (_objBOName == null) _objBOName = new BOName();
         _objBOName.setText(text);
      _objBOName._setParent(this);
   }

   public BOName getBOName() { return _objBOName; }

   /**
    * Replaces the child outright; null clears it and sets no parent, and the previous object's
    * parent link is left untouched.
    */
   public void setBOName(BOName obj) {
      _objBOName = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   public String getValueAttrText() {
      return (_objValueAttr == null) ? null : _objValueAttr.getText();
   }

   public void setValueAttrText(String text) {
      if (text == null) { _objValueAttr = null; return; }
      if (_objValueAttr == null) _objValueAttr = new ValueAttr();
         _objValueAttr.setText(text);
      _objValueAttr._setParent(this);
   }

   public ValueAttr getValueAttr() { return _objValueAttr; }

   public void setValueAttr(ValueAttr obj) {
      _objValueAttr = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   /**
    * toArray fills a new array, so changing the returned array does not change the list, though
    * the TextAttr objects themselves are shared.
    */
   public TextAttr[] getTextAttr() {
      return (TextAttr[])_objTextAttr.toArray(new TextAttr[0]);
   }

   /**
    * A null or empty array clears the current list in place. Otherwise the list is replaced by a
    * new ArrayList copied from the array, null entries included, so views returned earlier by
    * getTextAttrList keep showing the old list. Only non-null entries get this object as parent.
    */
   public void setTextAttr(TextAttr[] objArray) {
      if (objArray == null || objArray.length == 0) { _objTextAttr.clear(); return; }
      _objTextAttr = new ArrayList(Arrays.asList(objArray));
      for (int i=0; i<objArray.length; ++i)
         if (objArray[i] != null) objArray[i]._setParent(this);
   }

   /**
    * Throws IndexOutOfBoundsException for an index outside 0 to getTextAttrCount() minus one.
    */
   public TextAttr getTextAttr(int index) {
      return (TextAttr)_objTextAttr.get(index);
   }

   /**
    * A null obj removes the entry at index, so later entries shift down. For example, with three
    * entries setTextAttr(0, null) leaves two, and the old index 1 is now at 0.
    */
   public void setTextAttr(int index, TextAttr obj) {
      if (obj == null) { removeTextAttr(index); return; }
      _objTextAttr.set(index, obj);
      obj._setParent(this);
   }

   public int getTextAttrCount() { return _objTextAttr.size(); }

   public boolean isNoTextAttr() { return _objTextAttr.size() == 0; }

   /**
    * Read-only view backed by the current list: later adds show through it until
    * setTextAttr(TextAttr[]) swaps in a new list.
    */
   public List getTextAttrList() {
      return (List)Collections.unmodifiableList(_objTextAttr);
   }

   /**
    * Returns false for null without touching the list; otherwise ArrayList.add always returns
    * true.
    */
   public boolean addTextAttr(TextAttr obj) {
      if (obj == null) return false;
      obj._setParent(this);
      return _objTextAttr.add(obj);
   }
   
   /**
    * Parents are set only on elements that are XmlObjects, but addAll appends every element as
    * given. Later casts to TextAttr in getTextAttr and marshal expect each entry to be one. An
    * empty collection adds nothing and returns false.
    */
   public boolean addTextAttr(Collection coTextAttr) {
      if (coTextAttr == null) return false;
      for (Iterator i=coTextAttr.iterator(); i.hasNext(); ) {
         Object obj = i.next();
         if (obj != null && (obj instanceof XmlObject)) ((XmlObject)obj)._setParent(this);
      }
      return _objTextAttr.addAll(coTextAttr);
   }

   /**
    * Removes by position and returns the removed entry, while the overload below removes the first
    * equal entry and reports whether one was found. Neither clears the removed object's parent.
    */
   public TextAttr removeTextAttr(int index) { return (TextAttr)_objTextAttr.remove(index); }

   public boolean removeTextAttr(TextAttr obj) { return _objTextAttr.remove(obj); }

   public void clearTextAttrList() { _objTextAttr.clear(); }

   public String getConditonText() {
      return (_objConditon == null) ? null : _objConditon.getText();
   }

   public void setConditonText(String text) {
      if (text == null) { _objConditon = null; return; }
      if (_objConditon == null) _objConditon = new Conditon();
         _objConditon.setText(text);
      _objConditon._setParent(this);
   }

   public Conditon getConditon() { return _objConditon; }

   public void setConditon(Conditon obj) {
      _objConditon = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   public String getSqlStringText() {
      return (_objSqlString == null) ? null : _objSqlString.getText();
   }

   public void setSqlStringText(String text) {
      if (text == null) { _objSqlString = null; return; }
      if (_objSqlString == null) _objSqlString = new SqlString();
         _objSqlString.setText(text);
      _objSqlString._setParent(this);
   }

   public SqlString getSqlString() { return _objSqlString; }

   public void setSqlString(SqlString obj) {
      _objSqlString = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   public String getDataSourceText() {
      return (_objDataSource == null) ? null : _objDataSource.getText();
   }

   public void setDataSourceText(String text) {
      if (text == null) { _objDataSource = null; return; }
      if (_objDataSource == null) _objDataSource = new DataSource();
         _objDataSource.setText(text);
      _objDataSource._setParent(this);
   }

   public DataSource getDataSource() { return _objDataSource; }

   public void setDataSource(DataSource obj) {
      _objDataSource = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   public String getGroupAttrText() {
      return (_objGroupAttr == null) ? null : _objGroupAttr.getText();
   }

   public void setGroupAttrText(String text) {
      if (text == null) { _objGroupAttr = null; return; }
      if (_objGroupAttr == null) _objGroupAttr = new GroupAttr();
         _objGroupAttr.setText(text);
      _objGroupAttr._setParent(this);
   }

   public GroupAttr getGroupAttr() { return _objGroupAttr; }

   public void setGroupAttr(GroupAttr obj) {
      _objGroupAttr = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   /**
    * The OptionList methods from here on follow the same copy-out, replace-or-clear, null-removes
    * and collection-add rules as the TextAttr methods above.
    */
   public OptionList[] getOptionList() {
      return (OptionList[])_objOptionList.toArray(new OptionList[0]);
   }

   public void setOptionList(OptionList[] objArray) {
      if (objArray == null || objArray.length == 0) { _objOptionList.clear(); return; }
      _objOptionList = new ArrayList(Arrays.asList(objArray));
      for (int i=0; i<objArray.length; ++i)
         if (objArray[i] != null) objArray[i]._setParent(this);
   }

   public OptionList getOptionList(int index) {
      return (OptionList)_objOptionList.get(index);
   }

   public void setOptionList(int index, OptionList obj) {
      if (obj == null) { removeOptionList(index); return; }
      _objOptionList.set(index, obj);
      obj._setParent(this);
   }

   public int getOptionListCount() { return _objOptionList.size(); }

   public boolean isNoOptionList() { return _objOptionList.size() == 0; }

   public List getOptionListList() {
      return (List)Collections.unmodifiableList(_objOptionList);
   }

   public boolean addOptionList(OptionList obj) {
      if (obj == null) return false;
      obj._setParent(this);
      return _objOptionList.add(obj);
   }
   
   public boolean addOptionList(Collection coOptionList) {
      if (coOptionList == null) return false;
      for (Iterator i=coOptionList.iterator(); i.hasNext(); ) {
         Object obj = i.next();
         if (obj != null && (obj instanceof XmlObject)) ((XmlObject)obj)._setParent(this);
      }
      return _objOptionList.addAll(coOptionList);
   }

   public OptionList removeOptionList(int index) { return (OptionList)_objOptionList.remove(index); }

   public boolean removeOptionList(OptionList obj) { return _objOptionList.remove(obj); }

   public void clearOptionListList() { _objOptionList.clear(); }

   public String getClassNameText() {
      return (_objClassName == null) ? null : _objClassName.getText();
   }

   public void setClassNameText(String text) {
      if (text == null) { _objClassName = null; return; }
      if (_objClassName == null) _objClassName = new ClassName();
         _objClassName.setText(text);
      _objClassName._setParent(this);
   }

   public ClassName getClassName() { return _objClassName; }

   public void setClassName(ClassName obj) {
      _objClassName = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   public String getFunctionNameText() {
      return (_objFunctionName == null) ? null : _objFunctionName.getText();
   }

   public void setFunctionNameText(String text) {
      if (text == null) { _objFunctionName = null; return; }
      if (_objFunctionName == null) _objFunctionName = new FunctionName();
         _objFunctionName.setText(text);
      _objFunctionName._setParent(this);
   }

   public FunctionName getFunctionName() { return _objFunctionName; }

   public void setFunctionName(FunctionName obj) {
      _objFunctionName = obj;
      if (obj == null) return;
      obj._setParent(this);
   }

   /**
    * Builds the element in a fixed order regardless of how children were added or read. The order
    * is BOName, ValueAttr, each TextAttr, Conditon, SqlString, DataSource, GroupAttr, each
    * OptionList, ClassName, FunctionName. Each child's own comments are written just before it.
    */
   public Element marshal() {
      Element elem = new Element(get_TagName());

      // Both attributes are written even when they hold only the empty default.
      elem.addAttribute(SetType.marshal());
      elem.addAttribute(I18nRes.marshal());

      if (_objBOName != null) {
         elem.addComment(_objBOName._marshalCommentList());
         elem.addContent(_objBOName.marshal());
      }

      if (_objValueAttr != null) {
         elem.addComment(_objValueAttr._marshalCommentList());
         elem.addContent(_objValueAttr.marshal());
      }

      // Null list entries are skipped rather than marshalled.
      for (Iterator it1=_objTextAttr.iterator(); it1.hasNext(); ) {
         TextAttr obj = (TextAttr)it1.next();
         if (obj != null) {
            elem.addComment(obj._marshalCommentList());
            elem.addContent(obj.marshal());
         }
      }

      if (_objConditon != null) {
         elem.addComment(_objConditon._marshalCommentList());
         elem.addContent(_objConditon.marshal());
      }

      if (_objSqlString != null) {
         elem.addComment(_objSqlString._marshalCommentList());
         elem.addContent(_objSqlString.marshal());
      }

      if (_objDataSource != null) {
         elem.addComment(_objDataSource._marshalCommentList());
         elem.addContent(_objDataSource.marshal());
      }

      if (_objGroupAttr != null) {
         elem.addComment(_objGroupAttr._marshalCommentList());
         elem.addContent(_objGroupAttr.marshal());
      }

      for (Iterator it2=_objOptionList.iterator(); it2.hasNext(); ) {
         OptionList obj = (OptionList)it2.next();
         if (obj != null) {
            elem.addComment(obj._marshalCommentList());
            elem.addContent(obj.marshal());
         }
      }

      if (_objClassName != null) {
         elem.addComment(_objClassName._marshalCommentList());
         elem.addContent(_objClassName.marshal());
      }

      if (_objFunctionName != null) {
         elem.addComment(_objFunctionName._marshalCommentList());
         elem.addContent(_objFunctionName.marshal());
      }

      // Bottom comments go after every child, so comments that trailed the last child on input
      // come back in the same place.
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

   /**
    * Returns null for a null element. Input order is not enforced. A repeated single-valued tag
    * keeps its last occurrence, TextAttr and OptionList entries are appended in document order,
    * and unknown tags are ignored.
    */
   public static DataSet unmarshal(Element elem) {
      if (elem == null) return null;
      DataSet __objDataSet = new DataSet();
      if (__objDataSet != null) {
         __objDataSet.SetType.setValue(elem.getAttribute("SetType"));
         __objDataSet.I18nRes.setValue(elem.getAttribute("I18nRes"));         
      }
      ArrayList __comments = null;
      for (Iterator it=elem.getChildObjects().iterator(); it.hasNext(); ) {
         Object __obj = it.next();
         // Comment nodes accumulate until the next element, which receives them as its leading
         // comments; for example, two comments before a TextAttr both go to that TextAttr.
         if (__obj instanceof Comment) {
            if (__comments == null) __comments = new ArrayList(2);
            __comments.add(__obj);
            continue;
         }
         if (__obj instanceof Element) {
            Element __e = (Element)__obj;
            String __name = __e.getName();

            if (__name.equals(BOName._tagName)) {
               BOName __objBOName = BOName.unmarshal(__e);
               __objDataSet.setBOName(__objBOName);
               // Runs after the child is stored; __comments is null here when no comment preceded
               // the element.
               __objBOName._unmarshalCommentList(__comments);
            }

            if (__name.equals(ValueAttr._tagName)) {
               ValueAttr __objValueAttr = ValueAttr.unmarshal(__e);
               __objDataSet.setValueAttr(__objValueAttr);
               __objValueAttr._unmarshalCommentList(__comments);
            }

            if (__name.equals(TextAttr._tagName)) {
               TextAttr __objTextAttr = TextAttr.unmarshal(__e);
               __objDataSet.addTextAttr(__objTextAttr);
               __objTextAttr._unmarshalCommentList(__comments);
            }

            if (__name.equals(Conditon._tagName)) {
               Conditon __objConditon = Conditon.unmarshal(__e);
               __objDataSet.setConditon(__objConditon);
               __objConditon._unmarshalCommentList(__comments);
            }

            if (__name.equals(SqlString._tagName)) {
               SqlString __objSqlString = SqlString.unmarshal(__e);
               __objDataSet.setSqlString(__objSqlString);
               __objSqlString._unmarshalCommentList(__comments);
            }

            if (__name.equals(DataSource._tagName)) {
               DataSource __objDataSource = DataSource.unmarshal(__e);
               __objDataSet.setDataSource(__objDataSource);
               __objDataSource._unmarshalCommentList(__comments);
            }

            if (__name.equals(GroupAttr._tagName)) {
               GroupAttr __objGroupAttr = GroupAttr.unmarshal(__e);
               __objDataSet.setGroupAttr(__objGroupAttr);
               __objGroupAttr._unmarshalCommentList(__comments);
            }

            if (__name.equals(OptionList._tagName)) {
               OptionList __objOptionList = OptionList.unmarshal(__e);
               __objDataSet.addOptionList(__objOptionList);
               __objOptionList._unmarshalCommentList(__comments);
            }

            if (__name.equals(ClassName._tagName)) {
               ClassName __objClassName = ClassName.unmarshal(__e);
               __objDataSet.setClassName(__objClassName);
               __objClassName._unmarshalCommentList(__comments);
            }

            if (__name.equals(FunctionName._tagName)) {
               FunctionName __objFunctionName = FunctionName.unmarshal(__e);
               __objDataSet.setFunctionName(__objFunctionName);
               __objFunctionName._unmarshalCommentList(__comments);
            }

            // Reset after every element, matched or not, so comments before an unrecognised
            // element are dropped rather than carried to the next one.
            __comments = null;
         }
      }
      // Whatever comments remain after the last element become this DataSet's bottom comments,
      // which marshal writes at the end.
      __objDataSet._unmarshalBottomCommentList(__comments);
      return __objDataSet;
   }

   /**
    * BOName, ValueAttr, at least one TextAttr, and Conditon are required, and each missing one
    * adds an ElementError. The other children are checked only when present. With firstError true
    * the method returns as soon as the list is non-empty; otherwise it gathers everything. For
    * example, an empty DataSet adds four ElementErrors, one each for BOName, ValueAttr, TextAttr
    * and Conditon. It returns null, not an empty list, when nothing was found.
    */
   public ErrorList validate(boolean firstError) {
      ErrorList errors = new ErrorList();

      if (_objBOName != null) errors.add(_objBOName.validate(firstError));
      else errors.add(new ElementError(this, BOName.class));
      if (firstError && errors.size() > 0) return errors;

      if (_objValueAttr != null) errors.add(_objValueAttr.validate(firstError));
      else errors.add(new ElementError(this, ValueAttr.class));
      if (firstError && errors.size() > 0) return errors;

      // The list size is checked before any entry is validated, so one TextAttr error stands for
      // the whole missing group.
      if (_objTextAttr.size() == 0) {
         errors.add(new ElementError(this, TextAttr.class));
         if (firstError) return errors;
      } else {
         for (Iterator it1=_objTextAttr.iterator(); it1.hasNext(); ) {
            TextAttr obj = (TextAttr)it1.next();
            if (obj != null) {
               errors.add(obj.validate(firstError));
               if (firstError && errors.size() > 0) return errors;
            }
         }
      }

      if (_objConditon != null) errors.add(_objConditon.validate(firstError));
      else errors.add(new ElementError(this, Conditon.class));
      if (firstError && errors.size() > 0) return errors;

      if (_objSqlString != null) {
         errors.add(_objSqlString.validate(firstError));
         if (firstError && errors.size() > 0) return errors;
      }

      if (_objDataSource != null) {
         errors.add(_objDataSource.validate(firstError));
         if (firstError && errors.size() > 0) return errors;
      }

      if (_objGroupAttr != null) {
         errors.add(_objGroupAttr.validate(firstError));
         if (firstError && errors.size() > 0) return errors;
      }

      for (Iterator it2=_objOptionList.iterator(); it2.hasNext(); ) {
         OptionList obj = (OptionList)it2.next();
         if (obj != null) {
            errors.add(obj.validate(firstError));
            if (firstError && errors.size() > 0) return errors;
         }
      }

      if (_objClassName != null) {
         errors.add(_objClassName.validate(firstError));
         if (firstError && errors.size() > 0) return errors;
      }

      if (_objFunctionName != null) {
         errors.add(_objFunctionName.validate(firstError));
         if (firstError && errors.size() > 0) return errors;
      }

      return (errors.size() == 0) ? null : errors;
   }

   /**
    * Each non-empty list is added as a single entry holding the whole list, not its elements, so
    * the result mixes XmlObjects and Lists in the same order marshal uses.
    */
   public List _getChildren() {
      List children = new ArrayList();
      if (_objBOName != null) children.add(_objBOName);
      if (_objValueAttr != null) children.add(_objValueAttr);
      if (_objTextAttr != null && _objTextAttr.size() > 0) children.add(_objTextAttr);
      if (_objConditon != null) children.add(_objConditon);
      if (_objSqlString != null) children.add(_objSqlString);
      if (_objDataSource != null) children.add(_objDataSource);
      if (_objGroupAttr != null) children.add(_objGroupAttr);
      if (_objOptionList != null && _objOptionList.size() > 0) children.add(_objOptionList);
      if (_objClassName != null) children.add(_objClassName);
      if (_objFunctionName != null) children.add(_objFunctionName);
      return children;
   }

   public String get_TagName() { return _tagName; }
}

/*
 * Maps a FieldTypeSet XML element to a Java object and back. The object holds eight string
 * attributes in Attribute fields and up to four child objects: FieldList, ChildFieldTypeSet,
 * OpList and QueryHead. unmarshal reads the attributes from an Element, sends each child element
 * to the matching class by tag name, and passes on the comments that came before it. marshal
 * writes the attributes and present children in the same fixed order. validate requires all four
 * children and checks each one's own content. The child setters register this object as the
 * child's parent, so children should be attached through them.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FieldTypeSet extends XmlObject {

	/**
	 * Tag name used by marshal through get_TagName and matched by parent parsers. It is static and
	 * not final, so changing it affects every instance.
	 */
	public static String _tagName = "FieldTypeSet";
	
	/**
	 * Each Attribute is built from its XML name, DTD type, the "REQUIRED" keyword and an empty
	 * default; values are read and written as plain strings.
	 */
	public Attribute Name = new Attribute("Name", "NMTOKEN", "REQUIRED", "");
	public Attribute BOName = new Attribute("BOName", "NMTOKEN", "REQUIRED", "");
	public Attribute MainField = new Attribute("MainField", "NMTOKEN", "REQUIRED", "");
	public Attribute Title = new Attribute("Title", "NMTOKEN", "REQUIRED", "");
	public Attribute ActBOName = new Attribute("ActBOName", "NMTOKEN", "REQUIRED", "");
	public Attribute Package = new Attribute("Package", "CDATA", "REQUIRED", "");
	public Attribute Alias = new Attribute("Alias", "NMTOKEN", "REQUIRED", "");
	public Attribute I18nRes = new Attribute("I18nRes", "NMTOKEN", "REQUIRED", "");
	
	/**
	 * A null child means the element is absent: marshal skips it, _getChildren omits it, and
	 * validate reports it as an error.
	 */
	protected FieldList _objFieldList;
	protected ChildFieldTypeSet _objChildFieldTypeSet;
	protected OpList _objOpList;
	protected QueryHead _objQueryHead;

	public String getName() {
		return Name.getValue();
	}

	public void setName(String value_) {
		Name.setValue(value_);	
	}

	public String getBOName() {
		return BOName.getValue();
	}

	public void setBOName(String value_) {
		BOName.setValue(value_);	
	}

	public String getMainField() {
		return MainField.getValue();
	}

	public void setMainField(String value_) {
		MainField.setValue(value_);	
	}

	public String getTitle() {
		return Title.getValue();
	}

	public void setTitle(String value_) {
		Title.setValue(value_);	
	}

	public String getActBOName() {
		return ActBOName.getValue();
	}

	public void setActBOName(String value_) {
		ActBOName.setValue(value_);	
	}

	public String getPackage() {
		return Package.getValue();
	}

	public void setPackage(String value_) {
		Package.setValue(value_);	
	}

	public String getAlias() {
		return Alias.getValue();
	}

	public void setAlias(String value_) {
		Alias.setValue(value_);	
	}

	public String getI18nRes() {
		return I18nRes.getValue();
	}

	public void setI18nRes(String value_) {
		I18nRes.setValue(value_);	
	}

	public FieldList getFieldList() {
		return _objFieldList;
	}

	/**
	 * Passing null clears the child without touching any parent link; a non-null child is told
	 * this object is its parent.
	 */
	public void setFieldList(FieldList obj) {
		_objFieldList = obj;
		if (obj == null) return;
		obj._setParent(this);
	}

	public ChildFieldTypeSet getChildFieldTypeSet() {
		return _objChildFieldTypeSet;
	}

	public void setChildFieldTypeSet(ChildFieldTypeSet obj) {
		_objChildFieldTypeSet = obj;
		if (obj == null) return;
		obj._setParent(this);
	}

	public OpList getOpList() {
		return _objOpList;
	}

	public void setOpList(OpList obj) {
		_objOpList = obj;
		if (obj == null) return;
		obj._setParent(this);
	}

	public QueryHead getQueryHead() {
		return _objQueryHead;
	}

	public void setQueryHead(QueryHead obj) {
		_objQueryHead = obj;
		if (obj == null) return;
		obj._setParent(this);
	}

	/**
	 * Create an XML element from the FieldTypeSet object.
	 */
	public Element marshal() {
		// The element name comes from get_TagName rather than _tagName directly, so a subclass
		// that overrides get_TagName changes the emitted tag.
		Element elem = new Element(get_TagName());
		elem.addAttribute(Name.marshal());
		elem.addAttribute(BOName.marshal());
		elem.addAttribute(MainField.marshal());
		elem.addAttribute(Title.marshal());
		elem.addAttribute(ActBOName.marshal());
		elem.addAttribute(Package.marshal());
		elem.addAttribute(Alias.marshal());
		elem.addAttribute(I18nRes.marshal());

		// The comments kept on a child during unmarshal are written just before that child, so
		// their placement survives a round trip.
		if (_objFieldList != null) {
			elem.addComment(_objFieldList._marshalCommentList());
			elem.addContent(_objFieldList.marshal());
		}

		if (_objChildFieldTypeSet != null) {
			elem.addComment(_objChildFieldTypeSet._marshalCommentList());
			elem.addContent(_objChildFieldTypeSet.marshal());
		}

		if (_objOpList != null) {
			elem.addComment(_objOpList._marshalCommentList());
			elem.addContent(_objOpList.marshal());
		}

		if (_objQueryHead != null) {
			elem.addComment(_objQueryHead._marshalCommentList());
			elem.addContent(_objQueryHead.marshal());
		}
		// Comments that followed the last child element are written at the end of this element.
		elem.addComment(_marshalBottomCommentList());
		return elem;	
	}

	/**
	 * Create a FieldTypeSet object from the specified XML element.
	 */
	public static FieldTypeSet unmarshal(Element elem) {
		// A null element gives a null result instead of an exception.
		if (elem == null) return null;
		FieldTypeSet objFieldTypeSet = new FieldTypeSet();
		if (objFieldTypeSet != null) {
			objFieldTypeSet.Name.setValue(elem.getAttribute("Name"));
			objFieldTypeSet.BOName.setValue(elem.getAttribute("BOName"));
			objFieldTypeSet.MainField.setValue(elem.getAttribute("MainField"));
			objFieldTypeSet.Title.setValue(elem.getAttribute("Title"));
			objFieldTypeSet.ActBOName.setValue(elem.getAttribute("ActBOName"));
			objFieldTypeSet.Package.setValue(elem.getAttribute("Package"));
			objFieldTypeSet.Alias.setValue(elem.getAttribute("Alias"));
			objFieldTypeSet.I18nRes.setValue(elem.getAttribute("I18nRes"));
		}

		// Collects the comments seen since the previous child element. For example, in comment,
		// comment, FieldList, both comments are handed to the FieldList.
		ArrayList childComments = null;
		// Iterate through child objects
		for (Iterator iter = elem.getChildObjects().iterator(); iter.hasNext(); ) {
			Object objChild = iter.next();
			if ( objChild instanceof Comment) {
				if (childComments == null) childComments = new ArrayList(2);
				childComments.add(objChild);
				continue;
			}
			// Text and any other non-element nodes are ignored and do not reset the pending
			// comments.
			if (!(objChild instanceof Element)) continue;
			Element elemChild = (Element)objChild;
			String strChildName = elemChild.getName();
			// Tag names are compared exactly, so the check is case-sensitive. If the same child
			// tag appears twice, the later setter call replaces the earlier child.
			if (strChildName.equals(FieldList._tagName)) {
				FieldList objFieldList = FieldList.unmarshal(elemChild);
				objFieldTypeSet.setFieldList(objFieldList);
				objFieldList._unmarshalCommentList(childComments);
			}

			if (strChildName.equals(ChildFieldTypeSet._tagName)) {
				ChildFieldTypeSet objChildFieldTypeSet = ChildFieldTypeSet.unmarshal(elemChild);
				objFieldTypeSet.setChildFieldTypeSet(objChildFieldTypeSet);
				objChildFieldTypeSet._unmarshalCommentList(childComments);
			}

			if (strChildName.equals(OpList._tagName)) {
				OpList objOpList = OpList.unmarshal(elemChild);
				objFieldTypeSet.setOpList(objOpList);
				objOpList._unmarshalCommentList(childComments);
			}

			if (strChildName.equals(QueryHead._tagName)) {
				QueryHead objQueryHead = QueryHead.unmarshal(elemChild);
				objFieldTypeSet.setQueryHead(objQueryHead);
				objQueryHead._unmarshalCommentList(childComments);
			}
			// The pending comments are cleared after every element, including elements that match
			// no known tag, whose preceding comments are therefore dropped.
			childComments = null;
		}
		// Only comments after the last element are still pending here; the list is null if there
		// were none.
		objFieldTypeSet._unmarshalBottomCommentList(childComments);
		return objFieldTypeSet;
	}

	/**
	 * Ensure that the FieldTypeSet content is valid according to the DTD rules.
	 */
	public ErrorList validate(boolean stopAtFirst) {
		// A missing child adds an ElementError that names the missing class; a present child adds
		// the result of its own validate.
		ErrorList errors = new ErrorList();
		if (_objFieldList != null) {
			errors.add(_objFieldList.validate(stopAtFirst));
		} else {
			errors.add(new ElementError(this, FieldList.class));
		}
		// With stopAtFirst, the method returns after the first child that produced errors. The
		// order FieldList, ChildFieldTypeSet, OpList, QueryHead therefore decides which problem is
		// reported.
		if (stopAtFirst && errors.size() > 0) return errors;

		if (_objChildFieldTypeSet != null) {
			errors.add(_objChildFieldTypeSet.validate(stopAtFirst));
		} else {
			errors.add(new ElementError(this, ChildFieldTypeSet.class));
		}
		if (stopAtFirst && errors.size() > 0) return errors;

		if (_objOpList != null) {
			errors.add(_objOpList.validate(stopAtFirst));
		} else {
			errors.add(new ElementError(this, OpList.class));
		}
		if (stopAtFirst && errors.size() > 0) return errors;

		if (_objQueryHead != null) {
			errors.add(_objQueryHead.validate(stopAtFirst));
		} else {
			errors.add(new ElementError(this, QueryHead.class));
		}
		if (stopAtFirst && errors.size() > 0) return errors;

		// A null result means no errors were found, so callers test for null rather than for an
		// empty list.
		if (errors.size() == 0) return null;
		return errors;
	}

	public List _getChildren() {
		// A new list is built on each call, in the same order marshal uses.
		List children = new ArrayList();
		if (_objFieldList != null) children.add(_objFieldList);
		if (_objChildFieldTypeSet != null) children.add(_objChildFieldTypeSet);
		if (_objOpList != null) children.add(_objOpList);
		if (_objQueryHead != null) children.add(_objQueryHead);
		return children;
	}

	public String get_TagName() {
		return _tagName;
	}
}

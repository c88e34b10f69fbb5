package com.ai.appframe2.set.MapConfigXml;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A generated top-level Java class that represents the XML element named "BOMAPPINGS".
 */
public class BOMAPPINGS extends XmlObject{

	/**
	 * The name of the element in XML.
	 */
	public static String _tagName = "BOMAPPINGS";




	/**
	 * Child object for  - minOccurs:1, maxOccurs:1, element object.
	 */
	protected BONAME _objBONAME;

	/**
	 * Child object for  - minOccurs:1, maxOccurs:1, element object.
	 */
	protected FIELDSETFILE _objFIELDSETFILE;




	/**
	 * Gets the text on child ELEMENT object .
	 * @return the text on the child object
	 */
	public String getBONAMEText() {
		// A missing child reads as null, the same result as a child that was explicitly cleared.
		return _objBONAME == null ? null : _objBONAME.getText();
	}

	/**
	 * Sets the text on child ELEMENT object .
	 * @param text to set into the child object
	 */
	public void setBONAMEText(String text) {
		// Null text removes the child element rather than leaving it empty, so getBONAME then
		// returns null and validate reports BONAME as missing.
		if (text == null) {
			_objBONAME = null;
			return;
		}
		// The existing child is reused, so only its text changes and any comments already bound to
		// it stay attached.
		if (_objBONAME == null)  {
			_objBONAME = new BONAME();
		}
		_objBONAME.setText(text);
		_objBONAME._setParent(this);
	}

	/**
	 * Returns the child object .
	 * @return the ELEMENT object of the child
	 */
	public BONAME getBONAME() {
		return _objBONAME;
	}

	/**
	 * Sets the child object .
	 * @param obj the ELEMENT object of the child
	 */
	public void setBONAME(BONAME obj) {
		// The field is assigned before the null check, so passing null clears the child.
		_objBONAME = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	/**
	 * Gets the text on child ELEMENT object .
	 * @return the text on the child object
	 */
	public String getFIELDSETFILEText() {
		return _objFIELDSETFILE == null ? null : _objFIELDSETFILE.getText();
	}

	/**
	 * Sets the text on child ELEMENT object .
	 * @param text to set into the child object
	 */
	public void setFIELDSETFILEText(String text) {
		if (text == null) {
			_objFIELDSETFILE = null;
			return;
		}
		if (_objFIELDSETFILE == null)  {
			_objFIELDSETFILE = new FIELDSETFILE();
		}
		_objFIELDSETFILE.setText(text);
		_objFIELDSETFILE._setParent(this);
	}

	/**
	 * Returns the child object .
	 * @return the ELEMENT object of the child
	 */
	public FIELDSETFILE getFIELDSETFILE() {
		return _objFIELDSETFILE;
	}

	/**
	 * Sets the child object .
	 * @param obj the ELEMENT object of the child
	 */
	public void setFIELDSETFILE(FIELDSETFILE obj) {
		_objFIELDSETFILE = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}




	/**
	 * Converts this object into an element (in memory only).
	 * <p>
	 * 
	 * @return an element representing this object
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());
		if (_objBONAME != null) {
			// Comments that preceded the child when it was read are written back just before it,
			// keeping their position on a round trip.
			elem.addComment(_objBONAME._marshalCommentList());
			elem.addContent(_objBONAME.marshal());
		}

		if (_objFIELDSETFILE != null) {
			elem.addComment(_objFIELDSETFILE._marshalCommentList());
			elem.addContent(_objFIELDSETFILE.marshal());
		}


		// Comments that followed the last child element are written last.
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/**
	 * Converts an element to an object of generated type.
	 * <p>
	 *
	 * @param elem the element to unmarshal
	 * @return an object of generated type
	 */
	public static BOMAPPINGS unmarshal(Element elem) {
		if (elem == null) {
			return null;
		}
		
		BOMAPPINGS __objBOMAPPINGS = new BOMAPPINGS();
		ArrayList __comments=null;

		List children = elem.getChildObjects();
		for (Iterator i = children.iterator(); i.hasNext();) {
			Object __obj = i.next();
			// Comments are held until the next element, which then takes them as its leading
			// comments.
			if (__obj instanceof Comment) {// before any elements within an elmement will be comment.
				if (__comments == null) {
					__comments = new ArrayList(2);
				}
				__comments.add(__obj);
				continue;
			}
			if (__obj instanceof Element) {
				Element __e = (Element)__obj;
				String __name = __e.getName();


				if (__name.equals(BONAME._tagName)) {
					BONAME __objBONAME = BONAME.unmarshal(__e);
					__objBOMAPPINGS.setBONAME(__objBONAME);
					// If BONAME occurs more than once, each later one replaces the earlier, so the
					// last one wins.
					__objBONAME._unmarshalCommentList(__comments);
				}


				if (__name.equals(FIELDSETFILE._tagName)) {
					FIELDSETFILE __objFIELDSETFILE = FIELDSETFILE.unmarshal(__e);
					__objBOMAPPINGS.setFIELDSETFILE(__objFIELDSETFILE);
					__objFIELDSETFILE._unmarshalCommentList(__comments);
				}

				// This also runs for elements with any other name, so comments in front of an
				// unrecognised element are dropped along with it.
				__comments = null;// bind the comments before this element, then reset it.
				
			}
		}
		// Only comments after the last element are left here, and they become this element's
		// trailing comments.
		__objBOMAPPINGS._unmarshalBottomCommentList(__comments);

		return __objBOMAPPINGS;
	}

	/**
	 * Validates the object.
	 * @param firstError whether to return after the first error
	 * @return an error list or null if no errors
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();

		if (_objBONAME != null) {
			errors.add(_objBONAME.validate(firstError));
		} else {
			// Both children are required, so an absent one is reported as an error.
			errors.add(new ElementError( this, BONAME.class))	;
		}
		if (firstError && errors.size() > 0) {
			return errors;
		}
		if (_objFIELDSETFILE != null) {
			errors.add(_objFIELDSETFILE.validate(firstError));
		} else {
			errors.add(new ElementError( this, FIELDSETFILE.class))	;
		}
		if (firstError && errors.size() > 0) {
			return errors;
		}

		// Null, not an empty list, signals that the object is valid.
		return errors.size() == 0 ? null : errors;
	}

	/**
	 * Gets a list of XmlObjects.
	 * <p>
	 *
	 * @return a list of XmlObjects
	 */
	public List _getChildren() {
		List children = new ArrayList();

		if (_objBONAME != null) {
			children.add(_objBONAME);
		}

		if (_objFIELDSETFILE != null) {
			children.add(_objFIELDSETFILE);
		}

		return children;
	}

	/**
	 * Gets the name of the tag.
	 * 
	 * @return the name of the tag.
	 */
	public String get_TagName() {
		return _tagName;
	}
}

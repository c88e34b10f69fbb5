package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * Empty XML element with one required CDATA attribute, Name, defaulting to "".
 */
public class QryField extends EmptyElement
{

	public static String _tagName = "QryField";
	
	// attributes
	public Attribute Name = new Attribute("Name","CDATA","REQUIRED","");
	

	/** Default constructor. */
	public QryField() { }
	
	/**
	 * Constructs an object, passing the given state to the superclass.
	 *
	 * @param bInit state handed to the superclass constructor
	 */
	public QryField( boolean bInit ) {
		super( bInit );
	}
	
	/** Returns the required Name attribute. */
	public String getName() {
		return Name.getValue();
	}
	
	/** Sets the required Name attribute. */
	public void setName(String value_) {
		Name.setValue( value_ );
	}
	
	
	/** Returns an XML element for this object. */
	public Element marshal() {
		Element elem = super.marshal();
		elem.addAttribute(Name.marshal());
		return elem;
	}
	
	
	/** Returns an object if successful, else null. */
	public static QryField unmarshal(Element elem) {
		// Null is returned when the superclass cannot unmarshal; Name is copied only onto a
		// non-null result.
		QryField __objQryField = (QryField) EmptyElement.unmarshal( elem, new QryField() );
		if ( __objQryField != null ) {
			__objQryField.Name.setValue( elem.getAttribute("Name") );
		}
		return __objQryField;
	}
	
	
	/** Validates element against schema definition. */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		// The list is never filled, so this always returns null, meaning no errors.
		return errors.size()==0 ? null : errors;
	}
	
	/** Returns the tag name for this object. */
	public String get_TagName() {
		return _tagName;
	}

}

package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

public class ListParameter extends EmptyElement
{

	public static String _tagName = "ListParameter";
	
	// attributes
	public Attribute LSPName = new Attribute("LSPName","NMTOKEN","REQUIRED","");
	public Attribute LSPType = new Attribute("LSPType","NMTOKEN","REQUIRED","");
	public Attribute LSPValue = new Attribute("LSPValue","NMTOKEN","REQUIRED","");
	public Attribute LSPRemark = new Attribute("LSPRemark","NMTOKEN","REQUIRED","");
	

	/** Default constructor. */
	public ListParameter() { }
	
	/**
	 * Constructs an object, passing the given state to the superclass.
	 *
	 * @param bInit state handed to the superclass constructor
	 */
	public ListParameter( boolean bInit ) {
		super( bInit );
	}
	
	/** Returns the required LSPName attribute. */
	public String getLSPName() {
		return LSPName.getValue();
	}
	
	/** Sets the required LSPName attribute. */
	public void setLSPName(String value_) {
		LSPName.setValue( value_ );
	}
	
	/** Returns the required LSPType attribute. */
	public String getLSPType() {
		return LSPType.getValue();
	}
	
	/** Sets the required LSPType attribute. */
	public void setLSPType(String value_) {
		LSPType.setValue( value_ );
	}
	
	/** Returns the required LSPValue attribute. */
	public String getLSPValue() {
		return LSPValue.getValue();
	}
	
	/** Sets the required LSPValue attribute. */
	public void setLSPValue(String value_) {
		LSPValue.setValue( value_ );
	}
	
	/** Returns the required LSPRemark attribute. */
	public String getLSPRemark() {
		return LSPRemark.getValue();
	}
	
	/** Sets the required LSPRemark attribute. */
	public void setLSPRemark(String value_) {
		LSPRemark.setValue( value_ );
	}
	
	
	/** Returns an XML element for this object. */
	public Element marshal() {
		Element elem = super.marshal();
		elem.addAttribute(LSPName.marshal());
		elem.addAttribute(LSPType.marshal());
		elem.addAttribute(LSPValue.marshal());
		elem.addAttribute(LSPRemark.marshal());
		return elem;
	}
	
	
	/** Returns an object if successful, else null. */
	public static ListParameter unmarshal(Element elem) {
		ListParameter __objListParameter = (ListParameter) EmptyElement.unmarshal( elem, new ListParameter() );
		if ( __objListParameter != null ) {
			__objListParameter.LSPName.setValue( elem.getAttribute("LSPName") );
			__objListParameter.LSPType.setValue( elem.getAttribute("LSPType") );
			__objListParameter.LSPValue.setValue( elem.getAttribute("LSPValue") );
			__objListParameter.LSPRemark.setValue( elem.getAttribute("LSPRemark") );
		}
		return __objListParameter;
	}
	
	
	/** Validates element against schema definition. */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		return errors.size()==0 ? null : errors;
	}
	
	/** Returns the tag name for this object. */
	public String get_TagName() {
		return _tagName;
	}

}

package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.EmptyElement;
import com.borland.xml.toolkit.ErrorList;

/**
 * Empty XML element, with no child content, carrying seven required NMTOKEN attributes that all
 * default to "".
 */
public class OpParameter extends EmptyElement
{

	public static String _tagName = "OpParameter";
	
	// attributes
	public Attribute Name = new Attribute("Name","NMTOKEN","REQUIRED","");
	public Attribute BOArgRemark = new Attribute("BOArgRemark","NMTOKEN","REQUIRED","");
	public Attribute Type = new Attribute("Type","NMTOKEN","REQUIRED","");
	public Attribute Value = new Attribute("Value","NMTOKEN","REQUIRED","");
	public Attribute BOCommandRemark = new Attribute("BOCommandRemark","NMTOKEN","REQUIRED","");
	public Attribute BOCommandName = new Attribute("BOCommandName","NMTOKEN","REQUIRED","");
	public Attribute BOArgName = new Attribute("BOArgName","NMTOKEN","REQUIRED","");
	

	/** Default constructor. */
	public OpParameter() { }
	
	/**
	 * Constructs an object, passing the given state to the superclass.
	 *
	 * @param bInit state handed to the superclass constructor
	 */
	public OpParameter( boolean bInit ) {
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
	
	/** Returns the required BOArgRemark attribute. */
	public String getBOArgRemark() {
		return BOArgRemark.getValue();
	}
	
	/** Sets the required BOArgRemark attribute. */
	public void setBOArgRemark(String value_) {
		BOArgRemark.setValue( value_ );
	}
	
	/** Returns the required Type attribute. */
	public String getType() {
		return Type.getValue();
	}
	
	/** Sets the required Type attribute. */
	public void setType(String value_) {
		Type.setValue( value_ );
	}
	
	/** Returns the required Value attribute. */
	public String getValue() {
		return Value.getValue();
	}
	
	/** Sets the required Value attribute. */
	public void setValue(String value_) {
		Value.setValue( value_ );
	}
	
	/** Returns the required BOCommandRemark attribute. */
	public String getBOCommandRemark() {
		return BOCommandRemark.getValue();
	}
	
	/** Sets the required BOCommandRemark attribute. */
	public void setBOCommandRemark(String value_) {
		BOCommandRemark.setValue( value_ );
	}
	
	/** Returns the required BOCommandName attribute. */
	public String getBOCommandName() {
		return BOCommandName.getValue();
	}
	
	/** Sets the required BOCommandName attribute. */
	public void setBOCommandName(String value_) {
		BOCommandName.setValue( value_ );
	}
	
	/** Returns the required BOArgName attribute. */
	public String getBOArgName() {
		return BOArgName.getValue();
	}
	
	/** Sets the required BOArgName attribute. */
	public void setBOArgName(String value_) {
		BOArgName.setValue( value_ );
	}
	
	
	/** Returns an XML element for this object. */
	public Element marshal() {
		// The base element comes from the superclass; the attributes are then appended in this
		// fixed order.
		Element elem = super.marshal();
		elem.addAttribute(Name.marshal());
		elem.addAttribute(BOArgRemark.marshal());
		elem.addAttribute(Type.marshal());
		elem.addAttribute(Value.marshal());
		elem.addAttribute(BOCommandRemark.marshal());
		elem.addAttribute(BOCommandName.marshal());
		elem.addAttribute(BOArgName.marshal());
		return elem;
	}
	
	
	/** Returns an object if successful, else null. */
	public static OpParameter unmarshal(Element elem) {
		// The superclass returns null when it cannot unmarshal, so attributes are copied only onto
		// a non-null result; a missing attribute takes whatever getAttribute returns.
		OpParameter __objOpParameter = (OpParameter) EmptyElement.unmarshal( elem, new OpParameter() );
		if ( __objOpParameter != null ) {
			__objOpParameter.Name.setValue( elem.getAttribute("Name") );
			__objOpParameter.BOArgRemark.setValue( elem.getAttribute("BOArgRemark") );
			__objOpParameter.Type.setValue( elem.getAttribute("Type") );
			__objOpParameter.Value.setValue( elem.getAttribute("Value") );
			__objOpParameter.BOCommandRemark.setValue( elem.getAttribute("BOCommandRemark") );
			__objOpParameter.BOCommandName.setValue( elem.getAttribute("BOCommandName") );
			__objOpParameter.BOArgName.setValue( elem.getAttribute("BOArgName") );
		}
		return __objOpParameter;
	}
	
	
	/** Validates element against schema definition. */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		// Nothing is ever added to this list, so the method always returns null, which callers
		// read as "no errors".
		return errors.size()==0 ? null : errors;
	}
	
	/** Returns the tag name for this object. */
	public String get_TagName() {
		// Parent unmarshal code matches child elements against this name, so changing it changes
		// which elements are read.
		return _tagName;
	}

}

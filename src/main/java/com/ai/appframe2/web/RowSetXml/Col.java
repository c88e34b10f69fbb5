/*
 * Col is an XML element that carries text content plus seven string attributes (Name, ID, OldID,
 * OldText, NewText, Action, Sts), each held in its own toolkit Attribute object. marshal lets the
 * text element superclass build the element and then appends every attribute. unmarshal rebuilds a
 * Col from such an element by reading them back. getData and setData read and write the element
 * text, so the class fits ColInterface.
 */
package com.ai.appframe2.web.RowSetXml;

import com.borland.xml.toolkit.TextElement;

public class Col extends TextElement implements ColInterface{
	public Col() {
	}
	public Col(String text) {
		super(text);
	}
	public static String _tagName = "Col";
	/**
	 * Name is declared REQUIRED while the other six are IMPLIED. Every attribute starts with an
	 * empty default value.
	 */
	public com.borland.xml.toolkit.Attribute Name = new com.borland.xml.toolkit.Attribute( "Name", "CDATA", "REQUIRED", "" );
	public com.borland.xml.toolkit.Attribute ID = new com.borland.xml.toolkit.Attribute( "ID", "CDATA", "IMPLIED", "" );
	public com.borland.xml.toolkit.Attribute OldID = new com.borland.xml.toolkit.Attribute( "OldID", "CDATA", "IMPLIED", "" );
	public com.borland.xml.toolkit.Attribute OldText = new com.borland.xml.toolkit.Attribute( "OldText", "CDATA", "IMPLIED", "" );
	public com.borland.xml.toolkit.Attribute NewText = new com.borland.xml.toolkit.Attribute( "NewText", "CDATA", "IMPLIED", "" );
	public com.borland.xml.toolkit.Attribute Action = new com.borland.xml.toolkit.Attribute( "Action", "CDATA", "IMPLIED", "" );
    public com.borland.xml.toolkit.Attribute Sts = new com.borland.xml.toolkit.Attribute( "Sts", "CDATA", "IMPLIED", "" );
    
	public String getName() {
		return this.Name.getValue();
	}
	public void setName(String value_) {
		this.Name.setValue(value_);
	}
	public String getID() {
		return this.ID.getValue();
	}
	public void setID(String value_) {
		this.ID.setValue(value_);
	}
	public String getOldID() {
		return this.OldID.getValue();
	}
	public String getOldText() {
		return this.OldText.getValue();
	}
	public String getNewText() {
		return this.NewText.getValue();
	}
	public void setOldID(String value_) {
		this.OldID.setValue(value_);
	}
	public void setOldText(String value_) {
		this.OldText.setValue(value_);
	}
	public void setNewText(String value_) {
		this.NewText.setValue(value_);
	}
	public String getAction() {
		return this.Action.getValue();
	}
	public void setAction(String value_) {
		this.Action.setValue(value_);
	}
	public String getSts() {
		return this.Sts.getValue();
	}
	public void setSts(String value_) {
		this.Sts.setValue(value_);
	}
	
	/**
	 * Attributes are appended in a fixed order after the superclass has produced the element with
	 * its text. A new attribute field must be added here and in unmarshal, or it will not survive
	 * a round trip.
	 */
	public com.borland.xml.toolkit.Element marshal() {
		com.borland.xml.toolkit.Element elem = super.marshal();
		elem.addAttribute( this.Name.marshal() );
		elem.addAttribute( this.ID.marshal() );
		elem.addAttribute( this.OldID.marshal() );
		elem.addAttribute( this.OldText.marshal() );
		elem.addAttribute( this.NewText.marshal() );
		elem.addAttribute( this.Action.marshal() );
        elem.addAttribute( this.Sts.marshal() );
		return elem;
	}
	public static Col unmarshal(com.borland.xml.toolkit.Element elem) {
		// The inherited unmarshal fills the element text into the fresh Col. When it yields null,
		// this returns null without reading any attribute.
		Col __objCol = (Col)unmarshal(elem, new Col());
		if (__objCol == null) {
			return null;
		}
		__objCol.Name.setValue( elem.getAttribute("Name") );
		__objCol.ID.setValue( elem.getAttribute("ID") );
		__objCol.OldID.setValue( elem.getAttribute("OldID") );
		__objCol.OldText.setValue( elem.getAttribute("OldText") );
		__objCol.NewText.setValue( elem.getAttribute("NewText") );
		__objCol.Action.setValue( elem.getAttribute("Action") );
        __objCol.Sts.setValue( elem.getAttribute("Sts") );
		return __objCol;
	}
	
	/**
	 * Nothing is ever added to errors, so this always returns null, the same "no errors" signal
	 * that RootInfo.validate uses.
	 */
	public com.borland.xml.toolkit.ErrorList validate(boolean firstError) {
		com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
		return (errors.size() == 0) ? null : errors;
	}
	
	public String get_TagName() {
		return _tagName;
	}
	
	public String getData() {
		return super.getText();
	}
	public void setData(String value_) {
		super.setText(value_);
	}
}

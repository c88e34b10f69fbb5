/*
 * RootInfo is the root of a row-set XML document and holds an ordered list of RowSet children.
 * Each marshal overload first builds an Element tree with marshal() and then passes it, with
 * publicId, systemId and an Outputter, to XmlUtil.writeDocument. Each unmarshal overload parses
 * the root element with XmlUtil.getDocRootElement and then delegates to unmarshal(Element).
 * Comments that come before a RowSet child are stored on that RowSet, and comments after the last
 * element are stored on the root, so marshal can write them back in the same places. The _setXxx
 * methods lazily create and configure one shared Outputter, which the overloads without formatting
 * arguments use.
 */
package com.ai.appframe2.web.RowSetXml;

public class RootInfo extends com.borland.xml.toolkit.XmlObject {
	public static String _tagName = "RootInfo";
	/**
	 * Raw list of RowSet children in document order. marshal and validate skip null entries in it.
	 */
	protected java.util.ArrayList _objRowSet = new java.util.ArrayList();
	public RowSet[] getRowSet() {
		return (RowSet[])_objRowSet.toArray(new RowSet[0]);
	}
	/**
	 * Returns the same contents as getRowSet(), but typed as the interface. Each call builds a new
	 * array, so changing the array does not change the list.
	 */
	public RowSetInterface[] getRowSets() {
		return (RowSet[])_objRowSet.toArray(new RowSet[0]);
	}	
	/**
	 * Linear scan that compares names case-insensitively, and the first match wins. For example,
	 * "orders" finds a RowSet named "ORDERS". It returns null when nothing matches; a null _name
	 * never matches because equalsIgnoreCase(null) is false.
	 */
	public RowSetInterface getRowSet(String _name) {
		for (int i = 0; i < _objRowSet.size(); i++) {
			if (((RowSet)_objRowSet.get(i)).getName().equalsIgnoreCase(_name)) {
				return (RowSet)_objRowSet.get(i);
			}
		}
		return null;
	}
	/**
	 * A null or empty array clears the existing list in place. Otherwise the list is replaced by a
	 * copy of the array, so later edits to the array do not affect it, and each non-null entry
	 * gets this as its parent.
	 */
	public void setRowSet(RowSet[] objArray) {
		if ((objArray == null) || (objArray.length == 0)) {
			_objRowSet.clear();
		}
		else {
			_objRowSet = new java.util.ArrayList(java.util.Arrays.asList(objArray));
			for (int i = 0; i < objArray.length; i++) {
				if (objArray[i] != null){
					objArray[i]._setParent(this);
				}
			}
		}
	}
	public RowSet getRowSet(int index) {
		return (RowSet)_objRowSet.get(index);
	}
	/**
	 * A null obj removes the entry at index, which shifts later entries down by one. Otherwise the
	 * entry is replaced and reparented. An index outside the list throws IndexOutOfBoundsException
	 * from ArrayList.
	 */
	public void setRowSet(int index, RowSet obj) {
		if (obj == null) {
			removeRowSet(index);
		}
		else {
			_objRowSet.set(index,obj);
			obj._setParent(this);
		}
	}
	public int getRowSetCount() {
		return _objRowSet.size();
	}
	public boolean isNoRowSet() {
		return (_objRowSet.size() == 0);
	}
	/**
	 * Read-only view backed by the live list, so later adds and removes show through it.
	 */
	public java.util.List getRowSetList() {
		return java.util.Collections.unmodifiableList(_objRowSet);
	}
	/**
	 * A null obj is ignored and false is returned. Otherwise obj is reparented and appended at the
	 * end.
	 */
	public boolean addRowSet(RowSet obj) {
		if (obj == null) {
			return false;
		}
		obj._setParent(this);
		return _objRowSet.add(obj);
	}
	/**
	 * Every non-null XmlObject in the collection is reparented first. addAll then appends the
	 * whole collection unchanged, including any null entries.
	 */
	public boolean addRowSet(java.util.Collection coRowSet) {
		if (coRowSet == null) {
			return false;
		}
		java.util.Iterator it = coRowSet.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj == null) {
				continue;
			}
			if (obj instanceof com.borland.xml.toolkit.XmlObject) {
				((com.borland.xml.toolkit.XmlObject)obj)._setParent(this);
			}
		}
		return _objRowSet.addAll(coRowSet);
	}
	public RowSet removeRowSet(int index) {
		return (RowSet)_objRowSet.remove(index);
	}
	/**
	 * Removes the first entry equal to obj and returns whether one was found. The removed object's
	 * parent is not changed.
	 */
	public boolean removeRowSet(RowSet obj) {
		return _objRowSet.remove(obj);
	}
	public void clearRowSetList() {
		_objRowSet.clear();
	}
	/**
	 * Writes with the shared _outputter configured by the _set methods below. Overloads that take
	 * indent, encoding or flag arguments build a one-off Outputter instead and leave _outputter
	 * untouched.
	 */
	public void marshal(java.io.OutputStream out) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(out, elem, this.getPublicId(), this.getSystemId(), _outputter);
	}
	public void marshal(java.io.OutputStream out, String indent) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(out, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent));
	}
	public void marshal(java.io.OutputStream out, String indent, String encoding) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(out, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent, encoding));
	}
	/**
	 * The five formatting arguments go straight to the Outputter constructor in the same order:
	 * indent, newlines, encoding, printEncoding, printDeclaration.
	 */
	public void marshal(java.io.OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(out, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}
	/**
	 * Uses the caller's Outputter for this one write only; it is not stored in _outputter.
	 */
	public void marshal(java.io.OutputStream out, com.borland.xml.toolkit.Outputter outputter) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(out, elem, this.getPublicId(), this.getSystemId(), outputter);
	}
	public void marshal(String fileName) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(fileName, elem, this.getPublicId(), this.getSystemId(), _outputter);
	}
	public void marshal(String fileName, String indent) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(fileName, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent));
	}
	public void marshal(String fileName, String indent, String encoding) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(fileName, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent, encoding));
	}
	public void marshal(String fileName, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(fileName, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}
	public void marshal(String fileName, com.borland.xml.toolkit.Outputter outputter) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(fileName, elem, this.getPublicId(), this.getSystemId(), outputter);
	}
	public void marshal(java.io.File file) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(file, elem, this.getPublicId(), this.getSystemId(), _outputter);
	}
	public void marshal(java.io.File file, String indent) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(file, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent));
	}
	public void marshal(java.io.File file, String indent, String encoding) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(file, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent, encoding));
	}
	public void marshal(java.io.File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(file, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}
	public void marshal(java.io.File file, com.borland.xml.toolkit.Outputter outputter) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(file, elem, this.getPublicId(), this.getSystemId(), outputter);
	}
	public void marshal(java.io.Writer writer) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(writer, elem, this.getPublicId(), this.getSystemId(), _outputter);
	}
	public void marshal(java.io.Writer writer, String indent) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(writer, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent));
	}
	public void marshal(java.io.Writer writer, String indent, String encoding) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(writer, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent, encoding));
	}
	public void marshal(java.io.Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(writer, elem, this.getPublicId(), this.getSystemId(), new com.borland.xml.toolkit.Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}
	public void marshal(java.io.Writer writer, com.borland.xml.toolkit.Outputter outputter) throws java.io.IOException {
		com.borland.xml.toolkit.Element elem = this.marshal();
		com.borland.xml.toolkit.XmlUtil.writeDocument(writer, elem, this.getPublicId(), this.getSystemId(), outputter);
	}
	/**
	 * Parses with the named SAX parser class and the given validation flag and handlers. The same
	 * pattern is repeated for File, file name, URL and Reader sources below.
	 */
	public static RootInfo unmarshal(java.io.InputStream in, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	/**
	 * DOM-parser variant. It can throw DOMAdapterNotFoundException from the toolkit while getting
	 * the root element.
	 */
	public static RootInfo unmarshal(java.io.InputStream in, String domParserClass, boolean validation) throws com.borland.xml.toolkit.DOMAdapterNotFoundException {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(in, domParserClass, validation);
		return unmarshal(elem);
	}
	/**
	 * Uses the toolkit's default parsing for the stream. Any resulting null root element makes
	 * unmarshal(Element) return null.
	 */
	public static RootInfo unmarshal(java.io.InputStream in) {
		return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(in));
	}
	public static RootInfo unmarshal(java.io.File file, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	public static RootInfo unmarshal(java.io.File file, String domParserClass, boolean validation) throws com.borland.xml.toolkit.DOMAdapterNotFoundException {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(file, domParserClass, validation);
		return unmarshal(elem);
	}
	public static RootInfo unmarshal(java.io.File file) {
		return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(file));
	}
	public static RootInfo unmarshal(String fileName, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	public static RootInfo unmarshal(String fileName, String domParserClass, boolean validation) throws com.borland.xml.toolkit.DOMAdapterNotFoundException {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(fileName, domParserClass, validation);
		return unmarshal(elem);
	}
	public static RootInfo unmarshal(String fileName) {
		return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(fileName));
	}
	public static RootInfo unmarshal(java.net.URL url, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	public static RootInfo unmarshal(java.net.URL url, String domParserClass, boolean validation) throws com.borland.xml.toolkit.DOMAdapterNotFoundException {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(url, domParserClass, validation);
		return unmarshal(elem);
	}
	public static RootInfo unmarshal(java.net.URL url) {
		return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(url));
	}
	public static RootInfo unmarshal(java.io.Reader reader, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		com.borland.xml.toolkit.Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	public static RootInfo unmarshal(java.io.Reader reader) {
		return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(reader));
	}
	/**
	 * Shared Outputter used by the marshal overloads that take no formatting arguments. It stays
	 * null until _setOutputter or one of the _setXxx methods below is called.
	 */
	protected com.borland.xml.toolkit.Outputter _outputter = null;
	public void _setOutputter(com.borland.xml.toolkit.Outputter outputter) {
		_outputter = outputter;
	}
	public com.borland.xml.toolkit.Outputter _getOutputter() {
		return(_outputter);
	}
	/**
	 * Creates the Outputter on first use and then changes that same instance, so settings add up.
	 * For example, _setIndent("  ") followed by _setEncoding("UTF-8") means both apply to the next
	 * marshal(out). After _setOutputter, these calls change the object the caller passed in.
	 */
	public void _setIndent(String indent) {
		if (_outputter == null) {
			_outputter = new com.borland.xml.toolkit.Outputter();
		}
		_outputter.setIndent(indent);
	}
	public void _setIndentSize(int indentSize) {
		if (_outputter == null) {
			_outputter = new com.borland.xml.toolkit.Outputter();
		}
		_outputter.setIndentSize(indentSize);
	}
	public void _setNewlines(boolean newlines) {
		if (_outputter == null) {
			_outputter = new com.borland.xml.toolkit.Outputter();
		}
		_outputter.setNewlines(newlines);
	}
	public void _setEncoding(String encoding) {
		if (_outputter == null) {
			_outputter = new com.borland.xml.toolkit.Outputter();
		}
		_outputter.setEncoding(encoding);
	}
	public void _setPrintEncoding(boolean printEncoding) {
		if (_outputter == null) {
			_outputter = new com.borland.xml.toolkit.Outputter();
		}
		_outputter.setPrintEncoding(printEncoding);
	}
	public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
		if (_outputter == null) {
			_outputter = new com.borland.xml.toolkit.Outputter();
		}
		_outputter.setPrintXMLDeclaration(printXMLDeclaration);
	}
	/**
	 * publicId and systemId default to empty strings and are handed to writeDocument by every
	 * marshal overload.
	 */
	protected String publicId = "";
	public String getPublicId() {
		return publicId;
	}
	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}
	protected String systemId = "";
	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	/**
	 * Children are written in list order, each one preceded by the comments stored on it, and the
	 * root's own bottom comments come last. This mirrors the order in which unmarshal(Element)
	 * collects them.
	 */
	public com.borland.xml.toolkit.Element marshal() {
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(this.get_TagName());
		java.util.Iterator it1 = _objRowSet.iterator();
		while (it1.hasNext()) {
			RowSet obj = (RowSet) it1.next();
			if (obj == null) {
				continue;
			}
			elem.addComment( obj._marshalCommentList() );
			elem.addContent(obj.marshal());
		}
		elem.addComment( _marshalBottomCommentList() );
		return elem;
	}
	/**
	 * Walks the child objects once and buffers comments until the next element. For
	 * <!--a--><RowSet/><!--b--><Other/><!--c-->, comment a goes to the RowSet, b is dropped
	 * because Other is not a RowSet, and c becomes the root's bottom comment. A null element
	 * returns null.
	 */
	public static RootInfo unmarshal(com.borland.xml.toolkit.Element elem) {
		if (elem == null) {
			return null;
		}
		RootInfo __objRootInfo = new RootInfo();
		// Created only when the first pending comment appears, so null means no comments are
		// waiting.
		java.util.ArrayList __comments = null;
		java.util.Iterator it = elem.getChildObjects().iterator();
		while (it.hasNext()) {
			Object __obj = it.next();
			if (__obj instanceof com.borland.xml.toolkit.Comment) {
				if( __comments == null ) {
					__comments = new java.util.ArrayList(2);
				}
				__comments.add( __obj );
			} else if (__obj instanceof com.borland.xml.toolkit.Element) {			
				com.borland.xml.toolkit.Element __e = (com.borland.xml.toolkit.Element) __obj;
				String __name = __e.getName();
			
				// Exact, case-sensitive tag comparison. Elements with any other name are skipped
				// entirely.
				if ( __name.equals( RowSet._tagName ) ) {
					com.ai.appframe2.web.RowSetXml.RowSet __objRowSet = com.ai.appframe2.web.RowSetXml.RowSet.unmarshal(__e);
					__objRootInfo.addRowSet(__objRowSet);
					__objRowSet._unmarshalCommentList( __comments );
				}
				// Cleared after every element, whether it matched or not, so comments never carry
				// past an element.
				__comments = null;
			}
		}
		// Whatever is still buffered after the last element, or null, becomes the root's bottom
		// comment list.
		__objRootInfo._unmarshalBottomCommentList( __comments );
		return __objRootInfo;
	}
	/**
	 * Collects each non-null RowSet's errors into one list. With firstError set, it returns as
	 * soon as the list is non-empty after a RowSet. It returns null, not an empty list, when
	 * nothing was found.
	 */
	public com.borland.xml.toolkit.ErrorList validate(boolean firstError) {
		com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
		java.util.Iterator it1 = _objRowSet.iterator();
		while (it1.hasNext()) {
			RowSet obj = (RowSet) it1.next();
			if (obj == null) {
				continue;
			}
			errors.add(obj.validate(firstError));
			if ( firstError && errors.size() > 0 ) {
				return errors;
			}
		}
		return (errors.size() == 0) ? null : errors;
	}
	/**
	 * Returns either an empty list or a one-element list whose single element is the live RowSet
	 * list itself, not its individual entries.
	 */
	public java.util.List _getChildren() {
		java.util.List children = new java.util.ArrayList();
		if (_objRowSet != null && _objRowSet.size() > 0) 
			children.add(_objRowSet);
		return children;
	}
	public String get_TagName() {
		return _tagName;
	}
}

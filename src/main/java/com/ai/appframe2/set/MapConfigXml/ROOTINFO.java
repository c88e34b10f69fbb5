package com.ai.appframe2.set.MapConfigXml;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.DOMAdapterNotFoundException;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.Outputter;
import com.borland.xml.toolkit.XmlObject;
import com.borland.xml.toolkit.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * A generated top-level Java class that represents the XML element named "ROOTINFO".
 */
public class ROOTINFO extends XmlObject{

	/**
	 * The name of the element in XML.
	 */
	public static String _tagName = "ROOTINFO";




	/**
	 * Child object for  - minOccurs:1, maxOccurs:unbounded, element object.
	 */
	protected ArrayList _objBOMAPPINGS = new ArrayList();


	/**
	 * Default publicId to use as doctype when writing XML. Used by one of marshal() methods.
	 */
	protected String publicId = "";

	/**
	 * Default systemId to use as doctype when writing XML. Used by one of marshal() methods.
	 */
	protected String systemId = "";

	/**
	 * Default outputter to use when writing XML. Used by one of marshal() methods.
	 */
	protected Outputter _outputter = null;






	/**
	 * Returns the array of child objects.
	 * @return the child objects
	 */
	public BOMAPPINGS[] getBOMAPPINGS() {
		// A new array is built on every call, so changing it does not change this list, although
		// the elements themselves are shared.
		return (BOMAPPINGS[])_objBOMAPPINGS.toArray(new BOMAPPINGS[0]);
	}

	/**
	 * Sets the array of child objects.
	 * @param objArray the array of child objects.
	 */
	public void setBOMAPPINGS(BOMAPPINGS[] objArray) {
		// Null or empty input clears the current list in place. Otherwise the list is replaced by
		// a copy, so later changes to the caller's array are not seen here.
		if (objArray == null || objArray.length == 0) {
			_objBOMAPPINGS.clear();
		} else {
			// Null entries are kept in the new list. They are skipped when parents are set here
			// and also skipped by marshal and validate.
			_objBOMAPPINGS = new ArrayList(Arrays.asList(objArray));
			for (int i=0;i < objArray.length; i++) {
				if (objArray[i] != null) {
					objArray[i]._setParent(this);
				}
			}
		}
	}

	/**
	 * Gets the child object by index.
	 * @return the ELEMENT object of the child
	 */
	public BOMAPPINGS getBOMAPPINGS(int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < getBOMAPPINGSCount().
		return (BOMAPPINGS)_objBOMAPPINGS.get(index);
	}

	/**
	 * Sets the child object by index.
	 * @param index the 0-based index of the child
	 * @param obj new ELEMENT object for the child
	 */
	public void setBOMAPPINGS(int index, BOMAPPINGS obj) {
		// Null removes the entry instead of storing it, so every later entry shifts down by one.
		// For example, with 3 entries, setting index 0 to null leaves 2.
		if (obj == null) {
			removeBOMAPPINGS(index);
		} else {
			// Throws IndexOutOfBoundsException for an index outside the list before the parent is
			// set, so a failed call leaves obj's parent unchanged.
			_objBOMAPPINGS.set(index, obj);
			obj._setParent(this);
		}
	}

	/**
	 * Returns the number of ELEMENT objects collected.
	 * @return the number of ELEMENT objects
	 */
	public int getBOMAPPINGSCount() {
		return _objBOMAPPINGS.size();
	}

	/**
	 * Checks whether there are no ELEMENT objects stored.
	 * @return true if no objects are stored in the list and false otherwise
	 */
	public boolean isNoBOMAPPINGS() {
		// Null entries count, so a list holding only nulls is not reported as empty.
		return _objBOMAPPINGS.size() == 0;
	}

	/**
	 * Returns an unmodifiable List of the ELEMENT objects.
	 * @return the List of ELEMENT objects. 
	 */
	public List getBOMAPPINGSList() {
		// This is a live read-only view that follows later add and remove calls. Writing through
		// it throws UnsupportedOperationException. After setBOMAPPINGS(array) replaces the list, a
		// view taken earlier no longer follows it.
		return Collections.unmodifiableList(_objBOMAPPINGS);
	}

	/**
	 * Adds an ELEMENT object.
	 * @param obj the ELEMENT object to collect.
	 * @return true if the object was successfully added and false otherwise.
	 */
	public boolean addBOMAPPINGS(BOMAPPINGS obj) {
		// Null is rejected, so this overload never adds a null entry.
		if (obj == null) {
			return false;
		}
		obj._setParent(this);
		return _objBOMAPPINGS.add(obj);
	}

	/**
	 * Adds ELEMENT objects into this collection.
	 * @param coBOMAPPINGS collection of objects to add.
	 * @return true if objects were successfully added and false otherwise.
	 */
	public boolean addBOMAPPINGS(Collection coBOMAPPINGS) {
		if (coBOMAPPINGS == null) {
			return false;
		}
		for (Iterator it = coBOMAPPINGS.iterator(); it.hasNext();) {
			Object obj = it.next();
			// Callers must pass only BOMAPPINGS objects. addAll below takes every entry, including
			// nulls and other types, and any non-BOMAPPINGS entry later throws ClassCastException
			// in the casting getters, marshal and validate.
			if (obj != null && obj instanceof XmlObject) {
				((XmlObject)obj)._setParent(this);
			}
		}
		// Returns false for an empty collection, because the list did not change.
		return _objBOMAPPINGS.addAll(coBOMAPPINGS);
	}

	/**
	 * Removes the ELEMENT object.
	 * @param index of the object to remove.
	 * @return the removed object.
	 */
	public BOMAPPINGS removeBOMAPPINGS(int index) {
		// Later entries shift down by one. Throws IndexOutOfBoundsException for an index out of
		// range.
		return (BOMAPPINGS)_objBOMAPPINGS.remove(index);
	}

	/**
	 * Removes the ELEMENT object.
	 * @param obj object to remove.
	 * @return true if the object was successfully removed and false otherwise
	 */
	public boolean removeBOMAPPINGS(BOMAPPINGS obj) {
		// Only the first entry equal to obj is removed. Returns false if none matches.
		return _objBOMAPPINGS.remove(obj);
	}

	/**
	 * Clears all ELEMENT objects from the list.
	 */
	public void clearBOMAPPINGSList() {
		_objBOMAPPINGS.clear();
	}

	



	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param out the OutputStream to write the document to
	 */
	//CHECKSTYLE:OFF -- auto gen code
	public void marshal(OutputStream out) throws IOException {
		// Every overload rebuilds the element tree from the current state, so changes made between
		// calls are always written.
		Element elem = marshal();
		// Uses the stored default outputter, which may still be null if neither _setOutputter nor
		// any _set* helper has been called.
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param out the OutputStream to write the document to
	 * @param indent the string for indent
	 */
	public void marshal(OutputStream out, String indent) throws IOException {
		Element elem = marshal();
		// A new Outputter is made for this call only. The stored default is neither used nor
		// changed.
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param out the OutputStream to write the document to
	 * @param indent the string for indent
	 * @param encoding the encoding value to use when printing encoding declaration
	 */
	public void marshal(OutputStream out, String indent,
		String encoding) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param out the OutputStream to write the document to
	 * @param indent the string for indent
	 * @param newlines the state whether line feeds are to added
	 * @param encoding the encoding value to use when printing encoding declaration
	 * @param printEncoding the state whether encoding declaration is to be printed
	 * @param printDeclaration the state whether declaration is to be printed
	 */
	public void marshal(OutputStream out, String indent,
		boolean newlines, String encoding,
		boolean printEncoding, boolean printDeclaration) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param out the OutputStream to write the document to
	 * @param outputter the outputter to format the document with
	 */
	public void marshal(OutputStream out, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param fileName name of the file to write the document to
	 */
	public void marshal(String fileName) throws IOException {
		Element elem = marshal();
		// Same as the stream form, but writes to the named file using the stored default
		// outputter.
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param fileName name of the file to write the document to
	 * @param indent the string for indent
	 */
	public void marshal(String fileName, String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param fileName name of the file to write the document to
	 * @param indent the string for indent
	 * @param encoding the encoding value to use when printing encoding declaration
	 */
	public void marshal(String fileName, String indent,
		String encoding) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param fileName name of the file to write the document to
	 * @param indent the string for indent
	 * @param newlines the state whether line feeds are to added
	 * @param encoding the encoding value to use when printing encoding declaration
	 * @param printEncoding the state whether encoding declaration is to be printed
	 * @param printDeclaration the state whether declaration is to be printed
	 */
	public void marshal(String fileName, String indent,
		boolean newlines, String encoding,
		boolean printEncoding, boolean printDeclaration) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param fileName name of the file to write the document to
	 * @param outputter the outputter to format the document with
	 */
	public void marshal(String fileName, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param file file to write the document to
	 */
	public void marshal(File file) throws IOException {
		Element elem = marshal();
		// Writes to the given file using the stored default outputter.
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param file file to write the document to
	 * @param indent the string for indent
	 */
	public void marshal(File file, String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param file file to write the document to
	 * @param indent the string for indent
	 * @param encoding the encoding value to use when printing encoding declaration
	 */
	public void marshal(File file, String indent,
		String encoding) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param file file to write the document to
	 * @param indent the string for indent
	 * @param newlines the state whether line feeds are to added
	 * @param encoding the encoding value to use when printing encoding declaration
	 * @param printEncoding the state whether encoding declaration is to be printed
	 * @param printDeclaration the state whether declaration is to be printed
	 */
	public void marshal(File file, String indent,
		boolean newlines, String encoding,
		boolean printEncoding, boolean printDeclaration) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param file file to write the document to
	 * @param outputter the outputter to format the document with
	 */
	public void marshal(File file, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param writer the Writer to write the document to
	 */
	public void marshal(Writer writer) throws IOException {
		Element elem = marshal();
		// Writes through the caller's Writer using the stored default outputter.
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param writer the Writer to write the document to
	 * @param indent the string for indent
	 */
	public void marshal(Writer writer, String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param writer the Writer to write the document to
	 * @param indent the string for indent
	 * @param encoding the encoding value to use when printing encoding declaration
	 */
	public void marshal(Writer writer, String indent,
		String encoding) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param writer the Writer to write the document to
	 * @param indent the string for indent
	 * @param newlines the state whether line feeds are to added
	 * @param encoding the encoding value to use when printing encoding declaration
	 * @param printEncoding the state whether encoding declaration is to be printed
	 * @param printDeclaration the state whether declaration is to be printed
	 */
	public void marshal(Writer writer, String indent,
		boolean newlines, String encoding,
		boolean printEncoding, boolean printDeclaration) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}

	/**
	 * Writes this object out as an XML document.
	 * 
	 * @param writer the Writer to write the document to
	 * @param outputter the outputter to format the document with
	 */
	public void marshal(Writer writer, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Creates and returns an object of the generated type from a stream using a SAX parser.
	 * 
	 * @param in the stream to read the document from
	 * @param saxParserClass the SAX parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @param entityResolver the EntityResolver to handle resolving entities
	 * @param dtdHandler the DTDHandler to register for unparsed entities
	 * @param errorHandler the ErrorHandler to report any errors to
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(InputStream in,
		String saxParserClass, boolean validation,
		EntityResolver entityResolver, DTDHandler dtdHandler,
		ErrorHandler errorHandler) {
		// unmarshal(Element) does not check the root tag name. Any root element is accepted, and
		// only its BOMAPPINGS children are read.
		Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a stream in a DOM adapter.
	 * 
	 * @param in the stream to read the document from
	 * @param domParserClass the DOM parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(InputStream in,
		String domParserClass, boolean validation)
		throws DOMAdapterNotFoundException {
		// Unlike the SAX form, this form declares DOMAdapterNotFoundException when the named DOM
		// parser cannot be used.
		Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a stream using the default parser.
	 * 
	 * @param in the stream to read the document from
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(InputStream in) {
		// Parses with the default parser. If no root element is produced, unmarshal(Element)
		// returns null.
		return unmarshal(XmlUtil.getDocRootElement(in));
	}

	/**
	 * Creates and returns an object of the generated type from a file using a SAX parser.
	 * 
	 * @param file the file to read the document from
	 * @param saxParserClass the SAX parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @param entityResolver the EntityResolver to handle resolving entities
	 * @param dtdHandler the DTDHandler to register for unparsed entities
	 * @param errorHandler the ErrorHandler to report any errors to
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(File file,
		String saxParserClass, boolean validation,
		EntityResolver entityResolver, DTDHandler dtdHandler,
		ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a file in a DOM adapter.
	 * 
	 * @param file the file to read the document from
	 * @param domParserClass the DOM parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(File file,
		String domParserClass, boolean validation)
		throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a file using the default parser.
	 * 
	 * @param file the file to read the document from
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(File file) {
		return unmarshal(XmlUtil.getDocRootElement(file));
	}

	/**
	 * Creates and returns an object of the generated type from a file using a SAX parser.
	 * 
	 * @param fileName the name of the file to read the document from
	 * @param saxParserClass the SAX parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @param entityResolver the EntityResolver to handle resolving entities
	 * @param dtdHandler the DTDHandler to register for unparsed entities
	 * @param errorHandler the ErrorHandler to report any errors to
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(String fileName, String saxParserClass,
		boolean validation, EntityResolver entityResolver,
		DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a file in a DOM adapter.
	 * 
	 * @param fileName the name of the file to read the document from
	 * @param domParserClass the DOM parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(String fileName, String domParserClass,
		boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a file using the default parser.
	 * 
	 * @param fileName the name of the file to read the document from
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(String fileName) {
		return unmarshal(XmlUtil.getDocRootElement(fileName));
	}

	/**
	 * Creates and returns an object of the generated type from a URL using a SAX parser.
	 * 
	 * @param url the path to the file to read the document from
	 * @param saxParserClass the SAX parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @param entityResolver the EntityResolver to handle resolving entities
	 * @param dtdHandler the DTDHandler to register for unparsed entities
	 * @param errorHandler the ErrorHandler to report any errors to
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(URL url, String saxParserClass,
		boolean validation, EntityResolver entityResolver,
		DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a URL in a DOM adapter.
	 * 
	 * @param url the path to the file to read the document from
	 * @param domParserClass the DOM parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(URL url, String domParserClass,
		boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a URL using the default parser.
	 * 
	 * @param url the path to the file to read the document from
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(URL url) {
		return unmarshal(XmlUtil.getDocRootElement(url));
	}

	/**
	 * Creates and returns an object of the generated type from a Reader using a SAX parser.
	 * 
	 * @param reader the Reader to read the document from
	 * @param saxParserClass the SAX parser class to use
	 * @param validation the state whether to turn validation on or off
	 * @param entityResolver the EntityResolver to handle resolving entities
	 * @param dtdHandler the DTDHandler to register for unparsed entities
	 * @param errorHandler the ErrorHandler to report any errors to
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(Reader reader, String saxParserClass,
		boolean validation, EntityResolver entityResolver,
		DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	/**
	 * Creates and returns an object of the generated type from a Reader using the default parser.
	 * 
	 * @param reader the Reader to read the document from
	 * @return an instance of the generated object for this element
	 */
	public static ROOTINFO unmarshal(Reader reader) {
		return unmarshal(XmlUtil.getDocRootElement(reader));
	}

	/**
	 * Sets outputter for writing XML files.
	 * 
	 * @param outputter to be used when writing XML file.
	 */
	public void _setOutputter(Outputter outputter) {
		// The object is stored by reference, so later changes to it affect every marshal call that
		// uses the default. Replacing it discards settings made earlier through the _set* helpers.
		this._outputter = outputter;
	}
	/**
	 * Returns default outputter for this object
	 * @return default outputter
	 */
	public Outputter _getOutputter() {
		return this._outputter;
	}
	/**
	 * Sets default indent string for this type's outputter.
	 */
	public void _setIndent(String indent) {
		// An outputter is created on first use, so the _set* helpers can be called in any order.
		// Each one adds a setting to the same shared default outputter.
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setIndent(indent);
	}
	/**
	 * Sets default indent size for this type's outputter.
	 */
	public void _setIndentSize(int indentSize) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setIndentSize(indentSize);
	}
	/**
	 * Sets default newlines setting for this type's outputter.
	 */
	public void _setNewlines(boolean newlines) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setNewlines(newlines);
	}
	/**
	 * Sets default encoding for this type's outputter.
	 */
	public void _setEncoding(String encoding) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setEncoding(encoding);
	}
	/**
	 * Sets default printEncoding flag for this type's outputter.
	 */
	public void _setPrintEncoding(boolean printEncoding) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setPrintEncoding(printEncoding);
	}
	/**
	 * Sets default printXMLDeclaration flag for this type's outputter.
	 */
	public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setPrintXMLDeclaration(printXMLDeclaration);
	}

	/**
	 * Gets the publicId to use when writing.
	 * 
	 * @return the publicId to use when writing.
	 */
	public String getPublicId() {
		return publicId;
	}

	/**
	 * Sets the publicId to use when writing.
	 * 
	 * @param publicId to use when writing.
	 */
	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	/**
	 * Gets the systemId to use when writing.
	 * 
	 * @return the systemId to use when writing.
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * Sets the systemId to use when writing.
	 * 
	 * @param systemId to use when writing.
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * Converts this object into an element (in memory only).
	 * <p>
	 * 
	 * @return an element representing this object
	 */
	public Element marshal() {
		// Unlike the overloads above, this builds the element tree only and writes nothing, and no
		// doctype ids are applied.
		Element elem = new Element(get_TagName());
		
		// Entries are written in list order, and null entries are skipped.
		for (Iterator it = _objBOMAPPINGS.iterator(); it.hasNext();) {
			BOMAPPINGS obj = (BOMAPPINGS)it.next();
			if (obj != null) {
				// Each entry's leading comments go just before it, keeping comment positions on a
				// round trip.
				elem.addComment(obj._marshalCommentList());
				elem.addContent(obj.marshal());
			}
		}


		// Trailing comments captured at unmarshal time are written after the last BOMAPPINGS.
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}
	//CHECKSTYLE:ON

	/**
	 * Converts an element to an object of generated type.
	 * <p>
	 * 
	 * @param elem the element to unmarshal
	 * @return an object of generated type
	 */
	public static ROOTINFO unmarshal(Element elem) {
		// A null element yields null, so every stream, file, URL and reader form returns null when
		// no root element is produced.
		if (elem == null) {
			return null;
		}
		
		ROOTINFO __objROOTINFO = new ROOTINFO();
		ArrayList __comments=null;

		List children = elem.getChildObjects();
		for (Iterator i = children.iterator(); i.hasNext();) {
			Object __obj = i.next();
			// Comments are held until the next element, which takes them as its leading comments.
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

				
				// Child elements with any other name are ignored, and the comments in front of
				// them are dropped too.
				if (__name.equals(BOMAPPINGS._tagName)) {
					BOMAPPINGS __objBOMAPPINGS = BOMAPPINGS.unmarshal(__e);
					// addBOMAPPINGS sets the parent, and document order is kept in the list.
					__objROOTINFO.addBOMAPPINGS(__objBOMAPPINGS);
					__objBOMAPPINGS._unmarshalCommentList(__comments);
				}

				// The reset runs for every element, matched or not, so comments bind only to the
				// element directly after them.
				__comments = null;				// bind the comments before this element, then reset it.
				
			}
		}
		// Comments after the last element become the trailing comments of ROOTINFO.
		__objROOTINFO._unmarshalBottomCommentList(__comments);


		return __objROOTINFO;
	}

	/**
	 * Validates the object.
	 * @param firstError whether to return after the first error
	 * @return an error list or null if no errors
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		
		// At least one BOMAPPINGS is required. A list that holds only null entries passes this
		// check and reports no error for them.
		if (_objBOMAPPINGS.size() == 0) {
			errors.add(new ElementError( this, BOMAPPINGS.class))	;
			if (firstError) {
				return errors;
			}
		} else {
			for (Iterator it = _objBOMAPPINGS.iterator(); it.hasNext();) {
				BOMAPPINGS obj = (BOMAPPINGS)it.next();
				if (obj != null) {
					errors.add(obj.validate(firstError));
					// With firstError, validation stops at the first entry that reported an error
					// and does not check later entries.
					if (firstError && errors.size() > 0) {
						return errors;
					}
				}
			}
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

		// The list itself is added as one child, not its individual elements, so callers receive a
		// single List entry.
		if (_objBOMAPPINGS != null && _objBOMAPPINGS.size() > 0) {
			children.add(_objBOMAPPINGS);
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

package com.ai.appframe2.privilege.xml;

import com.borland.xml.toolkit.Attribute;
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
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * Root document element "manaobjecttypexml" with the attributes name, type and remark and the
 * optional children attrlist and oplist. It also holds the doctype ids and the formatter used when
 * a whole document is written.
 */
public class Manaobjecttypexml extends XmlObject 
{
  public static String _tagName = "manaobjecttypexml";
  /**
   * Attribute holder for attribute "name" of type NMTOKEN
   */
  public Attribute name = new Attribute("name","NMTOKEN","REQUIRED","");
  /**
   * Attribute holder for attribute "type" of type NMTOKEN
   */
  public Attribute type = new Attribute("type","NMTOKEN","REQUIRED","");
  /**
   * Attribute holder for attribute "remark" of type NMTOKEN
   */
  public Attribute remark = new Attribute("remark","NMTOKEN","REQUIRED","");
  /**
   * A null child means the element is absent. marshal leaves it out, _getChildren omits it and
   * validate reports an ElementError for it.
   */
  protected Attrlist _objAttrlist;
  protected Oplist _objOplist;
  /**
   * Both doctype ids start as empty strings and are passed to every writeDocument call.
   */
  protected String publicId = "";
  protected String systemId = "";
  /**
   * Stays null until _setOutputter or one of the _set* formatting methods assigns it. Only the
   * marshal overloads without formatting arguments use it.
   */
  protected Outputter _outputter = null;

  /**
   * Default no-arg constructor for Manaobjecttypexml
   */
  public Manaobjecttypexml() 
  {
  }

  /**
   * Get value of the name attribute of this Manaobjecttypexml element, method is
   * equivalent to name.getValue()
   *
   * @return String value of attribute
   */
  public String getName() 
  {
    return name.getValue();
  }

  /**
   * Set value of the name attribute of this Manaobjecttypexml element, method is
   * equivalent to name.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setName(String value_) 
  {
    this.name.setValue(value_);
  }

  /**
   * Get value of the type attribute of this Manaobjecttypexml element, method is
   * equivalent to type.getValue()
   *
   * @return String value of attribute
   */
  public String getType() 
  {
    return type.getValue();
  }

  /**
   * Set value of the type attribute of this Manaobjecttypexml element, method is
   * equivalent to type.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setType(String value_) 
  {
    this.type.setValue(value_);
  }

  /**
   * Get value of the remark attribute of this Manaobjecttypexml element, method is
   * equivalent to remark.getValue()
   *
   * @return String value of attribute
   */
  public String getRemark() 
  {
    return remark.getValue();
  }

  /**
   * Set value of the remark attribute of this Manaobjecttypexml element, method is
   * equivalent to remark.setValue(value_)
   *
   * @param value_ value to set for this attribute
   */
  public void setRemark(String value_) 
  {
    this.remark.setValue(value_);
  }

  /**
   * Access method for the attrlist property.
   *
   * @return   the current value of the attrlist property
   */
  public Attrlist getAttrlist() 
  {
    return _objAttrlist;
  }

  /**
   * Setter method for the attrlist property.
   *
   * @param obj  the new value of the attrlist property
   * @see #getAttrlist()
   */
  public void setAttrlist(Attrlist obj) 
  {
    // The field is assigned before the null check, so passing null clears the child. A non-null
    // child gets this object as its parent.
    _objAttrlist = obj;
    if (obj == null) 
    {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Access method for the oplist property.
   *
   * @return   the current value of the oplist property
   */
  public Oplist getOplist() 
  {
    return _objOplist;
  }

  /**
   * Setter method for the oplist property.
   *
   * @param obj  the new value of the oplist property
   * @see #getOplist()
   */
  public void setOplist(Oplist obj) 
  {
    // Same rule as setAttrlist: null clears the oplist, and a non-null value is re-parented to
    // this object.
    _objOplist = obj;
    if (obj == null) 
    {
      return;
    }
    obj._setParent(this);
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a
   * OutputStream object.
   *
   * @param out  stream that the Manaobjecttypexml data object is marshalled to
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(OutputStream out) throws IOException 
  {
    // The element tree is rebuilt from the current fields on every call, so changes made after
    // construction or unmarshalling are always written.
    Element elem = marshal();

    XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(),_outputter);
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a OutputStream object.
   *
   * @param out  stream that the Manaobjecttypexml data object is marshalled to
   * @param indent    indentation string
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(OutputStream out, String indent) throws IOException 
  {
    Element elem = marshal();

    // Overloads that take formatting arguments build a new Outputter for this call only. They
    // ignore the stored _outputter and leave it unchanged.
    XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(),new Outputter(indent));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a OutputStream object.
   *
   * @param out  stream that the Manaobjecttypexml data object is marshalled to
   * @param indent    indentation string
   * @param encoding  output encoding
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(OutputStream out, String indent, String encoding) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(),new Outputter(indent,encoding));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a OutputStream object.
   *
   * @param out  stream that the Manaobjecttypexml data object is marshalled to
   * @param indent    indentation string
   * @param newlines  Print newlines or not
   * @param encoding  output encoding
   * @param printEncoding  Print XML encoding declaration
   * @param printDeclaration  Print XML version declaration
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding,boolean printDeclaration) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(),new Outputter(indent,newlines,encoding,printEncoding,printDeclaration));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a OutputStream object.
   *
   * @param out  stream that the Manaobjecttypexml data object is marshalled to
   * @param outputter  is used to specify the XML string formatting
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(OutputStream out, Outputter outputter) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(),outputter);
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param fileName Name of file
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(String fileName) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(),_outputter);
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param fileName Name of file
   * @param indent    indentation string
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(String fileName, String indent) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(),new Outputter(indent));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param fileName Name of file
   * @param indent    indentation string
   * @param encoding  output encoding
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(String fileName, String indent, String encoding) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(),new Outputter(indent,encoding));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param fileName Name of file
   * @param indent    indentation string
   * @param newlines  Print newlines or not
   * @param encoding  output encoding
   * @param printEncoding  Print XML encoding declaration
   * @param printDeclaration  Print XML version declaration
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(String fileName, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(),new Outputter(indent,newlines,encoding,printEncoding,printDeclaration));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param fileName String fileName to write XML to
   * @param outputter  is used to specify the XML string formatting
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(String fileName, Outputter outputter) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(),outputter);
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param file File
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(File file) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(),_outputter);
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param file File
   * @param indent    indentation string
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(File file, String indent) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(),new Outputter(indent));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param file File
   * @param indent    indentation string
   * @param encoding  output encoding
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(File file, String indent, String encoding) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(),new Outputter(indent,encoding));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param file File
   * @param indent    indentation string
   * @param newlines  Print newlines or not
   * @param encoding  output encoding
   * @param printEncoding  Print XML encoding declaration
   * @param printDeclaration  Print XML version declaration
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(),new Outputter(indent,newlines,encoding,printEncoding,printDeclaration));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a file.
   *
   * @param file File to write XML to
   * @param outputter  is used to specify the XML string formatting
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(File file, Outputter outputter) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(),outputter);
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a Writer.
   *
   * @param writer  is used to write the marshalled document to
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(Writer writer) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(),_outputter);
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a Writer.
   *
   * @param writer  is used to write the marshalled document to
   * @param indent    indentation string
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(Writer writer, String indent) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(),new Outputter(indent));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a Writer.
   *
   * @param writer  is used to write the marshalled document to
   * @param indent    indentation string
   * @param encoding  output encoding
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(Writer writer, String indent, String encoding) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(),new Outputter(indent,encoding));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a Writer.
   *
   * @param writer  is used to write the marshalled document to
   * @param indent    indentation string
   * @param newlines  Print newlines or not
   * @param encoding  output encoding
   * @param printEncoding  Print XML encoding declaration
   * @param printDeclaration  Print XML version declaration
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding,boolean printDeclaration) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(),new Outputter(indent,newlines,encoding,printEncoding,printDeclaration));
  }

  /**
   * Method used to marshal this Manaobjecttypexml element to a Writer.
   *
   * @param writer  is used to write the marshalled document to
   * @param outputter  is used to specify the XML string formatting
   * @exception IOException  if an error occured during marshalling
   */
  public void marshal(Writer writer, Outputter outputter) throws IOException 
  {
    Element elem = marshal();

    XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(),outputter);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param in  Input stream to read from
   * @param saxParserClass   SAX Parser class to use
   * @param validation  perform validation
   * @param entityResolver  is used to resolve entities
   * @param dtdHandler  receive notation declarations
   * @param errorHandler  receives parser warnings and errors
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(InputStream in, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) 
  {
    // Every unmarshal overload parses the document root and delegates to unmarshal(Element). The
    // root's tag name is not compared with _tagName there.
    Element elem = XmlUtil.getDocRootElement(in,saxParserClass,validation,entityResolver,dtdHandler,errorHandler);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param in  Input stream to read from
   * @param domParserClass   DOM Parser class to use
   * @param validation  perform validation
   * @return an instance of Manaobjecttypexml
   * @exception DOMAdapterNotFoundException  if adapter class not found
   */
  public static Manaobjecttypexml unmarshal(InputStream in, String domParserClass, boolean validation) throws DOMAdapterNotFoundException 
  {
    Element elem = XmlUtil.getDocRootElement(in,domParserClass,validation);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param in  Input stream to read from
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(InputStream in) 
  {
    Element elem = XmlUtil.getDocRootElement(in);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param file  File to read from
   * @param saxParserClass   SAX Parser class to use
   * @param validation  perform validation
   * @param entityResolver  is used to resolve entities
   * @param dtdHandler  receive notation declarations
   * @param errorHandler  receives parser warnings and errors
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(File file, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) 
  {
    Element elem = XmlUtil.getDocRootElement(file,saxParserClass,validation,entityResolver,dtdHandler,errorHandler);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param file  File to read from
   * @param domParserClass   DOM Parser class to use
   * @param validation  perform validation
   * @return an instance of Manaobjecttypexml
   * @exception DOMAdapterNotFoundException  if adapter class not found
   */
  public static Manaobjecttypexml unmarshal(File file, String domParserClass, boolean validation) throws DOMAdapterNotFoundException 
  {
    Element elem = XmlUtil.getDocRootElement(file,domParserClass,validation);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param file  File to read from
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(File file) 
  {
    Element elem = XmlUtil.getDocRootElement(file);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param fileName String fileName to read XML document from
   * @param saxParserClass   SAX Parser class to use
   * @param validation  perform validation
   * @param entityResolver  is used to resolve entities
   * @param dtdHandler  receive notation declarations
   * @param errorHandler  receives parser warnings and errors
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(String fileName, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) 
  {
    Element elem = XmlUtil.getDocRootElement(fileName,saxParserClass,validation,entityResolver,dtdHandler,errorHandler);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param fileName  String fileName to read XML document from
   * @param domParserClass   DOM Parser class to use
   * @param validation  perform validation
   * @return an instance of Manaobjecttypexml
   * @exception DOMAdapterNotFoundException  if adapter class not found
   */
  public static Manaobjecttypexml unmarshal(String fileName, String domParserClass, boolean validation) throws DOMAdapterNotFoundException 
  {
    Element elem = XmlUtil.getDocRootElement(fileName,domParserClass,validation);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param fileName  String fileName to read XML document from
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(String fileName) 
  {
    Element elem = XmlUtil.getDocRootElement(fileName);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param url  URL to read from
   * @param saxParserClass   SAX Parser class to use
   * @param validation  perform validation
   * @param entityResolver  is used to resolve entities
   * @param dtdHandler  receive notation declarations
   * @param errorHandler  receives parser warnings and errors
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(URL url, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) 
  {
    Element elem = XmlUtil.getDocRootElement(url,saxParserClass,validation,entityResolver,dtdHandler,errorHandler);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param url  URL to read from
   * @param domParserClass   DOM Parser class to use
   * @param validation  perform validation
   * @return an instance of Manaobjecttypexml
   * @exception DOMAdapterNotFoundException  if adapter class not found
   */
  public static Manaobjecttypexml unmarshal(URL url, String domParserClass, boolean validation) throws DOMAdapterNotFoundException 
  {
    Element elem = XmlUtil.getDocRootElement(url,domParserClass,validation);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param url  URL to unmarshal from
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(URL url) 
  {
    Element elem = XmlUtil.getDocRootElement(url);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param reader  Reader to unmarshal from
   * @param saxParserClass   SAX Parser class to use
   * @param validation  perform validation
   * @param entityResolver  is used to resolve entities
   * @param dtdHandler  receive notation declarations
   * @param errorHandler  receives parser warnings and errors
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(Reader reader, String saxParserClass, boolean validation,EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) 
  {
    Element elem = XmlUtil.getDocRootElement(reader,saxParserClass,validation,entityResolver,dtdHandler,errorHandler);

    return unmarshal(elem);
  }

  /**
   * Method used to unmarshal this Manaobjecttypexml instance document and is used to process
   * the XML of Manaobjecttypexml element and all its children.
   *
   * @param reader  Reader to unmarshal from
   * @return an instance of Manaobjecttypexml
   */
  public static Manaobjecttypexml unmarshal(Reader reader) 
  {
    Element elem = XmlUtil.getDocRootElement(reader);

    return unmarshal(elem);
  }

  /**
   * Replaces the stored formatter outright, which discards settings made earlier through the _set*
   * methods.
   */
  public void _setOutputter(Outputter outputter) 
  {
    _outputter = outputter;
  }

  public Outputter _getOutputter() 
  {
    return _outputter;
  }

  public void _setIndent(String indent) 
  {
    // The formatter is created lazily on first use. Later _set* calls then adjust the same
    // instance, so settings accumulate; setting the indent and then the encoding keeps both.
    if (_outputter == null) 
    {
      _outputter = new Outputter();
    }
    _outputter.setIndent(indent);
  }

  public void _setIndentSize(int indentSize) 
  {
    if (_outputter == null) 
    {
      _outputter = new Outputter();
    }
    _outputter.setIndentSize(indentSize);
  }

  public void _setNewlines(boolean newlines) 
  {
    if (_outputter == null) 
    {
      _outputter = new Outputter();
    }
    _outputter.setNewlines(newlines);
  }

  public void _setEncoding(String encoding) 
  {
    if (_outputter == null) 
    {
      _outputter = new Outputter();
    }
    _outputter.setEncoding(encoding);
  }

  public void _setPrintEncoding(boolean printEncoding) 
  {
    if (_outputter == null) 
    {
      _outputter = new Outputter();
    }
    _outputter.setPrintEncoding(printEncoding);
  }

  public void _setPrintXMLDeclaration(boolean printXMLDeclaration) 
  {
    if (_outputter == null) 
    {
      _outputter = new Outputter();
    }
    _outputter.setPrintXMLDeclaration(printXMLDeclaration);
  }

  /**
   * Returns the public id used in the marshalled XML doctype output.
   * @return public id string
   */
  public String getPublicId() 
  {
    return publicId;
  }

  /**
   * Set public id. It will be used in the marshalled XML doctype output.
   * @param publicId public id string
   */
  public void setPublicId(String publicId) 
  {
    // Takes effect for every later marshal call, since all overloads read the id through
    // getPublicId.
    this.publicId = publicId;
  }

  /**
   * Returns the system id used in the marshalled XML doctype output.
   * @return system id string
   */
  public String getSystemId() 
  {
    return systemId;
  }

  /**
   * Set system id. It will be used in the marshalled XML doctype output.
   * @param systemId system id string
   */
  public void setSystemId(String systemId) 
  {
    // Like the public id, it is read through getSystemId by every marshal overload.
    this.systemId = systemId;
  }

  public Element marshal() 
  {
    // Output order is the three attributes, then attrlist, then oplist, each child preceded by its
    // own comments, and finally the bottom comments. unmarshal relies on this order to reattach
    // comments to the same child.
    Element elem = new Element(get_TagName());

    elem.addAttribute(name.marshal());
    elem.addAttribute(type.marshal());
    elem.addAttribute(remark.marshal());
    if (_objAttrlist != null) 
    {
      // A child's comments must be emitted before its content. unmarshal attaches the comments it
      // sees before an element to that element.
      elem.addComment(_objAttrlist._marshalCommentList());
      elem.addContent(_objAttrlist.marshal());
    }
    if (_objOplist != null) 
    {
      elem.addComment(_objOplist._marshalCommentList());
      elem.addContent(_objOplist.marshal());
    }
    // Comments that followed the last child during unmarshal are stored as bottom comments and
    // written after all children.
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  public static Manaobjecttypexml unmarshal(Element elem) 
  {
    // A null element yields null instead of an empty object.
    if (elem == null) return null;

    Manaobjecttypexml manaobjecttypexml = new Manaobjecttypexml();
    if (manaobjecttypexml == null) return null;

    manaobjecttypexml.name.setValue(elem.getAttribute("name"));
    manaobjecttypexml.type.setValue(elem.getAttribute("type"));
    manaobjecttypexml.remark.setValue(elem.getAttribute("remark"));
    // comments seen before a child element are attached to that element
    ArrayList comments = null;
    // The comment list is created only when a comment appears, so it stays null when no comment
    // precedes a child.
    Iterator it = elem.getChildObjects().iterator();

    while (it.hasNext()) 
    {
      Object obj = it.next();

      if (obj instanceof Comment) 
      {
        if (comments == null) 
        {
          comments = new ArrayList(2);
        }
        comments.add(obj);
        continue;
      }
      // Non-comment, non-element children such as text are skipped without resetting the pending
      // comments. This keeps comments separated from an element by whitespace attached to that
      // element.
      if (!(obj instanceof Element)) continue;
      Element childElem = (Element)obj;
      String childName = childElem.getName();

      // A repeated attrlist replaces the earlier one through the setter. An element matching
      // neither tag is ignored, and the comments before it are dropped by the reset below.
      if (childName.equals(Attrlist._tagName)) 
      {
        Attrlist attrlist = Attrlist.unmarshal(childElem);

        manaobjecttypexml.setAttrlist(attrlist);
        // The comment list may be null when no comment preceded this child; it is passed on as is.
        attrlist._unmarshalCommentList(comments);
      }
      if (childName.equals(Oplist._tagName)) 
      {
        Oplist oplist = Oplist.unmarshal(childElem);

        manaobjecttypexml.setOplist(oplist);
        oplist._unmarshalCommentList(comments);
      }
      // The reset happens after every element, recognised or not, so each comment is attached to
      // at most one child.
      comments = null;
    }
    // Whatever comments remain after the last element become bottom comments. If the document ends
    // with an element, null is passed.
    manaobjecttypexml._unmarshalBottomCommentList(comments);
    return manaobjecttypexml;
  }

  /**
   * Checks only that both children are present and delegates to their own validation. The name,
   * type and remark attributes are not checked here.
   */
  public ErrorList validate(boolean firstError) 
  {
    ErrorList errors = new ErrorList();

    if (_objAttrlist != null) 
    {
      errors.add(_objAttrlist.validate(firstError));
    } else 
    {
      errors.add(new ElementError(this,com.ai.appframe2.privilege.xml.Attrlist.class));
    }
    // In first-error mode the method returns as soon as the attrlist check has added anything, so
    // the oplist is not examined.
    if (firstError && errors.size() > 0) return errors;
    if (_objOplist != null) 
    {
      errors.add(_objOplist.validate(firstError));
    } else 
    {
      errors.add(new ElementError(this,com.ai.appframe2.privilege.xml.Oplist.class));
    }
    if (firstError && errors.size() > 0) return errors;
    // Returns null rather than an empty list when nothing was added.
    return errors.size() == 0 ? null : errors;
  }

  /**
   * Returns a new list on each call, in the order attrlist then oplist, omitting absent children.
   * Modifying the list does not change this object.
   */
  public List _getChildren() 
  {
    List children = new ArrayList();

    if (_objAttrlist != null) children.add(_objAttrlist);
    if (_objOplist != null) children.add(_objOplist);
    return children;
  }

  public String get_TagName() 
  {
    return _tagName;
  }
}

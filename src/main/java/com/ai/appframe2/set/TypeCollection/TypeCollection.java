/*
 * Maps one TypeCollection XML element to an object that holds up to seven optional child objects,
 * and writes it back to XML. Reading starts in the static unmarshal overloads. Each one gets a
 * root Element from XmlUtil and passes it to unmarshal(Element), which builds each known child
 * through that child's own unmarshal and attaches the comments that came before it. Writing starts
 * in marshal(), which emits the present children in a fixed order; the destination overloads then
 * pass that element to XmlUtil.writeDocument together with publicId, systemId and an Outputter.
 * Setters link each child back to this object through _setParent, and validate reports every
 * absent child as an error.
 */
package com.ai.appframe2.set.TypeCollection;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.Outputter;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TypeCollection extends XmlObject
{

  /**
   * Static and not final, so reassigning it renames the element for every instance; get_TagName
   * returns it and marshal uses it as the element name.
   */
  public static String _tagName = "TypeCollection";

  // child elements
  protected com.ai.appframe2.set.TypeCollection.FieldEditTypes _objFieldEditTypes;
  /**
   * Each child field is null while its element is absent. When a field is null, marshal skips it,
   * _getChildren leaves it out and validate reports it as missing.
   */
  protected com.ai.appframe2.set.TypeCollection.OpEditTypes _objOpEditTypes;
  protected com.ai.appframe2.set.TypeCollection.OpActionTypes _objOpActionTypes;
  protected com.ai.appframe2.set.TypeCollection.DataTypes _objDataTypes;
  protected com.ai.appframe2.set.TypeCollection.ParaTypes _objParaTypes;
  protected com.ai.appframe2.set.TypeCollection.JumpTypes _objJumpTypes;
  protected com.ai.appframe2.set.TypeCollection.WEBROOT _objWEBROOT;

  /**
   * Both ids start as empty strings and are passed through their getters to every writeDocument
   * call. unmarshal never sets them from the input, so a document that is read in and written out
   * again gets these defaults unless they are set.
   */
  protected String publicId = "";
  protected String systemId = "";

  /**
   * Stays null until _setOutputter or one of the _setXxx formatting methods sets it; only the
   * marshal overloads that take no formatting arguments use it.
   */
  protected Outputter _outputter = null;

  // constructors
  public TypeCollection()
  {
  }

  // Return child elements
  // accessors

  public com.ai.appframe2.set.TypeCollection.FieldEditTypes getFieldEditTypes()
  {
      return _objFieldEditTypes;
  }

  /**
   * The field is assigned before the null check, so passing null clears the child; a non-null
   * child also gets this object registered as its parent. The other child setters follow the same
   * pattern.
   */
  public void setFieldEditTypes(com.ai.appframe2.set.TypeCollection.FieldEditTypes obj)
  {
    _objFieldEditTypes = obj;
    if(obj == null)
    {
       return;
    }
    obj._setParent(this);
  }

  public com.ai.appframe2.set.TypeCollection.OpEditTypes getOpEditTypes()
  {
      return _objOpEditTypes;
  }

  public void setOpEditTypes(com.ai.appframe2.set.TypeCollection.OpEditTypes obj)
  {
    _objOpEditTypes = obj;
    if(obj == null)
    {
       return;
    }
    obj._setParent(this);
  }

  public com.ai.appframe2.set.TypeCollection.OpActionTypes getOpActionTypes()
  {
      return _objOpActionTypes;
  }

  public void setOpActionTypes(com.ai.appframe2.set.TypeCollection.OpActionTypes obj)
  {
    _objOpActionTypes = obj;
    if(obj == null)
    {
       return;
    }
    obj._setParent(this);
  }

  public com.ai.appframe2.set.TypeCollection.DataTypes getDataTypes()
  {
      return _objDataTypes;
  }

  public void setDataTypes(com.ai.appframe2.set.TypeCollection.DataTypes obj)
  {
    _objDataTypes = obj;
    if(obj == null)
    {
       return;
    }
    obj._setParent(this);
  }

  public com.ai.appframe2.set.TypeCollection.ParaTypes getParaTypes()
  {
      return _objParaTypes;
  }

  public void setParaTypes(com.ai.appframe2.set.TypeCollection.ParaTypes obj)
  {
    _objParaTypes = obj;
    if(obj == null)
    {
       return;
    }
    obj._setParent(this);
  }

  public com.ai.appframe2.set.TypeCollection.JumpTypes getJumpTypes()
  {
      return _objJumpTypes;
  }

  public void setJumpTypes(com.ai.appframe2.set.TypeCollection.JumpTypes obj)
  {
    _objJumpTypes = obj;
    if(obj == null)
    {
       return;
    }
    obj._setParent(this);
  }

  /**
   * Returns null, not an empty string, when there is no WEBROOT child.
   */
  public String getWEBROOTText()
  {
     return _objWEBROOT == null ? null  : _objWEBROOT.getText();
  }

  /**
   * Null removes the whole WEBROOT child, its MainCtrl attribute included. Other text reuses the
   * existing instance, so MainCtrl keeps its value; a WEBROOT created here has had no MainCtrl
   * set.
   */
  public void setWEBROOTText(String text)
  {
    if(text == null)
    {
       _objWEBROOT = null;
       return;
    }
    if(_objWEBROOT == null)
    {
       _objWEBROOT = new com.ai.appframe2.set.TypeCollection.WEBROOT();
    }
    _objWEBROOT.setText(text);
    // Runs on every call, so a newly created WEBROOT is linked to this parent as well as a reused
    // one.
    _objWEBROOT._setParent(this);
  }

  public com.ai.appframe2.set.TypeCollection.WEBROOT getWEBROOT()
  {
      return _objWEBROOT;
  }

  public void setWEBROOT(com.ai.appframe2.set.TypeCollection.WEBROOT obj)
  {
    _objWEBROOT = obj;
    if(obj == null)
    {
       return;
    }
    obj._setParent(this);
  }

  /**
   * Uses the stored _outputter, so any settings made earlier through _setIndent, _setEncoding and
   * the like apply here.
   */
  public void marshal(java.io.OutputStream out)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(), _outputter);
  }
  /**
   * Builds a new Outputter for this call only and ignores _outputter; for example, marshal(out, "
   * ") formats with that indent even if _setIndent was given something else.
   */
  public void marshal(java.io.OutputStream out, String indent)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(), new Outputter(indent));
  }
  public void marshal(java.io.OutputStream out, String indent, String encoding)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(), new Outputter(indent, encoding));
  }
  public void marshal(java.io.OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }
  public void marshal(java.io.OutputStream out, Outputter outputter)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(out,elem,getPublicId(),getSystemId(), outputter);
  }

  /**
   * Same five variants as the stream group, differing only in that the destination is a file name.
   */
  public void marshal(String fileName)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(), _outputter);
  }
  public void marshal(String fileName, String indent)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(), new Outputter(indent));
  }
  public void marshal(String fileName, String indent, String encoding)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(), new Outputter(indent, encoding));
  }
  public void marshal(String fileName, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }
  public void marshal(String fileName, Outputter outputter)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(fileName,elem,getPublicId(),getSystemId(), outputter);
  }

  /**
   * Same five variants again, written to a java.io.File.
   */
  public void marshal(java.io.File file)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(), _outputter);
  }
  public void marshal(java.io.File file, String indent)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(), new Outputter(indent));
  }
  public void marshal(java.io.File file, String indent, String encoding)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(), new Outputter(indent, encoding));
  }
  public void marshal(java.io.File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }
  public void marshal(java.io.File file, Outputter outputter)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(file,elem,getPublicId(),getSystemId(), outputter);
  }

  /**
   * Same five variants again, written to a java.io.Writer.
   */
  public void marshal(java.io.Writer writer)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(), _outputter);
  }
  public void marshal(java.io.Writer writer, String indent)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(), new Outputter(indent));
  }
  public void marshal(java.io.Writer writer, String indent, String encoding)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(), new Outputter(indent, encoding));
  }
  public void marshal(java.io.Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }
  public void marshal(java.io.Writer writer, Outputter outputter)
    throws java.io.IOException
  {
    Element elem = marshal();
    com.borland.xml.toolkit.XmlUtil.writeDocument(writer,elem,getPublicId(),getSystemId(), outputter);
  }

  /**
   * Each unmarshal overload only obtains the root Element from XmlUtil, using the given SAX parser
   * class and handlers, a DOM parser class, or the defaults. It then delegates to
   * unmarshal(Element), so a null root yields a null result.
   */
  public static TypeCollection unmarshal(java.io.InputStream in, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler)
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(in, saxParserClass, validation,
                entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }
  /**
   * The DOM-parser variants declare DOMAdapterNotFoundException; the SAX and default variants do
   * not.
   */
  public static TypeCollection unmarshal(java.io.InputStream in, String domParserClass, boolean validation)
    throws com.borland.xml.toolkit.DOMAdapterNotFoundException
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(in, domParserClass, validation);
    return unmarshal(elem);
  }
  public static TypeCollection unmarshal(java.io.InputStream in)
  {
    return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(in));
  }
  public static TypeCollection unmarshal(java.io.File file, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler)
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(file, saxParserClass, validation,
                entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }
  public static TypeCollection unmarshal(java.io.File file, String domParserClass, boolean validation)
    throws com.borland.xml.toolkit.DOMAdapterNotFoundException
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(file, domParserClass, validation);
    return unmarshal(elem);
  }
  public static TypeCollection unmarshal(java.io.File file)
  {
    return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(file));
  }
  public static TypeCollection unmarshal(String fileName, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler)
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(fileName, saxParserClass, validation,
                entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }
  public static TypeCollection unmarshal(String fileName, String domParserClass, boolean validation)
    throws com.borland.xml.toolkit.DOMAdapterNotFoundException
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(fileName, domParserClass, validation);
    return unmarshal(elem);
  }
  public static TypeCollection unmarshal(String fileName)
  {
    return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(fileName));
  }
  public static TypeCollection unmarshal(java.net.URL url, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler)
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(url, saxParserClass,validation,
                entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }
  public static TypeCollection unmarshal(java.net.URL url, String domParserClass, boolean validation)
    throws com.borland.xml.toolkit.DOMAdapterNotFoundException
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(url, domParserClass, validation);
    return unmarshal(elem);
  }
  public static TypeCollection unmarshal(java.net.URL url)
  {
    return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(url));
  }
  public static TypeCollection unmarshal(java.io.Reader reader, String saxParserClass, boolean validation, org.xml.sax.EntityResolver entityResolver, org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler)
  {
    Element elem = com.borland.xml.toolkit.XmlUtil.getDocRootElement(reader, saxParserClass, validation,
                entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }
  public static TypeCollection unmarshal(java.io.Reader reader)
  {
    return unmarshal(com.borland.xml.toolkit.XmlUtil.getDocRootElement(reader));
  }

  /**
   * Replaces the whole instance and drops any settings made earlier through the _setXxx methods;
   * passing null makes the no-argument marshal overloads use a null outputter again.
   */
  public void _setOutputter(Outputter outputter)
  {
    _outputter = outputter;
  }

  public Outputter _getOutputter()
  {
    return _outputter;
  }

  /**
   * Each formatting setter creates the Outputter lazily, so the setters can be called in any order
   * and all change one shared instance. For example, _setIndent("  ") followed by
   * _setEncoding("UTF-8") leaves one Outputter carrying both settings for marshal(out).
   */
  public void _setIndent(String indent)
  {
    if(_outputter == null)
    {
       _outputter = new Outputter();
    }
    _outputter.setIndent(indent);
  }
  public void _setIndentSize(int indentSize)
  {
    if(_outputter == null)
    {
       _outputter = new Outputter();
    }
    _outputter.setIndentSize(indentSize);
  }
  public void _setNewlines(boolean newlines)
  {
    if(_outputter == null)
    {
       _outputter = new Outputter();
    }
    _outputter.setNewlines(newlines);
  }
  public void _setEncoding(String encoding)
  {
    if(_outputter == null)
    {
       _outputter = new Outputter();
    }
    _outputter.setEncoding(encoding);
  }
  public void _setPrintEncoding(boolean printEncoding)
  {
    if(_outputter == null)
    {
       _outputter = new Outputter();
    }
    _outputter.setPrintEncoding(printEncoding);
  }
  public void _setPrintXMLDeclaration(boolean printXMLDeclaration)
  {
    if(_outputter == null)
    {
       _outputter = new Outputter();
    }
    _outputter.setPrintXMLDeclaration(printXMLDeclaration);
  }

  public String getPublicId()
  {
    return publicId;
  }
  public void setPublicId(String pubId)
  {
    publicId = pubId;
  }

  public String getSystemId()
  {
    return systemId;
  }
  public void setSystemId(String systemId)
  {
    this.systemId = systemId;
  }

  /**
   * Adds children in a fixed order, FieldEditTypes through WEBROOT, whatever order they had in the
   * input. Each child's stored comments go in just before its element, so a comment read in front
   * of a child is written in front of it again.
   */
  public Element marshal()
  {
    Element elem = new Element(get_TagName());
    if(_objFieldEditTypes != null)
    {
      elem.addComment(_objFieldEditTypes._marshalCommentList());
      elem.addContent(_objFieldEditTypes.marshal());
    }
    if(_objOpEditTypes != null)
    {
      elem.addComment(_objOpEditTypes._marshalCommentList());
      elem.addContent(_objOpEditTypes.marshal());
    }
    if(_objOpActionTypes != null)
    {
      elem.addComment(_objOpActionTypes._marshalCommentList());
      elem.addContent(_objOpActionTypes.marshal());
    }
    if(_objDataTypes != null)
    {
      elem.addComment(_objDataTypes._marshalCommentList());
      elem.addContent(_objDataTypes.marshal());
    }
    if(_objParaTypes != null)
    {
      elem.addComment(_objParaTypes._marshalCommentList());
      elem.addContent(_objParaTypes.marshal());
    }
    if(_objJumpTypes != null)
    {
      elem.addComment(_objJumpTypes._marshalCommentList());
      elem.addContent(_objJumpTypes.marshal());
    }
    if(_objWEBROOT != null)
    {
      elem.addComment(_objWEBROOT._marshalCommentList());
      elem.addContent(_objWEBROOT.marshal());
    }
    // Trailing comments are added after all children; unmarshal fills these from the comments that
    // follow the last element.
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }
  /**
   * Returns null for a null element. Comments are buffered until the next child element, handed to
   * the child that element produces, and the buffer is then reset. For example, in
   * <!--a--><DataTypes/><!--b--> the comment a goes to DataTypes and b stays in the buffer to
   * become a bottom comment.
   */
  public static TypeCollection unmarshal(Element elem)
  {
    if(elem == null)
    {
      return null;
    }
    // __comments stays null until the first comment is seen, so a child with no preceding comments
    // receives null.
    TypeCollection __objTypeCollection = new TypeCollection();    ArrayList __comments = null;  
    Iterator it = elem.getChildObjects().iterator();
    while(it.hasNext())
    {
      Object __obj = it.next();
      if(__obj instanceof Comment)
      {
        if(__comments == null)
        {
          __comments = new ArrayList(2);
        }
        __comments.add(__obj);
        continue;
      }
      if(__obj instanceof Element)
      {
        Element __e = (Element) __obj;
        String __name = __e.getName();
        // These are independent checks rather than an else-if chain. A repeated child element
        // replaces the earlier one through its setter, and an element whose name matches none of
        // them is ignored.
        if(__name.equals(com.ai.appframe2.set.TypeCollection.FieldEditTypes._tagName))
        {
          FieldEditTypes __objFieldEditTypes = com.ai.appframe2.set.TypeCollection.FieldEditTypes.unmarshal(__e);
          __objTypeCollection.setFieldEditTypes(__objFieldEditTypes);
          // This runs after the setter, so the child is already attached to its parent when its
          // comments are stored.
          __objFieldEditTypes._unmarshalCommentList(__comments);
        }
        if(__name.equals(com.ai.appframe2.set.TypeCollection.OpEditTypes._tagName))
        {
          OpEditTypes __objOpEditTypes = com.ai.appframe2.set.TypeCollection.OpEditTypes.unmarshal(__e);
          __objTypeCollection.setOpEditTypes(__objOpEditTypes);
          __objOpEditTypes._unmarshalCommentList(__comments);
        }
        if(__name.equals(com.ai.appframe2.set.TypeCollection.OpActionTypes._tagName))
        {
          OpActionTypes __objOpActionTypes = com.ai.appframe2.set.TypeCollection.OpActionTypes.unmarshal(__e);
          __objTypeCollection.setOpActionTypes(__objOpActionTypes);
          __objOpActionTypes._unmarshalCommentList(__comments);
        }
        if(__name.equals(com.ai.appframe2.set.TypeCollection.DataTypes._tagName))
        {
          DataTypes __objDataTypes = com.ai.appframe2.set.TypeCollection.DataTypes.unmarshal(__e);
          __objTypeCollection.setDataTypes(__objDataTypes);
          __objDataTypes._unmarshalCommentList(__comments);
        }
        if(__name.equals(com.ai.appframe2.set.TypeCollection.ParaTypes._tagName))
        {
          ParaTypes __objParaTypes = com.ai.appframe2.set.TypeCollection.ParaTypes.unmarshal(__e);
          __objTypeCollection.setParaTypes(__objParaTypes);
          __objParaTypes._unmarshalCommentList(__comments);
        }
        if(__name.equals(com.ai.appframe2.set.TypeCollection.JumpTypes._tagName))
        {
          JumpTypes __objJumpTypes = com.ai.appframe2.set.TypeCollection.JumpTypes.unmarshal(__e);
          __objTypeCollection.setJumpTypes(__objJumpTypes);
          __objJumpTypes._unmarshalCommentList(__comments);
        }
        if(__name.equals(com.ai.appframe2.set.TypeCollection.WEBROOT._tagName))
        {
          WEBROOT __objWEBROOT = com.ai.appframe2.set.TypeCollection.WEBROOT.unmarshal(__e);
          __objTypeCollection.setWEBROOT(__objWEBROOT);
          __objWEBROOT._unmarshalCommentList(__comments);
        }
        // The reset also runs for unrecognised elements, so comments in front of them are dropped
        // instead of being carried to the next child.
        __comments = null;
      }
    }    __objTypeCollection._unmarshalBottomCommentList(__comments);    return __objTypeCollection;
  }

  /**
   * A present child adds the result of its own validate; an absent child adds an ElementError
   * naming its class, so all seven children are required. With firstError true, the method returns
   * right after the first step that left the list non-empty. For example, a missing FieldEditTypes
   * returns one error without checking the rest. With no errors it returns null rather than an
   * empty list.
   */
  public ErrorList validate(boolean firstError)
  {
      ErrorList errors = new ErrorList();
  
    if(_objFieldEditTypes != null)
    {
      errors.add(_objFieldEditTypes.validate(firstError));
    } else {
      errors.add(new ElementError(this, com.ai.appframe2.set.TypeCollection.FieldEditTypes.class));
    }
    if(firstError && errors.size() > 0)
    {
      return errors;
    }
    if(_objOpEditTypes != null)
    {
      errors.add(_objOpEditTypes.validate(firstError));
    } else {
      errors.add(new ElementError(this, com.ai.appframe2.set.TypeCollection.OpEditTypes.class));
    }
    if(firstError && errors.size() > 0)
    {
      return errors;
    }
    if(_objOpActionTypes != null)
    {
      errors.add(_objOpActionTypes.validate(firstError));
    } else {
      errors.add(new ElementError(this, com.ai.appframe2.set.TypeCollection.OpActionTypes.class));
    }
    if(firstError && errors.size() > 0)
    {
      return errors;
    }
    if(_objDataTypes != null)
    {
      errors.add(_objDataTypes.validate(firstError));
    } else {
      errors.add(new ElementError(this, com.ai.appframe2.set.TypeCollection.DataTypes.class));
    }
    if(firstError && errors.size() > 0)
    {
      return errors;
    }
    if(_objParaTypes != null)
    {
      errors.add(_objParaTypes.validate(firstError));
    } else {
      errors.add(new ElementError(this, com.ai.appframe2.set.TypeCollection.ParaTypes.class));
    }
    if(firstError && errors.size() > 0)
    {
      return errors;
    }
    if(_objJumpTypes != null)
    {
      errors.add(_objJumpTypes.validate(firstError));
    } else {
      errors.add(new ElementError(this, com.ai.appframe2.set.TypeCollection.JumpTypes.class));
    }
    if(firstError && errors.size() > 0)
    {
      return errors;
    }
    // WEBROOT.validate performs no checks, so this step can only fail when WEBROOT is absent.
    if(_objWEBROOT != null)
    {
      errors.add(_objWEBROOT.validate(firstError));
    } else {
      errors.add(new ElementError(this, com.ai.appframe2.set.TypeCollection.WEBROOT.class));
    }
    if(firstError && errors.size() > 0)
    {
      return errors;
    }
    return (errors.size() == 0) ? null : errors;
  }

  /**
   * Builds a new list on each call, in the same order as marshal and without nulls; changing the
   * list does not change the fields.
   */
  public List _getChildren()
  {
    List children = new ArrayList();
    if(_objFieldEditTypes != null)
    {
      children.add(_objFieldEditTypes);
    }
    if(_objOpEditTypes != null)
    {
      children.add(_objOpEditTypes);
    }
    if(_objOpActionTypes != null)
    {
      children.add(_objOpActionTypes);
    }
    if(_objDataTypes != null)
    {
      children.add(_objDataTypes);
    }
    if(_objParaTypes != null)
    {
      children.add(_objParaTypes);
    }
    if(_objJumpTypes != null)
    {
      children.add(_objJumpTypes);
    }
    if(_objWEBROOT != null)
    {
      children.add(_objWEBROOT);
    }
    return children;
  }

  /**
   * marshal names the element from this method's result.
   */
  public String get_TagName()
  {
    return _tagName;
  }
}

/*
 * Represents one RowSet XML element with five attributes (PCount, Name, FullName, Action, Page)
 * and an ordered list of Row children, each of which may hold nested RowSets in turn. unmarshal
 * reads the attributes and Row children from a toolkit Element, and marshal writes them back in
 * the same layout. validate requires at least one Row, and every add or set path calls _setParent
 * so rows point back to this set.
 */
package com.ai.appframe2.web.RowSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RowSet extends XmlObject
	implements RowSetInterface
{


    /**
     * Tag name that Row.unmarshal checks when routing nested children; it is not final, so
     * changing it affects every instance.
     */
    public static String _tagName = "RowSet";
    public Attribute PCount = new Attribute("PCount", "CDATA", "IMPLIED", "");
    /**
     * Name is declared with the XML attribute type ID, which must be unique within a document.
     * Name and FullName are REQUIRED, while the other attributes are IMPLIED.
     */
    public Attribute Name = new Attribute("Name", "ID", "REQUIRED", "");
    public Attribute FullName = new Attribute("FullName", "CDATA", "REQUIRED", "");
    public Attribute Action = new Attribute("Action", "CDATA", "IMPLIED", "");
    public Attribute Page = new Attribute("Page", "CDATA", "IMPLIED", "");
    /**
     * Row children in document order; the constructor creates this list, and setRow(Row[]) clears
     * or replaces it.
     */
    protected ArrayList _objRow;

    public String getPCount()
    {
        return PCount.getValue();
    }

    public void setPCount(String value_)
    {
        PCount.setValue(value_);
    }

    public String getName()
    {
        return Name.getValue();
    }

    public void setName(String value_)
    {
        Name.setValue(value_);
    }

    public String getFullName()
    {
        return FullName.getValue();
    }

    public void setFullName(String value_)
    {
        FullName.setValue(value_);
    }

    public String getAction()
    {
        return Action.getValue();
    }

    public void setAction(String value_)
    {
        Action.setValue(value_);
    }

    public String getPage()
    {
        return Page.getValue();
    }

    public void setPage(String value_)
    {
        Page.setValue(value_);
    }

    public Row[] getRow()
    {
        return (Row[])_objRow.toArray(new Row[0]);
    }

    /**
     * Returns the same copied array as getRow(), typed as RowInterface[] for RowSetInterface.
     */
    public RowInterface[] getRows()
    {
        return (Row[])_objRow.toArray(new Row[0]);
    }

    /**
     * A null or empty array clears the list in place. Otherwise a new copy of the array replaces
     * it, and each non-null row is given this set as parent.
     */
    public void setRow(Row aobj[])
    {
        if(aobj == null || aobj.length == 0)
        {
            _objRow.clear();
            return;
        }
        _objRow = new ArrayList(Arrays.asList(aobj));
        for(int i = 0; i < aobj.length; i++)
            if(aobj[i] != null)
                aobj[i]._setParent(this);

    }

    public Row getRow(int i)
    {
        return (Row)_objRow.get(i);
    }

    /**
     * A null row removes the entry at i, shifting later rows down, instead of storing null.
     */
    public void setRow(int i, Row obj)
    {
        if(obj == null)
        {
            removeRow(i);
            return;
        }
        _objRow.set(i, obj);
        obj._setParent(this);
    }

    public int getRowCount()
    {
        return _objRow.size();
    }

    public boolean isNoRow()
    {
        return _objRow.size() == 0;
    }

    public List getRowList()
    {
        return Collections.unmodifiableList(_objRow);
    }

    public boolean addRow(Row obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            obj._setParent(this);
            return _objRow.add(obj);
        }
    }
    /**
     * Only the concrete Row type is accepted; other RowInterface implementations get false.
     */
    public boolean addRow(RowInterface row){
    	if(row==null){
    		return false;
    	}
    	if(!(row instanceof Row)){
    		return false;
    	}
    	((Row)row)._setParent(this);
    	return _objRow.add(row);
    }

    /**
     * Sets this set as parent of each non-null XmlObject entry, then appends every entry as given.
     * Returns false for a null collection or when nothing was added.
     */
    public boolean addRow(Collection coRow)
    {
        if(coRow == null)
            return false;
        for(Iterator iRow = coRow.iterator(); iRow.hasNext();)
        {
            Object obj = iRow.next();
            if(obj != null && (obj instanceof XmlObject))
                ((XmlObject)obj)._setParent(this);
        }

        return _objRow.addAll(coRow);
    }

    public Row removeRow(int i)
    {
        return (Row)_objRow.remove(i);
    }

    public boolean removeRow(Row obj)
    {
        return _objRow.remove(obj);
    }

    public void clearRowList()
    {
        _objRow.clear();
    }

    /**
     * Writes the five attributes in declaration order, then each non-null Row preceded by its own
     * comments, then this set's bottom comments.
     */
    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        elem.addAttribute(PCount.marshal());
        elem.addAttribute(Name.marshal());
        elem.addAttribute(FullName.marshal());
        elem.addAttribute(Action.marshal());
        elem.addAttribute(Page.marshal());
        for(Iterator iRow = _objRow.iterator(); iRow.hasNext();)
        {
            Row obj = (Row)iRow.next();
            if(obj != null)
            {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Null input gives null. Comments collect in a buffer and become the leading comments of the
     * next Row element. The buffer resets after any element, so comments before a non-Row element
     * are lost. Trailing comments become bottom comments, and elements with other tags, including
     * RowSet, are skipped.
     */
    public static RowSet unmarshal(Element elem)
    {
        if(elem == null)
            return null;
        RowSet __objRowSet = new RowSet();
        if(__objRowSet != null)
        {
            __objRowSet.PCount.setValue(elem.getAttribute("PCount"));
            __objRowSet.Name.setValue(elem.getAttribute("Name"));
            __objRowSet.FullName.setValue(elem.getAttribute("FullName"));
            __objRowSet.Action.setValue(elem.getAttribute("Action"));
            __objRowSet.Page.setValue(elem.getAttribute("Page"));
        }
        ArrayList __comments = null;
        for(Iterator it = elem.getChildObjects().iterator(); it.hasNext();)
        {
            Object __obj = it.next();
            if(__obj instanceof Comment)
            {
                if(__comments == null)
                    __comments = new ArrayList(2);
                __comments.add(__obj);
            } else
            if(__obj instanceof Element)
            {
                Element __e = (Element)__obj;
                String __name = __e.getName();
                if(__name.equals(Row._tagName))
                {
                    Row __objRow = Row.unmarshal(__e);
                    __objRowSet.addRow(__objRow);
                    __objRow._unmarshalCommentList(__comments);
                }
                __comments = null;
            }
        }

        __objRowSet._unmarshalBottomCommentList(__comments);
        return __objRowSet;
    }

    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        // An empty row list is reported as a missing Row element error; with firstError set, that
        // error is returned at once without checking further.
        if(_objRow.size() == 0)
        {
            errors.add(new ElementError(this, com.ai.appframe2.web.RowSetXml.Row.class));
            if(firstError)
                return errors;
        }
        Row obj;
        for(Iterator iRow = _objRow.iterator(); iRow.hasNext();)
        {
            obj = (Row)iRow.next();
            if(obj != null)
            {
                errors.add(obj.validate(firstError));
                if(firstError && errors.size() > 0)
                    return errors;
            }
        }

        // Null means no errors, so callers get null rather than an empty ErrorList.
        return errors.size() != 0 ? errors : null;
    }

    /**
     * Adds the row list itself as one entry when non-empty, so the result has zero or one element.
     */
    public List _getChildren()
    {
        List children = new ArrayList();
        if(_objRow != null && _objRow.size() > 0)
            children.add(_objRow);
        return children;
    }

    public String get_TagName()
    {
        return _tagName;
    }

    public RowSet()
    {
        _objRow = new ArrayList();
    }
}

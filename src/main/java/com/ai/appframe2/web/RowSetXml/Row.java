/*
 * Represents one Row XML element with three attributes (ID, Action, Sts) and two ordered child
 * lists, Col elements and nested RowSet elements, so rows and row sets can nest to any depth.
 * unmarshal builds a Row from a toolkit Element by sending each child into the Col or RowSet list
 * according to its tag name, and marshal turns the Row back into an Element. Every add or set path
 * calls _setParent so that children point back to this row. The column lookups search the Col list
 * by name and read the new value, the old value or the text of the first match.
 */
package com.ai.appframe2.web.RowSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Row extends XmlObject
    implements RowInterface
{
	
	/**
	 * Walks the columns in list order, matching names without regard to case, and returns the
	 * first match's new value (getID). When that value is null it falls back to the old value, so
	 * a column with ID null and OldID "7" yields "7". Returns null when no column matches, so null
	 * can mean either that no column matched or that both values are null.
	 */
	public String getColValue(String colName){
		for (int i = 0; i < _objCol.size(); i++) {
			if(((Col)_objCol.get(i)).getName().equalsIgnoreCase(colName)){
				if(((Col)_objCol.get(i)).getID()!=null){
					return ((Col)_objCol.get(i)).getID();
				}
				else{
					return ((Col)_objCol.get(i)).getOldID();
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the same case-insensitive first-match search but returns only the new value, with no
	 * fallback to the old one.
	 */
	public String getColNewValue(String colName){
		for (int i = 0; i < _objCol.size(); i++) {
			if(((Col)_objCol.get(i)).getName().equalsIgnoreCase(colName)){
				return ((Col)_objCol.get(i)).getID();
			}
		}
		return null;
	}
	
	/**
	 * Returns the first matching column's old value, or null if no name matches.
	 */
	public String getColOldValue(String colName){
		for (int i = 0; i < _objCol.size(); i++) {
			if(((Col)_objCol.get(i)).getName().equalsIgnoreCase(colName)){
				return ((Col)_objCol.get(i)).getOldID();
			}
		}
		return null;
	}
	
	/**
	 * Returns the first matching column's text data (getData) rather than either ID value.
	 */
	public String getColText(String colName){
		for (int i = 0; i < _objCol.size(); i++) {
			if(((Col)_objCol.get(i)).getName().equalsIgnoreCase(colName)){
				return ((Col)_objCol.get(i)).getData();
			}
		}
		return null;
	}

	
	
    /**
     * Tag name used by marshal and by RowSet.unmarshal to recognise Row children; it is not final,
     * so changing it affects every instance.
     */
    public static String _tagName = "Row";
    /**
     * ID is declared REQUIRED while Action and Sts are IMPLIED; marshal writes them in the order
     * ID, Action, Sts.
     */
    public Attribute ID = new Attribute("ID", "CDATA", "REQUIRED", "");
    public Attribute Action = new Attribute("Action", "CDATA", "IMPLIED", "");
    public Attribute Sts = new Attribute("Sts", "CDATA", "IMPLIED", "");
    
    /**
     * Child Col and RowSet objects in document order within each kind. Both lists are created in
     * the constructor, and the array setters either clear them in place or swap in a new list.
     */
    protected ArrayList _objCol;
    protected ArrayList _objRowSet;

    public String getID()
    {
        return ID.getValue();
    }

    public void setID(String value_)
    {
        ID.setValue(value_);
    }

    public String getAction()
    {
        return Action.getValue();
    }

    public void setAction(String value_)
    {
        Action.setValue(value_);
    }

    public String getSts()
    {
        return Sts.getValue();
    }

    public void setSts(String value_)
    {
        Sts.setValue(value_);
    }

    public Col[] getCol()
    {
        return (Col[])_objCol.toArray(new Col[0]);
    }

    /**
     * Returns the same kind of copied Col array as getCol(), typed as ColInterface[] to satisfy
     * RowInterface.
     */
    public ColInterface[] getCols()
    {
        return (Col[])_objCol.toArray(new Col[0]);
    }

    /**
     * A null or empty array clears the current list in place. Otherwise the list is replaced by a
     * new ArrayList copy, so later changes to the array do not reach the row. Null entries are
     * kept in the list but get no parent.
     */
    public void setCol(Col aobj[])
    {
        if(aobj == null || aobj.length == 0)
        {
            _objCol.clear();
            return;
        }
        _objCol = new ArrayList(Arrays.asList(aobj));
        for(int i = 0; i < aobj.length; i++)
            if(aobj[i] != null)
                aobj[i]._setParent(this);

    }

    public Col getCol(int i)
    {
        return (Col)_objCol.get(i);
    }

    /**
     * Passing null removes the column at i instead of storing null, so later columns shift down
     * one index; an out-of-range i throws from the list.
     */
    public void setCol(int i, Col obj)
    {
        if(obj == null)
        {
            removeCol(i);
            return;
        }
        _objCol.set(i, obj);
        obj._setParent(this);
    }

    public int getColCount()
    {
        return _objCol.size();
    }

    public boolean isNoCol()
    {
        return _objCol.size() == 0;
    }

    public List getColList()
    {
        return Collections.unmodifiableList(_objCol);
    }

    public boolean addCol(Col obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            obj._setParent(this);
            return _objCol.add(obj);
        }
    }
    /**
     * Accepts only the concrete Col type; any other ColInterface implementation gets false rather
     * than an exception.
     */
    public boolean addCol(ColInterface col){
    	if(col==null){
    		return false;
    	}
    	if(!(col instanceof Col)){
    		return false;
    	}
    	((Col)col)._setParent(this);
    	return _objCol.add(col);
    }

    /**
     * Sets this row as parent of each non-null XmlObject entry, then appends every entry as given.
     * Returns false for a null collection or when nothing was added.
     */
    public boolean addCol(Collection coCol)
    {
        if(coCol == null)
            return false;
        for(Iterator iCol = coCol.iterator(); iCol.hasNext();)
        {
            Object obj = iCol.next();
            if(obj != null && (obj instanceof XmlObject))
                ((XmlObject)obj)._setParent(this);
        }

        return _objCol.addAll(coCol);
    }

    public Col removeCol(int i)
    {
        return (Col)_objCol.remove(i);
    }

    public boolean removeCol(Col obj)
    {
        return _objCol.remove(obj);
    }

    public void clearColList()
    {
        _objCol.clear();
    }

    public RowSet[] getRowSet()
    {
        return (RowSet[])_objRowSet.toArray(new RowSet[0]);
    }
    
    
    
    

    public RowSetInterface[] getRowSets()
    {
        return (RowSet[])_objRowSet.toArray(new RowSet[0]);
    }
    

    public void setRowSet(RowSet aobj[])
    {
        if(aobj == null || aobj.length == 0)
        {
            _objRowSet.clear();
            return;
        }
        _objRowSet = new ArrayList(Arrays.asList(aobj));
        for(int i = 0; i < aobj.length; i++)
            if(aobj[i] != null)
                aobj[i]._setParent(this);

    }

    public RowSet getRowSet(int i)
    {
        return (RowSet)_objRowSet.get(i);
    }

    public void setRowSet(int i, RowSet obj)
    {
        if(obj == null)
        {
            removeRowSet(i);
            return;
        }
        _objRowSet.set(i, obj);
        obj._setParent(this);
    }

    public int getRowSetCount()
    {
        return _objRowSet.size();
    }

    public boolean isNoRowSet()
    {
        return _objRowSet.size() == 0;
    }

    public List getRowSetList()
    {
        return Collections.unmodifiableList(_objRowSet);
    }

    public boolean addRowSet(RowSet obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            obj._setParent(this);
            return _objRowSet.add(obj);
        }
    }
    /**
     * Only the concrete RowSet type is accepted; other RowSetInterface implementations get false.
     */
    public boolean addRowSet(com.ai.appframe2.web.RowSetXml.RowSetInterface rowset)
    {
        if(rowset == null)
        {
            return false;
        }
        if(!(rowset instanceof RowSet))
        {
            return false;
        } else
        {
            ((RowSet)rowset)._setParent(this);
            return _objRowSet.add(rowset);
        }
    }
    

    public boolean addRowSet(Collection coRowSet)
    {
        if(coRowSet == null)
            return false;
        for(Iterator iRowSet = coRowSet.iterator(); iRowSet.hasNext();)
        {
            Object obj = iRowSet.next();
            if(obj != null && (obj instanceof XmlObject))
                ((XmlObject)obj)._setParent(this);
        }

        return _objRowSet.addAll(coRowSet);
    }

    public RowSet removeRowSet(int i)
    {
        return (RowSet)_objRowSet.remove(i);
    }

    public boolean removeRowSet(RowSet obj)
    {
        return _objRowSet.remove(obj);
    }

    public void clearRowSetList()
    {
        _objRowSet.clear();
    }

    /**
     * Writes the attributes first, then all Col children, then all RowSet children, so any
     * original interleaving of the two kinds is lost. Each child's own leading comments come just
     * before it, and this row's bottom comments close the element. Null list entries are skipped.
     */
    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        elem.addAttribute(ID.marshal());
        elem.addAttribute(Action.marshal());
        elem.addAttribute(Sts.marshal());
        for(Iterator iCol = _objCol.iterator(); iCol.hasNext();)
        {
            Col obj = (Col)iCol.next();
            if(obj != null)
            {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        for(Iterator iRowSet = _objRowSet.iterator(); iRowSet.hasNext();)
        {
            RowSet obj = (RowSet)iRowSet.next();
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
     * Returns null for a null element. After the attributes are copied, child objects are walked
     * in order. Comments collect in a buffer and become the leading comments of the next Col or
     * RowSet. The buffer resets after every element, so comments before an element with any other
     * tag are dropped. Comments after the last element become this row's bottom comments.
     */
    public static Row unmarshal(Element elem)
    {
        if(elem == null)
            return null;
        Row __objRow = new Row();
        if(__objRow != null)
        {
            __objRow.ID.setValue(elem.getAttribute("ID"));
            __objRow.Action.setValue(elem.getAttribute("Action"));
            __objRow.Sts.setValue(elem.getAttribute("Sts"));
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
                if(__name.equals(Col._tagName))
                {
                    Col __objCol = Col.unmarshal(__e);
                    __objRow.addCol(__objCol);
                    __objCol._unmarshalCommentList(__comments);
                }
                if(__name.equals(RowSet._tagName))
                {
                    RowSet __objRowSet = RowSet.unmarshal(__e);
                    __objRow.addRowSet(__objRowSet);
                    __objRowSet._unmarshalCommentList(__comments);
                }
                __comments = null;
            }
        }

        __objRow._unmarshalBottomCommentList(__comments);
        return __objRow;
    }

    /**
     * Validates Col children, then RowSet children. With firstError set, it returns as soon as the
     * collected list is non-empty. It returns null, not an empty list, when nothing failed, and it
     * does not check the Row's own attributes.
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        for(Iterator iCol = _objCol.iterator(); iCol.hasNext();)
        {
            Col obj = (Col)iCol.next();
            if(obj != null)
            {
                errors.add(obj.validate(firstError));
                if(firstError && errors.size() > 0)
                    return errors;
            }
        }

        for(Iterator iRowSet = _objRowSet.iterator(); iRowSet.hasNext();)
        {
            RowSet obj = (RowSet)iRowSet.next();
            if(obj != null)
            {
                errors.add(obj.validate(firstError));
                if(firstError && errors.size() > 0)
                    return errors;
            }
        }

        return errors.size() != 0 ? errors : null;
    }

    /**
     * Each non-empty child list is added as one entry, so the result holds at most two elements:
     * the lists themselves, not their members.
     */
    public List _getChildren()
    {
        List children = new ArrayList();
        if(_objCol != null && _objCol.size() > 0)
            children.add(_objCol);
        if(_objRowSet != null && _objRowSet.size() > 0)
            children.add(_objRowSet);
        return children;
    }

    public String get_TagName()
    {
        return _tagName;
    }

    public Row()
    {
        _objCol = new ArrayList();
        _objRowSet = new ArrayList();
    }
}

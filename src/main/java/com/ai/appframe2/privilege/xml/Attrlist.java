/*
 * Binds the attrlist element to a list of Attr objects. The accessors keep the list and make this
 * object the parent of each Attr they add. marshal writes each non-null Attr after its stored
 * comments. unmarshal rebuilds the list from the child elements and attaches the comments that
 * come just before each attr element to that Attr. validate needs at least one Attr and collects
 * the errors of each.
 */
package com.ai.appframe2.privilege.xml;

import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class attrlist.
 * 属性列表
 */
public class Attrlist extends XmlObject 
{
	static public String _tagName = "attrlist";


	/**
	 * Entries in document order; nulls can get in through setAttr(Attr[]) or addAttr(Collection),
	 * and marshal and validate skip them.
	 */
	protected ArrayList _objAttr = new ArrayList();

	public Attr[] getAttr()
	{
		return (Attr[]) ((Attr[]) _objAttr.toArray( new Attr[0] ));
	}

	public void setAttr(Attr[] objArray)
	{
		// A null or empty array clears the current list instead of replacing it.
		if( objArray == null || objArray.length == 0 )
			_objAttr.clear();
		else
		{
			// Copies into a new list, so later writes to the caller's array do not change this
			// one; null entries are kept but get no parent.
			_objAttr = new ArrayList( Arrays.asList( objArray ) );
			for( int i = 0; i < objArray.length; i++ )
			{
				if( objArray[i] != null )
					objArray[i]._setParent( this );
			}
		}
	}


	public Attr getAttr( int index )
	{
		return (Attr) _objAttr.get( index );
	}

	public void setAttr( int index, Attr obj)
	{
		// Setting null removes the entry at index, so later entries move down one place instead of
		// a null being stored.
		if( obj == null )
			removeAttr(index);
		else
		{
			_objAttr.set( index, obj );
			obj._setParent( this );
		}
	}


	public int getAttrCount()
	{
		return _objAttr.size();
	}


	public boolean isNoAttr()
	{
		return _objAttr.size() == 0;
	}

	public List getAttrList()
	{
		// Read-only view of the live list, so later adds and removes show through it.
		return Collections.unmodifiableList( _objAttr );
	}


	public boolean addAttr(Attr obj)
	{
		if( obj == null ) return false;
		obj._setParent( this );
		return _objAttr.add(obj);
	}

    public boolean addAttr(Collection coAttr)
    {
		if( coAttr == null ) return false;
		for( Iterator it=coAttr.iterator(); it.hasNext(); )
		{
			Object obj = it.next();
			// Only XmlObject elements get this object as parent, but addAll below still adds every
			// element, nulls included.
			if( obj != null &&  obj instanceof XmlObject )
				((XmlObject) obj)._setParent( this );
		}
		return _objAttr.addAll(coAttr);
    }

	public Attr removeAttr(int index)
	{
		return (Attr) _objAttr.remove( index );
	}

    public boolean removeAttr(Attr obj)
    {
		return _objAttr.remove(obj);
    }

    public void clearAttrList()
    {
		_objAttr.clear();
    }

    public com.borland.xml.toolkit.Element marshal()
    {
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(get_TagName());

    	for(Iterator it = _objAttr.iterator();it.hasNext();)
		{
			Attr obj = (Attr)it.next();
			if(obj != null)
			{
				// comments of obj are stored in its parent (_objAttr)
				elem.addComment( obj._marshalCommentList() );
				elem.addContent( obj.marshal() );
			}
		}
		// Comments after the last Attr are written at the bottom of the element.
		elem.addComment( _marshalBottomCommentList() );
		return elem;
    }

    public static Attrlist unmarshal(com.borland.xml.toolkit.Element elem)
    {
		if(elem == null) return null;
		Attrlist __objAttrlist = new Attrlist();

		ArrayList __comments = null; // excepted comments for __objAttr
		for(Iterator __it = elem.getChildObjects().iterator();__it.hasNext();)
		{
			Object __obj = __it.next();
			// Comments pile up until the next element, which takes them.
			if( __obj instanceof com.borland.xml.toolkit.Comment)
			{
				if(__comments == null) __comments = new ArrayList(2);
				__comments.add( __obj );
			}
			else if( __obj instanceof com.borland.xml.toolkit.Element )
			{
				com.borland.xml.toolkit.Element __e = (com.borland.xml.toolkit.Element)__obj;
				String __name = __e.getName();
				if(__name.equals(Attr._tagName) )
				{
					// comments of Attr are stored in Attrlist
					Attr __objAttr = Attr.unmarshal(__e);
					__objAttrlist.addAttr(__objAttr);
					__objAttr._unmarshalCommentList( __comments );
				}
				// Every element ends the run of comments, so comments before an element not named
				// attr are dropped; for comment A, attr, comment B, other, comment C, A goes to
				// the Attr, B is lost and C becomes a bottom comment.
				__comments = null;
			}
		}
		__objAttrlist._unmarshalBottomCommentList( __comments );
		return __objAttrlist;
    }

    public ErrorList validate(boolean firstError)
    {
		ErrorList errors = new ErrorList();

    	// An empty list is an error, because at least one attr is required.
    	if(_objAttr.size() == 0)
		{
			errors.add( new ElementError(this,Attr.class) );
			if( firstError ) return errors;
		}
		else
		{
			for(Iterator it = _objAttr.iterator();it.hasNext();)
			{
				Attr obj = (Attr)it.next();
				if(obj != null)
				{
					errors.add( obj.validate(firstError) );
					// With firstError set, returns as soon as any error has been collected.
					if( firstError && errors.size() > 0 ) return errors;
				}
			}
		}
    	// null means no errors were found.
    	return errors.size() == 0 ? null : errors;
    }

    public List  _getChildren()
    {
		List children = new ArrayList();

		// Adds the whole list as one child entry, not its items one by one.
		if(_objAttr != null && _objAttr.size() > 0) children.add( _objAttr );

		return children;
    }
	public String get_TagName()
	{
		return _tagName;
	}

}

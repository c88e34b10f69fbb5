/*
 * Holds an ordered list of Op children for an "oplist" XML element and converts it to and from the
 * toolkit's Element tree. Every Op added or set through this class gets this list as its parent.
 * unmarshal walks child nodes in document order: comments seen before each op element are attached
 * to that Op, and trailing comments become the list's bottom comments. marshal writes those
 * comments back in the same positions. validate reports an error for an empty list and otherwise
 * collects each Op's errors.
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
 * Class oplist.
 * 操作列表
 */
public class Oplist extends XmlObject 
{
	static public String _tagName = "oplist";


	/**
	 * Backing list for all accessors. getOp() copies it into a new array, while getOpList returns
	 * a read-only view that still shows later additions and removals.
	 */
	protected ArrayList _objOp = new ArrayList();

	public Op[] getOp()
	{
		return (Op[]) ((Op[]) _objOp.toArray( new Op[0] ));
	}

	public void setOp(Op[] objArray)
	{
		if( objArray == null || objArray.length == 0 )
			_objOp.clear();
		else
		{
			// The array is copied into a new list, so later changes to the caller's array do not
			// reach this list; null entries are kept but get no parent.
			_objOp = new ArrayList( Arrays.asList( objArray ) );
			for( int i = 0; i < objArray.length; i++ )
			{
				if( objArray[i] != null )
					objArray[i]._setParent( this );
			}
		}
	}


	public Op getOp( int index )
	{
		return (Op) _objOp.get( index );
	}

	public void setOp( int index, Op obj)
	{
		// A null argument removes the entry instead of storing null, so the list shrinks by one
		// and later indexes shift down.
		if( obj == null )
			removeOp(index);
		else
		{
			_objOp.set( index, obj );
			obj._setParent( this );
		}
	}


	public int getOpCount()
	{
		return _objOp.size();
	}


	public boolean isNoOp()
	{
		return _objOp.size() == 0;
	}

	public List getOpList()
	{
		return Collections.unmodifiableList( _objOp );
	}


	public boolean addOp(Op obj)
	{
		if( obj == null ) return false;
		obj._setParent( this );
		return _objOp.add(obj);
	}

    public boolean addOp(Collection coOp)
    {
		if( coOp == null ) return false;
		for( Iterator it=coOp.iterator(); it.hasNext(); )
		{
			Object obj = it.next();
			if( obj != null &&  obj instanceof XmlObject )
				((XmlObject) obj)._setParent( this );
		}
		// Every element of the collection is appended, nulls included, but only XmlObject
		// instances were given this list as parent above.
		return _objOp.addAll(coOp);
    }

	public Op removeOp(int index)
	{
		return (Op) _objOp.remove( index );
	}

    public boolean removeOp(Op obj)
    {
		return _objOp.remove(obj);
    }

    public void clearOpList()
    {
		_objOp.clear();
    }

    public com.borland.xml.toolkit.Element marshal()
    {
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(get_TagName());

    	for(Iterator it = _objOp.iterator();it.hasNext();)
		{
			Op obj = (Op)it.next();
			// Null entries are skipped, so they produce neither content nor comments in the
			// output.
			if(obj != null)
			{
				// comments of obj are stored in its parent (_objOp)
				elem.addComment( obj._marshalCommentList() );
				elem.addContent( obj.marshal() );
			}
		}
		elem.addComment( _marshalBottomCommentList() );
		return elem;
    }

    public static Oplist unmarshal(com.borland.xml.toolkit.Element elem)
    {
		if(elem == null) return null;
		Oplist __objOplist = new Oplist();

		// Collects comments since the previous child element; it is reset after every element so
		// comments attach only to the element that directly follows them.
		ArrayList __comments = null; // excepted comments for __objOp
		for(Iterator __it = elem.getChildObjects().iterator();__it.hasNext();)
		{
			Object __obj = __it.next();
			if( __obj instanceof com.borland.xml.toolkit.Comment)
			{
				if(__comments == null) __comments = new ArrayList(2);
				__comments.add( __obj );
			}
			else if( __obj instanceof com.borland.xml.toolkit.Element )
			{
				com.borland.xml.toolkit.Element __e = (com.borland.xml.toolkit.Element)__obj;
				String __name = __e.getName();
				if(__name.equals(Op._tagName) )
				{
					// comments of Op are stored in Oplist
					Op __objOp = Op.unmarshal(__e);
					__objOplist.addOp(__objOp);
					__objOp._unmarshalCommentList( __comments );
				}
				// Reset also happens for elements other than op, so comments in front of such
				// elements are dropped rather than carried to the next op.
				__comments = null;
			}
		}
		// Comments after the last element, or all comments when there are no elements, become the
		// list's bottom comments.
		__objOplist._unmarshalBottomCommentList( __comments );
		return __objOplist;
    }

    public ErrorList validate(boolean firstError)
    {
		ErrorList errors = new ErrorList();

    	if(_objOp.size() == 0)
		{
			errors.add( new ElementError(this,Op.class) );
			if( firstError ) return errors;
		}
		else
		{
			for(Iterator it = _objOp.iterator();it.hasNext();)
			{
				Op obj = (Op)it.next();
				if(obj != null)
				{
					errors.add( obj.validate(firstError) );
					// With firstError set, the first Op whose validation adds anything ends the
					// walk early.
					if( firstError && errors.size() > 0 ) return errors;
				}
			}
		}
    	// Returns null rather than an empty list when nothing failed, so callers test for null to
    	// mean valid.
    	return errors.size() == 0 ? null : errors;
    }

    public List  _getChildren()
    {
		List children = new ArrayList();

		// The whole list is added as a single child entry, not one entry per Op.
		if(_objOp != null && _objOp.size() > 0) children.add( _objOp );

		return children;
    }
	public String get_TagName()
	{
		return _tagName;
	}

}

/*
 * Holds an ordered list of Op children for the "oplist" XML element and converts it to and from
 * XML. Every add or set path except removal makes this list the parent of the Op it stores.
 * marshal writes each Op after its leading comments, and unmarshal rebuilds the list from the
 * child elements, attaching comments to the Op they precede. validate requires at least one Op and
 * then checks each child.
 */
package com.ai.appframe2.bo.boinfo.boinfoxml;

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

public class Oplist extends XmlObject
{
	static public String _tagName = "oplist";
    // list of Op children
	protected ArrayList _objOp = new ArrayList();

	public Oplist()
	{}

	public Op[] getOp()
	{
		return (Op[])_objOp.toArray(new Op[0]);

	}

	public void setOp(Op[] value_)
	{
		// A null or empty array clears the current list in place rather than replacing it.
		if(value_==null || value_.length==0)
		{
			_objOp.clear();
		}
		else
		{
			// The list is rebuilt from the array's contents, so later changes to the array itself
			// do not reach it.
			_objOp = new ArrayList(Arrays.asList(value_));
			for(int i=0;i<value_.length;i++)
				if( value_[i] != null)
					value_[i]._setParent(this);

		}

	}

	public Op getOp(int index)
	{
		return (Op)_objOp.get(index);
	}

	public void setOp(int index, Op value_)
	{
		// Passing null removes the entry at index, which shifts later entries down by one.
		if(value_==null)
			removeOp(index);
		else
		{
			_objOp.set(index, value_);
			value_._setParent(this);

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
		// Read-only view that still reflects later changes made through this object.
		return Collections.unmodifiableList(_objOp);
	}

	public boolean addOp(Op value_)
	{
		if(value_ == null)
			return false;

		value_._setParent(this);
		return _objOp.add(value_);
	}

	public boolean addOp(Collection objOp)
	{
		if(objOp == null)
			return false;
		for(Iterator it = objOp.iterator(); it.hasNext(); )
		{
			Object value_ = it.next();
			// Only XmlObject entries get this list as parent, but addAll appends every element of
			// the collection.
			if(value_ != null && value_ instanceof XmlObject)
				((XmlObject)value_)._setParent(this);
		}
		return _objOp.addAll(objOp);
	}

	public Op removeOp(int index)
	{
		return (Op)_objOp.remove(index);

	}

	public boolean removeOp(Op value_)
	{
		// Removes only the first entry equal to value_.
		return _objOp.remove(value_);
	}

	public void clearOpList()
	{
		_objOp.clear();
	}

	public Element marshal()
	{
		Element elem = new Element(get_TagName());

		for (Iterator it = _objOp.iterator(); it.hasNext(); )
		{
			Op value_ = (Op)it.next();
			if(value_ != null)
			{
				// Each Op's stored comments are written just before it, so they stay above it in
				// the output.
				elem.addComment(value_._marshalCommentList());
				elem.addContent(value_.marshal());
			}
		}
		// Comments left after the last Op are written at the end.
		elem.addComment(this._marshalBottomCommentList());

		return elem;
	}

	public static Oplist unmarshal(Element elem)
	{
		if(elem == null) return null;

		Oplist __objOplist = new Oplist();
		Op __objOp;
		String __name;
		Element __e;
		Object __obj;
		ArrayList __comments = null;
		// Comments build up until the next element: an op element takes them, and any other
		// element drops them. For example, a comment, then op, then a comment gives the first to
		// the Op and the second to the list's bottom.
		for(Iterator i = elem.getChildObjects().iterator(); i.hasNext(); )
		{
			__obj = i.next();
			if(__obj instanceof Comment)
			{
				if(__comments == null)
					__comments = new ArrayList(2);

				__comments.add(__obj);
				continue;
			}
			if(__obj instanceof Element)
			{
				__e = (Element)__obj;
				__name = __e.getName();
				if(__name.equals(Op._tagName))
				{
					__objOp = Op.unmarshal(__e);
					__objOplist.addOp(__objOp);
					__objOp._unmarshalCommentList(__comments);

				}
				__comments = null;

			}
		}

		__objOplist._unmarshalBottomCommentList(__comments);
		return __objOplist;
	}

	public ErrorList validate(boolean checkForAnyError)
	{
		ErrorList errorList = new ErrorList();
		// An empty list is an error. With checkForAnyError set, the method returns at the first
		// error found.
		if(_objOp.size() == 0)
		{
			errorList.add(new ElementError(this, Op.class));
			if(checkForAnyError)
				return errorList;
		}
		else
			for (Iterator it = _objOp.iterator(); it.hasNext(); )
			{
				Op value_ = (Op)it.next();
				if(value_ != null)
				{
					errorList.add(value_.validate(checkForAnyError));
					if(checkForAnyError && errorList.size() > 0)
						return errorList;
				}
		}

		// output error list
		return (errorList.size() == 0)?null:errorList;
	}

	public List _getChildren()
	{
		List children = new ArrayList();
		// The whole Op list is added as a single entry, or nothing when it is empty.
		if(_objOp != null && _objOp.size() > 0)
			children.add(_objOp);
		return children;

	}

	public String get_TagName()
	{
		return _tagName;

	}

}

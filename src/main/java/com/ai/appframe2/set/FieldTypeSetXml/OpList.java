package com.ai.appframe2.set.FieldTypeSetXml;

/**
 * Binds the "OpList" element. It has no attributes, only an ordered list of Op children, and
 * validate requires at least one.
 */
public class OpList extends com.borland.xml.toolkit.XmlObject
{
	//--------------------------class constants---------------------------

	public static String _tagName = "OpList";

	//--------------------------member variables---------------------------

	/** Collection of member Op's objects (type Op) of this
		class. 
	 */
	protected java.util.ArrayList _objOp = new java.util.ArrayList();

	//--------------------------accessors/mutators---------------------------

	/** Return the array of member objects in the _objOp
		collection. 
		@return Op[] array in the _objOp collection. 
	 */
	public Op[] getOp()
	{
		return (Op[])_objOp.toArray(new Op[ 0 ] );
	}

	/** Remove all Op objects from the collection and add the contents of
		the array. 
		@param objArray Array of Op objects.
	 */
	public void setOp(Op[] objArray)
	{
		if ( (objArray == null) || (objArray.length == 0))
			_objOp.clear();
		else
		{
			// The array is copied, so later changes to the caller's array do not reach this list.
			// Null slots are kept and are skipped by marshal and validate.
			_objOp = new java.util.ArrayList(java.util.Arrays.asList(objArray));

			// init parent
			for (int i = 0; i < objArray.length; ++i)
			{
				if (objArray[i] != null)
					objArray[i]._setParent(this);

			}
		}
	}

	/** Get the Op object at the given index in the collection. 
		@param index Index of the Op object to return. 
	 */
	public Op getOp(int index)
	{
		return (Op)_objOp.get(index);
	}

	/** Replace the Op object at the given index in the collection. 
	 */
	public void setOp(int index, Op obj)
	{
		// call remove when setting null
		if (obj == null)
			removeOp(index);
		else
		{
			// The index must already exist; this replaces an entry and never appends.
			_objOp.set(index, obj);
			obj._setParent(this);
		}
	}

	/** Return the number of Op objects in the collection. 
		@return number of objects. 
	 */
	public int getOpCount()
	{
		return _objOp.size();
	}

	/** Return true if the collection is empty. 
		@return true if the collection is empty. 
	 */
	public boolean isNoOp()
	{
		return (_objOp.size() == 0);
	}

	/** Return a List of Op objects contained in the collection. 
	 */
	public java.util.List getOpList()
	{
		return java.util.Collections.unmodifiableList(_objOp);
	}

	/** Add the given Op object to the collection. 
		@return the result of the add operation to the collection. 
	 */
	public boolean addOp(Op obj)
	{
		if (obj == null)
			return false;

		obj._setParent(this);
		return _objOp.add(obj);
	}

	/** Add all of the objects in the given collection to the collection. 
		The objects in the collection must be Op objects. 
		@param coOp Collection of objects to add. 
		@return the result of the addAll operation on the collection. 
	 */
	public boolean addOp(java.util.Collection coOp)
	{
		if (coOp == null)
			return false;

		java.util.Iterator it = coOp.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			// Only XmlObject entries get a parent, but addAll stores every entry. Anything other
			// than Op makes getOp and marshal throw ClassCastException.
			if (obj != null && obj instanceof com.borland.xml.toolkit.XmlObject)
				((com.borland.xml.toolkit.XmlObject)obj)._setParent(this);
		}

		return _objOp.addAll(coOp);
	}

	/** Remove the object at the given index from the collection. 
		@param index Index of object to remove. 
	 */
	public Op removeOp(int index)
	{
		return (Op)_objOp.remove(index);
	}

	/** Remove the object equal to the given object from the collection. 
		@return the result of the remove operation on the collection. 
	 */
	public boolean removeOp(Op obj)
	{
		return _objOp.remove(obj);
	}

	/** Clear the collection of all Op objects. 
	 */
	public void clearOpList()
	{
		_objOp.clear();
	}

	//--------------------------binding methods---------------------------

	/** Add contents of this object (attributes and children) to a
		com.borland.xml.toolkit Element. 
		@return The new com.borland.xml.toolkit Element. 
	 */
	public com.borland.xml.toolkit.Element marshal()
	{
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(get_TagName());
		java.util.Iterator it1 = _objOp.iterator();
		while (it1.hasNext())
		{
			Op obj = (Op)it1.next();
			if (obj != null)// write out object's comments
			{
				elem.addComment(obj._marshalCommentList());
				elem.addContent(obj.marshal());
			}
		}

		// output bottom's comments
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/** Unmarshal attributes and children from a
		com.borland.xml.toolkit Element into a 
		new object instance of the class. 
		@param elem The Element containing the XML. 
		@return The new object instance containing the data values 
		from the com.borland.xml.toolkit element. 
	 */
	public static OpList unmarshal(com.borland.xml.toolkit.Element elem)
	{
		if (elem == null)
			return null;

		OpList __objOpList = new OpList();
		// populate each element type by object's tag name
		java.util.ArrayList __comments = null;
		java.util.Iterator it = elem.getChildObjects().iterator();
		while (it.hasNext())
		{
			Object __obj = it.next();
			if (__obj instanceof com.borland.xml.toolkit.Comment)
			{
				// collect comments preceding the next element
				if (__comments == null)
					__comments = new java.util.ArrayList(2);

				__comments.add(__obj);
				continue;
			}
			else if (__obj instanceof com.borland.xml.toolkit.Element)
			{
				com.borland.xml.toolkit.Element __e = (com.borland.xml.toolkit.Element) __obj;
				String __name = __e.getName();

				// Elements with any other tag are skipped, and the comments gathered before them
				// are discarded.
				if (__name.equals(Op._tagName))
				{
					// unmarshal object
					Op __objOp = Op.unmarshal(__e);
					__objOpList.addOp(__objOp);
					// Op.unmarshal returns null only for a null element, so __objOp is always set
					// here, and addOp has already made this list its parent.
					__objOp._unmarshalCommentList(__comments);
				}
				__comments = null;
			}

		}
		// remaining comments become this object's bottom comments
		__objOpList._unmarshalBottomCommentList(__comments);
		return __objOpList;
	}

	/** Validate the object. 
		@param firstError true if validate should stop on the first error. 
		@return an error list containing the first error or all errors, or null if there are none. 
	 */
	public com.borland.xml.toolkit.ErrorList validate(boolean firstError)
	{
		com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
		// At least one Op is required. size counts null slots, so a list holding only nulls passes
		// this check.
		if (_objOp.size() == 0)
		{
			errors.add(new com.borland.xml.toolkit.ElementError(this, Op.class));
			if (firstError)
				return errors;

		}
		else
		{
			java.util.Iterator it1 = _objOp.iterator();
			while (it1.hasNext())
			{
				Op obj = (Op)it1.next();
				if (obj != null)
				{
					// Each Op validates its own OpParameter children. With firstError set, the
					// first Op that reports an error ends the loop.
					errors.add(obj.validate(firstError));
					if (firstError && errors.size() > 0)
						return errors;

				}
			}
		}

		// Null, never an empty list, means the list and all its Op children are valid.
		return (errors.size() == 0 ? null : errors);
	}

	/** Return a list of elements which are underneath this object. 
		@return a List of elements which are underneath this object. 
	 */
	public java.util.List _getChildren()
	{
		java.util.List children = new java.util.ArrayList();
		if (_objOp != null && _objOp.size() > 0)
			children.add(_objOp);

		return children; 
	}

	/** Return the XML tag name which corresponds to this class. 
		@return The tag name. 
	 */
	public String get_TagName()
	{
		return OpList._tagName;
	}

} // class OpList

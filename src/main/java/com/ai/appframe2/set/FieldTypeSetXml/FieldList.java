package com.ai.appframe2.set.FieldTypeSetXml;

public class FieldList extends com.borland.xml.toolkit.XmlObject
{
	//--------------------------class constants---------------------------

	public static String _tagName = "FieldList";

	//--------------------------member variables---------------------------

	/** Collection of member Field's objects (type Field) of this
		class. 
	 */
	protected java.util.ArrayList _objField = new java.util.ArrayList();

	//--------------------------accessors/mutators---------------------------

	/** Return the array of member objects in the _objField
		collection. 
		@return Field[] array in the _objField collection. 
	 */
	public Field[] getField()
	{
		return (Field[])_objField.toArray(new Field[ 0 ] );
	}

	/** Remove all Field objects from the collection and add the contents of
		the array. 
		@param objArray Array of Field objects.
	 */
	public void setField(Field[] objArray)
	{
		if ( (objArray == null) || (objArray.length == 0))
			_objField.clear();
		else
		{
			_objField = new java.util.ArrayList(java.util.Arrays.asList(objArray));

			// init parent
			for (int i = 0; i < objArray.length; ++i)
			{
				if (objArray[i] != null)
					objArray[i]._setParent(this);

			}
		}
	}

	/** Get the Field object at the given index in the collection. 
		@param index Index of the Field object to return. 
	 */
	public Field getField(int index)
	{
		return (Field)_objField.get(index);
	}

	/** Replace the Field object at the given index in the collection. 
	 */
	public void setField(int index, Field obj)
	{
		// call remove when setting null
		if (obj == null)
			removeField(index);
		else
		{
			_objField.set(index, obj);
			obj._setParent(this);
		}
	}

	/** Return the number of Field objects in the collection. 
		@return number of objects. 
	 */
	public int getFieldCount()
	{
		return _objField.size();
	}

	/** Return true if the collection is empty. 
		@return true if the collection is empty. 
	 */
	public boolean isNoField()
	{
		return (_objField.size() == 0);
	}

	/** Return a List of Field objects contained in the collection. 
	 */
	public java.util.List getFieldList()
	{
		return java.util.Collections.unmodifiableList(_objField);
	}

	/** Add the given Field object to the collection. 
		@return the result of the add operation to the collection. 
	 */
	public boolean addField(Field obj)
	{
		if (obj == null)
			return false;

		obj._setParent(this);
		return _objField.add(obj);
	}

	/** Add all of the objects in the given collection to the collection. 
		The objects in the collection must be Field objects. 
		@param coField Collection of objects to add. 
		@return the result of the addAll operation on the collection. 
	 */
	public boolean addField(java.util.Collection coField)
	{
		if (coField == null)
			return false;

		java.util.Iterator it = coField.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj != null && obj instanceof com.borland.xml.toolkit.XmlObject)
				((com.borland.xml.toolkit.XmlObject)obj)._setParent(this);
		}

		return _objField.addAll(coField);
	}

	/** Remove the object at the given index from the collection. 
		@param index Index of object to remove. 
	 */
	public Field removeField(int index)
	{
		return (Field)_objField.remove(index);
	}

	/** Remove the object equal to the given object from the collection. 
		@return the result of the remove operation on the collection. 
	 */
	public boolean removeField(Field obj)
	{
		return _objField.remove(obj);
	}

	/** Clear the collection of all Field objects. 
	 */
	public void clearFieldList()
	{
		_objField.clear();
	}

	//--------------------------binding methods---------------------------

	/** Add contents of this object (attributes and children) to a
		com.borland.xml.toolkit Element. 
		@return The new com.borland.xml.toolkit Element. 
	 */
	public com.borland.xml.toolkit.Element marshal()
	{
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(get_TagName());
		java.util.Iterator it1 = _objField.iterator();
		while (it1.hasNext())
		{
			Field obj = (Field)it1.next();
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
	public static FieldList unmarshal(com.borland.xml.toolkit.Element elem)
	{
		if (elem == null)
			return null;

		FieldList __objFieldList = new FieldList();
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

				if (__name.equals(Field._tagName))
				{
					// unmarshal object
					Field __objField = Field.unmarshal(__e);
					__objFieldList.addField(__objField);
					__objField._unmarshalCommentList(__comments);
				}
				__comments = null;
			}

		}
		// remaining comments become this object's bottom comments
		__objFieldList._unmarshalBottomCommentList(__comments);
		return __objFieldList;
	}

	/** Validate the object. 
		@param firstError true if validate should stop on the first error. 
		@return an error list containing the first error or all errors, or null if there are none. 
	 */
	public com.borland.xml.toolkit.ErrorList validate(boolean firstError)
	{
		com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
		if (_objField.size() == 0)
		{
			errors.add(new com.borland.xml.toolkit.ElementError(this, Field.class));
			if (firstError)
				return errors;

		}
		else
		{
			java.util.Iterator it1 = _objField.iterator();
			while (it1.hasNext())
			{
				Field obj = (Field)it1.next();
				if (obj != null)
				{
					errors.add(obj.validate(firstError));
					if (firstError && errors.size() > 0)
						return errors;

				}
			}
		}

		return (errors.size() == 0 ? null : errors);
	}

	/** Return a list of elements which are underneath this object. 
		@return a List of elements which are underneath this object. 
	 */
	public java.util.List _getChildren()
	{
		java.util.List children = new java.util.ArrayList();
		if (_objField != null && _objField.size() > 0)
			children.add(_objField);

		return children; 
	}

	/** Return the XML tag name which corresponds to this class. 
		@return The tag name. 
	 */
	public String get_TagName()
	{
		return FieldList._tagName;
	}

} // class FieldList

package com.ai.appframe2.set.FieldTypeSetXml;

public class ListDataSource extends com.borland.xml.toolkit.XmlObject
{
	//--------------------------class constants---------------------------

	public static String _tagName = "ListDataSource";

	//--------------------------member variables---------------------------

	/** The attribute LSName (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute LSName =
			new com.borland.xml.toolkit.Attribute("LSName", "NMTOKEN", "REQUIRED", "");

	/** The attribute AttrName (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute AttrName =
			new com.borland.xml.toolkit.Attribute("AttrName", "NMTOKEN", "REQUIRED", "");

	/** The attribute Type (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute Type =
			new com.borland.xml.toolkit.Attribute("Type", "NMTOKEN", "REQUIRED", "");

	/** The attribute HasNull (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute HasNull =
			new com.borland.xml.toolkit.Attribute("HasNull", "NMTOKEN", "REQUIRED", "");

	/** The attribute NullID (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute NullID =
			new com.borland.xml.toolkit.Attribute("NullID", "NMTOKEN", "REQUIRED", "");

	/** The attribute IsDynamic (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute IsDynamic =
			new com.borland.xml.toolkit.Attribute("IsDynamic", "NMTOKEN", "REQUIRED", "");

	/** The attribute IsReferToDis (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute IsReferToDis =
			new com.borland.xml.toolkit.Attribute("IsReferToDis", "NMTOKEN", "REQUIRED", "");

	/** Collection of member ListParameter's objects
		(type ListParameter) of this class. 
	 */
	protected java.util.ArrayList _objListParameter = new java.util.ArrayList();

	//--------------------------accessors/mutators---------------------------

	/** Return the value of the LSName attribute. 
	 */
	public String getLSName()
	{
		return LSName.getValue();		
	}

	/** Set the LSName attribute. Same as LSName = value. 
	 @param value_ String: attribute's value.
	 */
	public void setLSName(String value_)
	{
		this.LSName.setValue(value_);
	}

	/** Return the value of the AttrName attribute. 
	 */
	public String getAttrName()
	{
		return AttrName.getValue();		
	}

	/** Set the AttrName attribute. Same as AttrName = value. 
	 @param value_ String: attribute's value.
	 */
	public void setAttrName(String value_)
	{
		this.AttrName.setValue(value_);
	}

	/** Return the value of the Type attribute. 
	 */
	public String getType()
	{
		return Type.getValue();		
	}

	/** Set the Type attribute. Same as Type = value. 
	 @param value_ String: attribute's value.
	 */
	public void setType(String value_)
	{
		this.Type.setValue(value_);
	}

	/** Return the value of the HasNull attribute. 
	 */
	public String getHasNull()
	{
		return HasNull.getValue();		
	}

	/** Set the HasNull attribute. Same as HasNull = value. 
	 @param value_ String: attribute's value.
	 */
	public void setHasNull(String value_)
	{
		this.HasNull.setValue(value_);
	}

	/** Return the value of the NullID attribute. 
	 */
	public String getNullID()
	{
		return NullID.getValue();		
	}

	/** Set the NullID attribute. Same as NullID = value. 
	 @param value_ String: attribute's value.
	 */
	public void setNullID(String value_)
	{
		this.NullID.setValue(value_);
	}

	/** Return the value of the IsDynamic attribute. 
	 */
	public String getIsDynamic()
	{
		return IsDynamic.getValue();		
	}

	/** Set the IsDynamic attribute. Same as IsDynamic = value. 
	 @param value_ String: attribute's value.
	 */
	public void setIsDynamic(String value_)
	{
		this.IsDynamic.setValue(value_);
	}

	/** Return the value of the IsReferToDis attribute. 
	 */
	public String getIsReferToDis()
	{
		return IsReferToDis.getValue();		
	}

	/** Set the IsReferToDis attribute. Same as IsReferToDis = value. 
	 @param value_ String: attribute's value.
	 */
	public void setIsReferToDis(String value_)
	{
		this.IsReferToDis.setValue(value_);
	}

	/** Return the array of member objects in the
		_objListParameter collection. 
		@return ListParameter[] array in the _objListParameter collection. 
	 */
	public ListParameter[] getListParameter()
	{
		return (ListParameter[])_objListParameter.toArray(new ListParameter[ 0 ] );
	}

	/** Remove all ListParameter objects from the collection and add the
		contents of the array. 
		@param objArray Array of ListParameter objects.
	 */
	public void setListParameter(ListParameter[] objArray)
	{
		if ( (objArray == null) || (objArray.length == 0))
			_objListParameter.clear();
		else
		{
			_objListParameter = new java.util.ArrayList(java.util.Arrays.asList(objArray));

			// init parent
			for (int i = 0; i < objArray.length; ++i)
			{
				if (objArray[i] != null)
					objArray[i]._setParent(this);

			}
		}
	}

	/** Get the ListParameter object at the given index in the collection. 
		@param index Index of the ListParameter object to return. 
	 */
	public ListParameter getListParameter(int index)
	{
		return (ListParameter)_objListParameter.get(index);
	}

	/** Replace the ListParameter object at the given index in the collection. 
	 */
	public void setListParameter(int index, ListParameter obj)
	{
		// call remove when setting null
		if (obj == null)
			removeListParameter(index);
		else
		{
			_objListParameter.set(index, obj);
			obj._setParent(this);
		}
	}

	/** Return the number of ListParameter objects in the collection. 
		@return number of objects. 
	 */
	public int getListParameterCount()
	{
		return _objListParameter.size();
	}

	/** Return true if the collection is empty. 
		@return true if the collection is empty. 
	 */
	public boolean isNoListParameter()
	{
		return (_objListParameter.size() == 0);
	}

	/** Return a List of ListParameter objects contained in the collection. 
	 */
	public java.util.List getListParameterList()
	{
		return java.util.Collections.unmodifiableList(_objListParameter);
	}

	/** Add the given ListParameter object to the collection. 
		@return the result of the add operation to the collection. 
	 */
	public boolean addListParameter(ListParameter obj)
	{
		if (obj == null)
			return false;

		obj._setParent(this);
		return _objListParameter.add(obj);
	}

	/** Add all of the objects in the given collection to the collection. 
		The objects in the collection must be ListParameter objects. 
		@param coListParameter Collection of objects to add. 
		@return the result of the addAll operation on the collection. 
	 */
	public boolean addListParameter(java.util.Collection coListParameter)
	{
		if (coListParameter == null)
			return false;

		java.util.Iterator it = coListParameter.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj != null && obj instanceof com.borland.xml.toolkit.XmlObject)
				((com.borland.xml.toolkit.XmlObject)obj)._setParent(this);
		}

		return _objListParameter.addAll(coListParameter);
	}

	/** Remove the object at the given index from the collection. 
		@param index Index of object to remove. 
	 */
	public ListParameter removeListParameter(int index)
	{
		return (ListParameter)_objListParameter.remove(index);
	}

	/** Remove the object equal to the given object from the collection. 
		@return the result of the remove operation on the collection. 
	 */
	public boolean removeListParameter(ListParameter obj)
	{
		return _objListParameter.remove(obj);
	}

	/** Clear the collection of all ListParameter objects. 
	 */
	public void clearListParameterList()
	{
		_objListParameter.clear();
	}

	//--------------------------binding methods---------------------------

	/** Add contents of this object (attributes and children) to a
		com.borland.xml.toolkit Element. 
		@return The new com.borland.xml.toolkit Element. 
	 */
	public com.borland.xml.toolkit.Element marshal()
	{
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(get_TagName());
		elem.addAttribute(LSName.marshal());
		elem.addAttribute(AttrName.marshal());
		elem.addAttribute(Type.marshal());
		elem.addAttribute(HasNull.marshal());
		elem.addAttribute(NullID.marshal());
		elem.addAttribute(IsDynamic.marshal());
		elem.addAttribute(IsReferToDis.marshal());
		java.util.Iterator it1 = _objListParameter.iterator();
		while (it1.hasNext())
		{
			ListParameter obj = (ListParameter)it1.next();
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
	public static ListDataSource unmarshal(com.borland.xml.toolkit.Element elem)
	{
		return unmarshal(elem, new ListDataSource());
	}

	/** Unmarshal attributes and children from a
		com.borland.xml.toolkit Element into the given object
		(a ListDataSource, or a ChildListDataSource). 
	 */
	protected static ListDataSource unmarshal(com.borland.xml.toolkit.Element elem, ListDataSource __objListDataSource)
	{
		if (elem == null)
			return null;

		if (__objListDataSource != null)
		{
			__objListDataSource.LSName.setValue(elem.getAttribute("LSName"));
			__objListDataSource.AttrName.setValue(elem.getAttribute("AttrName"));
			__objListDataSource.Type.setValue(elem.getAttribute("Type"));
			__objListDataSource.HasNull.setValue(elem.getAttribute("HasNull"));
			__objListDataSource.NullID.setValue(elem.getAttribute("NullID"));
			__objListDataSource.IsDynamic.setValue(elem.getAttribute("IsDynamic"));
			__objListDataSource.IsReferToDis.setValue(elem.getAttribute("IsReferToDis"));
		}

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

				if (__name.equals(ListParameter._tagName))
				{
					// unmarshal object
					ListParameter __objListParameter = ListParameter.unmarshal(__e);
					__objListDataSource.addListParameter(__objListParameter);
					__objListParameter._unmarshalCommentList(__comments);
				}
				__comments = null;
			}

		}
		// remaining comments become this object's bottom comments
		__objListDataSource._unmarshalBottomCommentList(__comments);
		return __objListDataSource;
	}

	/** Validate the object. 
		@param firstError true if validate should stop on the first error. 
		@return an error list containing the first error or all errors, or null if there are none. 
	 */
	public com.borland.xml.toolkit.ErrorList validate(boolean firstError)
	{
		com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
		java.util.Iterator it1 = _objListParameter.iterator();
		while (it1.hasNext())
		{
			ListParameter obj = (ListParameter)it1.next();
			if (obj != null)
			{
				errors.add(obj.validate(firstError));
				if (firstError && errors.size() > 0)
					return errors;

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
		if (_objListParameter != null && _objListParameter.size() > 0)
			children.add(_objListParameter);

		return children; 
	}

	/** Return the XML tag name which corresponds to this class. 
		@return The tag name. 
	 */
	public String get_TagName()
	{
		return ListDataSource._tagName;
	}

} // class ListDataSource

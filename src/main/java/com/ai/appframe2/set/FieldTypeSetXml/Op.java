package com.ai.appframe2.set.FieldTypeSetXml;

/**
 * Binds one "Op" element: eleven attributes held as Attribute objects and an ordered list of
 * OpParameter children. The list order is the order in which marshal writes the children.
 */
public class Op extends com.borland.xml.toolkit.XmlObject
{
	//--------------------------class constants---------------------------

	public static String _tagName = "Op";

	//--------------------------member variables---------------------------

	/** The attribute Type (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute Type =
			new com.borland.xml.toolkit.Attribute("Type", "NMTOKEN", "REQUIRED", "");

	/** The attribute isRowSetAction (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute isRowSetAction =
			new com.borland.xml.toolkit.Attribute("isRowSetAction", "NMTOKEN", "REQUIRED", "");

	/** The attribute Action (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute Action =
			new com.borland.xml.toolkit.Attribute("Action", "NMTOKEN", "REQUIRED", "");

	/** The attribute Name (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute Name =
			new com.borland.xml.toolkit.Attribute("Name", "NMTOKEN", "REQUIRED", "");

	/** The attribute Title (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute Title =
			new com.borland.xml.toolkit.Attribute("Title", "NMTOKEN", "REQUIRED", "");

	/** The attribute BOName (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute BOName =
			new com.borland.xml.toolkit.Attribute("BOName", "NMTOKEN", "REQUIRED", "");

	/** The attribute BOOPName (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute BOOPName =
			new com.borland.xml.toolkit.Attribute("BOOPName", "NMTOKEN", "REQUIRED", "");

	/** The attribute JumpModel (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute JumpModel =
			new com.borland.xml.toolkit.Attribute("JumpModel", "NMTOKEN", "REQUIRED", "");

	/** The attribute IsEnable (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute IsEnable =
			new com.borland.xml.toolkit.Attribute("IsEnable", "NMTOKEN", "REQUIRED", "");

	/** The attribute JumpView (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute JumpView =
			new com.borland.xml.toolkit.Attribute("JumpView", "NMTOKEN", "REQUIRED", "");

	/** The attribute EditType (expected value
		"NMTOKEN"). 
	 */
	public com.borland.xml.toolkit.Attribute EditType =
			new com.borland.xml.toolkit.Attribute("EditType", "NMTOKEN", "REQUIRED", "");

	/** Collection of member OpParameter's objects
		(type OpParameter) of this class. 
	 */
	protected java.util.ArrayList _objOpParameter = new java.util.ArrayList();

	//--------------------------accessors/mutators---------------------------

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

	/** Return the value of the isRowSetAction attribute. 
	 */
	public String getIsRowSetAction()
	{
		return isRowSetAction.getValue();		
	}

	/** Set the isRowSetAction attribute. Same as isRowSetAction = value. 
	 @param value_ String: attribute's value.
	 */
	public void setIsRowSetAction(String value_)
	{
		this.isRowSetAction.setValue(value_);
	}

	/** Return the value of the Action attribute. 
	 */
	public String getAction()
	{
		return Action.getValue();		
	}

	/** Set the Action attribute. Same as Action = value. 
	 @param value_ String: attribute's value.
	 */
	public void setAction(String value_)
	{
		this.Action.setValue(value_);
	}

	/** Return the value of the Name attribute. 
	 */
	public String getName()
	{
		return Name.getValue();		
	}

	/** Set the Name attribute. Same as Name = value. 
	 @param value_ String: attribute's value.
	 */
	public void setName(String value_)
	{
		this.Name.setValue(value_);
	}

	/** Return the value of the Title attribute. 
	 */
	public String getTitle()
	{
		return Title.getValue();		
	}

	/** Set the Title attribute. Same as Title = value. 
	 @param value_ String: attribute's value.
	 */
	public void setTitle(String value_)
	{
		this.Title.setValue(value_);
	}

	/** Return the value of the BOName attribute. 
	 */
	public String getBOName()
	{
		return BOName.getValue();		
	}

	/** Set the BOName attribute. Same as BOName = value. 
	 @param value_ String: attribute's value.
	 */
	public void setBOName(String value_)
	{
		this.BOName.setValue(value_);
	}

	/** Return the value of the BOOPName attribute. 
	 */
	public String getBOOPName()
	{
		return BOOPName.getValue();		
	}

	/** Set the BOOPName attribute. Same as BOOPName = value. 
	 @param value_ String: attribute's value.
	 */
	public void setBOOPName(String value_)
	{
		this.BOOPName.setValue(value_);
	}

	/** Return the value of the JumpModel attribute. 
	 */
	public String getJumpModel()
	{
		return JumpModel.getValue();		
	}

	/** Set the JumpModel attribute. Same as JumpModel = value. 
	 @param value_ String: attribute's value.
	 */
	public void setJumpModel(String value_)
	{
		this.JumpModel.setValue(value_);
	}

	/** Return the value of the IsEnable attribute. 
	 */
	public String getIsEnable()
	{
		return IsEnable.getValue();		
	}

	/** Set the IsEnable attribute. Same as IsEnable = value. 
	 @param value_ String: attribute's value.
	 */
	public void setIsEnable(String value_)
	{
		this.IsEnable.setValue(value_);
	}

	/** Return the value of the JumpView attribute. 
	 */
	public String getJumpView()
	{
		return JumpView.getValue();		
	}

	/** Set the JumpView attribute. Same as JumpView = value. 
	 @param value_ String: attribute's value.
	 */
	public void setJumpView(String value_)
	{
		this.JumpView.setValue(value_);
	}

	/** Return the value of the EditType attribute. 
	 */
	public String getEditType()
	{
		return EditType.getValue();		
	}

	/** Set the EditType attribute. Same as EditType = value. 
	 @param value_ String: attribute's value.
	 */
	public void setEditType(String value_)
	{
		this.EditType.setValue(value_);
	}

	/** Return the array of member objects in the
		_objOpParameter collection. 
		@return OpParameter[] array in the _objOpParameter collection. 
	 */
	public OpParameter[] getOpParameter()
	{
		// Returns a new array on each call, so changing its slots does not change this object. The
		// OpParameter elements themselves are shared, not copied.
		return (OpParameter[])_objOpParameter.toArray(new OpParameter[ 0 ] );
	}

	/** Remove all OpParameter objects from the collection and add the
		contents of the array. 
		@param objArray Array of OpParameter objects.
	 */
	public void setOpParameter(OpParameter[] objArray)
	{
		// Null or an empty array clears the current list in place. Any other array replaces the
		// list with a copy, so a view taken earlier from getOpParameterList keeps showing the old
		// list.
		if ( (objArray == null) || (objArray.length == 0))
			_objOpParameter.clear();
		else
		{
			_objOpParameter = new java.util.ArrayList(java.util.Arrays.asList(objArray));

			// init parent
			for (int i = 0; i < objArray.length; ++i)
			{
				// Null slots are copied into the list as they are. Marshal and validate skip them,
				// but getOpParameterCount still counts them.
				if (objArray[i] != null)
					objArray[i]._setParent(this);

			}
		}
	}

	/** Get the OpParameter object at the given index in the collection. 
		@param index Index of the OpParameter object to return. 
	 */
	public OpParameter getOpParameter(int index)
	{
		return (OpParameter)_objOpParameter.get(index);
	}

	/** Replace the OpParameter object at the given index in the collection. 
	 */
	public void setOpParameter(int index, OpParameter obj)
	{
		// call remove when setting null
		if (obj == null)
			removeOpParameter(index);
		else
		{
			// Index must satisfy 0 <= index < count, or ArrayList throws
			// IndexOutOfBoundsException. This only replaces and never appends. Setting null
			// instead removes the entry, so later entries shift down by one.
			_objOpParameter.set(index, obj);
			obj._setParent(this);
		}
	}

	/** Return the number of OpParameter objects in the collection. 
		@return number of objects. 
	 */
	public int getOpParameterCount()
	{
		return _objOpParameter.size();
	}

	/** Return true if the collection is empty. 
		@return true if the collection is empty. 
	 */
	public boolean isNoOpParameter()
	{
		return (_objOpParameter.size() == 0);
	}

	/** Return a List of OpParameter objects contained in the collection. 
	 */
	public java.util.List getOpParameterList()
	{
		// This is a read-only view, not a copy. It reflects later add, remove and clear calls
		// until setOpParameter(OpParameter[]) replaces the backing list.
		return java.util.Collections.unmodifiableList(_objOpParameter);
	}

	/** Add the given OpParameter object to the collection. 
		@return the result of the add operation to the collection. 
	 */
	public boolean addOpParameter(OpParameter obj)
	{
		// Returning false for null means this path never stores a null entry.
		if (obj == null)
			return false;

		obj._setParent(this);
		return _objOpParameter.add(obj);
	}

	/** Add all of the objects in the given collection to the collection. 
		The objects in the collection must be OpParameter objects. 
		@param coOpParameter Collection of objects to add. 
		@return the result of the addAll operation on the collection. 
	 */
	public boolean addOpParameter(java.util.Collection coOpParameter)
	{
		if (coOpParameter == null)
			return false;

		java.util.Iterator it = coOpParameter.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			// Only XmlObject entries get this object as parent, but addAll below stores every
			// entry, nulls included. Entries that are not OpParameter make getOpParameter and
			// marshal throw ClassCastException.
			if (obj != null && obj instanceof com.borland.xml.toolkit.XmlObject)
				((com.borland.xml.toolkit.XmlObject)obj)._setParent(this);
		}

		// An empty collection returns false, the same result as null.
		return _objOpParameter.addAll(coOpParameter);
	}

	/** Remove the object at the given index from the collection. 
		@param index Index of object to remove. 
	 */
	public OpParameter removeOpParameter(int index)
	{
		return (OpParameter)_objOpParameter.remove(index);
	}

	/** Remove the object equal to the given object from the collection. 
		@return the result of the remove operation on the collection. 
	 */
	public boolean removeOpParameter(OpParameter obj)
	{
		// Removes only the first entry equal to obj, and returns false when there is none.
		return _objOpParameter.remove(obj);
	}

	/** Clear the collection of all OpParameter objects. 
	 */
	public void clearOpParameterList()
	{
		_objOpParameter.clear();
	}

	//--------------------------binding methods---------------------------

	/** Add contents of this object (attributes and children) to a
		com.borland.xml.toolkit Element. 
		@return The new com.borland.xml.toolkit Element. 
	 */
	public com.borland.xml.toolkit.Element marshal()
	{
		com.borland.xml.toolkit.Element elem = new com.borland.xml.toolkit.Element(get_TagName());
		// Attributes are written in this fixed order. Each non-null child follows, preceded by its
		// own comments, and this object's bottom comments come last. This is the layout unmarshal
		// reads back.
		elem.addAttribute(Type.marshal());
		elem.addAttribute(isRowSetAction.marshal());
		elem.addAttribute(Action.marshal());
		elem.addAttribute(Name.marshal());
		elem.addAttribute(Title.marshal());
		elem.addAttribute(BOName.marshal());
		elem.addAttribute(BOOPName.marshal());
		elem.addAttribute(JumpModel.marshal());
		elem.addAttribute(IsEnable.marshal());
		elem.addAttribute(JumpView.marshal());
		elem.addAttribute(EditType.marshal());
		java.util.Iterator it1 = _objOpParameter.iterator();
		while (it1.hasNext())
		{
			OpParameter obj = (OpParameter)it1.next();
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
	public static Op unmarshal(com.borland.xml.toolkit.Element elem)
	{
		if (elem == null)
			return null;

		Op __objOp = new Op();
		if (__objOp != null)
		{
			// Each attribute is read by name and stored as given. The REQUIRED flag is not checked
			// here or in validate.
			__objOp.Type.setValue(elem.getAttribute("Type"));
			__objOp.isRowSetAction.setValue(elem.getAttribute("isRowSetAction"));
			__objOp.Action.setValue(elem.getAttribute("Action"));
			__objOp.Name.setValue(elem.getAttribute("Name"));
			__objOp.Title.setValue(elem.getAttribute("Title"));
			__objOp.BOName.setValue(elem.getAttribute("BOName"));
			__objOp.BOOPName.setValue(elem.getAttribute("BOOPName"));
			__objOp.JumpModel.setValue(elem.getAttribute("JumpModel"));
			__objOp.IsEnable.setValue(elem.getAttribute("IsEnable"));
			__objOp.JumpView.setValue(elem.getAttribute("JumpView"));
			__objOp.EditType.setValue(elem.getAttribute("EditType"));
		}

		// populate each element type by object's tag name
		java.util.ArrayList __comments = null;
		java.util.Iterator it = elem.getChildObjects().iterator();
		while (it.hasNext())
		{
			Object __obj = it.next();
			// Child objects that are neither comments nor elements are ignored. They leave any
			// pending comments attached to the next element.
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

				// Only OpParameter children are kept. Any other element is dropped along with the
				// comments gathered before it, because __comments is reset below in either case.
				if (__name.equals(OpParameter._tagName))
				{
					// unmarshal object
					OpParameter __objOpParameter = OpParameter.unmarshal(__e);
					// addOpParameter makes this Op the parent of the new child.
					__objOp.addOpParameter(__objOpParameter);
					__objOpParameter._unmarshalCommentList(__comments);
				}
				__comments = null;
			}

		}
		// remaining comments become this object's bottom comments
		__objOp._unmarshalBottomCommentList(__comments);
		return __objOp;
	}

	/** Validate the object. 
		@param firstError true if validate should stop on the first error. 
		@return an error list containing the first error or all errors, or null if there are none. 
	 */
	public com.borland.xml.toolkit.ErrorList validate(boolean firstError)
	{
		com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
		java.util.Iterator it1 = _objOpParameter.iterator();
		while (it1.hasNext())
		{
			OpParameter obj = (OpParameter)it1.next();
			if (obj != null)
			{
				errors.add(obj.validate(firstError));
				// With firstError set, the loop stops at the first child that adds an error.
				// Otherwise every child is checked.
				if (firstError && errors.size() > 0)
					return errors;

			}
		}

		// Returns null, never an empty list, when nothing failed. An Op with no OpParameter
		// children is valid.
		return (errors.size() == 0 ? null : errors);
	}

	/** Return a list of elements which are underneath this object. 
		@return a List of elements which are underneath this object. 
	 */
	public java.util.List _getChildren()
	{
		java.util.List children = new java.util.ArrayList();
		// The child list is added as a single entry, not element by element. With no children the
		// result is empty.
		if (_objOpParameter != null && _objOpParameter.size() > 0)
			children.add(_objOpParameter);

		return children; 
	}

	/** Return the XML tag name which corresponds to this class. 
		@return The tag name. 
	 */
	public String get_TagName()
	{
		// _tagName is a non-final static field, so assigning it changes both the tag marshal
		// writes and the name OpList.unmarshal matches.
		return Op._tagName;
	}

} // class Op

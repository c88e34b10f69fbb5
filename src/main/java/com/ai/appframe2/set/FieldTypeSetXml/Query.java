package com.ai.appframe2.set.FieldTypeSetXml;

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

/**
 * Element with required Name and Type attributes and an ordered list of QryField children;
 * validation requires at least one child.
 */
public class Query extends XmlObject
{

	public static String _tagName = "Query";
	
	// attributes
	public Attribute Name = new Attribute("Name","CDATA","REQUIRED","");
	public Attribute Type = new Attribute("Type","CDATA","REQUIRED","");
	
	// child objects
	protected ArrayList _objQryField = new ArrayList();
	

	/** Default constructor. */
	public Query() { }
	
	/** Returns the required Name attribute. */
	public String getName() {
		return Name.getValue();
	}
	
	/** Sets the required Name attribute. */
	public void setName(String value_) {
		Name.setValue( value_ );
	}
	
	/** Returns the required Type attribute. */
	public String getType() {
		return Type.getValue();
	}
	
	/** Sets the required Type attribute. */
	public void setType(String value_) {
		Type.setValue( value_ );
	}
	
	/** Returns an array containing all of the QryField elements. */
	public QryField[] getQryField() {
		// Each call returns a new array, but its entries are the same QryField objects as in the
		// list.
		return (QryField[]) _objQryField.toArray( new QryField[0] );
	}
	
	/** Sets the QryField elements. */
	public void setQryField( QryField[] objArray ) {
		if ( objArray == null || objArray.length == 0 )
			_objQryField.clear();
		else {
			// The list is replaced by a copy, so later changes to objArray do not reach it, and
			// views from getQryFieldList keep showing the old list. Null entries are kept but get
			// no parent; marshal and validate skip them.
			_objQryField = new ArrayList( Arrays.asList( objArray ) );
			for ( int i=0; i<objArray.length; i++ )
				if ( objArray[i] != null )
					objArray[i]._setParent( this );
		}
	}
	
	/** Returns the QryField element at the given index. */
	public QryField getQryField( int index ) {
		return (QryField) _objQryField.get( index );
	}
	
	/** Sets the QryField element at the given index. */
	public void setQryField( int index, QryField obj ) {
		// Null means removal, so the list shrinks and later indexes shift down by one.
		if ( obj == null )
			removeQryField( index );
		else {
			// The index must be in 0..size-1, or ArrayList throws IndexOutOfBoundsException.
			_objQryField.set( index, obj );
			obj._setParent( this );
		}
	}
	
	/** Returns the number of QryField elements. */
	public int getQryFieldCount() {
		return _objQryField.size();
	}
	
	/** Returns true if there are no QryField elements. */
	public boolean isNoQryField() {
		return _objQryField.size() == 0;
	}
	
	/** Returns an unmodifiable list of QryField elements. */
	public List getQryFieldList() {
		// Read-only view backed by the live list; it follows later adds until setQryField replaces
		// the list.
		return Collections.unmodifiableList( _objQryField );
	}
	
	/** Adds a QryField element. */
	public boolean addQryField( QryField obj ) {
		// A null child is never added, and false is returned instead.
		if ( obj == null )
			return false;
		obj._setParent( this );
		return _objQryField.add( obj );
	}
	
	/** Adds QryField elements. */
	public boolean addQryField( Collection coQryField ) {
		if ( coQryField == null )
			return false;
		for ( Iterator it = coQryField.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			// Only XmlObject entries get this object as parent, but addAll still adds every entry,
			// nulls included, and returns false for an empty collection.
			if ( obj != null && obj instanceof XmlObject )
				((XmlObject)obj)._setParent( this );
		}
		return _objQryField.addAll( coQryField );
	}
	
	/** Removes the QryField element at the given index. */
	public QryField removeQryField( int index ) {
		return (QryField) _objQryField.remove( index );
	}
	
	/** Removes the given QryField element. */
	public boolean removeQryField( QryField obj ) {
		// Removes only the first entry equal to obj.
		return _objQryField.remove( obj );
	}
	
	/** Removes all of the QryField element. */
	public void clearQryFieldList() {
		_objQryField.clear();
	}
	
	
	/** Returns an XML element for this object. */
	public Element marshal() {
		// Each child's own comments are written just before it, and this object's bottom comments
		// after the last child.
		Element elem = new Element( get_TagName() );
		elem.addAttribute(Name.marshal());
		elem.addAttribute(Type.marshal());
		for ( Iterator it1=_objQryField.iterator(); it1.hasNext(); ) {
			QryField obj = (QryField) it1.next();
			if ( obj != null ) {
				elem.addComment( obj._marshalCommentList() );
				elem.addContent(obj.marshal());
			}
		}
		elem.addComment( _marshalBottomCommentList() );
		return elem;
	}
	
	
	/** Returns an object if successful, else null. */
	public static Query unmarshal(Element elem) {
		if ( elem == null )
			return null;
		Query __objQuery = new Query();
		if ( __objQuery != null ) {
			__objQuery.Name.setValue( elem.getAttribute("Name") );
			__objQuery.Type.setValue( elem.getAttribute("Type") );
		}
		ArrayList __comments = null;
		Object __obj;
		Element __e;
		String __name;
		QryField __objQryField;
		// Comments seen before an element go to the next QryField. They are dropped if that
		// element has another tag. Comments after the last element become bottom comments.
		// Example: <!--a--><QryField/><!--b--> gives "a" to the field and "b" to the bottom.
		for ( Iterator it=elem.getChildObjects().iterator(); it.hasNext(); ) {
			__obj = it.next();
			if ( __obj instanceof Comment ) {
				if ( __comments == null )
					__comments = new ArrayList(2);
				__comments.add( __obj );
			}
			else if ( __obj instanceof Element ) {
				__e = (Element) __obj;
				__name = __e.getName();
				if ( __name.equals(QryField._tagName) ) {
					__objQryField = QryField.unmarshal(__e);
					__objQuery.addQryField( __objQryField );
					__objQryField._unmarshalCommentList( __comments );
				}
				__comments = null;
			}
		}
		__objQuery._unmarshalBottomCommentList( __comments );
		return __objQuery;
	}
	
	
	/** Validates element against schema definition. */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		// An empty child list is itself an error naming QryField.
		if ( _objQryField.size() == 0 ) {
			errors.add( new ElementError(this,QryField.class) );
			if (firstError)
				return errors;
		}
		else {
			for ( Iterator it1=_objQryField.iterator(); it1.hasNext(); ) {
				QryField	obj = (QryField) it1.next();
				if (obj != null) {
					errors.add( obj.validate(firstError) );
					// With firstError set, the scan stops at the first child whose errors made the
					// list non-empty.
					if ( firstError && errors.size()>0 )
						return errors;
				}
			}
		}
		return errors.size()==0 ? null : errors;
	}
	
	/** Returns a list holding the child element list, if it is not empty. */
	public List _getChildren() {
		// The single entry is the child list itself, not its elements; with no children the
		// returned list is empty.
		List children = new ArrayList();
		if ( _objQryField != null && _objQryField.size()>0 )
			children.add( _objQryField );
		return children;
	}
	
	/** Returns the tag name for this object. */
	public String get_TagName() {
		return _tagName;
	}

}

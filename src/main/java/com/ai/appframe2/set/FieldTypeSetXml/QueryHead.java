package com.ai.appframe2.set.FieldTypeSetXml;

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
 * Element with no attributes holding an ordered list of Query children; validation requires at
 * least one.
 */
public class QueryHead extends XmlObject
{

	public static String _tagName = "QueryHead";
	
	// child objects
	protected ArrayList _objQuery = new ArrayList();
	

	/** Default constructor. */
	public QueryHead() { }
	
	/** Returns an array containing all of the Query elements. */
	public Query[] getQuery() {
		return (Query[]) _objQuery.toArray( new Query[0] );
	}
	
	/** Sets the Query elements. */
	public void setQuery( Query[] objArray ) {
		if ( objArray == null || objArray.length == 0 )
			_objQuery.clear();
		else {
			// The list is replaced by a copy, so earlier getQueryList views keep the old list.
			// Null entries stay but get no parent and are skipped by marshal and validate.
			_objQuery = new ArrayList( Arrays.asList( objArray ) );
			for ( int i=0; i<objArray.length; i++ )
				if ( objArray[i] != null )
					objArray[i]._setParent( this );
		}
	}
	
	/** Returns the Query element at the given index. */
	public Query getQuery( int index ) {
		return (Query) _objQuery.get( index );
	}
	
	/** Sets the Query element at the given index. */
	public void setQuery( int index, Query obj ) {
		// Null removes the entry, shifting later indexes down by one; otherwise the index must be
		// in 0..size-1.
		if ( obj == null )
			removeQuery( index );
		else {
			_objQuery.set( index, obj );
			obj._setParent( this );
		}
	}
	
	/** Returns the number of Query elements. */
	public int getQueryCount() {
		return _objQuery.size();
	}
	
	/** Returns true if there are no Query elements. */
	public boolean isNoQuery() {
		return _objQuery.size() == 0;
	}
	
	/** Returns an unmodifiable list of Query elements. */
	public List getQueryList() {
		// Read-only view backed by the live list until setQuery replaces it.
		return Collections.unmodifiableList( _objQuery );
	}
	
	/** Adds a Query element. */
	public boolean addQuery( Query obj ) {
		if ( obj == null )
			return false;
		obj._setParent( this );
		return _objQuery.add( obj );
	}
	
	/** Adds Query elements. */
	public boolean addQuery( Collection coQuery ) {
		if ( coQuery == null )
			return false;
		for ( Iterator it = coQuery.iterator(); it.hasNext(); ) {
			Object obj = it.next();
			// Every entry, nulls included, is added; only XmlObject entries get this object as
			// parent.
			if ( obj != null && obj instanceof XmlObject )
				((XmlObject)obj)._setParent( this );
		}
		return _objQuery.addAll( coQuery );
	}
	
	/** Removes the Query element at the given index. */
	public Query removeQuery( int index ) {
		return (Query) _objQuery.remove( index );
	}
	
	/** Removes the given Query element. */
	public boolean removeQuery( Query obj ) {
		return _objQuery.remove( obj );
	}
	
	/** Removes all of the Query element. */
	public void clearQueryList() {
		_objQuery.clear();
	}
	
	
	/** Returns an XML element for this object. */
	public Element marshal() {
		// Each Query's comments precede it, and bottom comments follow the last Query.
		Element elem = new Element( get_TagName() );
		for ( Iterator it1=_objQuery.iterator(); it1.hasNext(); ) {
			Query obj = (Query) it1.next();
			if ( obj != null ) {
				elem.addComment( obj._marshalCommentList() );
				elem.addContent(obj.marshal());
			}
		}
		elem.addComment( _marshalBottomCommentList() );
		return elem;
	}
	
	
	/** Returns an object if successful, else null. */
	public static QueryHead unmarshal(Element elem) {
		if ( elem == null )
			return null;
		QueryHead __objQueryHead = new QueryHead();
		ArrayList __comments = null;
		Object __obj;
		Element __e;
		String __name;
		Query __objQuery;
		// Comments attach to the next Query element and are dropped at an element with any other
		// tag; trailing comments become this object's bottom comments.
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
				if ( __name.equals(Query._tagName) ) {
					__objQuery = Query.unmarshal(__e);
					__objQueryHead.addQuery( __objQuery );
					__objQuery._unmarshalCommentList( __comments );
				}
				__comments = null;
			}
		}
		__objQueryHead._unmarshalBottomCommentList( __comments );
		return __objQueryHead;
	}
	
	
	/** Validates element against schema definition. */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		// At least one Query is required; an empty list yields an error naming Query.
		if ( _objQuery.size() == 0 ) {
			errors.add( new ElementError(this,Query.class) );
			if (firstError)
				return errors;
		}
		else {
			for ( Iterator it1=_objQuery.iterator(); it1.hasNext(); ) {
				Query	obj = (Query) it1.next();
				if (obj != null) {
					errors.add( obj.validate(firstError) );
					// With firstError set, the scan returns as soon as any child has added errors.
					if ( firstError && errors.size()>0 )
						return errors;
				}
			}
		}
		return errors.size()==0 ? null : errors;
	}
	
	/** Returns a list holding the child element list, if it is not empty. */
	public List _getChildren() {
		List children = new ArrayList();
		// The single entry is the whole Query list; with no children the returned list is empty.
		if ( _objQuery != null && _objQuery.size()>0 )
			children.add( _objQuery );
		return children;
	}
	
	/** Returns the tag name for this object. */
	public String get_TagName() {
		return _tagName;
	}

}

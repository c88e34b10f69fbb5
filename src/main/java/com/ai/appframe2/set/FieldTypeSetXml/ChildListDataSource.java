package com.ai.appframe2.set.FieldTypeSetXml;

/**
 * The ChildListDataSource element of a field: the list data source of its child field, with the attributes and
 * children of a ListDataSource under its own tag name.
 */
public class ChildListDataSource extends ListDataSource
{
	//--------------------------class constants---------------------------

	public static String _tagName = "ChildListDataSource";

	/** Unmarshal attributes and children from a
		com.borland.xml.toolkit Element into a 
		new object instance of the class. 
		@param elem The Element containing the XML. 
		@return The new object instance containing the data values 
		from the com.borland.xml.toolkit element. 
	 */
	public static ChildListDataSource unmarshal(com.borland.xml.toolkit.Element elem)
	{
		return (ChildListDataSource) unmarshal(elem, new ChildListDataSource());
	}

	/** Return the XML tag name which corresponds to this class. 
		@return The tag name. 
	 */
	public String get_TagName()
	{
		return ChildListDataSource._tagName;
	}

} // class ChildListDataSource

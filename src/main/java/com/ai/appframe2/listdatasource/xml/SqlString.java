/*
 * Maps a SqlString XML element holding only text to and from this object, named by the shared
 * static tag name.
 */
package com.ai.appframe2.listdatasource.xml;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class SqlString extends TextElement {
    public static String _tagName = "SqlString";
    public SqlString()
    {
    }

    public SqlString(String text)
    {
        super(text); 
    }

    public static SqlString unmarshal(Element elem)
    {
        // Fills a new instance from elem through the base unmarshal and passes a null result
        // through.
        SqlString __objSqlString = (SqlString) TextElement.unmarshal( elem, new SqlString() );
        if (__objSqlString == null) return null;
        return __objSqlString;
    }

    public String get_TagName()
    {
        return _tagName;
    }
}

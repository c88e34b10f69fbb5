/*
 * Stand-in for com.borland.xml.toolkit.DOMAdapterNotFoundException of the Borland XML data-binding toolkit
 * (not served by any registry): the named DOM parser factory could not be loaded.
 */
package com.borland.xml.toolkit;

public class DOMAdapterNotFoundException extends Exception
{
    public DOMAdapterNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

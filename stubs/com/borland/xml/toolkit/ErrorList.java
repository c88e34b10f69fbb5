/*
 * Stand-in for com.borland.xml.toolkit.ErrorList of the Borland XML data-binding toolkit (not served by any
 * registry): the errors collected by the generated validate methods.
 */
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.List;

public class ErrorList
{
    private List errors = new ArrayList();

    public ErrorList()
    {
    }

    /**
     * Merges the errors of a child; null (a valid child) adds nothing.
     */
    public void add(ErrorList list)
    {
        if (list != null)
        {
            errors.addAll(list.errors);
        }
    }

    public void add(ElementError error)
    {
        errors.add(error);
    }

    public int size()
    {
        return errors.size();
    }

    public String toString()
    {
        return errors.toString();
    }
}

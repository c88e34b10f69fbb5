package com.ai.appframe2.web.tag;

/**
 * Creates a new FieldItemImpl on each call and returns it through its interface.
 */
public class FieldItemFactory
{
    public static FieldItemInterface getNewInstance()
    {
        FieldItemImpl fieldItem = new FieldItemImpl();
        return fieldItem;
    }
}

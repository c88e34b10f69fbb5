package com.ai.appframe2.web.tag;

/**
 * Adds layout settings to a form field: a column span, a title position of LEFT or RIGHT as the
 * two constants give, and a total flag.
 */
public interface FieldItemInterface extends DBFormFieldInterface
{
    public static final String TITLE_POSTION_LEFT = "LEFT";
    public static final String TITLE_POSITION_RIGHT = "RIGHT";

    public abstract boolean isTotal();

    public abstract int getColSpan();

    public abstract String getTitlePosition();

    public abstract void setColSpan(int i);

    public abstract void setTitlePosition(String s);

    public abstract void setTotal(boolean flag);
}

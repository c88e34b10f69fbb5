package com.ai.appframe2.web.tag;

/**
 * Extends DBFormField with a column span, a title position and a total flag. The instance
 * initializer sets the defaults: LEFT, span 1 and no total. setTitlePosition stores RIGHT for any
 * letter case of "right" and LEFT for every other value, null included.
 */
public class FieldItemImpl extends DBFormField implements FieldItemInterface
{
    public FieldItemImpl()
    {
    }

    public void setColSpan(int colSpan)
    {
        m_colSpan = colSpan;
    }

    public void setTitlePosition(String titlePosition)
    {
        if(TITLE_POSITION_RIGHT.equalsIgnoreCase(titlePosition))
            m_titlePostion = TITLE_POSITION_RIGHT;
        else
            m_titlePostion = TITLE_POSTION_LEFT;
    }

    public void setTotal(boolean Total)
    {
        m_isTotle = Total;
    }

    public int getColSpan()
    {
        return m_colSpan;
    }

    public String getTitlePosition()
    {
        return m_titlePostion;
    }

    public boolean isTotal()
    {
        return m_isTotle;
    }

    private String m_titlePostion;
    private int m_colSpan;
    private boolean m_isTotle;
    {
        m_titlePostion = "LEFT";
        m_colSpan = 1;
        m_isTotle = false;
    }
}

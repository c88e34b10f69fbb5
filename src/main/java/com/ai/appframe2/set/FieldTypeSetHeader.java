/*
 * Keeps the list data sources used on one page and gives each distinct source a selection name
 * that is unique ignoring case. add builds a base name from the last dot-separated part of the
 * source name. It reuses an existing entry whose source and parameters match, and otherwise adds a
 * numbered suffix until the name is free. Entries stay in the order they were added, and both
 * toString methods render them through ListDataSourceField.toString.
 */
package com.ai.appframe2.set;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 用于维护页面上的列表数据源SelName的唯一性
 */
public class FieldTypeSetHeader
{
    /**
     * Holds ListDataSourceField entries; each carries the selection name that add assigned to it.
     */
    private ArrayList listDataSource = new ArrayList();

    public FieldTypeSetHeader()
    {
    }

    /*
     *  判断两个列表项的参数是否完全相同
     */
    private boolean equalPara(ListDataSourceField f1, ListDataSourceField f2)
    {
        // Returns false as soon as the two sources differ in being null, in their names ignoring
        // case, or in their dynamic flags.
        if ( f1.getLsSource() == null && f2.getLsSource() != null )
            return false;
        if ( f1.getLsSource() != null && f2.getLsSource() == null )
            return false;
        if ( !f1.getLsSource().getName().equalsIgnoreCase(f2.getLsSource().getName()) )
            return false;
        if ( f1.getLsSource().getIsDynamic() != f2.getLsSource().getIsDynamic() )
            return false;
        boolean rflag = true;
        // Parameters are compared position by position on name, type and value ignoring case, so
        // the same parameters in another order count as different.
        if ( f1.getLsSource().getParaCount() != f2.getLsSource().getParaCount() )
            rflag = false;
        else
            for ( int i = 0; i < f1.getLsSource().getParaCount(); i++ )
                if ( !f1.getLsSource().getParaName(i).equalsIgnoreCase(f2.getLsSource().getParaName(i)) || !f1.getLsSource().getParaType(i).equalsIgnoreCase(f2.getLsSource().getParaType(i)) || !f1.getLsSource().getParaValue(i).equalsIgnoreCase(f2.getLsSource().getParaValue(i)) )
                    rflag = false;
        return rflag;
    }

    public String add(ListDataSourceDB aLsSource, String filedName, HashMap list)
    {
        if ( aLsSource == null )
            return "";
        String sSelect = aLsSource.getName();
        // Keeps only the text after the last dot, e.g. "sys.Dept" gives "Dept"; a name without a
        // dot is kept whole because lastIndexOf returns -1.
        sSelect = sSelect.substring(sSelect.lastIndexOf(".") + 1, sSelect.length());
        ListDataSourceField lf = new ListDataSourceField(aLsSource);
        int iInden = 1;
        String oriName = sSelect;
        boolean addFlag = true;
        // While an entry holds the current name, a matching source is reused and the search stops;
        // otherwise the name becomes the base plus a counter, e.g. "Dept" taken by a different
        // source yields "Dept_1", then "Dept_2".
        loop: for ( int i = 0; i < listDataSource.size(); i++ )
            while ( ((ListDataSourceField)listDataSource.get(i)).getSelName().equalsIgnoreCase(sSelect) )
                if ( equalPara(lf, (ListDataSourceField)listDataSource.get(i)) )
                {
                    lf = (ListDataSourceField)listDataSource.get(i);
                    addFlag = false;
                    break loop;
                }
                else
                    sSelect = oriName + "_" + iInden++;

        if ( addFlag )
        {
            lf.setSelName(sSelect);
            listDataSource.add(lf);
        }
        // The map receives the new or reused field under the given field name, so several page
        // fields can share one entry.
        if ( list != null )
            list.put(filedName, lf);
        return sSelect;
    }

    /**
     * Drops entries whose selection name equals aSelect ignoring case; the result is true whether
     * or not anything was found.
     */
    public boolean remove(String aSelect)
    {
        for ( int i = 0; i < listDataSource.size(); i++ )
            if ( ((ListDataSourceField)listDataSource.get(i)).getSelName().equalsIgnoreCase(aSelect) )
                listDataSource.remove(i);
        return true;
    }

    /**
     * Renders the last entry whose name matches ignoring case, or returns an empty string when
     * none matches.
     */
    public String toString(String aSelect)
    {
        String sRe = "";
        for ( int i = 0; i < listDataSource.size(); i++ )
            if ( ((ListDataSourceField)listDataSource.get(i)).getSelName().equalsIgnoreCase(aSelect) )
                sRe = ((ListDataSourceField)listDataSource.get(i)).toString();
        return sRe;
    }

    /**
     * Concatenates each entry's rendering in the order the entries were added.
     */
    public String toString()
    {
        String sRe = "";
        for ( int i = 0; i < listDataSource.size(); i++ )
            sRe += listDataSource.get(i).toString();
        return sRe;
    }

    public static void main(String[] args)
    {
        FieldTypeSetHeader f = new FieldTypeSetHeader();
    }
}

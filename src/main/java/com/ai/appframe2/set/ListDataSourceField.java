/*
 * Pairs a ListDataSourceDB with the selection name used on the page and renders it through the
 * list-source factory from SessionManager. toString takes one of two paths. Dynamic sources pass
 * their parameters as ListSourcePara values to getDynamicOutput. Static sources resolve a data
 * object from a name-to-value map, cache it in m_object and render it with getStaticOutputByObj.
 * In both paths, parameters of type "Gobal" are first evaluated with Operation.
 */
package com.ai.appframe2.set;

import com.ai.appframe2.common.ListDataSourceInterface;
import com.ai.appframe2.common.ListSourcePara;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.express.Operation;
import com.ai.appframe2.listdatasource.CashedObject;
import com.ai.appframe2.listdatasource.CashedObjectFactory;

import java.util.HashMap;

public class ListDataSourceField
{
  /**
   * 当前字段的显示名
   */
  private String selectName;

  /**
   * 当前的ListDataSource
   */
  private ListDataSourceDB lsSource;
  
  /**
   * 缓存的静态数据源对象
   */
  public CashedObject m_object;

  /**
   * The selection name starts as the full source name, or as empty for a null source, until
   * FieldTypeSetHeader.add sets the shortened unique name.
   */
  public ListDataSourceField(ListDataSourceDB alsSource)
  {
    lsSource = alsSource;
    selectName = alsSource == null ? "" : alsSource.getName();
  }

  public String getSelName()
  {
    return selectName;
  }

  public ListDataSourceDB getLsSource()
  {
    return lsSource;
  }

  public void setSelName(String aName)
  {
    selectName = aName;
  }

  public String toString()
  {
    StringBuilder sRe = new StringBuilder();
    ListSourcePara[] paraLists = new ListSourcePara[0];
    if ( lsSource.getIsDynamic() )
    {
      if ( lsSource.getParaCount() > 0 )
      {
        paraLists = new ListSourcePara[lsSource.getParaCount()];
        for ( int i = 0; i < lsSource.getParaCount(); i++ )
        {
          String tmpStr = lsSource.getParaValue(i);
          String tmpType = lsSource.getParaType(i);
          // A "Gobal" value is treated as an expression: its evaluated result is passed on with
          // type "Const", and a failed evaluation is rethrown as RuntimeException instead of being
          // caught by the handler below.
          if(tmpType.equalsIgnoreCase("Gobal"))
          {
            tmpType = "Const";
            try{
              tmpStr = new Operation().execute(tmpStr).toString();
            }
            catch (Exception ex){
              throw new RuntimeException(ex);
            }
          }
          paraLists[i] = new ListSourcePara(lsSource.getParaName(i), tmpType, tmpStr);
        }

      }
      // Without a null option the shorter overload is used; otherwise the null flag "Y" and the
      // source's null id are passed as well.
      try
      {
        if (!lsSource.hasNull()) {
          sRe.append(SessionManager.getListSrcFactory().getDynamicOutput(lsSource.getName(), getSelName(), "", paraLists)) ;
        } else {
          sRe.append(SessionManager.getListSrcFactory().getDynamicOutput(lsSource.getName(), (lsSource.hasNull() ? "Y" : "N"), lsSource.getNullID(), getSelName(), "", paraLists));
        }
      }
      catch (Exception e)
      {
          // A factory failure is printed and swallowed, so the method then returns whatever was
          // appended, normally an empty string.
          System.out.println("DBListBox--"+lsSource.getName()+"---Error. Message:1.Maybe not find ds,please check the set;2.check if the ds is correct.");
	      e.printStackTrace() ;
      }
    }
    else
    {
      // Static sources get their parameters as a name-to-value map, where a repeated name keeps
      // the last value; "Gobal" values are evaluated as in the dynamic branch, but no type is
      // passed.
      java.util.HashMap paralist = new java.util.HashMap();
      for ( int i = 0; i < lsSource.getParaCount(); i++ )
      {
        String tmpStr = lsSource.getParaValue(i);
        if(lsSource.getParaType(i).equalsIgnoreCase("Gobal"))
        {
          try{
            tmpStr = new Operation().execute(tmpStr).toString();
          }
          catch (Exception ex){
            throw new RuntimeException(ex);
          }
        }
        paralist.put(lsSource.getParaName(i), tmpStr);
      }
      try
      {
        ListDataSourceInterface list = SessionManager.getListSrcFactory().getListDataSource(
            lsSource.getName());
        Object obj = SessionManager.getListSrcFactory().getDataSourceObject(lsSource.getName(), paralist);
        String textattr = "";
        // The text attribute is the first one the list source declares, or empty when it declares
        // none, and it is handed to CashedObjectFactory together with the value attribute.
        if (list.getTextAttrLength() > 0)
          textattr = list.getTextAttr(0);
        // m_object is replaced on every static rendering; dynamic rendering leaves it untouched.
        m_object = CashedObjectFactory.getInstance(obj, list.getValueAttr(), textattr);
        if ( !lsSource.hasNull() )
        {
            sRe.append( SessionManager.getListSrcFactory().getStaticOutputByObj(
            lsSource.getName(), getSelName(), "", obj, false, "",""));
        }
        else
        {
            // A null id that reads as null is passed on as an empty string.
            String strNullID = "";
            if (lsSource.getNullID() != null) {
                strNullID = lsSource.getNullID();
            }
            sRe.append(SessionManager.getListSrcFactory().getStaticOutputByObj(lsSource.getName(), getSelName(), "", obj, true, strNullID, ""));
        }
      }
      catch (Exception e)
      {
          System.out.println("DBListBox--"+lsSource.getName()+"---Error. Message:1.Maybe not find ds,please check the set;2.check if the ds is correct.");
	      e.printStackTrace() ;
      }
    }
    return sRe.toString();
  }
}

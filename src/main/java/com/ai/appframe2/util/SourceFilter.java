/*
 * Accepts directories and files whose text after the last dot matches the configured extension,
 * ignoring case, and a null extension accepts everything.
 */
package com.ai.appframe2.util;

import java.io.File;
import java.io.FileFilter;


public class SourceFilter implements FileFilter {

  private String m_SourceExten = null;

  public SourceFilter() {
  }

  public SourceFilter(String aExten)
  {
    m_SourceExten = aExten;
  }

  public String getSourceExten()
  {
    return m_SourceExten;
  }

  public void setSourceExten(String aExten)
  {
    m_SourceExten = aExten;
  }

  public boolean accept(File aFile)
  {
    if(m_SourceExten == null)return true;
    // For example, with extension "bo", "Order.BO" passes, while "Order" is rejected because it
    // has no dot, and "Order.xml" fails the comparison.
    if(aFile == null || (!aFile.isDirectory() && aFile.getName().lastIndexOf(".") == -1))
      return false;
    if(aFile.isDirectory())
      return true;
    else if(!aFile.getName().substring(aFile.getName().lastIndexOf(".")+1,aFile.getName().length()).equalsIgnoreCase(m_SourceExten))
      return false;
    else
      return true;
  }

  public String toString() {
    return m_SourceExten;
  }


}

/*
 * Describes a single source file node: its File, names with and without extension, package, parent
 * package and URL.
 */
package com.ai.appframe2.util;

import com.ai.appframe2.common.mutablenode.AbstractNodeInterface;

import java.io.File;
import java.net.URL;


public interface SourceFileInterface extends AbstractNodeInterface {

  public File getFileObject();


  public String getFileName();

  public String getFileFullName();

  public String getPackageName();

  public SourcePackageInterface getParentPackage();

  public URL toURL();
  
  
  public String getFileNameWithoutExten();
}

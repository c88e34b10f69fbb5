/*
 * Describes a package node that holds source files and sub-packages, looks them up by name, and
 * creates or removes them. getAllFileList fills the caller's map instead of returning a result.
 */
package com.ai.appframe2.util;

import com.ai.appframe2.common.mutablenode.AbstractNodeInterface;

import java.io.File;
import java.util.HashMap;


public interface SourcePackageInterface extends AbstractNodeInterface {

  public SourceFileInterface[] getFileList();


  public void getAllFileList(HashMap aFileMap);

  public String getPackageName();

  public File getFileObject();

 public SourcePackageInterface[] getSubPackageList();

 public SourcePackageInterface getSubPackage(String aName);

 public SourceFileInterface getSourceFile(String aFileName);

 public SourcePackageInterface createSubPackage(String aName);

 public void removeSubPaclage(String aName);

 public void removeSource(String fileName);

 public boolean isEmpty();

 public SysResourceDirectoryNode getParentPackage();

 public SourceFileInterface createFile(String aFileName);
}

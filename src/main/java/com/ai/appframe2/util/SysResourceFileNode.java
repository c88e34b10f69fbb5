/*
 * Leaf node for one file inside a SysResourceDirectoryNode. Its File is derived from the parent's
 * folder, or from that folder's parent when the parent path is a file, and its dotted full name is
 * derived from the parent's package name.
 */
package com.ai.appframe2.util;

import com.ai.appframe2.common.mutablenode.AbstractNode;

import java.io.File;
import java.net.URL;

public class SysResourceFileNode extends AbstractNode 
implements SourceFileInterface {
	private File m_File = null;
	private File m_ResourceFile = null;
	private String m_FileName = null;
	private String m_PackageName = null;
	public SysResourceFileNode(SysResourceDirectoryNode aRoot,
			SysResourceDirectoryNode aParent,
			String aName) {
		super(aRoot, aParent, aName);
		if (aParent.getFileObject().isDirectory()) {
			m_File = new File(aParent.getFileObject(), aName);
		} else {
			m_File = new File(aParent.getFileObject().getParentFile(), aName);
		}
		// With package "com.ai" and name "x.bo", the full name is "com.ai.x.bo"; without a
		// package, the full name is just the file name and the package stays null.
		if (aParent.getPackageName() != null) {
			m_FileName = aParent.getPackageName() + "." + aName;
			m_PackageName = aParent.getPackageName();
		} else {
			m_FileName = aName;
		}
		buildTree(this);
	}
	
	public String getPackageName(){
		return m_PackageName;			
	}
	
	public SourcePackageInterface getParentPackage(){
		if(getParentNode()!=null){
			return (SourcePackageInterface)getParentNode();
		}
		else{
			return null;
		}
	}

	public File getFileObject() {
		return m_File;
	}

	public String getFileName() {
		return this.getName();
	}

	public String getFileFullName() {
		return m_FileName;
	}
	
	public URL toURL(){
		try{
			return m_File.toURL();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Cuts at the last dot, so "com.ai.x.bo" gives "com.ai.x"; a name with no dot makes
	 * substring(0, -1) throw.
	 */
	public String getFileNameWithoutExten() {
		return m_FileName.substring(0,m_FileName.lastIndexOf("."));
	}

	/**
	 * Records the file as the resource file only when it is not a directory.
	 */
	public void buildTree(SysResourceFileNode aNode) {
		File objFile = aNode.getFileObject();
		if (!objFile.isDirectory()) {
			m_ResourceFile = objFile;
		}
	}

	public String toString(){
		return getName();
	}

}

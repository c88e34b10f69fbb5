/*
 * Models a directory under the classpath resource root as a node in a mutable tree. The resource
 * root is the parent folder of AIConfig.xml, found through the context class loader.
 * Subdirectories become child nodes keyed by their dotted package name. Matching files become
 * SysResourceFileNode entries in a TreeMap keyed by the upper-cased file name. Every query method
 * rescans the disk before answering, so children and files reflect the directory at call time and
 * replace earlier entries. The root folder is static and shared by all instances: init fills it
 * only while it is null, and setRootDir replaces it for everyone.
 */
package com.ai.appframe2.util;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.mutablenode.AbstractNode;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class SysResourceDirectoryNode extends AbstractNode implements
		SourcePackageInterface {
	private File m_FileDirectory = null;

	private String m_PakgeName = null;

	private TreeMap m_SourceFileList = null;

	private FileFilter m_SourceaFilter = null;

	/**
	 * Resource whose location defines the root folder; it is also the name given to nodes built by
	 * the filter-only constructor.
	 */
	private static final String g_InitFileName = "AIConfig.xml";
	
	/**
	 * Shared by every node in every tree, so changing it moves the base that later child nodes
	 * without a parent folder resolve against.
	 */
	private static File m_RootFile = null;

	/**
	 * Prefers toURI, which decodes escaped characters such as %20 in the path, and falls back to
	 * the raw URL path when that conversion throws.
	 */
	private void init(){
		if(m_RootFile == null){
			URL objUrl = Thread.currentThread().getContextClassLoader().getResource
					(g_InitFileName);
			try {
				m_RootFile = new File(objUrl.toURI()).getParentFile();
			} catch (Exception ex) {
				m_RootFile = new File(objUrl.getFile()).getParentFile();
			}
		}		
	}
	
	/**
	 * Root node over the resource root; it is its own root and parent, which is what
	 * getRootNode-based child creation relies on.
	 */
	public SysResourceDirectoryNode(FileFilter aFilter) {
		super(null, null, g_InitFileName);
		init();
		m_FileDirectory = m_RootFile;
		m_SourceaFilter = aFilter;
		setRootNode(this);
		setParentNode(this);
	}

	/**
	 * Root node over an arbitrary directory, with a null name so toString shows "Root".
	 */
	public SysResourceDirectoryNode(File aFile, FileFilter aFilter) {
		super(null, null, null);
		init();
		m_FileDirectory = aFile;
		m_SourceaFilter = aFilter;
		setRootNode(this);
		setParentNode(this);
	}

	/**
	 * Child constructor: a blank name turns the node into another root over the resource root;
	 * otherwise the package name extends the parent's. For example, parent package "com.ai" and
	 * name "bo" give "com.ai.bo" and the folder parent/bo.
	 */
	public SysResourceDirectoryNode(SysResourceDirectoryNode aRoot,
			SysResourceDirectoryNode aParent, String aName, FileFilter aFilter)
			throws Exception {
		super(aRoot, aParent, aName);
		init();
		if (aName == null || aName.trim().equals("")) {
			m_FileDirectory = m_RootFile;
			m_SourceaFilter = aFilter;
			setRootNode(this);
			setParentNode(this);
		} 
		else {
			m_SourceaFilter = aFilter;
			if (aParent != null && aParent.getPackageName() != null) {
				m_PakgeName = aParent.getPackageName() + "." + aName;
			} else {
				m_PakgeName = aName;
			}
			if (aParent != null && aParent.getFileObject() != null) {
				m_FileDirectory = new File(aParent.getFileObject(), aName
						.replace('.', '/'));
			} 
			else {
				// Without a parent folder, a dotted name is resolved as a path under the root, for
				// example "a.b" becomes root/a/b.
				if (aName.indexOf(".") != -1) {
					m_FileDirectory = new File(m_RootFile,aName.replace('.','/'));
					if (m_FileDirectory == null) {
						String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.util.SysResourceDirectoryNode.unlocalize_package");
						throw new AIException(msg);
					}
				} 
				else {
					// A single name that points at a file makes the node cover that file's folder;
					// the package name is cleared to null in this branch.
					File objFile = new File(m_RootFile,aName);
					if (objFile.isFile()) {
						m_FileDirectory = objFile.getParentFile();
					} 
					else {
						m_FileDirectory = objFile;
					}
					m_PakgeName = null;
				}
			}
		}
	}

	public String getPackageName() {
		return m_PakgeName;
	}

	public void setSourceFileFilter(FileFilter aFilter) {
		m_SourceaFilter = aFilter;
	}

	public File getFileObject() {
		return m_FileDirectory;
	}

	public static void setRootDir(File aFile) {
		m_RootFile = aFile;
	}

	/**
	 * Clears the children and rebuilds one child per subdirectory, keyed by its package name. An
	 * exception from a child constructor is printed and ends the loop, leaving only the children
	 * built so far.
	 */
	private void loadSubDirectory(File aFile) {
		File[] objFileList = null;
		if (aFile.isDirectory()) {
			if (getChildSet() != null) {
				getChildSet().clear();
			}
			objFileList = aFile.listFiles();
			try {
				for (int i = 0; objFileList != null && i < objFileList.length;i++) {
					if (objFileList[i].isDirectory()) {
						SysResourceDirectoryNode objDirectory = new SysResourceDirectoryNode(
								(SysResourceDirectoryNode) getRootNode(), this,
								objFileList[i].getName(), m_SourceaFilter);
						addChild(objDirectory.getPackageName(), objDirectory);
					}
				}
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Applies the filter when one is set and keeps regular files only. The upper-cased key makes
	 * lookups case-insensitive, and names differing only in case collide, with the later one kept.
	 * The map is created lazily, so it stays null until a file first matches; if the path is not a
	 * directory, the old entries are left untouched.
	 */
	private void loadSourceFile(File aFile) {
		File[] objFileList = null;
		if (aFile.isDirectory()) {
			if (m_SourceaFilter != null) {
				objFileList = aFile.listFiles(m_SourceaFilter);
			} else {
				objFileList = aFile.listFiles();
			}
			if (m_SourceFileList != null) {
				m_SourceFileList.clear();
			}
			for (int i = 0; objFileList != null && i < objFileList.length;
					i++) {
				if (objFileList[i].isFile()) {
					SysResourceFileNode objFileNode = new SysResourceFileNode(
							(SysResourceDirectoryNode) getRootNode(), this,
							objFileList[i].getName());
					if (m_SourceFileList == null) {
						m_SourceFileList = new TreeMap();
					}
					m_SourceFileList.put(objFileNode.getName().toUpperCase(),
							objFileNode);
				}
			}
		}
	}

	/**
	 * Returns null rather than an empty array when there are no subdirectories.
	 */
	public SourcePackageInterface[] getSubPackageList() {
		loadSubDirectory(m_FileDirectory);
		if ((getChildSet() != null) && (getChildSet().size() != 0)) {
			Object[] objTemp = (Object[]) getChildSet().values().toArray(
					new Object[0]);
			SourcePackageInterface[] objPackages = new SourcePackageInterface[objTemp.length];
			System.arraycopy(objTemp, 0, objPackages, 0, objTemp.length);
			return objPackages;
		}
		return null;
	}

	/**
	 * aPackageName must match the key used by loadSubDirectory, which is the child's full dotted
	 * package name.
	 */
	public SourcePackageInterface getSubPackage(String aPackageName) {
		loadSubDirectory(m_FileDirectory);		
		if(getChildSet() == null || getChildSet().size() == 0) return null;
		return (SourcePackageInterface) getChild(aPackageName);
	}
	
	/**
	 * Collects files from this folder and, recursively, from every subdirectory into aHashMap,
	 * keyed by full dotted file name.
	 */
	public void getAllFileList(HashMap aHashMap){
		loadSourceFile(m_FileDirectory);
		loadSubDirectory(m_FileDirectory);
		if(m_SourceFileList!=null){
			SysResourceFileNode objFile = null;
			ArrayList objList = new ArrayList(m_SourceFileList.values());
			for (int i = 0; objList!=null && i < objList.size(); i++) {
				objFile = (SysResourceFileNode)objList.get(i);
				aHashMap.put(objFile.getFileFullName(),objFile);
			}
		}
		if (getChildSet() != null) {
			Iterator objChilds = getChildSet().values().iterator();
			while(objChilds.hasNext()){
				((SysResourceDirectoryNode)objChilds.next()).getAllFileList(aHashMap);
			}
		}		
	}

	/**
	 * Null when no file has ever matched in this node, and an empty array when earlier matches
	 * have disappeared.
	 */
	public SourceFileInterface[] getFileList() {
		loadSourceFile(m_FileDirectory);
		if (m_SourceFileList == null) {
			return null;
		}
		Object[] objTemp = (Object[]) m_SourceFileList.values().toArray(
				new Object[0]);
		SourceFileInterface[] objFiles = new SourceFileInterface[objTemp.length];
		System.arraycopy(objTemp, 0, objFiles, 0, objTemp.length);
		return objFiles;
	}

	/**
	 * Lookup is case-insensitive because both the stored keys and aFileName are upper-cased.
	 */
	public SourceFileInterface getSourceFile(String aFileName) {
		loadSourceFile(m_FileDirectory);
		if (m_SourceFileList == null) {
			return null;
		}
		return (SourceFileInterface) m_SourceFileList.get(aFileName
				.toUpperCase());
	}

	public static void main(String[] args) {
		SourceFilter objFilter = new SourceFilter("bo");
		SourcePackageInterface sysResourceFileRootNode = new SysResourceDirectoryNode(
				objFilter);
		HashMap objRel = new HashMap();			
		SourceFileInterface[] objFiles = sysResourceFileRootNode.getFileList();
		for (int i = 0; objFiles != null && i < objFiles.length; i++) {
			System.out.println(objFiles[i]);
		}
		SourcePackageInterface[] objPackages = sysResourceFileRootNode.getSubPackageList();
		for (int i = 0; objPackages != null && i < objPackages.length; i++) {
			System.out.println(objPackages[i]);
		}
	}

	/**
	 * True only when the fresh scan finds neither files nor subdirectories.
	 */
	public boolean isEmpty() {
		loadSourceFile(m_FileDirectory);
		loadSubDirectory(m_FileDirectory);
		if (m_SourceFileList == null && getChildSet() == null) {
			return true;
		}
		if (m_SourceFileList != null) {
			if (!m_SourceFileList.isEmpty() || (getChildSet() != null && !getChildSet().isEmpty())) {
				return false;
			} 
			else {
				return true;
			}
		} else {
			return getChildSet().isEmpty();
		}
	}

	/**
	 * The mkdir result is ignored; when this node's path is a file, the new folder is created
	 * beside it.
	 */
	public SourcePackageInterface createSubPackage(String aPackage) {
		if (getFileObject().isDirectory()) {
			new File(getFileObject(), aPackage).mkdir();
		} 
		else {
			new File((getFileObject().getParentFile()), aPackage).mkdir();
		}
		try {
			SysResourceDirectoryNode objNewPackage = new SysResourceDirectoryNode(
					(SysResourceDirectoryNode) getRootNode(), this, aPackage,
					m_SourceaFilter);
			addChild(objNewPackage.getPackageName(), objNewPackage);
			return objNewPackage;
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * File.delete removes only an empty directory, yet the child is dropped from the tree whatever
	 * delete returns.
	 */
	public void removeSubPaclage(String aPackage){
		if(getChild(aPackage) != null){
			((SysResourceDirectoryNode)getChild(aPackage)).getFileObject().delete();
			removeChild(aPackage);
		}
	}

	/**
	 * Creates the file with an XML declaration as its only content, then registers the node even
	 * if writing failed.
	 */
	public SourceFileInterface createFile(String aFileName) {
		File objFile = null;
		if (getFileObject().isDirectory()) {
			objFile = new File(getFileObject(), aFileName);
		} 
		else {
			objFile = new File((getFileObject().getParentFile()), aFileName);
		}
		try{
			FileOutputStream objOut = new FileOutputStream(objFile);
			// getBytes uses the platform default charset to encode the declaration.
			objOut.write("<?xml version=\"1.0\" encoding=\"GB2312\"?>".getBytes());
			objOut.flush();
			objOut.close();			
		}catch(Exception e){
			e.printStackTrace();
		}
		SysResourceFileNode objNewFile = new SysResourceFileNode(
				(SysResourceDirectoryNode) getRootNode(), this, aFileName);
		if (m_SourceFileList == null) {
			m_SourceFileList = new TreeMap();
		}
		m_SourceFileList.put(objNewFile.getName().toUpperCase(),objNewFile);
		return objNewFile;
	}

	/**
	 * m_SourceFileList starts null, so a scan (getFileList, getSourceFile, isEmpty,
	 * getAllFileList) or createFile must come first.
	 */
	public void removeSource(String aSourceName){
		if(m_SourceFileList.get(aSourceName.toUpperCase())!=null){
			((SysResourceFileNode)m_SourceFileList.get(aSourceName.toUpperCase())).getFileObject().delete();
			m_SourceFileList.remove(aSourceName.toUpperCase());
		}
	}
	public String toString() {
		if (getName() == null)
			return "Root";
		else
			return getName();
	}
	
	public SysResourceDirectoryNode getParentPackage(){
		if(getParentNode()!=null){
			return (SysResourceDirectoryNode)getParentNode();
		}else{
			return null;
		}
	}
}

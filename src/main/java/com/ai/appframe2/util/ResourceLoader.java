/*
 * Finds resource files with one extension under a root directory or a named package. Each
 * constructor builds a SysResourceDirectoryNode tree filtered by a SourceFilter made from that
 * extension, and the query methods delegate to that root node. The root File is static, so all
 * instances share it, and each constructor and setRootDir replace it.
 */
package com.ai.appframe2.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Enumeration;
import java.util.HashMap;

public class ResourceLoader {
    private SysResourceDirectoryNode m_RootPackage = null;
    private String m_SourceExten = null;
    private FileFilter m_FileFilter = null;
    private static File m_RootFile = null;

    /**
     * The first character of this separator is used in getAbsolutePath to turn package dots into
     * directory separators.
     */
    private static String m_FileSpearator = System
            .getProperty("file.separator");

    public ResourceLoader(String aFileExten) {
        m_SourceExten = aFileExten;
        m_FileFilter = new SourceFilter(m_SourceExten);
        m_RootPackage = new SysResourceDirectoryNode(m_FileFilter);
        // This overwrites the static root for every other loader as well.
        m_RootFile = m_RootPackage.getFileObject();
    }

    public ResourceLoader(File aFile, String aFileExten) {

        m_SourceExten = aFileExten;
        m_FileFilter = new SourceFilter(m_SourceExten);
        m_RootPackage = new SysResourceDirectoryNode(aFile, m_FileFilter);
        m_RootFile = m_RootPackage.getFileObject();
    }

    public ResourceLoader(String aPackage, String aFileExten) {
        m_SourceExten = aFileExten;
        m_FileFilter = new SourceFilter(m_SourceExten);

        try {
            m_RootPackage = new SysResourceDirectoryNode(null, null, aPackage,
                    m_FileFilter);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        m_RootFile = m_RootPackage.getFileObject();
    }

    /**
     * Keeps this class's shared root and the node class's root in step, so both should be set
     * together through this method.
     */
    public static void setRootDir(File aFile) {
        m_RootFile = aFile;
        SysResourceDirectoryNode.setRootDir(aFile);
    }

    public SourcePackageInterface[] getSubPackage() {

        return m_RootPackage.getSubPackageList();

    }

    public SourcePackageInterface getSubPackage(String aName) {
        return m_RootPackage.getSubPackage(aName);
    }

    public SourcePackageInterface getRootPackage() {
        return m_RootPackage;
    }

    /**
     * Builds a fresh node for the named package with a new filter of the same extension instead of
     * walking m_RootPackage, and returns null after printing the trace if building it throws.
     */
    public SourceFileInterface[] getSourceArrayByPackage(String aPackageName) {
        try {
            SysResourceDirectoryNode objTemp = new SysResourceDirectoryNode(
                    null, null, aPackageName, new SourceFilter(m_SourceExten));
            return objTemp.getFileList();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Collects the files of the whole tree into a map, so entries with the same key keep only one
     * value, and the result follows HashMap order, not tree order.
     */
    public SourceFileInterface[] getAllSourceArray() {

        HashMap objHashMap = new HashMap();

        m_RootPackage.getAllFileList(objHashMap);

        Object[] objTemp = (Object[]) (objHashMap.values())
                .toArray(new Object[0]);
        if (objTemp == null) {
            return null;
        } else {

            // The copy is needed because toArray(new Object[0]) yields an Object[] that cannot be
            // cast to the typed array.
            SourceFileInterface[] objFiles = new SourceFileInterface[objTemp.length];
            System.arraycopy(objTemp, 0, objFiles, 0, objTemp.length);
            return objFiles;
        }

    }

    public File getRootFile() {
        return m_RootFile;
    }

    public SourceFileInterface[] getSourceArray() {
        return m_RootPackage.getFileList();
    }

    public SourceFileInterface getSource(String aFileName) {
        // For example, "Order" with extension "bo" is looked up as "Order.bo".
        return m_RootPackage.getSourceFile(aFileName + "." + m_SourceExten);
    }

    /**
     * For example, with root /r and name "a.b", a false flag gives "/r/a/b.bo" and a true flag
     * gives "/r/a/b/". A null or empty name skips the root part, leaving only the separator or
     * ".bo".
     */
    public String getAbsolutePath(String aSourceName, boolean aPackageFlag) {
        String sRe = "";
        if (aSourceName == null || aSourceName.equals("")) {

        } else {
            sRe = m_RootPackage.getFileObject().toString()
                    + m_FileSpearator
                    + aSourceName.replace('.', m_FileSpearator.charAt(0));
        }
        if (aPackageFlag) {
            sRe = sRe + m_FileSpearator;
        } else {
            sRe = sRe + "." + m_SourceExten;
        }
        return sRe;
    }

    public static void main(String[] args) {
        ResourceLoader objLoader = new ResourceLoader("bo");
        System.out.println(objLoader.getSubPackage("sysbo").getPackageName());

        try {
            Enumeration obj = ClassLoader.getSystemResources("sysbo");
            while(obj.hasMoreElements()) {
                System.out.println(obj.nextElement());
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

    }

    public String toString() {
        return "";
    }

}

package com.ai.appframe2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * 根据文件名 从硬盘读取文件内容
     * @param filename
     * @return 读取文件内容
     * @throws IOException
     */
     public static byte[] readFile(String filename) throws IOException {
        // The buffer is sized from file.length() and filled by a single read. A shorter read
        // throws rather than returning partial data.
        File file = new File(filename);
        long len = file.length();
        byte[] data = new byte[(int)len];
        FileInputStream fin = new FileInputStream(file);
        int r = fin.read(data);
        if (r != len){
            throw new IOException("Only read " + r + " of "
                                          + len + " for " + file);
        }
        fin.close();
        return data;
     }
     public static void writeFile(String filename, byte[] data) throws IOException {
        FileOutputStream fout = new FileOutputStream(filename);
        fout.write(data);
        fout.close();
    }

    /**
     * Recursive listing of every file, as absolute paths.
     */
    public static String[] getFileList(String directory){
        return getFileList(directory,null);
    }
    
    /**
     * Turns a file path under rootpath into a dotted class name. Both / and \ count as separators,
     * and the last extension is dropped. Example: C:/src/com/a/B.java with root C:/src gives
     * \com\a\B, then com.a.B.
     */
    public static String getClassName(String filename,String rootpath) {
        filename=filename.substring(rootpath.length()).replace('/', '\\');
        String packagename="";
        int index=-1;
        index=filename.lastIndexOf(".");
        if(index>=0) {
            filename=filename.substring(0,index);
        }
        while((index=filename.indexOf("\\"))>=0) {
            // An empty segment, such as the one before a leading separator, adds no package part.
            if(index>0) {
                if(packagename.length()>0) {
                    packagename+=".";
                }
                packagename+=filename.substring(0,index);
            }
            filename=filename.substring(index+1);
        }
        if(packagename.length()>0) {
            packagename+=".";
        }
        packagename+=filename;
        
        return packagename;
    }

    /**
     * Walks the whole tree breadth first, with directList as a queue. A postfix must equal the
     * text after the last dot of the absolute path exactly, so files with no dot are skipped. A
     * null or blank postfix keeps every file.
     */
    public static String[] getFileList(String directory,String postfix) {
        ArrayList directList=new ArrayList();
        ArrayList allFileList=new ArrayList();
        if(postfix!=null) {
            postfix=postfix.trim();
        }
        directList.add(new File(directory));
        File[] filelist=null;
        String tmpPostfix="";
        int index=0;
        while(directList.size()>0) {
            filelist=((File)directList.get(0)).listFiles();
            if(filelist!=null) {
                for(int i=0;i<filelist.length;i++) {
                    if(filelist[i].isDirectory()) {
                        directList.add(filelist[i]);
                    }
                    else if(filelist[i].isFile()) {
                        if(postfix==null||postfix.length()==0) {
                            allFileList.add(filelist[i].getAbsolutePath());
                        }
                        else {
                            index=filelist[i].getAbsolutePath().lastIndexOf(".");
                            if(index>=0) {
                                tmpPostfix=filelist[i].getAbsolutePath().substring(index+1);
                                if(tmpPostfix.equals(postfix)) {
                                    allFileList.add(filelist[i].getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
            directList.remove(0);
        }
        return (String[])allFileList.toArray(new String[0]);
    }
    
    public static List getSubFileList(String directory, String[] postfixs, boolean isAbsolute) throws Exception{
        File parent=new File(directory);
        // Relative paths drop the directory and one separator: for directory /data (length 5),
        // /data/a/b.txt becomes a/b.txt.
        int dirLen=parent.getAbsolutePath().length();
        
        List directList=new ArrayList();
        List allFileList=new ArrayList();
        
        directList.add(parent);
        File[] filelist=null;
        while(directList.size()>0){
            filelist=((File)directList.get(0)).listFiles();
            if(filelist!=null){
                for(int i=0;i<filelist.length;i++){
                    if(filelist[i].isDirectory()){
                        directList.add(filelist[i]);
                    }else if(filelist[i].isFile()){
                        String absolutePath=filelist[i].getAbsolutePath();
                        String relativePath=absolutePath.substring(dirLen+1);
                        String filePath=absolutePath;
                        if(!isAbsolute) 
                            filePath=relativePath;
                        if(postfixs==null||postfixs.length==0){
                            allFileList.add(filePath);
                        }else{
                            // Each postfix is matched with a dot in front, against the relative or
                            // absolute path chosen above. The break keeps a file from being added
                            // twice when several postfixes match.
                            for(int j=0;j<postfixs.length;j++){
                                if(filePath.endsWith("."+postfixs[j])){
                                    allFileList.add(filePath);
                                    break;
                                }
                            }
                        }                            
                    }
                }
            }
            directList.remove(0);
        }
        return allFileList;
    }
    /**
     * Same walk as getSubFileList, but suffixes are matched as given, with no dot added. A suffix
     * can therefore cover part of the name, such as Test.java.
     */
    public static List getSubFileListByName(String directory, String[] suffixs, boolean isAbsolute) throws Exception{
        File parent=new File(directory);
        int dirLen=parent.getAbsolutePath().length();
        
        List directList=new ArrayList();
        List allFileList=new ArrayList();
        
        directList.add(parent);
        File[] filelist=null;
        while(directList.size()>0){
            filelist=((File)directList.get(0)).listFiles();
            if(filelist!=null){
                for(int i=0;i<filelist.length;i++){
                    if(filelist[i].isDirectory()){
                        directList.add(filelist[i]);
                    }else if(filelist[i].isFile()){
                        String absolutePath=filelist[i].getAbsolutePath();
                        String relativePath=absolutePath.substring(dirLen+1);
                        String filePath=absolutePath;
                        if(!isAbsolute) 
                            filePath=relativePath;
                        if(suffixs==null||suffixs.length==0){
                            allFileList.add(filePath);
                        }else{
                            for(int j=0;j<suffixs.length;j++){
                                if(filePath.endsWith(suffixs[j])){
                                    allFileList.add(filePath);
                                    break;
                                }
                            }
                        }                            
                    }
                }
            }
            directList.remove(0);
        }
        return allFileList;
    }
    
    public static String[] getSubFileArray(String directory, String[] postfixs, boolean isAbsolute) throws Exception{
        List allFileList=getSubFileList(directory,postfixs,isAbsolute);
        return (String[])allFileList.toArray(new String[0]);
    }
    
    public static String[] getSubFileArrayByName(String directory, String[] suffixs, boolean isAbsolute) throws Exception{
        List allFileList=getSubFileListByName(directory,suffixs,isAbsolute);
        return (String[])allFileList.toArray(new String[0]);
    }
    
    /**
     * Lists only the files directly inside directory; subdirectories are not entered.
     */
    public static List getFileList(String directory, String[] postfixs, boolean isAbsolute) throws Exception{
        int dirLen=new File(directory).getAbsolutePath().length();
        List allFileList=new ArrayList();
        File[] filelist=null;
        filelist=new File(directory).listFiles();
        if(filelist!=null){
            for(int i=0;i<filelist.length;i++){
                if(filelist[i].isFile()){
                    String absolutePath=filelist[i].getAbsolutePath();
                    String relativePath=absolutePath.substring(dirLen+1);
                    String filePath=absolutePath;
                    if(!isAbsolute) 
                        filePath=relativePath;
                    if(postfixs==null||postfixs.length==0){
                        allFileList.add(filePath);
                    }else{
                        for(int j=0;j<postfixs.length;j++){
                            if(filePath.endsWith("."+postfixs[j])){
                                allFileList.add(filePath);
                                break;
                            }
                        }
                    }                            
                }
            }
        }
        return allFileList;
    }
    
    /**
     * Top level only, like getFileList, with suffixes matched as given.
     */
    public static List getFileListByName(String directory, String[] suffixs, boolean isAbsolute) throws Exception{
        int dirLen=new File(directory).getAbsolutePath().length();
        List allFileList=new ArrayList();
        File[] filelist=null;
        filelist=new File(directory).listFiles();
        if(filelist!=null){
            for(int i=0;i<filelist.length;i++){
                if(filelist[i].isFile()){
                    String absolutePath=filelist[i].getAbsolutePath();
                    String relativePath=absolutePath.substring(dirLen+1);
                    String filePath=absolutePath;
                    if(!isAbsolute) 
                        filePath=relativePath;
                    if(suffixs==null||suffixs.length==0){
                        allFileList.add(filePath);
                    }else{
                        for(int j=0;j<suffixs.length;j++){
                            if(filePath.endsWith(suffixs[j])){
                                allFileList.add(filePath);
                                break;
                            }
                        }
                    }                            
                }
            }
        }
        return allFileList;
    }
    
    public static String[] getFileArray(String directory, String[] postfixs, boolean isAbsolute) throws Exception{
        List allFileList=getFileList(directory,postfixs,isAbsolute);
        return (String[])allFileList.toArray(new String[0]);
    }
    
    public static String[] getFileArrayByName(String directory, String[] suffixs, boolean isAbsolute) throws Exception{
        List allFileList=getFileListByName(directory,suffixs,isAbsolute);
        return (String[])allFileList.toArray(new String[0]);
    }
    
    public static void writeFile(String fileName,String content) throws Exception{
        File file=new File(fileName);
        File parent=file.getParentFile();
        // Missing parent directories are created first. Text is written in the platform default
        // charset.
        if(parent!=null&&!parent.exists()) parent.mkdirs();
        PrintWriter pw=null;
        try{
            pw=new PrintWriter(new FileOutputStream(file));
            pw.write(content);
        }finally{
            if(pw!=null){
                pw.flush();
                pw.close();
            }
        }
    }
    
    public static void writeFile(String fileName,String[] content) throws Exception{
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<content.length;i++){
            // Every element, including the last, is followed by CRLF; a null element is written as
            // the text null.
            sb.append(content[i]).append("\r\n");
        }
        writeFile(fileName,sb.toString());
    }
}

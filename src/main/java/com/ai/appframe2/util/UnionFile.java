package com.ai.appframe2.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class UnionFile {
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");
  public UnionFile() {
  }
  /**
   * Returns trimmed lines, with blank lines dropped.
   */
  public static String[] readlins(String fileName)throws Exception{
    FileReader reader = new FileReader(fileName);
    BufferedReader bufferReader = new BufferedReader(reader) ;
    String line;
    ArrayList result = new ArrayList();
    while((line=bufferReader.readLine())!=null){
      if(line.trim().length()>0){
        result.add(line.trim());
      }
    }
    bufferReader.close();
    reader.close();
    String[] tmp = new String[result.size()];
    result.toArray(tmp);
    return tmp;
  }

  /**
   * index stays 0 when no character other than a space or tab is found, so a line such as "   "
   * comes back unchanged.
   */
  public static String deletHeadSpaceOfLine(String aLine){
    if(aLine==null){
      return "";
    }
    int index=0;
    for (int i = 0; i < aLine.length(); i++) {
      if(aLine.charAt(i)!=' ' && aLine.charAt(i)!='\t'){
        index = i;
        break;
      }
    }
    aLine = aLine.substring(index);
    return aLine;
  }

  /**
   * Removes only lines whose trimmed text starts with "//"; a "//" after code on the same line is
   * kept.
   */
  public static String deleteRemarkOfLine(String aLine){
		if(aLine==null){
			return "";
		}
		int index = aLine.trim().indexOf("//");
		if(index==0){
			return "";
		}
		return aLine;
	}
  public static String deleteRemarkOfFile(String str){
    StringBuilder buffer = new StringBuilder();
    int startIndex=0,endIndex = 0;
    do{
      startIndex = str.indexOf("/*",endIndex);
      if(startIndex>=0 && str.indexOf("*/",startIndex+2)<0) startIndex=-1; // unclosed: keep the rest
      if(startIndex>=0){
        buffer.append(str.substring(endIndex,startIndex));
        endIndex = str.indexOf("*/",startIndex+2)+2;
      }
    }while(startIndex>=0);
    buffer.append(str.substring(endIndex));
    return buffer.toString();
  }

  /**
   * Per-line cleanup runs first, and block comments are removed afterwards on the whole content
   * because they can span lines. Any existing output file is deleted before writing.
   */
  public static void deleteRowHeadSpace(String orgFileName,String newFileName) throws Exception{
    FileReader reader = new FileReader(orgFileName);
    BufferedReader bufferReader = new BufferedReader(reader) ;
    String line;
    StringBuilder newContent = new StringBuilder();
    while((line=bufferReader.readLine())!=null){
      line = deletHeadSpaceOfLine(line);
      line = deleteRemarkOfLine(line);
      if(line.length()>0){
        newContent.append(line+LINE_SEPARATOR);
      }
    }
    bufferReader.close();
    reader.close();

    File f = new File(newFileName);
    if(f.isFile()){
      f.delete();
    }
    FileWriter writer = new FileWriter(f);
    String content = newContent.toString();
    content = deleteRemarkOfFile(content);
    writer.write(content);
    writer.flush();
    writer.close();
  }

  /**
   * path is joined to each name by plain concatenation, so it must end with a separator. The
   * writer is flushed but left open for the caller to close.
   */
  public static void unionFiles(FileWriter writer, String[] fileNames, String path)
                                throws Exception {
    for (int i = 0; i < fileNames.length; i++) {
      String fileName = fileNames[i];
      // The marker line ends with "\n" while copied lines end with the platform line separator.
      String str = "//----------------"+fileName+"------------------\n";
      if(i>0){
        str = "\n"+str;
      }
      writer.write(str);
      FileReader reader = new FileReader(path+fileName);
      BufferedReader bufferReader = new BufferedReader(reader) ;
      String line;
      while((line=bufferReader.readLine())!=null){
          writer.write(line+LINE_SEPARATOR);
      }
      reader.close();
      writer.write("\n");
      writer.flush();
    }
  }

  public static void main1(String[] args)throws Exception {
    deleteRowHeadSpace(
        "D:\\Tomcat 4.0\\webapps\\html\\aicommon\\sysjs\\AIFrameJS_old.js",
        "D:\\Tomcat 4.0\\webapps\\html\\aicommon\\sysjs\\ttt.js");
  }

  public static void main22(String[] args)throws Exception {
    File f = new File("E:\\Work\\Union\\Result.js");
    if(f.isFile()){
      f.delete();
    }
    FileWriter writer = new FileWriter(f);
    String[] fileNames = readlins("E:\\Work\\Union\\List.txt");
    unionFiles(writer,fileNames,"E:\\Work\\Union\\");
    writer.flush();
    writer.close();
    System.out.println("Create File Success!!");
    deleteRowHeadSpace("E:\\Work\\Union\\Result.js","E:\\Work\\Union\\Result2.js");
  }

  /**
   * For every name listed, writes a compacted copy from the old folder to the zip folder under the
   * same name.
   */
  public static void main(String[] args)throws Exception {
    String[] fileNames = readlins("E:\\Work\\Union\\List.txt");
    for(int i=0;i<fileNames.length;i++){
      deleteRowHeadSpace("E:\\Work\\Union\\old\\"+fileNames[i],
                         "E:\\Work\\Union\\zip\\"+fileNames[i]);
    }
  }
}

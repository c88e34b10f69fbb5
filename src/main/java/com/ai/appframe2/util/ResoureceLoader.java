/*
 * Reads classpath resources through the system class loader as a URL, a raw stream, or the whole
 * content as text.
 */
package com.ai.appframe2.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;


public class ResoureceLoader {
  public ResoureceLoader() {
  }

  public static URL getResourceAsURL(String url){
    return URLClassLoader.getSystemResource(url);
  }

  public static InputStream getResourceAsInputStream(String url){
    return URLClassLoader.getSystemResourceAsStream(url);
  }
  /**
   * Reads in 10000-byte chunks until read returns no more bytes, then decodes the buffer with the
   * platform default charset.
   */
  public static String getResourceAsString(String url)throws Exception{
     InputStream in=URLClassLoader.getSystemResourceAsStream(url);
     ByteArrayOutputStream bo=new ByteArrayOutputStream();
     byte[] b=new byte[10000];
     int n;
     // only the bytes actually read in this pass are appended
     while( (n=in.read(b))>0)
     bo.write(b,0,n);
     return bo.toString();
  }
  public static void main(String args[])throws Exception{
    System.out.println(ResoureceLoader.getResourceAsString("aisystem.ini"));
  }

}

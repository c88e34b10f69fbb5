/*
 * Saves, moves, deletes and streams attachment files, either on an FTP server or on the local file
 * system, chosen by a save-type setting. The settings are static and shared by all instances.
 * initial loads them once from an XML class-path resource, and every public operation calls it
 * first. Each path is then checked so it cannot climb above the attachment folder, and is resolved
 * under the configured save path. FTP operations open a new FTPAgent connection for each call. Any
 * save type other than FTP uses local files, and the WEB type resolves the save path against the
 * web application root.
 */
package com.ai.frame.attach;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.util.Encrypt;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.fileupload.AttachManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;

public class AttachManagerImpl implements AttachManager {
    /**
     * Set only at the end of a fully successful initial. A failed load leaves it false, so the
     * next call tries again.
     */
    private static boolean bInitial = false;
    /**
     * Class-path resource name, read through the current thread's context class loader.
     */
    private static String ATTACH_CONFIG = "AttachConfig.xml";
    private static String SYS_ATTACH_SAVE_TYPE = null;
    /**
     * Once loaded and if not empty, this ends with a slash. So local paths built as save path plus
     * relative path, with no separator between them, still land inside the folder.
     */
    private static String SYS_ATTACH_SAVE_PATH = null;
    private static String SYS_ATTACH_FTP_IP = null;
    /**
     * Default FTP port, replaced only when the config file has a port entry.
     */
    private static int SYS_ATTACH_FTP_PORT = 21;
    private static String SYS_ATTACH_FTP_USERNAME = null;
    private static String SYS_ATTACH_FTP_PSW = null;

    private static String FILE_FTP_SAVE = "FTP";
    private static String FILE_WEB_SAVE = "WEB";
    private static String FILE_FILE_SAVE = "FILE";

    public AttachManagerImpl() {
    }

    /**
     * A null item returns null before any path check. Every other successful path also returns
     * null.
     */
    public Map saveFile(FileItem aFileItem,String aPath, Map paras) throws Exception {
        initial();
        if (aFileItem == null) {
            return null;
        }
        checkRelativePath(aPath);

        if (FILE_FTP_SAVE.equals(this.SYS_ATTACH_SAVE_TYPE)) {
            try {
                FTPAgent ftpagent = new FTPAgent(this.SYS_ATTACH_FTP_IP,
                                                 this.SYS_ATTACH_FTP_PORT,
                                                 this.SYS_ATTACH_FTP_USERNAME,
                                                 this.SYS_ATTACH_FTP_PSW);

                // Example: with save path "att/" and aPath "docs/a.doc", the remote name is
                // "att//docs/a.doc". upload creates the parent folders before storing.
                ftpagent.upload(SYS_ATTACH_SAVE_PATH+"/"+aPath,aFileItem.getInputStream());

                ftpagent.closeServer();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        else {
            // Missing parent directories are created first so FileItem.write can create the target
            // file.
            File targetFile = new File(SYS_ATTACH_SAVE_PATH+"/"+aPath);
            File dirFile = targetFile.getParentFile();
            if(!dirFile.exists()) dirFile.mkdirs();

            aFileItem.write(targetFile);
        }
        return null;
    }
    public Map saveFile(InputStream aInputStream,String aPath, Map paras) throws Exception {
        initial();

        return null;
    }

    public Map saveFile(OutputStream aOutputStream,String aPath) throws Exception {
        initial();

        return null;
    }

    public boolean deleteFile(String aPath)  throws Exception{
        initial();
        checkRelativePath(aPath);

        // Any exception while connecting, logging in or deleting gives false. Otherwise the result
        // is true.
        if (FILE_FTP_SAVE.equals(this.SYS_ATTACH_SAVE_TYPE)) {
            try {
                FTPAgent ftpagent = new FTPAgent(this.SYS_ATTACH_FTP_IP,
                                                 this.SYS_ATTACH_FTP_PORT,
                                                 this.SYS_ATTACH_FTP_USERNAME,
                                                 this.SYS_ATTACH_FTP_PSW);

                ftpagent.deleteFile(SYS_ATTACH_SAVE_PATH+"/"+aPath);

                ftpagent.closeServer();
            } catch (Exception e) {
                return false;
            }

            return true;
        }
        else {
            // No separator is added here. The slash that initial appends to the save path
            // separates the folder from the relative path. File.delete returns false for a missing
            // file.
            String aFilepath = SYS_ATTACH_SAVE_PATH + aPath;
            java.io.File aFile = new java.io.File(aFilepath);

            return aFile.delete();
        }
    }
    public boolean moveFile(String aSrcPath, String aDestPath) throws Exception{
        initial();
        checkRelativePath(aSrcPath);
        checkRelativePath(aDestPath);

        // Both paths were checked above, so neither name can resolve above the attachment folder.
        String aTempFileName = SYS_ATTACH_SAVE_PATH + "/" + aSrcPath;
        String aDestFileName = SYS_ATTACH_SAVE_PATH + "/" + aDestPath;

        if (FILE_FTP_SAVE.equals(this.SYS_ATTACH_SAVE_TYPE)) {
            try {
                FTPAgent ftpagent = new FTPAgent(this.SYS_ATTACH_FTP_IP,
                                                 this.SYS_ATTACH_FTP_PORT,
                                                 this.SYS_ATTACH_FTP_USERNAME,
                                                 this.SYS_ATTACH_FTP_PSW);

                // renameFile creates the destination's parent folders on the server before it
                // renames.
                ftpagent.renameFile(aTempFileName,aDestFileName);

                ftpagent.closeServer();
            } catch (Exception e) {
                return false;
            }
        }
        else {
            // Destination folders are created even when the source turns out not to exist.
            File aDestFile = new File(aDestFileName).getParentFile();
            if (!aDestFile.isDirectory())
                aDestFile.mkdirs();

            File aTempFile = new File(aTempFileName);
            // The result is true only when the source exists and File.renameTo succeeds. Every
            // other case is false.
            if (aTempFile.exists()) {
                boolean success = aTempFile.renameTo(new File(aDestFileName));
                if (success) {
                    return true;
                }
            }
            return false;
        }

        // Reached only from the FTP branch, after a rename that threw no exception.
        return true;
    }

    public java.io.InputStream downLoadFile(String aPath) throws Exception {
        initial();
        checkRelativePath(aPath);

        InputStream in = null;
        if (FILE_FTP_SAVE.equals(this.SYS_ATTACH_SAVE_TYPE)) {
            try {
                // The agent is left open because the returned stream reads over its live
                // connection. Any failure gives null instead of an exception.
                FTPAgent ftpagent = new FTPAgent(this.SYS_ATTACH_FTP_IP,
                                                 this.SYS_ATTACH_FTP_PORT,
                                                 this.SYS_ATTACH_FTP_USERNAME,
                                                 this.SYS_ATTACH_FTP_PSW);

               in = ftpagent.getInputStreamFromFtp(SYS_ATTACH_SAVE_PATH+"/"+aPath);
               return in;
            } catch (Exception e) {
            }
            return null;
        }
        else {
            // A missing or unreadable local file gives null.
            try {
                in = new FileInputStream(SYS_ATTACH_SAVE_PATH + aPath);
                return in;
            } catch (Exception e) {}
            return null;
        }
    }

    public OutputStream getUploadFileOutputStream(String filePath) throws Exception{
        initial();
        checkRelativePath(filePath);

        OutputStream out = null;

        if (FILE_FTP_SAVE.equals(this.SYS_ATTACH_SAVE_TYPE)) {
            try {
                // As with downloads, the connection stays open behind the returned stream. The
                // caller writes to it and closes it, and failures give null.
                FTPAgent ftpagent = new FTPAgent(this.SYS_ATTACH_FTP_IP,
                                                 this.SYS_ATTACH_FTP_PORT,
                                                 this.SYS_ATTACH_FTP_USERNAME,
                                                 this.SYS_ATTACH_FTP_PSW);

               out = ftpagent.getUploadFileOutputStream(SYS_ATTACH_SAVE_PATH+"/"+filePath);
               return out;
            } catch (Exception e) {
            }
            return null;
        }
        else {
            try
            {
                // The local file is created or overwritten. Unlike saveFile, its parent folders
                // are not created here.
                out = new FileOutputStream(SYS_ATTACH_SAVE_PATH + filePath);
                return out;                
            }
            catch(Exception e)
            {}
            return null;
        }
    }


    /**
     * Rejects a path whose ".." segments would climb above its starting folder, tracking depth one
     * segment at a time; null is accepted. Example: "a/../../b" goes to depth 1, then 0, then -1
     * and throws, while "a/./b/.." ends at depth 1 and passes.
     */
    private static void checkRelativePath(String aPath) throws Exception {
        if (aPath == null) {
            return;
        }
        int depth = 0;
        // Splits on both forward slash and backslash, so mixed separators are checked the same
        // way.
        String[] parts = aPath.split("[/\\\\]");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            // Empty segments from leading, doubled or trailing separators, and "." segments, leave
            // the depth unchanged.
            if (part.equals("") || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                depth--;
                if (depth < 0) {
                    throw new Exception("Path is outside the attachment folder: " + aPath);
                }
            } else {
                depth++;
            }
        }
    }

    /**
     * Returns the text after the last forward slash or backslash, whichever comes later. Example:
     * in "up\\sub/name.txt" the '/' comes after the '\\', giving "name.txt". A name with neither
     * separator is returned unchanged.
     */
    private static String getFileName(String pFileName) throws Exception {
        try {
            int aLastPos = pFileName.lastIndexOf('\\');
            int tmpLastPos = pFileName.lastIndexOf('/');

            if (tmpLastPos > aLastPos) {
                aLastPos = tmpLastPos;
            }

            if (aLastPos >= 0) {
                pFileName = pFileName.substring(aLastPos + 1, pFileName.length());
            }
            return pFileName;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Synchronized so that threads making the first call at the same time load the configuration
     * only once.
     */
    public static synchronized void initial() throws Exception {
        if (bInitial) {
            return;
        }

        org.jdom.input.SAXBuilder builder
                = new org.jdom.input.SAXBuilder(false);

        org.jdom.Document doc = null;

        try
        {
            // A missing resource or malformed XML ends up in the catch below and is reported with
            // a localized message.
            doc = builder.build(Thread.currentThread().
                                         getContextClassLoader().
                                         getResourceAsStream(ATTACH_CONFIG));
       }catch(Exception e)
       {
           bInitial = false;
           String msg = AppframeLocaleFactory.getResource("com.ai.frame.attach.AttachManagerImpl.file_not_found");
           throw new Exception(msg);
       }


    org.jdom.Element root = doc.getRootElement();

    // Each child element's name attribute selects the setting and its trimmed text is the value.
    // Unknown names are ignored, and a repeated name keeps its last value.
    List childList = root.getChildren();
    for (int i = 0; i < childList.size(); i++)
    {
      org.jdom.Element childItem = (org.jdom.Element) childList.get(i);

      String name = childItem.getAttributeValue("name");
      String value = childItem.getTextTrim();
      if("SYS_ATTACH_SAVE_TYPE".equals(name))
      {
          SYS_ATTACH_SAVE_TYPE = value;
      }
      else if("SYS_ATTACH_SAVE_PATH".equals(name))
      {
          SYS_ATTACH_SAVE_PATH = value;
          if(SYS_ATTACH_SAVE_PATH!=null && !SYS_ATTACH_SAVE_PATH.equals(""))
              SYS_ATTACH_SAVE_PATH=SYS_ATTACH_SAVE_PATH+"/";
      }
      else if("SYS_ATTACH_FTP_PORT".equals(name))
      {
          // A non-numeric port throws NumberFormatException out of initial, so the configuration
          // stays unloaded.
          if(value!=null) SYS_ATTACH_FTP_PORT = Integer.parseInt(value);
      }
      else if("SYS_ATTACH_FTP_IP".equals(name))
      {
          SYS_ATTACH_FTP_IP = value;
      }
      else if("SYS_ATTACH_FTP_USERNAME".equals(name))
      {
          SYS_ATTACH_FTP_USERNAME = value;
      }
      else if("SYS_ATTACH_FTP_PSW".equals(name))
      {
          // The configured password is passed through Encrypt.DoDecrypt, and only the result is
          // stored.
          if(value!=null) SYS_ATTACH_FTP_PSW = Encrypt.DoDecrypt(value);
      }
    }

    // WEB storage is relative to the web application's root directory
    if(FILE_WEB_SAVE.equals(SYS_ATTACH_SAVE_TYPE))
    {
        // The web root comes from the current request, so WEB storage can only be initialized
        // while a request is being handled.
        if(SessionManager.getRequest()==null)
        {
            SYS_ATTACH_SAVE_PATH="./";
            String msg = AppframeLocaleFactory.getResource("com.ai.frame.attach.AttachManagerImpl.location_not_found");
            throw new Exception(msg);
        }
        // Example: with real path "/srv/app" and configured path "att/", the save path becomes
        // "/srv/app//att/".
        SYS_ATTACH_SAVE_PATH = SessionManager.getRequest().getRealPath("/")+"/"+
                     SYS_ATTACH_SAVE_PATH;
    }
    // Set last, so an exception from any step above leaves the load to be retried on the next
    // call.
    bInitial = true;
  }
  
  /**
   * Runs only the configuration load, so any error in it surfaces directly.
   */
  public static void main(String[] args) throws Exception {
      initial();
  }

}

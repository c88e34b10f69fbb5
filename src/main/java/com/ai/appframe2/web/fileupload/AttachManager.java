package com.ai.appframe2.web.fileupload;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;

/**
 * The attachments: files stored, moved, deleted and read under paths relative to the attachment folder (on the
 * file system, under the web application or on an FTP server, as the implementation is configured).
 */
public interface AttachManager {
    /** Stores an uploaded file under the path. */
    public Map saveFile(FileItem aFileItem, String aPath, Map paras) throws Exception;

    /** Stores the content of a stream under the path. */
    public Map saveFile(InputStream aInputStream, String aPath, Map paras) throws Exception;

    /** Writes the file of the path to a stream. */
    public Map saveFile(OutputStream aOutputStream, String aPath) throws Exception;

    /** Deletes the file of the path; true when it is gone. */
    public boolean deleteFile(String aPath) throws Exception;

    /** Moves the file of the source path to the destination path. */
    public boolean moveFile(String aSrcPath, String aDestPath) throws Exception;

    /** The content of the file of the path; null when it cannot be read. */
    public InputStream downLoadFile(String aPath) throws Exception;

    /** A stream that writes the file of the path. */
    public OutputStream getUploadFileOutputStream(String filePath) throws Exception;
}

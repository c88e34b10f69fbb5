/*
 * Wraps one commons-net FTPClient connection for uploading, downloading, renaming and deleting
 * files and for creating folder paths on the server. A constructor connects, logs in and switches
 * to binary transfers. The other methods then act on that connection until closeServer logs out
 * and disconnects. Every remote name goes through convertString, and methods that write to a
 * nested path first create its parent folders with makeDirs.
 */
package com.ai.frame.attach;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTPClient;

public class FTPAgent {
    private static transient Log log = LogFactory.getLog(FTPAgent.class);

    /**
     * reOpen replaces this client. The fields below keep the settings it reconnects with.
     */
    FTPClient ftp = null;
    String ip = null;
    String user = null;
    String password = null;
    /**
     * Stays 21 when the three-argument constructor is used.
     */
    int port = 21;

    public FTPAgent(String aIp,
                    String aUser,
                    String aPassword)  throws Exception {
        ftp = new FTPClient();
        ftp.connect(aIp);
        // On a rejected login the connection is closed, and the server's reply text goes into the
        // exception.
        if (!ftp.login(aUser, aPassword)) {
            ftp.disconnect();
            throw new Exception("FTP login failed: " + ftp.getReplyString());
        }

        // Binary type keeps file bytes unchanged during transfer.
        ftp.setFileType(ftp.BINARY_FILE_TYPE);

        ip = aIp;
        user = aUser;
        password = aPassword;
    }

    public FTPAgent(String aIp,
                    int aPort,
                    String aUser,
                    String aPassword)  throws Exception {
        ftp = new FTPClient();
        ftp.connect(aIp, aPort);
        if (!ftp.login(aUser, aPassword)) {
            ftp.disconnect();
            throw new Exception("FTP login failed: " + ftp.getReplyString());
        }
        ftp.setFileType(ftp.BINARY_FILE_TYPE);

        ip = aIp;
        user = aUser;
        password = aPassword;
        port = aPort;
    }

    /**
     * Replaces the client with a new connection built from the saved host, port and credentials.
     */
    private void reOpen() throws Exception {
        ftp = new FTPClient();
        ftp.connect(ip, port);
        ftp.login(user, password);
        ftp.setFileType(ftp.BINARY_FILE_TYPE);
    }

    public void closeServer() throws IOException {
        ftp.structureMount("");
        ftp.logout();
        ftp.disconnect();
    }

    public void setWorkingFolder(String dir) throws Exception {

        this.ftp.changeWorkingDirectory(convertString(dir));
    }

    /**
     * Creates each segment of a folder path in turn by making it and then changing into it. It
     * then steps back up as many levels as it entered. Example: "a/b" makes a, enters it, makes b,
     * enters it, then calls cdup twice.
     */
    public void makeDirs(String dir) throws Exception{
        if(dir==null) return;
        StringTokenizer st = new StringTokenizer(dir, "/");

        // An absolute path is built starting from the root, so the cdup calls at the end return to
        // the root.
        if (dir.startsWith("/")) {
            ftp.changeWorkingDirectory("/");
        }

        // count of directories entered, so the working directory can be restored afterwards
        int i = 0;
        while (st.hasMoreElements()) {
            String tmp = st.nextToken();
            if (tmp.equals(""))
                continue;

            try {
                // A folder that already exists does not stop the walk; the loop still changes into
                // it.
                ftp.makeDirectory(convertString(tmp));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ftp.changeWorkingDirectory(convertString(tmp));
                i++;
            } catch (Exception e) {
                continue;
            }
        }
        for (int k = 0; k < i; k++)
            ftp.cdup();
    }
    public void deleteFolder(String folderName)
        throws Exception
    {
        this.ftp.removeDirectory(convertString(folderName));
    }

    /**
     * Example: renaming to "x/y/new.txt" first creates "x/y". A name with no slash needs no
     * folders.
     */
    public void renameFile(String oldFileName,
                           String newFileName)
    throws Exception {
        int index = newFileName.lastIndexOf("/");
        if (index > -1) {
            String folder = newFileName.substring(0, index);
            makeDirs(folder);
        }

        this.ftp.rename(convertString(oldFileName),convertString(newFileName));
    }

    public void deleteFile(String fileName) throws Exception {
        this.ftp.deleteFile(convertString(fileName));
    }

    /**
     * Copies a server file to a local file in 1024-byte chunks. Any failure, including a missing
     * file, is rethrown as a RuntimeException.
     */
    public void downFileFromFtp2Local(String ftpFileName,
                                      String localFileName) {
        try {
            int bufsize = 1024;
            byte[] buff = new byte[bufsize];
            InputStream in = getInputStreamFromFtp(ftpFileName);
            // retrieveFileStream gives null when the server refuses the transfer, which is
            // reported here with a localized message.
            if (in == null) {
                String msg = AppframeLocaleFactory.getResource("com.ai.frame.attach.FTPAgent.file_not_exist");
                throw new Exception(msg);
            }

            BufferedInputStream dataInput = new BufferedInputStream(in);
            FileOutputStream outfile = new FileOutputStream(localFileName);
            int n = 0;
            while ((n = dataInput.read(buff)) > 0) {

                outfile.write(buff, 0, n);

            }

            dataInput.close();
            outfile.close();
            // After the streams are closed, the pending transfer must be completed before the
            // connection will accept another command.
            ftp.completePendingCommand();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The stream reads over a separate data connection. The caller must close it, and the transfer
     * must be completed before this connection takes another command.
     */
    public InputStream getInputStreamFromFtp(String ftpFileName) throws Exception {
         return this.ftp.retrieveFileStream(convertString(ftpFileName)) ;

    }

    public void upload(String ftpFileName,
                       String localFileName)
            throws Exception {

        FileInputStream sendfile = new FileInputStream(localFileName);
        upload(ftpFileName,sendfile);
    }

    public void upload(String ftpFileName,InputStream sendfile)
        throws Exception
    {
        // Only the folder part before the last slash is created. A bare file name is stored in the
        // current working directory.
        int index = ftpFileName.lastIndexOf("/");
        if (index > -1) {
            String folder = ftpFileName.substring(0, index);
            makeDirs(folder);
        }

        ftp.storeFile(convertString(ftpFileName), sendfile);
    }

    public OutputStream getUploadFileOutputStream(String ftpFileName) throws Exception {
        int index = ftpFileName.lastIndexOf("/");
        if (index > -1) {
            String folder = ftpFileName.substring(0, index);
            makeDirs(folder);
        }

        // Returns null when the server refuses the transfer. Otherwise the caller writes to the
        // stream and closes it.
        return this.ftp.storeFileStream(convertString(ftpFileName)) ;
    }

    // re-encodes GB2312 bytes as ISO-8859-1 for the FTP control channel
    private String convertString(String str) throws Exception{
        // A null name becomes the empty string instead of failing in getBytes.
        if(str==null) return "";

        return new String(str.getBytes("GB2312"), "iso-8859-1");
    }

    /**
     * Manual check: connects to a local server, creates a folder path, and exits with 0 on success
     * or 1 on any exception.
     */
    public static void main(String[] arg) {
        try
        {
            FTPAgent f = new FTPAgent("127.0.0.1",21,"ftpuser", "PASSWORD");


            // StringTokenizer skips the empty text between doubled and trailing slashes, so only
            // one folder is created.
            f.makeDirs("/zzz_tmp//");


            f.closeServer();

            System.exit(0);
        }
        catch(Exception e)
        {
            System.exit(1);
        }
    }

}

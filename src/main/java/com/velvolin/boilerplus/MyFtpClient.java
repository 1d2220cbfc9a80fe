/*
 * Wraps one Apache Commons Net FTP session and turns its calls into small helpers. Each helper
 * logs an I/O failure and returns false, null or a marker string instead of throwing. All helpers
 * share one client object, so the working directory and the last reply code carry over from one
 * call to the next. The public path is secureftpConnect, which probes the link and logs in only
 * when needed, then ftpUpload, then ftpDisconnect. getftpFileInfo opens its own session from the
 * class constants and sends raw commands to read a file's modification-time reply.
 */
package com.velvolin.boilerplus;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class MyFtpClient {

    private static final String TAG = "FTP";

    /**
     * Inside this class only getftpFileInfo reads the host and credential constants; the other
     * connect path takes them as parameters.
     */
    public static final String FTPHOST = "ftp.host.example";
    public static final String FTPUSERNAME = "<FTP_USERNAME>";
    public static final String FTPPASSWORD = "<FTP_PASSWORD>";
    public static final String MAIN_FOLDER = "/WebServer/";
    public static final String PASSWORD_FOLDER = "/WebServer/admin/Passwords/";
    public static final String customer_code = "0002/";
    public static final String project = "BTouchChrono/";
    public static int FTP_TASK_TIMEOUT = 30;

    /**
     * Created once in the constructor and reused by every method, so a CWD done by one helper
     * changes the paths seen by the next.
     */
    private FTPClient mFTPClient;

    public MyFtpClient() {
        this.mFTPClient = new FTPClient();
    }

    // connect to ftp server
    private boolean ftpConnect(String host, String username, String password, int port) {
        boolean status = false;
        try {
            mFTPClient.connect(host, port);
            // Login is tried only after a positive completion reply to the connect; otherwise the
            // method closes the connection and returns false without logging in.
            if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) {
                status = mFTPClient.login(username, password);
                // Binary type and passive mode are set even when login returned false, but the
                // returned status still reflects only the login result.
                mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                mFTPClient.enterLocalPassiveMode();
            } else mFTPClient.disconnect();
        } catch (Exception e) {
            // Any exception, including an unreachable host, leaves status false.
            Log.d(TAG, "Error: could not connect to host " + host);
        }
        return status;
    }

    // disconnect from ftp server
    boolean ftpDisconnect() {

        try {
            // Logout is sent before the socket is closed; if logout throws, the disconnect call is
            // skipped and the method returns false.
            mFTPClient.logout();
            mFTPClient.disconnect();
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Error occurred while disconnecting from ftp server.");
        }

        return false;
    }

    // get current working directory
    private String ftpGetCurrentWorkingDirectory() {

        try {
            return mFTPClient.printWorkingDirectory();
        } catch (Exception e) {
            Log.d(TAG, "Error: could not get current working directory.");
        }

        return null;
    }

    // Change Directory
    private boolean ftpChangeDirectory(String directory_path) {

        try {
            return mFTPClient.changeWorkingDirectory(directory_path);
        } catch (Exception e) {
            Log.d(TAG, "Error: could not change directory to " + directory_path);
        }

        return false;
    }

    // List files in current directory
    private void ftpPrintFilesList(String dir_path) {

        try {
            // Lists the server path given as argument, not the current working directory, unless
            // an empty or relative path resolves to it.
            FTPFile[] ftpFiles = mFTPClient.listFiles(dir_path);
            int length = ftpFiles.length;
            for (int i = 0; i < length; i++) {
                String name = ftpFiles[i].getName();
                boolean isFile = ftpFiles[i].isFile();

                if (isFile) {
                    Log.i(TAG, "File : " + name);
                } else {
                    Log.i(TAG, "Directory : " + name);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Error: could not print file list");
        }
    }

    /**
     * The type selects the match rule. With 0, a directory must equal the first twelve characters
     * of item_name. With 1, a file must equal item_name exactly. With any other value, characters
     * one to twelve of a file name must equal item_name, so "A123456789012.txt" matches
     * "123456789012". A name too short for its substring throws inside the try, and the method
     * then logs and returns false.
     */
    private boolean ftpExist(String customer_path, String item_name, int type) {
        try {
            FTPFile[] ftpFiles = mFTPClient.listFiles(customer_path);
            int length = ftpFiles.length;
            for (int i = 0; i < length; i++) {
                String name = ftpFiles[i].getName();
                boolean isFile = ftpFiles[i].isFile();

                if (type == 0) {
                    if (!isFile && name.equals(item_name.substring(0, 12))) {
                        return true;
                    }
                } else if (type == 1) {
                    if (isFile && name.equals(item_name)) {
                        return true;
                    }
                } else if (isFile && (name.substring(1, 13)).equals(item_name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Error: could not check if file exists");
        }
        return false;
    }

    //check if a file exist
    private boolean checkFileExists(String filePath) throws IOException {
        InputStream inputStream;
        try {
            // The reply code is read right after RETR starts, before the stream is closed, so it
            // belongs to the retrieve command.
            inputStream = mFTPClient.retrieveFileStream(filePath);
            int returnCode = mFTPClient.getReplyCode();
            if (inputStream != null) {
                inputStream.close();
                // After retrieveFileStream, the transfer must be finished with
                // completePendingCommand, or the next command would read this transfer's final
                // reply as its own.
                mFTPClient.completePendingCommand();
            }
            return inputStream != null && returnCode != FTPReply.FILE_UNAVAILABLE;
        } catch (IOException e) {
            Log.d(TAG, "Error: could not check if file exists");
            return false;
        }
    }

    //retrieve file as String
    private String ftpReadFile(String srcFilePath) {
        String stringa;

        try {
            // Downloads into memory, so the whole file is held as a byte array before it becomes a
            // String.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            OutputStream outputStream = new BufferedOutputStream(buffer);
            boolean res = mFTPClient.retrieveFile(srcFilePath, outputStream);
            // Closing the buffered stream flushes its last bytes into the byte array; without it,
            // buffer.toString could miss the tail of the file.
            outputStream.close();
            if (res) {
                // Bytes are decoded with the platform default charset.
                stringa = buffer.toString();
            }
            else {
                // "?" means the server refused the transfer, while "" means an exception was
                // thrown, so callers can tell the two failures apart.
                stringa="?";
            }

        } catch (Exception e) {
            stringa="";
            Log.d(TAG, "download failed");
        }
        return stringa;
    }

// check if a directory exist
    private boolean checkDirectoryExists(String dirPath) throws IOException {
        int returnCode;
        try{
            // Existence is tested by a CWD, so on success the session's working directory has
            // moved to dirPath.
            mFTPClient.changeWorkingDirectory(dirPath);
            returnCode = mFTPClient.getReplyCode();
            // Only reply 550 counts as missing, so any other refusal code still returns true.
            return returnCode != FTPReply.FILE_UNAVAILABLE;
        }catch (IOException e){
            Log.d(TAG,"Error: could not check if directory exists");
        }
        return false;
    }

    // Create New Directory
    private boolean ftpMakeDirectory(String new_dir_path) {

        try {
            return mFTPClient.makeDirectory(new_dir_path);
        } catch (IOException e) {
            Log.d(TAG, "Error: could not create new directory named " + new_dir_path);
        }

        return false;
    }

    // Delete Directory
    private boolean ftpRemoveDirectory(String dir_path) {

        try {
            return mFTPClient.removeDirectory(dir_path);
        } catch (IOException e) {
            Log.d(TAG, "Error: could not remove directory named " + dir_path);
        }

        return false;
    }

    // Delete File
    private boolean ftpRemoveFile(String filePath) {
        try {
            return mFTPClient.deleteFile(filePath);
        } catch (IOException e) {
            Log.d(TAG, "Error: could not remove file");
        }

        return false;
    }

    // Rename File
    private boolean ftpRenameFile(String from, String to) {
        try {
            return mFTPClient.rename(from, to);
        } catch (IOException e) {
            Log.d(TAG, "Could not rename file: " + from + " to: " + to);
        }

        return false;
    }

    // Download File
    protected boolean ftpDownload(String srcFilePath, String desFilePath) {
        boolean status = false;
        // Opening the FileOutputStream creates or truncates the local file before the transfer
        // starts, so a failed download can leave an empty or partial file.
        try (FileOutputStream desFileStream = new FileOutputStream(desFilePath)) {
            status = mFTPClient.retrieveFile(srcFilePath, desFileStream);

            return status;
        } catch (Exception e) {
            Log.d(TAG, "download failed");
        }

        return status;
    }

    // Upload File
    public boolean ftpUpload(String srcFilePath, String desFilePath) {
        boolean status = false;
        try (FileInputStream srcFileStream = new FileInputStream(srcFilePath)) {
            // desFilePath is resolved by the server against the current working directory when it
            // is relative.
            status = mFTPClient.storeFile(desFilePath, srcFileStream);
        } catch (Exception e) {
            Log.d(TAG, "upload failed");
        }

        return status;
    }

    private boolean isftpConnected() {
        boolean isConnected = false;

        try {
            // A NOOP round trip tests the live session; any IOException, such as a dropped control
            // connection, leaves the result false.
            isConnected = mFTPClient.sendNoOp();
        } catch (IOException e) {

        }

        return isConnected;
    }

    public boolean secureftpConnect(String host, String username, String password, int port) {
        boolean status = true;

        // When the probe succeeds, the arguments are ignored and true is returned for the existing
        // session.
        if (!isftpConnected()) {
            status = ftpConnect(host, username, password, port);
        }

        return status;
    }

    // open the connection and get info file
    public String getftpFileInfo(String folderpath, String filename) {


        // Sends raw commands on the default FTP port and returns only the modification time reply
        // text. "CONN" marks an I/O failure and "NULL" marks a NullPointerException. A session
        // already open on this client is ended first.
        String reply = "";
        try {
            // An open session is logged out and closed first, so this method always starts a fresh
            // connection.
            if (mFTPClient.isConnected()) ftpDisconnect();
            mFTPClient.connect(FTPHOST, FTP.DEFAULT_PORT);
            // Replies to USER, PASS and CWD are not checked, so a failed login or missing folder
            // shows up only in the final reply text.
            mFTPClient.sendCommand(FTPCmd.USER, FTPUSERNAME);
            mFTPClient.sendCommand(FTPCmd.PASS, FTPPASSWORD);
            mFTPClient.sendCommand(FTPCmd.CWD, folderpath);
            mFTPClient.enterLocalPassiveMode();
            try {
                // MDTM replies with a code such as 213 followed by the time; the full reply
                // string, code included, is returned, and the session is left open.
                mFTPClient.sendCommand(FTPCmd.GET_MOD_TIME, filename);
                reply = mFTPClient.getReplyString();
            } catch (NullPointerException e) {
                Log.d(TAG, "Error: NullPointerException");
                reply = "NULL";
            }

        } catch (IOException e) {
            Log.d(TAG, "Error: could not get file " + filename + " info");
            reply = "CONN";
        }
        return reply;
    }


}

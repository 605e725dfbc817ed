/*
 * Reads and writes text files on external storage and saves URL downloads to a file. MakeDirs and
 * GetFileOutStream use the external storage root when it is mounted and the filesystem root
 * otherwise. readFileToLine and saveLog always use the external root, and saveFile writes nothing
 * without it. Most errors are printed and swallowed, so callers get an empty or partial list, a
 * null stream or false. Only saveDownload passes its errors on.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 文件操作类.
 */
public class FileTool {
    /**
     * 判断是否插了SD卡
     *
     * @return
     */
    public static boolean IsSdCard() {
        // 判断sdcard上的空间
        String state = Environment.getExternalStorageState();
        // 判断是否插了sdcard
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建文件夹,可以是多层次目录如 aa/bb/cc
     *
     * @param pathName
     * @return 目录已存在或创建成功
     */
    public static boolean MakeDirs(String pathName) {
        boolean bOK;

        if (IsSdCard()) {
            // 得到路径
            File fileFolder = Environment.getExternalStorageDirectory();
            File myFolder = new File(fileFolder.getAbsolutePath() + "/"
                    + pathName);
            // exists() is checked first because mkdirs() returns false for a path that is already
            // there; the result is true when anything, file or directory, exists at the path.
            bOK = myFolder.exists();
            if (!bOK) {
                bOK = myFolder.mkdirs();
            }
        } else {
            // 直接在根目录创建
            File myFolder = new File("/" + pathName);
            bOK = myFolder.exists();
            if (!bOK) {
                bOK = myFolder.mkdirs();
            }
        }
        return bOK;
    }

    /**
     * 获取文件输出流, 需要判断是否插了SDCARD
     *
     * @param dirName
     * @param fileName
     * @param append   是否追加方式
     * @return
     */
    public static FileOutputStream GetFileOutStream(String dirName,
                                                    String fileName, boolean append) {
        // The MakeDirs result is not checked. If the folder is absent, opening the stream fails
        // and null is returned, so callers must test for null and close the stream.
        try {
            // 建立目录
            MakeDirs(dirName);
            // 判断sdcard上的空间
            if (IsSdCard()) {
                // 得到路径
                File fileFolder = Environment.getExternalStorageDirectory();
                // 创建对象
                File myFile = new File(fileFolder, dirName + File.separator
                        + fileName);
                // 返回句柄
                return new FileOutputStream(myFile, append);
            } else {
                // Without a card the file goes under the root-level folder that MakeDirs falls
                // back to.
                File myFile = new File(File.separator + dirName, fileName);
                return new FileOutputStream(myFile, append);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads an asset line by line with the default charset, skips lines starting with # and keeps
     * blank lines. An absent asset gives an empty list, and a read error keeps the lines read so
     * far.
     */
    public static ArrayList<String> readAssetFileByLine(Context context, String filePath) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            InputStream is = context.getResources().getAssets().open(filePath);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            try {
                String aStr;
                while ((aStr = br.readLine()) != null) {
                    if (aStr.startsWith("#")) {
                        continue;
                    }
                    list.add(aStr);
                }
            } finally {
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 按行分割文本,每个元素保存每行
     *
     * @param dirName
     * @param fileName
     * @return
     */
    public static ArrayList<String> readFileToLine(String dirName,
                                                   String fileName) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // 得到路径
            File fileFolder = Environment.getExternalStorageDirectory();
            // 读文件
            File myFile = new File(fileFolder, dirName + "/" + fileName);
            // Resolves against external storage even when IsSdCard is false, with the same #
            // skipping and partial results as readAssetFileByLine.
            BufferedReader br = new BufferedReader(new FileReader(myFile));
            try {
                String aStr;
                while ((aStr = br.readLine()) != null) {
                    if (aStr.startsWith("#")) {
                        continue;
                    }
                    list.add(aStr);
                }
            } finally {
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存文件
     *
     * @param dirName
     * @param fileName
     * @param content
     * @return
     */
    public static boolean saveFile(String dirName, String fileName,
                                   String content) {
        try {
            // Returning false here without a card means GetFileOutStream's root-folder branch is
            // not reached from this method.
            if (!IsSdCard())
                return false;
            // Overwrites rather than appends, and encodes content with the default charset. A null
            // stream fails on write, and that failure is caught and returned as false.
            FileOutputStream fos = GetFileOutStream(dirName, fileName, false);
            try {
                // 写文件
                fos.write(content.getBytes());
            } finally {
                // 关闭
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void saveLog(String fileName, String content) {
        // An empty tag still writes its trailing space, so these lines have two spaces between the
        // time and the content.
        saveLog(fileName, "", content);
    }

    /**
     * 保存内容到日志文件
     *
     * @param logFileName
     * @param tag
     * @param content
     */
    public static void saveLog(String logFileName, String tag, String content) {
        // One file per name and per day, named after the name plus the day in yyyy_MM_dd and kept
        // in a same-named folder under external storage. Each call appends one line of timestamp,
        // tag and content.
        String name = logFileName + "_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + ".log";
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + logFileName + "/";
        try {
            MakeDirs(logFileName);
            File file = new File(fileDir + name);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(fileDir + name, true);
            try {
                fileWriter.write(new SimpleDateFormat("yyyy_MM_dd HH:mm:ss")
                        .format(new Date()) + " ");
                fileWriter.write(tag + " ");
                fileWriter.write(content + "\n");
            } finally {
                fileWriter.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves what the connection sends into the file and closes both streams. When the download
     * fails the partial file is deleted and the error passed on.
     */
    public static void saveDownload(URLConnection connection, File file) throws IOException {
        InputStream in = null;
        try {
            in = connection.getInputStream();
            // The catch below runs for any IOException, including failure to get the input stream,
            // so the file at that path is deleted even if nothing was written to it yet.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int len;
                // Only len bytes are written because a read can fill part of the buffer, for
                // example 300 of 1024.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}

package com.velnevik.icolleague2.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FileUtil {

    /**
     * Where downloaded files are kept.
     */
    public static final String DIRPATH_FILE = FilePathUtil.DIRPATH_FILE;

    public static String getImageTempPath() {
        return FilePathUtil.getInstance().getImageTempPath();
    }

    public static String getApkDownloadPath() {
        return FilePathUtil.getInstance().getApkPath();
    }

    /**
     * Size in bytes of a file, or of everything below a directory.
     */
    public static long getFileSize(File file) {
        // A missing file counts as zero bytes, so a cache folder that was never created sizes to
        // 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : getFileSize(new File(path));
    }

    /**
     * Formats a byte count for display, e.g. 0B, 512B, 1.50KB, 2.00MB.
     */
    public static String getFolderSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Uses 1024-based units with two decimals: 1536 gives 1536 / 1024.0 = 1.5, shown as
        // 1.50KB. Values under 1024 are whole bytes. DecimalFormat follows the default locale, so
        // the separator may be a comma.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // Sizes of 1024 GB and above stay in GB, for example 2048.00GB.
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes the files inside a directory (not the directory, not sub-directories).
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    // Sub-directories are also passed to delete, but File.delete only removes an
                    // empty directory, so non-empty ones remain.
                    item.delete();
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory's content with all its sub-directories.
     */
    public static void deleteFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFiles(new File(path));
    }

    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Each child is emptied first, and then an emptied sub-directory is removed.
                    // The directory passed in keeps existing; only its content goes.
                    deleteFiles(child);
                    if (child.isDirectory()) {
                        child.delete();
                    }
                }
            }
        } else {
            file.delete();
        }
    }

    /** A new voice clip's file name (.spx, the kind the chat's voice row plays). */
    public static String getRandomFileName() {
        // A dashless UUID gives 32 hex characters, so two clips practically never share a name.
        return UUID.randomUUID().toString().replace("-", "") + ".spx";
    }

    public static String getFileName(String path) {
        return FilePathUtil.getInstance().getFileName(path);
    }

    /**
     * Extension with its dot, lower case (".docx"); "" when the name has none.
     */
    public static String getExtentionName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the part after the last '/' is searched, so "a.b/c" yields "" rather than ".b/c".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        // A trailing dot, as in "file.", returns ".", which getMIMEType treats as having no
        // extension.
        return name.substring(dot).toLowerCase(Locale.getDefault());
    }

    public static String getMIMEType(File file) {
        return getMIMEType(file.getName());
    }

    public static String getMIMEType(String fileName) {
        String ext = getExtentionName(fileName);
        String type = null;
        if (ext.length() > 1) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
        }
        return type == null ? "*/*" : type;
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(targetPath);
            // Missing parent folders are created first. An existing target is overwritten, because
            // FileOutputStream truncates it.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            in = new FileInputStream(sourcePath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Any exception, such as a missing source, makes the method return false instead.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Closes a stream, if there is one; a failure to close is only logged.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a copy of an uploaded file in the app's file folder.
     */
    public static String saveFileToApp(String sourceFilePath) {
        File source = new File(sourceFilePath);
        // A file already under the app's root folder is not copied; its own absolute path is
        // returned.
        if (source.getAbsolutePath().startsWith(new File(FilePathUtil.getRootPath()).getAbsolutePath())) {
            return source.getAbsolutePath();
        }
        // The copy keeps the source's file name, so an existing file of that name in the folder is
        // replaced. The result is null when copying failed.
        String target = FilePathUtil.getInstance().getFilePath() + source.getName();
        return copyFile(sourceFilePath, target) ? target : null;
    }

    /**
     * Adds every file path below dirPath to paths and returns the list.
     */
    public static List<String> getFilesPaths(List<String> paths, String dirPath) {
        // A missing or unreadable dirPath leaves paths unchanged. The recursion descends into
        // every sub-directory and adds only files.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    getFilesPaths(paths, f.getAbsolutePath());
                } else {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}

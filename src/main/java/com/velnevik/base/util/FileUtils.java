package com.velnevik.base.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the gateway downloads.
 */
public class FileUtils {

    /**
     * Creates (empty) the file name in dir, making dir first; an existing file is replaced.
     */
    public static File createFile(String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }
}

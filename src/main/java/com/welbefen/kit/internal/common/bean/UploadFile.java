/*
 * Wraps a local File for upload together with the display name to send, a file type, and the id
 * and image URI strings filled in after the upload.
 */
package com.welbefen.kit.internal.common.bean;

import com.welbefen.kit.internal.common.util.FileType;

import java.io.File;
import java.io.Serializable;

/** A local file to upload, with the name shown for it and, once uploaded, its id and URIs. */
public class UploadFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No setter exists, so the file chosen at construction stays for the object's life.
     */
    private File file;
    private String fileName;
    /**
     * Defaults to FileType.FILE until setFileType is called.
     */
    private FileType fileType = FileType.FILE;
    /**
     * 0 until setId is called.
     */
    private int id;
    private String imageUris;
    private String imageThumbnailUris;

    public UploadFile(File file) {
        this.file = file;
        // Takes the name from the file itself and tolerates a null file, leaving the name null
        // rather than throwing.
        this.fileName = file == null ? null : file.getName();
    }

    /**
     * Lets the shown name differ from the file on disk, e.g. a file stored as tmp123 sent as
     * report.pdf; neither argument is checked.
     */
    public UploadFile(String fileName, File file) {
        this.file = file;
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUris() {
        return imageUris;
    }

    public void setImageUris(String imageUris) {
        this.imageUris = imageUris;
    }

    public String getImageThumbnailUris() {
        return imageThumbnailUris;
    }

    public void setImageThumbnailUris(String imageThumbnailUris) {
        this.imageThumbnailUris = imageThumbnailUris;
    }
}

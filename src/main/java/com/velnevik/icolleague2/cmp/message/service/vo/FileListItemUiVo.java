package com.velnevik.icolleague2.cmp.message.service.vo;

/**
 * One file of the file picker lists (from the media store or from the sent / received
 * attachments): its name, size, modification date (as text, seconds or milliseconds as the
 * source gives it), path and kind.
 */
public class FileListItemUiVo {
    private String name;
    private String size;
    private String date;
    private String filePath;
    private FileType fileType;

    public FileListItemUiVo(String name, String size, String date) {
        this.name = name;
        this.size = size;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    /**
     * The modification date as a number (0 when it is none).
     */
    public long getEditTime() {
        try {
            return Long.parseLong(date);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }
}

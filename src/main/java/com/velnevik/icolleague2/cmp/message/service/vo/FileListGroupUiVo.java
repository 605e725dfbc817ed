package com.velnevik.icolleague2.cmp.message.service.vo;

import android.text.TextUtils;

/**
 * A group of the file picker lists: by kind of file (FileType) or by time (TimeType), with its
 * title and, for folder groups, the folder path. Two groups are the same group when kind, title
 * and path agree, so the lists can collect files of one folder under one group.
 */
public class FileListGroupUiVo {

    public enum TimeType {
        TODAY, WEEK, MONTH, EARLIER
    }

    private FileType fileType;
    private TimeType timeType;
    private String groupName;
    private String groupPath;

    public FileListGroupUiVo(FileType fileType, String groupName) {
        this.fileType = fileType;
        this.groupName = groupName;
    }

    public FileListGroupUiVo(TimeType timeType, String groupName) {
        this.timeType = timeType;
        this.groupName = groupName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public TimeType getTimeType() {
        return timeType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPath() {
        return groupPath;
    }

    public void setGroupPath(String groupPath) {
        this.groupPath = groupPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileListGroupUiVo)) {
            return false;
        }
        FileListGroupUiVo other = (FileListGroupUiVo) o;
        return fileType == other.fileType && timeType == other.timeType
                && TextUtils.equals(groupName, other.groupName) && TextUtils.equals(groupPath, other.groupPath);
    }

    @Override
    public int hashCode() {
        int result = fileType == null ? 0 : fileType.hashCode();
        result = 31 * result + (timeType == null ? 0 : timeType.hashCode());
        result = 31 * result + (groupName == null ? 0 : groupName.hashCode());
        return 31 * result + (groupPath == null ? 0 : groupPath.hashCode());
    }
}

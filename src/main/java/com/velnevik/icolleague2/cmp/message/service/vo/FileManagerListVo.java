package com.velnevik.icolleague2.cmp.message.service.vo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The groups of a file picker list and their files, keyed by the group's position.
 */
public class FileManagerListVo {
    private ArrayList<FileListGroupUiVo> groupList;
    private HashMap<Integer, ArrayList<FileListItemUiVo>> listHashMap;

    public FileManagerListVo(ArrayList<FileListGroupUiVo> groupList, HashMap<Integer, ArrayList<FileListItemUiVo>> listHashMap) {
        this.groupList = groupList;
        this.listHashMap = listHashMap;
    }

    public ArrayList<FileListGroupUiVo> getGroupList() {
        return groupList;
    }

    public HashMap<Integer, ArrayList<FileListItemUiVo>> getListHashMap() {
        return listHashMap;
    }
}

package com.velnevik.icolleague2.cmp.message.service.bean;

import java.util.ArrayList;

/**
 * @Package : com.velnevik.icolleague2.cmp.message.service.bean
 * @ClassName: FileInfoBean
 */
public class FileInfoBean {

    public String fileName;//文件名称

    public String filePath;//文件路径

    public long fileSize;//文件大小

    public String fileExt;//文件扩展名

    public long fileLastEditTime;//修改时间

    public String fileLastFormatEditTime;//格式化修改时间

    /**
     * Each child is itself a FileInfoBean, so entries can nest to any depth.
     */
    public ArrayList<FileInfoBean> childs;//存放子文件

    public boolean selected;//判断是父文件的子文件是否全选

    public String groupTitle;//分组标题

    public String fileFormatSize;//文件格式大小,-1表示文件夹

    public String fileFormatTime;//格式化的时间

}

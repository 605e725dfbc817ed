/*
 * Serializable data holder for one attachment: its id, file name, size, type, download and
 * thumbnail addresses, and whether the image is the uncompressed original; it has no behaviour of
 * its own.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

public class AttachBean implements Serializable {

    /**
     * 附件id
     */
    public String attachId;
    /**
     * 文件名字
     */
    public String name;
    /**
     * 文件大小
     */
    public long size;
    /**
     * 文件类型
     */
    public String type;
    /**
     * 文件下载地址
     */

    public String url;
    /**
     * 缩略图下载地址
     */

    public String smallPicUrl;

    /**
     * true：原图；false：非原图
     */
    public boolean unCompressImage;

}

/*
 * Creates storage containers for the data safe. getDataContainer builds a named DataContainer, and
 * getFileContainer picks the internal or external file container by a type string. Each method
 * logs the object it creates and returns null when construction throws.
 */
package com.seldarex.crypto;

import com.seldarex.common.log.LogUtils;
import com.seldarex.crypto.container.DataContainer;
import com.seldarex.crypto.container.ExternalFileContainer;
import com.seldarex.crypto.container.FileContainer;
import com.seldarex.crypto.container.InternalFileContainer;

/**
 * 数据保险箱
 * 内部文件、外部文件保险箱容器
 */
@SuppressWarnings("unused")
public class EmmStorageUtil {

    /**
     * 安全文件容器
     * @param name  容器名称
     * @param sdcard 传给DataContainer的存储位置标志
     * @return 安全容器对象，创建失败返回null
     */
    public static DataContainer getDataContainer(String name, boolean sdcard) {
        try {
            DataContainer dataContainer = new DataContainer(name, sdcard);
            LogUtils.writeLogStr("EmmStorageUtil", dataContainer.toString());
            return dataContainer;
        } catch (Exception e) {
            LogUtils.writeLogStr("EmmStorageUtil", "getDataContainer e:" + e.getMessage());
        }
        return null;
    }

    /**
     * FileContainer 容器获取
     * @param type internal:内部保险箱; external:外部保险箱
     */
    public static FileContainer getFileContainer(String type) {
        try {
            FileContainer fileContainer = null;

            // Only the exact strings "internal" and "external" match; anything else, including
            // null, logs an error, and the method then returns null.
            if ("internal".equals(type)) {
                fileContainer = new InternalFileContainer();
            } else if ("external".equals(type)) {
                fileContainer = new ExternalFileContainer();
            } else {
                LogUtils.writeLogStr("EmmStorageUtil", "getFileContainer param error!!");
            }

            String desc = (fileContainer == null ? "null" : fileContainer.toString());
            LogUtils.writeLogStr("EmmStorageUtil", desc);

            return fileContainer;
        } catch (Exception e) {
            LogUtils.writeLogStr("EmmStorageUtil", "getFileContainer e:" + e.getMessage());
        }
        return null;
    }

}

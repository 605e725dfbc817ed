/*
 * Stores a list under a key in a private SharedPreferences file as a Gson JSON string and reads it
 * back. The editor is created once in the constructor and reused for every save.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson可以很方便的将List转成json格式String字符串
 */
public class ListDataSave {
    /**
     * preferences对象读取数据
     */
    private SharedPreferences preferences;
    /**
     * 使用editor对象保存数据
     */
    private SharedPreferences.Editor editor;

    /**
     * 对ListDataSave的参数进行初始化赋值操作
     *
     * @param mContext                 上下文
     * @param preferenceName preferences名称
     */
    public ListDataSave(Context mContext, String preferenceName) {
        preferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 将数据保存到preferences文件中
     *
     * @param <T>
     * @param tkey 传递的key
     * @param datalist datalist集合
     */
    public <T> void setDataList(String tkey, List<T> datalist) {
        // A null list is ignored, leaving any stored value for the key untouched. An empty list is
        // saved as "[]".
        if (null == datalist)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        editor.remove(tkey);
        editor.putString(tkey, strJson);
        // commit writes synchronously, so a getDataList call right after this returns the new
        // value.
        editor.commit();
    }

    /**
     * 获取preferences中保存的数据
     *
     * @param <T>
     * @param tkey 通过key值来获取数据
     * @return 返回存放数据的集合
     */
    public <T> List<T> getDataList(String tkey) {
        List<T> datalist = new ArrayList<T>();
        String strJson = preferences.getString(tkey, null);
        // A missing key yields a new empty list rather than null.
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        //返回对应类型数据
        datalist = gson.fromJson(strJson, new TypeToken<List<T>>() {
        }.getType());
        return datalist;
    }


}

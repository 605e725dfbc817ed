/*
 * Plain data holder: four string fields plus a nested Hidden object carrying three more strings,
 * with no logic. Hidden is a non-static inner class, so each Hidden instance must be created
 * through an enclosing Mpc2Bean.
 */
package com.velnevik.icolleague2.bean;

public class Mpc2Bean {

    public String note;    //消息内容
    public String badge;   //数字
    public String sound;   //声音
    public String message; //通知类型
    public Hidden hidden;

    public class Hidden {
        public String appcode;
        public String type;
        public String msgDetailId;
    }

}

/*
 * Working-circle member with ids, name, admin flag and sorting data; equality and hashing use only
 * memberId, ignoring case, and SortByPinyin orders members by pinyin.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

/**
 * @描述：工作圈成员bean
 */
public class WCMemberBean {

    public String memberId;
    public int userId;
    public String memberName;
    public int isAdmin;
    /**
     * 排序时使用的key
     */
    public String sortKey;
    /**
     * 汉字转成拼音
     */
    public String pinyin;

    /**
     * 标识是否应该显示索引字符
     */
    public boolean showIndex;

    @Override
    public boolean equals(Object o) {
        try {
            WCMemberBean item = (WCMemberBean) o;
            // A null argument or a null memberId on this side falls back to identity, so two
            // members both lacking a memberId are equal only if they are the same object.
            if (item == null || this.memberId == null) {
                return this == o;
            }
            return this.memberId.equalsIgnoreCase(item.memberId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (memberId != null) {
            for (int i = 0; i < memberId.length(); i++) {
                // Uses the same case folding as equalsIgnoreCase; "M1" hashes to 31*109+49 = 3428,
                // and a null memberId hashes to 0.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(memberId.charAt(i)));
            }
        }
        return h;
    }
}

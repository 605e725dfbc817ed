/*
 * Holds one group member's id, name, image, department, remark with its time, and MemberLevel, for
 * a member list. Instances sort by the numeric value of their level, and getEntityLevel turns a
 * stored integer into a MemberLevel.
 */
package com.velnevik.icolleague2.cmp.message.service.vo;

import com.velnevik.icolleague2.utils.cmp.message.MemberLevel;

/**
 * 群成员列表
 */
public class MemberListVo implements Comparable<MemberListVo> {
    private String memberId;
    private String memberName;
    private String memberImg;
    private String memberDept;
    private String remark;
    /**
     * Time paired with remark; the class only stores it and never compares or formats it.
     */
    private long remarkTime;
    private MemberLevel level;

    public long getRemarkTime() {
        return remarkTime;
    }

    public void setRemarkTime(long remarkTime) {
        this.remarkTime = remarkTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Leaves remark null and remarkTime 0; set them afterwards through their setters.
     */
    public MemberListVo(String memberId, String memberName, String memberImg,
                        String memberDept, MemberLevel level) {
        super();
        this.memberId = memberId;
        this.memberName = memberName;
        this.memberImg = memberImg;
        this.memberDept = memberDept;
        this.level = level;
    }

    public MemberListVo() {
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public MemberLevel getLevel() {
        return level;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public void setLevel(MemberLevel level) {
        this.level = level;
    }

    public String getMemberDept() {
        return memberDept;
    }

    public void setMemberDept(String memberDept) {
        this.memberDept = memberDept;
    }

    /**
     * Maps a stored integer to a level: 1 gives OWNER, 2 gives ADMIN, and 3 or any other value,
     * such as 0 or 7, falls back to LEAGUER. It ignores this instance's own fields.
     */
    public MemberLevel getEntityLevel(int value) {
        switch (value) {
            case 1:
                return MemberLevel.OWNER;
            case 2:
                return MemberLevel.ADMIN;
            case 3:
                return MemberLevel.LEAGUER;
            default:
                return MemberLevel.LEAGUER;
        }
    }

    /**
     * Orders ascending by getLevel().getValue(), so a sorted list puts the smallest level value
     * first; both objects need a non-null level or this throws NullPointerException.
     */
    @Override
    public int compareTo(MemberListVo another) {
        return ((Integer) this.getLevel().getValue()).compareTo(another.getLevel().getValue());
    }
}

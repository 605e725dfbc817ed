/*
 * Carries four pack values as strings: packId, usedFlag, problemFlag and packRelationship. The
 * fields are public, so they can be set directly or through the setters; they start null, and no
 * method here copies them from another bean.
 */
package com.renrirex.commerceonline.complain.bean;

public class ComplainContractSaveBean {
    public String packId;
    public String usedFlag;
    public String problemFlag;
    public String packRelationship;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getUsedFlag() {
        return usedFlag;
    }

    public void setUsedFlag(String usedFlag) {
        this.usedFlag = usedFlag;
    }

    public String getProblemFlag() {
        return problemFlag;
    }

    public void setProblemFlag(String problemFlag) {
        this.problemFlag = problemFlag;
    }

    public String getPackRelationship() {
        return packRelationship;
    }

    public void setPackRelationship(String packRelationship) {
        this.packRelationship = packRelationship;
    }
}

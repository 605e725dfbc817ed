/*
 * Holds the result of a raw material inspection lookup as plain data: an outer envelope with a
 * status, a message and one nested record of inspection values. Nothing here computes or
 * validates, and every accessor just reads or replaces one field. Callers fill the object through
 * the setters or a property-based mapper and read it back through the getters, so outside code
 * depends on the getter and setter names. All 46 fields of the nested record are Strings,
 * including weights, percentages and strength figures, so any arithmetic happens in the caller
 * after parsing.
 */
package com.renrirex.commerceonline.complain.bean;

/**
 * 原料检验返回json数据bean
 */
public class ComplainMaterialBean {

    /**
     * Status and message arrive as text and are not checked here; both stay null until set.
     */
    private String status;
    private String msg;
    /**
     * Unlike the ready-page bean, data here is one record, not a list; it is null until a setter
     * assigns it.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored record itself, so changes made through it show up in this bean without
     * calling setData.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat record with no nesting and no logic; absent values stay null, not empty strings,
     * because no field has an initializer.
     */
    public static class DataBean {

        /**
         * Identifiers such as the order number are kept as text, so the class imposes no format on
         * them.
         */
        private String orderNum;
        private String shopsign;
        /**
         * The field is rType but its accessors are getRType and setRType; under JavaBeans rules a
         * name whose first two letters are upper case keeps its case, so introspection sees the
         * property RType while field-based binding sees rType, and a rename has to account for
         * both.
         */
        private String rType;
        private String apn;
        private String psr;
        /**
         * nType follows the same pattern as rType: the accessors getNType and setNType give the
         * introspected property name NType.
         */
        private String nType;
        private String defectCode;
        private String defectDesc;
        private String qualityDesc;
        /**
         * Counts and weights from here on are Strings: a value like 12.5 goes in and comes out as
         * the text 12.5, so a caller that adds or compares them must parse first and handle null
         * or non-numeric text.
         */
        private String sealingTimes;
        private String usedWeight;
        private String surplusMaterialWt;
        private String problemPercent;
        private String sizeDesc;
        private String totalWeight;
        private String orderWt;
        private String totalSealingWeight;
        /**
         * The final decision is stored as whatever text was supplied; no set of allowed values is
         * enforced here.
         */
        private String finalDecisionResult;
        /**
         * The three Tq-suffixed values are separate fields with separate accessors; nothing here
         * keeps them consistent with each other.
         */
        private String tensionStreTq;
        private String yieldStrengthTq;
        private String elongationTq;
        /**
         * There are exactly six exp slots, exp1Tc to exp6Tc; a seventh value would need a new
         * field plus a getter and setter, since there is no array or list.
         */
        private String exp1Tc;
        private String exp2Tc;
        private String exp3Tc;
        private String exp4Tc;
        private String exp5Tc;
        private String exp6Tc;
        private String surfaceQuality;
        private String productionPath;
        private String partNum;
        private String packId;
        private String averN;
        private String averR;
        /**
         * elmNTc and elmNValueTc for N from 1 to 6 pair up by number only in their names; the
         * class does not tie them together, so a caller setting one of a pair must set the other
         * itself to keep them aligned.
         */
        private String elm1Tc;
        private String elm2Tc;
        private String elm3Tc;
        private String elm4Tc;
        private String elm5Tc;
        private String elm6Tc;
        private String elm1ValueTc;
        private String elm2ValueTc;
        private String elm3ValueTc;
        private String elm4ValueTc;
        private String elm5ValueTc;
        private String elm6ValueTc;
        /**
         * Last field of the record; like the rest it is text with no default.
         */
        private String determinant;


        /**
         * The accessors appear in a different order from the fields; the order has no effect, and
         * each pair reads or writes exactly its own field.
         */
        public String getElongationTq() {
            return elongationTq;
        }

        public void setElongationTq(String elongationTq) {
            this.elongationTq = elongationTq;
        }

        public String getSizeDesc() {
            return sizeDesc;
        }

        public void setSizeDesc(String sizeDesc) {
            this.sizeDesc = sizeDesc;
        }

        public String getOrderWt() {
            return orderWt;
        }

        public void setOrderWt(String orderWt) {
            this.orderWt = orderWt;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getShopsign() {
            return shopsign;
        }

        public void setShopsign(String shopsign) {
            this.shopsign = shopsign;
        }

        public String getElm1ValueTc() {
            return elm1ValueTc;
        }

        public void setElm1ValueTc(String elm1ValueTc) {
            this.elm1ValueTc = elm1ValueTc;
        }

        public String getPsr() {
            return psr;
        }

        public void setPsr(String psr) {
            this.psr = psr;
        }

        public String getElm2ValueTc() {
            return elm2ValueTc;
        }

        public void setElm2ValueTc(String elm2ValueTc) {
            this.elm2ValueTc = elm2ValueTc;
        }

        public String getElm3ValueTc() {
            return elm3ValueTc;
        }

        public void setElm3ValueTc(String elm3ValueTc) {
            this.elm3ValueTc = elm3ValueTc;
        }

        public String getElm4ValueTc() {
            return elm4ValueTc;
        }

        public void setElm4ValueTc(String elm4ValueTc) {
            this.elm4ValueTc = elm4ValueTc;
        }

        public String getElm5ValueTc() {
            return elm5ValueTc;
        }

        public void setElm5ValueTc(String elm5ValueTc) {
            this.elm5ValueTc = elm5ValueTc;
        }

        public String getElm6ValueTc() {
            return elm6ValueTc;
        }

        public void setElm6ValueTc(String elm6ValueTc) {
            this.elm6ValueTc = elm6ValueTc;
        }

        /**
         * Defect code and description are independent fields; setting a code does not fill in its
         * description.
         */
        public String getDefectCode() {
            return defectCode;
        }

        public void setDefectCode(String defectCode) {
            this.defectCode = defectCode;
        }

        public String getDefectDesc() {
            return defectDesc;
        }

        public void setDefectDesc(String defectDesc) {
            this.defectDesc = defectDesc;
        }

        public String getSealingTimes() {
            return sealingTimes;
        }

        public void setSealingTimes(String sealingTimes) {
            this.sealingTimes = sealingTimes;
        }

        public String getFinalDecisionResult() {
            return finalDecisionResult;
        }

        public void setFinalDecisionResult(String finalDecisionResult) {
            this.finalDecisionResult = finalDecisionResult;
        }

        public String getTotalSealingWeight() {
            return totalSealingWeight;
        }

        public void setTotalSealingWeight(String totalSealingWeight) {
            this.totalSealingWeight = totalSealingWeight;
        }

        public String getApn() {
            return apn;
        }

        public void setApn(String apn) {
            this.apn = apn;
        }

        public String getUsedWeight() {
            return usedWeight;
        }

        public void setUsedWeight(String usedWeight) {
            this.usedWeight = usedWeight;
        }

        public String getElm4Tc() {
            return elm4Tc;
        }

        public void setElm4Tc(String elm4Tc) {
            this.elm4Tc = elm4Tc;
        }

        public String getExp6Tc() {
            return exp6Tc;
        }

        public void setExp6Tc(String exp6Tc) {
            this.exp6Tc = exp6Tc;
        }

        public String getYieldStrengthTq() {
            return yieldStrengthTq;
        }

        public void setYieldStrengthTq(String yieldStrengthTq) {
            this.yieldStrengthTq = yieldStrengthTq;
        }

        public String getElm3Tc() {
            return elm3Tc;
        }

        public void setElm3Tc(String elm3Tc) {
            this.elm3Tc = elm3Tc;
        }

        public String getAverN() {
            return averN;
        }

        public void setAverN(String averN) {
            this.averN = averN;
        }

        public String getElm6Tc() {
            return elm6Tc;
        }

        public void setElm6Tc(String elm6Tc) {
            this.elm6Tc = elm6Tc;
        }

        public String getRType() {
            return rType;
        }

        public void setRType(String rType) {
            this.rType = rType;
        }

        public String getElm5Tc() {
            return elm5Tc;
        }

        public void setElm5Tc(String elm5Tc) {
            this.elm5Tc = elm5Tc;
        }

        /**
         * Surplus weight is not derived from total and used weight here; all three are set and
         * read separately.
         */
        public String getSurplusMaterialWt() {
            return surplusMaterialWt;
        }

        public void setSurplusMaterialWt(String surplusMaterialWt) {
            this.surplusMaterialWt = surplusMaterialWt;
        }

        public String getElm2Tc() {
            return elm2Tc;
        }

        public void setElm2Tc(String elm2Tc) {
            this.elm2Tc = elm2Tc;
        }

        public String getElm1Tc() {
            return elm1Tc;
        }

        public void setElm1Tc(String elm1Tc) {
            this.elm1Tc = elm1Tc;
        }

        public String getProductionPath() {
            return productionPath;
        }

        public void setProductionPath(String productionPath) {
            this.productionPath = productionPath;
        }

        public String getQualityDesc() {
            return qualityDesc;
        }

        public void setQualityDesc(String qualityDesc) {
            this.qualityDesc = qualityDesc;
        }

        public String getExp1Tc() {
            return exp1Tc;
        }

        public void setExp1Tc(String exp1Tc) {
            this.exp1Tc = exp1Tc;
        }

        public String getExp2Tc() {
            return exp2Tc;
        }

        public void setExp2Tc(String exp2Tc) {
            this.exp2Tc = exp2Tc;
        }

        public String getExp3Tc() {
            return exp3Tc;
        }

        public void setExp3Tc(String exp3Tc) {
            this.exp3Tc = exp3Tc;
        }

        public String getExp4Tc() {
            return exp4Tc;
        }

        public void setExp4Tc(String exp4Tc) {
            this.exp4Tc = exp4Tc;
        }

        public String getPartNum() {
            return partNum;
        }

        public void setPartNum(String partNum) {
            this.partNum = partNum;
        }

        public String getExp5Tc() {
            return exp5Tc;
        }

        public void setExp5Tc(String exp5Tc) {
            this.exp5Tc = exp5Tc;
        }

        public String getTensionStreTq() {
            return tensionStreTq;
        }

        public void setTensionStreTq(String tensionStreTq) {
            this.tensionStreTq = tensionStreTq;
        }

        public String getPackId() {
            return packId;
        }

        public void setPackId(String packId) {
            this.packId = packId;
        }

        public String getProblemPercent() {
            return problemPercent;
        }

        public void setProblemPercent(String problemPercent) {
            this.problemPercent = problemPercent;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }

        public String getSurfaceQuality() {
            return surfaceQuality;
        }

        public void setSurfaceQuality(String surfaceQuality) {
            this.surfaceQuality = surfaceQuality;
        }

        public String getAverR() {
            return averR;
        }

        public void setAverR(String averR) {
            this.averR = averR;
        }

        public String getNType() {
            return nType;
        }

        public void setNType(String nType) {
            this.nType = nType;
        }

        public String getDeterminant() {
            return determinant;
        }

        public void setDeterminant(String determinant) {
            this.determinant = determinant;
        }
    }
}

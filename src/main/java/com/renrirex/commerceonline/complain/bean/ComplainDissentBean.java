/*
 * Holds twenty-one dissent details as strings, each initialized to the empty string, so a new
 * instance returns "" rather than null from every getter. Setters store whatever they receive,
 * null included. toString lists every field in declaration order. The class implements
 * Serializable and holds only String fields, so default Java serialization writes all of them.
 * Nothing is validated or converted, so weights, rates, dates and phone numbers stay text.
 */
package com.renrirex.commerceonline.complain.bean;

import java.io.Serializable;

/**
 * All state is String, so default Java serialization handles every field with no custom write or
 * read method.
 */
public class ComplainDissentBean implements Serializable {

    /**
     * informationUrgDegree :
     * dissentWeight :
     * rmaRequireAmt :
     * storePlace :
     * regionContactPerson :
     * regionContactTel :
     * requiredCompletionDate :
     * defectMark :
     * defectPosition1 :
     * fitUseMark :
     * rmaLockCode :
     * packMark :
     * sourceSwatchMark :
     * waveHigh :
     * waveDistince :
     * rmaStorageCode :
     * millFindMark :
     * initialUseMark :
     * inspectWt :
     * inspectRate :
     * affirmWeight :
     */

    private String informationUrgDegree = "";
    /**
     * The empty-string default applies to every field; once a setter is called with null, the
     * getter returns null and toString prints the word null for that field.
     */
    private String dissentWeight = "";
    private String rmaRequireAmt = "";
    private String storePlace = "";
    private String regionContactPerson = "";
    private String regionContactTel = "";
    private String requiredCompletionDate = "";
    private String defectMark = "";
    /**
     * defectPosition1 is the only numbered name; the class has no second position field.
     */
    private String defectPosition1 = "";
    private String fitUseMark = "";
    private String rmaLockCode = "";
    private String packMark = "";
    private String sourceSwatchMark = "";
    private String waveHigh = "";
    /**
     * The getter and setter keep the same spelling, so property-based tools see a property named
     * waveDistince.
     */
    private String waveDistince = "";
    private String rmaStorageCode = "";
    private String millFindMark = "";
    private String initialUseMark = "";
    /**
     * inspectWt, inspectRate and affirmWeight are separate strings; nothing here computes one from
     * the others.
     */
    private String inspectWt = "";
    private String inspectRate = "";
    private String affirmWeight = "";

    @Override
    public String toString() {
        // Builds name='value' pairs joined by ", " inside ComplainDissentBean{...}, with values
        // inserted as they are and without escaping. For example, for a new instance with only
        // dissentWeight set to "12.5", the result begins
        // ComplainDissentBean{informationUrgDegree='', dissentWeight='12.5', and every remaining
        // field shows ''.
        return "ComplainDissentBean{" +
                "informationUrgDegree='" + informationUrgDegree + '\'' +
                ", dissentWeight='" + dissentWeight + '\'' +
                ", rmaRequireAmt='" + rmaRequireAmt + '\'' +
                ", storePlace='" + storePlace + '\'' +
                ", regionContactPerson='" + regionContactPerson + '\'' +
                ", regionContactTel='" + regionContactTel + '\'' +
                ", requiredCompletionDate='" + requiredCompletionDate + '\'' +
                ", defectMark='" + defectMark + '\'' +
                ", defectPosition1='" + defectPosition1 + '\'' +
                ", fitUseMark='" + fitUseMark + '\'' +
                ", rmaLockCode='" + rmaLockCode + '\'' +
                ", packMark='" + packMark + '\'' +
                ", sourceSwatchMark='" + sourceSwatchMark + '\'' +
                ", waveHigh='" + waveHigh + '\'' +
                ", waveDistince='" + waveDistince + '\'' +
                ", rmaStorageCode='" + rmaStorageCode + '\'' +
                ", millFindMark='" + millFindMark + '\'' +
                ", initialUseMark='" + initialUseMark + '\'' +
                ", inspectWt='" + inspectWt + '\'' +
                ", inspectRate='" + inspectRate + '\'' +
                ", affirmWeight='" + affirmWeight + '\'' +
                '}';
    }

    public String getInformationUrgDegree() {
        return informationUrgDegree;
    }

    /**
     * Stores the value unchanged; passing null replaces the empty-string default, and the same
     * holds for every setter below.
     */
    public void setInformationUrgDegree(String informationUrgDegree) {
        this.informationUrgDegree = informationUrgDegree;
    }

    public String getDissentWeight() {
        return dissentWeight;
    }

    public void setDissentWeight(String dissentWeight) {
        this.dissentWeight = dissentWeight;
    }

    public String getRmaRequireAmt() {
        return rmaRequireAmt;
    }

    public void setRmaRequireAmt(String rmaRequireAmt) {
        this.rmaRequireAmt = rmaRequireAmt;
    }

    public String getStorePlace() {
        return storePlace;
    }

    public void setStorePlace(String storePlace) {
        this.storePlace = storePlace;
    }

    public String getRegionContactPerson() {
        return regionContactPerson;
    }

    public void setRegionContactPerson(String regionContactPerson) {
        this.regionContactPerson = regionContactPerson;
    }

    public String getRegionContactTel() {
        return regionContactTel;
    }

    public void setRegionContactTel(String regionContactTel) {
        this.regionContactTel = regionContactTel;
    }

    public String getRequiredCompletionDate() {
        return requiredCompletionDate;
    }

    public void setRequiredCompletionDate(String requiredCompletionDate) {
        this.requiredCompletionDate = requiredCompletionDate;
    }

    public String getDefectMark() {
        return defectMark;
    }

    public void setDefectMark(String defectMark) {
        this.defectMark = defectMark;
    }

    public String getDefectPosition1() {
        return defectPosition1;
    }

    public void setDefectPosition1(String defectPosition1) {
        this.defectPosition1 = defectPosition1;
    }

    public String getFitUseMark() {
        return fitUseMark;
    }

    public void setFitUseMark(String fitUseMark) {
        this.fitUseMark = fitUseMark;
    }

    public String getRmaLockCode() {
        return rmaLockCode;
    }

    public void setRmaLockCode(String rmaLockCode) {
        this.rmaLockCode = rmaLockCode;
    }

    public String getPackMark() {
        return packMark;
    }

    public void setPackMark(String packMark) {
        this.packMark = packMark;
    }

    public String getSourceSwatchMark() {
        return sourceSwatchMark;
    }

    public void setSourceSwatchMark(String sourceSwatchMark) {
        this.sourceSwatchMark = sourceSwatchMark;
    }

    public String getWaveHigh() {
        return waveHigh;
    }

    public void setWaveHigh(String waveHigh) {
        this.waveHigh = waveHigh;
    }

    public String getWaveDistince() {
        return waveDistince;
    }

    public void setWaveDistince(String waveDistince) {
        this.waveDistince = waveDistince;
    }

    public String getRmaStorageCode() {
        return rmaStorageCode;
    }

    public void setRmaStorageCode(String rmaStorageCode) {
        this.rmaStorageCode = rmaStorageCode;
    }

    public String getMillFindMark() {
        return millFindMark;
    }

    public void setMillFindMark(String millFindMark) {
        this.millFindMark = millFindMark;
    }

    public String getInitialUseMark() {
        return initialUseMark;
    }

    public void setInitialUseMark(String initialUseMark) {
        this.initialUseMark = initialUseMark;
    }

    public String getInspectWt() {
        return inspectWt;
    }

    public void setInspectWt(String inspectWt) {
        this.inspectWt = inspectWt;
    }

    public String getInspectRate() {
        return inspectRate;
    }

    public void setInspectRate(String inspectRate) {
        this.inspectRate = inspectRate;
    }

    public String getAffirmWeight() {
        return affirmWeight;
    }

    public void setAffirmWeight(String affirmWeight) {
        this.affirmWeight = affirmWeight;
    }
}

/*
 * Holds a response envelope and a deep tree of plain data classes: the top level carries a status
 * string, a message string and one DataBean, and DataBean branches into nested beans for situation
 * descriptions, fault entries, pack relationships, order figures, four warranty sections, usage
 * information and NG-material usage. The classes have no logic beyond get/set pairs, so every
 * weight, flag, date and measurement travels as a String, and any parsing, range checking or
 * totalling happens in callers. The Gson SerializedName import shows the tree is shaped for Gson
 * binding, where each field name is its JSON key except the one annotated field. Instances share
 * no state; each nested object is reached only through its parent's getter.
 */
package com.renrirex.commerceonline.complain.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level envelope with three independent fields and an implicit no-argument constructor, which
 * is what lets Gson create it before filling fields by reflection. Gson writes the fields directly
 * rather than through the setters, so code added to a setter would not run during parsing. If the
 * JSON lacks the "data" key or sets it to null, getData() returns null, and a chained call such as
 * getData().getOrderInfo() then throws NullPointerException.
 */
public class TestBean {

    /**
     * Root of the whole nested payload; everything below is reachable only through this reference,
     * so replacing it swaps the entire tree at once.
     */
    private DataBean data;
    /**
     * Message text kept exactly as received; nothing here inspects it or ties it to the status
     * value.
     */
    private String msg;
    /**
     * Status is text, not a number or enum, so a check against an expected value needs equals:
     * Gson builds a fresh String on each parse, and == against a literal compares references.
     * Under Gson a JSON number here still binds as its text, so 200 arrives as "200".
     */
    private String status;

    /**
     * Returns the held instance itself, not a copy, so changes a caller makes to the returned
     * DataBean are seen by every later getData() call on this envelope.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Accepts null without a check; passing null detaches the whole payload, and if the envelope
     * is serialized with default Gson settings afterwards the "data" key is left out, because null
     * fields are omitted.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Null when the key was absent; callers that display it get no placeholder text from this
     * class.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the raw text, which is null when the key was absent; getStatus().equals(x) then
     * throws NullPointerException, while x.equals(getStatus()) returns false.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Payload root. Scalar display fields sit beside five nested objects and four lists, and a
     * non-null DataBean says nothing about its children: each child stays null when its key is
     * missing, so every nested getter result needs its own null check before use.
     */
    public static class DataBean {
        /**
         * factoryFlag, btnDisplay, showFlag, returnDisplay and hasSampleDisplay here, and
         * showBtnFlag further down, are Strings rather than booleans. Under Gson a JSON true
         * arrives as the text "true" and a JSON 1 as "1", so any test on them compares text, and
         * "1" and "true" are different values to such a test.
         */
        private String factoryFlag;
        private String btnDisplay;
        /**
         * Nested description section; its list of material details is the one typed list inside
         * it, and it is null whenever the response carries no such object.
         */
        private SituationDescBean situationDesc;
        /**
         * Usage figures whose field names overlap OrderInfoBean: ngPercent, stockWt, ngUsedWt,
         * okUsedWt and userName. The two objects are bound from separate JSON objects and stay
         * independent, so setting a value on one never updates the other, and the two may
         * disagree.
         */
        private NgMaterialUsedSituationBean ngMaterialUsedSituation;
        /**
         * title and type are unrestricted strings; nothing in the bean limits them to a set of
         * values or checks them against each other.
         */
        private String title;
        private String showFlag;
        private String returnDisplay;
        /**
         * A String even though its name suggests a count. Integer.parseInt(getSampleNum()) gives 3
         * for "3" but throws NumberFormatException for "", for "2.0" and for null, so callers that
         * need a number handle each of those inputs themselves.
         */
        private String sampleNum;
        /**
         * Free text carried through unchanged; the bean never trims or limits its length.
         */
        private String otherRequirements;
        /**
         * orderInfo, warranty and usedInfo are single nested objects, each bound from the JSON
         * object under the same key. A JSON array under one of these keys makes Gson throw
         * JsonSyntaxException for the whole parse rather than leaving just this field null.
         */
        private OrderInfoBean orderInfo;
        private WarrantyBean warranty;
        private UsedInfoBean usedInfo;
        /**
         * Plain text with no enum behind it; branching on it means comparing strings, and a null
         * here matches no case.
         */
        private String type;
        private String hasSampleDisplay;
        /**
         * Typed list: Gson builds an ArrayList with one FaultSituationBean per array element. An
         * empty JSON array gives an empty list, while a missing key gives null, so code that loops
         * over it needs to handle both results.
         */
        private List<FaultSituationBean> faultSituation;
        /**
         * Each array element becomes a PackRelationshipListBean; an element that is not a JSON
         * object, such as a bare string, makes the whole parse fail instead of being skipped.
         */
        private List<PackRelationshipListBean> packRelationshipList;
        /**
         * Untyped list. With List<?> Gson falls back to its generic handling: JSON objects become
         * LinkedTreeMap instances, numbers become Double, and strings and booleans keep their Java
         * types. An element {"a":1} therefore comes back as a map whose value is 1.0, and casting
         * an element to a bean class throws ClassCastException.
         */
        private List<?> workingProcedureList;
        /**
         * Same untyped binding as workingProcedureList; since nothing constrains the element type,
         * setListAreas accepts a List<String> and a List<Map> alike.
         */
        private List<?> listAreas;

        /**
         * Declared apart from the other flags; field order has no effect on Gson binding, which
         * matches keys by name.
         */
        private String showBtnFlag;

        /**
         * Accessors run alphabetically for the scalar and object fields, then the four lists;
         * their order is unrelated to declaration order and has no effect on binding.
         */
        public String getBtnDisplay() {
            return btnDisplay;
        }

        /**
         * Like every setter in this tree, stores the argument as given: no trimming, no null check
         * and no validation against the other flags.
         */
        public void setBtnDisplay(String btnDisplay) {
            this.btnDisplay = btnDisplay;
        }

        public String getFactoryFlag() {
            return factoryFlag;
        }

        public void setFactoryFlag(String factoryFlag) {
            this.factoryFlag = factoryFlag;
        }

        /**
         * Returns the stored text; a missing key and an explicit JSON null both come back as null,
         * so callers cannot tell the two apart from this getter.
         */
        public String getHasSampleDisplay() {
            return hasSampleDisplay;
        }

        public void setHasSampleDisplay(String hasSampleDisplay) {
            this.hasSampleDisplay = hasSampleDisplay;
        }

        /**
         * Returns the live nested object; edits to it are visible through this DataBean, and a
         * null result means the response had no such section.
         */
        public NgMaterialUsedSituationBean getNgMaterialUsedSituation() {
            return ngMaterialUsedSituation;
        }

        /**
         * Replaces the whole usage section at once; the old object, if any, is no longer
         * referenced from here.
         */
        public void setNgMaterialUsedSituation(NgMaterialUsedSituationBean ngMaterialUsedSituation) {
            this.ngMaterialUsedSituation = ngMaterialUsedSituation;
        }

        /**
         * Weight figures for the order; null when absent, so reading getOrderInfo().getTotalWt()
         * on such a payload throws NullPointerException.
         */
        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getOtherRequirements() {
            return otherRequirements;
        }

        public void setOtherRequirements(String otherRequirements) {
            this.otherRequirements = otherRequirements;
        }

        public String getReturnDisplay() {
            return returnDisplay;
        }

        public void setReturnDisplay(String returnDisplay) {
            this.returnDisplay = returnDisplay;
        }

        /**
         * Returns the unparsed count text; see the sampleNum field for how parsing behaves on
         * empty or decimal input.
         */
        public String getSampleNum() {
            return sampleNum;
        }

        public void setSampleNum(String sampleNum) {
            this.sampleNum = sampleNum;
        }

        /**
         * showBtnFlag and showFlag are separate fields with separate keys; setting one leaves the
         * other unchanged.
         */
        public String getShowBtnFlag() {
            return showBtnFlag;
        }

        public void setShowBtnFlag(String showBtnFlag) {
            this.showBtnFlag = showBtnFlag;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        /**
         * Returns the description section itself, including its live material list, so a caller
         * that adds to that list changes this payload.
         */
        public SituationDescBean getSituationDesc() {
            return situationDesc;
        }

        public void setSituationDesc(SituationDescBean situationDesc) {
            this.situationDesc = situationDesc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Null when the response omits the section; all four of its fields are Strings, so a value
         * of "false" is still a non-null, non-empty string.
         */
        public UsedInfoBean getUsedInfo() {
            return usedInfo;
        }

        public void setUsedInfo(UsedInfoBean usedInfo) {
            this.usedInfo = usedInfo;
        }

        /**
         * Gateway to the four warranty sub-sections; each sub-section may be null on its own even
         * when this object is present.
         */
        public WarrantyBean getWarranty() {
            return warranty;
        }

        public void setWarranty(WarrantyBean warranty) {
            this.warranty = warranty;
        }

        /**
         * Returns the stored list, not a copy; removing an element through it removes that element
         * from this payload for every later reader.
         */
        public List<FaultSituationBean> getFaultSituation() {
            return faultSituation;
        }

        /**
         * Stores the caller's list reference; later changes the caller makes to that list show up
         * here as well.
         */
        public void setFaultSituation(List<FaultSituationBean> faultSituation) {
            this.faultSituation = faultSituation;
        }

        /**
         * Because the element type is a wildcard, the compiler lets callers read elements only as
         * Object and add nothing except null through this reference.
         */
        public List<?> getListAreas() {
            return listAreas;
        }

        public void setListAreas(List<?> listAreas) {
            this.listAreas = listAreas;
        }

        /**
         * Live reference to the pack list; null when the key was absent, empty when the JSON array
         * was empty.
         */
        public List<PackRelationshipListBean> getPackRelationshipList() {
            return packRelationshipList;
        }

        public void setPackRelationshipList(List<PackRelationshipListBean> packRelationshipList) {
            this.packRelationshipList = packRelationshipList;
        }

        /**
         * Elements arrive in Gson's generic forms described at the field, so reading them means
         * checking types, for example instanceof Map, before use.
         */
        public List<?> getWorkingProcedureList() {
            return workingProcedureList;
        }

        /**
         * Accepts any List, for example List<String> or List<Map<String, Object>>; no element type
         * is enforced here or when the list is later serialized.
         */
        public void setWorkingProcedureList(List<?> workingProcedureList) {
            this.workingProcedureList = workingProcedureList;
        }

        /**
         * One element of the fault list: two text fields, two optional nested detail objects and
         * one untyped list. Nothing requires both detail objects to be present; either, both or
         * neither may be null for a given entry.
         */
        public static class FaultSituationBean {
            private String complaintFaultName;
            private String faultDesc;
            /**
             * originalPlate and steelStrip are distinct nested sections with their own keys;
             * nothing here makes them mutually exclusive.
             */
            private OriginalPlateBean originalPlate;
            private SteelStripBean steelStrip;
            /**
             * Untyped list, bound the same way as the DataBean wildcard lists: maps for objects,
             * Double for numbers.
             */
            private List<?> componentFault;

            /**
             * Returns text as received; it is not matched against any list of known fault names.
             */
            public String getComplaintFaultName() {
                return complaintFaultName;
            }

            public void setComplaintFaultName(String complaintFaultName) {
                this.complaintFaultName = complaintFaultName;
            }

            /**
             * Description text; may be null, empty or very long, as the class imposes no limits.
             */
            public String getFaultDesc() {
                return faultDesc;
            }

            public void setFaultDesc(String faultDesc) {
                this.faultDesc = faultDesc;
            }

            /**
             * Null when the entry has no matching object; read through
             * getOriginalPlate().getOriginalPlateDesc() only after checking each step.
             */
            public OriginalPlateBean getOriginalPlate() {
                return originalPlate;
            }

            public void setOriginalPlate(OriginalPlateBean originalPlate) {
                this.originalPlate = originalPlate;
            }

            /**
             * Returns the nested object holding the sixteen per-surface fields, or null when
             * absent.
             */
            public SteelStripBean getSteelStrip() {
                return steelStrip;
            }

            public void setSteelStrip(SteelStripBean steelStrip) {
                this.steelStrip = steelStrip;
            }

            /**
             * Live reference; see the field for the element forms Gson produces.
             */
            public List<?> getComponentFault() {
                return componentFault;
            }

            public void setComponentFault(List<?> componentFault) {
                this.componentFault = componentFault;
            }

            /**
             * Pairs one description object with an untyped list; the two are bound from separate
             * keys and neither depends on the other.
             */
            public static class OriginalPlateBean {
                private OriginalPlateDescBean originalPlateDesc;
                /**
                 * As with every unannotated field here, Gson matches the JSON key to this exact
                 * field name, so renaming the field stops the list from binding unless a
                 * SerializedName annotation keeps the old key.
                 */
                private List<?> listOridinal;

                /**
                 * Returns the nested description object, or null when the key is absent.
                 */
                public OriginalPlateDescBean getOriginalPlateDesc() {
                    return originalPlateDesc;
                }

                public void setOriginalPlateDesc(OriginalPlateDescBean originalPlateDesc) {
                    this.originalPlateDesc = originalPlateDesc;
                }

                /**
                 * Elements come back as Gson's generic objects, not as a typed bean.
                 */
                public List<?> getListOridinal() {
                    return listOridinal;
                }

                public void setListOridinal(List<?> listOridinal) {
                    this.listOridinal = listOridinal;
                }

                /**
                 * Three numbered description strings plus graphType. The numbers are only part of
                 * the names; nothing orders, joins or validates the three texts against each
                 * other.
                 */
                public static class OriginalPlateDescBean {
                    private String originalPlateDesc1;
                    private String originalPlateDesc2;
                    private String originalPlateDesc3;
                    /**
                     * Plain string; no enum or validation restricts which graph types it may name.
                     */
                    private String graphType;

                    /**
                     * Returns the first description string unchanged; null when absent.
                     */
                    public String getOriginalPlateDesc1() {
                        return originalPlateDesc1;
                    }

                    public void setOriginalPlateDesc1(String originalPlateDesc1) {
                        this.originalPlateDesc1 = originalPlateDesc1;
                    }

                    public String getOriginalPlateDesc2() {
                        return originalPlateDesc2;
                    }

                    public void setOriginalPlateDesc2(String originalPlateDesc2) {
                        this.originalPlateDesc2 = originalPlateDesc2;
                    }

                    public String getOriginalPlateDesc3() {
                        return originalPlateDesc3;
                    }

                    public void setOriginalPlateDesc3(String originalPlateDesc3) {
                        this.originalPlateDesc3 = originalPlateDesc3;
                    }

                    public String getGraphType() {
                        return graphType;
                    }

                    /**
                     * Stores any string, including null, with no check against a set of graph
                     * types.
                     */
                    public void setGraphType(String graphType) {
                        this.graphType = graphType;
                    }
                }
            }

            /**
             * Mirrors eight fields for each of two surfaces: IfWhole, FaultWidth, FaultLength,
             * Frequentness, ToEdge, Img, Period and Length, each with an upper and a lower
             * variant. The two halves are independent, so filling the upper fields leaves every
             * lower field null until set, and the class never copies or compares values between
             * surfaces.
             */
            public static class SteelStripBean {
                /**
                 * Text, not a boolean; a JSON true arrives as "true" under Gson.
                 */
                private String lowerSurfaceIfWhole;
                /**
                 * Widths, lengths and distances in this class are Strings;
                 * Double.parseDouble("1.5") gives 1.5, Double.parseDouble("") throws
                 * NumberFormatException, and Double.parseDouble(null) throws NullPointerException.
                 */
                private String lowerSurfaceFaultWidth;
                private String upperSurfaceIfWhole;
                private String upperSurfaceFaultLength;
                private String lowerSurfaceFrequentness;
                private String lowerSurfaceFaultLength;
                private String upperSurfaceFaultWidth;
                private String upperSurfaceFrequentness;
                private String lowerSurfaceToEdge;
                private String upperSurfaceToEdge;
                /**
                 * Img fields hold only text; the bean holds no image bytes, only the string the
                 * source supplies.
                 */
                private String upperSurfaceImg;
                private String upperSurfacePeriod;
                private String lowerSurfaceImg;
                private String lowerSurfacePeriod;
                /**
                 * lowerSurfaceLength and lowerSurfaceFaultLength are separate fields with separate
                 * keys; one is never derived from the other.
                 */
                private String lowerSurfaceLength;
                private String upperSurfaceLength;

                /**
                 * Returns the stored text; a missing key gives null rather than "false" or any
                 * default.
                 */
                public String getLowerSurfaceIfWhole() {
                    return lowerSurfaceIfWhole;
                }

                public void setLowerSurfaceIfWhole(String lowerSurfaceIfWhole) {
                    this.lowerSurfaceIfWhole = lowerSurfaceIfWhole;
                }

                public String getLowerSurfaceFaultWidth() {
                    return lowerSurfaceFaultWidth;
                }

                public void setLowerSurfaceFaultWidth(String lowerSurfaceFaultWidth) {
                    this.lowerSurfaceFaultWidth = lowerSurfaceFaultWidth;
                }

                public String getUpperSurfaceIfWhole() {
                    return upperSurfaceIfWhole;
                }

                public void setUpperSurfaceIfWhole(String upperSurfaceIfWhole) {
                    this.upperSurfaceIfWhole = upperSurfaceIfWhole;
                }

                public String getUpperSurfaceFaultLength() {
                    return upperSurfaceFaultLength;
                }

                public void setUpperSurfaceFaultLength(String upperSurfaceFaultLength) {
                    this.upperSurfaceFaultLength = upperSurfaceFaultLength;
                }

                public String getLowerSurfaceFrequentness() {
                    return lowerSurfaceFrequentness;
                }

                public void setLowerSurfaceFrequentness(String lowerSurfaceFrequentness) {
                    this.lowerSurfaceFrequentness = lowerSurfaceFrequentness;
                }

                public String getLowerSurfaceFaultLength() {
                    return lowerSurfaceFaultLength;
                }

                public void setLowerSurfaceFaultLength(String lowerSurfaceFaultLength) {
                    this.lowerSurfaceFaultLength = lowerSurfaceFaultLength;
                }

                public String getUpperSurfaceFaultWidth() {
                    return upperSurfaceFaultWidth;
                }

                public void setUpperSurfaceFaultWidth(String upperSurfaceFaultWidth) {
                    this.upperSurfaceFaultWidth = upperSurfaceFaultWidth;
                }

                public String getUpperSurfaceFrequentness() {
                    return upperSurfaceFrequentness;
                }

                public void setUpperSurfaceFrequentness(String upperSurfaceFrequentness) {
                    this.upperSurfaceFrequentness = upperSurfaceFrequentness;
                }

                public String getLowerSurfaceToEdge() {
                    return lowerSurfaceToEdge;
                }

                public void setLowerSurfaceToEdge(String lowerSurfaceToEdge) {
                    this.lowerSurfaceToEdge = lowerSurfaceToEdge;
                }

                public String getUpperSurfaceToEdge() {
                    return upperSurfaceToEdge;
                }

                public void setUpperSurfaceToEdge(String upperSurfaceToEdge) {
                    this.upperSurfaceToEdge = upperSurfaceToEdge;
                }

                /**
                 * Returns the image reference string as received; no decoding or loading happens
                 * here.
                 */
                public String getUpperSurfaceImg() {
                    return upperSurfaceImg;
                }

                public void setUpperSurfaceImg(String upperSurfaceImg) {
                    this.upperSurfaceImg = upperSurfaceImg;
                }

                public String getUpperSurfacePeriod() {
                    return upperSurfacePeriod;
                }

                public void setUpperSurfacePeriod(String upperSurfacePeriod) {
                    this.upperSurfacePeriod = upperSurfacePeriod;
                }

                public String getLowerSurfaceImg() {
                    return lowerSurfaceImg;
                }

                public void setLowerSurfaceImg(String lowerSurfaceImg) {
                    this.lowerSurfaceImg = lowerSurfaceImg;
                }

                public String getLowerSurfacePeriod() {
                    return lowerSurfacePeriod;
                }

                public void setLowerSurfacePeriod(String lowerSurfacePeriod) {
                    this.lowerSurfacePeriod = lowerSurfacePeriod;
                }

                public String getLowerSurfaceLength() {
                    return lowerSurfaceLength;
                }

                public void setLowerSurfaceLength(String lowerSurfaceLength) {
                    this.lowerSurfaceLength = lowerSurfaceLength;
                }

                public String getUpperSurfaceLength() {
                    return upperSurfaceLength;
                }

                /**
                 * Last accessor of the strip section; like the rest, a plain store with no link to
                 * the matching lower-surface setter.
                 */
                public void setUpperSurfaceLength(String upperSurfaceLength) {
                    this.upperSurfaceLength = upperSurfaceLength;
                }
            }
        }

        /**
         * One element of the pack list: identifiers, a weight, a date and three flags, all as
         * text, plus an untyped factory list. No field is computed from another, so weight and
         * date values are only as consistent as the source data.
         */
        public static class PackRelationshipListBean {
            /**
             * noUsedFlag and usedFlag are independent fields; nothing here keeps them consistent
             * with each other or with problemFlag.
             */
            private String noUsedFlag;
            private String orderNum;
            private String packId;
            private String packRelationship;
            private String packUuid;
            /**
             * Weight as text: Double.parseDouble("1250.5") gives 1250.5, but a unit suffix or
             * comma in the string makes it throw NumberFormatException.
             */
            private String packWeight;
            private String problemFlag;
            /**
             * Held as text with no date type or format enforced; comparing two such strings orders
             * them by character, which matches time order only when every value uses the same
             * fixed-width layout.
             */
            private String readyDate;
            /**
             * packUuid and relationUuid are separate identifier strings; neither is generated or
             * checked here.
             */
            private String relationUuid;
            private String usedFlag;
            private List<?> factoryList;

            /**
             * Returns the flag text; null when the key was absent.
             */
            public String getNoUsedFlag() {
                return noUsedFlag;
            }

            public void setNoUsedFlag(String noUsedFlag) {
                this.noUsedFlag = noUsedFlag;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getPackId() {
                return packId;
            }

            public void setPackId(String packId) {
                this.packId = packId;
            }

            public String getPackRelationship() {
                return packRelationship;
            }

            public void setPackRelationship(String packRelationship) {
                this.packRelationship = packRelationship;
            }

            /**
             * Returns the identifier text exactly as received; nothing checks its format.
             */
            public String getPackUuid() {
                return packUuid;
            }

            public void setPackUuid(String packUuid) {
                this.packUuid = packUuid;
            }

            /**
             * Returns unparsed weight text; summing weights across the list requires parsing each
             * element and handling null entries.
             */
            public String getPackWeight() {
                return packWeight;
            }

            public void setPackWeight(String packWeight) {
                this.packWeight = packWeight;
            }

            public String getProblemFlag() {
                return problemFlag;
            }

            public void setProblemFlag(String problemFlag) {
                this.problemFlag = problemFlag;
            }

            /**
             * Returns the date text unchanged; no time zone or format conversion takes place.
             */
            public String getReadyDate() {
                return readyDate;
            }

            public void setReadyDate(String readyDate) {
                this.readyDate = readyDate;
            }

            public String getRelationUuid() {
                return relationUuid;
            }

            public void setRelationUuid(String relationUuid) {
                this.relationUuid = relationUuid;
            }

            public String getUsedFlag() {
                return usedFlag;
            }

            public void setUsedFlag(String usedFlag) {
                this.usedFlag = usedFlag;
            }

            public List<?> getFactoryList() {
                return factoryList;
            }

            /**
             * Stores any list reference for the untyped factory list.
             */
            public void setFactoryList(List<?> factoryList) {
                this.factoryList = factoryList;
            }

        }

        /**
         * Weight and percentage figures for an order, all as text. Nothing derives totalWt from
         * the other weights or ngPercent from ngUsedWt and okUsedWt; each holds whatever the
         * source sent, so callers that need consistency between them compute and compare it
         * themselves.
         */
        public static class OrderInfoBean {
            private String currentOrderWt;
            private String stockWt;
            /**
             * Percentage as text: Double.parseDouble("12.5") gives 12.5, while any non-numeric
             * character such as a percent sign makes it throw NumberFormatException.
             */
            private String ngPercent;
            private String nextOrderWt;
            private String lastOrderWt;
            private String currentStockWt;
            private String nextStockWt;
            /**
             * Total weight as received; if 300 and 200 are the ok and NG used weights, nothing
             * here makes this field read "500".
             */
            private String totalWt;
            private String okUsedWt;
            private String ngUsedWt;
            /**
             * Same field name as in NgMaterialUsedSituationBean but a separate value, bound from
             * this object's own key.
             */
            private String userName;
            /**
             * Free text carried unchanged; no length limit is imposed.
             */
            private String orderRemarks;

            /**
             * Returns the unparsed weight string; null when the key is missing.
             */
            public String getCurrentOrderWt() {
                return currentOrderWt;
            }

            public void setCurrentOrderWt(String currentOrderWt) {
                this.currentOrderWt = currentOrderWt;
            }

            public String getCurrentStockWt() {
                return currentStockWt;
            }

            public void setCurrentStockWt(String currentStockWt) {
                this.currentStockWt = currentStockWt;
            }

            /**
             * Returns the text as received; the last, current and next figures are never compared
             * or ordered by this class.
             */
            public String getLastOrderWt() {
                return lastOrderWt;
            }

            public void setLastOrderWt(String lastOrderWt) {
                this.lastOrderWt = lastOrderWt;
            }

            /**
             * Reads lastStockWt, which is declared further down; Java resolves field references
             * regardless of where they appear in the class body.
             */
            public String getLastStockWt() {
                return lastStockWt;
            }

            public void setLastStockWt(String lastStockWt) {
                this.lastStockWt = lastStockWt;
            }

            /**
             * Placed after its accessors but bound like every other field, since Gson matches keys
             * by field name and ignores declaration order.
             */
            private String lastStockWt;

            public String getNextOrderWt() {
                return nextOrderWt;
            }

            public void setNextOrderWt(String nextOrderWt) {
                this.nextOrderWt = nextOrderWt;
            }

            public String getNextStockWt() {
                return nextStockWt;
            }

            public void setNextStockWt(String nextStockWt) {
                this.nextStockWt = nextStockWt;
            }

            /**
             * Returns the percentage text; see the field for what parsing accepts.
             */
            public String getNgPercent() {
                return ngPercent;
            }

            public void setNgPercent(String ngPercent) {
                this.ngPercent = ngPercent;
            }

            public String getNgUsedWt() {
                return ngUsedWt;
            }

            public void setNgUsedWt(String ngUsedWt) {
                this.ngUsedWt = ngUsedWt;
            }

            public String getOkUsedWt() {
                return okUsedWt;
            }

            public void setOkUsedWt(String okUsedWt) {
                this.okUsedWt = okUsedWt;
            }

            public String getOrderRemarks() {
                return orderRemarks;
            }

            public void setOrderRemarks(String orderRemarks) {
                this.orderRemarks = orderRemarks;
            }

            /**
             * Stock weight for this order object, independent of the stockWt in
             * NgMaterialUsedSituationBean.
             */
            public String getStockWt() {
                return stockWt;
            }

            public void setStockWt(String stockWt) {
                this.stockWt = stockWt;
            }

            /**
             * Returns the total text without recomputing it from the part weights.
             */
            public String getTotalWt() {
                return totalWt;
            }

            public void setTotalWt(String totalWt) {
                this.totalWt = totalWt;
            }

            /**
             * Returns the name text; null when absent.
             */
            public String getUserName() {
                return userName;
            }

            /**
             * Stores any string, including null or empty; this and the other bean's userName never
             * sync.
             */
            public void setUserName(String userName) {
                this.userName = userName;
            }
        }

        /**
         * Groups four sections: material component, two production-process sections and material
         * performance. Each section is bound from its own key and is null when that key is absent,
         * so a non-null WarrantyBean can still have any mix of missing sections.
         */
        public static class WarrantyBean {
            private MaterialComponentBean materialComponent;
            private ProductionProcess2Bean productionProcess2;
            /**
             * productionProcess1 and productionProcess2 are different classes with different
             * fields; the numbers in their names do not imply one wraps or replaces the other.
             */
            private ProductionProcess1Bean productionProcess1;

            /**
             * Returns the live component section; null when absent.
             */
            public MaterialComponentBean getMaterialComponent() {
                return materialComponent;
            }

            public void setMaterialComponent(MaterialComponentBean materialComponent) {
                this.materialComponent = materialComponent;
            }

            /**
             * Returns the second process section, whose fields differ entirely from the first
             * apart from pack and order identifiers.
             */
            public ProductionProcess2Bean getProductionProcess2() {
                return productionProcess2;
            }

            public void setProductionProcess2(ProductionProcess2Bean productionProcess2) {
                this.productionProcess2 = productionProcess2;
            }

            /**
             * Returns the first process section, or null.
             */
            public ProductionProcess1Bean getProductionProcess1() {
                return productionProcess1;
            }

            public void setProductionProcess1(ProductionProcess1Bean productionProcess1) {
                this.productionProcess1 = productionProcess1;
            }

            /**
             * Declared after the other sections' accessors; Gson binds it by name just the same.
             */
            private MaterialPerformanceBean materialPerformance;

            /**
             * Null when the response has no performance section.
             */
            public MaterialPerformanceBean getMaterialPerformance() {
                return materialPerformance;
            }

            /**
             * Replaces the performance section reference; the other three sections are untouched.
             */
            public void setMaterialPerformance(MaterialPerformanceBean materialPerformance) {
                this.materialPerformance = materialPerformance;
            }

            /**
             * Text values in eight families, stems p, s, nb, si, alt, ti, c and mn, each carrying
             * the same ten suffixes: Value, OkExample1, OkExample2, NgTop, NgBottom, HisMax,
             * HisMin, HisAverage, HisRate and Osr. The remaining fields identify the pack and
             * order and hold a result, a period and remarks. Nothing here compares a value with
             * its own family; every relation between them lives in callers.
             */
            public static class MaterialComponentBean {
                private String pValueOkExample1;
                private String sValueOkExample1;
                private String nbValueNgTop;
                private String siValueOkExample2;
                private String siValueOkExample1;
                private String sValueOkExample2;
                private String pValueOkExample2;
                private String altValueNgBottom;
                private String siValueNgTop;
                private String tiValue;
                private String tiValueOkExample1;
                private String cValueHisMax;
                private String siValueNgBottom;
                private String pValueHisMax;
                /**
                 * packId, shopsign and ordWidth also appear in the sibling process and performance
                 * sections; each copy is bound from its own JSON object, and nothing forces them
                 * to match.
                 */
                private String packId;
                private String shopsign;
                private String ordWidth;
                private String mnValueOkExample2;
                private String tiValueHisMin;
                private String sValueHisMin;
                private String cValue;
                private String tiValueOkExample2;
                private String mnValueHisMax;
                private String pValueNgBottom;
                private String mnValueOkExample1;
                private String mnValueNgBottom;
                private String cValueOkExample2;
                private String nbValueOkExample2;
                private String nbValueHisMin;
                private String nbValueOkExample1;
                private String sValue;
                private String altValueOkExample2;
                private String altValueHisAverage;
                private String nbValueHisAverage;
                private String cValueOsr;
                private String tiValueNgBottom;
                private String tiValueHisMax;
                private String nbValueHisMax;
                /**
                 * componentResult, componentPeriod and componentRemarks are free text; the result
                 * is never computed from the family values.
                 */
                private String componentResult;
                private String cValueHisRate;
                private String pValueNgTop;
                private String altValueHisMax;
                private String sValueNgTop;
                private String mnValueHisMin;
                private String sValueHisRate;
                private String nbValueNgBottom;
                private String tiValueHisRate;
                private String pValueOsr;
                private String siValueOsr;
                private String altValueOkExample1;
                private String siValueHisAverage;
                private String cValueHisMin;
                private String mnValue;
                private String sValueHisMax;
                private String siValueHisMax;
                private String nbValueOsr;
                private String pValue;
                private String altValue;
                private String cValueOkExample1;
                private String cValueNgBottom;
                private String sValueNgBottom;
                private String componentPeriod;
                private String pValueHisAverage;
                private String cValueNgTop;
                private String altValueHisMin;
                private String componentRemarks;
                private String tiValueHisAverage;
                private String sValueOsr;
                private String altValueNgTop;
                private String pValueHisMin;
                private String nbValue;
                private String mnValueHisRate;
                private String siValue;
                private String altValueHisRate;
                private String mnValueNgTop;
                private String sValueHisAverage;
                private String mnValueOsr;
                private String mnValueHisAverage;
                private String nbValueHisRate;
                private String siValueHisRate;
                private String siValueHisMin;
                private String tiValueOsr;
                private String pValueHisRate;
                /**
                 * Order thickness as text; parsing it follows the same Double.parseDouble rules as
                 * the other numeric strings here.
                 */
                private String ordThick;
                private String altValueOsr;
                private String cValueHisAverage;
                private String tiValueNgTop;
                /**
                 * packNumOkExample1 and packNumOkExample2 pair with the OkExample1 and OkExample2
                 * fields of every family, but nothing links them in code.
                 */
                private String packNumOkExample1;
                private String packNumOkExample2;

                /**
                 * The accessor capitalises the first letter, getPValueOkExample1, while Gson reads
                 * the field name pValueOkExample1, so the JSON key keeps the lowercase p.
                 * JavaBeans introspection leaves a name whose first two letters are capitals as it
                 * is, so bean-based tools see the property as PValueOkExample1 rather than
                 * pValueOkExample1.
                 */
                public String getPValueOkExample1() {
                    return pValueOkExample1;
                }

                public void setPValueOkExample1(String pValueOkExample1) {
                    this.pValueOkExample1 = pValueOkExample1;
                }

                public String getSValueOkExample1() {
                    return sValueOkExample1;
                }

                public void setSValueOkExample1(String sValueOkExample1) {
                    this.sValueOkExample1 = sValueOkExample1;
                }

                public String getNbValueNgTop() {
                    return nbValueNgTop;
                }

                public void setNbValueNgTop(String nbValueNgTop) {
                    this.nbValueNgTop = nbValueNgTop;
                }

                public String getSiValueOkExample2() {
                    return siValueOkExample2;
                }

                public void setSiValueOkExample2(String siValueOkExample2) {
                    this.siValueOkExample2 = siValueOkExample2;
                }

                public String getSiValueOkExample1() {
                    return siValueOkExample1;
                }

                public void setSiValueOkExample1(String siValueOkExample1) {
                    this.siValueOkExample1 = siValueOkExample1;
                }

                public String getSValueOkExample2() {
                    return sValueOkExample2;
                }

                public void setSValueOkExample2(String sValueOkExample2) {
                    this.sValueOkExample2 = sValueOkExample2;
                }

                public String getPValueOkExample2() {
                    return pValueOkExample2;
                }

                public void setPValueOkExample2(String pValueOkExample2) {
                    this.pValueOkExample2 = pValueOkExample2;
                }

                public String getAltValueNgBottom() {
                    return altValueNgBottom;
                }

                public void setAltValueNgBottom(String altValueNgBottom) {
                    this.altValueNgBottom = altValueNgBottom;
                }

                public String getSiValueNgTop() {
                    return siValueNgTop;
                }

                public void setSiValueNgTop(String siValueNgTop) {
                    this.siValueNgTop = siValueNgTop;
                }

                /**
                 * Returns the base ti value; no method here compares it with its NgTop, NgBottom
                 * or HisMax partners.
                 */
                public String getTiValue() {
                    return tiValue;
                }

                public void setTiValue(String tiValue) {
                    this.tiValue = tiValue;
                }

                public String getTiValueOkExample1() {
                    return tiValueOkExample1;
                }

                public void setTiValueOkExample1(String tiValueOkExample1) {
                    this.tiValueOkExample1 = tiValueOkExample1;
                }

                public String getCValueHisMax() {
                    return cValueHisMax;
                }

                public void setCValueHisMax(String cValueHisMax) {
                    this.cValueHisMax = cValueHisMax;
                }

                public String getSiValueNgBottom() {
                    return siValueNgBottom;
                }

                public void setSiValueNgBottom(String siValueNgBottom) {
                    this.siValueNgBottom = siValueNgBottom;
                }

                public String getPValueHisMax() {
                    return pValueHisMax;
                }

                public void setPValueHisMax(String pValueHisMax) {
                    this.pValueHisMax = pValueHisMax;
                }

                /**
                 * Identifier for this section's pack; it can differ from the packId in the other
                 * sections without any error being raised.
                 */
                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getMnValueOkExample2() {
                    return mnValueOkExample2;
                }

                public void setMnValueOkExample2(String mnValueOkExample2) {
                    this.mnValueOkExample2 = mnValueOkExample2;
                }

                public String getTiValueHisMin() {
                    return tiValueHisMin;
                }

                public void setTiValueHisMin(String tiValueHisMin) {
                    this.tiValueHisMin = tiValueHisMin;
                }

                public String getSValueHisMin() {
                    return sValueHisMin;
                }

                public void setSValueHisMin(String sValueHisMin) {
                    this.sValueHisMin = sValueHisMin;
                }

                /**
                 * No method compares cValue with cValueNgTop or cValueNgBottom. Comparing the
                 * Strings themselves with compareTo orders them by character, so "9" sorts after
                 * "10"; numeric comparison needs parsing first.
                 */
                public String getCValue() {
                    return cValue;
                }

                public void setCValue(String cValue) {
                    this.cValue = cValue;
                }

                public String getTiValueOkExample2() {
                    return tiValueOkExample2;
                }

                public void setTiValueOkExample2(String tiValueOkExample2) {
                    this.tiValueOkExample2 = tiValueOkExample2;
                }

                public String getMnValueHisMax() {
                    return mnValueHisMax;
                }

                public void setMnValueHisMax(String mnValueHisMax) {
                    this.mnValueHisMax = mnValueHisMax;
                }

                public String getPValueNgBottom() {
                    return pValueNgBottom;
                }

                public void setPValueNgBottom(String pValueNgBottom) {
                    this.pValueNgBottom = pValueNgBottom;
                }

                public String getMnValueOkExample1() {
                    return mnValueOkExample1;
                }

                public void setMnValueOkExample1(String mnValueOkExample1) {
                    this.mnValueOkExample1 = mnValueOkExample1;
                }

                public String getMnValueNgBottom() {
                    return mnValueNgBottom;
                }

                public void setMnValueNgBottom(String mnValueNgBottom) {
                    this.mnValueNgBottom = mnValueNgBottom;
                }

                public String getCValueOkExample2() {
                    return cValueOkExample2;
                }

                public void setCValueOkExample2(String cValueOkExample2) {
                    this.cValueOkExample2 = cValueOkExample2;
                }

                public String getNbValueOkExample2() {
                    return nbValueOkExample2;
                }

                public void setNbValueOkExample2(String nbValueOkExample2) {
                    this.nbValueOkExample2 = nbValueOkExample2;
                }

                public String getNbValueHisMin() {
                    return nbValueHisMin;
                }

                public void setNbValueHisMin(String nbValueHisMin) {
                    this.nbValueHisMin = nbValueHisMin;
                }

                public String getNbValueOkExample1() {
                    return nbValueOkExample1;
                }

                public void setNbValueOkExample1(String nbValueOkExample1) {
                    this.nbValueOkExample1 = nbValueOkExample1;
                }

                public String getSValue() {
                    return sValue;
                }

                public void setSValue(String sValue) {
                    this.sValue = sValue;
                }

                public String getAltValueOkExample2() {
                    return altValueOkExample2;
                }

                public void setAltValueOkExample2(String altValueOkExample2) {
                    this.altValueOkExample2 = altValueOkExample2;
                }

                public String getAltValueHisAverage() {
                    return altValueHisAverage;
                }

                public void setAltValueHisAverage(String altValueHisAverage) {
                    this.altValueHisAverage = altValueHisAverage;
                }

                public String getNbValueHisAverage() {
                    return nbValueHisAverage;
                }

                public void setNbValueHisAverage(String nbValueHisAverage) {
                    this.nbValueHisAverage = nbValueHisAverage;
                }

                /**
                 * Returns the Osr-suffixed text for the c family unchanged; null when absent.
                 */
                public String getCValueOsr() {
                    return cValueOsr;
                }

                public void setCValueOsr(String cValueOsr) {
                    this.cValueOsr = cValueOsr;
                }

                public String getTiValueNgBottom() {
                    return tiValueNgBottom;
                }

                public void setTiValueNgBottom(String tiValueNgBottom) {
                    this.tiValueNgBottom = tiValueNgBottom;
                }

                public String getTiValueHisMax() {
                    return tiValueHisMax;
                }

                public void setTiValueHisMax(String tiValueHisMax) {
                    this.tiValueHisMax = tiValueHisMax;
                }

                public String getNbValueHisMax() {
                    return nbValueHisMax;
                }

                public void setNbValueHisMax(String nbValueHisMax) {
                    this.nbValueHisMax = nbValueHisMax;
                }

                /**
                 * Returns the stored result text; it is never recalculated from the family values.
                 */
                public String getComponentResult() {
                    return componentResult;
                }

                public void setComponentResult(String componentResult) {
                    this.componentResult = componentResult;
                }

                public String getCValueHisRate() {
                    return cValueHisRate;
                }

                public void setCValueHisRate(String cValueHisRate) {
                    this.cValueHisRate = cValueHisRate;
                }

                public String getPValueNgTop() {
                    return pValueNgTop;
                }

                public void setPValueNgTop(String pValueNgTop) {
                    this.pValueNgTop = pValueNgTop;
                }

                public String getAltValueHisMax() {
                    return altValueHisMax;
                }

                public void setAltValueHisMax(String altValueHisMax) {
                    this.altValueHisMax = altValueHisMax;
                }

                public String getSValueNgTop() {
                    return sValueNgTop;
                }

                public void setSValueNgTop(String sValueNgTop) {
                    this.sValueNgTop = sValueNgTop;
                }

                public String getMnValueHisMin() {
                    return mnValueHisMin;
                }

                public void setMnValueHisMin(String mnValueHisMin) {
                    this.mnValueHisMin = mnValueHisMin;
                }

                public String getSValueHisRate() {
                    return sValueHisRate;
                }

                public void setSValueHisRate(String sValueHisRate) {
                    this.sValueHisRate = sValueHisRate;
                }

                public String getNbValueNgBottom() {
                    return nbValueNgBottom;
                }

                public void setNbValueNgBottom(String nbValueNgBottom) {
                    this.nbValueNgBottom = nbValueNgBottom;
                }

                public String getTiValueHisRate() {
                    return tiValueHisRate;
                }

                public void setTiValueHisRate(String tiValueHisRate) {
                    this.tiValueHisRate = tiValueHisRate;
                }

                public String getPValueOsr() {
                    return pValueOsr;
                }

                public void setPValueOsr(String pValueOsr) {
                    this.pValueOsr = pValueOsr;
                }

                public String getSiValueOsr() {
                    return siValueOsr;
                }

                public void setSiValueOsr(String siValueOsr) {
                    this.siValueOsr = siValueOsr;
                }

                public String getAltValueOkExample1() {
                    return altValueOkExample1;
                }

                public void setAltValueOkExample1(String altValueOkExample1) {
                    this.altValueOkExample1 = altValueOkExample1;
                }

                public String getSiValueHisAverage() {
                    return siValueHisAverage;
                }

                public void setSiValueHisAverage(String siValueHisAverage) {
                    this.siValueHisAverage = siValueHisAverage;
                }

                public String getCValueHisMin() {
                    return cValueHisMin;
                }

                public void setCValueHisMin(String cValueHisMin) {
                    this.cValueHisMin = cValueHisMin;
                }

                public String getMnValue() {
                    return mnValue;
                }

                public void setMnValue(String mnValue) {
                    this.mnValue = mnValue;
                }

                public String getSValueHisMax() {
                    return sValueHisMax;
                }

                public void setSValueHisMax(String sValueHisMax) {
                    this.sValueHisMax = sValueHisMax;
                }

                public String getSiValueHisMax() {
                    return siValueHisMax;
                }

                public void setSiValueHisMax(String siValueHisMax) {
                    this.siValueHisMax = siValueHisMax;
                }

                public String getNbValueOsr() {
                    return nbValueOsr;
                }

                public void setNbValueOsr(String nbValueOsr) {
                    this.nbValueOsr = nbValueOsr;
                }

                public String getPValue() {
                    return pValue;
                }

                public void setPValue(String pValue) {
                    this.pValue = pValue;
                }

                public String getAltValue() {
                    return altValue;
                }

                public void setAltValue(String altValue) {
                    this.altValue = altValue;
                }

                public String getCValueOkExample1() {
                    return cValueOkExample1;
                }

                public void setCValueOkExample1(String cValueOkExample1) {
                    this.cValueOkExample1 = cValueOkExample1;
                }

                public String getCValueNgBottom() {
                    return cValueNgBottom;
                }

                public void setCValueNgBottom(String cValueNgBottom) {
                    this.cValueNgBottom = cValueNgBottom;
                }

                public String getSValueNgBottom() {
                    return sValueNgBottom;
                }

                public void setSValueNgBottom(String sValueNgBottom) {
                    this.sValueNgBottom = sValueNgBottom;
                }

                /**
                 * Period text kept as received; no date parsing is applied.
                 */
                public String getComponentPeriod() {
                    return componentPeriod;
                }

                public void setComponentPeriod(String componentPeriod) {
                    this.componentPeriod = componentPeriod;
                }

                public String getPValueHisAverage() {
                    return pValueHisAverage;
                }

                public void setPValueHisAverage(String pValueHisAverage) {
                    this.pValueHisAverage = pValueHisAverage;
                }

                public String getCValueNgTop() {
                    return cValueNgTop;
                }

                public void setCValueNgTop(String cValueNgTop) {
                    this.cValueNgTop = cValueNgTop;
                }

                public String getAltValueHisMin() {
                    return altValueHisMin;
                }

                public void setAltValueHisMin(String altValueHisMin) {
                    this.altValueHisMin = altValueHisMin;
                }

                /**
                 * Free-text remarks; may be null or empty.
                 */
                public String getComponentRemarks() {
                    return componentRemarks;
                }

                public void setComponentRemarks(String componentRemarks) {
                    this.componentRemarks = componentRemarks;
                }

                public String getTiValueHisAverage() {
                    return tiValueHisAverage;
                }

                public void setTiValueHisAverage(String tiValueHisAverage) {
                    this.tiValueHisAverage = tiValueHisAverage;
                }

                public String getSValueOsr() {
                    return sValueOsr;
                }

                public void setSValueOsr(String sValueOsr) {
                    this.sValueOsr = sValueOsr;
                }

                public String getAltValueNgTop() {
                    return altValueNgTop;
                }

                public void setAltValueNgTop(String altValueNgTop) {
                    this.altValueNgTop = altValueNgTop;
                }

                public String getPValueHisMin() {
                    return pValueHisMin;
                }

                public void setPValueHisMin(String pValueHisMin) {
                    this.pValueHisMin = pValueHisMin;
                }

                public String getNbValue() {
                    return nbValue;
                }

                public void setNbValue(String nbValue) {
                    this.nbValue = nbValue;
                }

                public String getMnValueHisRate() {
                    return mnValueHisRate;
                }

                public void setMnValueHisRate(String mnValueHisRate) {
                    this.mnValueHisRate = mnValueHisRate;
                }

                public String getSiValue() {
                    return siValue;
                }

                public void setSiValue(String siValue) {
                    this.siValue = siValue;
                }

                public String getAltValueHisRate() {
                    return altValueHisRate;
                }

                public void setAltValueHisRate(String altValueHisRate) {
                    this.altValueHisRate = altValueHisRate;
                }

                public String getMnValueNgTop() {
                    return mnValueNgTop;
                }

                public void setMnValueNgTop(String mnValueNgTop) {
                    this.mnValueNgTop = mnValueNgTop;
                }

                public String getSValueHisAverage() {
                    return sValueHisAverage;
                }

                public void setSValueHisAverage(String sValueHisAverage) {
                    this.sValueHisAverage = sValueHisAverage;
                }

                public String getMnValueOsr() {
                    return mnValueOsr;
                }

                public void setMnValueOsr(String mnValueOsr) {
                    this.mnValueOsr = mnValueOsr;
                }

                public String getMnValueHisAverage() {
                    return mnValueHisAverage;
                }

                public void setMnValueHisAverage(String mnValueHisAverage) {
                    this.mnValueHisAverage = mnValueHisAverage;
                }

                public String getNbValueHisRate() {
                    return nbValueHisRate;
                }

                public void setNbValueHisRate(String nbValueHisRate) {
                    this.nbValueHisRate = nbValueHisRate;
                }

                public String getSiValueHisRate() {
                    return siValueHisRate;
                }

                public void setSiValueHisRate(String siValueHisRate) {
                    this.siValueHisRate = siValueHisRate;
                }

                public String getSiValueHisMin() {
                    return siValueHisMin;
                }

                public void setSiValueHisMin(String siValueHisMin) {
                    this.siValueHisMin = siValueHisMin;
                }

                public String getTiValueOsr() {
                    return tiValueOsr;
                }

                public void setTiValueOsr(String tiValueOsr) {
                    this.tiValueOsr = tiValueOsr;
                }

                public String getPValueHisRate() {
                    return pValueHisRate;
                }

                public void setPValueHisRate(String pValueHisRate) {
                    this.pValueHisRate = pValueHisRate;
                }

                /**
                 * Returns thickness as text; Double.parseDouble(getOrdThick()) throws
                 * NullPointerException when the key was absent.
                 */
                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                public String getAltValueOsr() {
                    return altValueOsr;
                }

                public void setAltValueOsr(String altValueOsr) {
                    this.altValueOsr = altValueOsr;
                }

                public String getCValueHisAverage() {
                    return cValueHisAverage;
                }

                public void setCValueHisAverage(String cValueHisAverage) {
                    this.cValueHisAverage = cValueHisAverage;
                }

                public String getTiValueNgTop() {
                    return tiValueNgTop;
                }

                public void setTiValueNgTop(String tiValueNgTop) {
                    this.tiValueNgTop = tiValueNgTop;
                }

                /**
                 * Returns the pack number linked by name to the OkExample1 columns; nothing
                 * verifies it.
                 */
                public String getPackNumOkExample1() {
                    return packNumOkExample1;
                }

                public void setPackNumOkExample1(String packNumOkExample1) {
                    this.packNumOkExample1 = packNumOkExample1;
                }

                public String getPackNumOkExample2() {
                    return packNumOkExample2;
                }

                /**
                 * Last setter of the component section; stores the value with no check against
                 * packNumOkExample1.
                 */
                public void setPackNumOkExample2(String packNumOkExample2) {
                    this.packNumOkExample2 = packNumOkExample2;
                }
            }

            /**
             * Process values in eight stems, ballBc, ballTc, bendBc, bendTc, vBendLevelBc,
             * vBendLevelTc, vBendReflectBc and vBendReflectTc, with suffixes such as OkExample1,
             * OkExample2, NgTop, NgBottom, HisMax, HisMin, HisAverage and HisRate; unlike
             * MaterialComponentBean, no Osr variants appear. The rest are pack and order
             * identifiers and one remarks field, with no result or period fields.
             */
            public static class ProductionProcess2Bean {
                private String ballBcHisRate;
                private String vBendLevelBcOkExample1;
                private String bendBcOkExample2;
                /**
                 * shopsign, ordWidth, packId and ordThick repeat the names in the sibling sections
                 * but are separate copies bound from this object.
                 */
                private String shopsign;
                private String ordWidth;
                private String bendBcHisRate;
                private String vBendReflectTcHisAverage;
                private String ballBcHisAverage;
                private String ballTcNgBottom;
                private String vBendReflectTc;
                private String bendTcOkExample1;
                private String packId;
                private String vBendReflectBcOkExample2;
                private String ballBc;
                private String bendTcHisMin;
                private String vBendReflectTcNgTop;
                private String vBendReflectBcHisRate;
                private String vBendLevelBcHisRate;
                private String ballTcHisAverage;
                private String bendTcHisMax;
                private String vBendLevelTc;
                private String vBendReflectBcOkExample1;
                private String ballTcNgTop;
                private String vBendReflectTcHisRate;
                private String vBendReflectBc;
                private String bendBcHisMax;
                private String ballBcHisMin;
                private String ballBcNgTop;
                private String vBendReflectBcHisMin;
                private String vBendLevelBcNgBottom;
                private String vBendLevelTcOkExample2;
                private String ballBcOkExample1;
                private String vBendLevelTcHisMin;
                private String bendBcHisAverage;
                private String vBendLevelBcNgTop;
                private String vBendReflectBcHisMax;
                private String vBendReflectTcHisMin;
                private String ballBcOkExample2;
                private String vBendLevelBc;
                /**
                 * The number in the name only tells it apart from the first process section's
                 * remarks field; the two are separate keys.
                 */
                private String productionProcessRemarks2;
                private String vBendReflectTcOkExample1;
                private String vBendLevelTcNgTop;
                private String vBendLevelTcOkExample1;
                private String bendTc;
                private String vBendReflectTcOkExample2;
                private String vBendReflectBcHisAverage;
                private String vBendReflectTcHisMax;
                private String vBendLevelTcHisRate;
                private String bendTcNgBottom;
                private String bendTcHisAverage;
                private String vBendLevelTcHisAverage;
                private String vBendReflectBcNgTop;
                private String bendBcNgTop;
                private String ballBcHisMax;
                private String vBendReflectTcNgBottom;
                private String bendTcOkExample2;
                private String bendBcOkExample1;
                private String ballTcHisRate;
                private String vBendLevelBcHisMin;
                private String bendTcNgTop;
                private String vBendLevelTcNgBottom;
                private String bendTcHisRate;
                private String ballBcNgBottom;
                private String ordThick;
                private String ballTcOkExample1;
                private String vBendLevelTcHisMax;
                private String ballTc;
                private String bendBc;
                private String ballTcHisMax;
                private String vBendLevelBcOkExample2;
                private String vBendReflectBcNgBottom;
                private String vBendLevelBcHisMax;
                private String ballTcOkExample2;
                private String bendBcNgBottom;
                private String ballTcHisMin;
                private String bendBcHisMin;
                private String vBendLevelBcHisAverage;

                /**
                 * Rates are text: Double.parseDouble("0.95") gives 0.95, while a null value throws
                 * NullPointerException.
                 */
                public String getBallBcHisRate() {
                    return ballBcHisRate;
                }

                public void setBallBcHisRate(String ballBcHisRate) {
                    this.ballBcHisRate = ballBcHisRate;
                }

                /**
                 * The field name starts with a lowercase v, and Gson reads that spelling as the
                 * key, even though the accessor writes VBend with a capital.
                 */
                public String getVBendLevelBcOkExample1() {
                    return vBendLevelBcOkExample1;
                }

                public void setVBendLevelBcOkExample1(String vBendLevelBcOkExample1) {
                    this.vBendLevelBcOkExample1 = vBendLevelBcOkExample1;
                }

                public String getBendBcOkExample2() {
                    return bendBcOkExample2;
                }

                public void setBendBcOkExample2(String bendBcOkExample2) {
                    this.bendBcOkExample2 = bendBcOkExample2;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getBendBcHisRate() {
                    return bendBcHisRate;
                }

                public void setBendBcHisRate(String bendBcHisRate) {
                    this.bendBcHisRate = bendBcHisRate;
                }

                public String getVBendReflectTcHisAverage() {
                    return vBendReflectTcHisAverage;
                }

                public void setVBendReflectTcHisAverage(String vBendReflectTcHisAverage) {
                    this.vBendReflectTcHisAverage = vBendReflectTcHisAverage;
                }

                public String getBallBcHisAverage() {
                    return ballBcHisAverage;
                }

                public void setBallBcHisAverage(String ballBcHisAverage) {
                    this.ballBcHisAverage = ballBcHisAverage;
                }

                public String getBallTcNgBottom() {
                    return ballTcNgBottom;
                }

                public void setBallTcNgBottom(String ballTcNgBottom) {
                    this.ballTcNgBottom = ballTcNgBottom;
                }

                /**
                 * Returns the base value for this stem; its NgTop and NgBottom partners are never
                 * consulted here.
                 */
                public String getVBendReflectTc() {
                    return vBendReflectTc;
                }

                public void setVBendReflectTc(String vBendReflectTc) {
                    this.vBendReflectTc = vBendReflectTc;
                }

                public String getBendTcOkExample1() {
                    return bendTcOkExample1;
                }

                public void setBendTcOkExample1(String bendTcOkExample1) {
                    this.bendTcOkExample1 = bendTcOkExample1;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                public String getVBendReflectBcOkExample2() {
                    return vBendReflectBcOkExample2;
                }

                public void setVBendReflectBcOkExample2(String vBendReflectBcOkExample2) {
                    this.vBendReflectBcOkExample2 = vBendReflectBcOkExample2;
                }

                public String getBallBc() {
                    return ballBc;
                }

                public void setBallBc(String ballBc) {
                    this.ballBc = ballBc;
                }

                public String getBendTcHisMin() {
                    return bendTcHisMin;
                }

                public void setBendTcHisMin(String bendTcHisMin) {
                    this.bendTcHisMin = bendTcHisMin;
                }

                public String getVBendReflectTcNgTop() {
                    return vBendReflectTcNgTop;
                }

                public void setVBendReflectTcNgTop(String vBendReflectTcNgTop) {
                    this.vBendReflectTcNgTop = vBendReflectTcNgTop;
                }

                public String getVBendReflectBcHisRate() {
                    return vBendReflectBcHisRate;
                }

                public void setVBendReflectBcHisRate(String vBendReflectBcHisRate) {
                    this.vBendReflectBcHisRate = vBendReflectBcHisRate;
                }

                public String getVBendLevelBcHisRate() {
                    return vBendLevelBcHisRate;
                }

                public void setVBendLevelBcHisRate(String vBendLevelBcHisRate) {
                    this.vBendLevelBcHisRate = vBendLevelBcHisRate;
                }

                public String getBallTcHisAverage() {
                    return ballTcHisAverage;
                }

                public void setBallTcHisAverage(String ballTcHisAverage) {
                    this.ballTcHisAverage = ballTcHisAverage;
                }

                public String getBendTcHisMax() {
                    return bendTcHisMax;
                }

                public void setBendTcHisMax(String bendTcHisMax) {
                    this.bendTcHisMax = bendTcHisMax;
                }

                public String getVBendLevelTc() {
                    return vBendLevelTc;
                }

                public void setVBendLevelTc(String vBendLevelTc) {
                    this.vBendLevelTc = vBendLevelTc;
                }

                public String getVBendReflectBcOkExample1() {
                    return vBendReflectBcOkExample1;
                }

                public void setVBendReflectBcOkExample1(String vBendReflectBcOkExample1) {
                    this.vBendReflectBcOkExample1 = vBendReflectBcOkExample1;
                }

                public String getBallTcNgTop() {
                    return ballTcNgTop;
                }

                public void setBallTcNgTop(String ballTcNgTop) {
                    this.ballTcNgTop = ballTcNgTop;
                }

                public String getVBendReflectTcHisRate() {
                    return vBendReflectTcHisRate;
                }

                public void setVBendReflectTcHisRate(String vBendReflectTcHisRate) {
                    this.vBendReflectTcHisRate = vBendReflectTcHisRate;
                }

                public String getVBendReflectBc() {
                    return vBendReflectBc;
                }

                public void setVBendReflectBc(String vBendReflectBc) {
                    this.vBendReflectBc = vBendReflectBc;
                }

                public String getBendBcHisMax() {
                    return bendBcHisMax;
                }

                public void setBendBcHisMax(String bendBcHisMax) {
                    this.bendBcHisMax = bendBcHisMax;
                }

                public String getBallBcHisMin() {
                    return ballBcHisMin;
                }

                public void setBallBcHisMin(String ballBcHisMin) {
                    this.ballBcHisMin = ballBcHisMin;
                }

                public String getBallBcNgTop() {
                    return ballBcNgTop;
                }

                public void setBallBcNgTop(String ballBcNgTop) {
                    this.ballBcNgTop = ballBcNgTop;
                }

                public String getVBendReflectBcHisMin() {
                    return vBendReflectBcHisMin;
                }

                public void setVBendReflectBcHisMin(String vBendReflectBcHisMin) {
                    this.vBendReflectBcHisMin = vBendReflectBcHisMin;
                }

                public String getVBendLevelBcNgBottom() {
                    return vBendLevelBcNgBottom;
                }

                public void setVBendLevelBcNgBottom(String vBendLevelBcNgBottom) {
                    this.vBendLevelBcNgBottom = vBendLevelBcNgBottom;
                }

                public String getVBendLevelTcOkExample2() {
                    return vBendLevelTcOkExample2;
                }

                public void setVBendLevelTcOkExample2(String vBendLevelTcOkExample2) {
                    this.vBendLevelTcOkExample2 = vBendLevelTcOkExample2;
                }

                public String getBallBcOkExample1() {
                    return ballBcOkExample1;
                }

                public void setBallBcOkExample1(String ballBcOkExample1) {
                    this.ballBcOkExample1 = ballBcOkExample1;
                }

                public String getVBendLevelTcHisMin() {
                    return vBendLevelTcHisMin;
                }

                public void setVBendLevelTcHisMin(String vBendLevelTcHisMin) {
                    this.vBendLevelTcHisMin = vBendLevelTcHisMin;
                }

                public String getBendBcHisAverage() {
                    return bendBcHisAverage;
                }

                public void setBendBcHisAverage(String bendBcHisAverage) {
                    this.bendBcHisAverage = bendBcHisAverage;
                }

                public String getVBendLevelBcNgTop() {
                    return vBendLevelBcNgTop;
                }

                public void setVBendLevelBcNgTop(String vBendLevelBcNgTop) {
                    this.vBendLevelBcNgTop = vBendLevelBcNgTop;
                }

                public String getVBendReflectBcHisMax() {
                    return vBendReflectBcHisMax;
                }

                public void setVBendReflectBcHisMax(String vBendReflectBcHisMax) {
                    this.vBendReflectBcHisMax = vBendReflectBcHisMax;
                }

                public String getVBendReflectTcHisMin() {
                    return vBendReflectTcHisMin;
                }

                public void setVBendReflectTcHisMin(String vBendReflectTcHisMin) {
                    this.vBendReflectTcHisMin = vBendReflectTcHisMin;
                }

                public String getBallBcOkExample2() {
                    return ballBcOkExample2;
                }

                public void setBallBcOkExample2(String ballBcOkExample2) {
                    this.ballBcOkExample2 = ballBcOkExample2;
                }

                public String getVBendLevelBc() {
                    return vBendLevelBc;
                }

                public void setVBendLevelBc(String vBendLevelBc) {
                    this.vBendLevelBc = vBendLevelBc;
                }

                /**
                 * Returns the remarks text unchanged.
                 */
                public String getProductionProcessRemarks2() {
                    return productionProcessRemarks2;
                }

                public void setProductionProcessRemarks2(String productionProcessRemarks2) {
                    this.productionProcessRemarks2 = productionProcessRemarks2;
                }

                public String getVBendReflectTcOkExample1() {
                    return vBendReflectTcOkExample1;
                }

                public void setVBendReflectTcOkExample1(String vBendReflectTcOkExample1) {
                    this.vBendReflectTcOkExample1 = vBendReflectTcOkExample1;
                }

                public String getVBendLevelTcNgTop() {
                    return vBendLevelTcNgTop;
                }

                public void setVBendLevelTcNgTop(String vBendLevelTcNgTop) {
                    this.vBendLevelTcNgTop = vBendLevelTcNgTop;
                }

                public String getVBendLevelTcOkExample1() {
                    return vBendLevelTcOkExample1;
                }

                public void setVBendLevelTcOkExample1(String vBendLevelTcOkExample1) {
                    this.vBendLevelTcOkExample1 = vBendLevelTcOkExample1;
                }

                public String getBendTc() {
                    return bendTc;
                }

                public void setBendTc(String bendTc) {
                    this.bendTc = bendTc;
                }

                public String getVBendReflectTcOkExample2() {
                    return vBendReflectTcOkExample2;
                }

                public void setVBendReflectTcOkExample2(String vBendReflectTcOkExample2) {
                    this.vBendReflectTcOkExample2 = vBendReflectTcOkExample2;
                }

                public String getVBendReflectBcHisAverage() {
                    return vBendReflectBcHisAverage;
                }

                public void setVBendReflectBcHisAverage(String vBendReflectBcHisAverage) {
                    this.vBendReflectBcHisAverage = vBendReflectBcHisAverage;
                }

                public String getVBendReflectTcHisMax() {
                    return vBendReflectTcHisMax;
                }

                public void setVBendReflectTcHisMax(String vBendReflectTcHisMax) {
                    this.vBendReflectTcHisMax = vBendReflectTcHisMax;
                }

                public String getVBendLevelTcHisRate() {
                    return vBendLevelTcHisRate;
                }

                public void setVBendLevelTcHisRate(String vBendLevelTcHisRate) {
                    this.vBendLevelTcHisRate = vBendLevelTcHisRate;
                }

                public String getBendTcNgBottom() {
                    return bendTcNgBottom;
                }

                public void setBendTcNgBottom(String bendTcNgBottom) {
                    this.bendTcNgBottom = bendTcNgBottom;
                }

                public String getBendTcHisAverage() {
                    return bendTcHisAverage;
                }

                public void setBendTcHisAverage(String bendTcHisAverage) {
                    this.bendTcHisAverage = bendTcHisAverage;
                }

                public String getVBendLevelTcHisAverage() {
                    return vBendLevelTcHisAverage;
                }

                public void setVBendLevelTcHisAverage(String vBendLevelTcHisAverage) {
                    this.vBendLevelTcHisAverage = vBendLevelTcHisAverage;
                }

                public String getVBendReflectBcNgTop() {
                    return vBendReflectBcNgTop;
                }

                public void setVBendReflectBcNgTop(String vBendReflectBcNgTop) {
                    this.vBendReflectBcNgTop = vBendReflectBcNgTop;
                }

                public String getBendBcNgTop() {
                    return bendBcNgTop;
                }

                public void setBendBcNgTop(String bendBcNgTop) {
                    this.bendBcNgTop = bendBcNgTop;
                }

                public String getBallBcHisMax() {
                    return ballBcHisMax;
                }

                public void setBallBcHisMax(String ballBcHisMax) {
                    this.ballBcHisMax = ballBcHisMax;
                }

                public String getVBendReflectTcNgBottom() {
                    return vBendReflectTcNgBottom;
                }

                public void setVBendReflectTcNgBottom(String vBendReflectTcNgBottom) {
                    this.vBendReflectTcNgBottom = vBendReflectTcNgBottom;
                }

                public String getBendTcOkExample2() {
                    return bendTcOkExample2;
                }

                public void setBendTcOkExample2(String bendTcOkExample2) {
                    this.bendTcOkExample2 = bendTcOkExample2;
                }

                public String getBendBcOkExample1() {
                    return bendBcOkExample1;
                }

                public void setBendBcOkExample1(String bendBcOkExample1) {
                    this.bendBcOkExample1 = bendBcOkExample1;
                }

                public String getBallTcHisRate() {
                    return ballTcHisRate;
                }

                public void setBallTcHisRate(String ballTcHisRate) {
                    this.ballTcHisRate = ballTcHisRate;
                }

                public String getVBendLevelBcHisMin() {
                    return vBendLevelBcHisMin;
                }

                public void setVBendLevelBcHisMin(String vBendLevelBcHisMin) {
                    this.vBendLevelBcHisMin = vBendLevelBcHisMin;
                }

                public String getBendTcNgTop() {
                    return bendTcNgTop;
                }

                public void setBendTcNgTop(String bendTcNgTop) {
                    this.bendTcNgTop = bendTcNgTop;
                }

                public String getVBendLevelTcNgBottom() {
                    return vBendLevelTcNgBottom;
                }

                public void setVBendLevelTcNgBottom(String vBendLevelTcNgBottom) {
                    this.vBendLevelTcNgBottom = vBendLevelTcNgBottom;
                }

                public String getBendTcHisRate() {
                    return bendTcHisRate;
                }

                public void setBendTcHisRate(String bendTcHisRate) {
                    this.bendTcHisRate = bendTcHisRate;
                }

                public String getBallBcNgBottom() {
                    return ballBcNgBottom;
                }

                public void setBallBcNgBottom(String ballBcNgBottom) {
                    this.ballBcNgBottom = ballBcNgBottom;
                }

                /**
                 * Thickness text for this section only; it can differ from the ordThick in the
                 * other sections.
                 */
                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                public String getBallTcOkExample1() {
                    return ballTcOkExample1;
                }

                public void setBallTcOkExample1(String ballTcOkExample1) {
                    this.ballTcOkExample1 = ballTcOkExample1;
                }

                public String getVBendLevelTcHisMax() {
                    return vBendLevelTcHisMax;
                }

                public void setVBendLevelTcHisMax(String vBendLevelTcHisMax) {
                    this.vBendLevelTcHisMax = vBendLevelTcHisMax;
                }

                public String getBallTc() {
                    return ballTc;
                }

                public void setBallTc(String ballTc) {
                    this.ballTc = ballTc;
                }

                public String getBendBc() {
                    return bendBc;
                }

                public void setBendBc(String bendBc) {
                    this.bendBc = bendBc;
                }

                public String getBallTcHisMax() {
                    return ballTcHisMax;
                }

                public void setBallTcHisMax(String ballTcHisMax) {
                    this.ballTcHisMax = ballTcHisMax;
                }

                public String getVBendLevelBcOkExample2() {
                    return vBendLevelBcOkExample2;
                }

                public void setVBendLevelBcOkExample2(String vBendLevelBcOkExample2) {
                    this.vBendLevelBcOkExample2 = vBendLevelBcOkExample2;
                }

                public String getVBendReflectBcNgBottom() {
                    return vBendReflectBcNgBottom;
                }

                public void setVBendReflectBcNgBottom(String vBendReflectBcNgBottom) {
                    this.vBendReflectBcNgBottom = vBendReflectBcNgBottom;
                }

                public String getVBendLevelBcHisMax() {
                    return vBendLevelBcHisMax;
                }

                public void setVBendLevelBcHisMax(String vBendLevelBcHisMax) {
                    this.vBendLevelBcHisMax = vBendLevelBcHisMax;
                }

                public String getBallTcOkExample2() {
                    return ballTcOkExample2;
                }

                public void setBallTcOkExample2(String ballTcOkExample2) {
                    this.ballTcOkExample2 = ballTcOkExample2;
                }

                public String getBendBcNgBottom() {
                    return bendBcNgBottom;
                }

                public void setBendBcNgBottom(String bendBcNgBottom) {
                    this.bendBcNgBottom = bendBcNgBottom;
                }

                public String getBallTcHisMin() {
                    return ballTcHisMin;
                }

                public void setBallTcHisMin(String ballTcHisMin) {
                    this.ballTcHisMin = ballTcHisMin;
                }

                public String getBendBcHisMin() {
                    return bendBcHisMin;
                }

                public void setBendBcHisMin(String bendBcHisMin) {
                    this.bendBcHisMin = bendBcHisMin;
                }

                public String getVBendLevelBcHisAverage() {
                    return vBendLevelBcHisAverage;
                }

                /**
                 * Last setter of the second process section; stores the value with no validation.
                 */
                public void setVBendLevelBcHisAverage(String vBendLevelBcHisAverage) {
                    this.vBendLevelBcHisAverage = vBendLevelBcHisAverage;
                }
            }

            /**
             * Process values in seven stems, uBendTc, uBendBc, coatZnTa, coatZnBa, feCoatTa,
             * feCoatBa and barHardValue, each with the OkExample, NgTop, NgBottom and His
             * suffixes, plus pack and order identifiers and one remarks field. As in the other
             * sections, every value is text and no field is derived from another.
             */
            public static class ProductionProcess1Bean {
                private String uBendTcNgTop;
                private String coatZnTaHisAverage;
                private String feCoatTaHisMax;
                private String uBendBcHisAverage;
                private String packId;
                private String uBendBcOkExample2;
                private String feCoatBaHisMax;
                private String feCoatBaNgTop;
                private String shopsign;
                private String ordWidth;
                private String feCoatBaHisRate;
                private String barHardValueOkExample1;
                private String barHardValueHisRate;
                private String feCoatTaNgBottom;
                private String coatZnTaNgTop;
                private String feCoatTa;
                private String uBendTcOkExample2;
                private String uBendBcHisMax;
                private String feCoatBaOkExample1;
                private String barHardValueOkExample2;
                private String uBendBcOkExample1;
                private String coatZnBaHisMax;
                private String coatZnTaNgBottom;
                private String feCoatTaHisAverage;
                private String coatZnTaOkExample1;
                private String uBendTcOkExample1;
                private String feCoatTaNgTop;
                private String uBendBcNgTop;
                private String coatZnTaHisRate;
                private String uBendBc;
                private String uBendBcHisMin;
                private String coatZnBaHisMin;
                /**
                 * The number in the name only tells it apart from the second section's remarks
                 * field; it holds free text.
                 */
                private String productionProcessRemarks1;
                private String uBendTcHisAverage;
                private String barHardValueHisMax;
                private String ordThick;
                private String coatZnTa;
                private String uBendTc;
                private String uBendTcHisMin;
                private String uBendBcNgBottom;
                private String feCoatBaOkExample2;
                private String coatZnBa;
                private String uBendTcHisMax;
                private String feCoatBaHisMin;
                private String coatZnBaHisAverage;
                private String feCoatTaHisMin;
                private String coatZnBaNgTop;
                private String barHardValueHisMin;
                private String feCoatTaHisRate;
                private String barHardValue;
                private String coatZnBaHisRate;
                private String uBendTcHisRate;
                private String coatZnBaOkExample1;
                private String feCoatTaOkExample1;
                private String uBendBcHisRate;
                private String coatZnTaOkExample2;
                private String feCoatBaHisAverage;
                private String coatZnBaOkExample2;
                private String barHardValueHisAverage;
                private String coatZnTaHisMax;
                private String feCoatTaOkExample2;
                private String coatZnBaNgBottom;
                private String feCoatBaNgBottom;
                private String feCoatBa;
                private String barHardValueNgBottom;
                private String uBendTcNgBottom;
                private String coatZnTaHisMin;
                private String barHardValueNgTop;

                /**
                 * Field uBendTcNgTop starts lowercase, so that is the JSON key Gson reads, while
                 * the accessor name starts with UBend.
                 */
                public String getUBendTcNgTop() {
                    return uBendTcNgTop;
                }

                public void setUBendTcNgTop(String uBendTcNgTop) {
                    this.uBendTcNgTop = uBendTcNgTop;
                }

                public String getCoatZnTaHisAverage() {
                    return coatZnTaHisAverage;
                }

                public void setCoatZnTaHisAverage(String coatZnTaHisAverage) {
                    this.coatZnTaHisAverage = coatZnTaHisAverage;
                }

                public String getFeCoatTaHisMax() {
                    return feCoatTaHisMax;
                }

                public void setFeCoatTaHisMax(String feCoatTaHisMax) {
                    this.feCoatTaHisMax = feCoatTaHisMax;
                }

                public String getUBendBcHisAverage() {
                    return uBendBcHisAverage;
                }

                public void setUBendBcHisAverage(String uBendBcHisAverage) {
                    this.uBendBcHisAverage = uBendBcHisAverage;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                public String getUBendBcOkExample2() {
                    return uBendBcOkExample2;
                }

                public void setUBendBcOkExample2(String uBendBcOkExample2) {
                    this.uBendBcOkExample2 = uBendBcOkExample2;
                }

                public String getFeCoatBaHisMax() {
                    return feCoatBaHisMax;
                }

                public void setFeCoatBaHisMax(String feCoatBaHisMax) {
                    this.feCoatBaHisMax = feCoatBaHisMax;
                }

                public String getFeCoatBaNgTop() {
                    return feCoatBaNgTop;
                }

                public void setFeCoatBaNgTop(String feCoatBaNgTop) {
                    this.feCoatBaNgTop = feCoatBaNgTop;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getFeCoatBaHisRate() {
                    return feCoatBaHisRate;
                }

                public void setFeCoatBaHisRate(String feCoatBaHisRate) {
                    this.feCoatBaHisRate = feCoatBaHisRate;
                }

                /**
                 * Example values are stored like any other field; nothing ties them to a
                 * particular pack here.
                 */
                public String getBarHardValueOkExample1() {
                    return barHardValueOkExample1;
                }

                public void setBarHardValueOkExample1(String barHardValueOkExample1) {
                    this.barHardValueOkExample1 = barHardValueOkExample1;
                }

                public String getBarHardValueHisRate() {
                    return barHardValueHisRate;
                }

                public void setBarHardValueHisRate(String barHardValueHisRate) {
                    this.barHardValueHisRate = barHardValueHisRate;
                }

                public String getFeCoatTaNgBottom() {
                    return feCoatTaNgBottom;
                }

                public void setFeCoatTaNgBottom(String feCoatTaNgBottom) {
                    this.feCoatTaNgBottom = feCoatTaNgBottom;
                }

                public String getCoatZnTaNgTop() {
                    return coatZnTaNgTop;
                }

                public void setCoatZnTaNgTop(String coatZnTaNgTop) {
                    this.coatZnTaNgTop = coatZnTaNgTop;
                }

                public String getFeCoatTa() {
                    return feCoatTa;
                }

                public void setFeCoatTa(String feCoatTa) {
                    this.feCoatTa = feCoatTa;
                }

                public String getUBendTcOkExample2() {
                    return uBendTcOkExample2;
                }

                public void setUBendTcOkExample2(String uBendTcOkExample2) {
                    this.uBendTcOkExample2 = uBendTcOkExample2;
                }

                public String getUBendBcHisMax() {
                    return uBendBcHisMax;
                }

                public void setUBendBcHisMax(String uBendBcHisMax) {
                    this.uBendBcHisMax = uBendBcHisMax;
                }

                public String getFeCoatBaOkExample1() {
                    return feCoatBaOkExample1;
                }

                public void setFeCoatBaOkExample1(String feCoatBaOkExample1) {
                    this.feCoatBaOkExample1 = feCoatBaOkExample1;
                }

                public String getBarHardValueOkExample2() {
                    return barHardValueOkExample2;
                }

                public void setBarHardValueOkExample2(String barHardValueOkExample2) {
                    this.barHardValueOkExample2 = barHardValueOkExample2;
                }

                public String getUBendBcOkExample1() {
                    return uBendBcOkExample1;
                }

                public void setUBendBcOkExample1(String uBendBcOkExample1) {
                    this.uBendBcOkExample1 = uBendBcOkExample1;
                }

                public String getCoatZnBaHisMax() {
                    return coatZnBaHisMax;
                }

                public void setCoatZnBaHisMax(String coatZnBaHisMax) {
                    this.coatZnBaHisMax = coatZnBaHisMax;
                }

                public String getCoatZnTaNgBottom() {
                    return coatZnTaNgBottom;
                }

                public void setCoatZnTaNgBottom(String coatZnTaNgBottom) {
                    this.coatZnTaNgBottom = coatZnTaNgBottom;
                }

                public String getFeCoatTaHisAverage() {
                    return feCoatTaHisAverage;
                }

                public void setFeCoatTaHisAverage(String feCoatTaHisAverage) {
                    this.feCoatTaHisAverage = feCoatTaHisAverage;
                }

                public String getCoatZnTaOkExample1() {
                    return coatZnTaOkExample1;
                }

                public void setCoatZnTaOkExample1(String coatZnTaOkExample1) {
                    this.coatZnTaOkExample1 = coatZnTaOkExample1;
                }

                public String getUBendTcOkExample1() {
                    return uBendTcOkExample1;
                }

                public void setUBendTcOkExample1(String uBendTcOkExample1) {
                    this.uBendTcOkExample1 = uBendTcOkExample1;
                }

                public String getFeCoatTaNgTop() {
                    return feCoatTaNgTop;
                }

                public void setFeCoatTaNgTop(String feCoatTaNgTop) {
                    this.feCoatTaNgTop = feCoatTaNgTop;
                }

                public String getUBendBcNgTop() {
                    return uBendBcNgTop;
                }

                public void setUBendBcNgTop(String uBendBcNgTop) {
                    this.uBendBcNgTop = uBendBcNgTop;
                }

                public String getCoatZnTaHisRate() {
                    return coatZnTaHisRate;
                }

                public void setCoatZnTaHisRate(String coatZnTaHisRate) {
                    this.coatZnTaHisRate = coatZnTaHisRate;
                }

                public String getUBendBc() {
                    return uBendBc;
                }

                public void setUBendBc(String uBendBc) {
                    this.uBendBc = uBendBc;
                }

                public String getUBendBcHisMin() {
                    return uBendBcHisMin;
                }

                public void setUBendBcHisMin(String uBendBcHisMin) {
                    this.uBendBcHisMin = uBendBcHisMin;
                }

                public String getCoatZnBaHisMin() {
                    return coatZnBaHisMin;
                }

                public void setCoatZnBaHisMin(String coatZnBaHisMin) {
                    this.coatZnBaHisMin = coatZnBaHisMin;
                }

                public String getProductionProcessRemarks1() {
                    return productionProcessRemarks1;
                }

                public void setProductionProcessRemarks1(String productionProcessRemarks1) {
                    this.productionProcessRemarks1 = productionProcessRemarks1;
                }

                public String getUBendTcHisAverage() {
                    return uBendTcHisAverage;
                }

                public void setUBendTcHisAverage(String uBendTcHisAverage) {
                    this.uBendTcHisAverage = uBendTcHisAverage;
                }

                public String getBarHardValueHisMax() {
                    return barHardValueHisMax;
                }

                public void setBarHardValueHisMax(String barHardValueHisMax) {
                    this.barHardValueHisMax = barHardValueHisMax;
                }

                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                public String getCoatZnTa() {
                    return coatZnTa;
                }

                public void setCoatZnTa(String coatZnTa) {
                    this.coatZnTa = coatZnTa;
                }

                public String getUBendTc() {
                    return uBendTc;
                }

                public void setUBendTc(String uBendTc) {
                    this.uBendTc = uBendTc;
                }

                public String getUBendTcHisMin() {
                    return uBendTcHisMin;
                }

                public void setUBendTcHisMin(String uBendTcHisMin) {
                    this.uBendTcHisMin = uBendTcHisMin;
                }

                public String getUBendBcNgBottom() {
                    return uBendBcNgBottom;
                }

                public void setUBendBcNgBottom(String uBendBcNgBottom) {
                    this.uBendBcNgBottom = uBendBcNgBottom;
                }

                public String getFeCoatBaOkExample2() {
                    return feCoatBaOkExample2;
                }

                public void setFeCoatBaOkExample2(String feCoatBaOkExample2) {
                    this.feCoatBaOkExample2 = feCoatBaOkExample2;
                }

                public String getCoatZnBa() {
                    return coatZnBa;
                }

                public void setCoatZnBa(String coatZnBa) {
                    this.coatZnBa = coatZnBa;
                }

                public String getUBendTcHisMax() {
                    return uBendTcHisMax;
                }

                public void setUBendTcHisMax(String uBendTcHisMax) {
                    this.uBendTcHisMax = uBendTcHisMax;
                }

                public String getFeCoatBaHisMin() {
                    return feCoatBaHisMin;
                }

                public void setFeCoatBaHisMin(String feCoatBaHisMin) {
                    this.feCoatBaHisMin = feCoatBaHisMin;
                }

                public String getCoatZnBaHisAverage() {
                    return coatZnBaHisAverage;
                }

                public void setCoatZnBaHisAverage(String coatZnBaHisAverage) {
                    this.coatZnBaHisAverage = coatZnBaHisAverage;
                }

                public String getFeCoatTaHisMin() {
                    return feCoatTaHisMin;
                }

                public void setFeCoatTaHisMin(String feCoatTaHisMin) {
                    this.feCoatTaHisMin = feCoatTaHisMin;
                }

                public String getCoatZnBaNgTop() {
                    return coatZnBaNgTop;
                }

                public void setCoatZnBaNgTop(String coatZnBaNgTop) {
                    this.coatZnBaNgTop = coatZnBaNgTop;
                }

                public String getBarHardValueHisMin() {
                    return barHardValueHisMin;
                }

                public void setBarHardValueHisMin(String barHardValueHisMin) {
                    this.barHardValueHisMin = barHardValueHisMin;
                }

                public String getFeCoatTaHisRate() {
                    return feCoatTaHisRate;
                }

                public void setFeCoatTaHisRate(String feCoatTaHisRate) {
                    this.feCoatTaHisRate = feCoatTaHisRate;
                }

                /**
                 * The base field of the barHardValue stem already ends in Value, so its suffixed
                 * fields read barHardValueHisMax and so on rather than adding a second Value.
                 */
                public String getBarHardValue() {
                    return barHardValue;
                }

                public void setBarHardValue(String barHardValue) {
                    this.barHardValue = barHardValue;
                }

                public String getCoatZnBaHisRate() {
                    return coatZnBaHisRate;
                }

                public void setCoatZnBaHisRate(String coatZnBaHisRate) {
                    this.coatZnBaHisRate = coatZnBaHisRate;
                }

                public String getUBendTcHisRate() {
                    return uBendTcHisRate;
                }

                public void setUBendTcHisRate(String uBendTcHisRate) {
                    this.uBendTcHisRate = uBendTcHisRate;
                }

                public String getCoatZnBaOkExample1() {
                    return coatZnBaOkExample1;
                }

                public void setCoatZnBaOkExample1(String coatZnBaOkExample1) {
                    this.coatZnBaOkExample1 = coatZnBaOkExample1;
                }

                public String getFeCoatTaOkExample1() {
                    return feCoatTaOkExample1;
                }

                public void setFeCoatTaOkExample1(String feCoatTaOkExample1) {
                    this.feCoatTaOkExample1 = feCoatTaOkExample1;
                }

                public String getUBendBcHisRate() {
                    return uBendBcHisRate;
                }

                public void setUBendBcHisRate(String uBendBcHisRate) {
                    this.uBendBcHisRate = uBendBcHisRate;
                }

                public String getCoatZnTaOkExample2() {
                    return coatZnTaOkExample2;
                }

                public void setCoatZnTaOkExample2(String coatZnTaOkExample2) {
                    this.coatZnTaOkExample2 = coatZnTaOkExample2;
                }

                public String getFeCoatBaHisAverage() {
                    return feCoatBaHisAverage;
                }

                public void setFeCoatBaHisAverage(String feCoatBaHisAverage) {
                    this.feCoatBaHisAverage = feCoatBaHisAverage;
                }

                public String getCoatZnBaOkExample2() {
                    return coatZnBaOkExample2;
                }

                public void setCoatZnBaOkExample2(String coatZnBaOkExample2) {
                    this.coatZnBaOkExample2 = coatZnBaOkExample2;
                }

                public String getBarHardValueHisAverage() {
                    return barHardValueHisAverage;
                }

                public void setBarHardValueHisAverage(String barHardValueHisAverage) {
                    this.barHardValueHisAverage = barHardValueHisAverage;
                }

                public String getCoatZnTaHisMax() {
                    return coatZnTaHisMax;
                }

                public void setCoatZnTaHisMax(String coatZnTaHisMax) {
                    this.coatZnTaHisMax = coatZnTaHisMax;
                }

                public String getFeCoatTaOkExample2() {
                    return feCoatTaOkExample2;
                }

                public void setFeCoatTaOkExample2(String feCoatTaOkExample2) {
                    this.feCoatTaOkExample2 = feCoatTaOkExample2;
                }

                public String getCoatZnBaNgBottom() {
                    return coatZnBaNgBottom;
                }

                public void setCoatZnBaNgBottom(String coatZnBaNgBottom) {
                    this.coatZnBaNgBottom = coatZnBaNgBottom;
                }

                public String getFeCoatBaNgBottom() {
                    return feCoatBaNgBottom;
                }

                public void setFeCoatBaNgBottom(String feCoatBaNgBottom) {
                    this.feCoatBaNgBottom = feCoatBaNgBottom;
                }

                public String getFeCoatBa() {
                    return feCoatBa;
                }

                public void setFeCoatBa(String feCoatBa) {
                    this.feCoatBa = feCoatBa;
                }

                public String getBarHardValueNgBottom() {
                    return barHardValueNgBottom;
                }

                public void setBarHardValueNgBottom(String barHardValueNgBottom) {
                    this.barHardValueNgBottom = barHardValueNgBottom;
                }

                public String getUBendTcNgBottom() {
                    return uBendTcNgBottom;
                }

                public void setUBendTcNgBottom(String uBendTcNgBottom) {
                    this.uBendTcNgBottom = uBendTcNgBottom;
                }

                public String getCoatZnTaHisMin() {
                    return coatZnTaHisMin;
                }

                public void setCoatZnTaHisMin(String coatZnTaHisMin) {
                    this.coatZnTaHisMin = coatZnTaHisMin;
                }

                public String getBarHardValueNgTop() {
                    return barHardValueNgTop;
                }

                /**
                 * Last setter of the first process section; a plain store like the rest.
                 */
                public void setBarHardValueNgTop(String barHardValueNgTop) {
                    this.barHardValueNgTop = barHardValueNgTop;
                }
            }

            /**
             * Performance values named prefix-first, the reverse of the component section:
             * prefixes such as osr, hisAverage, hisMin, hisMax, hisRate, ngTop, ngBottom,
             * okExample1 and okExample2 are combined with stems such as RValue, NValue, El, Ts,
             * Ys, ScaleDistance, OutDate and PackNum. Alongside them sit pack and order
             * identifiers, a result, a period and remarks, all as text.
             */
            public static class MaterialPerformanceBean {
                private String osrRValue;
                private String hisAverageEl;
                private String ordWidth;
                private String okExample2ScaleDistance;
                private String shopsign;
                private String hisAverageRValue;
                /**
                 * Field nValue starts lowercase, so that is the JSON key, while the accessors are
                 * getNValue and setNValue.
                 */
                private String nValue;
                private String hisMinNValue;
                /**
                 * Same naming as nValue: key rValue, accessors getRValue and setRValue.
                 */
                private String rValue;
                private String hisMinRValue;
                private String scaleDistance;
                private String hisMinOutDate;
                /**
                 * Date-like value kept as text; its His and Ng variants are text as well, so any
                 * minimum or maximum taken over them depends on their format.
                 */
                private String outDate;
                private String hisRateEl;
                private String hisAverageTs;
                private String hisRateOutDate;
                private String okExample1OutDate;
                private String ngBottomEl;
                private String osrTs;
                private String hisMinEl;
                private String hisMaxTs;
                private String hisRateRValue;
                private String osrEl;
                private String ngTopScaleDistance;
                private String hisMinScaleDistance;
                /**
                 * performanceResult, performancePeriod and these remarks mirror the component
                 * section's result, period and remarks, but as separate keys in a separate object.
                 */
                private String materialPerformanceRemarks;
                private String osrScaleDistance;
                private String performanceResult;
                private String hisRateYs;
                private String hisRateScaleDistance;
                private String ngTopOutDate;
                private String hisRateNValue;
                private String packId;
                private String okExample2OutDate;
                private String hisMinTs;
                private String hisMaxOutDate;
                private String okExample2NValue;
                private String hisMinYs;
                private String hisAverageNValue;
                private String ngBottomOutDate;
                private String performancePeriod;
                /**
                 * Gson reads this field from the JSON key given in the annotation rather than from
                 * the field name, so renaming the field does not change which key fills it, and
                 * the key must match the incoming text character for character, space included.
                 */
                @SerializedName("ngTopYs kExample2Ys")
                private String ngTopYsKExample2Ys;
                private String okExample1PackNum;
                private String ngBottomYs;
                private String ngBottomNValue;
                private String hisRateTs;
                private String hisMaxNValue;
                private String ngTopTs;
                private String ngTopNValue;
                /**
                 * Field nType starts lowercase, so that is the JSON key, while the accessor is
                 * getNType.
                 */
                private String nType;
                private String okExample1ScaleDistance;
                private String ngTopRValue;
                private String hisAverageScaleDistance;
                private String hisMaxScaleDistance;
                private String ngBottomScaleDistance;
                private String osrOutDate;
                private String hisAverageOutDate;
                private String hisMaxRValue;
                private String hisMaxYs;
                private String ngBottomRValue;
                private String ngBottomTs;
                private String okExample1NValue;
                private String okExample1Ts;
                private String okExample1Ys;
                private String okExample2El;
                private String okExample2PackNum;
                private String okExample2RValue;
                private String okExample2Ts;
                private String osrNValue;
                private String ts;

                public String getOsrRValue() {
                    return osrRValue;
                }

                public void setOsrRValue(String osrRValue) {
                    this.osrRValue = osrRValue;
                }

                public String getHisAverageEl() {
                    return hisAverageEl;
                }

                public void setHisAverageEl(String hisAverageEl) {
                    this.hisAverageEl = hisAverageEl;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getOkExample2ScaleDistance() {
                    return okExample2ScaleDistance;
                }

                public void setOkExample2ScaleDistance(String okExample2ScaleDistance) {
                    this.okExample2ScaleDistance = okExample2ScaleDistance;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                public String getHisAverageRValue() {
                    return hisAverageRValue;
                }

                public void setHisAverageRValue(String hisAverageRValue) {
                    this.hisAverageRValue = hisAverageRValue;
                }

                public String getNValue() {
                    return nValue;
                }

                public void setNValue(String nValue) {
                    this.nValue = nValue;
                }

                public String getHisMinNValue() {
                    return hisMinNValue;
                }

                public void setHisMinNValue(String hisMinNValue) {
                    this.hisMinNValue = hisMinNValue;
                }

                public String getRValue() {
                    return rValue;
                }

                public void setRValue(String rValue) {
                    this.rValue = rValue;
                }

                public String getHisMinRValue() {
                    return hisMinRValue;
                }

                public void setHisMinRValue(String hisMinRValue) {
                    this.hisMinRValue = hisMinRValue;
                }

                public String getScaleDistance() {
                    return scaleDistance;
                }

                public void setScaleDistance(String scaleDistance) {
                    this.scaleDistance = scaleDistance;
                }

                /**
                 * Returns the stored text; it is never compared with outDate or hisMaxOutDate.
                 */
                public String getHisMinOutDate() {
                    return hisMinOutDate;
                }

                public void setHisMinOutDate(String hisMinOutDate) {
                    this.hisMinOutDate = hisMinOutDate;
                }

                public String getOutDate() {
                    return outDate;
                }

                public void setOutDate(String outDate) {
                    this.outDate = outDate;
                }

                public String getHisRateEl() {
                    return hisRateEl;
                }

                public void setHisRateEl(String hisRateEl) {
                    this.hisRateEl = hisRateEl;
                }

                public String getHisAverageTs() {
                    return hisAverageTs;
                }

                public void setHisAverageTs(String hisAverageTs) {
                    this.hisAverageTs = hisAverageTs;
                }

                public String getHisRateOutDate() {
                    return hisRateOutDate;
                }

                public void setHisRateOutDate(String hisRateOutDate) {
                    this.hisRateOutDate = hisRateOutDate;
                }

                public String getOkExample1OutDate() {
                    return okExample1OutDate;
                }

                public void setOkExample1OutDate(String okExample1OutDate) {
                    this.okExample1OutDate = okExample1OutDate;
                }

                public String getNgBottomEl() {
                    return ngBottomEl;
                }

                public void setNgBottomEl(String ngBottomEl) {
                    this.ngBottomEl = ngBottomEl;
                }

                public String getOsrTs() {
                    return osrTs;
                }

                public void setOsrTs(String osrTs) {
                    this.osrTs = osrTs;
                }

                public String getHisMinEl() {
                    return hisMinEl;
                }

                public void setHisMinEl(String hisMinEl) {
                    this.hisMinEl = hisMinEl;
                }

                public String getHisMaxTs() {
                    return hisMaxTs;
                }

                public void setHisMaxTs(String hisMaxTs) {
                    this.hisMaxTs = hisMaxTs;
                }

                public String getHisRateRValue() {
                    return hisRateRValue;
                }

                public void setHisRateRValue(String hisRateRValue) {
                    this.hisRateRValue = hisRateRValue;
                }

                public String getOsrEl() {
                    return osrEl;
                }

                public void setOsrEl(String osrEl) {
                    this.osrEl = osrEl;
                }

                public String getNgTopScaleDistance() {
                    return ngTopScaleDistance;
                }

                public void setNgTopScaleDistance(String ngTopScaleDistance) {
                    this.ngTopScaleDistance = ngTopScaleDistance;
                }

                public String getHisMinScaleDistance() {
                    return hisMinScaleDistance;
                }

                public void setHisMinScaleDistance(String hisMinScaleDistance) {
                    this.hisMinScaleDistance = hisMinScaleDistance;
                }

                public String getMaterialPerformanceRemarks() {
                    return materialPerformanceRemarks;
                }

                public void setMaterialPerformanceRemarks(String materialPerformanceRemarks) {
                    this.materialPerformanceRemarks = materialPerformanceRemarks;
                }

                public String getOsrScaleDistance() {
                    return osrScaleDistance;
                }

                public void setOsrScaleDistance(String osrScaleDistance) {
                    this.osrScaleDistance = osrScaleDistance;
                }

                /**
                 * Returns the result text; it is not computed from the values around it.
                 */
                public String getPerformanceResult() {
                    return performanceResult;
                }

                public void setPerformanceResult(String performanceResult) {
                    this.performanceResult = performanceResult;
                }

                public String getHisRateYs() {
                    return hisRateYs;
                }

                public void setHisRateYs(String hisRateYs) {
                    this.hisRateYs = hisRateYs;
                }

                public String getHisRateScaleDistance() {
                    return hisRateScaleDistance;
                }

                public void setHisRateScaleDistance(String hisRateScaleDistance) {
                    this.hisRateScaleDistance = hisRateScaleDistance;
                }

                public String getNgTopOutDate() {
                    return ngTopOutDate;
                }

                public void setNgTopOutDate(String ngTopOutDate) {
                    this.ngTopOutDate = ngTopOutDate;
                }

                public String getHisRateNValue() {
                    return hisRateNValue;
                }

                public void setHisRateNValue(String hisRateNValue) {
                    this.hisRateNValue = hisRateNValue;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                public String getOkExample2OutDate() {
                    return okExample2OutDate;
                }

                public void setOkExample2OutDate(String okExample2OutDate) {
                    this.okExample2OutDate = okExample2OutDate;
                }

                public String getHisMinTs() {
                    return hisMinTs;
                }

                public void setHisMinTs(String hisMinTs) {
                    this.hisMinTs = hisMinTs;
                }

                public String getHisMaxOutDate() {
                    return hisMaxOutDate;
                }

                public void setHisMaxOutDate(String hisMaxOutDate) {
                    this.hisMaxOutDate = hisMaxOutDate;
                }

                public String getOkExample2NValue() {
                    return okExample2NValue;
                }

                public void setOkExample2NValue(String okExample2NValue) {
                    this.okExample2NValue = okExample2NValue;
                }

                public String getHisMinYs() {
                    return hisMinYs;
                }

                public void setHisMinYs(String hisMinYs) {
                    this.hisMinYs = hisMinYs;
                }

                public String getHisAverageNValue() {
                    return hisAverageNValue;
                }

                public void setHisAverageNValue(String hisAverageNValue) {
                    this.hisAverageNValue = hisAverageNValue;
                }

                public String getNgBottomOutDate() {
                    return ngBottomOutDate;
                }

                public void setNgBottomOutDate(String ngBottomOutDate) {
                    this.ngBottomOutDate = ngBottomOutDate;
                }

                public String getPerformancePeriod() {
                    return performancePeriod;
                }

                public void setPerformancePeriod(String performancePeriod) {
                    this.performancePeriod = performancePeriod;
                }

                /**
                 * The accessor names for the annotated field do not follow its field name, so
                 * callers have to use these exact method names; Gson ignores both methods and
                 * fills the field from the annotated key.
                 */
                public String get_$NgTopYsKExample2Ys321() {
                    return ngTopYsKExample2Ys;
                }

                /**
                 * Stores the value directly into the annotated field; serializing afterwards
                 * writes it under the annotated key, not under the field name.
                 */
                public void set_$NgTopYsKExample2Ys321(String ngTopYsKExample2Ys) {
                    this.ngTopYsKExample2Ys = ngTopYsKExample2Ys;
                }

                /**
                 * Pack number paired by name with the okExample1 values; nothing cross-checks the
                 * two.
                 */
                public String getOkExample1PackNum() {
                    return okExample1PackNum;
                }

                public void setOkExample1PackNum(String okExample1PackNum) {
                    this.okExample1PackNum = okExample1PackNum;
                }

                public String getNgBottomYs() {
                    return ngBottomYs;
                }

                public void setNgBottomYs(String ngBottomYs) {
                    this.ngBottomYs = ngBottomYs;
                }

                public String getNgBottomNValue() {
                    return ngBottomNValue;
                }

                public void setNgBottomNValue(String ngBottomNValue) {
                    this.ngBottomNValue = ngBottomNValue;
                }

                public String getHisRateTs() {
                    return hisRateTs;
                }

                public void setHisRateTs(String hisRateTs) {
                    this.hisRateTs = hisRateTs;
                }

                public String getHisMaxNValue() {
                    return hisMaxNValue;
                }

                public void setHisMaxNValue(String hisMaxNValue) {
                    this.hisMaxNValue = hisMaxNValue;
                }

                public String getNgTopTs() {
                    return ngTopTs;
                }

                public void setNgTopTs(String ngTopTs) {
                    this.ngTopTs = ngTopTs;
                }

                public String getNgTopNValue() {
                    return ngTopNValue;
                }

                public void setNgTopNValue(String ngTopNValue) {
                    this.ngTopNValue = ngTopNValue;
                }

                public String getNType() {
                    return nType;
                }

                public void setNType(String nType) {
                    this.nType = nType;
                }

                public String getOkExample1ScaleDistance() {
                    return okExample1ScaleDistance;
                }

                public void setOkExample1ScaleDistance(String okExample1ScaleDistance) {
                    this.okExample1ScaleDistance = okExample1ScaleDistance;
                }

                public String getNgTopRValue() {
                    return ngTopRValue;
                }

                public void setNgTopRValue(String ngTopRValue) {
                    this.ngTopRValue = ngTopRValue;
                }

                public String getHisAverageScaleDistance() {
                    return hisAverageScaleDistance;
                }

                public void setHisAverageScaleDistance(String hisAverageScaleDistance) {
                    this.hisAverageScaleDistance = hisAverageScaleDistance;
                }

                public String getHisMaxScaleDistance() {
                    return hisMaxScaleDistance;
                }

                public void setHisMaxScaleDistance(String hisMaxScaleDistance) {
                    this.hisMaxScaleDistance = hisMaxScaleDistance;
                }

                public String getNgBottomScaleDistance() {
                    return ngBottomScaleDistance;
                }

                public void setNgBottomScaleDistance(String ngBottomScaleDistance) {
                    this.ngBottomScaleDistance = ngBottomScaleDistance;
                }

                public String getOsrOutDate() {
                    return osrOutDate;
                }

                public void setOsrOutDate(String osrOutDate) {
                    this.osrOutDate = osrOutDate;
                }

                public String getHisAverageOutDate() {
                    return hisAverageOutDate;
                }

                public void setHisAverageOutDate(String hisAverageOutDate) {
                    this.hisAverageOutDate = hisAverageOutDate;
                }

                public String getHisMaxRValue() {
                    return hisMaxRValue;
                }

                public void setHisMaxRValue(String hisMaxRValue) {
                    this.hisMaxRValue = hisMaxRValue;
                }

                public String getHisMaxYs() {
                    return hisMaxYs;
                }

                public void setHisMaxYs(String hisMaxYs) {
                    this.hisMaxYs = hisMaxYs;
                }

                public String getNgBottomRValue() {
                    return ngBottomRValue;
                }

                public void setNgBottomRValue(String ngBottomRValue) {
                    this.ngBottomRValue = ngBottomRValue;
                }

                public String getNgBottomTs() {
                    return ngBottomTs;
                }

                public void setNgBottomTs(String ngBottomTs) {
                    this.ngBottomTs = ngBottomTs;
                }

                public String getOkExample1NValue() {
                    return okExample1NValue;
                }

                public void setOkExample1NValue(String okExample1NValue) {
                    this.okExample1NValue = okExample1NValue;
                }

                public String getOkExample1Ts() {
                    return okExample1Ts;
                }

                public void setOkExample1Ts(String okExample1Ts) {
                    this.okExample1Ts = okExample1Ts;
                }

                public String getOkExample1Ys() {
                    return okExample1Ys;
                }

                public void setOkExample1Ys(String okExample1Ys) {
                    this.okExample1Ys = okExample1Ys;
                }

                public String getOkExample2El() {
                    return okExample2El;
                }

                public void setOkExample2El(String okExample2El) {
                    this.okExample2El = okExample2El;
                }

                public String getOkExample2PackNum() {
                    return okExample2PackNum;
                }

                public void setOkExample2PackNum(String okExample2PackNum) {
                    this.okExample2PackNum = okExample2PackNum;
                }

                public String getOkExample2RValue() {
                    return okExample2RValue;
                }

                public void setOkExample2RValue(String okExample2RValue) {
                    this.okExample2RValue = okExample2RValue;
                }

                public String getOkExample2Ts() {
                    return okExample2Ts;
                }

                public void setOkExample2Ts(String okExample2Ts) {
                    this.okExample2Ts = okExample2Ts;
                }

                /**
                 * Returns the osr-prefixed text for the NValue stem unchanged.
                 */
                public String getOsrNValue() {
                    return osrNValue;
                }

                public void setOsrNValue(String osrNValue) {
                    this.osrNValue = osrNValue;
                }

                public String getTs() {
                    return ts;
                }

                /**
                 * Last setter of the performance section; stores any text, including null.
                 */
                public void setTs(String ts) {
                    this.ts = ts;
                }
            }
        }

        /**
         * Four text fields, three recording whether something changed plus a remarks field. The
         * change fields are Strings, not booleans, so under Gson a JSON false arrives as "false",
         * and testing with isEmpty() or a null check cannot tell "no" from "yes".
         */
        public static class UsedInfoBean {
            // 使用后机组或人是否更换
            private String modelStatusChanged;
            // 钢卷批次是否变化
            private String materialLotChanged;
            // 工艺设备参数是否发生变化
            private String processEptParamChanged;
            // 使用信息备注
            private String usedInfoRemarks;

            /**
             * Returns the stored text; null when the key was absent rather than a default of
             * unchanged.
             */
            public String getModelStatusChanged() {
                return modelStatusChanged;
            }

            public void setModelStatusChanged(String modelStatusChanged) {
                this.modelStatusChanged = modelStatusChanged;
            }

            public String getMaterialLotChanged() {
                return materialLotChanged;
            }

            public void setMaterialLotChanged(String materialLotChanged) {
                this.materialLotChanged = materialLotChanged;
            }

            /**
             * Returns text as received; nothing relates it to the other two change fields.
             */
            public String getProcessEptParamChanged() {
                return processEptParamChanged;
            }

            public void setProcessEptParamChanged(String processEptParamChanged) {
                this.processEptParamChanged = processEptParamChanged;
            }

            public String getUsedInfoRemarks() {
                return usedInfoRemarks;
            }

            /**
             * Last setter of the usage section; stores the remarks unchanged.
             */
            public void setUsedInfoRemarks(String usedInfoRemarks) {
                this.usedInfoRemarks = usedInfoRemarks;
            }
        }


        /**
         * 使用状况
         */
        public static class NgMaterialUsedSituationBean {
            /**
             * One String despite the plural name; the class neither splits nor counts it.
             */
            private String packNums;
            /**
             * Separate from OrderInfoBean.ngPercent; if the two should agree, callers check that
             * themselves.
             */
            private String ngPercent;
            private String stockWt;
            /**
             * ngUsedWt and okUsedWt are stored as given; their sum is never compared with stockWt.
             */
            private String ngUsedWt;
            private String okUsedWt;
            private String usedRemarks;

            public String getPackNums() {
                return packNums;
            }

            public void setPackNums(String packNums) {
                this.packNums = packNums;
            }

            /**
             * Returns the percentage text; see OrderInfoBean.ngPercent for the same parsing rules.
             */
            public String getNgPercent() {
                return ngPercent;
            }

            public void setNgPercent(String ngPercent) {
                this.ngPercent = ngPercent;
            }

            public String getStockWt() {
                return stockWt;
            }

            public void setStockWt(String stockWt) {
                this.stockWt = stockWt;
            }

            public String getNgUsedWt() {
                return ngUsedWt;
            }

            public void setNgUsedWt(String ngUsedWt) {
                this.ngUsedWt = ngUsedWt;
            }

            public String getOkUsedWt() {
                return okUsedWt;
            }

            public void setOkUsedWt(String okUsedWt) {
                this.okUsedWt = okUsedWt;
            }

            /**
             * Returns remarks text unchanged; may be null.
             */
            public String getUsedRemarks() {
                return usedRemarks;
            }

            public void setUsedRemarks(String usedRemarks) {
                this.usedRemarks = usedRemarks;
            }

            /**
             * Reads userName, declared after this accessor; the position makes no difference to
             * Java or to Gson.
             */
            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            /**
             * Bound by name like the other fields, independent of OrderInfoBean.userName.
             */
            private String userName;
        }

        /**
         * Description section holding two text fields and one typed list of material detail rows;
         * the list is null when absent and empty when the JSON array is empty.
         */
        public static class SituationDescBean {
            // 基本情况描述
            private String basicSituation;
            // 其他补充
            private String otherReplenish;

            /**
             * Gson builds an ArrayList with one ListMaterialDetailBean per element; an element
             * that is not a JSON object makes the whole parse throw JsonSyntaxException.
             */
            private List<ListMaterialDetailBean> listMaterialDetail;

            /**
             * Returns the stored text; null when the key was absent.
             */
            public String getBasicSituation() {
                return basicSituation;
            }

            public void setBasicSituation(String basicSituation) {
                this.basicSituation = basicSituation;
            }

            public String getOtherReplenish() {
                return otherReplenish;
            }

            public void setOtherReplenish(String otherReplenish) {
                this.otherReplenish = otherReplenish;
            }

            /**
             * Returns the live list, so adding to or removing from it changes this payload for
             * every later reader.
             */
            public List<ListMaterialDetailBean> getListMaterialDetail() {
                return listMaterialDetail;
            }

            /**
             * Stores the caller's list reference without copying it.
             */
            public void setListMaterialDetail(List<ListMaterialDetailBean> listMaterialDetail) {
                this.listMaterialDetail = listMaterialDetail;
            }

            /**
             * One material detail row, fifteen text fields with no derived values. Identifiers
             * such as orderNum and packId also appear in other beans, but the rows hold no
             * references to those beans, so any joining is done by callers comparing strings.
             */
            public static class ListMaterialDetailBean {
                /**
                 * apn and psr are kept as the raw strings received; the class gives them no
                 * further structure.
                 */
                private String apn;
                private String detailRemarks;
                private String machiningCenter;
                private String mainUnit;
                /**
                 * ordThick and ordWidth are numeric-looking text; parsing follows the
                 * Double.parseDouble rules noted elsewhere, so null throws NullPointerException
                 * and "" throws NumberFormatException.
                 */
                private String ordThick;
                private String ordWidth;
                /**
                 * Same field name as in PackRelationshipListBean, but a separate value in a
                 * separate object.
                 */
                private String orderNum;
                /**
                 * packId and packNum are different keys; nothing here derives one from the other.
                 */
                private String packId;
                private String packNum;
                private String partName;
                /**
                 * Size kept as one string; any parsing into dimensions happens outside this class.
                 */
                private String productSize;
                private String psr;
                private String shopsign;
                private String surfaceLevel;
                /**
                 * Gson matches this exact spelling as the JSON key; renaming the field without an
                 * annotation would leave it null after parsing.
                 */
                private String viechleName;

                public String getApn() {
                    return apn;
                }

                public void setApn(String apn) {
                    this.apn = apn;
                }

                public String getDetailRemarks() {
                    return detailRemarks;
                }

                public void setDetailRemarks(String detailRemarks) {
                    this.detailRemarks = detailRemarks;
                }

                public String getMachiningCenter() {
                    return machiningCenter;
                }

                public void setMachiningCenter(String machiningCenter) {
                    this.machiningCenter = machiningCenter;
                }

                public String getMainUnit() {
                    return mainUnit;
                }

                public void setMainUnit(String mainUnit) {
                    this.mainUnit = mainUnit;
                }

                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getOrderNum() {
                    return orderNum;
                }

                public void setOrderNum(String orderNum) {
                    this.orderNum = orderNum;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                public String getPackNum() {
                    return packNum;
                }

                public void setPackNum(String packNum) {
                    this.packNum = packNum;
                }

                public String getPartName() {
                    return partName;
                }

                public void setPartName(String partName) {
                    this.partName = partName;
                }

                public String getProductSize() {
                    return productSize;
                }

                public void setProductSize(String productSize) {
                    this.productSize = productSize;
                }

                public String getPsr() {
                    return psr;
                }

                public void setPsr(String psr) {
                    this.psr = psr;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                public String getSurfaceLevel() {
                    return surfaceLevel;
                }

                public void setSurfaceLevel(String surfaceLevel) {
                    this.surfaceLevel = surfaceLevel;
                }

                public String getViechleName() {
                    return viechleName;
                }

                /**
                 * Last setter in the tree; like every other, a direct store with no validation.
                 */
                public void setViechleName(String viechleName) {
                    this.viechleName = viechleName;
                }
            }
        }
    }
}

/*
 * Models a complaint record as a tree of mutable value holders. An outer envelope carries a
 * status, a message and one data node, and nested static classes below it hold order weights,
 * usage markers, four branches of measured values with history and reference figures, fault
 * descriptions with image references, and rows of process and pack data. Nothing here computes,
 * converts or checks a value: every leaf is a String, a List or another holder, and each setter
 * stores exactly the reference it is given. No field has an initializer and no constructor is
 * declared, so every field starts null, and a reader walking down from getData() must expect null
 * at each level, lists included. The holders share no state, so fields with the same name in
 * different classes, such as packId, shopsign or orderNum, are separate copies that nothing keeps
 * in step.
 */
package com.renrirex.commerceonline.complain.bean;

import java.util.List;

/**
 * Adds nothing beyond its three fields and gets the implicit no-argument constructor, so a new
 * instance has status, msg and data all null. Nothing links status to data, so a non-null data can
 * arrive alongside any status text. Callers that branch on status must still check getData() for
 * null before reading from it.
 */
public class ComplainPerformanceBean {

    /**
     * Held as free text rather than a number or enum, so a test against an expected code has to
     * use equals on the String, and calling a method on this field fails with NullPointerException
     * while it is still unset.
     */
    private String status;
    /**
     * Kept exactly as received; the bean never fills it from status or from anything inside data,
     * so it may be null even when status is set.
     */
    private String msg;
    /**
     * A single DataBean, not a list, so one envelope carries at most one payload; it stays null
     * until setData is called.
     */
    private DataBean data;

    /**
     * Returns whatever was last stored, or null on a fresh instance, since there is no default
     * value.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Overwrites the previous status with no check, so an empty string or null is accepted and
     * replaces an earlier value.
     */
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
     * Hands back the stored DataBean itself, not a copy, so a setter called on the returned object
     * changes what every other holder of this envelope sees.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole payload subtree in one step; nothing from the previous DataBean is merged
     * or kept, and passing null clears it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be built on its own with new ComplainPerformanceBean.DataBean()
     * and needs no enclosing envelope; the same holds for every nested class below. It groups
     * twenty fields: seven String flags, five other Strings, five single nested holders and three
     * lists of rows. It defines neither equals nor hashCode, so two instances with identical
     * contents compare unequal and are not merged by a HashSet.
     */
    public static class DataBean {

        /**
         * This flag and the six fields after it are plain Strings, not booleans; the bean never
         * interprets them, so a test must compare the exact text a producer set, and an unset flag
         * reads as null rather than false.
         */
        private String factoryFlag;
        private String discoverPlaceFlag;
        private String hasSampleDisplay;
        private String returnDisplay;
        private String btnDisplay;
        private String showFlag;
        private String showBtnFlag;
        /**
         * Stored alone; nothing ties it to factoryFlag or to the factoryList entries inside
         * packRelationshipList, so setting one leaves the others unchanged.
         */
        private String factoryName;
        /**
         * A count held as a String, so it is neither parsed nor range-checked; an empty string, a
         * negative figure or non-numeric text is stored as given, and code that needs a number
         * must parse it and handle NumberFormatException.
         */
        private String sampleNum;
        /**
         * These four single-object members, like ngMaterialUsedSituation below, are each null
         * until their setter runs; unlike the lists there is only one of each per payload.
         */
        private SituationDescBean situationDesc;
        private OrderInfoBean orderInfo;
        private UsedInfoBean usedInfo;
        private WarrantyBean warranty;
        /**
         * otherRequirements, type and title are free-text Strings with no link to one another or
         * to the nested holders; type is not used anywhere in this class to choose which other
         * members are filled.
         */
        private String otherRequirements;
        private String type;
        private String title;
        /**
         * Keeps a second set of weight and percentage fields whose names match those in
         * OrderInfoBean; the two holders are separate objects, so setting one never updates the
         * other.
         */
        private NgMaterialUsedSituationBean ngMaterialUsedSituation;
        /**
         * Holds one WorkingProcedureList row per element; the field name is singular while its
         * accessors are getWorkingProcedureLists and setWorkingProcedureLists, so code or tools
         * that pair a field with its accessors by name will not match them on their own.
         */
        private List<WorkingProcedureList> workingProcedureList;
        /**
         * Each element is one PackRelationshipList row carrying its own factoryList, so this is a
         * list of rows that can each hold a further list.
         */
        private List<PackRelationshipList> packRelationshipList;

        /**
         * Declared apart from the other lists but behaves the same way: null until set, and the
         * list object passed to the setter is the one kept and returned.
         */
        private List<FaultSituationBean> faultSituation;

        /**
         * Accessors appear in a different order from the field declarations; order has no effect
         * on behaviour, so any lookup should go by name rather than position.
         */
        public String getFactoryName() {
            return factoryName;
        }

        public void setFactoryName(String factoryName) {
            this.factoryName = factoryName;
        }

        public String getDiscoverPlaceFlag() {
            return discoverPlaceFlag;
        }

        public void setDiscoverPlaceFlag(String discoverPlaceFlag) {
            this.discoverPlaceFlag = discoverPlaceFlag;
        }

        public String getFactoryFlag() {
            return factoryFlag;
        }

        public void setFactoryFlag(String factoryFlag) {
            this.factoryFlag = factoryFlag;
        }

        public String getHasSampleDisplay() {
            return hasSampleDisplay;
        }

        public void setHasSampleDisplay(String hasSampleDisplay) {
            this.hasSampleDisplay = hasSampleDisplay;
        }

        public String getReturnDisplay() {
            return returnDisplay;
        }

        public void setReturnDisplay(String returnDisplay) {
            this.returnDisplay = returnDisplay;
        }

        public String getBtnDisplay() {
            return btnDisplay;
        }

        public void setBtnDisplay(String btnDisplay) {
            this.btnDisplay = btnDisplay;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public String getSampleNum() {
            return sampleNum;
        }

        public void setSampleNum(String sampleNum) {
            this.sampleNum = sampleNum;
        }

        public String getShowBtnFlag() {
            return showBtnFlag;
        }

        public void setShowBtnFlag(String showBtnFlag) {
            this.showBtnFlag = showBtnFlag;
        }

        /**
         * Returns the stored list itself, so adding or removing elements through it changes this
         * DataBean directly. Under the JavaBeans naming rule this getter describes a property
         * called workingProcedureLists, one letter longer than the field it reads.
         */
        public List<WorkingProcedureList> getWorkingProcedureLists() {
            return workingProcedureList;
        }

        /**
         * Stores the caller's list reference without copying, so later changes the caller makes to
         * that list show through getWorkingProcedureLists; passing null clears the rows.
         */
        public void setWorkingProcedureLists(List<WorkingProcedureList> workingProcedureList) {
            this.workingProcedureList = workingProcedureList;
        }

        /**
         * Gives back the same list object that was set, or null when none was; an unset list is
         * not an empty one, so callers must check for null before iterating.
         */
        public List<PackRelationshipList> getPackRelationshipList() {
            return packRelationshipList;
        }

        /**
         * Keeps the caller's list as is: no copy, no removal of null elements and no check for
         * repeated packId or orderNum values among the rows.
         */
        public void setPackRelationshipList(List<PackRelationshipList> packRelationshipList) {
            this.packRelationshipList = packRelationshipList;
        }

        /**
         * Returns the one SituationDescBean of this payload; its own list of material rows may
         * still be null even when this object is present.
         */
        public SituationDescBean getSituationDesc() {
            return situationDesc;
        }

        public void setSituationDesc(SituationDescBean situationDesc) {
            this.situationDesc = situationDesc;
        }

        /**
         * Hands back the stored OrderInfoBean by reference, so changes made through it are seen by
         * every later call.
         */
        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        /**
         * Returns the usage holder; its markers are Strings, so reading them needs text comparison
         * rather than boolean tests.
         */
        public UsedInfoBean getUsedInfo() {
            return usedInfo;
        }

        public void setUsedInfo(UsedInfoBean usedInfo) {
            this.usedInfo = usedInfo;
        }

        /**
         * Returns the holder of the four measurement branches; each branch inside may
         * independently be null, so finding one filled says nothing about the others.
         */
        public WarrantyBean getWarranty() {
            return warranty;
        }

        /**
         * Swaps all four measurement branches at once by replacing the WarrantyBean; to change a
         * single branch, fetch the holder and call that branch's own setter instead.
         */
        public void setWarranty(WarrantyBean warranty) {
            this.warranty = warranty;
        }

        public String getOtherRequirements() {
            return otherRequirements;
        }

        public void setOtherRequirements(String otherRequirements) {
            this.otherRequirements = otherRequirements;
        }

        /**
         * type comes back exactly as stored; this class neither compares it with anything nor uses
         * it to decide which of its other members apply.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * title is returned as stored and is not built from type, factoryName or any nested value.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Gives the separate used-situation holder; its weight fields are never read from or
         * written back to orderInfo.
         */
        public NgMaterialUsedSituationBean getNgMaterialUsedSituation() {
            return ngMaterialUsedSituation;
        }

        public void setNgMaterialUsedSituation(NgMaterialUsedSituationBean ngMaterialUsedSituation) {
            this.ngMaterialUsedSituation = ngMaterialUsedSituation;
        }

        /**
         * Returns the fault list itself; each FaultSituationBean inside holds componentFault as a
         * list of lists, so a full walk needs null checks at three levels: this list, each
         * element's outer list and each inner list.
         */
        public List<FaultSituationBean> getFaultSituation() {
            return faultSituation;
        }

        /**
         * Replaces the whole fault list with the given reference; duplicates and null elements are
         * kept, since nothing inspects the contents.
         */
        public void setFaultSituation(List<FaultSituationBean> faultSituation) {
            this.faultSituation = faultSituation;
        }

        /**
         * Pairs two free-text fields with a list of ListMaterialDetailBean rows; the text and the
         * list are independent, so either may be set while the other stays null.
         */
        public static class SituationDescBean {

            private String basicSituation;
            private String otherReplenish;
            /**
             * One ListMaterialDetailBean per element; the list is stored and returned by reference
             * and is null, not empty, until set.
             */
            private List<ListMaterialDetailBean> listMaterialDetail;

            /**
             * Returns the text as set; there is no fallback to otherReplenish when it is null.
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

            public List<ListMaterialDetailBean> getListMaterialDetail() {
                return listMaterialDetail;
            }

            /**
             * Replaces the row list by reference; rows sharing the same packId or orderNum are all
             * kept.
             */
            public void setListMaterialDetail(List<ListMaterialDetailBean> listMaterialDetail) {
                this.listMaterialDetail = listMaterialDetail;
            }

            /**
             * One material row of fourteen Strings; sizes, counts and identifiers alike are text,
             * so no unit, precision or range is enforced. Names such as ordThick, ordWidth, packId
             * and shopsign also appear in the warranty branches, but each class keeps its own copy
             * and nothing checks that a row matches the values recorded there.
             */
            public static class ListMaterialDetailBean {

                /**
                 * Held as text, so a value like "0.8" is kept exactly as given; comparing it with
                 * ordThick in a warranty branch must be done on the Strings or after the caller
                 * parses both.
                 */
                private String ordThick;
                private String mainUnit;
                private String productSize;
                /**
                 * orderNum and packNum sit side by side as separate Strings; nothing derives one
                 * from the other or from packId below.
                 */
                private String orderNum;
                private String packNum;
                private String surfaceLevel;
                private String shopsign;
                private String ordWidth;
                private String machiningCenter;
                private String psr;
                /**
                 * partName, packId, viechleName and apn are free-text Strings with no format
                 * check; the field and its accessors share the spelling viechleName, so any
                 * name-based lookup has to use that exact spelling.
                 */
                private String partName;
                private String packId;
                private String viechleName;
                private String apn;

                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                public String getMainUnit() {
                    return mainUnit;
                }

                public void setMainUnit(String mainUnit) {
                    this.mainUnit = mainUnit;
                }

                public String getProductSize() {
                    return productSize;
                }

                public void setProductSize(String productSize) {
                    this.productSize = productSize;
                }

                public String getOrderNum() {
                    return orderNum;
                }

                public void setOrderNum(String orderNum) {
                    this.orderNum = orderNum;
                }

                public String getPackNum() {
                    return packNum;
                }

                public void setPackNum(String packNum) {
                    this.packNum = packNum;
                }

                public String getSurfaceLevel() {
                    return surfaceLevel;
                }

                public void setSurfaceLevel(String surfaceLevel) {
                    this.surfaceLevel = surfaceLevel;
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

                public String getMachiningCenter() {
                    return machiningCenter;
                }

                public void setMachiningCenter(String machiningCenter) {
                    this.machiningCenter = machiningCenter;
                }

                public String getPsr() {
                    return psr;
                }

                public void setPsr(String psr) {
                    this.psr = psr;
                }

                public String getPartName() {
                    return partName;
                }

                public void setPartName(String partName) {
                    this.partName = partName;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                /**
                 * Reads the field of the same spelling; keeping getter, setter and field names
                 * aligned is what lets name-based mappers pair them.
                 */
                public String getViechleName() {
                    return viechleName;
                }

                public void setViechleName(String viechleName) {
                    this.viechleName = viechleName;
                }

                public String getApn() {
                    return apn;
                }

                public void setApn(String apn) {
                    this.apn = apn;
                }
            }
        }

        /**
         * Collects order-level weights, a percentage, remarks and a user name as Strings. None is
         * derived from the others: totalWt is not the sum of the period figures and ngPercent is
         * not computed from ngUsedWt and okUsedWt. For example, setting okUsedWt to "7" and
         * ngUsedWt to "3" leaves ngPercent null until setNgPercent is called.
         */
        public static class OrderInfoBean {

            /**
             * A percentage stored as text; whether it carries a percent sign, a fraction or a
             * whole number is up to whoever sets it, since the bean neither parses nor bounds it.
             */
            private String ngPercent;
            private String stockWt;
            private String okUsedWt;
            private String ngUsedWt;
            /**
             * orderRemarks and userName are free text stored beside the weights; neither is
             * trimmed or length-checked.
             */
            private String orderRemarks;
            private String userName;
            /**
             * The last, current and next order weights and the matching stock weights form three
             * pairs stored separately; setting one pair does not move values along to the next.
             */
            private String lastOrderWt;
            private String lastStockWt;
            private String totalWt;
            private String nextOrderWt;
            private String currentOrderWt;
            private String currentStockWt;
            private String nextStockWt;

            /**
             * Accessors follow a different order from the fields; each getter returns its field
             * unchanged and each setter overwrites it, null included.
             */
            public String getNgUsedWt() {
                return ngUsedWt;
            }

            public void setNgUsedWt(String ngUsedWt) {
                this.ngUsedWt = ngUsedWt;
            }

            public String getLastStockWt() {
                return lastStockWt;
            }

            public void setLastStockWt(String lastStockWt) {
                this.lastStockWt = lastStockWt;
            }

            /**
             * userName here is separate from the one in NgMaterialUsedSituationBean; updating
             * either leaves the other as it was.
             */
            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            /**
             * Returns the stored total as given; it is not recalculated from the period or used
             * weights, so a caller that needs consistency must compute and compare the figures
             * itself.
             */
            public String getTotalWt() {
                return totalWt;
            }

            public void setTotalWt(String totalWt) {
                this.totalWt = totalWt;
            }

            public String getNgPercent() {
                return ngPercent;
            }

            public void setNgPercent(String ngPercent) {
                this.ngPercent = ngPercent;
            }

            public String getLastOrderWt() {
                return lastOrderWt;
            }

            public void setLastOrderWt(String lastOrderWt) {
                this.lastOrderWt = lastOrderWt;
            }

            public String getNextOrderWt() {
                return nextOrderWt;
            }

            public void setNextOrderWt(String nextOrderWt) {
                this.nextOrderWt = nextOrderWt;
            }

            public String getStockWt() {
                return stockWt;
            }

            public void setStockWt(String stockWt) {
                this.stockWt = stockWt;
            }

            public String getOkUsedWt() {
                return okUsedWt;
            }

            public void setOkUsedWt(String okUsedWt) {
                this.okUsedWt = okUsedWt;
            }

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

            public String getNextStockWt() {
                return nextStockWt;
            }

            public void setNextStockWt(String nextStockWt) {
                this.nextStockWt = nextStockWt;
            }

            public String getOrderRemarks() {
                return orderRemarks;
            }

            public void setOrderRemarks(String orderRemarks) {
                this.orderRemarks = orderRemarks;
            }
        }

        /**
         * Holds three change markers and one remark as Strings. The markers are not booleans, so
         * an unset marker is null rather than false, and any yes-or-no meaning depends entirely on
         * the text written by the producer.
         */
        public static class UsedInfoBean {

            private String modelStatusChanged;
            /**
             * A free-text remark stored next to the markers but not tied to them in code.
             */
            private String usedInfoRemarks;
            private String materialLotChanged;
            private String processEptParamChanged;

            /**
             * Returns the marker text as set; null only means it was never set, which this class
             * does not map to any particular answer.
             */
            public String getModelStatusChanged() {
                return modelStatusChanged;
            }

            public void setModelStatusChanged(String modelStatusChanged) {
                this.modelStatusChanged = modelStatusChanged;
            }

            public String getUsedInfoRemarks() {
                return usedInfoRemarks;
            }

            public void setUsedInfoRemarks(String usedInfoRemarks) {
                this.usedInfoRemarks = usedInfoRemarks;
            }

            public String getMaterialLotChanged() {
                return materialLotChanged;
            }

            public void setMaterialLotChanged(String materialLotChanged) {
                this.materialLotChanged = materialLotChanged;
            }

            public String getProcessEptParamChanged() {
                return processEptParamChanged;
            }

            public void setProcessEptParamChanged(String processEptParamChanged) {
                this.processEptParamChanged = processEptParamChanged;
            }
        }

        /**
         * Groups four measurement branches, each null until set. Every branch carries its own
         * ordWidth, ordThick, packId and shopsign, so the same pack can be described four times
         * with values that nothing forces to agree.
         */
        public static class WarrantyBean {

            /**
             * The four branch fields are independent references; replacing one through its setter
             * leaves the other three untouched.
             */
            private MaterialPerformanceBean materialPerformance;
            private ProductionProcess1Bean productionProcess1;
            private ProductionProcess2Bean productionProcess2;
            private MaterialComponentBean materialComponent;

            /**
             * Returns the performance branch itself, so calling its setters changes this
             * WarrantyBean's contents in place.
             */
            public MaterialPerformanceBean getMaterialPerformance() {
                return materialPerformance;
            }

            public void setMaterialPerformance(MaterialPerformanceBean materialPerformance) {
                this.materialPerformance = materialPerformance;
            }

            /**
             * Returns the component branch; like its siblings it may be null even when the others
             * are set.
             */
            public MaterialComponentBean getMaterialComponent() {
                return materialComponent;
            }

            public void setMaterialComponent(MaterialComponentBean materialComponent) {
                this.materialComponent = materialComponent;
            }

            /**
             * productionProcess1 and productionProcess2 are different classes with different
             * measurement sets, not two instances of one type, so code cannot treat them
             * interchangeably.
             */
            public ProductionProcess1Bean getProductionProcess1() {
                return productionProcess1;
            }

            public void setProductionProcess1(ProductionProcess1Bean productionProcess1) {
                this.productionProcess1 = productionProcess1;
            }

            public ProductionProcess2Bean getProductionProcess2() {
                return productionProcess2;
            }

            public void setProductionProcess2(ProductionProcess2Bean productionProcess2) {
                this.productionProcess2 = productionProcess2;
            }


            /**
             * Holds eighty-nine Strings: eight measurement prefixes (alt, c, mn, nb, p, s, si, ti)
             * with ten fields each, plus nine descriptive fields. Each prefix has its current
             * value and then HisAverage, HisMax, HisMin, HisRate, NgBottom, NgTop, OkExample1,
             * OkExample2 and Osr, with the measurement first in the name and the statistic second.
             * Nothing checks that HisMin is below HisMax or that the current value lies between
             * NgBottom and NgTop.
             */
            public static class MaterialComponentBean {

                /**
                 * The alt group: the current value followed by its nine companions; all ten are
                 * separate Strings and none is derived from another.
                 */
                private String altValue;
                private String altValueHisAverage;
                private String altValueHisMax;
                private String altValueHisMin;
                private String altValueHisRate;
                private String altValueNgBottom;
                private String altValueNgTop;
                private String altValueOkExample1;
                private String altValueOkExample2;
                private String altValueOsr;
                /**
                 * The c group; because these names start with a lowercase letter followed by an
                 * uppercase one, the accessors are getCValue, getCValueHisMin and so on, and under
                 * the JavaBeans rule they describe properties beginning with CValue, so a
                 * name-based mapper may see keys that differ in case from the field names.
                 */
                private String cValue;
                private String cValueHisAverage;
                private String cValueHisMax;
                private String cValueHisMin;
                private String cValueHisRate;
                private String cValueNgBottom;
                private String cValueNgTop;
                private String cValueOkExample1;
                private String cValueOkExample2;
                private String cValueOsr;
                /**
                 * componentPeriod, componentRemarks and componentResult describe the whole branch
                 * rather than one prefix; componentResult is not derived from any NgBottom or
                 * NgTop limit but holds whatever text was set.
                 */
                private String componentPeriod;
                private String componentRemarks;
                private String componentResult;
                /**
                 * The mn group, in the same ten-field layout as alt; its accessors keep the
                 * lowercase second letter after get and set, so no case shift arises here.
                 */
                private String mnValue;
                private String mnValueHisAverage;
                private String mnValueHisMax;
                private String mnValueHisMin;
                private String mnValueHisRate;
                private String mnValueNgBottom;
                private String mnValueNgTop;
                private String mnValueOkExample1;
                private String mnValueOkExample2;
                private String mnValueOsr;
                /**
                 * The nb group, again ten Strings in the shared order; its OkExample1 and
                 * OkExample2 values correspond to packNumOkExample1 and packNumOkExample2 only
                 * through their names, since no code links them.
                 */
                private String nbValue;
                private String nbValueHisAverage;
                private String nbValueHisMax;
                private String nbValueHisMin;
                private String nbValueHisRate;
                private String nbValueNgBottom;
                private String nbValueNgTop;
                private String nbValueOkExample1;
                private String nbValueOkExample2;
                private String nbValueOsr;
                /**
                 * ordThick and ordWidth repeat fields found in ListMaterialDetailBean and in the
                 * other branches; this copy is independent of all of them.
                 */
                private String ordThick;
                private String ordWidth;
                /**
                 * The p group; like c and s, its single-letter start gives accessors such as
                 * getPValue, whose JavaBeans property name keeps the capital P.
                 */
                private String pValue;
                private String pValueHisAverage;
                private String pValueHisMax;
                private String pValueHisMin;
                private String pValueHisRate;
                private String pValueNgBottom;
                private String pValueNgTop;
                private String pValueOkExample1;
                private String pValueOkExample2;
                private String pValueOsr;
                /**
                 * Identifies the pack these figures belong to; nothing matches it against
                 * packRelationshipList or the other branches' packId.
                 */
                private String packId;
                /**
                 * Pack numbers of the two OK examples, named with packNum first and the example
                 * second; MaterialPerformanceBean uses the reverse order, okExample1PackNum, so
                 * the two branches cannot share one key for this value.
                 */
                private String packNumOkExample1;
                private String packNumOkExample2;
                /**
                 * The s group; getSValue and its siblings follow the same capitalised accessor
                 * pattern as c and p.
                 */
                private String sValue;
                private String sValueHisAverage;
                private String sValueHisMax;
                private String sValueHisMin;
                private String sValueHisRate;
                private String sValueNgBottom;
                private String sValueNgTop;
                private String sValueOkExample1;
                private String sValueOkExample2;
                private String sValueOsr;
                /**
                 * Stored as text with no link to the shopsign values in the other branches or in
                 * ListMaterialDetailBean.
                 */
                private String shopsign;
                /**
                 * The si group, ten Strings in the common layout; its accessors begin getSi, so
                 * field and property names match in case.
                 */
                private String siValue;
                private String siValueHisAverage;
                private String siValueHisMax;
                private String siValueHisMin;
                private String siValueHisRate;
                private String siValueNgBottom;
                private String siValueNgTop;
                private String siValueOkExample1;
                private String siValueOkExample2;
                private String siValueOsr;
                /**
                 * The ti group, the eighth prefix; like the others, each of its ten fields changes
                 * only through its own setter.
                 */
                private String tiValue;
                private String tiValueHisAverage;
                private String tiValueHisMax;
                private String tiValueHisMin;
                private String tiValueHisRate;
                private String tiValueNgBottom;
                private String tiValueNgTop;
                private String tiValueOkExample1;
                private String tiValueOkExample2;
                private String tiValueOsr;

                /**
                 * Returns the first OK example's pack number exactly as set; it does not look up
                 * or check that pack.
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

                public void setPackNumOkExample2(String packNumOkExample2) {
                    this.packNumOkExample2 = packNumOkExample2;
                }

                public String getNbValueHisMax() {
                    return nbValueHisMax;
                }

                public void setNbValueHisMax(String nbValueHisMax) {
                    this.nbValueHisMax = nbValueHisMax;
                }

                /**
                 * Accessor for cValueOkExample1; a capital C follows get, so the method name is
                 * not simply the field name with get in front.
                 */
                public String getCValueOkExample1() {
                    return cValueOkExample1;
                }

                public void setCValueOkExample1(String cValueOkExample1) {
                    this.cValueOkExample1 = cValueOkExample1;
                }

                public String getComponentPeriod() {
                    return componentPeriod;
                }

                public void setComponentPeriod(String componentPeriod) {
                    this.componentPeriod = componentPeriod;
                }

                public String getAltValue() {
                    return altValue;
                }

                public void setAltValue(String altValue) {
                    this.altValue = altValue;
                }

                public String getSiValueNgBottom() {
                    return siValueNgBottom;
                }

                public void setSiValueNgBottom(String siValueNgBottom) {
                    this.siValueNgBottom = siValueNgBottom;
                }

                public String getCValueOkExample2() {
                    return cValueOkExample2;
                }

                public void setCValueOkExample2(String cValueOkExample2) {
                    this.cValueOkExample2 = cValueOkExample2;
                }

                public String getNbValue() {
                    return nbValue;
                }

                public void setNbValue(String nbValue) {
                    this.nbValue = nbValue;
                }

                public String getSiValueOsr() {
                    return siValueOsr;
                }

                public void setSiValueOsr(String siValueOsr) {
                    this.siValueOsr = siValueOsr;
                }

                public String getSValueNgBottom() {
                    return sValueNgBottom;
                }

                public void setSValueNgBottom(String sValueNgBottom) {
                    this.sValueNgBottom = sValueNgBottom;
                }

                public String getTiValueNgBottom() {
                    return tiValueNgBottom;
                }

                public void setTiValueNgBottom(String tiValueNgBottom) {
                    this.tiValueNgBottom = tiValueNgBottom;
                }

                public String getNbValueHisAverage() {
                    return nbValueHisAverage;
                }

                public void setNbValueHisAverage(String nbValueHisAverage) {
                    this.nbValueHisAverage = nbValueHisAverage;
                }

                public String getTiValue() {
                    return tiValue;
                }

                public void setTiValue(String tiValue) {
                    this.tiValue = tiValue;
                }

                /**
                 * Returns the current c value through getCValue rather than getcValue, which
                 * standard bean tools still recognise, with CValue as the derived property name.
                 */
                public String getCValue() {
                    return cValue;
                }

                public void setCValue(String cValue) {
                    this.cValue = cValue;
                }

                /**
                 * Same capitalised pattern as getCValue: the field sValue is read through
                 * getSValue.
                 */
                public String getSValue() {
                    return sValue;
                }

                public void setSValue(String sValue) {
                    this.sValue = sValue;
                }

                public String getPValueOkExample2() {
                    return pValueOkExample2;
                }

                public void setPValueOkExample2(String pValueOkExample2) {
                    this.pValueOkExample2 = pValueOkExample2;
                }

                public String getPValueOkExample1() {
                    return pValueOkExample1;
                }

                public void setPValueOkExample1(String pValueOkExample1) {
                    this.pValueOkExample1 = pValueOkExample1;
                }

                public String getCValueHisMin() {
                    return cValueHisMin;
                }

                public void setCValueHisMin(String cValueHisMin) {
                    this.cValueHisMin = cValueHisMin;
                }

                public String getSiValueNgTop() {
                    return siValueNgTop;
                }

                public void setSiValueNgTop(String siValueNgTop) {
                    this.siValueNgTop = siValueNgTop;
                }

                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                public String getCValueOsr() {
                    return cValueOsr;
                }

                public void setCValueOsr(String cValueOsr) {
                    this.cValueOsr = cValueOsr;
                }

                public String getSiValueHisMin() {
                    return siValueHisMin;
                }

                public void setSiValueHisMin(String siValueHisMin) {
                    this.siValueHisMin = siValueHisMin;
                }

                public String getAltValueHisMin() {
                    return altValueHisMin;
                }

                public void setAltValueHisMin(String altValueHisMin) {
                    this.altValueHisMin = altValueHisMin;
                }

                public String getTiValueHisMin() {
                    return tiValueHisMin;
                }

                public void setTiValueHisMin(String tiValueHisMin) {
                    this.tiValueHisMin = tiValueHisMin;
                }

                public String getAltValueNgTop() {
                    return altValueNgTop;
                }

                public void setAltValueNgTop(String altValueNgTop) {
                    this.altValueNgTop = altValueNgTop;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                public String getSiValueOkExample2() {
                    return siValueOkExample2;
                }

                public void setSiValueOkExample2(String siValueOkExample2) {
                    this.siValueOkExample2 = siValueOkExample2;
                }

                public String getNbValueHisMin() {
                    return nbValueHisMin;
                }

                public void setNbValueHisMin(String nbValueHisMin) {
                    this.nbValueHisMin = nbValueHisMin;
                }

                public String getMnValueHisRate() {
                    return mnValueHisRate;
                }

                public void setMnValueHisRate(String mnValueHisRate) {
                    this.mnValueHisRate = mnValueHisRate;
                }

                public String getSiValueOkExample1() {
                    return siValueOkExample1;
                }

                public void setSiValueOkExample1(String siValueOkExample1) {
                    this.siValueOkExample1 = siValueOkExample1;
                }

                public String getCValueHisMax() {
                    return cValueHisMax;
                }

                public void setCValueHisMax(String cValueHisMax) {
                    this.cValueHisMax = cValueHisMax;
                }

                public String getTiValueNgTop() {
                    return tiValueNgTop;
                }

                public void setTiValueNgTop(String tiValueNgTop) {
                    this.tiValueNgTop = tiValueNgTop;
                }

                public String getAltValueHisMax() {
                    return altValueHisMax;
                }

                public void setAltValueHisMax(String altValueHisMax) {
                    this.altValueHisMax = altValueHisMax;
                }

                public String getNbValueNgTop() {
                    return nbValueNgTop;
                }

                public void setNbValueNgTop(String nbValueNgTop) {
                    this.nbValueNgTop = nbValueNgTop;
                }

                public String getSiValue() {
                    return siValue;
                }

                public void setSiValue(String siValue) {
                    this.siValue = siValue;
                }

                public String getCValueNgTop() {
                    return cValueNgTop;
                }

                public void setCValueNgTop(String cValueNgTop) {
                    this.cValueNgTop = cValueNgTop;
                }

                public String getNbValueOsr() {
                    return nbValueOsr;
                }

                public void setNbValueOsr(String nbValueOsr) {
                    this.nbValueOsr = nbValueOsr;
                }

                public String getSValueHisMax() {
                    return sValueHisMax;
                }

                public void setSValueHisMax(String sValueHisMax) {
                    this.sValueHisMax = sValueHisMax;
                }

                public String getNbValueNgBottom() {
                    return nbValueNgBottom;
                }

                public void setNbValueNgBottom(String nbValueNgBottom) {
                    this.nbValueNgBottom = nbValueNgBottom;
                }

                public String getAltValueHisRate() {
                    return altValueHisRate;
                }

                public void setAltValueHisRate(String altValueHisRate) {
                    this.altValueHisRate = altValueHisRate;
                }

                public String getTiValueOkExample1() {
                    return tiValueOkExample1;
                }

                public void setTiValueOkExample1(String tiValueOkExample1) {
                    this.tiValueOkExample1 = tiValueOkExample1;
                }

                public String getSValueHisRate() {
                    return sValueHisRate;
                }

                public void setSValueHisRate(String sValueHisRate) {
                    this.sValueHisRate = sValueHisRate;
                }

                public String getAltValueNgBottom() {
                    return altValueNgBottom;
                }

                public void setAltValueNgBottom(String altValueNgBottom) {
                    this.altValueNgBottom = altValueNgBottom;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                public String getPValueNgTop() {
                    return pValueNgTop;
                }

                public void setPValueNgTop(String pValueNgTop) {
                    this.pValueNgTop = pValueNgTop;
                }

                public String getSiValueHisAverage() {
                    return siValueHisAverage;
                }

                public void setSiValueHisAverage(String siValueHisAverage) {
                    this.siValueHisAverage = siValueHisAverage;
                }

                public String getPValueOsr() {
                    return pValueOsr;
                }

                public void setPValueOsr(String pValueOsr) {
                    this.pValueOsr = pValueOsr;
                }

                public String getPValueNgBottom() {
                    return pValueNgBottom;
                }

                public void setPValueNgBottom(String pValueNgBottom) {
                    this.pValueNgBottom = pValueNgBottom;
                }

                public String getSValueHisMin() {
                    return sValueHisMin;
                }

                public void setSValueHisMin(String sValueHisMin) {
                    this.sValueHisMin = sValueHisMin;
                }

                /**
                 * Osr fields exist in both material branches but not in either production-process
                 * branch, so code copying them between branches must not expect them there.
                 */
                public String getAltValueOsr() {
                    return altValueOsr;
                }

                public void setAltValueOsr(String altValueOsr) {
                    this.altValueOsr = altValueOsr;
                }

                public String getSiValueHisMax() {
                    return siValueHisMax;
                }

                public void setSiValueHisMax(String siValueHisMax) {
                    this.siValueHisMax = siValueHisMax;
                }

                public String getTiValueHisMax() {
                    return tiValueHisMax;
                }

                public void setTiValueHisMax(String tiValueHisMax) {
                    this.tiValueHisMax = tiValueHisMax;
                }

                public String getCValueHisAverage() {
                    return cValueHisAverage;
                }

                public void setCValueHisAverage(String cValueHisAverage) {
                    this.cValueHisAverage = cValueHisAverage;
                }

                public String getTiValueOsr() {
                    return tiValueOsr;
                }

                public void setTiValueOsr(String tiValueOsr) {
                    this.tiValueOsr = tiValueOsr;
                }

                public String getPValueHisAverage() {
                    return pValueHisAverage;
                }

                public void setPValueHisAverage(String pValueHisAverage) {
                    this.pValueHisAverage = pValueHisAverage;
                }

                /**
                 * Returns pValueHisRate unchanged; no rate is worked out from the history fields.
                 */
                public String getPValueHisRate() {
                    return pValueHisRate;
                }

                public void setPValueHisRate(String pValueHisRate) {
                    this.pValueHisRate = pValueHisRate;
                }

                public String getMnValueHisMax() {
                    return mnValueHisMax;
                }

                public void setMnValueHisMax(String mnValueHisMax) {
                    this.mnValueHisMax = mnValueHisMax;
                }

                public String getSValueNgTop() {
                    return sValueNgTop;
                }

                public void setSValueNgTop(String sValueNgTop) {
                    this.sValueNgTop = sValueNgTop;
                }

                public String getNbValueOkExample2() {
                    return nbValueOkExample2;
                }

                public void setNbValueOkExample2(String nbValueOkExample2) {
                    this.nbValueOkExample2 = nbValueOkExample2;
                }

                public String getNbValueOkExample1() {
                    return nbValueOkExample1;
                }

                public void setNbValueOkExample1(String nbValueOkExample1) {
                    this.nbValueOkExample1 = nbValueOkExample1;
                }

                public String getSiValueHisRate() {
                    return siValueHisRate;
                }

                public void setSiValueHisRate(String siValueHisRate) {
                    this.siValueHisRate = siValueHisRate;
                }

                public String getTiValueHisRate() {
                    return tiValueHisRate;
                }

                public void setTiValueHisRate(String tiValueHisRate) {
                    this.tiValueHisRate = tiValueHisRate;
                }

                public String getMnValueNgTop() {
                    return mnValueNgTop;
                }

                public void setMnValueNgTop(String mnValueNgTop) {
                    this.mnValueNgTop = mnValueNgTop;
                }

                public String getPValueHisMax() {
                    return pValueHisMax;
                }

                public void setPValueHisMax(String pValueHisMax) {
                    this.pValueHisMax = pValueHisMax;
                }

                public String getSValueHisAverage() {
                    return sValueHisAverage;
                }

                public void setSValueHisAverage(String sValueHisAverage) {
                    this.sValueHisAverage = sValueHisAverage;
                }

                public String getCValueNgBottom() {
                    return cValueNgBottom;
                }

                public void setCValueNgBottom(String cValueNgBottom) {
                    this.cValueNgBottom = cValueNgBottom;
                }

                public String getCValueHisRate() {
                    return cValueHisRate;
                }

                public void setCValueHisRate(String cValueHisRate) {
                    this.cValueHisRate = cValueHisRate;
                }

                public String getMnValueOsr() {
                    return mnValueOsr;
                }

                public void setMnValueOsr(String mnValueOsr) {
                    this.mnValueOsr = mnValueOsr;
                }

                /**
                 * Reads pValue through getPValue; renaming only the field or only the accessor
                 * would break the pairing that name-based mappers depend on.
                 */
                public String getPValue() {
                    return pValue;
                }

                public void setPValue(String pValue) {
                    this.pValue = pValue;
                }

                public String getMnValueHisMin() {
                    return mnValueHisMin;
                }

                public void setMnValueHisMin(String mnValueHisMin) {
                    this.mnValueHisMin = mnValueHisMin;
                }

                public String getSValueOkExample2() {
                    return sValueOkExample2;
                }

                public void setSValueOkExample2(String sValueOkExample2) {
                    this.sValueOkExample2 = sValueOkExample2;
                }

                public String getSValueOkExample1() {
                    return sValueOkExample1;
                }

                public void setSValueOkExample1(String sValueOkExample1) {
                    this.sValueOkExample1 = sValueOkExample1;
                }

                public String getTiValueHisAverage() {
                    return tiValueHisAverage;
                }

                public void setTiValueHisAverage(String tiValueHisAverage) {
                    this.tiValueHisAverage = tiValueHisAverage;
                }

                public String getMnValue() {
                    return mnValue;
                }

                public void setMnValue(String mnValue) {
                    this.mnValue = mnValue;
                }

                public String getPValueHisMin() {
                    return pValueHisMin;
                }

                public void setPValueHisMin(String pValueHisMin) {
                    this.pValueHisMin = pValueHisMin;
                }

                public String getMnValueOkExample2() {
                    return mnValueOkExample2;
                }

                public void setMnValueOkExample2(String mnValueOkExample2) {
                    this.mnValueOkExample2 = mnValueOkExample2;
                }

                public String getAltValueOkExample2() {
                    return altValueOkExample2;
                }

                public void setAltValueOkExample2(String altValueOkExample2) {
                    this.altValueOkExample2 = altValueOkExample2;
                }

                public String getTiValueOkExample2() {
                    return tiValueOkExample2;
                }

                public void setTiValueOkExample2(String tiValueOkExample2) {
                    this.tiValueOkExample2 = tiValueOkExample2;
                }

                public String getNbValueHisRate() {
                    return nbValueHisRate;
                }

                public void setNbValueHisRate(String nbValueHisRate) {
                    this.nbValueHisRate = nbValueHisRate;
                }

                public String getSValueOsr() {
                    return sValueOsr;
                }

                public void setSValueOsr(String sValueOsr) {
                    this.sValueOsr = sValueOsr;
                }

                public String getMnValueNgBottom() {
                    return mnValueNgBottom;
                }

                public void setMnValueNgBottom(String mnValueNgBottom) {
                    this.mnValueNgBottom = mnValueNgBottom;
                }

                public String getMnValueHisAverage() {
                    return mnValueHisAverage;
                }

                public void setMnValueHisAverage(String mnValueHisAverage) {
                    this.mnValueHisAverage = mnValueHisAverage;
                }

                public String getAltValueHisAverage() {
                    return altValueHisAverage;
                }

                public void setAltValueHisAverage(String altValueHisAverage) {
                    this.altValueHisAverage = altValueHisAverage;
                }

                public String getMnValueOkExample1() {
                    return mnValueOkExample1;
                }

                public void setMnValueOkExample1(String mnValueOkExample1) {
                    this.mnValueOkExample1 = mnValueOkExample1;
                }

                public String getAltValueOkExample1() {
                    return altValueOkExample1;
                }

                public void setAltValueOkExample1(String altValueOkExample1) {
                    this.altValueOkExample1 = altValueOkExample1;
                }

                /**
                 * Returns the stored result text; it is not worked out from the limit fields, so
                 * it may disagree with them.
                 */
                public String getComponentResult() {
                    return componentResult;
                }

                public void setComponentResult(String componentResult) {
                    this.componentResult = componentResult;
                }

                public String getComponentRemarks() {
                    return componentRemarks;
                }

                public void setComponentRemarks(String componentRemarks) {
                    this.componentRemarks = componentRemarks;
                }
            }

            /**
             * Holds ninety-nine Strings: nine measurements (ys, ts, el, rType, rValue, nType,
             * nValue, scaleDistance, outDate), each with a current value and nine companions, plus
             * nine descriptive fields. Here the statistic comes first in the name, as in hisMaxTs
             * or ngTopEl, the reverse of MaterialComponentBean, so code that builds names for both
             * branches needs two patterns. No field is computed, compared or range-checked.
             */
            public static class MaterialPerformanceBean {

                /**
                 * ordWidth, ordThick, packId and shopsign here are separate from the copies in the
                 * other branches; setting them in this branch does not affect the rest.
                 */
                private String ordWidth;
                /**
                 * rValue, nValue and nType, with rType below, pair a value with a type String for
                 * two measurements; the bean keeps them apart and never checks one against the
                 * other. Their accessors are getRValue, getNValue, getNType and getRType, whose
                 * JavaBeans property names keep the capital letter.
                 */
                private String rValue;
                private String nValue;
                private String nType;
                /**
                 * scaleDistance and outDate are current values of the nine-measurement set;
                 * outDate is a String, so no date format is parsed or enforced, and its companions
                 * are text as well.
                 */
                private String scaleDistance;
                private String outDate;
                private String ordThick;
                private String packId;
                /**
                 * materialPerformanceRemarks, performancePeriod and performanceResult describe the
                 * whole branch; performanceResult is held as set and is not derived from the ngTop
                 * and ngBottom limits.
                 */
                private String materialPerformanceRemarks;
                private String shopsign;
                private String performancePeriod;
                private String performanceResult;
                /**
                 * ys, ts and el are the last three current values; like the others they are
                 * Strings with matching hisAverage, hisMax, hisMin, hisRate, ngBottom, ngTop, osr,
                 * okExample1 and okExample2 fields.
                 */
                private String ys;
                private String ts;
                private String rType;
                private String el;
                /**
                 * The nine hisAverage fields, one per measurement; they are stored, not averaged
                 * here, so none changes when a current value does.
                 */
                private String hisAverageEl;
                private String hisAverageNType;
                private String hisAverageNValue;
                private String hisAverageOutDate;
                private String hisAverageRType;
                private String hisAverageRValue;
                private String hisAverageScaleDistance;
                private String hisAverageTs;
                private String hisAverageYs;
                /**
                 * The nine hisMax fields; nothing compares them with the hisMin fields or with the
                 * current values.
                 */
                private String hisMaxEl;
                private String hisMaxNType;
                private String hisMaxNValue;
                private String hisMaxOutDate;
                private String hisMaxRType;
                private String hisMaxRValue;
                private String hisMaxScaleDistance;
                private String hisMaxTs;
                private String hisMaxYs;
                /**
                 * The nine hisMin fields; plain text like hisMax, with no ordering rule enforced.
                 */
                private String hisMinEl;
                private String hisMinNType;
                private String hisMinNValue;
                private String hisMinOutDate;
                private String hisMinRType;
                private String hisMinRValue;
                private String hisMinScaleDistance;
                private String hisMinTs;
                private String hisMinYs;
                /**
                 * The nine hisRate fields, stored as text with no numeric range checked.
                 */
                private String hisRateEl;
                private String hisRateNType;
                private String hisRateNValue;
                private String hisRateOutDate;
                private String hisRateRType;
                private String hisRateRValue;
                private String hisRateScaleDistance;
                private String hisRateTs;
                private String hisRateYs;
                /**
                 * The nine ngBottom fields, the lower half of each limit pair with ngTop; no code
                 * here tests a current value against them.
                 */
                private String ngBottomEl;
                private String ngBottomNType;
                private String ngBottomNValue;
                private String ngBottomOutDate;
                private String ngBottomRType;
                private String ngBottomRValue;
                private String ngBottomScaleDistance;
                private String ngBottomTs;
                private String ngBottomYs;
                /**
                 * The nine ngTop fields, the upper half of each limit pair; both halves are set
                 * and read independently.
                 */
                private String ngTopEl;
                private String ngTopNType;
                private String ngTopNValue;
                private String ngTopOutDate;
                private String ngTopRType;
                private String ngTopRValue;
                private String ngTopScaleDistance;
                private String ngTopTs;
                private String ngTopYs;
                /**
                 * The nine osr fields, a group that appears in both material branches and in
                 * neither production-process branch.
                 */
                private String osrEl;
                private String osrNType;
                private String osrNValue;
                private String osrOutDate;
                private String osrRType;
                private String osrRValue;
                private String osrScaleDistance;
                private String osrTs;
                private String osrYs;
                /**
                 * First OK example, one field per measurement; okExample1PackNum further down
                 * records its pack only by naming, since nothing ties these values to that pack.
                 */
                private String okExample1Ys;
                private String okExample1Ts;
                private String okExample1El;
                private String okExample1RType;
                private String okExample1RValue;
                private String okExample1NType;
                private String okExample1NValue;
                private String okExample1ScaleDistance;
                private String okExample1OutDate;
                /**
                 * Second OK example over the same nine measurements; independent of the first
                 * example and of the current values.
                 */
                private String okExample2Ys;
                private String okExample2Ts;
                private String okExample2El;
                private String okExample2RType;
                private String okExample2RValue;
                private String okExample2NType;
                private String okExample2NValue;
                private String okExample2ScaleDistance;
                private String okExample2OutDate;
                /**
                 * Pack numbers of the two OK examples with the example first in the name;
                 * MaterialComponentBean stores the same kind of value as packNumOkExample1, with
                 * the words reversed.
                 */
                private String okExample1PackNum;
                private String okExample2PackNum;

                /**
                 * Returns the first example's pack number unchanged; no lookup in
                 * packRelationshipList is made.
                 */
                public String getOkExample1PackNum() {
                    return okExample1PackNum;
                }

                public void setOkExample1PackNum(String okExample1PackNum) {
                    this.okExample1PackNum = okExample1PackNum;
                }

                public String getOkExample2PackNum() {
                    return okExample2PackNum;
                }

                public void setOkExample2PackNum(String okExample2PackNum) {
                    this.okExample2PackNum = okExample2PackNum;
                }

                /**
                 * Accessors here follow no grouping; each reads or writes only its own field, so
                 * their order has no effect.
                 */
                public String getHisMaxTs() {
                    return hisMaxTs;
                }

                public void setHisMaxTs(String hisMaxTs) {
                    this.hisMaxTs = hisMaxTs;
                }

                public String getHisAverageRValue() {
                    return hisAverageRValue;
                }

                public void setHisAverageRValue(String hisAverageRValue) {
                    this.hisAverageRValue = hisAverageRValue;
                }

                public String getNgBottomNType() {
                    return ngBottomNType;
                }

                public void setNgBottomNType(String ngBottomNType) {
                    this.ngBottomNType = ngBottomNType;
                }

                public String getHisAverageOutDate() {
                    return hisAverageOutDate;
                }

                public void setHisAverageOutDate(String hisAverageOutDate) {
                    this.hisAverageOutDate = hisAverageOutDate;
                }

                public String getHisMinRType() {
                    return hisMinRType;
                }

                public void setHisMinRType(String hisMinRType) {
                    this.hisMinRType = hisMinRType;
                }

                public String getHisRateNType() {
                    return hisRateNType;
                }

                public void setHisRateNType(String hisRateNType) {
                    this.hisRateNType = hisRateNType;
                }

                public String getOsrEl() {
                    return osrEl;
                }

                public void setOsrEl(String osrEl) {
                    this.osrEl = osrEl;
                }

                public String getOsrNValue() {
                    return osrNValue;
                }

                public void setOsrNValue(String osrNValue) {
                    this.osrNValue = osrNValue;
                }

                public String getHisAverageTs() {
                    return hisAverageTs;
                }

                public void setHisAverageTs(String hisAverageTs) {
                    this.hisAverageTs = hisAverageTs;
                }

                public String getHisMinYs() {
                    return hisMinYs;
                }

                public void setHisMinYs(String hisMinYs) {
                    this.hisMinYs = hisMinYs;
                }

                public String getNgTopScaleDistance() {
                    return ngTopScaleDistance;
                }

                public void setNgTopScaleDistance(String ngTopScaleDistance) {
                    this.ngTopScaleDistance = ngTopScaleDistance;
                }

                public String getNgTopNType() {
                    return ngTopNType;
                }

                public void setNgTopNType(String ngTopNType) {
                    this.ngTopNType = ngTopNType;
                }

                public String getYs() {
                    return ys;
                }

                public void setYs(String ys) {
                    this.ys = ys;
                }

                public String getOsrRType() {
                    return osrRType;
                }

                public void setOsrRType(String osrRType) {
                    this.osrRType = osrRType;
                }

                public String getOkExample1El() {
                    return okExample1El;
                }

                public void setOkExample1El(String okExample1El) {
                    this.okExample1El = okExample1El;
                }

                public String getNgTopEl() {
                    return ngTopEl;
                }

                public void setNgTopEl(String ngTopEl) {
                    this.ngTopEl = ngTopEl;
                }

                public String getHisMaxEl() {
                    return hisMaxEl;
                }

                public void setHisMaxEl(String hisMaxEl) {
                    this.hisMaxEl = hisMaxEl;
                }

                public String getOkExample2Ys() {
                    return okExample2Ys;
                }

                public void setOkExample2Ys(String okExample2Ys) {
                    this.okExample2Ys = okExample2Ys;
                }

                public String getOkExample2RType() {
                    return okExample2RType;
                }

                public void setOkExample2RType(String okExample2RType) {
                    this.okExample2RType = okExample2RType;
                }

                public String getHisMinRValue() {
                    return hisMinRValue;
                }

                public void setHisMinRValue(String hisMinRValue) {
                    this.hisMinRValue = hisMinRValue;
                }

                public String getHisAverageEl() {
                    return hisAverageEl;
                }

                public void setHisAverageEl(String hisAverageEl) {
                    this.hisAverageEl = hisAverageEl;
                }

                public String getNgTopNValue() {
                    return ngTopNValue;
                }

                public void setNgTopNValue(String ngTopNValue) {
                    this.ngTopNValue = ngTopNValue;
                }

                public String getOsrOutDate() {
                    return osrOutDate;
                }

                public void setOsrOutDate(String osrOutDate) {
                    this.osrOutDate = osrOutDate;
                }

                /**
                 * nValue is read by getNValue; JavaBeans tools derive the property name NValue
                 * from this method, keeping the capital N.
                 */
                public String getNValue() {
                    return nValue;
                }

                public void setNValue(String nValue) {
                    this.nValue = nValue;
                }

                public String getOkExample2RValue() {
                    return okExample2RValue;
                }

                public void setOkExample2RValue(String okExample2RValue) {
                    this.okExample2RValue = okExample2RValue;
                }

                public String getHisMaxScaleDistance() {
                    return hisMaxScaleDistance;
                }

                public void setHisMaxScaleDistance(String hisMaxScaleDistance) {
                    this.hisMaxScaleDistance = hisMaxScaleDistance;
                }

                public String getHisRateYs() {
                    return hisRateYs;
                }

                public void setHisRateYs(String hisRateYs) {
                    this.hisRateYs = hisRateYs;
                }

                public String getOkExample1NValue() {
                    return okExample1NValue;
                }

                public void setOkExample1NValue(String okExample1NValue) {
                    this.okExample1NValue = okExample1NValue;
                }

                public String getOkExample2OutDate() {
                    return okExample2OutDate;
                }

                public void setOkExample2OutDate(String okExample2OutDate) {
                    this.okExample2OutDate = okExample2OutDate;
                }

                public String getNgBottomRValue() {
                    return ngBottomRValue;
                }

                public void setNgBottomRValue(String ngBottomRValue) {
                    this.ngBottomRValue = ngBottomRValue;
                }

                public String getHisRateScaleDistance() {
                    return hisRateScaleDistance;
                }

                public void setHisRateScaleDistance(String hisRateScaleDistance) {
                    this.hisRateScaleDistance = hisRateScaleDistance;
                }

                public String getOsrNType() {
                    return osrNType;
                }

                public void setOsrNType(String osrNType) {
                    this.osrNType = osrNType;
                }

                public String getHisMaxRType() {
                    return hisMaxRType;
                }

                public void setHisMaxRType(String hisMaxRType) {
                    this.hisMaxRType = hisMaxRType;
                }

                public String getHisMinNType() {
                    return hisMinNType;
                }

                public void setHisMinNType(String hisMinNType) {
                    this.hisMinNType = hisMinNType;
                }

                public String getScaleDistance() {
                    return scaleDistance;
                }

                public void setScaleDistance(String scaleDistance) {
                    this.scaleDistance = scaleDistance;
                }

                public String getNgTopRValue() {
                    return ngTopRValue;
                }

                public void setNgTopRValue(String ngTopRValue) {
                    this.ngTopRValue = ngTopRValue;
                }

                public String getNgBottomTs() {
                    return ngBottomTs;
                }

                public void setNgBottomTs(String ngBottomTs) {
                    this.ngBottomTs = ngBottomTs;
                }

                public String getOkExample1Ys() {
                    return okExample1Ys;
                }

                public void setOkExample1Ys(String okExample1Ys) {
                    this.okExample1Ys = okExample1Ys;
                }

                public String getHisMinTs() {
                    return hisMinTs;
                }

                public void setHisMinTs(String hisMinTs) {
                    this.hisMinTs = hisMinTs;
                }

                /**
                 * Reads rValue through getRValue, the same capitalised pattern as getNValue.
                 */
                public String getRValue() {
                    return rValue;
                }

                public void setRValue(String rValue) {
                    this.rValue = rValue;
                }

                public String getOkExample2NValue() {
                    return okExample2NValue;
                }

                public void setOkExample2NValue(String okExample2NValue) {
                    this.okExample2NValue = okExample2NValue;
                }

                public String getHisMinOutDate() {
                    return hisMinOutDate;
                }

                public void setHisMinOutDate(String hisMinOutDate) {
                    this.hisMinOutDate = hisMinOutDate;
                }

                public String getNgTopOutDate() {
                    return ngTopOutDate;
                }

                public void setNgTopOutDate(String ngTopOutDate) {
                    this.ngTopOutDate = ngTopOutDate;
                }

                public String getOkExample2ScaleDistance() {
                    return okExample2ScaleDistance;
                }

                public void setOkExample2ScaleDistance(String okExample2ScaleDistance) {
                    this.okExample2ScaleDistance = okExample2ScaleDistance;
                }

                public String getHisMaxNValue() {
                    return hisMaxNValue;
                }

                public void setHisMaxNValue(String hisMaxNValue) {
                    this.hisMaxNValue = hisMaxNValue;
                }

                /**
                 * Returns performanceResult as stored; it may be null even when every measurement
                 * is filled, since nothing sets it automatically.
                 */
                public String getPerformanceResult() {
                    return performanceResult;
                }

                public void setPerformanceResult(String performanceResult) {
                    this.performanceResult = performanceResult;
                }

                public String getTs() {
                    return ts;
                }

                public void setTs(String ts) {
                    this.ts = ts;
                }

                public String getOsrTs() {
                    return osrTs;
                }

                public void setOsrTs(String osrTs) {
                    this.osrTs = osrTs;
                }

                public String getHisAverageScaleDistance() {
                    return hisAverageScaleDistance;
                }

                public void setHisAverageScaleDistance(String hisAverageScaleDistance) {
                    this.hisAverageScaleDistance = hisAverageScaleDistance;
                }

                public String getOsrScaleDistance() {
                    return osrScaleDistance;
                }

                public void setOsrScaleDistance(String osrScaleDistance) {
                    this.osrScaleDistance = osrScaleDistance;
                }

                public String getHisMaxNType() {
                    return hisMaxNType;
                }

                public void setHisMaxNType(String hisMaxNType) {
                    this.hisMaxNType = hisMaxNType;
                }

                public String getHisAverageRType() {
                    return hisAverageRType;
                }

                public void setHisAverageRType(String hisAverageRType) {
                    this.hisAverageRType = hisAverageRType;
                }

                public String getNgBottomEl() {
                    return ngBottomEl;
                }

                public void setNgBottomEl(String ngBottomEl) {
                    this.ngBottomEl = ngBottomEl;
                }

                public String getHisMaxRValue() {
                    return hisMaxRValue;
                }

                public void setHisMaxRValue(String hisMaxRValue) {
                    this.hisMaxRValue = hisMaxRValue;
                }

                public String getNgTopYs() {
                    return ngTopYs;
                }

                public void setNgTopYs(String ngTopYs) {
                    this.ngTopYs = ngTopYs;
                }

                public String getOkExample1RValue() {
                    return okExample1RValue;
                }

                public void setOkExample1RValue(String okExample1RValue) {
                    this.okExample1RValue = okExample1RValue;
                }

                public String getOsrYs() {
                    return osrYs;
                }

                public void setOsrYs(String osrYs) {
                    this.osrYs = osrYs;
                }

                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                /**
                 * rType is read through getRType; like rValue, its accessor capitalises the letter
                 * right after get.
                 */
                public String getRType() {
                    return rType;
                }

                public void setRType(String rType) {
                    this.rType = rType;
                }

                public String getHisAverageYs() {
                    return hisAverageYs;
                }

                public void setHisAverageYs(String hisAverageYs) {
                    this.hisAverageYs = hisAverageYs;
                }

                public String getEl() {
                    return el;
                }

                public void setEl(String el) {
                    this.el = el;
                }

                public String getOkExample1NType() {
                    return okExample1NType;
                }

                public void setOkExample1NType(String okExample1NType) {
                    this.okExample1NType = okExample1NType;
                }

                public String getMaterialPerformanceRemarks() {
                    return materialPerformanceRemarks;
                }

                public void setMaterialPerformanceRemarks(String materialPerformanceRemarks) {
                    this.materialPerformanceRemarks = materialPerformanceRemarks;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getHisRateRValue() {
                    return hisRateRValue;
                }

                public void setHisRateRValue(String hisRateRValue) {
                    this.hisRateRValue = hisRateRValue;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                public String getHisMinEl() {
                    return hisMinEl;
                }

                public void setHisMinEl(String hisMinEl) {
                    this.hisMinEl = hisMinEl;
                }

                public String getOkExample2Ts() {
                    return okExample2Ts;
                }

                public void setOkExample2Ts(String okExample2Ts) {
                    this.okExample2Ts = okExample2Ts;
                }

                public String getHisMinScaleDistance() {
                    return hisMinScaleDistance;
                }

                public void setHisMinScaleDistance(String hisMinScaleDistance) {
                    this.hisMinScaleDistance = hisMinScaleDistance;
                }

                /**
                 * Returns the stored period text without parsing it as a date or range.
                 */
                public String getPerformancePeriod() {
                    return performancePeriod;
                }

                public void setPerformancePeriod(String performancePeriod) {
                    this.performancePeriod = performancePeriod;
                }

                public String getHisMaxYs() {
                    return hisMaxYs;
                }

                public void setHisMaxYs(String hisMaxYs) {
                    this.hisMaxYs = hisMaxYs;
                }

                public String getHisRateTs() {
                    return hisRateTs;
                }

                public void setHisRateTs(String hisRateTs) {
                    this.hisRateTs = hisRateTs;
                }

                public String getOkExample1OutDate() {
                    return okExample1OutDate;
                }

                public void setOkExample1OutDate(String okExample1OutDate) {
                    this.okExample1OutDate = okExample1OutDate;
                }

                public String getNgBottomOutDate() {
                    return ngBottomOutDate;
                }

                public void setNgBottomOutDate(String ngBottomOutDate) {
                    this.ngBottomOutDate = ngBottomOutDate;
                }

                public String getNgTopRType() {
                    return ngTopRType;
                }

                public void setNgTopRType(String ngTopRType) {
                    this.ngTopRType = ngTopRType;
                }

                public String getOkExample2NType() {
                    return okExample2NType;
                }

                public void setOkExample2NType(String okExample2NType) {
                    this.okExample2NType = okExample2NType;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                public String getHisRateRType() {
                    return hisRateRType;
                }

                public void setHisRateRType(String hisRateRType) {
                    this.hisRateRType = hisRateRType;
                }

                public String getHisMaxOutDate() {
                    return hisMaxOutDate;
                }

                public void setHisMaxOutDate(String hisMaxOutDate) {
                    this.hisMaxOutDate = hisMaxOutDate;
                }

                public String getHisRateEl() {
                    return hisRateEl;
                }

                public void setHisRateEl(String hisRateEl) {
                    this.hisRateEl = hisRateEl;
                }

                public String getOkExample2El() {
                    return okExample2El;
                }

                public void setOkExample2El(String okExample2El) {
                    this.okExample2El = okExample2El;
                }

                /**
                 * outDate comes back as the String that was set; any date arithmetic requires
                 * parsing by the caller.
                 */
                public String getOutDate() {
                    return outDate;
                }

                public void setOutDate(String outDate) {
                    this.outDate = outDate;
                }

                public String getHisRateOutDate() {
                    return hisRateOutDate;
                }

                public void setHisRateOutDate(String hisRateOutDate) {
                    this.hisRateOutDate = hisRateOutDate;
                }

                public String getOkExample1RType() {
                    return okExample1RType;
                }

                public void setOkExample1RType(String okExample1RType) {
                    this.okExample1RType = okExample1RType;
                }

                public String getHisAverageNType() {
                    return hisAverageNType;
                }

                public void setHisAverageNType(String hisAverageNType) {
                    this.hisAverageNType = hisAverageNType;
                }

                public String getNgBottomRType() {
                    return ngBottomRType;
                }

                public void setNgBottomRType(String ngBottomRType) {
                    this.ngBottomRType = ngBottomRType;
                }

                public String getNgBottomNValue() {
                    return ngBottomNValue;
                }

                public void setNgBottomNValue(String ngBottomNValue) {
                    this.ngBottomNValue = ngBottomNValue;
                }

                public String getHisAverageNValue() {
                    return hisAverageNValue;
                }

                public void setHisAverageNValue(String hisAverageNValue) {
                    this.hisAverageNValue = hisAverageNValue;
                }

                public String getOkExample1Ts() {
                    return okExample1Ts;
                }

                public void setOkExample1Ts(String okExample1Ts) {
                    this.okExample1Ts = okExample1Ts;
                }

                public String getOkExample1ScaleDistance() {
                    return okExample1ScaleDistance;
                }

                public void setOkExample1ScaleDistance(String okExample1ScaleDistance) {
                    this.okExample1ScaleDistance = okExample1ScaleDistance;
                }

                public String getHisMinNValue() {
                    return hisMinNValue;
                }

                public void setHisMinNValue(String hisMinNValue) {
                    this.hisMinNValue = hisMinNValue;
                }

                public String getHisRateNValue() {
                    return hisRateNValue;
                }

                public void setHisRateNValue(String hisRateNValue) {
                    this.hisRateNValue = hisRateNValue;
                }

                public String getOsrRValue() {
                    return osrRValue;
                }

                public void setOsrRValue(String osrRValue) {
                    this.osrRValue = osrRValue;
                }

                /**
                 * nType is read through getNType, whose derived property name is NType.
                 */
                public String getNType() {
                    return nType;
                }

                public void setNType(String nType) {
                    this.nType = nType;
                }

                public String getNgBottomScaleDistance() {
                    return ngBottomScaleDistance;
                }

                public void setNgBottomScaleDistance(String ngBottomScaleDistance) {
                    this.ngBottomScaleDistance = ngBottomScaleDistance;
                }

                public String getNgTopTs() {
                    return ngTopTs;
                }

                public void setNgTopTs(String ngTopTs) {
                    this.ngTopTs = ngTopTs;
                }

                public String getNgBottomYs() {
                    return ngBottomYs;
                }

                public void setNgBottomYs(String ngBottomYs) {
                    this.ngBottomYs = ngBottomYs;
                }
            }

            /**
             * Holds sixty-eight Strings for the first production-process branch: seven
             * measurements (uBendBc, uBendTc, barHardValue, coatZnBa, coatZnTa, feCoatBa,
             * feCoatTa), each with a current value and eight companions, plus five descriptive
             * fields. The companions are HisAverage, HisMax, HisMin, HisRate, NgBottom, NgTop,
             * OkExample1 and OkExample2; unlike the material branches there is no Osr field.
             * Values are stored as given and never compared.
             */
            public static class ProductionProcess1Bean {

                private String ordWidth;
                private String packId;
                private String ordThick;
                /**
                 * The remark name ends in 1 here and in 2 in ProductionProcess2Bean, so the
                 * branches keep remarks under different names and a shared handler must read each
                 * one separately.
                 */
                private String productionProcessRemarks1;
                private String shopsign;
                /**
                 * coatZnTa, coatZnBa, feCoatBa, feCoatTa, uBendBc and uBendTc are current values
                 * whose companions are declared further down; none has a unit or precision
                 * enforced.
                 */
                private String coatZnTa;
                private String coatZnBa;
                private String feCoatBa;
                private String feCoatTa;
                /**
                 * uBendBc and uBendTc start with a lowercase letter followed by an uppercase one,
                 * so their accessors are getUBendBc and getUBendTc and bean tools derive property
                 * names starting with UBend rather than uBend.
                 */
                private String uBendBc;
                private String uBendTc;
                /**
                 * The eight uBendBc companions; history, limits and examples are stored separately
                 * and none is recomputed when uBendBc changes.
                 */
                private String uBendBcHisAverage;
                private String uBendBcHisMax;
                private String uBendBcHisMin;
                private String uBendBcHisRate;
                private String uBendBcNgBottom;
                private String uBendBcNgTop;
                private String uBendBcOkExample1;
                private String uBendBcOkExample2;
                /**
                 * The eight uBendTc companions, in the same order as those of uBendBc; the two
                 * sets are not linked.
                 */
                private String uBendTcHisAverage;
                private String uBendTcHisMax;
                private String uBendTcHisMin;
                private String uBendTcHisRate;
                private String uBendTcNgBottom;
                private String uBendTcNgTop;
                private String uBendTcOkExample1;
                private String uBendTcOkExample2;
                /**
                 * barHardValue is the only measurement in this class whose current value is
                 * declared directly before its eight companions; the others have their current
                 * values grouped near the top.
                 */
                private String barHardValue;
                private String barHardValueHisAverage;
                private String barHardValueHisMax;
                private String barHardValueHisMin;
                private String barHardValueHisRate;
                private String barHardValueNgBottom;
                private String barHardValueNgTop;
                private String barHardValueOkExample1;
                private String barHardValueOkExample2;
                /**
                 * The coatZnBa companions; its current value sits with the other current values
                 * above.
                 */
                private String coatZnBaHisAverage;
                private String coatZnBaHisMax;
                private String coatZnBaHisMin;
                private String coatZnBaHisRate;
                private String coatZnBaNgBottom;
                private String coatZnBaNgTop;
                private String coatZnBaOkExample1;
                private String coatZnBaOkExample2;
                /**
                 * The coatZnTa companions, kept apart from coatZnBa's even though the names differ
                 * only in Ta and Ba.
                 */
                private String coatZnTaHisAverage;
                private String coatZnTaHisMax;
                private String coatZnTaHisMin;
                private String coatZnTaHisRate;
                private String coatZnTaNgBottom;
                private String coatZnTaNgTop;
                private String coatZnTaOkExample1;
                private String coatZnTaOkExample2;
                /**
                 * The feCoatBa companions, in the standard order.
                 */
                private String feCoatBaHisAverage;
                private String feCoatBaHisMax;
                private String feCoatBaHisMin;
                private String feCoatBaHisRate;
                private String feCoatBaNgBottom;
                private String feCoatBaNgTop;
                private String feCoatBaOkExample1;
                private String feCoatBaOkExample2;
                /**
                 * The feCoatTa companions; HisMin is declared before HisMax here, which changes
                 * nothing since fields are reached by name.
                 */
                private String feCoatTaHisAverage;

                private String feCoatTaHisMin;
                private String feCoatTaHisMax;
                private String feCoatTaHisRate;
                private String feCoatTaNgBottom;
                private String feCoatTaNgTop;
                private String feCoatTaOkExample1;
                private String feCoatTaOkExample2;

                /**
                 * First feCoatTa accessor; accessors in this class are grouped by measurement
                 * rather than by field order.
                 */
                public String getFeCoatTaHisAverage() {
                    return feCoatTaHisAverage;
                }

                public void setFeCoatTaHisAverage(String feCoatTaHisAverage) {
                    this.feCoatTaHisAverage = feCoatTaHisAverage;
                }


                public String getFeCoatTaHisMin() {
                    return feCoatTaHisMin;
                }

                public void setFeCoatTaHisMin(String feCoatTaHisMin) {
                    this.feCoatTaHisMin = feCoatTaHisMin;
                }

                public String getCoatZnBaHisAverage() {
                    return coatZnBaHisAverage;
                }

                public void setCoatZnBaHisAverage(String coatZnBaHisAverage) {
                    this.coatZnBaHisAverage = coatZnBaHisAverage;
                }

                public String getCoatZnBaHisMax() {
                    return coatZnBaHisMax;
                }

                public void setCoatZnBaHisMax(String coatZnBaHisMax) {
                    this.coatZnBaHisMax = coatZnBaHisMax;
                }

                public String getCoatZnBaHisMin() {
                    return coatZnBaHisMin;
                }

                public void setCoatZnBaHisMin(String coatZnBaHisMin) {
                    this.coatZnBaHisMin = coatZnBaHisMin;
                }

                public String getCoatZnBaHisRate() {
                    return coatZnBaHisRate;
                }

                public void setCoatZnBaHisRate(String coatZnBaHisRate) {
                    this.coatZnBaHisRate = coatZnBaHisRate;
                }

                public String getCoatZnBaNgBottom() {
                    return coatZnBaNgBottom;
                }

                public void setCoatZnBaNgBottom(String coatZnBaNgBottom) {
                    this.coatZnBaNgBottom = coatZnBaNgBottom;
                }

                public String getCoatZnBaNgTop() {
                    return coatZnBaNgTop;
                }

                public void setCoatZnBaNgTop(String coatZnBaNgTop) {
                    this.coatZnBaNgTop = coatZnBaNgTop;
                }

                public String getCoatZnBaOkExample1() {
                    return coatZnBaOkExample1;
                }

                public void setCoatZnBaOkExample1(String coatZnBaOkExample1) {
                    this.coatZnBaOkExample1 = coatZnBaOkExample1;
                }

                public String getCoatZnBaOkExample2() {
                    return coatZnBaOkExample2;
                }

                public void setCoatZnBaOkExample2(String coatZnBaOkExample2) {
                    this.coatZnBaOkExample2 = coatZnBaOkExample2;
                }

                public String getCoatZnTaHisAverage() {
                    return coatZnTaHisAverage;
                }

                public void setCoatZnTaHisAverage(String coatZnTaHisAverage) {
                    this.coatZnTaHisAverage = coatZnTaHisAverage;
                }

                public String getCoatZnTaHisMax() {
                    return coatZnTaHisMax;
                }

                public void setCoatZnTaHisMax(String coatZnTaHisMax) {
                    this.coatZnTaHisMax = coatZnTaHisMax;
                }

                public String getCoatZnTaHisMin() {
                    return coatZnTaHisMin;
                }

                public void setCoatZnTaHisMin(String coatZnTaHisMin) {
                    this.coatZnTaHisMin = coatZnTaHisMin;
                }

                public String getCoatZnTaHisRate() {
                    return coatZnTaHisRate;
                }

                public void setCoatZnTaHisRate(String coatZnTaHisRate) {
                    this.coatZnTaHisRate = coatZnTaHisRate;
                }

                public String getCoatZnTaNgBottom() {
                    return coatZnTaNgBottom;
                }

                public void setCoatZnTaNgBottom(String coatZnTaNgBottom) {
                    this.coatZnTaNgBottom = coatZnTaNgBottom;
                }

                public String getCoatZnTaNgTop() {
                    return coatZnTaNgTop;
                }

                public void setCoatZnTaNgTop(String coatZnTaNgTop) {
                    this.coatZnTaNgTop = coatZnTaNgTop;
                }

                public String getCoatZnTaOkExample1() {
                    return coatZnTaOkExample1;
                }

                public void setCoatZnTaOkExample1(String coatZnTaOkExample1) {
                    this.coatZnTaOkExample1 = coatZnTaOkExample1;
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

                public String getFeCoatBaHisMax() {
                    return feCoatBaHisMax;
                }

                public void setFeCoatBaHisMax(String feCoatBaHisMax) {
                    this.feCoatBaHisMax = feCoatBaHisMax;
                }

                public String getFeCoatBaHisMin() {
                    return feCoatBaHisMin;
                }

                public void setFeCoatBaHisMin(String feCoatBaHisMin) {
                    this.feCoatBaHisMin = feCoatBaHisMin;
                }

                public String getFeCoatBaHisRate() {
                    return feCoatBaHisRate;
                }

                public void setFeCoatBaHisRate(String feCoatBaHisRate) {
                    this.feCoatBaHisRate = feCoatBaHisRate;
                }

                public String getFeCoatBaNgBottom() {
                    return feCoatBaNgBottom;
                }

                public void setFeCoatBaNgBottom(String feCoatBaNgBottom) {
                    this.feCoatBaNgBottom = feCoatBaNgBottom;
                }

                public String getFeCoatBaNgTop() {
                    return feCoatBaNgTop;
                }

                public void setFeCoatBaNgTop(String feCoatBaNgTop) {
                    this.feCoatBaNgTop = feCoatBaNgTop;
                }

                public String getFeCoatBaOkExample1() {
                    return feCoatBaOkExample1;
                }

                public void setFeCoatBaOkExample1(String feCoatBaOkExample1) {
                    this.feCoatBaOkExample1 = feCoatBaOkExample1;
                }

                public String getFeCoatBaOkExample2() {
                    return feCoatBaOkExample2;
                }

                public void setFeCoatBaOkExample2(String feCoatBaOkExample2) {
                    this.feCoatBaOkExample2 = feCoatBaOkExample2;
                }

                public String getFeCoatTaHisMax() {
                    return feCoatTaHisMax;
                }

                public void setFeCoatTaHisMax(String feCoatTaHisMax) {
                    this.feCoatTaHisMax = feCoatTaHisMax;
                }

                public String getFeCoatTaHisRate() {
                    return feCoatTaHisRate;
                }

                public void setFeCoatTaHisRate(String feCoatTaHisRate) {
                    this.feCoatTaHisRate = feCoatTaHisRate;
                }

                public String getFeCoatTaNgBottom() {
                    return feCoatTaNgBottom;
                }

                public void setFeCoatTaNgBottom(String feCoatTaNgBottom) {
                    this.feCoatTaNgBottom = feCoatTaNgBottom;
                }

                public String getFeCoatTaNgTop() {
                    return feCoatTaNgTop;
                }

                public void setFeCoatTaNgTop(String feCoatTaNgTop) {
                    this.feCoatTaNgTop = feCoatTaNgTop;
                }

                public String getFeCoatTaOkExample1() {
                    return feCoatTaOkExample1;
                }

                public void setFeCoatTaOkExample1(String feCoatTaOkExample1) {
                    this.feCoatTaOkExample1 = feCoatTaOkExample1;
                }

                public String getFeCoatTaOkExample2() {
                    return feCoatTaOkExample2;
                }

                public void setFeCoatTaOkExample2(String feCoatTaOkExample2) {
                    this.feCoatTaOkExample2 = feCoatTaOkExample2;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                /**
                 * First uBendBc companion accessor; the capital U after get follows from the field
                 * starting with a lowercase u and then an uppercase B.
                 */
                public String getUBendBcHisAverage() {
                    return uBendBcHisAverage;
                }

                public void setUBendBcHisAverage(String uBendBcHisAverage) {
                    this.uBendBcHisAverage = uBendBcHisAverage;
                }

                public String getUBendBcHisMax() {
                    return uBendBcHisMax;
                }

                public void setUBendBcHisMax(String uBendBcHisMax) {
                    this.uBendBcHisMax = uBendBcHisMax;
                }

                public String getUBendBcHisMin() {
                    return uBendBcHisMin;
                }

                public void setUBendBcHisMin(String uBendBcHisMin) {
                    this.uBendBcHisMin = uBendBcHisMin;
                }

                public String getUBendBcHisRate() {
                    return uBendBcHisRate;
                }

                public void setUBendBcHisRate(String uBendBcHisRate) {
                    this.uBendBcHisRate = uBendBcHisRate;
                }

                public String getUBendBcNgBottom() {
                    return uBendBcNgBottom;
                }

                public void setUBendBcNgBottom(String uBendBcNgBottom) {
                    this.uBendBcNgBottom = uBendBcNgBottom;
                }

                public String getUBendBcNgTop() {
                    return uBendBcNgTop;
                }

                public void setUBendBcNgTop(String uBendBcNgTop) {
                    this.uBendBcNgTop = uBendBcNgTop;
                }

                public String getUBendBcOkExample1() {
                    return uBendBcOkExample1;
                }

                public void setUBendBcOkExample1(String uBendBcOkExample1) {
                    this.uBendBcOkExample1 = uBendBcOkExample1;
                }

                public String getUBendBcOkExample2() {
                    return uBendBcOkExample2;
                }

                public void setUBendBcOkExample2(String uBendBcOkExample2) {
                    this.uBendBcOkExample2 = uBendBcOkExample2;
                }

                public String getUBendTcHisAverage() {
                    return uBendTcHisAverage;
                }

                public void setUBendTcHisAverage(String uBendTcHisAverage) {
                    this.uBendTcHisAverage = uBendTcHisAverage;
                }

                public String getUBendTcHisMax() {
                    return uBendTcHisMax;
                }

                public void setUBendTcHisMax(String uBendTcHisMax) {
                    this.uBendTcHisMax = uBendTcHisMax;
                }

                public String getUBendTcHisMin() {
                    return uBendTcHisMin;
                }

                public void setUBendTcHisMin(String uBendTcHisMin) {
                    this.uBendTcHisMin = uBendTcHisMin;
                }

                public String getUBendTcHisRate() {
                    return uBendTcHisRate;
                }

                public void setUBendTcHisRate(String uBendTcHisRate) {
                    this.uBendTcHisRate = uBendTcHisRate;
                }

                public String getUBendTcNgBottom() {
                    return uBendTcNgBottom;
                }

                public void setUBendTcNgBottom(String uBendTcNgBottom) {
                    this.uBendTcNgBottom = uBendTcNgBottom;
                }

                public String getUBendTcNgTop() {
                    return uBendTcNgTop;
                }

                public void setUBendTcNgTop(String uBendTcNgTop) {
                    this.uBendTcNgTop = uBendTcNgTop;
                }

                public String getUBendTcOkExample1() {
                    return uBendTcOkExample1;
                }

                public void setUBendTcOkExample1(String uBendTcOkExample1) {
                    this.uBendTcOkExample1 = uBendTcOkExample1;
                }

                public String getUBendTcOkExample2() {
                    return uBendTcOkExample2;
                }

                public void setUBendTcOkExample2(String uBendTcOkExample2) {
                    this.uBendTcOkExample2 = uBendTcOkExample2;
                }

                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                /**
                 * Returns the remark of this branch only; the second branch's remark is a separate
                 * field with a different name.
                 */
                public String getProductionProcessRemarks1() {
                    return productionProcessRemarks1;
                }

                public void setProductionProcessRemarks1(String productionProcessRemarks1) {
                    this.productionProcessRemarks1 = productionProcessRemarks1;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                public String getCoatZnTa() {
                    return coatZnTa;
                }

                public void setCoatZnTa(String coatZnTa) {
                    this.coatZnTa = coatZnTa;
                }

                public String getCoatZnBa() {
                    return coatZnBa;
                }

                public void setCoatZnBa(String coatZnBa) {
                    this.coatZnBa = coatZnBa;
                }

                public String getFeCoatBa() {
                    return feCoatBa;
                }

                public void setFeCoatBa(String feCoatBa) {
                    this.feCoatBa = feCoatBa;
                }

                public String getFeCoatTa() {
                    return feCoatTa;
                }

                public void setFeCoatTa(String feCoatTa) {
                    this.feCoatTa = feCoatTa;
                }

                /**
                 * Reads uBendBc; name-based tools depend on this getter and its setter pairing
                 * with the field, so renaming one side alone would separate them.
                 */
                public String getUBendBc() {
                    return uBendBc;
                }

                public void setUBendBc(String uBendBc) {
                    this.uBendBc = uBendBc;
                }

                public String getUBendTc() {
                    return uBendTc;
                }

                public void setUBendTc(String uBendTc) {
                    this.uBendTc = uBendTc;
                }

                /**
                 * Returns barHardValue as text; it is not compared with barHardValueNgTop or
                 * barHardValueNgBottom.
                 */
                public String getBarHardValue() {
                    return barHardValue;
                }

                public void setBarHardValue(String barHardValue) {
                    this.barHardValue = barHardValue;
                }

                public String getBarHardValueHisAverage() {
                    return barHardValueHisAverage;
                }

                public void setBarHardValueHisAverage(String barHardValueHisAverage) {
                    this.barHardValueHisAverage = barHardValueHisAverage;
                }

                public String getBarHardValueHisMax() {
                    return barHardValueHisMax;
                }

                public void setBarHardValueHisMax(String barHardValueHisMax) {
                    this.barHardValueHisMax = barHardValueHisMax;
                }

                public String getBarHardValueHisMin() {
                    return barHardValueHisMin;
                }

                public void setBarHardValueHisMin(String barHardValueHisMin) {
                    this.barHardValueHisMin = barHardValueHisMin;
                }

                public String getBarHardValueHisRate() {
                    return barHardValueHisRate;
                }

                public void setBarHardValueHisRate(String barHardValueHisRate) {
                    this.barHardValueHisRate = barHardValueHisRate;
                }

                public String getBarHardValueNgBottom() {
                    return barHardValueNgBottom;
                }

                public void setBarHardValueNgBottom(String barHardValueNgBottom) {
                    this.barHardValueNgBottom = barHardValueNgBottom;
                }

                public String getBarHardValueNgTop() {
                    return barHardValueNgTop;
                }

                public void setBarHardValueNgTop(String barHardValueNgTop) {
                    this.barHardValueNgTop = barHardValueNgTop;
                }

                public String getBarHardValueOkExample1() {
                    return barHardValueOkExample1;
                }

                public void setBarHardValueOkExample1(String barHardValueOkExample1) {
                    this.barHardValueOkExample1 = barHardValueOkExample1;
                }

                public String getBarHardValueOkExample2() {
                    return barHardValueOkExample2;
                }

                public void setBarHardValueOkExample2(String barHardValueOkExample2) {
                    this.barHardValueOkExample2 = barHardValueOkExample2;
                }

            }

            /**
             * Holds seventy-seven Strings for the second production-process branch: eight
             * measurements (vBendLevelTc, vBendLevelBc, vBendReflectTc, vBendReflectBc, ballBc,
             * ballTc, bendBc, bendTc), each with a current value and the same eight companions as
             * ProductionProcess1Bean, plus five descriptive fields. There is no Osr group, and
             * values are stored without being checked or combined.
             */
            public static class ProductionProcess2Bean {

                private String ordWidth;
                private String packId;
                private String ordThick;
                /**
                 * Its name ends in 2, so it is a different key from productionProcessRemarks1 in
                 * the first branch.
                 */
                private String productionProcessRemarks2;
                private String shopsign;
                /**
                 * ballBc, ballTc, bendBc and bendTc are current values whose companions are
                 * declared later, after the vBend groups.
                 */
                private String ballBc;
                private String ballTc;
                private String bendBc;
                private String bendTc;
                /**
                 * vBendLevelTc and vBendLevelBc start with a lowercase v followed by an uppercase
                 * B, so their accessors are getVBendLevelTc and getVBendLevelBc and bean tools
                 * derive property names starting with VBend.
                 */
                private String vBendLevelTc;
                private String vBendLevelBc;
                /**
                 * The eight vBendLevelTc companions, declared as HisAverage, HisRate, HisMax,
                 * HisMin, OkExample1, OkExample2, NgTop, NgBottom; the order differs from the
                 * first branch but has no effect.
                 */
                private String vBendLevelTcHisAverage;
                private String vBendLevelTcHisRate;
                private String vBendLevelTcHisMax;
                private String vBendLevelTcHisMin;
                private String vBendLevelTcOkExample1;
                private String vBendLevelTcOkExample2;
                private String vBendLevelTcNgTop;
                private String vBendLevelTcNgBottom;
                /**
                 * The eight vBendLevelBc companions in the same order, independent of the Tc set
                 * above.
                 */
                private String vBendLevelBcHisAverage;
                private String vBendLevelBcHisRate;
                private String vBendLevelBcHisMax;
                private String vBendLevelBcHisMin;
                private String vBendLevelBcOkExample1;
                private String vBendLevelBcOkExample2;
                private String vBendLevelBcNgTop;
                private String vBendLevelBcNgBottom;
                /**
                 * Current values for vBendReflectTc and vBendReflectBc; the Bc companions are
                 * declared before the Tc ones.
                 */
                private String vBendReflectTc;
                private String vBendReflectBc;
                /**
                 * The vBendReflectBc companions; they change only through their own setters, not
                 * when vBendReflectBc is set.
                 */
                private String vBendReflectBcHisAverage;
                private String vBendReflectBcHisRate;
                private String vBendReflectBcHisMax;
                private String vBendReflectBcHisMin;
                private String vBendReflectBcOkExample1;
                private String vBendReflectBcOkExample2;
                private String vBendReflectBcNgTop;
                private String vBendReflectBcNgBottom;
                /**
                 * The vBendReflectTc companions, separate from the Bc set just above.
                 */
                private String vBendReflectTcHisAverage;
                private String vBendReflectTcHisRate;
                private String vBendReflectTcHisMax;
                private String vBendReflectTcHisMin;
                private String vBendReflectTcOkExample1;
                private String vBendReflectTcOkExample2;
                private String vBendReflectTcNgTop;
                private String vBendReflectTcNgBottom;
                /**
                 * The ballBc companions; from here on each group puts HisRate before HisAverage.
                 */
                private String ballBcHisRate;
                private String ballBcHisAverage;
                private String ballBcHisMax;
                private String ballBcHisMin;
                private String ballBcOkExample1;
                private String ballBcOkExample2;
                private String ballBcNgTop;
                private String ballBcNgBottom;
                /**
                 * The ballTc companions, independent of the ballBc set.
                 */
                private String ballTcHisRate;
                private String ballTcHisAverage;
                private String ballTcHisMax;
                private String ballTcHisMin;
                private String ballTcOkExample1;
                private String ballTcOkExample2;
                private String ballTcNgTop;
                private String ballTcNgBottom;
                /**
                 * The bendBc companions, following the same HisRate-first order.
                 */
                private String bendBcHisRate;
                private String bendBcHisAverage;
                private String bendBcHisMax;
                private String bendBcHisMin;
                private String bendBcOkExample1;
                private String bendBcOkExample2;
                private String bendBcNgTop;
                private String bendBcNgBottom;
                /**
                 * The bendTc companions, the last group of this branch.
                 */
                private String bendTcHisRate;
                private String bendTcHisAverage;
                private String bendTcHisMax;
                private String bendTcHisMin;
                private String bendTcOkExample1;
                private String bendTcOkExample2;
                private String bendTcNgTop;
                private String bendTcNgBottom;

                /**
                 * First accessor of this branch; the name begins getVBend, matching the
                 * capitalised pattern of the vBend fields.
                 */
                public String getVBendLevelTcHisAverage() {
                    return vBendLevelTcHisAverage;
                }

                public void setVBendLevelTcHisAverage(String vBendLevelTcHisAverage) {
                    this.vBendLevelTcHisAverage = vBendLevelTcHisAverage;
                }

                public String getVBendLevelTcHisRate() {
                    return vBendLevelTcHisRate;
                }

                public void setVBendLevelTcHisRate(String vBendLevelTcHisRate) {
                    this.vBendLevelTcHisRate = vBendLevelTcHisRate;
                }

                public String getVBendLevelTcHisMax() {
                    return vBendLevelTcHisMax;
                }

                public void setVBendLevelTcHisMax(String vBendLevelTcHisMax) {
                    this.vBendLevelTcHisMax = vBendLevelTcHisMax;
                }

                public String getVBendLevelTcHisMin() {
                    return vBendLevelTcHisMin;
                }

                public void setVBendLevelTcHisMin(String vBendLevelTcHisMin) {
                    this.vBendLevelTcHisMin = vBendLevelTcHisMin;
                }

                public String getVBendLevelTcOkExample1() {
                    return vBendLevelTcOkExample1;
                }

                public void setVBendLevelTcOkExample1(String vBendLevelTcOkExample1) {
                    this.vBendLevelTcOkExample1 = vBendLevelTcOkExample1;
                }

                public String getVBendLevelTcOkExample2() {
                    return vBendLevelTcOkExample2;
                }

                public void setVBendLevelTcOkExample2(String vBendLevelTcOkExample2) {
                    this.vBendLevelTcOkExample2 = vBendLevelTcOkExample2;
                }

                public String getVBendLevelTcNgTop() {
                    return vBendLevelTcNgTop;
                }

                public void setVBendLevelTcNgTop(String vBendLevelTcNgTop) {
                    this.vBendLevelTcNgTop = vBendLevelTcNgTop;
                }

                public String getVBendLevelTcNgBottom() {
                    return vBendLevelTcNgBottom;
                }

                public void setVBendLevelTcNgBottom(String vBendLevelTcNgBottom) {
                    this.vBendLevelTcNgBottom = vBendLevelTcNgBottom;
                }

                public String getVBendLevelBcHisAverage() {
                    return vBendLevelBcHisAverage;
                }

                public void setVBendLevelBcHisAverage(String vBendLevelBcHisAverage) {
                    this.vBendLevelBcHisAverage = vBendLevelBcHisAverage;
                }

                public String getVBendLevelBcHisRate() {
                    return vBendLevelBcHisRate;
                }

                public void setVBendLevelBcHisRate(String vBendLevelBcHisRate) {
                    this.vBendLevelBcHisRate = vBendLevelBcHisRate;
                }

                public String getVBendLevelBcHisMax() {
                    return vBendLevelBcHisMax;
                }

                public void setVBendLevelBcHisMax(String vBendLevelBcHisMax) {
                    this.vBendLevelBcHisMax = vBendLevelBcHisMax;
                }

                public String getVBendLevelBcHisMin() {
                    return vBendLevelBcHisMin;
                }

                public void setVBendLevelBcHisMin(String vBendLevelBcHisMin) {
                    this.vBendLevelBcHisMin = vBendLevelBcHisMin;
                }

                public String getVBendLevelBcOkExample1() {
                    return vBendLevelBcOkExample1;
                }

                public void setVBendLevelBcOkExample1(String vBendLevelBcOkExample1) {
                    this.vBendLevelBcOkExample1 = vBendLevelBcOkExample1;
                }

                public String getVBendLevelBcOkExample2() {
                    return vBendLevelBcOkExample2;
                }

                public void setVBendLevelBcOkExample2(String vBendLevelBcOkExample2) {
                    this.vBendLevelBcOkExample2 = vBendLevelBcOkExample2;
                }

                public String getVBendLevelBcNgTop() {
                    return vBendLevelBcNgTop;
                }

                public void setVBendLevelBcNgTop(String vBendLevelBcNgTop) {
                    this.vBendLevelBcNgTop = vBendLevelBcNgTop;
                }

                public String getVBendLevelBcNgBottom() {
                    return vBendLevelBcNgBottom;
                }

                public void setVBendLevelBcNgBottom(String vBendLevelBcNgBottom) {
                    this.vBendLevelBcNgBottom = vBendLevelBcNgBottom;
                }

                /**
                 * Returns vBendReflectTc as text; it is not derived from vBendLevelTc or any
                 * companion.
                 */
                public String getVBendReflectTc() {
                    return vBendReflectTc;
                }

                public void setVBendReflectTc(String vBendReflectTc) {
                    this.vBendReflectTc = vBendReflectTc;
                }

                public String getVBendReflectBc() {
                    return vBendReflectBc;
                }

                public void setVBendReflectBc(String vBendReflectBc) {
                    this.vBendReflectBc = vBendReflectBc;
                }

                public String getVBendReflectBcHisAverage() {
                    return vBendReflectBcHisAverage;
                }

                public void setVBendReflectBcHisAverage(String vBendReflectBcHisAverage) {
                    this.vBendReflectBcHisAverage = vBendReflectBcHisAverage;
                }

                public String getVBendReflectBcHisRate() {
                    return vBendReflectBcHisRate;
                }

                public void setVBendReflectBcHisRate(String vBendReflectBcHisRate) {
                    this.vBendReflectBcHisRate = vBendReflectBcHisRate;
                }

                public String getVBendReflectBcHisMax() {
                    return vBendReflectBcHisMax;
                }

                public void setVBendReflectBcHisMax(String vBendReflectBcHisMax) {
                    this.vBendReflectBcHisMax = vBendReflectBcHisMax;
                }

                public String getVBendReflectBcHisMin() {
                    return vBendReflectBcHisMin;
                }

                public void setVBendReflectBcHisMin(String vBendReflectBcHisMin) {
                    this.vBendReflectBcHisMin = vBendReflectBcHisMin;
                }

                public String getVBendReflectBcOkExample1() {
                    return vBendReflectBcOkExample1;
                }

                public void setVBendReflectBcOkExample1(String vBendReflectBcOkExample1) {
                    this.vBendReflectBcOkExample1 = vBendReflectBcOkExample1;
                }

                public String getVBendReflectBcOkExample2() {
                    return vBendReflectBcOkExample2;
                }

                public void setVBendReflectBcOkExample2(String vBendReflectBcOkExample2) {
                    this.vBendReflectBcOkExample2 = vBendReflectBcOkExample2;
                }

                public String getVBendReflectBcNgTop() {
                    return vBendReflectBcNgTop;
                }

                public void setVBendReflectBcNgTop(String vBendReflectBcNgTop) {
                    this.vBendReflectBcNgTop = vBendReflectBcNgTop;
                }

                public String getVBendReflectBcNgBottom() {
                    return vBendReflectBcNgBottom;
                }

                public void setVBendReflectBcNgBottom(String vBendReflectBcNgBottom) {
                    this.vBendReflectBcNgBottom = vBendReflectBcNgBottom;
                }

                public String getVBendReflectTcHisAverage() {
                    return vBendReflectTcHisAverage;
                }

                public void setVBendReflectTcHisAverage(String vBendReflectTcHisAverage) {
                    this.vBendReflectTcHisAverage = vBendReflectTcHisAverage;
                }

                public String getVBendReflectTcHisRate() {
                    return vBendReflectTcHisRate;
                }

                public void setVBendReflectTcHisRate(String vBendReflectTcHisRate) {
                    this.vBendReflectTcHisRate = vBendReflectTcHisRate;
                }

                public String getVBendReflectTcHisMax() {
                    return vBendReflectTcHisMax;
                }

                public void setVBendReflectTcHisMax(String vBendReflectTcHisMax) {
                    this.vBendReflectTcHisMax = vBendReflectTcHisMax;
                }

                public String getVBendReflectTcHisMin() {
                    return vBendReflectTcHisMin;
                }

                public void setVBendReflectTcHisMin(String vBendReflectTcHisMin) {
                    this.vBendReflectTcHisMin = vBendReflectTcHisMin;
                }

                public String getVBendReflectTcOkExample1() {
                    return vBendReflectTcOkExample1;
                }

                public void setVBendReflectTcOkExample1(String vBendReflectTcOkExample1) {
                    this.vBendReflectTcOkExample1 = vBendReflectTcOkExample1;
                }

                public String getVBendReflectTcOkExample2() {
                    return vBendReflectTcOkExample2;
                }

                public void setVBendReflectTcOkExample2(String vBendReflectTcOkExample2) {
                    this.vBendReflectTcOkExample2 = vBendReflectTcOkExample2;
                }

                public String getVBendReflectTcNgTop() {
                    return vBendReflectTcNgTop;
                }

                public void setVBendReflectTcNgTop(String vBendReflectTcNgTop) {
                    this.vBendReflectTcNgTop = vBendReflectTcNgTop;
                }

                public String getVBendReflectTcNgBottom() {
                    return vBendReflectTcNgBottom;
                }

                public void setVBendReflectTcNgBottom(String vBendReflectTcNgBottom) {
                    this.vBendReflectTcNgBottom = vBendReflectTcNgBottom;
                }

                public String getBallBcHisRate() {
                    return ballBcHisRate;
                }

                public void setBallBcHisRate(String ballBcHisRate) {
                    this.ballBcHisRate = ballBcHisRate;
                }

                public String getBallBcHisAverage() {
                    return ballBcHisAverage;
                }

                public void setBallBcHisAverage(String ballBcHisAverage) {
                    this.ballBcHisAverage = ballBcHisAverage;
                }

                public String getBallBcHisMax() {
                    return ballBcHisMax;
                }

                public void setBallBcHisMax(String ballBcHisMax) {
                    this.ballBcHisMax = ballBcHisMax;
                }

                public String getBallBcHisMin() {
                    return ballBcHisMin;
                }

                public void setBallBcHisMin(String ballBcHisMin) {
                    this.ballBcHisMin = ballBcHisMin;
                }

                public String getBallBcOkExample1() {
                    return ballBcOkExample1;
                }

                public void setBallBcOkExample1(String ballBcOkExample1) {
                    this.ballBcOkExample1 = ballBcOkExample1;
                }

                public String getBallBcOkExample2() {
                    return ballBcOkExample2;
                }

                public void setBallBcOkExample2(String ballBcOkExample2) {
                    this.ballBcOkExample2 = ballBcOkExample2;
                }

                public String getBallBcNgTop() {
                    return ballBcNgTop;
                }

                public void setBallBcNgTop(String ballBcNgTop) {
                    this.ballBcNgTop = ballBcNgTop;
                }

                public String getBallBcNgBottom() {
                    return ballBcNgBottom;
                }

                public void setBallBcNgBottom(String ballBcNgBottom) {
                    this.ballBcNgBottom = ballBcNgBottom;
                }

                public String getBallTcHisRate() {
                    return ballTcHisRate;
                }

                public void setBallTcHisRate(String ballTcHisRate) {
                    this.ballTcHisRate = ballTcHisRate;
                }

                public String getBallTcHisAverage() {
                    return ballTcHisAverage;
                }

                public void setBallTcHisAverage(String ballTcHisAverage) {
                    this.ballTcHisAverage = ballTcHisAverage;
                }

                public String getBallTcHisMax() {
                    return ballTcHisMax;
                }

                public void setBallTcHisMax(String ballTcHisMax) {
                    this.ballTcHisMax = ballTcHisMax;
                }

                public String getBallTcHisMin() {
                    return ballTcHisMin;
                }

                public void setBallTcHisMin(String ballTcHisMin) {
                    this.ballTcHisMin = ballTcHisMin;
                }

                public String getBallTcOkExample1() {
                    return ballTcOkExample1;
                }

                public void setBallTcOkExample1(String ballTcOkExample1) {
                    this.ballTcOkExample1 = ballTcOkExample1;
                }

                public String getBallTcOkExample2() {
                    return ballTcOkExample2;
                }

                public void setBallTcOkExample2(String ballTcOkExample2) {
                    this.ballTcOkExample2 = ballTcOkExample2;
                }

                public String getBallTcNgTop() {
                    return ballTcNgTop;
                }

                public void setBallTcNgTop(String ballTcNgTop) {
                    this.ballTcNgTop = ballTcNgTop;
                }

                public String getBallTcNgBottom() {
                    return ballTcNgBottom;
                }

                public void setBallTcNgBottom(String ballTcNgBottom) {
                    this.ballTcNgBottom = ballTcNgBottom;
                }

                public String getBendBcHisRate() {
                    return bendBcHisRate;
                }

                public void setBendBcHisRate(String bendBcHisRate) {
                    this.bendBcHisRate = bendBcHisRate;
                }

                public String getBendBcHisAverage() {
                    return bendBcHisAverage;
                }

                public void setBendBcHisAverage(String bendBcHisAverage) {
                    this.bendBcHisAverage = bendBcHisAverage;
                }

                public String getBendBcHisMax() {
                    return bendBcHisMax;
                }

                public void setBendBcHisMax(String bendBcHisMax) {
                    this.bendBcHisMax = bendBcHisMax;
                }

                public String getBendBcHisMin() {
                    return bendBcHisMin;
                }

                public void setBendBcHisMin(String bendBcHisMin) {
                    this.bendBcHisMin = bendBcHisMin;
                }

                public String getBendBcOkExample1() {
                    return bendBcOkExample1;
                }

                public void setBendBcOkExample1(String bendBcOkExample1) {
                    this.bendBcOkExample1 = bendBcOkExample1;
                }

                public String getBendBcOkExample2() {
                    return bendBcOkExample2;
                }

                public void setBendBcOkExample2(String bendBcOkExample2) {
                    this.bendBcOkExample2 = bendBcOkExample2;
                }

                public String getBendBcNgTop() {
                    return bendBcNgTop;
                }

                public void setBendBcNgTop(String bendBcNgTop) {
                    this.bendBcNgTop = bendBcNgTop;
                }

                public String getBendBcNgBottom() {
                    return bendBcNgBottom;
                }

                public void setBendBcNgBottom(String bendBcNgBottom) {
                    this.bendBcNgBottom = bendBcNgBottom;
                }

                public String getBendTcHisRate() {
                    return bendTcHisRate;
                }

                public void setBendTcHisRate(String bendTcHisRate) {
                    this.bendTcHisRate = bendTcHisRate;
                }

                public String getBendTcHisAverage() {
                    return bendTcHisAverage;
                }

                public void setBendTcHisAverage(String bendTcHisAverage) {
                    this.bendTcHisAverage = bendTcHisAverage;
                }

                public String getBendTcHisMax() {
                    return bendTcHisMax;
                }

                public void setBendTcHisMax(String bendTcHisMax) {
                    this.bendTcHisMax = bendTcHisMax;
                }

                public String getBendTcHisMin() {
                    return bendTcHisMin;
                }

                public void setBendTcHisMin(String bendTcHisMin) {
                    this.bendTcHisMin = bendTcHisMin;
                }

                public String getBendTcOkExample1() {
                    return bendTcOkExample1;
                }

                public void setBendTcOkExample1(String bendTcOkExample1) {
                    this.bendTcOkExample1 = bendTcOkExample1;
                }

                public String getBendTcOkExample2() {
                    return bendTcOkExample2;
                }

                public void setBendTcOkExample2(String bendTcOkExample2) {
                    this.bendTcOkExample2 = bendTcOkExample2;
                }

                public String getBendTcNgTop() {
                    return bendTcNgTop;
                }

                public void setBendTcNgTop(String bendTcNgTop) {
                    this.bendTcNgTop = bendTcNgTop;
                }

                public String getBendTcNgBottom() {
                    return bendTcNgBottom;
                }

                public void setBendTcNgBottom(String bendTcNgBottom) {
                    this.bendTcNgBottom = bendTcNgBottom;
                }

                public String getOrdWidth() {
                    return ordWidth;
                }

                public void setOrdWidth(String ordWidth) {
                    this.ordWidth = ordWidth;
                }

                public String getPackId() {
                    return packId;
                }

                public void setPackId(String packId) {
                    this.packId = packId;
                }

                public String getOrdThick() {
                    return ordThick;
                }

                public void setOrdThick(String ordThick) {
                    this.ordThick = ordThick;
                }

                public String getShopsign() {
                    return shopsign;
                }

                public void setShopsign(String shopsign) {
                    this.shopsign = shopsign;
                }

                /**
                 * Returns ballBc as stored; nothing here compares it with its limits.
                 */
                public String getBallBc() {
                    return ballBc;
                }

                public void setBallBc(String ballBc) {
                    this.ballBc = ballBc;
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

                public String getBendTc() {
                    return bendTc;
                }

                public void setBendTc(String bendTc) {
                    this.bendTc = bendTc;
                }

                public String getVBendLevelTc() {
                    return vBendLevelTc;
                }

                public void setVBendLevelTc(String vBendLevelTc) {
                    this.vBendLevelTc = vBendLevelTc;
                }

                public String getVBendLevelBc() {
                    return vBendLevelBc;
                }

                public void setVBendLevelBc(String vBendLevelBc) {
                    this.vBendLevelBc = vBendLevelBc;
                }


                /**
                 * Returns only this branch's remark; the first branch's remark has to be read from
                 * ProductionProcess1Bean.
                 */
                public String getProductionProcessRemarks2() {
                    return productionProcessRemarks2;
                }

                public void setProductionProcessRemarks2(String productionProcessRemarks2) {
                    this.productionProcessRemarks2 = productionProcessRemarks2;
                }


            }
        }

        /**
         * Describes one reported fault with a name, a description, two nested holders and a
         * two-level list of component entries. Each member is set independently, so a fault can
         * have a strip description without a plate description, or the reverse.
         */
        public static class FaultSituationBean {

            /**
             * complaintFaultName and faultDesc are free text; nothing requires either before the
             * nested holders are filled.
             */
            private String complaintFaultName;
            private String faultDesc;
            private OriginalPlateBean originalPlate;
            private SteelStripBean steelStrip;
            /**
             * A list of lists: each outer element is itself a List of ComponentFaultBean, so
             * get(i).get(j) reaches one entry, and any outer element may be null or empty on its
             * own.
             */
            private List<List<ComponentFaultBean>> componentFault;

            /**
             * Returns the strip holder by reference; its upper and lower halves may each be only
             * partly filled.
             */
            public SteelStripBean getSteelStrip() {
                return steelStrip;
            }

            public void setSteelStrip(SteelStripBean steelStrip) {
                this.steelStrip = steelStrip;
            }

            public OriginalPlateBean getOriginalPlate() {
                return originalPlate;
            }

            public void setOriginalPlate(OriginalPlateBean originalPlate) {
                this.originalPlate = originalPlate;
            }

            public String getComplaintFaultName() {
                return complaintFaultName;
            }

            public void setComplaintFaultName(String complaintFaultName) {
                this.complaintFaultName = complaintFaultName;
            }

            public String getFaultDesc() {
                return faultDesc;
            }

            public void setFaultDesc(String faultDesc) {
                this.faultDesc = faultDesc;
            }

            /**
             * Returns the outer list by reference, so changes to any inner list through it are
             * visible to every holder of this fault.
             */
            public List<List<ComponentFaultBean>> getComponentFault() {
                return componentFault;
            }

            /**
             * Stores the caller's nested list as is; the inner lists are neither copied nor
             * checked for null.
             */
            public void setComponentFault(List<List<ComponentFaultBean>> componentFault) {
                this.componentFault = componentFault;
            }

            /**
             * One component entry with a description and two image fields; the images are Strings,
             * so whatever reference form a producer uses is kept verbatim and nothing loads or
             * checks it.
             */
            public static class ComponentFaultBean {

                private String componentDesc;
                private String componentImg1;
                private String componentImg2;

                public String getComponentDesc() {
                    return componentDesc;
                }

                public void setComponentDesc(String componentDesc) {
                    this.componentDesc = componentDesc;
                }

                public String getComponentImg1() {
                    return componentImg1;
                }

                public void setComponentImg1(String componentImg1) {
                    this.componentImg1 = componentImg1;
                }

                public String getComponentImg2() {
                    return componentImg2;
                }

                public void setComponentImg2(String componentImg2) {
                    this.componentImg2 = componentImg2;
                }
            }

            /**
             * Pairs one description holder with a list of Strings named listOridinal; the two are
             * set separately and nothing checks that the list length matches the number of
             * description fields.
             */
            public static class OriginalPlateBean {

                private OriginalPlateDescBean originalPlateDesc;
                /**
                 * Held as List<String>, stored and returned by reference, and null until
                 * setListOridinal is called.
                 */
                private List<String> listOridinal;

                public OriginalPlateDescBean getOriginalPlateDesc() {
                    return originalPlateDesc;
                }

                public void setOriginalPlateDesc(OriginalPlateDescBean originalPlateDesc) {
                    this.originalPlateDesc = originalPlateDesc;
                }

                /**
                 * Returns the stored list of Strings, or null when it was never set.
                 */
                public List<String> getListOridinal() {
                    return listOridinal;
                }

                public void setListOridinal(List<String> listOridinal) {
                    this.listOridinal = listOridinal;
                }

                /**
                 * Holds three numbered description Strings and a graphType String; the numbers
                 * exist only in the field names, so nothing requires desc1 to be filled before
                 * desc2 or desc3.
                 */
                public static class OriginalPlateDescBean {

                    private String originalPlateDesc1;
                    private String originalPlateDesc2;
                    private String originalPlateDesc3;
                    /**
                     * Kept as text; the bean neither picks nor checks any graph from it.
                     */
                    private String graphType;

                    public String getOriginalPlateDesc3() {
                        return originalPlateDesc3;
                    }

                    public void setOriginalPlateDesc3(String originalPlateDesc3) {
                        this.originalPlateDesc3 = originalPlateDesc3;
                    }

                    public String getGraphType() {
                        return graphType;
                    }

                    public void setGraphType(String graphType) {
                        this.graphType = graphType;
                    }

                    public String getOriginalPlateDesc2() {
                        return originalPlateDesc2;
                    }

                    public void setOriginalPlateDesc2(String originalPlateDesc2) {
                        this.originalPlateDesc2 = originalPlateDesc2;
                    }

                    public String getOriginalPlateDesc1() {
                        return originalPlateDesc1;
                    }

                    public void setOriginalPlateDesc1(String originalPlateDesc1) {
                        this.originalPlateDesc1 = originalPlateDesc1;
                    }
                }
            }

            /**
             * Holds sixteen Strings in two mirrored halves, eight for the upper surface and eight
             * for the lower, each covering Frequentness, ToEdge, Period, FaultLength, FaultWidth,
             * Length, Img and IfWhole. The halves are independent, so filling the upper surface
             * says nothing about the lower, and lengths are text that nothing compares with one
             * another.
             */
            public static class SteelStripBean {

                private String upperSurfaceFrequentness;
                private String upperSurfaceToEdge;
                private String lowerSurfacePeriod;
                private String upperSurfaceFaultLength;
                private String lowerSurfaceFaultLength;
                /**
                 * Image reference for the upper surface as a plain String; nothing loads or checks
                 * it.
                 */
                private String upperSurfaceImg;
                /**
                 * An IfWhole marker kept as a String rather than a boolean, so an unset value is
                 * null and its meaning depends on the text written.
                 */
                private String lowerSurfaceIfWhole;
                private String lowerSurfaceLength;
                private String upperSurfaceFaultWidth;
                private String upperSurfaceLength;
                private String upperSurfacePeriod;
                private String lowerSurfaceFaultWidth;
                private String lowerSurfaceToEdge;
                private String lowerSurfaceFrequentness;
                private String lowerSurfaceImg;
                private String upperSurfaceIfWhole;

                public String getLowerSurfaceToEdge() {
                    return lowerSurfaceToEdge;
                }

                public void setLowerSurfaceToEdge(String lowerSurfaceToEdge) {
                    this.lowerSurfaceToEdge = lowerSurfaceToEdge;
                }

                public String getLowerSurfaceFaultLength() {
                    return lowerSurfaceFaultLength;
                }

                public void setLowerSurfaceFaultLength(String lowerSurfaceFaultLength) {
                    this.lowerSurfaceFaultLength = lowerSurfaceFaultLength;
                }

                public String getUpperSurfaceLength() {
                    return upperSurfaceLength;
                }

                public void setUpperSurfaceLength(String upperSurfaceLength) {
                    this.upperSurfaceLength = upperSurfaceLength;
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

                public String getUpperSurfaceImg() {
                    return upperSurfaceImg;
                }

                public void setUpperSurfaceImg(String upperSurfaceImg) {
                    this.upperSurfaceImg = upperSurfaceImg;
                }

                public String getUpperSurfaceFaultLength() {
                    return upperSurfaceFaultLength;
                }

                public void setUpperSurfaceFaultLength(String upperSurfaceFaultLength) {
                    this.upperSurfaceFaultLength = upperSurfaceFaultLength;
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

                public String getLowerSurfacePeriod() {
                    return lowerSurfacePeriod;
                }

                public void setLowerSurfacePeriod(String lowerSurfacePeriod) {
                    this.lowerSurfacePeriod = lowerSurfacePeriod;
                }

                public String getUpperSurfaceIfWhole() {
                    return upperSurfaceIfWhole;
                }

                public void setUpperSurfaceIfWhole(String upperSurfaceIfWhole) {
                    this.upperSurfaceIfWhole = upperSurfaceIfWhole;
                }

                public String getLowerSurfaceLength() {
                    return lowerSurfaceLength;
                }

                public void setLowerSurfaceLength(String lowerSurfaceLength) {
                    this.lowerSurfaceLength = lowerSurfaceLength;
                }

                public String getLowerSurfaceFaultWidth() {
                    return lowerSurfaceFaultWidth;
                }

                public void setLowerSurfaceFaultWidth(String lowerSurfaceFaultWidth) {
                    this.lowerSurfaceFaultWidth = lowerSurfaceFaultWidth;
                }

                public String getUpperSurfaceToEdge() {
                    return upperSurfaceToEdge;
                }

                public void setUpperSurfaceToEdge(String upperSurfaceToEdge) {
                    this.upperSurfaceToEdge = upperSurfaceToEdge;
                }

                public String getLowerSurfaceFrequentness() {
                    return lowerSurfaceFrequentness;
                }

                public void setLowerSurfaceFrequentness(String lowerSurfaceFrequentness) {
                    this.lowerSurfaceFrequentness = lowerSurfaceFrequentness;
                }

                public String getLowerSurfaceIfWhole() {
                    return lowerSurfaceIfWhole;
                }

                public void setLowerSurfaceIfWhole(String lowerSurfaceIfWhole) {
                    this.lowerSurfaceIfWhole = lowerSurfaceIfWhole;
                }
            }
        }

        /**
         * Holds seven Strings: a percentage, pack numbers, three weights, remarks and a user name.
         * Five of them share names with OrderInfoBean fields, but the two holders are separate, so
         * the same figure may need setting in both places.
         */
        public static class NgMaterialUsedSituationBean {

            private String ngPercent;
            /**
             * All pack numbers live in one String rather than a list, so any separator between
             * entries is whatever the producer chose; the bean neither splits nor counts them.
             */
            private String packNums;
            private String stockWt;
            private String okUsedWt;
            private String ngUsedWt;
            private String usedRemarks;
            private String userName;

            public String getNgUsedWt() {
                return ngUsedWt;
            }

            public void setNgUsedWt(String ngUsedWt) {
                this.ngUsedWt = ngUsedWt;
            }

            public String getUsedRemarks() {
                return usedRemarks;
            }

            public void setUsedRemarks(String usedRemarks) {
                this.usedRemarks = usedRemarks;
            }

            public String getStockWt() {
                return stockWt;
            }

            public void setStockWt(String stockWt) {
                this.stockWt = stockWt;
            }

            public String getOkUsedWt() {
                return okUsedWt;
            }

            public void setOkUsedWt(String okUsedWt) {
                this.okUsedWt = okUsedWt;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getNgPercent() {
                return ngPercent;
            }

            public void setNgPercent(String ngPercent) {
                this.ngPercent = ngPercent;
            }

            public String getPackNums() {
                return packNums;
            }

            public void setPackNums(String packNums) {
                this.packNums = packNums;
            }
        }

        /**
         * Describes one row despite the List in its name; DataBean keeps a List of these. Each row
         * has an order number, an order weight and seven further Strings, all free text; finishes
         * and finished are two distinct fields that nothing relates.
         */
        public static class WorkingProcedureList {

            /**
             * Separate from the orderNum in ListMaterialDetailBean and PackRelationshipList;
             * joining rows across those lists by this value is left to the caller, since no index
             * or link exists.
             */
            private String orderNum;
            private String steelMaking;
            private String hotRolling;
            private String rollingMill;
            private String annealing;
            private String electroplate;
            private String finishes;
            private String finished;
            /**
             * The row's weight held as text; it is not summed into any OrderInfoBean figure.
             */
            private String orderWt;

            public String getFinished() {
                return finished;
            }

            public void setFinished(String finished) {
                this.finished = finished;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getOrderWt() {
                return orderWt;
            }

            public void setOrderWt(String orderWt) {
                this.orderWt = orderWt;
            }

            public String getSteelMaking() {
                return steelMaking;
            }

            public void setSteelMaking(String steelMaking) {
                this.steelMaking = steelMaking;
            }

            public String getHotRolling() {
                return hotRolling;
            }

            public void setHotRolling(String hotRolling) {
                this.hotRolling = hotRolling;
            }

            public String getRollingMill() {
                return rollingMill;
            }

            public void setRollingMill(String rollingMill) {
                this.rollingMill = rollingMill;
            }

            public String getAnnealing() {
                return annealing;
            }

            public void setAnnealing(String annealing) {
                this.annealing = annealing;
            }

            public String getElectroplate() {
                return electroplate;
            }

            public void setElectroplate(String electroplate) {
                this.electroplate = electroplate;
            }

            public String getFinishes() {
                return finishes;
            }

            public void setFinishes(String finishes) {
                this.finishes = finishes;
            }
        }

        /**
         * Describes one pack row despite its name; DataBean holds a List of these. It carries
         * identifiers, a weight, a ready date, three flags and its own list of FactoryListBeanX
         * entries, all independent of one another.
         */
        public static class PackRelationshipList {

            /**
             * Free text; it is not parsed to build any link between rows.
             */
            private String packRelationship;
            private String packWeight;
            /**
             * packUuid and relationUuid are Strings with no format or uniqueness check, so two
             * rows with the same value are both kept.
             */
            private String packUuid;
            /**
             * problemFlag, noUsedFlag and usedFlag are separate Strings; nothing keeps usedFlag
             * and noUsedFlag in agreement, so both may be set, both may be null, or they may
             * contradict each other.
             */
            private String problemFlag;
            private String noUsedFlag;
            private String relationUuid;
            private String usedFlag;
            /**
             * A date stored as text, not parsed; sorting rows by it requires the caller to parse
             * it.
             */
            private String readyDate;
            private String packId;
            private String orderNum;
            /**
             * The pack's own list of FactoryListBeanX entries, null until set and stored by
             * reference.
             */
            private List<FactoryListBeanX> factoryList;

            public String getReadyDate() {
                return readyDate;
            }

            public void setReadyDate(String readyDate) {
                this.readyDate = readyDate;
            }

            /**
             * Returns this row's factory list by reference; every PackRelationshipList row has a
             * separate one.
             */
            public List<FactoryListBeanX> getFactoryList() {
                return factoryList;
            }

            public void setFactoryList(List<FactoryListBeanX> factoryList) {
                this.factoryList = factoryList;
            }

            public String getPackUuid() {
                return packUuid;
            }

            public void setPackUuid(String packUuid) {
                this.packUuid = packUuid;
            }

            public String getRelationUuid() {
                return relationUuid;
            }

            public void setRelationUuid(String relationUuid) {
                this.relationUuid = relationUuid;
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

            public String getPackWeight() {
                return packWeight;
            }

            public void setPackWeight(String packWeight) {
                this.packWeight = packWeight;
            }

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

            /**
             * One factory entry with a pack number, a weight and a delivery date, each a String.
             * The weight is not added to the enclosing row's packWeight, and the date is not
             * parsed.
             */
            public static class FactoryListBeanX {

                private String factoryPackNum;
                private String factoryPackWeight;
                private String factoryDeliveryDate;

                public String getFactoryPackNum() {
                    return factoryPackNum;
                }

                public void setFactoryPackNum(String factoryPackNum) {
                    this.factoryPackNum = factoryPackNum;
                }

                public String getFactoryPackWeight() {
                    return factoryPackWeight;
                }

                public void setFactoryPackWeight(String factoryPackWeight) {
                    this.factoryPackWeight = factoryPackWeight;
                }

                public String getFactoryDeliveryDate() {
                    return factoryDeliveryDate;
                }

                public void setFactoryDeliveryDate(String factoryDeliveryDate) {
                    this.factoryDeliveryDate = factoryDeliveryDate;
                }
            }
        }
    }
}

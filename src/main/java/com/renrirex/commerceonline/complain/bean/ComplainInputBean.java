/*
 * Stores a status string, a message string and a complaint data tree with the same section layout
 * as ComplainInPutDataBean, except that its fault description keeps only pattern, faultLevel and
 * otherDesc. Its nested types are separate classes from those in ComplainInPutDataBean despite
 * equal names. An object of one therefore cannot be passed where the other is expected, and moving
 * data between them means copying field by field. All members are plain getters and setters that
 * store and return references unchanged.
 */
package com.renrirex.commerceonline.complain.bean;

import java.util.List;

/**
 * Nothing links status or msg to data: a caller can set a status alongside a null data tree, or
 * set data with no status.
 */
public class ComplainInputBean {
    private String status;
    private String msg;
    /**
     * Whole payload. setData replaces it in one step and leaves earlier references to the old tree
     * intact.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Four independent sections, each null until set. A chain such as
     * getData().getFaultDesc().getPattern() throws NullPointerException if any link on the way is
     * unset.
     */
    public static class DataBean {
        private SteelStripBean steelStrip;
        private OriginalPlateBean originalPlate;
        private FaultDescBean faultDesc;
        /**
         * Outer list of groups, each an inner list of component entries. An outer list holding one
         * empty inner list has size 1 but yields no entries, so loops must not assume every group
         * holds at least one entry.
         */
        private List<List<ComponentFaultBean>> componentFault;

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

        public FaultDescBean getFaultDesc() {
            return faultDesc;
        }

        public void setFaultDesc(FaultDescBean faultDesc) {
            this.faultDesc = faultDesc;
        }

        public List<List<ComponentFaultBean>> getComponentFault() {
            return componentFault;
        }

        /**
         * Stores the passed list itself. A caller that keeps its own list and edits it later
         * changes this bean's contents too.
         */
        public void setComponentFault(List<List<ComponentFaultBean>> componentFault) {
            this.componentFault = componentFault;
        }

        /**
         * Upper and lower surfaces each get eight string fields, with the suffixes FaultLength,
         * FaultWidth, ToEdge, Frequentness, Period, Length, IfWhole and Img. Values pass through
         * unparsed, so "12" and "12.0" are stored as different text and String.equals reports them
         * unequal.
         */
        public static class SteelStripBean {
            private String upperSurfaceFaultLength;
            private String upperSurfaceFaultWidth;
            private String upperSurfaceToEdge;
            private String upperSurfaceFrequentness;
            private String upperSurfacePeriod;
            private String upperSurfaceLength;
            private String upperSurfaceIfWhole;
            private String lowerSurfaceFaultLength;
            private String lowerSurfaceFaultWidth;
            private String lowerSurfaceToEdge;
            private String lowerSurfaceFrequentness;
            private String lowerSurfacePeriod;
            private String lowerSurfaceLength;
            private String lowerSurfaceIfWhole;
            private String upperSurfaceImg;
            private String lowerSurfaceImg;

            /**
             * Getter and setter pairs follow no field order, and each pair reads or writes only
             * the field it is named after.
             */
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

        /**
         * A description object and a list of strings, set and read independently; either may be
         * null while the other holds data.
         */
        public static class OriginalPlateBean {
            private OriginalPlateDescBean originalPlateDesc;
            private List<String> listOridinal;

            public OriginalPlateDescBean getOriginalPlateDesc() {
                return originalPlateDesc;
            }

            public void setOriginalPlateDesc(OriginalPlateDescBean originalPlateDesc) {
                this.originalPlateDesc = originalPlateDesc;
            }

            /**
             * Returns the live list rather than a copy, so a caller that sorts or clears it
             * changes what later readers of this bean see.
             */
            public List<String> getListOridinal() {
                return listOridinal;
            }

            public void setListOridinal(List<String> listOridinal) {
                this.listOridinal = listOridinal;
            }

            /**
             * graphType and three numbered description strings. None is required, and no numbering
             * order is enforced.
             */
            public static class OriginalPlateDescBean {
                private String graphType;
                private String originalPlateDesc1;
                private String originalPlateDesc2;
                private String originalPlateDesc3;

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
         * Only three fields. A value held in the wider fault description of ComplainInPutDataBean,
         * such as partName, has no slot here and is lost when copying into this class.
         */
        public static class FaultDescBean {
            private String pattern;
            private String faultLevel;
            private String otherDesc;

            public String getPattern() {
                return pattern;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            public String getOtherDesc() {
                return otherDesc;
            }

            public void setOtherDesc(String otherDesc) {
                this.otherDesc = otherDesc;
            }

            public String getFaultLevel() {
                return faultLevel;
            }

            public void setFaultLevel(String faultLevel) {
                this.faultLevel = faultLevel;
            }
        }

        /**
         * A single entry in a componentFault group: a description with two image strings, each
         * independently optional.
         */
        public static class ComponentFaultBean {
            private String componentImg1;
            private String componentDesc;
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
    }
}

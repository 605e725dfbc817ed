/*
 * Holds a status string, a message string and a nested complaint data tree. The tree has four
 * sections: a steel-strip record with paired upper and lower surface values, an original-plate
 * record with a description object and a string list, a fault description, and component entries
 * grouped as a list of lists. Every class here only stores and returns references through getters
 * and setters, with no validation, defaults or copying. Each field therefore stays null until its
 * setter runs, and callers must check every level before walking down the tree.
 */
package com.renrirex.commerceonline.complain.bean;

import java.util.List;

/**
 * Status and msg sit beside the payload rather than inside it, so a caller can read them even when
 * data was never set and getData() returns null.
 */
public class ComplainInPutDataBean {
    private String status;
    private String msg;
    /**
     * Root of the nested payload. setData swaps the whole tree at once, and the old tree stays
     * reachable by anyone still holding it.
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
     * Groups the four complaint sections. Each section is independent, so any one may be null
     * while the others are set, and nothing here checks that they describe the same item.
     */
    public static class DataBean {
        private SteelStripBean steelStrip;
        private OriginalPlateBean originalPlate;
        private FaultDescBean faultDesc;
        /**
         * Two levels of grouping: the outer list holds groups and each inner list holds the
         * entries of one group. For example, with two groups where the first holds one entry,
         * getComponentFault().get(0).get(0).getComponentImg1() reads that entry's first image.
         * Calling get(1) on that same one-entry inner list throws IndexOutOfBoundsException. The
         * outer list, the inner lists and the entries may each be null.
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

        /**
         * Returns the stored list itself, not a copy, so adding or removing groups through the
         * result changes this object.
         */
        public List<List<ComponentFaultBean>> getComponentFault() {
            return componentFault;
        }

        public void setComponentFault(List<List<ComponentFaultBean>> componentFault) {
            this.componentFault = componentFault;
        }

        /**
         * Sixteen string fields in two parallel sets, eight prefixed upperSurface and eight
         * prefixed lowerSurface, each set ending with an image field. Values are kept as text with
         * no parsing or range check. Empty or non-numeric input is stored as given, and any
         * conversion to numbers falls to the caller.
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
            /**
             * Image fields are plain strings like the rest; nothing here checks their content or
             * format, or ties an image to the other values of its side beyond the name prefix.
             */
            private String upperSurfaceImg;
            private String lowerSurfaceImg;

            /**
             * Accessors follow no particular field order. Each pair reads or writes exactly the
             * field of the same name, so reordering them changes nothing.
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
         * Pairs a single description object with a separate list of strings. The two are set
         * independently, so the list's size is not tied to how many of the three description slots
         * are filled.
         */
        public static class OriginalPlateBean {
            private OriginalPlateDescBean originalPlateDesc;
            /**
             * Held by reference. getListOridinal returns this same list, so changes made through
             * it show up here and in any other holder of that list.
             */
            private List<String> listOridinal;

            public OriginalPlateDescBean getOriginalPlateDesc() {
                return originalPlateDesc;
            }

            public void setOriginalPlateDesc(OriginalPlateDescBean originalPlateDesc) {
                this.originalPlateDesc = originalPlateDesc;
            }

            public List<String> getListOridinal() {
                return listOridinal;
            }

            public void setListOridinal(List<String> listOridinal) {
                this.listOridinal = listOridinal;
            }

            /**
             * A graph type string plus three numbered description slots, all plain strings.
             * Nothing checks graphType's value, and nothing requires the slots to fill in order,
             * so originalPlateDesc3 can be set while originalPlateDesc1 is null.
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
         * Seven string fields. This class carries partName, viechleName, machiningCenter and
         * backWeight in addition to the pattern, faultLevel and otherDesc kept by the matching
         * class in ComplainInputBean. faultLevel and backWeight are text, so no ordering or
         * arithmetic on them happens here.
         */
        public static class FaultDescBean {
            private String partName;
            private String viechleName;
            private String pattern;
            private String faultLevel;
            private String machiningCenter;
            private String backWeight;
            private String otherDesc;

            public String getMachiningCenter() {
                return machiningCenter;
            }

            public void setMachiningCenter(String machiningCenter) {
                this.machiningCenter = machiningCenter;
            }

            public String getBackWeight() {
                return backWeight;
            }

            public void setBackWeight(String backWeight) {
                this.backWeight = backWeight;
            }

            public String getPartName() {
                return partName;
            }

            public void setPartName(String partName) {
                this.partName = partName;
            }

            public String getViechleName() {
                return viechleName;
            }

            public void setViechleName(String viechleName) {
                this.viechleName = viechleName;
            }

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
         * One entry of a componentFault group: a description with two image strings. Each is
         * optional, since nothing requires either image when the description is set.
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

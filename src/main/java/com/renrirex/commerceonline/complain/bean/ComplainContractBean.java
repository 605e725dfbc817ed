/*
 * Holds a response whose data groups pack entries into two lists, listSameContract and
 * listSamePack. Each entry carries identifiers, three flag strings, a weight, an order number and
 * a nested list of per-factory rows. Each entry also has a boolean check that is public, so it can
 * be written either directly or through setCheck, and both paths change the same field. The two
 * entry types and their two factory row types are field-for-field duplicates kept as distinct
 * classes, so code that handles both lists must treat each type separately. No method totals,
 * derives or validates anything; weights and dates stay strings.
 */
package com.renrirex.commerceonline.complain.bean;

import java.util.List;

/**
 * Envelope of status, msg and data; data stays null until set, so nested reads need a null check
 * at each level.
 */
public class ComplainContractBean {

    /**
     * Status text stored without interpretation; success checks happen in the caller.
     */
    private String status;
    private String msg;
    /**
     * A single payload object, not a list; null until setData runs.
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
     * Two independent lists; the setters keep the caller's references, so later changes to those
     * lists show through the getters.
     */
    public static class DataBean {
        /**
         * Entries of listSameContract; may be null, empty or share packId values with
         * listSamePack, since nothing here compares them.
         */
        private List<ListSameContractBean> listSameContract;
        /**
         * Typed with ListSamePackBean, so entries of the other list cannot be stored here without
         * copying.
         */
        private List<ListSamePackBean> listSamePack;

        public List<ListSameContractBean> getListSameContract() {
            return listSameContract;
        }

        public void setListSameContract(List<ListSameContractBean> listSameContract) {
            this.listSameContract = listSameContract;
        }

        public List<ListSamePackBean> getListSamePack() {
            return listSamePack;
        }

        public void setListSamePack(List<ListSamePackBean> listSamePack) {
            this.listSamePack = listSamePack;
        }

        /**
         * Entry of listSameContract; the string fields start null, and check starts false because
         * it is a primitive boolean.
         */
        public static class ListSameContractBean {
            /**
             * check :
             * packUuid :
             * relationUuid :
             * packId :
             * packRelationship :
             * usedFlag :
             * problemFlag :
             * noUsedFlag :
             * packWeight :
             * orderNum :
             * factoryList :
             */

            public boolean check;
            private String packUuid;
            private String relationUuid;
            private String packId;
            private String packRelationship;
            /**
             * usedFlag, problemFlag and noUsedFlag are three unrelated strings here; nothing keeps
             * them consistent, so any combination, including all null, can be stored.
             */
            private String usedFlag;
            private String problemFlag;
            private String noUsedFlag;
            /**
             * Weight as text; summing weights across entries requires parsing, and a null or
             * non-numeric value fails at that parse step, not when it is stored here.
             */
            private String packWeight;
            private String orderNum;
            /**
             * Per-factory rows for this entry; null until set, and the getter returns the stored
             * list itself.
             */
            private List<FactoryListBean> factoryList;

            /**
             * isCheck is the JavaBeans boolean getter form, so property tools expose this as a
             * property named check; it reads the same public field that other code may assign
             * directly.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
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

            public String getNoUsedFlag() {
                return noUsedFlag;
            }

            public void setNoUsedFlag(String noUsedFlag) {
                this.noUsedFlag = noUsedFlag;
            }

            public String getPackWeight() {
                return packWeight;
            }

            public void setPackWeight(String packWeight) {
                this.packWeight = packWeight;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public List<FactoryListBean> getFactoryList() {
                return factoryList;
            }

            public void setFactoryList(List<FactoryListBean> factoryList) {
                this.factoryList = factoryList;
            }

            /**
             * One factory row with a pack number, a weight and a delivery date, all strings whose
             * format is never checked.
             */
            public static class FactoryListBean {
                /**
                 * factoryPackNum :
                 * factoryPackWeight :
                 * factoryDeliveryDate :
                 */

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

        /**
         * Entry of listSamePack; it has the same fields as ListSameContractBean but is a different
         * class, so an entry cannot be placed in the other list without a field-by-field copy.
         */
        public static class ListSamePackBean {
            /**
             * check :
             * packUuid :
             * relationUuid :
             * packId :
             * packRelationship :
             * usedFlag :
             * problemFlag :
             * noUsedFlag :
             * packWeight :
             * orderNum :
             * factoryList :
             */

            public boolean check;
            private String packUuid;
            private String relationUuid;
            private String packId;
            private String packRelationship;
            private String usedFlag;
            private String problemFlag;
            private String noUsedFlag;
            private String packWeight;
            private String orderNum;
            /**
             * Typed with FactoryListBeanX, not FactoryListBean, so factory rows cannot be shared
             * between the two entry types even though their fields match.
             */
            private List<FactoryListBeanX> factoryList;

            /**
             * Same as ListSameContractBean.isCheck: it reads the public check field, which is
             * false until set.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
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

            public String getNoUsedFlag() {
                return noUsedFlag;
            }

            public void setNoUsedFlag(String noUsedFlag) {
                this.noUsedFlag = noUsedFlag;
            }

            public String getPackWeight() {
                return packWeight;
            }

            public void setPackWeight(String packWeight) {
                this.packWeight = packWeight;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public List<FactoryListBeanX> getFactoryList() {
                return factoryList;
            }

            public void setFactoryList(List<FactoryListBeanX> factoryList) {
                this.factoryList = factoryList;
            }

            /**
             * Field-for-field duplicate of FactoryListBean under a different class name; changes
             * meant for both factory row types must be made in both.
             */
            public static class FactoryListBeanX {
                /**
                 * factoryPackNum :
                 * factoryPackWeight :
                 * factoryDeliveryDate :
                 */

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

/*
 * Reply wrapper whose data list pairs each product (ProdBean) with the list of its parts
 * (PartsBean). Each part also carries its product's code, so a part can be matched back to its
 * product without its enclosing DataBean. Selection is only recorded in the isShow and isCheck
 * strings; nothing here enforces that a single product or part is chosen.
 */
package com.renrirex.commerceonline.supplychain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Products and their parts of the inventory page (getProdAndPartJson); isShow / isCheck "2" mark the product and part chosen.
 */
public class InventAllBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set; each entry holds one product and its parts.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The product this entry describes; its prodCode is the value repeated in each of the
         * parts below.
         */
        private ProdBean prod;
        /**
         * May be null or empty; nothing checks that every part's prodCode equals prod's prodCode.
         */
        private List<PartsBean> parts;

        public ProdBean getProd() {
            return prod;
        }

        public void setProd(ProdBean prod) {
            this.prod = prod;
        }

        public List<PartsBean> getParts() {
            return parts;
        }

        public void setParts(List<PartsBean> parts) {
            this.parts = parts;
        }

        public static class ProdBean implements Serializable {
            private String prodCode;
            private String prodDesc;
            /**
             * Stored as sent; no method interprets the value, so the chosen-state check belongs to
             * the caller.
             */
            private String isShow;

            public String getProdCode() {
                return prodCode;
            }

            public void setProdCode(String prodCode) {
                this.prodCode = prodCode;
            }

            public String getProdDesc() {
                return prodDesc;
            }

            public void setProdDesc(String prodDesc) {
                this.prodDesc = prodDesc;
            }

            public String getIsShow() {
                return isShow;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }
        }

        public static class PartsBean implements Serializable {
            private String partNum;
            private String partName;
            private String prodCode;
            /**
             * Same convention as isShow: kept as a string and compared by the caller, never
             * changed by this class.
             */
            private String isCheck;

            public String getPartNum() {
                return partNum;
            }

            public void setPartNum(String partNum) {
                this.partNum = partNum;
            }

            public String getPartName() {
                return partName;
            }

            public void setPartName(String partName) {
                this.partName = partName;
            }

            public String getProdCode() {
                return prodCode;
            }

            public void setProdCode(String prodCode) {
                this.prodCode = prodCode;
            }

            public String getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(String isCheck) {
                this.isCheck = isCheck;
            }
        }
    }
}

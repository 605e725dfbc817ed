/*
 * Mirrors the home page's JSON as nested static beans: a status plus an object with two tile
 * lists. Business tiles carry a name, a code and an authCodes string. Topic tiles carry a name, a
 * code and their own list of sub-function tiles. Every level is Serializable, so the whole tree
 * can be serialized together.
 */
package com.renrirex.commerceonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean of the home page's scroll areas: the BOC business tiles and the product-topic tiles
 * (each with its sub-functions), every tile a name and a code.
 */
public class HomeScrollBean implements Serializable {

    /**
     * status stays a String, and this class defines no success value.
     */
    private String status;
    private ObjectBean object;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ObjectBean getObject() {
        return object;
    }

    public void setObject(ObjectBean object) {
        this.object = object;
    }

    /**
     * Holds both tile lists, and either one may be missing on its own.
     */
    public static class ObjectBean implements Serializable {
        /**
         * Gson leaves a list null when its key is absent, so null has to be handled like an empty
         * list.
         */
        private List<BocListBean> bocList;
        private List<CpztListBean> cpztList;

        public List<BocListBean> getBocList() {
            return bocList;
        }

        public void setBocList(List<BocListBean> bocList) {
            this.bocList = bocList;
        }

        public List<CpztListBean> getCpztList() {
            return cpztList;
        }

        public void setCpztList(List<CpztListBean> cpztList) {
            this.cpztList = cpztList;
        }

        /**
         * Tile order follows the JSON array, since Gson fills each List in sequence.
         */
        public static class BocListBean implements Serializable {
            private String name;
            private String code;
            /**
             * authCodes is kept as one unparsed string, and nothing here splits it.
             */
            private String authCodes;

            public String getAuthCodes() {
                return authCodes;
            }

            public void setAuthCodes(String authCodes) {
                this.authCodes = authCodes;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        public static class CpztListBean implements Serializable {
            private String name;
            private String code;
            /**
             * Sub-functions of this topic; the list is null when the JSON omits qcbAuthList.
             */
            private List<QcbAuthListBean> qcbAuthList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public List<QcbAuthListBean> getQcbAuthList() {
                return qcbAuthList;
            }

            public void setQcbAuthList(List<QcbAuthListBean> qcbAuthList) {
                this.qcbAuthList = qcbAuthList;
            }

            /**
             * A leaf tile has only a name and a code, with no authCodes like the business tiles.
             */
            public static class QcbAuthListBean implements Serializable {
                private String name;
                private String code;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }
            }
        }
    }
}

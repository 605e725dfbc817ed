/*
 * Holds a reply of status, message and a list of candidate cars, each with id, name, plate,
 * picture, type and a change marker. All of these are plain strings, set and read without checks.
 * Nothing here enforces that exactly one entry is marked, so a reply may mark none or several.
 */
package com.renrirex.commerceonline.car.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cars a reservation can be moved to; changeType "1" marks the one chosen.
 */
public class CarAdjustBean implements Serializable {
    private String status;
    private String msg;
    /**
     * Null until set, so callers must check it before iterating.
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
         * Identifier of the car; the other fields are display data for the same car.
         */
        private String uuid;
        private String carName;
        private String carNum;
        /**
         * Picture reference as received; it is not loaded or checked here.
         */
        private String carPicture;
        private String carType;
        private String changeType;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getCarPicture() {
            return carPicture;
        }

        public void setCarPicture(String carPicture) {
            this.carPicture = carPicture;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getChangeType() {
            return changeType;
        }

        public void setChangeType(String changeType) {
            this.changeType = changeType;
        }
    }
}

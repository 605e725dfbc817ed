/*
 * Holds a reply of status, message and a week grid: a list of day labels and a list of cars, each
 * car carrying its own list of per-day reservation entries. All values are strings kept as
 * received. Nothing here checks that every car has as many entries as there are day labels, so
 * code that lines cars up with the days must handle a short or long list.
 */
package com.renrirex.commerceonline.car.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reservations of all cars in one week (queryCarReserveList): the week days and per car one entry a day; reserveType "N" = free.
 */
public class UsingVehicleBean implements Serializable {
    private String status;
    private String msg;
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

    public static class DataBean implements Serializable {
        /**
         * Day labels for the week's rows, in the order received; their format is not parsed here.
         */
        private List<String> dateRangeCN;
        private List<CarsBean> cars;

        public List<String> getDateRangeCN() {
            return dateRangeCN;
        }

        public void setDateRangeCN(List<String> dateRangeCN) {
            this.dateRangeCN = dateRangeCN;
        }

        public List<CarsBean> getCars() {
            return cars;
        }

        public void setCars(List<CarsBean> cars) {
            this.cars = cars;
        }

        public static class CarsBean implements Serializable {
            private String uuid;
            private String carName;
            /**
             * Entries go one a day in the same order as the day labels; the list itself is not
             * sorted or checked.
             */
            private List<ReservationsBean> reservations;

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

            public List<ReservationsBean> getReservations() {
                return reservations;
            }

            public void setReservations(List<ReservationsBean> reservations) {
                this.reservations = reservations;
            }

            public static class ReservationsBean implements Serializable {
                private String date;
                /**
                 * Text for the cell, held as received.
                 */
                private String reserveInfo;
                /**
                 * Held as text; only the code "N" is described above, and other codes are not
                 * defined in this bean.
                 */
                private String reserveType;
                /**
                 * Repeats the car name at entry level; nothing keeps it equal to the enclosing
                 * car's carName.
                 */
                private String carName;

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getReserveInfo() {
                    return reserveInfo;
                }

                public void setReserveInfo(String reserveInfo) {
                    this.reserveInfo = reserveInfo;
                }

                public String getReserveType() {
                    return reserveType;
                }

                public void setReserveType(String reserveType) {
                    this.reserveType = reserveType;
                }

                public String getCarName() {
                    return carName;
                }

                public void setCarName(String carName) {
                    this.carName = carName;
                }
            }
        }
    }
}

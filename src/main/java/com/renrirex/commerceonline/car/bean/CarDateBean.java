/*
 * Holds a reply of status, message and a data object with two lists for one car's month: the
 * bookings with their begin and end strings, and the per-day entries whose nested type marks the
 * day. CalendarCarCard reads this bean back from the text kept under the CarDate preference and
 * walks only the per-day list, marking each day whose type is "1". A missing data object, list or
 * info map at any level just leaves days unmarked.
 */
package com.renrirex.commerceonline.car.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reservations of one car in a month (queryCarReservationByMonth / myCarReservation): the bookings, and per day (yyyyMMdd) its type, "1" = booked.
 */
public class CarDateBean implements Serializable {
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
         * Bookings with user, begin, end and remark as raw strings; the calendar card does not
         * read this list when it marks days.
         */
        private List<ListCarReservationBean> listCarReservation;
        /**
         * Source of the calendar marks. Entries with a null date or a null info map are skipped
         * rather than failing.
         */
        private List<ListDateMapsBean> listDateMaps;

        public List<ListCarReservationBean> getListCarReservation() {
            return listCarReservation;
        }

        public void setListCarReservation(List<ListCarReservationBean> listCarReservation) {
            this.listCarReservation = listCarReservation;
        }

        public List<ListDateMapsBean> getListDateMaps() {
            return listDateMaps;
        }

        public void setListDateMaps(List<ListDateMapsBean> listDateMaps) {
            this.listDateMaps = listDateMaps;
        }

        public static class ListCarReservationBean implements Serializable {
            private String uuid;
            private String carUuid;
            private String userName;
            /**
             * Kept as received; nothing in this bean compares begin with end.
             */
            private String useDateBegin;
            private String useDateEnd;
            private String remark;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getCarUuid() {
                return carUuid;
            }

            public void setCarUuid(String carUuid) {
                this.carUuid = carUuid;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUseDateBegin() {
                return useDateBegin;
            }

            public void setUseDateBegin(String useDateBegin) {
                this.useDateBegin = useDateBegin;
            }

            public String getUseDateEnd() {
                return useDateEnd;
            }

            public void setUseDateEnd(String useDateEnd) {
                this.useDateEnd = useDateEnd;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        public static class ListDateMapsBean implements Serializable {
            /**
             * Trimmed and then compared with CustomDate.toKey, so it must be written yyyyMMdd with
             * zero padding. For month 3, day 5 it must end in 0305; a form ending in 35 never
             * matches.
             */
            private String date;
            private DateInfoMapBean dateInfoMap;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public DateInfoMapBean getDateInfoMap() {
                return dateInfoMap;
            }

            public void setDateInfoMap(DateInfoMapBean dateInfoMap) {
                this.dateInfoMap = dateInfoMap;
            }

            public static class DateInfoMapBean implements Serializable {
                /**
                 * Matched with "1".equals, so null or any other text, including "1" padded with
                 * spaces, leaves the day unmarked.
                 */
                private String type;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}

/*
 * Declares an empty public bean type with no fields, constructors or methods.
 */
package com.renrirex.commerceonline.car.bean;

public class ReservationVehicleBean {

}

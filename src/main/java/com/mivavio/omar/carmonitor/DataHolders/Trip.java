/*
 * Realm model of a trip: start and end odometer values, start date, fuel price and cost, and an
 * ended flag. Each is reached through a public getter and setter that pass through realmGet$ and
 * realmSet$, so Realm's proxy can route them to the database for managed objects. No method here
 * computes anything, and fuelCost is stored as given rather than worked out from literPrice and
 * the odometers.
 */
package com.mivavio.omar.carmonitor.DataHolders;

import io.realm.RealmObject;
import io.realm.TripRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A trip measured from a start to an end odometer reading, with the fuel bought for it.
 */
public class Trip extends RealmObject implements TripRealmProxyInterface {
    /**
     * Primary key held as an int, so Realm keeps tripID unique across stored trips; unlike Service
     * and Vehicle, it has a public setter.
     */
    @PrimaryKey
    private int tripID;
    /**
     * An int, while Vehicle.vehicleId is a long, so a vehicle id passed in must fit in an int.
     */
    private int vehicleID;
    private double literPrice;
    private double fuelCost;
    private double startOdometer;
    /**
     * Only stored; the class sets no rule between this value and startOdometer.
     */
    private double endOdometer;
    /**
     * Only the start is dated; the class keeps no end date.
     */
    private Date startDate;
    /**
     * Its public accessors are isEnded and setEnded, while the proxy methods keep the field name,
     * realmGet$isEnded and realmSet$isEnded.
     */
    private boolean isEnded;

    public int getTripID() {
        return realmGet$tripID();
    }

    public void setTripID(int tripID) {
        realmSet$tripID(tripID);
    }

    public int getVehicleID() {
        return realmGet$vehicleID();
    }

    public void setVehicleID(int vehicleID) {
        realmSet$vehicleID(vehicleID);
    }

    public double getLiterPrice() {
        return realmGet$literPrice();
    }

    public void setLiterPrice(double literPrice) {
        realmSet$literPrice(literPrice);
    }

    public double getFuelCost() {
        return realmGet$fuelCost();
    }

    public void setFuelCost(double fuelCost) {
        realmSet$fuelCost(fuelCost);
    }

    public double getStartOdometer() {
        return realmGet$startOdometer();
    }

    public void setStartOdometer(double startOdometer) {
        realmSet$startOdometer(startOdometer);
    }

    public double getEndOdometer() {
        return realmGet$endOdometer();
    }

    public void setEndOdometer(double endOdometer) {
        realmSet$endOdometer(endOdometer);
    }

    public Date getStartDate() {
        return realmGet$startDate();
    }

    public void setStartDate(Date startDate) {
        realmSet$startDate(startDate);
    }

    public boolean isEnded() {
        return realmGet$isEnded();
    }

    public void setEnded(boolean ended) {
        realmSet$isEnded(ended);
    }

    public int realmGet$tripID() {
        return tripID;
    }

    public int realmGet$vehicleID() {
        return vehicleID;
    }

    public double realmGet$literPrice() {
        return literPrice;
    }

    public double realmGet$fuelCost() {
        return fuelCost;
    }

    public double realmGet$startOdometer() {
        return startOdometer;
    }

    public double realmGet$endOdometer() {
        return endOdometer;
    }

    public Date realmGet$startDate() {
        return startDate;
    }

    public boolean realmGet$isEnded() {
        return isEnded;
    }

    public void realmSet$tripID(int value) {
        tripID = value;
    }

    public void realmSet$vehicleID(int value) {
        vehicleID = value;
    }

    public void realmSet$literPrice(double value) {
        literPrice = value;
    }

    public void realmSet$fuelCost(double value) {
        fuelCost = value;
    }

    public void realmSet$startOdometer(double value) {
        startOdometer = value;
    }

    public void realmSet$endOdometer(double value) {
        endOdometer = value;
    }

    public void realmSet$startDate(Date value) {
        startDate = value;
    }

    public void realmSet$isEnded(boolean value) {
        isEnded = value;
    }
}

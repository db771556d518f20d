/*
 * Realm model of a reading. Each public getter and setter goes through the matching realmGet$ or
 * realmSet$ method, which reads or writes the plain field, so Realm's proxy can send these calls
 * to the database when the object is managed. vehicleID, amount and literPrice have public setters
 * but are read only through realmGet$.
 */
package com.mivavio.omar.carmonitor.DataHolders;

import io.realm.ReadingRealmProxyInterface;
import io.realm.RealmObject;

import java.util.Date;

/**
 * One fuel reading of a vehicle. The distance is stored in kilometres.
 */
public class Reading extends RealmObject implements ReadingRealmProxyInterface {
    /**
     * Links the reading to Vehicle.vehicleId; it is not a primary key, and the class declares
     * none, so many readings can hold the same value.
     */
    private long vehicleID;
    private Date readingDate;
    private double distance;
    private double oilLiters;
    private double amount;
    private double literPrice;
    /**
     * Stored as given to setkMPerLiter; nothing here derives it from distance and oilLiters.
     */
    private double kMPerLiter;

    public void setvehicleID(long vehicleID) {
        realmSet$vehicleID(vehicleID);
    }

    public Date getReadingDate() {
        return realmGet$readingDate();
    }

    public void setReadingDate(Date readingDate) {
        realmSet$readingDate(readingDate);
    }

    public double getDistance() {
        return realmGet$distance();
    }

    public void setDistance(double distance) {
        realmSet$distance(distance);
    }

    public double getOilLiters() {
        return realmGet$oilLiters();
    }

    public void setOilLiters(double oilLiters) {
        realmSet$oilLiters(oilLiters);
    }

    public void setAmount(double amount) {
        realmSet$amount(amount);
    }

    public void setLiterPrice(double literPrice) {
        realmSet$literPrice(literPrice);
    }

    public double getkMPerLiter() {
        return realmGet$kMPerLiter();
    }

    public void setkMPerLiter(double kMPerLiter) {
        realmSet$kMPerLiter(kMPerLiter);
    }

    /**
     * The realmGet$ and realmSet$ names must match the field names, since the proxy interface
     * declares one pair per field.
     */
    public long realmGet$vehicleID() {
        return vehicleID;
    }

    public Date realmGet$readingDate() {
        return readingDate;
    }

    public double realmGet$distance() {
        return distance;
    }

    public double realmGet$oilLiters() {
        return oilLiters;
    }

    public double realmGet$amount() {
        return amount;
    }

    public double realmGet$literPrice() {
        return literPrice;
    }

    public double realmGet$kMPerLiter() {
        return kMPerLiter;
    }

    public void realmSet$vehicleID(long value) {
        vehicleID = value;
    }

    public void realmSet$readingDate(Date value) {
        readingDate = value;
    }

    public void realmSet$distance(double value) {
        distance = value;
    }

    public void realmSet$oilLiters(double value) {
        oilLiters = value;
    }

    public void realmSet$amount(double value) {
        amount = value;
    }

    public void realmSet$literPrice(double value) {
        literPrice = value;
    }

    public void realmSet$kMPerLiter(double value) {
        kMPerLiter = value;
    }
}

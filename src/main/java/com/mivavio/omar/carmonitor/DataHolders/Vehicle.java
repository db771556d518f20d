/*
 * Realm model of a vehicle: name, plate, licence date, notify flag and distance unit. Its public
 * accessors go through realmGet$ and realmSet$, so a managed object reads and writes the database.
 * vehicleId has only a getter, and allowNotify has no public accessor at all.
 */
package com.mivavio.omar.carmonitor.DataHolders;

import io.realm.RealmObject;
import io.realm.VehicleRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * A vehicle with its licence date. Serializable because the licence notification carries it in
 * an Intent.
 */
public class Vehicle extends RealmObject implements VehicleRealmProxyInterface, Serializable {
    /**
     * Primary key, given when the row is created; AppTest.addVehicle passes it to createObject.
     */
    @PrimaryKey
    private long vehicleId;
    /**
     * Every field is a primitive, a String or a Date, all of which are Serializable, so the whole
     * vehicle can go into an Intent extra.
     */
    private String vehicleName;
    private String plateNo;
    private Date licenceDate;
    /**
     * Reached only through realmGet$allowNotify and realmSet$allowNotify.
     */
    private boolean allowNotify;
    /**
     * An Enums.UOMs id.
     */
    private int unit;

    public long getVehicleId() {
        return realmGet$vehicleId();
    }

    public String getVehicleName() {
        return realmGet$vehicleName();
    }

    public void setVehicleName(String vehicleName) {
        realmSet$vehicleName(vehicleName);
    }

    public String getPlateNo() {
        return realmGet$plateNo();
    }

    public void setPlateNo(String plateNo) {
        realmSet$plateNo(plateNo);
    }

    public Date getLicenceDate() {
        return realmGet$licenceDate();
    }

    public void setLicenceDate(Date licenceDate) {
        realmSet$licenceDate(licenceDate);
    }

    public int getUnit() {
        return realmGet$unit();
    }

    /**
     * Takes an Enums.UOMs id, the same kind of value Controller.SelectedUnit holds.
     */
    public void setUnit(int unit) {
        realmSet$unit(unit);
    }

    /**
     * The vehicle spinners show this, and ServicesFragment takes it as the vehicle's name.
     */
    @Override
    public String toString() {
        // Returns null when no name is set.
        return getVehicleName();
    }

    public long realmGet$vehicleId() {
        return vehicleId;
    }

    public String realmGet$vehicleName() {
        return vehicleName;
    }

    public String realmGet$plateNo() {
        return plateNo;
    }

    public Date realmGet$licenceDate() {
        return licenceDate;
    }

    public boolean realmGet$allowNotify() {
        return allowNotify;
    }

    public int realmGet$unit() {
        return unit;
    }

    public void realmSet$vehicleId(long value) {
        vehicleId = value;
    }

    public void realmSet$vehicleName(String value) {
        vehicleName = value;
    }

    public void realmSet$plateNo(String value) {
        plateNo = value;
    }

    public void realmSet$licenceDate(Date value) {
        licenceDate = value;
    }

    public void realmSet$allowNotify(boolean value) {
        allowNotify = value;
    }

    public void realmSet$unit(int value) {
        unit = value;
    }
}

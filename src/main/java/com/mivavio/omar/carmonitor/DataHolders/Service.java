/*
 * Realm model of a service record whose public accessors each pass through the realmGet$ and
 * realmSet$ methods, so Realm's proxy can redirect them when the object is managed. serviceID is
 * the primary key: it has a public getter but is written only through realmSet$serviceID.
 * vehicleID has a setter but is read only through realmGet$vehicleID.
 */
package com.mivavio.omar.carmonitor.DataHolders;

import io.realm.RealmObject;
import io.realm.ServiceRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One service done on a vehicle. serviceType is an Enums.ServiceTypes id.
 */
public class Service extends RealmObject implements ServiceRealmProxyInterface {
    /**
     * Ties the record to Vehicle.vehicleId; nothing here stops many services from holding the same
     * value.
     */
    private long vehicleID;
    private Date serviceDate;
    private String brand;
    private int serviceType;
    private double odometer;
    /**
     * The accessors realmGet$Notes and realmSet$Notes follow this field's capitalised name, so
     * renaming the field means renaming them too.
     */
    private String Notes;
    private double price;
    /**
     * Realm keeps this unique: no two stored services share a serviceID.
     */
    @PrimaryKey
    private long serviceID;

    public void setVehicleId(long vehicleID) {
        realmSet$vehicleID(vehicleID);
    }

    public Date getServiceDate() {
        return realmGet$serviceDate();
    }

    public void setServiceDate(Date serviceDate) {
        realmSet$serviceDate(serviceDate);
    }

    public String getBrand() {
        return realmGet$brand();
    }

    public void setBrand(String brand) {
        realmSet$brand(brand);
    }

    public int getServiceType() {
        return realmGet$serviceType();
    }

    /**
     * Takes an Enums.ServiceTypes id; FillterActivity returns the same kind of id, its spinner
     * position minus one.
     */
    public void setServiceType(int serviceType) {
        realmSet$serviceType(serviceType);
    }

    public double getOdometer() {
        return realmGet$odometer();
    }

    /**
     * Stored as given; the class does no unit conversion.
     */
    public void setOdometer(double odometer) {
        realmSet$odometer(odometer);
    }

    public String getNotes() {
        return realmGet$Notes();
    }

    public void setNotes(String notes) {
        realmSet$Notes(notes);
    }

    public double getPrice() {
        return realmGet$price();
    }

    public void setPrice(double price) {
        realmSet$price(price);
    }

    public long getServiceID() {
        return realmGet$serviceID();
    }

    public long realmGet$vehicleID() {
        return vehicleID;
    }

    public Date realmGet$serviceDate() {
        return serviceDate;
    }

    public String realmGet$brand() {
        return brand;
    }

    public int realmGet$serviceType() {
        return serviceType;
    }

    public double realmGet$odometer() {
        return odometer;
    }

    public String realmGet$Notes() {
        return Notes;
    }

    public double realmGet$price() {
        return price;
    }

    public long realmGet$serviceID() {
        return serviceID;
    }

    public void realmSet$vehicleID(long value) {
        vehicleID = value;
    }

    public void realmSet$serviceDate(Date value) {
        serviceDate = value;
    }

    public void realmSet$brand(String value) {
        brand = value;
    }

    public void realmSet$serviceType(int value) {
        serviceType = value;
    }

    public void realmSet$odometer(double value) {
        odometer = value;
    }

    public void realmSet$Notes(String value) {
        Notes = value;
    }

    public void realmSet$price(double value) {
        price = value;
    }

    public void realmSet$serviceID(long value) {
        serviceID = value;
    }
}

/*
 * Declares a getter and setter pair for each stored trip field, matching the fields the migration
 * creates for Trip.
 */
package io.realm;

import java.util.Date;

public interface TripRealmProxyInterface {
    /**
     * tripID is the int primary key the migration sets, and the next id is its max plus one.
     */
    public int realmGet$tripID();
    public int realmGet$vehicleID();
    public double realmGet$literPrice();
    public double realmGet$fuelCost();
    public double realmGet$startOdometer();
    public double realmGet$endOdometer();
    public Date realmGet$startDate();
    /**
     * A vehicle's current trip is its first one with isEnded false.
     */
    public boolean realmGet$isEnded();
    public void realmSet$tripID(int value);
    public void realmSet$vehicleID(int value);
    public void realmSet$literPrice(double value);
    public void realmSet$fuelCost(double value);
    public void realmSet$startOdometer(double value);
    public void realmSet$endOdometer(double value);
    public void realmSet$startDate(Date value);
    public void realmSet$isEnded(boolean value);
}

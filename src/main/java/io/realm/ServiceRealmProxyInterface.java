/*
 * Declares a getter and setter pair for each stored field of a service, each named realmGet$ or
 * realmSet$ plus the field name.
 */
package io.realm;

import java.util.Date;

public interface ServiceRealmProxyInterface {
    /**
     * vehicleID, serviceDate and serviceType are matched by name in the services controller's
     * filters and sort.
     */
    public long realmGet$vehicleID();
    public Date realmGet$serviceDate();
    public String realmGet$brand();
    public int realmGet$serviceType();
    public double realmGet$odometer();
    public String realmGet$Notes();
    public double realmGet$price();
    /**
     * The services controller takes the max of serviceID plus one to number a new service.
     */
    public long realmGet$serviceID();
    public void realmSet$vehicleID(long value);
    public void realmSet$serviceDate(Date value);
    public void realmSet$brand(String value);
    public void realmSet$serviceType(int value);
    public void realmSet$odometer(double value);
    public void realmSet$Notes(String value);
    public void realmSet$price(double value);
    public void realmSet$serviceID(long value);
}

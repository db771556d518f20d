/*
 * Declares a getter and setter pair for each stored field of a vehicle.
 */
package io.realm;

import java.util.Date;

public interface VehicleRealmProxyInterface {
    public long realmGet$vehicleId();
    public String realmGet$vehicleName();
    public String realmGet$plateNo();
    public Date realmGet$licenceDate();
    /**
     * Near-to-expire checks match licenceDate within a month and allowNotify true.
     */
    public boolean realmGet$allowNotify();
    public int realmGet$unit();
    public void realmSet$vehicleId(long value);
    public void realmSet$vehicleName(String value);
    public void realmSet$plateNo(String value);
    public void realmSet$licenceDate(Date value);
    public void realmSet$allowNotify(boolean value);
    /**
     * unit is added by the migration from version zero when missing.
     */
    public void realmSet$unit(int value);
}

/*
 * Declares a getter and setter pair for each stored field of a reading, each named realmGet$ or
 * realmSet$ plus the field name.
 */
package io.realm;

import java.util.Date;

public interface ReadingRealmProxyInterface {
    /**
     * vehicleID and readingDate must keep these names, since the readings controller filters and
     * sorts by them as strings.
     */
    public long realmGet$vehicleID();
    public Date realmGet$readingDate();
    public double realmGet$distance();
    public double realmGet$oilLiters();
    public double realmGet$amount();
    public double realmGet$literPrice();
    public double realmGet$kMPerLiter();
    public void realmSet$vehicleID(long value);
    public void realmSet$readingDate(Date value);
    public void realmSet$distance(double value);
    public void realmSet$oilLiters(double value);
    public void realmSet$amount(double value);
    public void realmSet$literPrice(double value);
    public void realmSet$kMPerLiter(double value);
}

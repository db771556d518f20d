/*
 * Numbers the service categories 0 to 11 in declaration order. fromInt scans values() for the
 * constant with a given number and returns null for any number outside that range.
 */
package com.mivavio.omar.carmonitor.Enums;

public enum ServiceTypes {
    OilChange(0), Breaks (1), Tires(2), Exhausts(3),  GearBoxes(4), Wiper(5),
    Filters(6), Lights(7), Battery(8), SparkPlugs(9), BeltsAndHoses(10), Others(11);

    private int typeID;

    ServiceTypes(int id) {
        this.typeID = id;
    }

    public int getServiceID() {
        return this.typeID;
    }

    public static ServiceTypes fromInt(int id) {
        for (ServiceTypes t : ServiceTypes.values()) {
            if (t.getServiceID() == (id)) {
                return t;
            }
        }
        return null;
    }

}

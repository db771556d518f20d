/*
 * Gives the distance units the codes 1 and 2. fromInt returns the matching constant, or null for
 * any other code, including 0.
 */
package com.mivavio.omar.carmonitor.Enums;

public enum UOMs {
    KM(1), MILE(2);

    private int typeID;

    UOMs(int id) {
        this.typeID = id;
    }

    public int getMode() {
        return this.typeID;
    }

    public static UOMs fromInt(int id) {
        for (UOMs t : UOMs.values()) {
            if (t.getMode() == (id)) {
                return t;
            }
        }
        return null;
    }

}

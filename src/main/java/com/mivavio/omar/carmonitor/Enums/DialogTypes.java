/*
 * Pairs each dialog kind with an int code, and fromInt scans the constants to map a code back,
 * returning null for any unknown code.
 */
package com.mivavio.omar.carmonitor.Enums;

public enum DialogTypes {
    OK(1), OK_CANCEL(2);

    private int typeID;

    DialogTypes(int id) {
        this.typeID = id;
    }

    public int getMode() {
        return this.typeID;
    }

    public static DialogTypes fromInt(int id) {
        for (DialogTypes t : DialogTypes.values()) {
            if (t.getMode() == (id)) {
                return t;
            }
        }
        return null;
    }

}

/*
 * Tells a dialog whether it creates (1) or edits (2) a record. The int code can be kept in a
 * Bundle, and fromInt restores it or gives null.
 */
package com.mivavio.omar.carmonitor.Enums;

public enum ViewMode {
    ADD(1), EDIT(2);

    private int modeID;

    ViewMode(int id) {
        this.modeID = id;
    }

    public int getMode() {
        return this.modeID;
    }

    public static ViewMode fromInt(int id) {
        for (ViewMode t : ViewMode.values()) {
            if (t.getMode() == (id)) {
                return t;
            }
        }
        return null;
    }

}

/*
 * Holds the request codes, intent extra keys and shared preference keys that activities and
 * fragments pass between each other, so sender and receiver use the same strings.
 */
package com.mivavio.omar.carmonitor.GlobalClasses;

public class ControllerConstants {
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 10;

    public static final int REQUEST_MAP_ACTIVITY = 100;

    public static final String VEHICLE = "vehicle";
    public static final String LATITUD = "lat";
    public static final String LONGITUD = "lon";

    // Shared preferences constants
    public static String LANGUAGE = "Language";
    /**
     * Unlike the final keys, these plain static fields can be reassigned at runtime.
     */
    public static String UNIT = "Unit";

    public static final String FIRST_VEHICLE_ADD = "FirstVehicleAdd";
    public static final String FIRST_SERVICE_ADD = "FirstServiceAdd";
    public static final String FIRST_READING_LIST_OPEN = "FirstReadingList";

    /*Filtering against services*/
    public static String FILTER_FROM_DATE = "FILTER_FROM_DATE";
    public static String FILTER_TO_DATE = "FILTER_TO_DATE";
    public static String FILTER_SERVICE = "FILTER_SERVICE";

}

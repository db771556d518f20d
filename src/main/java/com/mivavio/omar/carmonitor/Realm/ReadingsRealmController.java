package com.mivavio.omar.carmonitor.Realm;

import com.mivavio.omar.carmonitor.DataHolders.Reading;
import com.mivavio.omar.carmonitor.DataHolders.Trip;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;

/**
 * a controller class extending the realmn controller class
 * that is initialized using a singularity pattern and is used
 * as a controller class for readings realm objects
 */

public class ReadingsRealmController extends RealmController{


    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ReadingsRealmController instance;

    public static ReadingsRealmController getInstance() {
        // if the instance is null then initialize it
        if (instance == null) {
            instance = new ReadingsRealmController();
        }
        return instance;
    }

    public RealmResults<Reading> getCurrentMonthReadings() {
        // Matches readings dated from midnight on the first day of this month.
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);
        return realm.where(Reading.class).greaterThanOrEqualTo("readingDate", monthStart.getTime()).findAll();
    }

    /***
     * check if there is readings for a specific vehicle or not
     * @param vehicleId the id of vehicle to check his readings
     * @return  true - false based on the result of the query
     */
    public boolean hasReadings(long vehicleId) {
        RealmResults<Reading> readings = realm.where(Reading.class).equalTo("vehicleID", vehicleId).findAll();
        // Loads the full result set only to test whether it is empty.
        return !readings.isEmpty();
    }

    /***
     * get the list of readings for specific vehicle
     * @param vehicleId the id of vehicle to get his readings
     * @return list of readings for the vehicle
     */
    public RealmResults<Reading> getReadings(long vehicleId) {
        // Newest reading first.
        return realm.where(Reading.class).equalTo("vehicleID", vehicleId).findAll().sort("readingDate", Sort.DESCENDING);
    }

    /**
     * The next trip id is the largest stored tripID plus one, or 1 when there are no trips. For
     * example, stored ids 1, 2, 7 give 8. Gaps left by deletions are never reused.
     */
    public int getMaxTripID() {
        Number maxTripID = realm.where(Trip.class).max("tripID");
        int tripID;
        if (maxTripID == null) {
            tripID = 1;
        } else {
            tripID = maxTripID.intValue() + 1;
        }

        return tripID;
    }

    /**
     * insertOrUpdate overwrites an existing trip with the same tripID primary key instead of
     * failing. The write runs synchronously on the caller's thread.
     */
    public void saveCurrentTrip(Trip trip) {
        realm.beginTransaction();
        realm.insertOrUpdate(trip);
        realm.commitTransaction();
    }

    /**
     * Returns the first trip of this vehicle that has not ended, or null when none is open.
     */
    public Trip getCurrentTrip(long vid) {

        return realm.where(Trip.class)
                .equalTo("isEnded", false)
                .equalTo("vehicleID", vid)
                .findFirst();
    }


}

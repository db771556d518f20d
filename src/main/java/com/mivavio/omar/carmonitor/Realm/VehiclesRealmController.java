package com.mivavio.omar.carmonitor.Realm;

import com.mivavio.omar.carmonitor.DataHolders.Reading;
import com.mivavio.omar.carmonitor.DataHolders.Service;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;

/**
 * a controller class extending the realmn controller class
 * that is initialized using a singularity pattern and is used
 * as a controller class for vehicles realm objects
 */

public class VehiclesRealmController extends RealmController {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static VehiclesRealmController instance;

    public static VehiclesRealmController getInstance() {
        // if the instance is null then initialize it
        if (instance == null) {
            instance = new VehiclesRealmController();
        }
        return instance;
    }

    /**
     * Every call builds a separate controller with its own Realm, for threads that cannot use the
     * singleton's instance.
     */
    public static VehiclesRealmController getNewInstance(){
        return new VehiclesRealmController();
    }

    /**
     * get the full list of vehicles
     * @return  the full list of vehicles stored in the database
     */
    public RealmResults<Vehicle> getVehicles() {
        // All vehicles, in no particular order.
        return realm.where(Vehicle.class).findAll();
    }


    /***
     * get the list of vehicle used for the background task to check
     * the vehicles that near to expire
     * @return list of vehicles that its licence will expire after one month
     */
    public RealmResults<Vehicle> getVehiclesNearToExpire(){
        // create a new calendar object and set it to current date
        Calendar calendar = Calendar.getInstance();
        // add one month to it
        calendar.add(Calendar.MONTH, 1);
        // get the date to be used in the query
        Date nearExpireDate = calendar.getTime();

        // get the vehicles that there licence will be expired after next month
        return realm.where(Vehicle.class)
                .lessThan("licenceDate", nearExpireDate)
                .equalTo("allowNotify", true)
                .findAll();
    }

    /***
     * postpone the expiring licence date for the input vehicle
     * to be one year to help notifications due licence date to be
     * ignored until next year
     * @param vehicle   the vehicle to get its licence date to be updated
     */
    public void postponeVehicleLicenceDate(final Vehicle vehicle){

        // run a task to background
        realm.executeTransactionAsync(new Realm.Transaction() {
            // The year is added to the stored licence date, not to today. A licence due on 10
            // March moves to 10 March of the next year; 29 February moves to 28 February.
            @Override
            public void execute(Realm realm) {

                // get a new instance of calendar to be used to increase the licence date year by one
                Calendar calendar = Calendar.getInstance();
                // Throws if the vehicle has no licence date.
                calendar.setTime(vehicle.getLicenceDate());

                // increase the year by one from the current licence date
                calendar.add(Calendar.YEAR, 1);
                // get the new licence date
                Date newLicenceDate = calendar.getTime();

                // set the new licence date for the vehicle
                vehicle.setLicenceDate(newLicenceDate);

                // update the vehicle object on the database
                realm.insertOrUpdate(vehicle);
            }
        });
    }

    /**
     * get the max vehicle id saved on the database
     * to be used to generate new id for the newly added vehicle
     * @return  the max vehicle id from saved vehicles on database incremented by 1 to auto generate new id
     */
    public int getMaxVehicleID() {
        // The next vehicle id is the largest stored vehicleId plus one, or 1 when there are no
        // vehicles. For example, a stored maximum of 4 gives 5.
        Number maxVehicleId = realm.where(Vehicle.class).max("vehicleId");
        int vehicleId;
        if (maxVehicleId == null) {
            vehicleId = 1;
        } else {
            vehicleId = maxVehicleId.intValue() + 1;
        }

        return vehicleId;
    }

    /**
     * check if there is vehicles in the database or not
     * @return  true - false based on if the if state
     */
    public boolean hasVehicles() {
        //TODO better way to count the number of vehicles is needed
        RealmResults<Vehicle> vehicles = realm.where(Vehicle.class).findAll();
        // Loads every vehicle only to test whether the result is empty.
        return !vehicles.isEmpty();
    }

    /**
     * delete a vehicle from database
     * @param vehicleId the id of vehicle to delete
     */
    public void deleteVehicle(final long vehicleId) {

        // begin adding new data to database
        realm.beginTransaction();
        // get the vehicle object from database
        Vehicle vehicleToDelete = realm.where(Vehicle.class)
                .equalTo("vehicleId", vehicleId)
                .findFirst();
        // delete the vehicle from the database
        vehicleToDelete.deleteFromRealm();

        // get the list of all readings saved with this vehicle
        RealmResults<Reading> savedReadings = realm.where(Reading.class)
                .equalTo("vehicleID", vehicleId)
                .findAll();
        // remove the readings from the database
        savedReadings.deleteAllFromRealm();

        // get the list of all services saved with this vehicle
        RealmResults<Service> savedServices = realm.where(Service.class)
                .equalTo("vehicleID", vehicleId)
                .findAll();
        // remove the services from the database
        savedServices.deleteAllFromRealm();

        // commit changes
        realm.commitTransaction();
    }

    /**
     * Synchronous counterpart of postponeVehicleLicenceDate. The date is set before
     * beginTransaction, so vehicle must be an unmanaged object; a managed one cannot be changed
     * outside a transaction.
     */
    public void PostponeDate(Vehicle vehicle) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(vehicle.getLicenceDate());
        calendar.add(Calendar.YEAR, 1);
        Date newLicenceDate = calendar.getTime();

        vehicle.setLicenceDate(newLicenceDate);
        realm.beginTransaction();
        realm.insertOrUpdate(vehicle);
        realm.commitTransaction();
    }

    public Vehicle getVehicleByID(int vehicleID){
        // Returns null when no vehicle has this id.
        return realm.where(Vehicle.class).equalTo("vehicleId", vehicleID).findFirst();
    }

}

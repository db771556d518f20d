package com.mivavio.omar.carmonitor.Realm;

import com.mivavio.omar.carmonitor.DataHolders.Service;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

/**
 * a controller class extending the realmn controller class
 * that is initialized using a singularity pattern and is used
 * as a controller class for services realm objects
 */

public class ServicesRealmController extends RealmController {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ServicesRealmController instance;

    public static ServicesRealmController getInstance() {
        // if the instance is null then initialize it
        if (instance == null) {
            instance = new ServicesRealmController();
        }
        return instance;
    }

    /***
     * get list of services for a specific vehicle
     * @param vehicleId the id of vehicle to check read his services
     * @return list of services
     */
    public RealmResults<Service> getServices(long vehicleId) {
        // Newest service first.
        return realm.where(Service.class).equalTo("vehicleID", vehicleId).findAll().sort("serviceDate", Sort.DESCENDING);
    }

    /***
     * get a filtered list of services
     * @param vehicleId id of the vehicle to get its services
     * @param serviceType   the type of service to filter the result
     * @param fromDate  from date to filter the date of the services
     * @param toDate    to date to filter the date of the services
     * @return a filtered list of services matching the defined conditions
     */
    public RealmResults<Service> getFilteredServices(long vehicleId, int serviceType, Date fromDate, Date toDate) {

        // begin the query to filter the services
        RealmQuery<Service> servicesQuery = realm.where(Service.class)
                .equalTo("vehicleID", vehicleId);


        // -1 means no filter on service type, so all types are returned.
        if (serviceType != -1) {
            // if the service type contains a valid data then use it to filter the list of services
            servicesQuery.equalTo("serviceType", serviceType);
        }

        // if the fromDate is not null then edit its values to make it take the start hrs of the date
        if (fromDate != null) {
            // These setters change the caller's Date object in place. Milliseconds are kept:
            // 10:30:15.250 becomes 00:00:00.250.
            fromDate.setHours(0);
            fromDate.setMinutes(0);
            fromDate.setSeconds(0);
            // apply the from date on the filter activity of adding new filters
            servicesQuery.greaterThanOrEqualTo("serviceDate", fromDate);
        }

        // if the toDate is not null then edit its values to make it take the last hrs of the date
        if (toDate != null) {
            // Stretches the bound to the end of that day to the second, so services later on the
            // same day stay inside the range.
            toDate.setHours(23);
            toDate.setMinutes(59);
            toDate.setSeconds(59);
            // apply the to date on the filter activity of adding new filters
            servicesQuery.lessThanOrEqualTo("serviceDate", toDate);
        }


        // Newest first, after all filters are applied.
        return servicesQuery.findAll().sort("serviceDate", Sort.DESCENDING);
    }

    /***
     * check if there is services in the database or not
     * @return  true - false based on the logic if state
     */
    public boolean hasServices() {
        //TODO better way to count the number of services is needed
        RealmResults<Service> services = realm.where(Service.class).findAll();
        // Loads every service only to test whether the result is empty.
        return !services.isEmpty();
    }

    /***
     * get the max service id for the services list of vehicle
     * @return the max id from the list incremented by 1 to be used as the new service id
     */
    public int getMaxServiceID() {
        // The next service id is the largest stored serviceID plus one, or 1 when the table is
        // empty. For example, stored ids 3 and 9 give 10.
        Number maxServiceID = realm.where(Service.class).max("serviceID");
        int serviceID;
        if (maxServiceID == null) {
            serviceID = 1;
        } else {
            serviceID = maxServiceID.intValue() + 1;
        }

        return serviceID;
    }

    /***
     * delete the service from database
     * @param serviceID the id of service to delete
     */
    public void deleteService(final long serviceID) {

        // begin adding new data to database
        realm.beginTransaction();
        // get the service object from database
        Service service = realm.where(Service.class)
                .equalTo("serviceID", serviceID)
                .findFirst();

        // Precondition: a service with this id must exist, because findFirst returns null when
        // none matches.
        service.deleteFromRealm();

        // commit changes
        realm.commitTransaction();
    }

}

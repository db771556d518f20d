package com.mivavio.omar.carmonitor.Realm;

import io.realm.Realm;

/**
 * Base of the realm controllers: each holds the default Realm instance of the thread that
 * created it.
 */
public class RealmController {

    private static RealmController instance;

    protected Realm realm;

    public RealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static RealmController getInstance() {
        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }
}

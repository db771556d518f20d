/*
 * Stand-in for Realm (io.realm): told after each commit that touched the data.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}

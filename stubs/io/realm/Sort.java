/*
 * Stand-in for Realm (io.realm): the order of sorted results.
 */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}

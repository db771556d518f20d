/*
 * Stand-in for the swipe layout library (com.daimajia.swipe): a listener to override in part.
 */
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onOpen(SwipeLayout layout) {
    }
}

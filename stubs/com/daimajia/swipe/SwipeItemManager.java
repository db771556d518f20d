/*
 * Stand-in for the swipe layout library (com.daimajia.swipe): knows which rows' swipe layouts
 * are open.
 */
package com.daimajia.swipe;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemManager implements SwipeLayout.SwipeListener {
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    /** A bound row starts closed, whatever row its recycled layout showed before. */
    public void bind(SwipeLayout layout) {
        layout.close();
        shownLayouts.remove(layout);
        if (!layout.swipeListeners.contains(this)) {
            layout.addSwipeListener(this);
        }
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        shownLayouts.add(layout);
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public void closeAllItems() {
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
        shownLayouts.clear();
    }
}

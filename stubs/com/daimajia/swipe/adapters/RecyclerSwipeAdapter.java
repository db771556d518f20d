/*
 * Stand-in for the swipe layout library (com.daimajia.swipe): a RecyclerView adapter whose rows
 * are swipe layouts, tracked by mItemManger.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeItemManager;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected SwipeItemManager mItemManger = new SwipeItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        mItemManger.bind((SwipeLayout) holder.itemView.findViewById(getSwipeLayoutResourceId(position)));
        super.onBindViewHolder(holder, position, payloads);
    }
}

/*
 * Shows stored fuel readings as swipeable rows in a RecyclerView, backed by a live Realm query
 * result. The constructor subscribes the adapter to that result, so any change to the stored
 * readings triggers onChange and a full refresh. Each bind converts the reading's distance and
 * efficiency to the selected unit, formats them and wires a delete button. That button removes the
 * matching reading inside a Realm write transaction. Row taps go to one click listener held in a
 * static field.
 */
package com.mivavio.omar.carmonitor.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.mivavio.omar.carmonitor.DataHolders.Reading;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.GlobalClasses.Controller;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.RealmController;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class ReadingsAdapter extends RecyclerSwipeAdapter<ReadingsAdapter.SimpleViewHolder> implements RealmChangeListener
{

    /**
     * Live Realm result whose size and order drive getItemCount and every bind, and which updates
     * itself when the stored readings change.
     */
    RealmResults<Reading> readingsList;
    /**
     * Static, so every instance of this adapter shares it: calling setOnItemClickListener on one
     * replaces the listener for all of them.
     */
    private static OnItemClickListener listener;
    Context mContext;

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the id of the SwipeLayout in the row layout, since the swipe adapter base
        // uses it to track which rows are open.
        return R.id.swipe;
    }

    // Inside onChange method we will simply call notifyDataSetChanged();
    @Override
    public void onChange(Object o)
    {
        // Realm calls this after any change to readingsList, and every visible row is rebound
        // rather than single changes being animated.
        notifyDataSetChanged();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvDate , tvValue , tvFuel , tvDistance;
        SwipeLayout swipeLayout;
        Button buttonDelete;
        public View item;

        public SimpleViewHolder(View v) {
            super(v);
            item = v;

            tvDate = (TextView) item.findViewById(R.id.tv_reading_date);
            tvValue = (TextView) item.findViewById(R.id.tv_reading_value);
            tvDistance = (TextView) item.findViewById(R.id.tv_distance);
            tvFuel = (TextView) item.findViewById(R.id.tv_liters);

            swipeLayout = (SwipeLayout) item.findViewById(R.id.swipe);
            buttonDelete = (Button) item.findViewById(R.id.delete);

            // Reports the holder's position at tap time rather than at bind time, and drops taps
            // while the row has no position, such as during removal.
            item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                    {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }

                }
            });


        }
    }

    public interface OnItemClickListener
    {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public ReadingsAdapter(RealmResults<Reading> dataList, Activity mActivity)
    {
        readingsList = dataList;

        // Now we have to add RealmChangeListener to RealmResults
        readingsList.addChangeListener(this);
        mContext = mActivity;
    }

    @Override
    public ReadingsAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reading_recycler_view_item, parent, false);
        SimpleViewHolder vh = new SimpleViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position)
    {
        // Stored values are in kilometres, which are shown as they are with the KM label unless
        // miles are selected.
        String unit = mContext.getResources().getString(R.string.KM);
        double distancePerLiter = readingsList.get(position).getkMPerLiter();
        double tripDistance = readingsList.get(position).getDistance();


        // need to check here the distance unit selected
        if (Controller.SelectedUnit == UOMs.MILE.getMode())
        {
            unit = mContext.getResources().getString(R.string.Mile);
            // 0.621371 miles per kilometre: 12.5 km per liter becomes about 7.767 miles per liter,
            // and a 100 km trip shows as 62.14.
            distancePerLiter *= 0.621371;
            tripDistance *= 0.621371;
        }

        // The per-liter figure is multiplied by 20 and shown with two decimals, so 12.5 km per
        // liter shows as "250.00" followed by the unit and the Tankeh string.
        viewHolder.tvValue.setText((String.format("%.2f" , distancePerLiter * 20.0 ) + " " +
                unit + " /" + mContext.getResources().getString(R.string.Tankeh)));

        viewHolder.tvDate.setText(ControllerFunctions.getFormatedDate(readingsList.get(position).getReadingDate()));

        viewHolder.tvFuel.setText(String.format("%.2f" , readingsList.get(position).getOilLiters()) +
                mContext.getResources().getString(R.string.Liter));

        viewHolder.tvDistance.setText(String.format("%.2f" , tripDistance));

        // Holders are recycled, so this runs on every bind and adds another swipe listener to the
        // same layout each time.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener()
        {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view) {
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);

                int selectedPos = viewHolder.getAdapterPosition();
                // A second tap can arrive after the row was removed, when the holder has no
                // position; it has nothing left to delete.
                if (selectedPos == RecyclerView.NO_POSITION) {
                    return;
                }

                // Realm only allows deleteFromRealm inside a write transaction, so the lookup and
                // delete sit between begin and commit. The stored object is found again by its
                // readingDate, so when two readings share a date the first match of the query is
                // the one deleted.
                RealmController.getInstance().getRealm().beginTransaction();

                // retrieve the selected object
                Reading reading =
                        RealmController.getInstance().getRealm().where(Reading.class)
                                .equalTo("readingDate", readingsList.get(selectedPos).getReadingDate()).findFirst();

                // delete object
                reading.deleteFromRealm();

                // Committing lets Realm notify the change listener on readingsList, so onChange
                // also rebinds the whole list after the targeted notifications below.
                RealmController.getInstance().getRealm().commitTransaction();

                notifyItemRemoved(position);
                notifyItemRangeChanged(position, readingsList.size());
                // Closes every row still swiped open before the confirmation toast appears.
                mItemManger.closeAllItems();
                Toast.makeText(view.getContext(), mContext.getString(R.string.Deleted) + "!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return readingsList.size();
    }

}

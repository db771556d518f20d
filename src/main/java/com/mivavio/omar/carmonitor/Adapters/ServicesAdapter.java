/*
 * Shows stored car services as swipeable rows in a RecyclerView, reading from a live Realm result.
 * The constructor subscribes to that result, so stored changes refresh the list through onChange.
 * Each bind maps the service's numeric type to a label from a string array, fills the date,
 * odometer, cost, brand and notes, and wires a delete button. Deletion goes through
 * ServicesRealmController by service id. The adapter then notifies the removed position and closes
 * open swipe rows. Row taps reach a click listener held in a static field.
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

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.mivavio.omar.carmonitor.DataHolders.Service;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.ServicesRealmController;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class ServicesAdapter extends RecyclerSwipeAdapter<ServicesAdapter.SimpleViewHolder> implements RealmChangeListener
{
    private RealmResults<Service> servicesList;
    /**
     * Static, so every ServicesAdapter instance shares one listener, and the latest
     * setOnItemClickListener call wins.
     */
    private static OnItemClickListener listener;
    /**
     * The activity that built this adapter.
     */
    Context mContext;
    /**
     * Loaded once in the constructor, then indexed by each service's type in onBindViewHolder, so
     * every stored type has to be a valid index into R.array.service_types.
     */
    String[] serviceTypesArray;

    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        return R.id.swipe;
    }

    @Override
    public void onChange(Object o)
    {
        // Realm calls this after any change to servicesList, and the whole list is rebound.
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public ServicesAdapter(RealmResults<Service> dataList, Activity mActivity)
    {
        servicesList = dataList;

        // Now we have to add RealmChangeListener to RealmResults
        servicesList.addChangeListener(this);
        mContext = mActivity;
        serviceTypesArray = mContext.getResources().getStringArray(R.array.service_types);
    }

    @Override
    public ServicesAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_recycler_view_item, parent, false);
        SimpleViewHolder vh = new SimpleViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position)
    {
        // The stored type is an array index, so type 2 shows the third entry of service_types.
        String serviceType = serviceTypesArray[servicesList.get(position).getServiceType()];
        viewHolder.tvServiceType.setText(serviceType);

        viewHolder.tvServiceDate.setText(
                ControllerFunctions.getFormatedDate(servicesList.get(position).getServiceDate()));

        // Odometer and cost go through String.valueOf, so no rounding, currency or unit is added.
        viewHolder.tvOdometer.setText(String.valueOf(servicesList.get(position).getOdometer()));

        viewHolder.tvCost.setText(String.valueOf(servicesList.get(position).getPrice()));

        viewHolder.tvBrand.setText(servicesList.get(position).getBrand());

        // Notes that are empty or only whitespace hide the view. Both branches set visibility
        // because a recycled holder may still carry the state of an earlier row.
        if (servicesList.get(position).getNotes().trim().toString().equals(""))
            viewHolder.tvNotes.setVisibility(View.GONE);
        else
        {
            viewHolder.tvNotes.setVisibility(View.VISIBLE);
            viewHolder.tvNotes.setText(servicesList.get(position).getNotes());
        }

        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener()
        {
            @Override
            public void onOpen(SwipeLayout layout)
            {
            }
        });

        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                // The position is read at tap time rather than taken from bind time, so a row that
                // moved since binding still deletes its own service.
                int selectedPos = viewHolder.getAdapterPosition();
                deleteService(selectedPos);
            }
        });
    }

    /**
     * Deletes by the service's id rather than by row, then tells the RecyclerView which row went
     * away. The Realm change listener also fires onChange once the stored data changes.
     */
    void deleteService(int position)
    {
        // delete object
        ServicesRealmController.getInstance().deleteService(servicesList.get(position).getServiceID());

        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward so that their positions match the
        // shortened list.
        notifyItemRangeChanged(position, servicesList.size());
        mItemManger.closeAllItems();
    }

    @Override
    public int getItemCount()
    {
        return servicesList.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvServiceType, tvServiceDate, tvOdometer, tvCost, tvNotes, tvBrand;
        SwipeLayout swipeLayout;
        Button buttonDelete;
        public View item;

        public SimpleViewHolder(View v) {
            super(v);
            item = v;

            tvServiceType = (TextView) item.findViewById(R.id.tv_service_type);
            tvServiceDate = (TextView) item.findViewById(R.id.tv_service_date);
            tvOdometer = (TextView) item.findViewById(R.id.tv_odometer);
            tvCost = (TextView) item.findViewById(R.id.tv_cost);
            tvNotes = (TextView) item.findViewById(R.id.tv_notes);
            tvBrand = (TextView) item.findViewById(R.id.tv_brand);

            swipeLayout = (SwipeLayout) item.findViewById(R.id.swipe);
            buttonDelete = (Button) item.findViewById(R.id.delete);

            item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION)
                        {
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
}

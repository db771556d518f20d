/*
 * Shows stored vehicles as swipeable rows in a RecyclerView backed by a live Realm result,
 * refreshing the whole list through onChange whenever stored vehicles change. Each bind fills the
 * name, plate number and licence date line, then wires a double tap that reports the vehicle's id
 * and a delete button. Deletion only happens after the user confirms a MessageDialog, and it then
 * goes through VehiclesRealmController by vehicle id. The click listener lives in a static field,
 * so all instances share it.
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
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.DialogTypes;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.GlobalClasses.MessageDialog;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class VehiclesAdapter extends RecyclerSwipeAdapter<VehiclesAdapter.SimpleViewHolder> implements RealmChangeListener
{
    private RealmResults<Vehicle> vehiclesList;
    /**
     * Shared by every VehiclesAdapter instance, and it receives a vehicle id rather than a row
     * position.
     */
    private static VehiclesAdapter.OnItemClickListener listener;
    /**
     * The activity that built this adapter, which the delete dialog uses.
     */
    Context mContext;

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    // Inside onChange method we will simply call notifyDataSetChanged();
    @Override
    public void onChange(Object o)
    {
        // Realm calls this after any change to vehiclesList, and every row is rebound.
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(VehiclesAdapter.OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public VehiclesAdapter(RealmResults<Vehicle> dataList, Activity mActivity)
    {
        vehiclesList = dataList;

        // Now we have to add RealmChangeListener to RealmResults
        vehiclesList.addChangeListener(this);
        mContext = mActivity;
    }

    @Override
    public VehiclesAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_recycler_view_item, parent, false);
        SimpleViewHolder vh = new SimpleViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position)
    {
        viewHolder.tvVehicleName.setText(vehiclesList.get(position).getVehicleName());

        viewHolder.tvPlateNo.setText(vehiclesList.get(position).getPlateNo());

        // The label before the first colon is taken from the view's current text. A recycled
        // holder showing "Label: old date" is therefore rewritten as "Label: new date" instead of
        // gaining a second date on each bind.
        String[] text = viewHolder.tvLicenceDate.getText().toString().trim().split(":");

        viewHolder.tvLicenceDate.setText(text[0] + ": " +
                ControllerFunctions.getFormatedDate(vehiclesList.get(position).getLicenceDate()));

        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener()
        {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        // A double tap on the row, not a single tap, reports the vehicle. The id is read through
        // the position captured at bind time and cast to int.
        viewHolder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener()
        {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface)
            {
                if (listener != null)
                {
                    if (position != RecyclerView.NO_POSITION)
                    {
                        listener.onItemClick((int) vehiclesList.get(position).getVehicleId());
                    }
                }
            }
        });

        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);

                // Nothing is deleted unless onPositiveButtonClicked runs. The adapter position is
                // read only at that moment, so it reflects any change to the list while the dialog
                // was open.
                new MessageDialog(mContext)
                {
                    @Override
                    public void onPositiveButtonClicked()
                    {
                        int selectedPos = viewHolder.getAdapterPosition();
                        deleteVehicle(selectedPos);
                    }
                }.showConfirmationDialog(DialogTypes.OK_CANCEL ,
                        "All vehicle's data will be deleted, Are you sure", "Delete Vehicle");
            }
        });

    }

    /**
     * Deletes by vehicle id through VehiclesRealmController, then notifies the removed row and
     * rebinds the rows after it so their positions match the shorter list.
     */
    void deleteVehicle(int position)
    {
        // delete object
        VehiclesRealmController.getInstance().deleteVehicle(vehiclesList.get(position).getVehicleId());

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, vehiclesList.size());
        // Closes every row still swiped open.
        mItemManger.closeAllItems();
    }

    @Override
    public int getItemCount() {
        return vehiclesList.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvVehicleName , tvPlateNo , tvLicenceDate;
        SwipeLayout swipeLayout;
        Button buttonDelete;
        public View item;

        public SimpleViewHolder(View v) {
            super(v);
            item = v;

            tvVehicleName = (TextView) item.findViewById(R.id.tv_car_name);
            tvPlateNo = (TextView) item.findViewById(R.id.tv_plate_number);
            // onBindViewHolder keeps the part of this view's text before the first colon as the
            // label for the date.
            tvLicenceDate = (TextView) item.findViewById(R.id.tv_licence_date);

            swipeLayout = (SwipeLayout) item.findViewById(R.id.swipe);
            buttonDelete = (Button) item.findViewById(R.id.delete);

        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(int vehicleID);
    }



}

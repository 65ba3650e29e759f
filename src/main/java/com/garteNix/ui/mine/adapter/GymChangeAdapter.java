/*
 * Lists venues by name and makes the tapped one the current venue. It stores the venue in
 * ApiConfig (currentVenue and venueId) and saves its Gson JSON under "sp_cur_gym", the key that
 * LogoutPresenter blanks. It then either opens MainActivity with the venue or posts a
 * "change_gym_refresh" EventBus message, and finishes the activity in both cases. The context must
 * be a ChangeGymActivity, whose mustGoChangeGym flag picks between the two paths.
 */
package com.garteNix.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.utils.PreferenceUtils;
import com.common.utils.StringUtils;
import com.google.gson.Gson;
import com.garteNix.R;
import com.garteNix.event.EventMessage;
import com.garteNix.ui.common.MainActivity;
import com.garteNix.ui.mine.ChangeGymActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class GymChangeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private Gson gson;
    private ChangeGymActivity activity;
    private ArrayList<HVVenueListInfoBean> gyms;

    public GymChangeAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the adapter is built from any other context.
        activity = (ChangeGymActivity) this.context;
        gson = new Gson();
    }

    /**
     * Only keeps the reference and does not notify the adapter. A null list gives an item count of
     * 0.
     */
    public void setGyms(ArrayList<HVVenueListInfoBean> gyms) {
        this.gyms = gyms;
    }

    @Override
    public GymViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gym_change_item, parent, false);
        return new GymViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GymViewHolder gymViewHolder = (GymViewHolder) holder;
        HVVenueListInfoBean gym = gyms.get(position);
        gymViewHolder.nameView.setText(gym.getVenueName());
        // The row position travels in the view's tag, so the adapter can act as the one shared
        // click listener and still tell the rows apart.
        gymViewHolder.nameView.setTag(position);
        gymViewHolder.nameView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return gyms == null ? 0 : gyms.size();
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer tag set in onBindViewHolder.
        int position = (int) v.getTag();
        int id = v.getId();
        if (id == R.id.tv_gym_name) {
            if (!StringUtils.isEmptyObject(gyms)) {
                HVVenueListInfoBean venue = gyms.get(position);
                ApiConfig.currentVenue = venue;
                // A null list entry is stored as currentVenue null with an empty venueId.
                String venueId = venue == null ? "" : venue.getVenueId();
                ApiConfig.venueId = venueId;
                String currentGymInfo = gson.toJson(venue);
                PreferenceUtils.putString(context, "sp_cur_gym", currentGymInfo);
                // On this path, MainActivity receives the venue as a Serializable extra under
                // "s_change_gym_login". On the other path, listeners get it through the EventBus
                // message.
                if (activity.mustGoChangeGym) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("s_change_gym_login", venue);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    EventBus.getDefault().post(new EventMessage("change_gym_refresh", venue));
                    activity.finish();
                }
            }
        }
    }

    public class GymViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public GymViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_gym_name);
        }
    }
}

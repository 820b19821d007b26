/*
 * Binds userBean entries to swipeable rows, each a UserSliderView wrapping an inflated item
 * layout, with a ViewHolder kept in its tag. Each bind calls shrink on the row, then sets the
 * avatar, name and sex icon. It also wires the edit area to open MySelfInformationActivity.
 */
package com.aldevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aldevan.app.R;
import com.aldevan.app.model.userBean;
import com.aldevan.app.view.userview.MySelfInformationActivity;
import com.aldevan.app.view.userview.UserSliderView;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter extends BaseAdapter {
    private Context context;
    private List<userBean> list = new ArrayList<userBean>();

    public SlideAdapter(Context context, List<userBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The cast runs before the null check: a null convertView casts to null and a new
        // UserSliderView is built below, so any recycled view passed in must be a UserSliderView.
        UserSliderView uslideView = (UserSliderView) convertView;

        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_user_item_adapter_view_for_activity, null,false);
            uslideView = new UserSliderView(context);
            uslideView.setContentView(view);
            holder = new ViewHolder(uslideView);
            uslideView.setTag(holder);
        } else {
            holder = (ViewHolder) uslideView.getTag();
        }
        userBean item = list.get(position);
        // Called on every bind, new or recycled, before the row's contents are replaced.
        uslideView.shrink();

        // Same avatar choice as MyFamilyAdapter: empty or "0" gives the first image, "1" to "3"
        // the others, and any other value keeps the recycled row's previous image.
        if (item.getUserIcon().equalsIgnoreCase("")) {
            holder.icon.setImageResource(R.drawable.one_user);
        } else {
            if (item.getUserIcon().equalsIgnoreCase("0")) {
                holder.icon.setImageResource(R.drawable.one_user);
            }
            if (item.getUserIcon().equalsIgnoreCase("1")) {
                holder.icon.setImageResource(R.drawable.two_user);
            }
            if (item.getUserIcon().equalsIgnoreCase("2")) {
                holder.icon.setImageResource(R.drawable.three_user);
            }
            if (item.getUserIcon().equalsIgnoreCase("3")) {
                holder.icon.setImageResource(R.drawable.four_user);
            }
        }

        holder.name.setText(item.getUserName());
        if (item.getUserSex().equalsIgnoreCase("M")) {
            holder.sex.setImageResource(R.drawable.male1);
        } else {
            holder.sex.setImageResource(R.drawable.female1);
        }

        // A new listener replaces the old one on every bind; it starts the profile screen with no
        // extras, so every row's edit area leads to the same screen.
        holder.Edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MySelfInformationActivity.class));
            }
        });


        return uslideView;
    }



}

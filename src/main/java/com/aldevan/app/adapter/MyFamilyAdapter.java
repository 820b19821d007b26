/*
 * Binds a list of userBean entries to family-member rows showing name, age, height, a sex icon and
 * an avatar. Rows are recycled through a viewHolder kept in the view tag and filled by xUtils
 * injection. Height is shown in centimetres when the shared preference holds "zh", and otherwise
 * converted to feet and inches.
 */
package com.aldevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.R;
import com.aldevan.app.custom.RoundImageView;
import com.aldevan.app.model.userBean;
import com.aldevan.app.shareference.MyShareference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyFamilyAdapter extends BaseAdapter {

    private Context context;
    private List<userBean> list = new ArrayList<userBean>();

    public MyFamilyAdapter(Context context, List<userBean> list) {
        this.context = context;
        // Keeps the caller's list reference, so changes made to it show after
        // notifyDataSetChanged.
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
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_user_item_adapter_view, null, false);
            // Injection fills the holder fields from the inflated row's ids; tagging the holder
            // lets recycled rows skip inflation and lookup.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        userBean friend = list.get(position);

        holder.fr_name.setText(friend.getUserName());
        holder.fr_age.setText(context.getResources().getString(R.string.age) + " "
                + friend.getUserAge());
        if(MyShareference.getInstance(context).getZH().equalsIgnoreCase("zh")){
            holder.fr_height.setText(context.getResources().getString(R.string.height)
                    + " " + friend.getUserHeightCm());
        }else {

            // 厘米换算为英尺和英寸
            String value=String.format(Locale.US, "%.2f", Integer.parseInt(friend.getUserHeightCm())/2.54);


            Float in=Float.parseFloat(value);
            int yinci=(int)(in/12);

            float yincun=in-(yinci*12);

            int yc=Math.round(yincun);
            // Rounding can reach 12 inches, which is carried into the feet: "182" gives 71.65 in,
            // 5 feet plus 11.65 rounded to 12, shown as 6'0''.
            if(yc==12){
                yc=0;
                yinci++;
            }
            String yvalue=yinci+"'"+yc+"''";
            holder.fr_height.setText(context.getResources().getString(R.string.height)
                    + " " + yvalue);
        }
        // Only "M", in any case, picks the male icon; every other value gets the female one.
        if (friend.getUserSex().equalsIgnoreCase("M")) {
            holder.fr_sex.setImageResource(R.drawable.male1);
        } else {
            holder.fr_sex.setImageResource(R.drawable.female1);
        }

        // The icon index selects the avatar: empty or "0" gives the first image, "1" to "3"
        // the others; any other value leaves the recycled view's previous image.
        if (friend.getUserIcon().equalsIgnoreCase("")) {
            holder.fr_head.setImageResource(R.drawable.one_user);
        } else {
            if (friend.getUserIcon().equalsIgnoreCase("0")) {
                holder.fr_head.setImageResource(R.drawable.one_user);
            }
            if (friend.getUserIcon().equalsIgnoreCase("1")) {
                holder.fr_head.setImageResource(R.drawable.two_user);
            }
            if (friend.getUserIcon().equalsIgnoreCase("2")) {
                holder.fr_head.setImageResource(R.drawable.three_user);
            }
            if (friend.getUserIcon().equalsIgnoreCase("3")) {
                holder.fr_head.setImageResource(R.drawable.four_user);
            }
        }
        return convertView;
    }

    class viewHolder {
        @ViewInject(R.id.fr_name)
        TextView fr_name;
        @ViewInject(R.id.fr_head)
        RoundImageView fr_head;
        @ViewInject(R.id.fr_age)
        TextView fr_age;
        @ViewInject(R.id.fr_height)
        TextView fr_height;
        @ViewInject(R.id.fr_sex)
        ImageView fr_sex;
    }
}

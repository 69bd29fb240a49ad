/*
 * Binds a school's name, address and type icon into a GenericListAdapter row. bindView looks up
 * the three views by id through the holder on every bind. setSchoolIcon maps each of three labels
 * to the college, middle or primary school icon.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.netbean.SchoolEntity;

public class SchoolAdapter extends GenericListAdapter<SchoolEntity.School>{
    public SchoolAdapter (Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
    }

    @Override
    protected void bindView(GenericListAdapter<SchoolEntity.School>.ViewHolder convertView, SchoolEntity.School item, int position) {
        TextView schoolName = (TextView) convertView.findView(R.id.tv_school_name);
        TextView schoolAddress = (TextView) convertView.findView(R.id.tv_address);
        ImageView schoolIcon = (ImageView) convertView.findView(R.id .iv_school_type);
        // A null item leaves all three views showing whatever the recycled row held before.
        if (item != null) {
            schoolName.setText(item.getName());
            schoolAddress.setText(item.getAddress());
            setSchoolIcon(schoolIcon,item.getIcon());
        }
    }

    private void setSchoolIcon(ImageView schoolIcon,String icon){
        // A null icon hides the image, and any other label makes the view visible again. An
        // unrecognized label leaves whatever image was already there.
        if(icon == null){
            schoolIcon.setVisibility(View.GONE);
        }else {
            schoolIcon.setVisibility(View.VISIBLE);
            if(icon.equals("大学")){
                schoolIcon.setImageResource(R.mipmap.icon_college_school);
            }else if(icon.equals("中学")){
                schoolIcon.setImageResource(R.mipmap.icon_middle_school);
            }else if(icon.equals("小学")){
                schoolIcon.setImageResource(R.mipmap.icon_primary_school);
            }
        }
    }
}

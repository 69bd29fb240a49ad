/*
 * Binds a list of city entities to a list widget, one row per city showing its name. Rows are
 * inflated once and then recycled, and each row reuses a holder stored in the view's tag.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.CityEntity;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityEntity> cities;
    private LayoutInflater inflater;

    public CityAdapter(Context context, List<CityEntity> cities) {
        this.cities = cities;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not called on it.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // Only a freshly inflated row needs the view lookup; a recycled row carries its holder in
        // the tag.
        if (convertView == null){
            holder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.item_city,null);
            holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        }else{
            holder = (CityViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled row still shows the name of the city it displayed
        // before.
        holder.cityName.setText(cities.get(position).getName());
        return convertView;
    }

    private static class CityViewHolder {
        TextView cityName;
    }
}

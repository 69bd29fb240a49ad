/*
 * Shows a list of cities with an alphabetic header above the first city of each initial-letter
 * section. The section letter comes from each city's pinyin. buildIndex runs once in the
 * constructor and maps each letter to the position where its section starts. getView works out the
 * same letter again to decide whether to show a header. All rows share one click listener, which
 * reads the row position from a view tag and passes that city to the registered
 * OnCityClickListener.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseListAdapter;
import com.didi.live.entity.CityEntity;
import com.didi.live.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 城市列表Adapter
 */
public class CityListAdapter extends BaseListAdapter<CityEntity> {

    // 首字母到该字母第一个城市位置的索引
    public HashMap<String, Integer> positionByLetter;
    private OnCityClickListener listener;
    private String[] sectionLetters;

    public CityListAdapter(Context context, List<CityEntity> cityEntityList) {
        super(context, cityEntityList);
        // The index is built only here, from the items present at construction, so it doesn't
        // follow later changes to the list.
        buildIndex();
    }

    /**
     * One listener serves every row. The position stored under tag_id_2 in getView tells it which
     * city was tapped.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_list_item:
                    int position = (Integer) v.getTag(R.id.tag_id_2);
                    CityEntity entity = items.get(position);
                    if (listener != null) {
                        listener.onCitySelected(entity);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * For pinyins "anqing", "anshan" and "beijing", the map becomes A→0 and B→2, and
     * sectionLetters holds "A" at 0, "B" at 2 and null elsewhere. The map is right only when the
     * cities are grouped by letter: if a letter shows up again later, its entry is overwritten
     * with the later position.
     */
    private void buildIndex() {
        positionByLetter = new HashMap<String, Integer>();
        sectionLetters = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // For i = 0, the previous title is the placeholder " ", which differs from "#" and
            // from any upper-cased letter, so the first city is recorded.
            String lastTitle = i - 1 >= 0 ? toSectionLetter(items.get(i - 1).getPinyin()) : " ";
            String title = toSectionLetter(items.get(i).getPinyin());
            if (lastTitle.equals(title)) {
                continue;
            }
            title = toSectionLetter(items.get(i).getPinyin());
            positionByLetter.put(title, i);
            sectionLetters[i] = title;
        }
    }

    /**
     * A blank pinyin gives "#". If the first character is a letter, it comes back upper-cased, so
     * "beijing" gives "B". Otherwise the result is "#", so "123" gives "#".
     */
    private String toSectionLetter(String s) {
        if (TextUtils.isEmpty(s.trim())) {
            return "#";
        }
        return StringUtils.isLetters(s.substring(0, 1).trim()) ? s.substring(0, 1).toUpperCase() : "#";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = View.inflate(context, R.layout.item_city_list, null);
            holder.alphaView = (TextView) convertView.findViewById(R.id.tv_alpha);
            holder.cityNameView = (TextView) convertView.findViewById(R.id.tv_city_name);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_list_item);
            // The holder is stored under a keyed tag instead of the plain tag.
            convertView.setTag(R.id.tag_id_1, holder);
        } else {
            holder = (CityViewHolder) convertView.getTag(R.id.tag_id_1);
        }
        holder.cityNameView.setText(items.get(position).getName());

        // The position is written again on every bind because rows are recycled. Without this, a
        // reused row would report the city it showed before.
        holder.itemLayout.setTag(R.id.tag_id_2, position);
        holder.itemLayout.setOnClickListener(itemClickListener);

        String section = toSectionLetter(items.get(position).getPinyin());
        // At position 0 the previous section is "", so the first city always gets a header as long
        // as its section is non-empty.
        String preSection = position - 1 >= 0 ? toSectionLetter(items.get(position - 1).getPinyin()) : "";
        // The header shows at the first item of every section, including a section with a
        // single city.
        if (!TextUtils.isEmpty(section) && !section.equals(preSection)) {
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.alphaView.setText(section);
        } else {
            holder.alphaView.setVisibility(View.GONE);
        }
        return convertView;
    }


    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public interface OnCityClickListener {
        void onCitySelected(CityEntity city);
    }

    private static class CityViewHolder {
        TextView alphaView;
        TextView cityNameView;
        LinearLayout itemLayout;
    }

}

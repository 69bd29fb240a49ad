/*
 * A reflection-based list adapter. It inflates one layout per row and, by default, fills each view
 * whose resource id name matches a field name of the row's data object. TextViews get the field's
 * toString() and ImageViews get the field as a drawable resource id. Each row's ViewHolder caches
 * the views it looks up by id. Subclasses can replace bindView with explicit binding, and can use
 * onViewHolderCreated for one-time setup such as listeners.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 功能:通用的适配器，需要自己声明实体类，以及对应的控件Id,
 * 事件的监听也需要自己添加
 *
 */

public class GenericListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    private int layoutResId;
    private LayoutInflater inflater;

    public GenericListAdapter(Context context, int layoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        // The count stays 0 until setItems provides a list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // Runs only when a row is first inflated, not on each rebind. Work done here, such as
            // attaching listeners, therefore happens once per row view.
            onViewHolderCreated(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, items.get(position), position);
        return convertView;
    }
    public class ViewHolder {

        private View rootView;
        private SparseArray<View> views;

        @SuppressWarnings("unchecked")
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            views = new SparseArray<View>();
        }

        /**
         * Each id is searched in the row's view tree on first use and then served from the cache.
         * A lookup that finds nothing stores null, so that id is searched again the next time.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

    }

    protected void onViewHolderCreated(ViewHolder viewHolder) {
        // override it if necessary
    }

    /**
     * Only fields declared directly on the data's class are visited. For a field named "title" and
     * a TextView with id title, the text becomes the field's value through toString(). An Integer
     * field "icon" paired with an ImageView with id icon is used as a drawable resource id. Any
     * exception while handling a field is caught and only that field is skipped.
     */
    protected void bindView(ViewHolder viewHolder, T data, int position) {
        //通过反射取出实体类的字段，按字段名查找同名Id的控件并赋值
        Field[] fields = data.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Looks up the field's name as an "id" resource in the application package. When
                // no view comes back, the field is skipped.
                View view = viewHolder.findView(getResourceId(field.getName()));
                if (view == null) {
                    continue;
                }
                if (view instanceof TextView) {
                    ((TextView) view).setText(field.get(data).toString());
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(((Integer) field.get(data)));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The list is held by reference and setting it doesn't refresh the list view, so the caller
     * must call notifyDataSetChanged.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getColor3(int id) {
        return context.getResources().getColor(id);
    }

    private int getResourceId(String fieldName) {
        int id = context.getResources().getIdentifier(fieldName, "id",context.getApplicationContext().getPackageName());
        return id;
    }
}

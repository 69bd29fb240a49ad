/*
 * Shows expression images, each an animated GIF bundled in the app's assets. setExpressions
 * supplies the entries, and getView loads each entry's asset path into the row's GifImageView
 * through ImageLoader and a GifImageTarget.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.live.R;
import com.didi.live.entity.ExpressionEntity;
import com.didi.live.helper.ImageLoader;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ExpressionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setExpressions is called, and the count is 0 until then.
     */
    private List<ExpressionEntity> expressions;

    public ExpressionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return expressions == null ? 0 : expressions.size();
    }

    @Override
    public Object getItem(int position) {
        return expressions == null ? null : expressions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_expression, null);
            holder = new ExpressionViewHolder();
            convertView.setTag(holder);
            holder.icon = (GifImageView) convertView.findViewById(R.id.iv_icon);
        } else {
            holder = (ExpressionViewHolder) convertView.getTag();
        }
        String expressionPath = expressions.get(position).path;
        ImageLoader.loadImageIntoTarget(context, "file:///android_asset/" + expressionPath, new
                GifImageTarget(holder.icon, expressionPath, false));

        return convertView;
    }

    /**
     * Stores the list as given without calling notifyDataSetChanged, so a list already on screen
     * redraws only when something else triggers it.
     */
    public void setExpressions(List<ExpressionEntity> expressions) {
        this.expressions = expressions;
    }

    private static class ExpressionViewHolder {
        private GifImageView icon;
    }

}

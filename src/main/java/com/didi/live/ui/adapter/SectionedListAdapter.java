package com.didi.live.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A ListAdapter whose items also belong to sections, each with an id and a header view.
 */
public interface SectionedListAdapter extends ListAdapter {

    /**
     * Returns the section id
     *
     * @param position
     *            The position of the item within the adapter's data set
     * @return The id associated with the item at the specified position.
     */
    public long getSectionId(int position);

    /**
     * Get the header view of the specified section.
     *
     * @param position
     *            The position of the item within the adapter's data set
     * @param convertView
     *            The old view to reuse, if possible. Note: You should check
     *            that this view is non-null and of an appropriate type before
     *            using. If it is not possible to convert this view to display
     *            the correct data, this method can create a new view.
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public View getSectionView(int position, View convertView, ViewGroup parent);
}

// Stand-in for android-wheel's WheelViewAdapter (kankan.wheel.widget.adapters; not served by any
// registry): the items a WheelView shows.
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * This stub lacks the library's getEmptyItem method.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * 第 index 项的视图；convertView 可复用
     */
    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}

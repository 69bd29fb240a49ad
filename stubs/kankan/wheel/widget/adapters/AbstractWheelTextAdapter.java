// Stand-in for android-wheel's AbstractWheelTextAdapter (kankan.wheel.widget.adapters; not served
// by any registry): a wheel adapter whose items are TextViews showing getItemText(index), styled by
// configureTextView. notifyDataChangedEvent() tells the wheels that use it to redraw.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public abstract int getItemsCount();

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }

    /**
     * 默认样式：居中、18sp、黑字；子类可改
     */
    protected void configureTextView(TextView view) {
        // This stub's style is fixed, whereas the library's adapter defaults to 24 sp, colour
        // 0xFF101010 and bold sans-serif, which setTextSize and setTextColor can change.
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setTextColor(0xFF000000);
        view.setLines(1);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}

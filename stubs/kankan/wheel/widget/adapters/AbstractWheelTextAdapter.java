// Small working replacement for the android-wheel picker: adapter turning item texts into row views.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows are inflated from the item layout (a plain TextView when it is 0); the text goes into the
 * view with the item text id (the row itself when that id is 0).
 */
public abstract class AbstractWheelTextAdapter {

    private final Context context;
    private final int itemResource;
    private int itemTextResource;
    private final DataSetObservable observers = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** Makes the wheels showing this adapter redraw their rows. */
    public void notifyDataChangedEvent() {
        observers.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }

    /** The row of item index, reusing convertView when given. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : newRow(parent);
        textView(row).setText(getItemText(index));
        return row;
    }

    /** A blank row of the same size, for the places above the first and below the last item. */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : newRow(parent);
        textView(row).setText("");
        return row;
    }

    private View newRow(ViewGroup parent) {
        // An item layout of 0 gives a bare TextView here, whereas in android-wheel 0 means no
        // resource, and -1 gives a TextView styled with the adapter's text colour and size.
        if (itemResource == 0) {
            return new TextView(context);
        }
        return LayoutInflater.from(context).inflate(itemResource, parent, false);
    }

    private TextView textView(View row) {
        View text = itemTextResource == 0 ? row : row.findViewById(itemTextResource);
        if (!(text instanceof TextView)) {
            throw new IllegalStateException("wheel item layout has no TextView for the item text");
        }
        return (TextView) text;
    }
}

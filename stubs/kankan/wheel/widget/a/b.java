// Small working replacement for the android-wheel picker: obfuscated name of AbstractWheelTextAdapter.
package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/** a() = getItemsCount, b(int) = getItemText, b() = notifyDataChangedEvent, c(int) = setItemTextResource. */
public abstract class b extends AbstractWheelTextAdapter {

    protected b(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    public abstract int a();

    protected abstract CharSequence b(int index);

    public void b() {
        notifyDataChangedEvent();
    }

    public void c(int itemTextResource) {
        setItemTextResource(itemTextResource);
    }

    @Override
    public final int getItemsCount() {
        return a();
    }

    @Override
    protected final CharSequence getItemText(int index) {
        return b(index);
    }
}

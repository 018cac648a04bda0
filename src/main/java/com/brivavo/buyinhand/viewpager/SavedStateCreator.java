/*
 * Creator callbacks for the support library's ParcelableCompat. They rebuild
 * ViewPagerCompat.SavedState from a parcel using the supplied class loader and allocate typed
 * arrays of it.
 */
package com.brivavo.buyinhand.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks<ViewPagerCompat.SavedState> {

    @Override
    public ViewPagerCompat.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new ViewPagerCompat.SavedState(in, loader);
    }

    @Override
    public ViewPagerCompat.SavedState[] newArray(int size) {
        return new ViewPagerCompat.SavedState[size];
    }
}

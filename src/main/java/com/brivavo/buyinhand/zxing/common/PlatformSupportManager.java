/*
 * A subclass constructor registers fully qualified class names keyed by minimum API level. build()
 * walks them from the newest eligible level to the oldest, instantiating each by reflection, and
 * returns the default object when every one fails.
 */
package com.brivavo.buyinhand.zxing.common;

import android.os.Build;
import android.util.Log;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Picks the implementation of an interface that suits the running platform: the class named for
 * the highest API level not above the device's that can be loaded, else the default.
 */
public abstract class PlatformSupportManager<T> {

	private static final String TAG = PlatformSupportManager.class.getSimpleName();

	private final Class<T> managedInterface;
	private final T defaultImplementation;
	private final SortedMap<Integer, String> implementations = new TreeMap<Integer, String>();

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	protected final void addImplementationClass(int minVersion, String className) {
		// A second name for the same level replaces the first.
		implementations.put(minVersion, className);
	}

	public final T build() {
		// Keeps keys up to and including SDK_INT. With levels 11 and 21 registered, a level-19
		// device tries only 11, and a level-23 device tries 21 and then 11.
		SortedMap<Integer, String> usable = implementations.headMap(Build.VERSION.SDK_INT + 1);
		while (!usable.isEmpty()) {
			Integer version = usable.lastKey();
			try {
				// The class needs a public no-argument constructor and must implement the
				// interface; otherwise it is logged and skipped.
				return Class.forName(usable.get(version)).asSubclass(managedInterface).newInstance();
			} catch (Exception e) {
				// not in this build: try the next lower level
				Log.w(TAG, "cannot load " + usable.get(version), e);
			}
			usable = usable.headMap(version);
		}
		return defaultImplementation;
	}
}

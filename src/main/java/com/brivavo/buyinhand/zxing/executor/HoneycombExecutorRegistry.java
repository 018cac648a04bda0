/*
 * Sets up task executor lookup for the scanning code. HoneycombTaskExecutor is the default, and
 * one named class is registered against the Honeycomb API level.
 */
package com.brivavo.buyinhand.zxing.executor;

import android.os.Build;

import com.brivavo.buyinhand.zxing.common.PlatformSupportManager;

public final class HoneycombExecutorRegistry extends PlatformSupportManager<TaskExecutor> {
	public HoneycombExecutorRegistry() {
		super(TaskExecutor.class, new HoneycombTaskExecutor());
		addImplementationClass(Build.VERSION_CODES.HONEYCOMB, "com.google.zxing.client.android.common.executor.HoneycombAsyncTaskExecInterface");
	}

}

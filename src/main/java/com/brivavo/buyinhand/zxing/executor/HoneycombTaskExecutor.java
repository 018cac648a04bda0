/*
 * Runs an AsyncTask through its plain execute call, leaving threading to the platform default.
 */
package com.brivavo.buyinhand.zxing.executor;

import android.os.AsyncTask;

/**
 * 默认线程处理
 */
public final class HoneycombTaskExecutor implements TaskExecutor {
	@Override
	public <T> void execute(AsyncTask<T, ?, ?> task, T... taskArgs) {
		task.execute(taskArgs);
	}
}

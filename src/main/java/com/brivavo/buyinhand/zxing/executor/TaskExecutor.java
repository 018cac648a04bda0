package com.brivavo.buyinhand.zxing.executor;

import android.os.AsyncTask;

/**
 * 任务执行类
 */
public interface TaskExecutor {
	<T> void execute(AsyncTask<T, ?, ?> task, T... taskArgs);
}

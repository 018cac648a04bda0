/*
 * Holds one lazily created instance that ensures the log directory exists. It starts a
 * LogcatWriter that filters logcat by this process id.
 */
package com.brivavo.buyinhand.util;

import android.content.Context;

import java.io.File;

/**
 * log信息管理
 * 
 */
public class LogManager {
	private static LogManager instance = null; // 日志信息管理类实例
	private LogcatWriter logcatWriter = null; // 读写日志的类
	private int pid;

	private LogManager(Context context) {
		ensureLogDirectory(context);
		pid = android.os.Process.myPid();
	}

	// 获取日志信息管理类实例
	public static LogManager getInstance(Context context) {
		if (instance == null) {
			instance = new LogManager(context); // 实例化日志信息管理类
		}
		return instance;
	}

	// 启动日志的读写类
	public void startLogcat() {
		if (logcatWriter == null) {
			logcatWriter = new LogcatWriter(String.valueOf(pid),
					StoragePaths.LOG_DIR);
		}
		// A second call reuses the same thread, and Thread.start then throws
		// IllegalThreadStateException.
		logcatWriter.start();
	}

	// 确认目录存在
	public void ensureLogDirectory(Context context) {
		File dir = new File(StoragePaths.LOG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}

/*
 * Runs logcat on a background thread and reads its output line by line. Each non-empty line
 * containing the keyword is appended, with a timestamp, to a dated file in the given directory.
 * The constructor opens that file in append mode. run owns the process, reader and stream and
 * closes all three in finally when it ends.
 */
package com.brivavo.buyinhand.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @ClassName: LogcatWriter
 * @Description: 保存logcat日志的类
 */
public class LogcatWriter extends Thread{
	/** 读log的buffer */
	private BufferedReader reader = null;
	/** 是否运行 */
	private boolean running = true;

	/** 读log时需要的参数 */
	private String command = null;
	/** 过滤log的关键字 */
	private String keyword = null;
	/** log输出流 */
	private FileOutputStream logStream = null;
	/** logcat进程 */
	private Process process;

	/**
	 * @param targetKeyword 关键字
	 * @param logPath 生成日志文件路径
	 */
	public LogcatWriter(String targetKeyword,String logPath) {
		keyword = targetKeyword;
		try {
			logStream = new FileOutputStream(new File(logPath,
					("LogInfo"+ DateFormatter.formatFileDate())+".log"),true);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		command = "logcat *:e *:w *:d | grep \"("+ keyword + ")\"";
	}

	@Override
	public void run() {
		try {
			process = Runtime.getRuntime().exec(command);
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()),
					1024);
			String s = null;
			// The loop ends when logcat closes its output or a read throws.
			while (running&&(s = reader.readLine())!=null) {
				if (!running) {
					break;
				}
				if (s.length() == 0) {
				} else {
	    			// A null stream, left when the file could not be opened, makes every line be
	    			// dropped.
	    			if(logStream != null && s.contains(keyword)){
	    				logStream.write((DateFormatter.formatLogTime()+ " " + s + "\n").getBytes());
	    			}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
				process = null;
			}
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (logStream != null) {
				try {
					logStream.close();
					logStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

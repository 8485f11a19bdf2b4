/*
 * Wraps android.util.Log with one instance per class, tagged with the class's simple name. Every
 * level method funnels into log. When a throwable is given, log appends its stack trace;
 * otherwise, in debug mode, it appends the caller's class, method, line and file. It then writes
 * to Logcat, and the ToFile variants, when file logging is on, also append a timestamped line to
 * the log file. The file path and the file switch are static and shared. The path is read when a
 * Logger is built, so setLogFilePath only affects loggers created afterwards. timeStart and
 * timeEnd time spans of code.
 */
package com.lornelix.android.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志框架
 * 1. isDebugEnabled()，isInfoEnabled()，isErrorEnabled()，isFatalEnabled and
 * isWarnEnabled 等接口的封装
 * 2. 个性化
 * （1)在DEBUG_MODEL为true时，输出的时候加上了类名，函数名，LINE NUMBER和文件名 (2）输出一个EXCEPTION对象
 * （3）可选择把日志保存到文件
 */
public class Logger {
	/** 是否为DEBUG模式 */
	public static final boolean DEBUG_MODEL = true;

	private static final boolean LOG_ENABLE = DEBUG_MODEL ? true : true;
	private static String THIS_CLASSNAME = Logger.class.getName();
	private static String CLASS_INIT_METHOD_NAME = "<clinit>";
	/** 文件日志路径 */
	private static final String DEF_LOG_FILE_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/lornelix/app_log.txt";
	/** 默认文件日志最大为2M */
	private static final long LOG_FILE_MAX_SIZE = 1024 * 1024 * 2;
	/** 设置是否把日志保存到文件 */
	public static boolean LOG_TO_FILE_ENABLE = true;
	/**
	 * Read only by the constructor, so changing it does not move loggers that already exist.
	 */
	public static String gLogFilePath = DEF_LOG_FILE_PATH;

	public static void setLogFilePath(String path) {
		gLogFilePath = path;
	}

	/**
	 * Read at each ToFile call, so toggling it takes effect at once for all loggers.
	 */
	public static void setSaveLogToFileEnable(boolean able) {
		LOG_TO_FILE_ENABLE = able;
	}

	/**
	 * The size check runs only here, so the 2,097,152-byte limit applies when a logger is created,
	 * not while it writes; an oversized file is deleted and later appends start a new one.
	 */
	private Logger(final Class<?> forClass) {
		tag = forClass.getSimpleName();
		mLogFile = new File(gLogFilePath);
		if (!mLogFile.getParentFile().exists())
			mLogFile.getParentFile().mkdirs();
		// 如果日志文件太大就删除
		if (mLogFile.length() > LOG_FILE_MAX_SIZE) {
			mLogFile.delete();
		}
	}

	private String tag;
	private File mLogFile;

	private void assertStatic(final Class<?> forClass) {
		if (!DEBUG_MODEL) {
			return;
		}

		StackTraceElement[] stacks = new Exception().getStackTrace();
		// 从调试跟踪中得到调用本方法的代码所在类名和方法名
		for (int i = 1; i < stacks.length; ++i) {
			StackTraceElement stackTraceElement = stacks[i];
			String baseClassName = stackTraceElement.getClassName();
			if (THIS_CLASSNAME.equals(baseClassName)) {
				continue;
			}
			String callClassName = stackTraceElement.getClassName();
			String callMethodName = stackTraceElement.getMethodName();
			if (!callClassName.equals(forClass.getName())){
				fatal("Declare Logger in incorrect class:" + callClassName
						+ "!=" + forClass.getName());
			}
			if (!CLASS_INIT_METHOD_NAME.equals(callMethodName)){
				fatal("Make sure declare Logger as a static method in:"
						+ callClassName + "#" + callMethodName);
			}
			break;
		}
	}

	public void log(int priority, Object msg, Throwable tr, boolean saveToFile) {
		if (!LOG_ENABLE) {
			return;
		}
		// Any exception while formatting or writing is swallowed, so logging never throws into the
		// caller.
		try {
			String message = String.valueOf(msg);
			// A Throwable passed as msg is also used as the throwable, so error(e) prints e's
			// stack trace.
			if (tr == null && msg instanceof Throwable) {
				tr = (Throwable) msg;
			}
			if (tr != null) {
				message += '\n';
				message += Log.getStackTraceString(tr);
			} else {
				if (DEBUG_MODEL) {

					StackTraceElement[] stacks = new Exception()
							.getStackTrace();
					// 从调试跟踪中得到调用本方法的代码所在类名和方法名
					for (int i = 1; i < stacks.length; ++i) {
						StackTraceElement stackTraceElement = stacks[i];
						String callClassName = stackTraceElement.getClassName();
						if (THIS_CLASSNAME
								.equals(stackTraceElement.getClassName())) {
							continue;
						}
						String callMethodName = stackTraceElement
								.getMethodName();
						message += "\nclass:" + callClassName + ";method:"
								+ callMethodName + ";line:"
								+ stackTraceElement.getLineNumber() + '@'
								+ stackTraceElement.getFileName();
						break;
					}
				}
			}
			// ASSERT, used by the fatal methods, goes to Logcat at debug level, and any
			// unrecognised priority goes at verbose.
			switch (priority) {
			case Log.DEBUG:
				Log.d(tag, message);
				break;
			case Log.ERROR:
				Log.e(tag, message);
				break;
			case Log.INFO:
				Log.i(tag, message);
				break;
			case Log.WARN:
				Log.w(tag, message);
				break;
			case Log.ASSERT:
				Log.d(tag, message);
				break;
			default:
				Log.v(tag, message);
				break;
			}
			// The file copy holds the same message, including the appended stack trace or caller
			// location.
			if (saveToFile) {
				saveLogToFile(priority, message);
			}
		} catch (Exception e) {
		}
	}

	/** 输出DEBUG LOG */
	public void debug(Object msg) {
		log(Log.DEBUG, msg, null, false);
	}

	/** 输出DEBUG LOG */
	public void debug(Object msg, Throwable tr) {
		log(Log.DEBUG, msg, tr, false);
	}

	/** 输出ERROR LOG */
	public void error(Object msg) {
		log(Log.ERROR, msg, null, false);
	}

	/** 输出ERROR LOG */
	public void error(Object msg, Throwable tr) {
		log(Log.ERROR, msg, tr, false);
	}

	/**
	 * 输出FATAL LOG，以DEBUG级别输出到Logcat
	 */
	public void fatal(Object msg) {
		log(Log.ASSERT, msg, null, false);
	}

	/**
	 * 输出FATAL LOG，以DEBUG级别输出到Logcat
	 */
	public void fatal(Object msg, Throwable tr) {
		log(Log.ASSERT, msg, tr, false);
	}

	/** 输出INFO LOG */
	public void info(Object msg) {
		log(Log.INFO, msg, null, false);
	}

	/** 输出INFO LOG */
	public void info(Object msg, Throwable tr) {
		log(Log.INFO, msg, tr, false);
	}

	/** 输出VERBOSE LOG */
	public void trace(Object msg) {
		log(Log.VERBOSE, msg, null, false);
	}

	/** 输出VERBOSE LOG */
	public void trace(Object msg, Throwable tr) {
		log(Log.VERBOSE, msg, tr, false);
	}

	/** 输出WARN LOG */
	public void warn(Object msg) {
		log(Log.WARN, msg, null, false);
	}

	/** 输出WARN LOG */
	public void warn(Object msg, Throwable tr) {
		log(Log.WARN, msg, tr, false);
	}

	/** 保存日志到文件 */
	public void debugToFile(Object msg) {
		// Writes to the file only if file logging is enabled at the moment of the call; Logcat
		// output happens regardless.
		log(Log.DEBUG, msg, null, LOG_TO_FILE_ENABLE);
	}

	public void debugToFile(Object msg, Throwable tr) {
		log(Log.DEBUG, msg, tr, LOG_TO_FILE_ENABLE);
	}

	public void errorToFile(Object msg) {
		log(Log.ERROR, msg, null, LOG_TO_FILE_ENABLE);
	}

	public void errorToFile(Object msg, Throwable tr) {
		log(Log.ERROR, msg, tr, LOG_TO_FILE_ENABLE);
	}

	public void fatalToFile(Object msg) {
		log(Log.ASSERT, msg, null, LOG_TO_FILE_ENABLE);
	}

	public void fatalToFile(Object msg, Throwable tr) {
		log(Log.ASSERT, msg, tr, LOG_TO_FILE_ENABLE);
	}

	public void infoToFile(Object msg) {
		log(Log.INFO, msg, null, LOG_TO_FILE_ENABLE);
	}

	public void infoToFile(Object msg, Throwable tr) {
		log(Log.INFO, msg, tr, LOG_TO_FILE_ENABLE);
	}

	public void traceToFile(Object msg) {
		log(Log.VERBOSE, msg, null, LOG_TO_FILE_ENABLE);
	}

	public void traceToFile(Object msg, Throwable tr) {
		log(Log.VERBOSE, msg, tr, LOG_TO_FILE_ENABLE);
	}

	public void warnToFile(Object msg) {
		log(Log.WARN, msg, null, LOG_TO_FILE_ENABLE);
	}

	public void warnToFile(Object msg, Throwable tr) {
		log(Log.WARN, msg, tr, LOG_TO_FILE_ENABLE);
	}

	/** 判断当前的log级别 */
	public boolean isDebugEnabled() {
		// Reflects Android's loggable level for this tag, not DEBUG_MODEL; log itself never
		// consults these checks.
		return Log.isLoggable(tag, Log.DEBUG);
	}

	public boolean isErrorEnabled() {
		return Log.isLoggable(tag, Log.ERROR);
	}

	public boolean isFatalEnabled() {
		return Log.isLoggable(tag, Log.ASSERT);
	}

	public boolean isInfoEnabled() {
		return Log.isLoggable(tag, Log.INFO);
	}

	public boolean isTraceEnabled() {
		return Log.isLoggable(tag, Log.VERBOSE);
	}

	public boolean isWarnEnabled() {
		return Log.isLoggable(tag, Log.WARN);
	}

	/**
	 * 日志保存到本地
	 * 
	 * @param priority
	 * @param message
	 */
	private void saveLogToFile(int priority, String message) {
		String logStr = "";
		switch (priority) {
		case Log.DEBUG:
			logStr += "[DEBUG]";
			break;
		case Log.ERROR:
			logStr += "[ERROR]";
			break;
		case Log.INFO:
			logStr += "[INFO]";
			break;
		case Log.WARN:
			logStr += "[WARN]";
			break;
		case Log.ASSERT:
			logStr += "[ASSERT]";
			break;
		default:
			logStr += "[VERBOSE]";
			break;
		}
		SimpleDateFormat mFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Each line is the level in brackets, the local time in brackets as yyyy-MM-dd HH:mm:ss,
		// then the message and a newline.
		logStr += ("[" + mFormatter.format(new Date()) + "]") + message + "\n";
		FileOutputStream outStream;
		try {
			// Opens the file in append mode and closes it for each message, so no handle is kept
			// between calls; getBytes uses the platform default charset.
			outStream = new FileOutputStream(mLogFile, true);
			outStream.write(logStr.getBytes());
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 记录时间段:开始 */
	private long start = -1;

	public void timeStart() {
		start = System.nanoTime();
	}

	/** 记录时间段:结束 */
	public void timeEnd(String message) {
		long time = System.nanoTime();
		long used = time - start;
		// Resetting start to now makes consecutive timeEnd calls measure back-to-back intervals
		// without another timeStart.
		start = time;
		info(formatTime(message, used));
	}

	/** 记录时间段:格式化 */
	private String formatTime(String message, long time) {
		// Units switch to seconds above 1e9 ns and to milliseconds above 1e6 ns: 2,500,000 ns
		// prints "time used @load:2.5 ms", while exactly 1,000,000 ns stays "1000000 ns".
		return time > 1000000000 ? ("time used @" + message + ":"
				+ (time / 1000000000f) + " s") : time > 1000000 ? ("time used @"
				+ message + ":" + (time / 1000000f) + " ms") : ("time used @"
				+ message + ":" + (time) + " ns");
	}
	
	public static Logger getLog(final Class<?> forClass) {
		// Returns a new instance on each call, and each one repeats the directory creation and the
		// size check.
		return new Logger(forClass);
	}
	
	public void assertException(String message){
		if(DEBUG_MODEL){
			// With DEBUG_MODEL set to true this always throws, turning a failed check into a
			// crash.
			throw new RuntimeException(message);
		}
	}
	
	public boolean isAssertEnabled() {
		return DEBUG_MODEL;
	}
}

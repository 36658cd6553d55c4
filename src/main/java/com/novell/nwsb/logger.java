package com.novell.nwsb;

import java.io.File;
import java.io.PrintStream;

/**
 * Writes localized messages, and stack traces, whose level is at or below the log level, to the
 * console or to a log file that is cycled at logsize bytes.
 */
public class logger {
	// size at which a log file is cycled
	public static long logsize = 1024 * 1024;
	int level;
	PrintStream out;
	babelfish bfish = babelfish.getDefaultFish();

	/**
	* Logs to the console.
	*/
	public logger(int level) {
		this.level = level;
		out = System.out;
	}

	/**
	* Logs to the file name.log in the folder logdir.
	*/
	public logger(File logdir, String name, int level) {
		this.level = level;
		// Autoflush is on, so each println reaches the metered file at once.
		out = new PrintStream(new MeteredStream(logdir, name), true);
	}

	public int getLogLevel() {
		return level;
	}

	/**
	 * Calls are synchronized on this logger, so lines from different threads do not interleave.
	 */
	public synchronized void llog(int level, String key, Object... args) {
		// Lower levels are more important. For example, with this.level 2, messages at levels 0 to
		// 2 are written and level 3 is dropped.
		if (level <= this.level) {
			out.println(bfish.localize(key, args));
		}
	}

	public synchronized void log(int level, Throwable e) {
		if (level <= this.level) {
			e.printStackTrace(out);
		}
	}
}

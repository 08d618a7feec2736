/*
 * A pausable stopwatch that measures wall-clock milliseconds against a time limit. start records a
 * start instant, stop stores the elapsed milliseconds in seconds, and a later start resumes by
 * backdating the start instant by that stored amount; reset clears both so the next start counts
 * from zero.
 */
package com.drarato.casino;

import java.io.Serializable;
import java.util.Calendar;

public class Timer implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final long SECOND = 1 * 1000;
	public static final long MINUTE = 1 * 1000 * 60;
	public static long HALF_HOUR = 1 * 1000 * 60 * 30;
	public static long HOUR = 1 * 1000 * 60 * 60;
	public static long ONE_DAY = 24 * 1000 * 60 * 60;
	private boolean isStarted;
	private long seconds;
	private long initialtime;
	public boolean isStopped;
	private long timelimit;

	public Timer(int timelimit, boolean inSeconds) {
		// A limit of 600 in seconds is stored as 600000 ms.
		if (inSeconds)
			this.timelimit = timelimit * 1000;
		else
			this.timelimit = timelimit;
	}

	public static long getCurrentTime() {
		return Calendar.getInstance().getTimeInMillis();
	}

	public void changeTimeLimit(int time, boolean inSeconds) {
		if (inSeconds)
			timelimit = time * 1000;
		else
			timelimit = time;
	}

	public void start() {
		if (!isStarted) {
			isStopped = false;
			isStarted = true;
			// Resuming: a timer stopped after 3000 ms and restarted at time T gets initialtime T -
			// 3000, so the elapsed time continues from 3000.
			if (seconds == 0)
				initialtime = Calendar.getInstance().getTimeInMillis();
			else
				initialtime = Calendar.getInstance().getTimeInMillis() - seconds;
		}
	}

	public void stop() {
		if (isStarted) {
			isStopped = true;
			isStarted = false;
			seconds = Calendar.getInstance().getTimeInMillis() - initialtime;
		}
	}

	public long getStopTime() {
		return seconds;
	}

	public boolean isTimeOver() {
		if (isStarted) {
			// The limit must be strictly exceeded; while stopped, the stored elapsed time is
			// compared instead.
			if (Calendar.getInstance().getTimeInMillis() - initialtime > timelimit)
				return true;
			else
				return false;
		} else {
			if (seconds > timelimit)
				return true;
			else
				return false;
		}
	}

	public long getTime() {
		if (isStarted) {
			// Truncates to whole seconds: 2999 ms gives 2.
			return (Calendar.getInstance().getTimeInMillis() - initialtime) / 1000;
		} else
			return seconds / 1000;
	}

	public long getTimeInMillis() {
		if (isStarted) {
			return Calendar.getInstance().getTimeInMillis() - initialtime;
		} else
			return seconds;
	}

	/**
	 * The time limit and isStopped are left as they were.
	 */
	public void reset() {
		seconds = 0;
		initialtime = 0;
		isStarted = false;
	}

	public boolean isTimerStarted() {
		return isStarted;
	}

	public long getTimelimit() {
		return (int) timelimit;
	}

	public long getTimelimitInSeconds() {
		return (int) (timelimit / 1000);
	}

	public long getInitialTime() {
		return initialtime;
	}
}

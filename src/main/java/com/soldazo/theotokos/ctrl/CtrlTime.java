/*
 * Tracks when data was last loaded and tells whether a refresh period, given in seconds, has
 * passed. Both constructors stamp the current time, so checkTime stays false until the period
 * ends, and refreshTime restarts the wait.
 */
package com.soldazo.theotokos.ctrl;

import java.util.Date;

public class CtrlTime {
	private static final long DEFAULT_TIME_BEFORE_REFRESH = 60;
	private Date lastLoadTime = null;
	public static final long TIME_BEFORE_REFRESH_USER_MAIL = 60;// secondes
	public static final long TIME_BEFORE_REFRESH_USER_PROFIL = 60;// secondes
	public static final long TIME_BEFORE_REFRESH_USER_PROFIL_USER = 60;// secondes
	public static final long TIME_BEFORE_REFRESH_USER_PICTURE = 60;// secondes

	private long timeBeforeReload;

	public CtrlTime() {
		this.timeBeforeReload = DEFAULT_TIME_BEFORE_REFRESH;
		refreshTime();
	}

	public CtrlTime(long timeBeforeReload) {
		this.timeBeforeReload = timeBeforeReload;
		refreshTime();
	}

	public void refreshTime() {
		this.lastLoadTime = new Date();
	}

	public boolean checkTime() {
		boolean res = false;
		if (lastLoadTime != null) {
			// Seconds become milliseconds: with a period of 60, a load at time t makes this true
			// once the current time reaches t + 60000 ms.
			long lastDate = lastLoadTime.getTime() + timeBeforeReload * 1000;

			Date currentdate = new Date();
			long currentDate = currentdate.getTime();
			if (lastDate <= currentDate)
				res = true;
		}
		return res;
	}

}

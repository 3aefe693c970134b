/*
 * Records a start time at construction and prints elapsed times to standard output. pass reports
 * the time since the previous pass (or since construction) and the total time, each split into
 * minutes, seconds and milliseconds, then moves lastTime forward. showExceed prints the total only
 * when it exceeds a threshold in seconds.
 */
package com.lorridex.android.util;

public class Performance {

	private long startTime;
	private long lastTime;

	private String name;

	public Performance(String msg) {
		this.name = msg;
		startTime = System.currentTimeMillis();
		lastTime = startTime;
	}

	public long second() {
		// Integer division returns whole seconds only, so 1999 ms gives 1.
		return (System.currentTimeMillis() - startTime) / 1000;
	}

	public void showExceed(int secondForExceed) {

		long passTime = System.currentTimeMillis() - startTime;
		long minute = 0;

		// The comparisons are strict, so exactly 60000 ms keeps minute at 0 and the next step
		// yields 60 seconds and 0 ms.
		if (passTime > 60 * 1000) {
			minute = passTime / 1000 / 60;
			passTime -= minute * 1000 * 60;
		}
		long second = 0;
		if (passTime > 1000) {
			second = passTime / 1000;
			passTime -= second * 1000;
		}

		// Leftover milliseconds are ignored, so 5999 ms against a threshold of 5 gives 5 > 5, and
		// nothing is printed.
		long totalSecond = minute * 60 + second;

		if (totalSecond > secondForExceed) {
			String showMsg = StringUtil.buildString(name, new Object[] { " ", " passtime:",
					String.valueOf(minute), " 分 ", String.valueOf(second), " 秒 ", String.valueOf(passTime), "毫秒" });
			System.out.println(showMsg);
		}
	}

	public void pass() {
		this.pass("");
	}

	public void pass(String msg) {

		// 上一步操作时间
		long otherTime = System.currentTimeMillis() - lastTime;
		long minute2 = 0;
		if (otherTime > 60 * 1000) {
			minute2 = otherTime / 1000 / 60;
			otherTime -= minute2 * 1000 * 60;
		}
		long second2 = 0;
		if (otherTime > 1000) {
			second2 = otherTime / 1000;
			otherTime -= second2 * 1000;
		}

		// 总操作时间
		long passTime = System.currentTimeMillis() - startTime;
		long minute = 0;

		if (passTime > 60 * 1000) {
			minute = passTime / 1000 / 60;
			passTime -= minute * 1000 * 60;
		}
		long second = 0;
		if (passTime > 1000) {
			second = passTime / 1000;
			passTime -= second * 1000;
		}

		String showMsg = StringUtil.buildString(name,
				new Object[] { " ", msg, " 操作时间:", String.valueOf(minute2), " 分 ", String.valueOf(second2), " 秒 ",
						String.valueOf(otherTime), "毫秒", " 总时间:", String.valueOf(minute), " 分 ",
						String.valueOf(second), " 秒 ", String.valueOf(passTime), "毫秒" });
		// lastTime is reset before printing, so the print time counts toward the next step.
		lastTime = System.currentTimeMillis();
		System.out.println(showMsg);
	}
}

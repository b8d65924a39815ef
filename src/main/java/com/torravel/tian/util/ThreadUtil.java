/*
 * Sleeps the calling thread; an interruption is printed and swallowed.
 */
package com.torravel.tian.util;

public class ThreadUtil {
	
	public static void sleep(long millis){
		try {
			Thread.currentThread().sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}

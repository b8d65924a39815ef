/*
 * Holds one reading as a string together with its measurement time as a long, and implements
 * Serializable so instances can pass through Java object serialization.
 */
package com.torravel.tian.javabean;

import java.io.Serializable;

public class DeviceHistoryDataBean implements Serializable{
	private String data;
	private long measureDate; // 测量的时间

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getMeasureDate() {
		return measureDate;
	}

	public void setMeasureDate(long measureDate) {
		this.measureDate = measureDate;
	}
}

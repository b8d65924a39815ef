/*
 * Plain mutable holder for one device: its id, its name and eight readings kept as strings. Each
 * field has only a getter and setter with no checks or conversion, so any reading may be null and
 * no field is derived from another.
 */
package com.torravel.tian.javabean;

public class FarmLandGuardBean {
	private long userDeviceId; // 设备的id
	private String deviceName; // 设备的名称
	private String TMP;
	private String ILL;
	private String sPH;
	private String HR;
	private String sHR;
	private String sEC;
	private String sTMP;
	private String CO2; // 二氧化碳

	public long getUserDeviceId() {
		return userDeviceId;
	}

	public void setUserDeviceId(long userDeviceId) {
		this.userDeviceId = userDeviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getTMP() {
		return TMP;
	}

	public void setTMP(String tMP) {
		TMP = tMP;
	}

	public String getILL() {
		return ILL;
	}

	public void setILL(String iLL) {
		ILL = iLL;
	}

	public String getSPH() {
		return sPH;
	}

	public void setSPH(String sPH) {
		this.sPH = sPH;
	}

	public String getHR() {
		return HR;
	}

	public void setHR(String hR) {
		HR = hR;
	}

	public String getSHR() {
		return sHR;
	}

	public void setSHR(String sHR) {
		this.sHR = sHR;
	}

	public String getSEC() {
		return sEC;
	}

	public void setSEC(String sEC) {
		this.sEC = sEC;
	}

	/**
	 * getsPH/setsPH, getsHR/setsHR and getsEC/setsEC reach the same fields as getSPH/setSPH,
	 * getSHR/setSHR and getSEC/setSEC, so a value set through one pair reads back unchanged
	 * through the other.
	 */
	public String getsPH() {
		return sPH;
	}

	public void setsPH(String sPH) {
		this.sPH = sPH;
	}

	public String getsHR() {
		return sHR;
	}

	public void setsHR(String sHR) {
		this.sHR = sHR;
	}

	public String getsEC() {
		return sEC;
	}

	public void setsEC(String sEC) {
		this.sEC = sEC;
	}

	public String getsTMP() {
		return sTMP;
	}

	public void setsTMP(String sTMP) {
		this.sTMP = sTMP;
	}

	public String getCO2() {
		return CO2;
	}

	public void setCO2(String cO2) {
		CO2 = cO2;
	}
}

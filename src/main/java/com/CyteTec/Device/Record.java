/*
 * Holds one recorder's address, port, login, name and channel counts, all as strings except the
 * numeric id. The no-argument constructor leaves defaults such as port "0" and a maximum of "16"
 * channels. The fields are package-visible, so SaveRecord reads them directly, while code outside
 * the package goes through the short getters.
 */
package com.CyteTec.Device;

/** One saved recorder. */
public class Record {
	int id;
	String address = "";
	String port = "0";
	String showName = "";
	String user = "";
	String password = "";
	String maxChannel = "16";
	String channels = "0";

	public Record() {
	}

	public Record(int id, String address, String port, String showName, String user,
			String password, String maxChannel, String channels) {
		this.id = id;
		this.address = address;
		this.port = port;
		this.showName = showName;
		this.user = user;
		this.password = password;
		this.maxChannel = maxChannel;
		this.channels = channels;
	}

	public String getAd() {
		return address;
	}

	public String getPt() {
		return port;
	}

	public String getSn() {
		return showName;
	}

	public String getUn() {
		return user;
	}

	public String getPw() {
		return password;
	}

	public String getMC() {
		return maxChannel;
	}

	public String getChannels() {
		return channels;
	}
}

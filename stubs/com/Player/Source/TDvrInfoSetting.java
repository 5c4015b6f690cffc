/*
 * Stand-in for the DVR-settings object of the recorder maker's player SDK, which can't be had
 * here: Main only creates it.
 */
package com.Player.Source;

public class TDvrInfoSetting {
	public TDvrInfoSetting() {
	}
}

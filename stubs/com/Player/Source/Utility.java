/*
 * Stand-in for the byte helpers of the recorder maker's player SDK, which can't be had here.
 * Only the members that the app calls. The recorder's wire order: the packet length is
 * big-endian (htonl); everything else is little-endian.
 */
package com.Player.Source;

public class Utility {

	public static class Owsp_DATE {
		public short m_year;
		public byte m_month;
		public byte m_day;
	}

	public static class Owsp_TIME {
		public byte m_hour;
		public byte m_minute;
		public byte m_second;
		public byte m_microsecond;
	}

	public static byte[] htonl(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static byte[] IntShort2byteArray(int value) {
		return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
	}

	public static byte[] IntShort2byteArray(short value) {
		return new byte[] { (byte) value, (byte) (value >>> 8) };
	}

	public static int ByteArrayToint(byte[] bytes) {
		return decodeInt(bytes, 0, 4);
	}

	public static int decodeInt(byte[] data, int offset, int length) {
		int value = 0;
		for (int i = length - 1; i >= 0; i--) {
			value = (value << 8) | (data[offset + i] & 0xff);
		}
		return value;
	}

	public static short decodeShort(byte[] data, int offset, int length) {
		return (short) decodeInt(data, offset, length);
	}

	public static byte decodeByte(byte[] data, int offset, int length) {
		return data[offset];
	}

	public static byte[] decodeArray(byte[] data, int offset, int length) {
		byte[] array = new byte[length];
		System.arraycopy(data, offset, array, 0, length);
		return array;
	}
}

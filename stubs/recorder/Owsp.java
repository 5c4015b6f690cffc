/*
 * The recorder's wire framing, shared by the recorder stand-in and the player stand-in (both
 * stand-ins, see the README): a big-endian packet length that counts the 4-byte sequence number,
 * the sequence number, then one TLV of 2-byte type and 2-byte length, little-endian as in Utility.
 */
package recorder;

import com.Player.Source.Utility;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

public class Owsp {
	public static final short TLV_LOGIN_REQUEST = 40;
	public static final short TLV_LOGIN_ANSWER = 41;
	public static final short TLV_VIDEO_FRAME = 42;
	public static final short TLV_PTZ = 43;
	public static final short TLV_SEARCH_REQUEST = 74;
	public static final short TLV_SEARCH_ANSWER = 75;

	private static final AtomicInteger SEQ = new AtomicInteger();

	public static ByteBuffer value(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	public static void write(OutputStream out, short type, byte[] value) throws IOException {
		ByteBuffer packet = value(12 + value.length);
		packet.put(Utility.htonl(8 + value.length)).putInt(SEQ.getAndIncrement());
		packet.putShort(type).putShort((short) value.length).put(value);
		synchronized (out) {
			out.write(packet.array());
			out.flush();
		}
	}

	/** Reads one packet and returns its TLV: type, length, value. */
	public static byte[] read(DataInputStream in) throws IOException {
		int length = in.readInt();
		in.readInt();
		byte[] tlv = new byte[length - 4];
		in.readFully(tlv);
		return tlv;
	}

	/** The TLV's value, read little-endian. */
	public static ByteBuffer valueOf(byte[] tlv) {
		return ByteBuffer.wrap(tlv, 4, tlv.length - 4).order(ByteOrder.LITTLE_ENDIAN);
	}
}

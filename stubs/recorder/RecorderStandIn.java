/*
 * Stand-in for a networked video recorder, which is a device and is not rebuilt here: a plain Java
 * program that listens on this machine only, speaks the recorder's framing (Owsp) and prints each
 * request it gets. A login is answered with success or an error (-2 unknown user, -1 wrong
 * password, -13 channel beyond the count), then generated pictures of the chosen channel follow
 * until the client stops; PTZ commands are printed with their channel; a recording search is
 * answered from the recordings file (channel date start end type size name, a line each).
 * Usage: java -cp target/classes recorder.RecorderStandIn PORT USER PASSWORD CHANNELS RECORDINGS
 */
package recorder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class RecorderStandIn implements Runnable {
	private static final int FILE_SIZE = 148;
	private static final String[] PTZ = { "stop", "1", "2", "3", "4", "zoom out", "zoom in", "focus in", "focus out",
			"up", "down", "left", "right", "iris open", "iris close" };
	private final ServerSocket server;
	private final String user;
	private final String password;
	private final int channels;
	private final List<String[]> recordings = new ArrayList<String[]>();
	private final PrintStream log;

	public RecorderStandIn(int port, String user, String password, int channels, String recordingsFile,
			PrintStream log) throws IOException {
		this.user = user;
		this.password = password;
		this.channels = channels;
		this.log = log;
		for (String line : Files.readAllLines(Paths.get(recordingsFile))) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				recordings.add(line.trim().split("\\s+"));
			}
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		RecorderStandIn recorder = new RecorderStandIn(Integer.parseInt(args[0]), args[1], args[2],
				Integer.parseInt(args[3]), args[4], System.out);
		System.out.println("recorder listening on 127.0.0.1:" + recorder.getPort());
		recorder.run();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	/** Accepts clients until closed, each on a thread of its own. */
	public void run() {
		while (true) {
			final Socket client;
			try {
				client = server.accept();
			} catch (IOException e) {
				return;
			}
			Thread t = new Thread(new Runnable() {
				public void run() {
					serve(client);
				}
			});
			t.setDaemon(true);
			t.start();
		}
	}

	private void serve(final Socket client) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			final OutputStream out = client.getOutputStream();
			while (true) {
				byte[] tlv = Owsp.read(in);
				ByteBuffer v = Owsp.valueOf(tlv);
				switch (v.getShort(0)) {
				case Owsp.TLV_LOGIN_REQUEST:
					final int channel = v.getInt();
					String u = text(v, 32);
					String p = text(v, 32);
					int result = !u.equals(user) ? -2 : !p.equals(password) ? -1
							: (channel < 0 || channel >= channels) ? -13 : 0;
					log.println("login user " + u + " channel " + (channel + 1) + ": " + result);
					Owsp.write(out, Owsp.TLV_LOGIN_ANSWER, Owsp.value(2).putShort((short) result).array());
					if (result == 0) {
						Thread stream = new Thread(new Runnable() {
							public void run() {
								stream(client, out, channel);
							}
						});
						stream.setDaemon(true);
						stream.start();
					}
					break;
				case Owsp.TLV_PTZ:
					int command = v.getInt();
					log.println("ptz " + (command < PTZ.length ? PTZ[command] : command) + " param " + v.getInt()
							+ " channel " + (v.getInt() + 1));
					break;
				case Owsp.TLV_SEARCH_REQUEST:
					Owsp.write(out, Owsp.TLV_SEARCH_ANSWER, search(v));
					break;
				default:
					log.println("unknown request " + v.getShort(0));
				}
			}
		} catch (IOException e) {
			// the client has gone
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private static String text(ByteBuffer v, int size) {
		byte[] bytes = new byte[size];
		v.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8).trim();
	}

	/** Sends generated pictures of the channel, five a second, until the client stops. */
	private void stream(Socket client, OutputStream out, int channel) {
		try {
			for (int frame = 0; !client.isClosed(); frame++) {
				ByteArrayOutputStream picture = new ByteArrayOutputStream();
				picture.write(Owsp.value(4).putInt(channel).array());
				ImageIO.write(picture(channel, frame), "png", picture);
				Owsp.write(out, Owsp.TLV_VIDEO_FRAME, picture.toByteArray());
				Thread.sleep(200);
			}
		} catch (Exception e) {
			// the client has gone
		}
	}

	/** A picture whose colour tells the channel and whose bar moves over time. */
	private BufferedImage picture(int channel, int frame) {
		BufferedImage image = new BufferedImage(176, 144, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(channel / (float) channels, 0.8f, 0.8f));
		g.fillRect(0, 0, 176, 144);
		g.setColor(Color.WHITE);
		g.fillRect(frame * 8 % 176, 0, 8, 144);
		g.dispose();
		return image;
	}

	/**
	 * Answers a search request with the recordings that match its channel mask, file type (3 is
	 * all), date and time window, from its start index, at most its page count.
	 */
	private byte[] search(ByteBuffer v) {
		v.get();
		int type = v.get();
		v.getShort();
		int start = v.getShort();
		int count = v.getShort();
		int mask = v.getInt();
		long from = when(v);
		long to = when(v);
		log.println("search channel mask " + Integer.toBinaryString(mask) + " type " + type + " from " + from + " to " + to);
		List<String[]> found = new ArrayList<String[]>();
		for (String[] r : recordings) {
			int channel = Integer.parseInt(r[0]);
			String day = r[1].replace("-", "");
			long begin = Long.parseLong(day + r[2].replace(":", ""));
			long end = Long.parseLong(day + r[3].replace(":", ""));
			if ((mask & (1 << (channel - 1))) != 0 && (type == 3 || type == Integer.parseInt(r[4]))
					&& begin < to && end > from) {
				found.add(r);
			}
		}
		found = found.subList(Math.min(start, found.size()), Math.min(start + count, found.size()));
		ByteBuffer answer = Owsp.value(12 + FILE_SIZE * found.size());
		answer.putShort((short) 0).putShort((short) 0).put((byte) 1).put((byte) 0);
		answer.putShort((short) found.size()).putInt(FILE_SIZE * found.size());
		for (String[] r : found) {
			answer.putInt(Integer.parseInt(r[5])).putInt(Integer.parseInt(r[4])).putInt(Integer.parseInt(r[0]));
			answer.put(Arrays.copyOf(r[6].getBytes(StandardCharsets.UTF_8), 128));
			for (String time : new String[] { r[2], r[3] }) {
				for (String part : time.split(":")) {
					answer.put(Byte.parseByte(part));
				}
			}
			answer.putShort((short) 0);
		}
		log.println("found " + found.size());
		return answer.array();
	}

	/** A date and time of the request as the number yyyyMMddHHmmss. */
	private static long when(ByteBuffer v) {
		long year = v.getShort();
		long date = (year * 100 + v.get()) * 100 + v.get();
		long time = (v.get() * 100 + v.get()) * 100 + v.get();
		v.get();
		return date * 1000000 + time;
	}
}

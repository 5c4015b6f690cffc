/*
 * Stand-in for the recorder maker's player SDK (network client, decoder, renderer), which can't be
 * had here. Only the members that the app calls. Play connects on its own thread to the recorder
 * (see recorder.RecorderStandIn), logs in with user, password and channel, then shows each picture
 * the recorder sends. States: 4 connecting, 5 connected, 1 playing, 2 stopped, 3 connection failed,
 * -9 connection lost, or the recorder's login error (-1 wrong password, -2 unknown user, -13
 * channel beyond the recorder's count).
 */
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.Utility;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import recorder.Owsp;

public class PlayerCore {
	private final Handler ui = new Handler(Looper.getMainLooper());
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private String address;
	private int port;
	private String user;
	private String password;
	private int channel;
	private volatile int state = 0;
	private volatile boolean inPlayerView = true;
	private volatile boolean snap = false;
	private volatile int session = 0;
	private Socket socket;
	private OutputStream out;

	public PlayerCore(Context context, int streamParserType) {
	}

	/** The folder that snapshots are written to. */
	public static File GetSnapshotFolder() {
		return new File(Environment.getExternalStorageDirectory(), "snapshot");
	}

	public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public void SetCompanyIdentity(String companyIdentity) {
	}

	public void SetIsinPlayerView(boolean isinPlayerView) {
		inPlayerView = isinPlayerView;
	}

	public void SetSnapPicture(boolean snap) {
		this.snap = snap;
	}

	public int GetPlayerState() {
		return state;
	}

	public synchronized void Play(final int channel, final ImageView view) {
		Stop();
		this.channel = channel;
		final int id = session;
		state = 4;
		new Thread(new Runnable() {
			public void run() {
				play(id, channel, view);
			}
		}).start();
	}

	public synchronized void Stop() {
		session++;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		out = null;
		state = 2;
	}

	/** Sends a PTZ command for the current channel to the recorder. */
	public synchronized void SetPtzEx(int command, int param) {
		final OutputStream o = out;
		if (o == null) {
			return;
		}
		final byte[] ptz = Owsp.value(12).putInt(command).putInt(param).putInt(channel).array();
		sender.execute(new Runnable() {
			public void run() {
				try {
					Owsp.write(o, Owsp.TLV_PTZ, ptz);
				} catch (IOException e) {
				}
			}
		});
	}

	private synchronized void setState(int id, int newState) {
		if (id == session) {
			state = newState;
		}
	}

	private void play(int id, int channel, final ImageView view) {
		Socket s = new Socket();
		synchronized (this) {
			if (id != session) {
				return;
			}
			socket = s;
		}
		boolean connected = false;
		try {
			s.connect(new InetSocketAddress(address, port), 5000);
			connected = true;
			setState(id, 5);
			OutputStream o = s.getOutputStream();
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			Owsp.write(o, Owsp.TLV_LOGIN_REQUEST, Owsp.value(68).putInt(channel)
					.put(Arrays.copyOf(user.getBytes(), 32)).put(Arrays.copyOf(password.getBytes(), 32)).array());
			while (true) {
				byte[] tlv = Owsp.read(in);
				short type = Utility.decodeShort(tlv, 0, 2);
				if (type == Owsp.TLV_LOGIN_ANSWER) {
					short result = Utility.decodeShort(tlv, 4, 2);
					if (result != 0) {
						setState(id, result);
						s.close();
						return;
					}
					synchronized (this) {
						if (id == session) {
							out = o;
						}
					}
				} else if (type == Owsp.TLV_VIDEO_FRAME) {
					show(id, Arrays.copyOfRange(tlv, 8, tlv.length), view);
				}
			}
		} catch (IOException e) {
			setState(id, connected ? -9 : 3);
		}
	}

	private void show(final int id, byte[] picture, final ImageView view) throws IOException {
		if (snap) {
			snap = false;
			File folder = GetSnapshotFolder();
			folder.mkdirs();
			String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".png";
			OutputStream file = new FileOutputStream(new File(folder, name));
			file.write(picture);
			file.close();
		}
		if (inPlayerView) {
			final Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
			ui.post(new Runnable() {
				public void run() {
					if (id == session) {
						view.setImageBitmap(bitmap);
					}
				}
			});
		}
		setState(id, 1);
	}
}

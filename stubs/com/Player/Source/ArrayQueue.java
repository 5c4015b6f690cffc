/*
 * Stand-in for the byte ring buffer of the recorder maker's player SDK, which can't be had here.
 * Only the members that the app calls.
 */
package com.Player.Source;

public class ArrayQueue {
	private final byte[] buffer;
	private int head = 0;
	private int count = 0;

	public ArrayQueue(int capacity) {
		buffer = new byte[capacity];
	}

	/** The capacity. */
	public int size() {
		return buffer.length;
	}

	/** The bytes held. */
	public synchronized int length() {
		return count;
	}

	/** Appends the first len bytes of data; false, and nothing added, when they don't fit. */
	public synchronized boolean enqueue(byte[] data, int len) {
		if (len > buffer.length - count) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			buffer[(head + count + i) % buffer.length] = data[i];
		}
		count += len;
		return true;
	}

	public synchronized byte dequeue() {
		byte b = buffer[head];
		head = (head + 1) % buffer.length;
		count--;
		return b;
	}

	public synchronized byte[] dequeue(int len) {
		byte[] data = new byte[len];
		for (int i = 0; i < len; i++) {
			data[i] = dequeue();
		}
		return data;
	}

	/** Puts back the last len bytes dequeued. */
	public synchronized void GotoBack(int len) {
		head = (head - len + buffer.length) % buffer.length;
		count += len;
	}
}

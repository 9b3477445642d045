/*
 * Collects written bytes in a list of growing chunks instead of one array that is copied on each
 * growth, and joins the chunks only when toByteArray is called. count is the total number of bytes
 * written, and filledBufferSum is the size of all chunks before currentBuffer, so count -
 * filledBufferSum is the write position in the current chunk. Writes and reads are synchronized on
 * the stream.
 */
package com.tortatix.easdk_base.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FastByteArrayOutputStream extends OutputStream {

	private static final int default_initial_size = 1024;

	private static final byte[] EMPTY_BYTES = new byte[0];

	private final List<byte[]> buffers = new ArrayList<byte[]>();
	private int currentBufferIndex;
	private int filledBufferSum;
	private byte[] currentBuffer;
	private int count;

	public FastByteArrayOutputStream() {
		this(default_initial_size);
	}

	public FastByteArrayOutputStream(int initial_size) {
		if (initial_size < 0) {
			throw new IllegalArgumentException("Negative initial size: " + initial_size);
		}

		synchronized (this) {
			needNewBuffer(initial_size);
		}
	}

	private void needNewBuffer(int newcount) {
		if (currentBufferIndex < buffers.size() - 1) {
			filledBufferSum += currentBuffer.length;

			currentBufferIndex++;
			currentBuffer = (byte[]) buffers.get(currentBufferIndex);
		} else {
			int newBufferSize;
			if (currentBuffer == null) {
				newBufferSize = newcount;
				filledBufferSum = 0;
			} else {
				// The new chunk is at least twice the size of the current one and large enough for
				// the rest of the request. With a 1024-byte first chunk and newcount 3000, it gets
				// max(2048, 3000) = 3000 bytes.
				newBufferSize = Math.max(currentBuffer.length << 1, newcount - filledBufferSum);
				filledBufferSum += currentBuffer.length;
			}

			currentBufferIndex++;
			currentBuffer = new byte[newBufferSize];
			buffers.add(currentBuffer);
		}
	}

	/**
	 * Closing a <tt>ByteArrayOutputStream</tt> has no effect. The methods in
	 * this class can be called after the stream has been closed without
	 * generating an <tt>IOException</tt>.
	 * <p>
	 */
	@Override
	public void close() throws IOException {
	}
	
	public synchronized byte[] toByteArray() {
		// An empty stream returns one shared zero-length array.
		if(count == 0) {
			return EMPTY_BYTES;
		}

		byte[] newbuf = new byte[count];
		int remaining = count;
		int pos = 0;
		for (Iterator iter = buffers.iterator(); iter.hasNext();) {
			byte[] buf = (byte[]) iter.next();
			// Earlier chunks are full, so only the last chunk copied can be partly filled;
			// remaining stops the copy there.
			int c = Math.min(buf.length, remaining);
			System.arraycopy(buf, 0, newbuf, pos, c);
			pos += c;
			remaining -= c;
			if (remaining == 0) {
				break;
			}

		}
		return newbuf;
	}

	public String toString() {
		return new String(toByteArray());
	}

	public synchronized void write(int b) {
		int inBufferPos = count - filledBufferSum;
		if (inBufferPos == currentBuffer.length) {
			// A full chunk, or the zero-length chunk from new FastByteArrayOutputStream(0),
			// triggers growth before the byte is stored.
			needNewBuffer(count + 1);
			inBufferPos = 0;
		}
		currentBuffer[inBufferPos] = (byte) b;
		count++;
	}

	@Override
	public void write(byte[] b, int off, int len) {
		// The (off + len) < 0 test catches int overflow that would otherwise let the sum pass the
		// length check.
		if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}
		synchronized (this) {
			int newcount = count + len;
			int remaining = len;
			int inBufferPos = count - filledBufferSum;
			while (remaining > 0) {
				int part = Math.min(remaining, currentBuffer.length - inBufferPos);
				System.arraycopy(b, off + len - remaining, currentBuffer, inBufferPos, part);
				remaining -= part;
				if (remaining > 0) {
					needNewBuffer(newcount);
					inBufferPos = 0;
				}
			}
			count = newcount;
		}
	}
}

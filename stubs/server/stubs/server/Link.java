// Stand-in for the far end of the app's session sockets (data 15301, asset 15701): the transport
// frame that axis.session.socket.SocketConnection reads and writes.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * One client connection. Frame: 0xFE 0xFE, type (1 data, 2 ack, 3 NAK, 4 ping, 5 client ping,
 * 0x99 error text then close), kind (the client sends its channel; the server sends 1 for TR
 * data, 2 for asset records), level (1 ack wanted, 2 zlib-compressed, 4 BCC byte follows, 8 more
 * fragments follow, 0x20 always), two spaces, payload length as five ASCII digits, payload.
 */
class Link {
	static final int MAX_PART = 16344;      // the client's own fragment size
	static final int COMPRESS_MIN = 4096;   // as the client: only larger data-channel parts
	static final int MAX_FRAME = 32768;     // the client's receive buffer

	/** A frame whose header can't be read. */
	static class FrameException extends IOException {
		FrameException(String text) {
			super(text);
		}
	}

	final Socket socket;
	final byte kind;
	private final DataInputStream in;
	private final OutputStream out;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	Link(Socket socket, int kind) throws IOException {
		this.socket = socket;
		this.kind = (byte) kind;
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	/** Reads frames until a whole data message (all its fragments) is in; null at end of stream. */
	byte[] readMessage() throws IOException {
		byte[] head = new byte[12];
		for (;;) {
			try {
				in.readFully(head);
			} catch (EOFException e) {
				return null;
			}
			if (head[0] != (byte) 0xFE || head[1] != (byte) 0xFE)
				throw new FrameException("frame does not start with FE FE");
			String digits = new String(head, 7, 5, StandardCharsets.ISO_8859_1).trim();
			if (!digits.matches("\\d{1,5}") || Integer.parseInt(digits) > MAX_FRAME)
				throw new FrameException("bad frame length [" + digits + "]");
			byte[] data = new byte[Integer.parseInt(digits)];
			in.readFully(data);
			byte level = head[4];
			if ((level & 4) != 0) {
				byte bcc = 0;
				for (byte b : data)
					bcc ^= b;
				if (in.readByte() != (byte) (bcc | 0x20)) {
					control(3);
					continue;
				}
			}
			switch (head[2]) {
			case 1:
				if ((level & 2) != 0) {
					data = inflate(data);
					if (data == null) {
						control(3);
						continue;
					}
				}
				if ((level & 1) != 0)
					control(2);
				pending.write(data);
				if ((level & 8) == 0) {
					byte[] message = pending.toByteArray();
					pending.reset();
					return message;
				}
				break;
			case 2: // ack
			case 3: // NAK
			case 4: // the client's answer to our ping
			case 5: // the client's ping after connect
			case (byte) 0x90: // error text
				break;
			default:
				control(3);
				break;
			}
		}
	}

	/** Sends one message, in fragments of at most MAX_PART bytes, compressed as the client does. */
	synchronized void send(byte[] payload) throws IOException {
		int position = 0;
		do {
			int length = Math.min(MAX_PART, payload.length - position);
			byte level = 0x20;
			if (position + length < payload.length)
				level |= 8;
			byte[] part = java.util.Arrays.copyOfRange(payload, position, position + length);
			position += length;
			if (kind != 2 && length > COMPRESS_MIN) {
				byte[] packed = deflate(part);
				if (packed.length < length) {
					part = packed;
					level |= 2;
				}
			}
			write(1, level, part);
		} while (position < payload.length);
	}

	/** Real-time records (frame kind 8), which the client parses as 'I' field lists and 'D' records. */
	synchronized void records(byte[] payload) throws IOException {
		write(1, (byte) 8, (byte) 0x20, payload);
	}

	/** A control frame without payload: 2 ack, 3 NAK, 4 ping. */
	synchronized void control(int type) throws IOException {
		write(type, (byte) 0x20, new byte[0]);
	}

	/** Sends the error text in a 0x99 frame (the client reports it and closes), then closes. */
	synchronized void fail(String text) {
		try {
			write(0x99, (byte) 0x20, text.getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			// the client is gone already
		}
		close();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	private void write(int type, byte level, byte[] data) throws IOException {
		write(type, kind, level, data);
	}

	private void write(int type, byte kind, byte level, byte[] data) throws IOException {
		byte[] frame = new byte[12 + data.length];
		frame[0] = frame[1] = (byte) 0xFE;
		frame[2] = (byte) type;
		frame[3] = kind;
		frame[4] = level;
		frame[5] = frame[6] = ' ';
		System.arraycopy(String.format("%05d", data.length).getBytes(StandardCharsets.ISO_8859_1), 0, frame, 7, 5);
		System.arraycopy(data, 0, frame, 12, data.length);
		out.write(frame);
		out.flush();
	}

	static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished())
			packed.write(buffer, 0, deflater.deflate(buffer));
		deflater.end();
		return packed.toByteArray();
	}

	/** zlib data as java.util.zip writes it; null if it isn't. */
	static byte[] inflate(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					return null;
				plain.write(buffer, 0, n);
			}
			return plain.toByteArray();
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
	}
}

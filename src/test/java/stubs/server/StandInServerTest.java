package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The server's framing error path: what does not start as the app's frame gets an error frame, then the close. */
public class StandInServerTest {

	@Test
	public void aBadFrameGetsAnErrorFrameAndTheConnectionCloses() throws IOException {
		try (StandInServer server = new StandInServer(StandInServer.DATA).start(0, 0, 0);
				Socket socket = new Socket("127.0.0.1", server.dataPort())) {
			socket.getOutputStream().write("GET / HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[12];
			in.readFully(head);
			assertEquals((byte) 0xFE, head[0]);
			assertEquals((byte) 0x99, head[2]);
			byte[] text = new byte[Integer.parseInt(new String(head, 7, 5, StandardCharsets.ISO_8859_1).trim())];
			in.readFully(text);
			assertTrue(new String(text, StandardCharsets.ISO_8859_1).contains("frame"));
			assertEquals(-1, in.read());
		}
	}
}

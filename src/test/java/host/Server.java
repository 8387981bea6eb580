package host;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import kr.co.cyvero.StockPredictor.main.AppConstants;
import stubs.server.StandInServer;

/** The stand-in server started in-process on free loopback ports, and the dev setting that points the app at it. */
public final class Server {
	private Server() {}

	public static StandInServer start() throws IOException {
		StandInServer server = new StandInServer(StandInServer.DATA).start(0, 0, 0);
		File home = new File(AppConstants.getStrResourcePath());
		home.mkdirs();
		try (FileWriter writer = new FileWriter(new File(home, "dev"))) {
			writer.write("127.0.0.1 " + server.dataPort() + " " + server.assetPort() + " " + server.pushPort() + " " + server.webPort() + "\n");
		}
		return server;
	}
}

// Test-side switch for the stand-ins of BeingBird's servers: the web service and image hosts
// (StandInServer) and the FTP server on photos.example (FtpStandIn). Data root: system property
// standin.root (default "stubs"). The app's HTTP reaches StandInServer only through the JVM's
// http.proxyHost/http.proxyPort, so both must be set; photos.example must map to 127.0.0.1 through
// -Djdk.net.hosts.file=stubs/hosts. By hand:
//   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18090 -Djdk.net.hosts.file=stubs/hosts \
//        -cp <test classpath> com.lanvodor.beingbird.standin.StandIns
package com.lanvodor.beingbird.standin;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class StandIns {

	private static StandInServer http;
	private static FtpStandIn ftp;

	private StandIns() {
	}

	/** Starts whatever is not running yet. */
	public static synchronized void start() {
		Path root = Paths.get(System.getProperty("standin.root", "stubs")).toAbsolutePath().normalize();
		if (http == null) {
			Integer port = Integer.getInteger("http.proxyPort");
			if (port == null || System.getProperty("http.proxyHost") == null) {
				throw new IllegalStateException("Set -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>:"
						+ " the app's HTTP must go to the stand-in, not out");
			}
			try {
				StandInServer server = new StandInServer(port, root);
				server.start();
				http = server;
			} catch (Exception e) {
				throw new IllegalStateException("Web service stand-in could not start on port " + port, e);
			}
		}
		if (ftp == null) {
			ftp = new FtpStandIn();
			try {
				ftp.start(root.resolve("images"));
			} catch (Exception e) {
				// FotoInfo then fails its FTP step and shows no photo; everything else still works.
				System.err.println("FTP stand-in not started (port " + Integer.getInteger("standin.ftp.port", 21)
						+ "): " + e);
			}
		}
	}

	/** Stops the web service stand-in (the service is then down); start() brings it back. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop();
			http = null;
		}
	}

	/** The FTP stand-in's open connections. */
	public static synchronized int ftpConnections() {
		return ftp.openConnections();
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stand-ins running: web service on 127.0.0.1:" + Integer.getInteger("http.proxyPort")
				+ ", FTP on 127.0.0.1:" + Integer.getInteger("standin.ftp.port", 21) + ". Ctrl-C to stop.");
		Thread.currentThread().join();
	}
}

// Test-side stand-in for the FTP server on photos.example that FotoInfo logs into before loading a
// photo: Apache FtpServer on 127.0.0.1, port from system property standin.ftp.port (default 21),
// user appuser with FotoInfo's password, and a read-only temporary home holding the folder FotoInfo
// changes into (/www.photos.example/fotos/razas/) with the photos of <root>/images/fotos in it.
package com.lanvodor.beingbird.standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class FtpStandIn {

	public static final String USER = "appuser";
	public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
	public static final String FOLDER = "www.photos.example/fotos/razas";

	private FtpServer server;

	public void start(Path images) throws IOException, FtpException {
		Path home = Files.createTempDirectory("standin-ftp");
		Path folder = Files.createDirectories(home.resolve(FOLDER));
		Path fotos = images.resolve("fotos");
		if (Files.isDirectory(fotos)) {
			try (DirectoryStream<Path> files = Files.newDirectoryStream(fotos, "*.jpg")) {
				for (Path f : files) {
					Files.copy(f, folder.resolve(f.getFileName()));
				}
			}
		}
		deleteOnExit(home.toFile());

		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(Integer.getInteger("standin.ftp.port", 21));

		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(home.toString());
		userManager.save(user);

		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(userManager);
		server = factory.createServer();
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** The connections open now: a client that ends its sessions leaves none behind. */
	public int openConnections() {
		return ((DefaultFtpServer) server).getServerContext().getFtpStatistics().getCurrentConnectionNumber();
	}

	/** Registered parents first: the JVM deletes in reverse order, so files go before folders. */
	private static void deleteOnExit(File f) {
		f.deleteOnExit();
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteOnExit(c);
			}
		}
	}
}

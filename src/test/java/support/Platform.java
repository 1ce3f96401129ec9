/*
 * Launches stubs/PlatformStub.java as a separate JVM at most once per test run and waits until its
 * port accepts connections, so each test can call start freely.
 */
package support;

import java.io.File;
import java.net.Socket;
import java.net.URL;

import Test_Interface.Test_Interface_2;
import main.DeleteFile;

/**
 * Starts the platform stand-in of stubs/ once for the whole test run, on the port the settings
 * name, with its data in target/stub-data.
 */
public class Platform {
	public static final File DATA = new File("target/stub-data");
	private static Process process;

	public static synchronized void start() throws Exception {
		if (process != null)
			return;
		// The port comes from the client's HOST URL, so the client and the server always agree on
		// it.
		int port = new URL(Test_Interface_2.HOST).getPort();
		// A successful connect before launch means another process already listens there; its
		// answers would mix into the tests, so start fails instead.
		try (Socket s = new Socket("127.0.0.1", port)) {
			throw new IllegalStateException("port " + port + " is taken: stop the stand-in started by hand");
		} catch (java.io.IOException free) {
		}
		DeleteFile.deleteDir(DATA.getPath());
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
				"stubs/PlatformStub.java", String.valueOf(port), DATA.getPath()).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Polls up to 300 times with 100 ms pauses, about 30 seconds, before giving up.
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the platform stand-in did not start");
	}

	public static String url(String path) {
		return Test_Interface_2.HOST + "/files/" + path;
	}
}

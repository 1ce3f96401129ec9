/*
 * Smoke tests of the small programs that have a main. Window mains must still be running after
 * three seconds, each in a JVM of its own. The sample mains together must print only a number.
 */
package W;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import Table.CheckChapter;
import com.cyrovel.resDownLoad.client.ResDownloadClient;
import com.cyrovel.resUpload.client.AppEBookUploade;
import com.cyrovel.resUpload.client.AppThemeUploade;
import support.Platform;

class SmallMainsTest {
	/** A window main in a JVM of its own (one display each): still up after three seconds. */
	static void assertOpens(Class<?> main) throws Exception {
		File log = new File("target/" + main.getSimpleName() + ".log");
		// The child runs on the same Java and classpath as the test, with output and errors sent
		// to a log file.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), main.getName()).redirectErrorStream(true)
				.redirectOutput(log).start();
		boolean ended = p.waitFor(3, TimeUnit.SECONDS);
		// destroy followed by waitFor ensures the log is complete before it is read.
		p.destroy();
		p.waitFor();
		String out = new String(Files.readAllBytes(log.toPath()));
		// A main that ended within three seconds did not keep its window open; the log is shown in
		// the failure message.
		assertFalse(ended, main.getName() + " ended: " + out);
		assertFalse(out.contains("Exception"), out);
	}

	@Test
	void windowMainsOpen() throws Exception {
		assertOpens(MenuEg.class);
		assertOpens(Test_Interface.HelloWorld.class);
	}

	@Test
	void sampleMainsRun() throws Exception {
		Platform.start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured and restored in finally, even if a main throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			CheckChapter.main(new String[0]);
			AppEBookUploade.main(new String[0]);
			AppThemeUploade.main(new String[0]);
			ResDownloadClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").trim().matches("\\d+"), printed.toString("UTF-8"));
	}
}

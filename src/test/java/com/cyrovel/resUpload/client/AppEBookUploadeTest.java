/*
 * Exercises the e-book upload client built by ClientEBookUploadBuilder against the local server
 * that Platform.start launches. One test uploads three book files and a cover, then compares what
 * the server stored under Platform.DATA/<product id> byte for byte. The other passes each kind of
 * bad argument and expects ResUploadException every time.
 */
package com.cyrovel.resUpload.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Platform;

class AppEBookUploadeTest {
	static final File DIR = new File("target/upload-files");

	/**
	 * Writes size zero bytes to a file under target/upload-files and replaces any earlier file of
	 * that name, so only length and extension differ between test files.
	 */
	static File file(String name, int size) throws Exception {
		DIR.mkdirs();
		File f = new File(DIR, name);
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	@BeforeAll
	static void start() throws Exception {
		Platform.start();
	}

	@Test
	void uploadsTheBookFilesAndTheCover() throws Exception {
		IResUpload upload = ClientEBookUploadBuilder.build();
		List<File> files = List.of(file("b.jar", 2000), file("b.jad", 200), file("b.kaiqi", 500));
		// an upper-case picture type passes as the lower-case one set in the settings
		assertTrue(upload.upload("900001", "1084", files, List.of(file("C.PNG", 100)), 12));
		File stored = new File(Platform.DATA, "900001");
		for (File f : files)
			assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(stored, f.getName()).toPath()));
		assertTrue(new File(stored, "coverPic/C.PNG").isFile());
	}

	@Test
	void badInputIsRefused() throws Exception {
		IResUpload upload = ClientEBookUploadBuilder.build();
		List<File> ok = List.of(file("c.jar", 10));
		assertThrows(ResUploadException.class, () -> upload.upload(" ", "1084", ok, 1));
		assertThrows(ResUploadException.class, () -> upload.upload("900002", "", ok, 1));
		assertThrows(ResUploadException.class, () -> upload.upload("900002", "1084", List.of(), 1));
		// Four book files are refused, while the first test shows that three are accepted.
		assertThrows(ResUploadException.class, () -> upload.upload("900002", "1084",
				List.of(file("1.jar", 1), file("2.jar", 1), file("3.jar", 1), file("4.jar", 1)), 1));
		assertThrows(ResUploadException.class, () -> upload.upload("900002", "1084", List.of(file("c.txt", 10)), 1));
		// This is one byte over 4096 KiB; the cover limit below is likewise tested one byte over
		// 30 KiB.
		assertThrows(ResUploadException.class, () -> upload.upload("900002", "1084", List.of(file("big.jar", 4096 * 1024 + 1)), 1));
		assertThrows(ResUploadException.class, () -> upload.upload("900002", "1084", List.of(new File(DIR, "none.jar")), 1));
		assertThrows(ResUploadException.class, () -> upload.upload("900002", "1084", ok, List.of(file("big.png", 30 * 1024 + 1)), 1));
		// No refused call got a cover onto the server, including the oversized cover sent with a
		// valid book file.
		assertFalse(new File(Platform.DATA, "900002/coverPic").exists());
	}
}

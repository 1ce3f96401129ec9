/*
 * Checks AppThemeUploade's two ways of uploading theme files. One takes explicit file lists; the
 * other reads download/<product id> and its coverPic and contentPic subfolders, and is followed by
 * the three delete calls. Results are read straight from the server's data folder, where the files
 * land in <id>, <id>/coverPic and <id>/contentPic.
 */
package com.cyrovel.resUpload.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import main.DeleteFile;
import support.Platform;

class AppThemeUploadeTest {
	/**
	 * Creates the parent folders and writes the path's own text as content, so each test file is
	 * non-empty and distinct; the path must have a parent folder.
	 */
	static File file(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), path.getBytes());
		return f;
	}

	@Test
	void uploadsGivenFilesAndPictures() throws Exception {
		Platform.start();
		AppThemeUploade upload = new AppThemeUploade();
		assertTrue(upload.upload("700002", "1084", List.of(file("target/theme/t.jar"))));
		assertTrue(upload.uploadCoverPic("700002", "1084", List.of(file("target/theme/c.png"))));
		assertTrue(upload.uploadContentPic("700002", "1084", List.of(file("target/theme/p.jpg"))));
		assertTrue(new File(Platform.DATA, "700002/t.jar").isFile());
		assertTrue(new File(Platform.DATA, "700002/coverPic/c.png").isFile());
		assertTrue(new File(Platform.DATA, "700002/contentPic/p.jpg").isFile());
		assertTrue(upload.uploadCoverPic("700002", "1084", List.of(file("target/theme/C.PNG"))));
		assertTrue(upload.uploadContentPic("700002", "1084", List.of(file("target/theme/P.JPG"))));
		// Upper-case extensions pass, but a .gif content picture is refused with
		// ResUploadException.
		assertThrows(ResUploadException.class, () -> upload.uploadContentPic("700002", "1084", List.of(file("target/theme/p.gif"))));
	}

	@Test
	void uploadsWhatIsUnderTheDownloadFolderAndDeletesEachKind() throws Exception {
		Platform.start();
		// Clearing the folder first keeps files left by an earlier run from being uploaded too.
		DeleteFile.deleteDir("download/700003");
		file("download/700003/x.jar");
		file("download/700003/coverPic/c.png");
		file("download/700003/contentPic/p.png");
		AppThemeUploade upload = new AppThemeUploade();
		assertTrue(upload.upload("700003", "1084", 5));
		assertTrue(upload.uploadCoverPic("700003", "1084"));
		assertTrue(upload.uploadContentPic("700003", "1084"));
		File stored = new File(Platform.DATA, "700003");
		assertTrue(new File(stored, "x.jar").isFile());

		// After each delete the next kind is checked to still exist, so a delete that removed more
		// than its own folder's files would fail here.
		assertTrue(upload.deleteProductFile("700003", "1084"));
		assertFalse(new File(stored, "x.jar").exists());
		assertTrue(new File(stored, "coverPic/c.png").exists());
		assertTrue(upload.deleteCoverpicFile("700003", "1084"));
		assertFalse(new File(stored, "coverPic/c.png").exists());
		assertTrue(new File(stored, "contentPic/p.png").exists());
		assertTrue(upload.deleteContentpicFile("700003", "1084"));
		assertFalse(new File(stored, "contentPic/p.png").exists());
	}
}

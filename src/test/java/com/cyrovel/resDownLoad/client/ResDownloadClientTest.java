/*
 * Tests the download client against the local test platform. Files served under Platform.DATA are
 * fetched into download/<product>/, keeping their cover, content and plain-file folders. Each
 * served file holds its own path as content, so a downloaded file's text shows where it came from.
 */
package com.cyrovel.resDownLoad.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import main.DeleteFile;
import support.Platform;

class ResDownloadClientTest {
	static void serve(String path) throws Exception {
		File f = new File(Platform.DATA, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), path.getBytes());
	}

	static void assertDownloaded(String path) throws Exception {
		assertEquals(path, new String(Files.readAllBytes(new File("download/" + path).toPath())));
	}

	@Test
	void downloadsCoverContentPicturesAndFilesIntoTheProductFolder() throws Exception {
		Platform.start();
		// Earlier downloads are removed first so that stale files cannot make the test pass.
		DeleteFile.deleteDir("download/700001");
		for (String p : new String[] { "700001/t.jar", "700001/coverPic/c.png", "700001/contentPic/p1.png", "700001/contentPic/p2.png" })
			serve(p);
		ResDownloadClient client = new ResDownloadClient();
		client.downloadCoverPic(Platform.url("700001/coverPic/c.png"), "700001");
		// Content pictures are given as one comma-separated list of URLs.
		client.downloadContentPic(Platform.url("700001/contentPic/p1.png") + "," + Platform.url("700001/contentPic/p2.png"), "700001");
		client.downloadFile(Platform.url("700001/t.jar"), "700001");
		assertDownloaded("700001/coverPic/c.png");
		assertDownloaded("700001/contentPic/p1.png");
		assertDownloaded("700001/contentPic/p2.png");
		assertDownloaded("700001/t.jar");
	}
}

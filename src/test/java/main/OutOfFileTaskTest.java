/*
 * Drives the MI_OUTJAR menu item of the main window and checks the export tree it writes under
 * ResFile.OutJarDirPath. That tree holds back.png and one file per chapter in the content folder,
 * and the jar, jad and kaiqi files in JAVA. A book that fails its checks must write nothing.
 * Message boxes are answered through Gui.answering, whose returned click count shows whether one
 * opened.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;
import static support.Gui.answering;
import static support.Gui.click;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

import TalsaRo.Book;
import TalsaRo.ChapterInfo;
import support.Gui;

class OutOfFileTaskTest {
	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void exportJarWritesTheBookTreeAndReplacesTheOldOne() throws Throwable {
		Gui.mainWindow(() -> {
			Book book = MainWin.getBook();
			book.bookname = "开奇";
			book.author = "作者甲";
			book.setSPREAD("好看的书");
			String[] texts = { "第一行\r\n第二行", "第二章的内容" };
			for (int i = 0; i < 2; i++) {
				ChapterInfo c = new ChapterInfo();
				c.chapName = "第" + (i + 1) + "章";
				c.content = texts[i];
				book.addChapterInfo(c);
			}
			book.addPrice(1, "0.50", "", "付费");
			// what 确认上传 does before it exports
			book.getProductIDOfInter();
			book.getPriceCodeOfMe();
			MainWin.MW.tabf.setSelection(MainWin.ATAB_JAD_MSG);
			MainWin.MW.ABS_tab[MainWin.ATAB_JAD_MSG].refurbish();
			// Deleting the old tree and planting old.png shows that export clears stale content
			// rather than adding to it.
			File root = new File(ResFile.OutJarDirPath, "kq");
			DeleteFile.deleteDir(root.getPath());
			File content = new File(root, "content/content");
			content.mkdirs();
			Files.write(new File(content, "old.png").toPath(), new byte[] { 1 });

			// Zero clicks means the export finished without opening any message box.
			assertEquals(0, answering(true, () -> click(MainWin.MW.topMI[MainWin.MI_OUTJAR])));

			assertFalse(new File(content, "old.png").exists());
			byte[] cover = Files.readAllBytes(new File("res/0.png").toPath());
			// back.png begins with the bytes of res/0.png. Then come a short 2, an int 1, a
			// boolean and two strings the test skips, and a string whose value prefixes the
			// chapter files.
			byte[] back = Files.readAllBytes(new File(content, "back.png").toPath());
			DataInputStream data = new DataInputStream(new ByteArrayInputStream(back));
			assertArrayEquals(cover, data.readNBytes(cover.length));
			assertEquals(2, data.readShort());
			assertEquals(1, data.readInt());
			data.readBoolean();
			data.readUTF();
			data.readUTF();
			String ranstr = data.readUTF();
			// The last four bytes repeat the length of the leading picture.
			assertEquals(cover.length, new DataInputStream(
					new ByteArrayInputStream(back, back.length - 4, 4)).readInt());
			// Chapter files are numbered from 1, and the CRLF in the first chapter is written as a
			// bare LF.
			assertEquals("第一行\n第二行", read(new File(content, ranstr + "1.png")));
			assertEquals("第二章的内容", read(new File(content, ranstr + "2.png")));
			assertTrue(read(new File(content, "META-INF/MANIFEST.MF")).contains("MIDlet-Name: kq\n"));

			File jar = new File(root, "JAVA/kq.jar");
			Set<String> entries = new TreeSet<String>();
			try (ZipFile zip = new ZipFile(jar)) {
				zip.stream().forEach(e -> entries.add(e.getName()));
			}
			// The jar holds exactly these four entries, so the removed old.png is not packed.
			assertEquals(new TreeSet<String>(Set.of(ranstr + "1.png", ranstr + "2.png", "back.png",
					"META-INF/MANIFEST.MF")), entries);
			String jad = read(new File(root, "JAVA/kq.jad"));
			assertTrue(jad.contains("MIDlet-Jar-URL: kq.jar\n"), jad);
			assertTrue(jad.contains("MIDlet-Jar-Size: " + jar.length() + "\n"), jad);
			// A chapter's text runs straight into the next chapter's title with no line break
			// between them.
			assertEquals("开奇\n作者甲\n第1章\n第一行\n第二行第2章\n第二章的内容", read(new File(root, "JAVA/kq.kaiqi")));

			// two subsections: the second keeps the first one's jar
			book.subsectionLst.add(1);
			assertEquals(0, answering(true, () -> click(MainWin.MW.topMI[MainWin.MI_OUTJAR])));
			// With two subsections the jar names gain -1 and -2 suffixes.
			assertTrue(new File(root, "JAVA/kq-1.jar").isFile());
			assertTrue(new File(root, "JAVA/kq-2.jar").isFile());
		});
	}

	@Test
	void aBookWithErrorsIsNotExported() throws Throwable {
		Gui.mainWindow(() -> {
			MainWin.getBook().bookname = "未完";
			File root = new File(ResFile.OutJarDirPath, "ww");
			DeleteFile.deleteDir(root.getPath());
			// A book with only a name fails the checks, so a message box opens and the export
			// folder is never created.
			assertTrue(answering(true, () -> click(MainWin.MW.topMI[MainWin.MI_OUTJAR])) > 0, "信息不完整,不能导出");
			assertFalse(root.exists());
		});
	}
}

/*
 * GUI tests of the create-book tab. Its text fields and type list write straight into the shared
 * Book and into the summary labels of the JAD tab. Cover images are chosen either from the
 * built-in set or from a file. Each test runs inside Gui.mainWindow and reaches the tab through
 * MainWin.MW.ABS_tab.
 */
package Table;

import static org.junit.jupiter.api.Assertions.*;
import static support.Gui.answering;
import static support.Gui.click;
import static support.Gui.painted;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

import TalsaRo.Book;
import main.MainWin;
import support.Gui;

class CreateBookTest {
	@Test
	void detailsGoIntoTheBookAndTheSummary() throws Throwable {
		Gui.mainWindow(() -> {
			CreateBook cb = (CreateBook) MainWin.MW.ABS_tab[MainWin.ATAB_CREATE_BOOK];
			Book book = MainWin.getBook();
			// Field indexes 0, 1, 3, 4 and 5 map to name, author, spread line, description and
			// tags; index 2 is not set here.
			cb.texts[0].setText("开奇");
			cb.texts[1].setText("作者甲");
			cb.texts[3].setText("好看的书");
			cb.texts[4].setText("一本书\n两行");
			cb.texts[5].setText("历史,穿越");
			assertEquals("开奇", book.bookname);
			assertEquals("作者甲", book.author);
			assertEquals("好看的书", book.getSPREAD());
			assertEquals("一本书\n两行", book.getDEPICT());
			assertEquals("历史,穿越", book.getTAG());
			// The summary labels take a fixed prefix and update as each field changes, with no
			// click needed.
			assertEquals("书  名:开奇", SetJadMessage.bookInfo[0].getText());
			assertEquals("推广语:好看的书", SetJadMessage.bookInfo[3].getText());
			assertEquals("关键词:历史,穿越", SetJadMessage.bookInfo[5].getText());

			// select sends no event in SWT, so the click is what makes the tab store the type.
			cb.booktypeTwo.select(2);
			click(cb.booktypeTwo);
			assertEquals("玄幻", book.booktype);
			assertEquals("类  型:小说 - 玄幻", SetJadMessage.bookInfo[2].getText());

			// Next moves the tab folder to tab 1.
			click(cb.nextButton);
			assertEquals(1, MainWin.MW.tabf.getSelectionIndex());
		});
	}

	@Test
	void coversLoadAndShowAndAnOversizedOneIsRefused() throws Throwable {
		// Two PNGs are written before the window opens: a 150x100 one that the tab refuses, and an
		// 80x100 one filled blue so painted pixels can be checked.
		File big = new File("target/big-cover.png");
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { new ImageData(150, 100, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)) };
		loader.save(big.getPath(), SWT.IMAGE_PNG);
		File blue = new File("target/blue-cover.png");
		ImageData blueData = new ImageData(80, 100, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 80; x++)
				blueData.setPixel(x, y, 0xFF);
		loader.data = new ImageData[] { blueData };
		loader.save(blue.getPath(), SWT.IMAGE_PNG);
		Gui.mainWindow(() -> {
			CreateBook cb = (CreateBook) MainWin.MW.ABS_tab[MainWin.ATAB_CREATE_BOOK];
			// A new book starts with the built-in cover res/0.png.
			assertEquals(new File("res/0.png").getAbsolutePath(), MainWin.getBook().ImagePath);
			cb.imgSelect.select(3);
			click(cb.imgSelect);
			assertEquals("res/3.png", CreateBook.picPath);
			assertEquals(new File("res/3.png").getAbsolutePath(), MainWin.getBook().ImagePath);
			assertNotNull(SetJadMessage.picture);

			// The oversized file raises a dialog, which is answered here, and the book keeps its
			// previous image path.
			assertTrue(answering(true, () -> cb.browesPathOfImg(big.getPath())) > 0);
			assertNotEquals(big.getAbsolutePath(), MainWin.getBook().ImagePath);

			// 自定义 hands the chosen file on as its file dialog does; tab 1 and tab 4 paint it
			cb.imgSelect.select(4);
			cb.browesPathOfImg(blue.getPath());
			assertEquals(new RGB(0, 0, 255), painted(cb.imageShow));
			click(cb.nextButton);
			// Selecting the JAD tab and firing the folder's click makes that tab paint the cover
			// too.
			MainWin.MW.tabf.setSelection(MainWin.ATAB_JAD_MSG);
			click(MainWin.MW.tabf);
			assertEquals(new RGB(0, 0, 255), painted(SetJadMessage.endimageShow));
		});
	}
}

/*
 * GUI tests of the upload button on the JAD tab, run against the local test platform. A complete
 * book gets a numeric product ID and a price code. It is then exported as jar, jad and text files
 * plus one cover picture under the platform's data folder, and the inputs of the other tabs lock.
 * A book with only a name gets no ID.
 */
package Table;

import static org.junit.jupiter.api.Assertions.*;
import static support.Gui.answering;
import static support.Gui.click;

import java.io.File;

import org.junit.jupiter.api.Test;

import TalsaRo.Book;
import TalsaRo.ChapterInfo;
import main.MainWin;
import support.Gui;
import support.Platform;

class SetJadMessageTest {
	@Test
	void confirmUploadGetsTheIdsExportsAndUploads() throws Throwable {
		Gui.mainWindow(() -> {
			CreateBook cb = (CreateBook) MainWin.MW.ABS_tab[MainWin.ATAB_CREATE_BOOK];
			cb.texts[0].setText("开奇");
			cb.texts[1].setText("作者甲");
			cb.texts[3].setText("好看的书");
			Book book = MainWin.getBook();
			for (String name : new String[] { "第一章", "第二章" }) {
				ChapterInfo c = new ChapterInfo();
				c.chapName = name;
				c.content = name + "的内容";
				book.addChapterInfo(c);
			}
			// The single price point starts at chapter 1, so the upload needs one price code.
			book.addPrice(1, "0.50", "", "付费");
			MainWin.MW.tabf.setSelection(MainWin.ATAB_JAD_MSG);
			MainWin.MW.ABS_tab[MainWin.ATAB_JAD_MSG].refurbish();

			// A positive result means the click raised a dialog, which is answered no.
			assertTrue(answering(false, () -> click(SetJadMessage.next2)) > 0, "上传成功");
			String id = book.getPRODUCTID();
			assertTrue(id.matches("\\d+"), id);
			assertEquals(id, SetJadMessage.productID);
			assertTrue(book.pricelst.get(0).priceCode.matches("\\d+"));
			assertFalse(book.hasError());
			File uploaded = new File(Platform.DATA, id);
			// The output names come from the pinyin initials of 开奇, which are kq.
			for (String name : new String[] { "kq.jar", "kq.jad", "kq.kaiqi" })
				assertTrue(new File(uploaded, name).isFile(), name);
			assertEquals(1, new File(uploaded, "coverPic").list().length);
			assertFalse(SetJadMessage.next2.getEnabled());
			// a product ID locks the tabs' inputs
			MainWin.MW.ABS_tab[MainWin.ATAB_CREATE_BOOK].refurbish();
			assertFalse(cb.texts[0].getEnabled());
		});
	}

	@Test
	void incompleteBaseInfoGetsNoProductId() throws Throwable {
		Gui.mainWindow(() -> {
			MainWin.getBook().bookname = "开奇";
			assertTrue(answering(true, () -> click(SetJadMessage.next2)) > 0, "获取产品号时出错");
			assertEquals("", SetJadMessage.productID);
			assertEquals("", MainWin.getBook().getPRODUCTID());
		});
	}
}

/*
 * GUI test of the pricing tab: it adds a price point to a chapter, refuses a second one on the
 * same chapter, changes the description and deletes the point. The summary label is checked after
 * each step.
 */
package Table;

import static org.junit.jupiter.api.Assertions.*;
import static support.Gui.answering;
import static support.Gui.click;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

import TalsaRo.Book;
import TalsaRo.ChapterInfo;
import main.MainWin;
import support.Gui;

class SetPriceTest {
	/**
	 * The chapter list is driven by a left-button mouse-down, which the helper sends after
	 * setSelection.
	 */
	static void chooseChapter(SetPrice sp, int index) {
		sp.chapLst.setSelection(index);
		Event e = new Event();
		e.button = 1;
		sp.chapLst.notifyListeners(SWT.MouseDown, e);
	}

	@Test
	void pricePointsAreAddedChangedDeletedAndCounted() throws Throwable {
		Gui.mainWindow(() -> {
			Book book = MainWin.getBook();
			for (String name : new String[] { "第一章", "第二章" }) {
				ChapterInfo c = new ChapterInfo();
				c.chapName = name;
				c.content = "内容";
				book.addChapterInfo(c);
			}
			MainWin.MW.tabf.setSelection(MainWin.ATAB_SET_PRICE);
			SetPrice sp = (SetPrice) MainWin.MW.ABS_tab[MainWin.ATAB_SET_PRICE];
			// a product ID locks pricing; clearing it (文件 > 新建) unlocks it again
			SetJadMessage.productID = "100001";
			sp.refurbish();
			SetJadMessage.productID = "";
			sp.refurbish();
			assertTrue(SetPrice.deletePrice.getEnabled());
			assertEquals("第二章 字数:2", sp.chapLst.getItem(1));

			chooseChapter(sp, 1);
			click(SetPrice.setPriceValue);
			// The default price offered is 0.5, and the point stores it as "0.50".
			assertEquals("0.5", SetPrice.priceValue2.getText());
			sp.txt.setText("付费阅读");
			assertTrue(answering(true, () -> click(sp.ok)) > 0, "确认添加");
			assertEquals(1, book.pricelst.size());
			assertEquals(1, book.pricelst.get(0).chap_start_id);
			assertEquals("0.50", book.pricelst.get(0).priceValue);
			assertEquals("付费阅读", book.pricelst.get(0).priceDEPICT);
			assertEquals("共有1个计费点，共0.5元。", sp.priceCountl1.getText());

			// Chapter 1 is still the chosen chapter, so adding again is refused and the count
			// stays at one.
			sp.chapLst.setSelection(1);
			click(SetPrice.setPriceValue);
			assertTrue(answering(true, () -> click(sp.ok)) > 0, "已为此章节添加过记费点");
			assertEquals(1, book.pricelst.size());
			assertEquals("共有1个计费点，共0.5元。", sp.priceCountl1.getText());

			chooseChapter(sp, 1);
			click(SetPrice.changePrice);
			assertEquals("付费阅读", sp.txtR.getText());
			sp.txtR.setText("后半本");
			click(sp.okR);
			assertEquals("后半本", book.pricelst.get(0).priceDEPICT);

			chooseChapter(sp, 1);
			// Declining keeps the point; accepting removes it, and the label drops to zero points
			// and zero yuan.
			assertTrue(answering(false, () -> click(SetPrice.deletePrice)) > 0);
			assertEquals(1, book.pricelst.size());
			assertTrue(answering(true, () -> click(SetPrice.deletePrice)) > 0);
			assertEquals(0, book.pricelst.size());
			assertEquals("共有0个计费点，共0元。", sp.priceCountl1.getText());
		});
	}
}

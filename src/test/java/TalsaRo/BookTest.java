/*
 * Unit tests of Book that need no window. They cover the text-file round trip through outPutText
 * and read, the order and limits of price points, and which jerque flags each kind of missing data
 * sets. The book helper adds numbered chapters, two to each volume.
 */
package TalsaRo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ErrorMSG.ErrorOfMSG;
import main.DeleteFile;

class BookTest {
	static Book book(int chapters) {
		Book book = new Book();
		for (int i = 0; i < chapters; i++) {
			ChapterInfo c = new ChapterInfo();
			c.chapName = "第" + (i + 1) + "章";
			// i / 2 puts chapters 0 and 1 in volume 1 and chapter 2 in volume 2.
			c.volumeName = "第" + (i / 2 + 1) + "卷";
			c.content = "内容" + i;
			book.addChapterInfo(c);
		}
		return book;
	}

	@Test
	void readRestoresWhatOutPutTextWrote() {
		Book book = book(3);
		book.bookname = "开奇";
		book.author = "作者甲";
		book.intro = "介绍";
		book.booktype = "历史";
		book.priceType = 2;
		book.maxSize = 300;
		// Content with a newline and a line that looks like a caption checks that read keeps both
		// as content.
		book.getChapIndex(1).content = "两行\n[章节名]不是标题\n";
		book.outPutText("target/book-text", "b.txt");

		Book read = new Book();
		read.read("target/book-text", "b.txt");
		// The folder is removed before the asserts run, so a failure leaves nothing behind.
		DeleteFile.deleteDir("target/book-text");
		assertEquals("开奇", read.bookname);
		assertEquals("作者甲", read.author);
		assertEquals("介绍", read.intro);
		assertEquals("历史", read.booktype);
		assertEquals(2, read.priceType);
		assertEquals(300, read.maxSize);
		assertEquals(3, read.getChapnum());
		for (int i = 0; i < 3; i++) {
			assertEquals(book.getChapIndex(i).chapName, read.getChapIndex(i).chapName);
			assertEquals(book.getChapIndex(i).volumeName, read.getChapIndex(i).volumeName);
			assertEquals(book.getChapIndex(i).content, read.getChapIndex(i).content);
		}
	}

	@Test
	void pricePointsStaySortedAndOnePerChapter() {
		Book book = book(5);
		assertFalse(book.addPrice(3, "0.50", "", "").isHasError());
		// Points added out of order come back sorted by starting chapter. A second point on
		// chapter 3 is refused, and so is index 5, which is past the last of five chapters.
		assertFalse(book.addPrice(0, "0.50", "", "").isHasError());
		assertFalse(book.addPrice(4, "0.50", "", "").isHasError());
		assertTrue(book.addPrice(3, "0.50", "", "").isHasTypeError(ErrorOfMSG.E_AddPrice_Of_This_ChapID_Is_Price));
		assertTrue(book.addPrice(5, "0.50", "", "").isHasTypeError(ErrorOfMSG.E_AddPrice_Of_ChapIDOutIndex));
		assertEquals(3, book.pricelst.size());
		assertEquals(0, book.pricelst.get(0).chap_start_id);
		assertEquals(3, book.pricelst.get(1).chap_start_id);
		assertEquals(4, book.pricelst.get(2).chap_start_id);
		// point 0 covers chapters 0 to 2: "内容0" "内容1" "内容2"
		assertEquals(9, book.getWordCountOfPrice(0));

		// With priceType 0 the whole book allows only one point.
		book.priceType = 0;
		book.clearPrice();
		assertFalse(book.addPrice(2, "0.50", "", "").isHasError());
		assertTrue(book.addPrice(3, "0.50", "", "").isHasTypeError(ErrorOfMSG.E_AddPrice_Of_IsAllBook_And_HasPrice));
	}

	@Test
	void jerqueFlagsEachKindOfMissingInformation() {
		Book book = new Book();
		// An empty book sets all five flags.
		book.jerque();
		for (int i = 0; i < 5; i++)
			assertTrue(book.getError(i), "error " + i);
		assertFalse(book.canGetProductID());

		book = book(2);
		book.bookname = "开奇";
		book.author = "作者甲";
		book.setSPREAD("推广");
		book.addPrice(0, "0.50", "", "");
		book.jerque();
		assertTrue(book.canGetProductID());
		// With base info, chapters and a price, a product ID can be requested, but flag 4 stays
		// set until both an ID and a code exist.
		assertTrue(book.getError(4), "no product ID yet");

		book.setPRODUCTID("100001");
		book.pricelst.get(0).priceCode = "500001";
		book.jerque();
		assertFalse(book.hasError());

		book.getChapIndex(1).content = "";
		// A different product ID empties the price codes, as asserted below.
		book.setPRODUCTID("-1");
		book.jerque();
		assertTrue(book.getError(2));
		assertTrue(book.getError(4));
		assertEquals("", book.pricelst.get(0).priceCode, "a new product ID clears the price codes");
	}
}

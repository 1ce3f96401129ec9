/*
 * GUI tests of the chapter-editing tab. The helpers create chapters through the new-chapter dialog
 * and select list rows with an event. The tests then check names, saved content, word counts,
 * moves, deletes and the price points that those drop. Buttons are reached by index in ec.cmd.
 */
package Table;

import static org.junit.jupiter.api.Assertions.*;
import static support.Gui.answering;
import static support.Gui.click;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

import TalsaRo.Book;
import main.MainWin;
import support.Gui;

class EditChapterTest {
	static EditChapter tab() {
		MainWin.MW.tabf.setSelection(MainWin.ATAB_EDIT_CHAPTER);
		return (EditChapter) MainWin.MW.ABS_tab[MainWin.ATAB_EDIT_CHAPTER];
	}

	/** 新建章节, then 确定 in its dialog; returns the default name the dialog offered. */
	static String newChapter(EditChapter ec) {
		// The new-chapter button opens the dialog with a default name filled in; reading txt
		// before ok captures that name.
		click(ec.cmd[0]);
		String offered = ec.txt.getText();
		click(ec.ok);
		return offered;
	}

	static void select(EditChapter ec, int index) {
		// setSelection fires no event, so the click is needed for the tab to load the chapter.
		ec.chapterlst.setSelection(index);
		click(ec.chapterlst);
	}

	@Test
	void chaptersAreCreatedRenamedWrittenAndCounted() throws Throwable {
		Gui.mainWindow(() -> {
			EditChapter ec = tab();
			Book book = MainWin.getBook();
			assertEquals("第一章", newChapter(ec));
			assertEquals("第二章", newChapter(ec));
			assertEquals(2, book.getChapnum());

			select(ec, 0);
			click(ec.cmd[1]);
			ec.txt.setText("序章");
			click(ec.ok);
			assertEquals("序章", book.getChapIndex(0).chapName);

			select(ec, 0);
			ec.content.setText("第一行\n第二行");
			// cmd[6] saves the text area into the selected chapter; the count of 7 is 3
			// characters, the newline and 3 more.
			click(ec.cmd[6]);
			assertEquals("第一行\n第二行", book.getChapIndex(0).content);
			assertEquals("序章 字数为7", ec.chapterlst.getItem(0));
			assertEquals("总字数7\n第2章,内容为空", ec.message2.getText());

			// 100001 characters is over what the tab accepts, so saving raises a dialog and the
			// chapter keeps its old text.
			ec.content.setText("x".repeat(100001));
			assertTrue(answering(true, () -> click(ec.cmd[6])) > 0);
			assertEquals("第一行\n第二行", book.getChapIndex(0).content);

			// The shell is activated and pending events are drained so the key event reaches the
			// focused text area.
			MainWin.shell.forceActive();
			ec.content.setFocus();
			while (MainWin.display.readAndDispatch())
				;
			Event ctrlA = new Event();
			ctrlA.stateMask = SWT.CONTROL;
			ctrlA.keyCode = 'a';
			ec.content.notifyListeners(SWT.KeyDown, ctrlA);
			assertEquals(100001, ec.content.getSelectionCount());

			ec.content.setText("改过");
			// Switching chapters with unsaved text asks first; answering yes saves the text to
			// chapter 0.
			assertTrue(answering(true, () -> select(ec, 1)) > 0, "您已改变章节内容，是否保存");
			assertEquals("改过", book.getChapIndex(0).content);
		});
	}

	@Test
	void movesAndDeletesAskAndDropThePricePoints() throws Throwable {
		Gui.mainWindow(() -> {
			EditChapter ec = tab();
			Book book = MainWin.getBook();
			newChapter(ec);
			newChapter(ec);
			newChapter(ec);
			// A price point on chapter 0 lets the test see moves and deletes drop it.
			book.addPrice(0, "0.50", "", "");

			select(ec, 1);
			// Declining the move changes nothing; accepting moves chapter 1 up to index 0 and
			// clears the price list.
			assertTrue(answering(false, () -> click(ec.cmd[3])) > 0);
			assertEquals("第二章", book.getChapIndex(1).chapName);
			assertEquals(1, book.pricelst.size());
			assertTrue(answering(true, () -> click(ec.cmd[3])) > 0);
			assertEquals("第二章", book.getChapIndex(0).chapName);
			assertEquals(0, book.pricelst.size());

			book.addPrice(0, "0.50", "", "");
			select(ec, 0);
			assertTrue(answering(true, () -> click(ec.cmd[4])) > 0);
			assertEquals("第二章", book.getChapIndex(1).chapName);
			assertEquals(0, book.pricelst.size());

			// After the last chapter is deleted, the next default name follows the count, so it is
			// 第三章 again.
			select(ec, 2);
			assertTrue(answering(true, () -> click(ec.cmd[2])) > 0);
			assertEquals(2, book.getChapnum());
			assertEquals("第三章", newChapter(ec));

			select(ec, 0);
			click(ec.cmd[1]);
			click(ec.cancel);
			newChapter(ec);
			assertEquals(4, book.getChapnum(), "a cancelled rename leaves 新建 a new chapter");
			assertEquals("第一章", book.getChapIndex(0).chapName);

			select(ec, 0);
			// cmd[5], answered yes, removes every chapter.
			assertTrue(answering(true, () -> click(ec.cmd[5])) > 0);
			assertEquals(0, book.getChapnum());
		});
	}

	@Test
	void addChapterDialogKeepsTheNameAndFreesTheWindow() throws Throwable {
		Gui.mainWindow(() -> {
			AddChapterMessage add = new AddChapterMessage();
			add.txt.setText("楔子");
			click(add.ok);
			assertEquals("楔子", add.chapterName);
			assertTrue(MainWin.shell.getEnabled());
			new AddChapterMessage().shell.close();
			assertTrue(MainWin.shell.getEnabled(), "closed from the title bar");
		});
	}
}

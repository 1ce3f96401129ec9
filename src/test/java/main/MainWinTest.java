/*
 * Opens the main window through Gui.mainWindow, whose steps run inside the window's own event
 * loop. It checks the tab labels, the menu bar, the icon and the status strip of an empty book. It
 * also checks menu-driven tab switching, the About dialog, the new-book prompt and exit.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;
import static support.Gui.answering;
import static support.Gui.click;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabItem;
import org.junit.jupiter.api.Test;

import Table.EditChapter;
import TalsaRo.JerqueError;
import support.Gui;

class MainWinTest {
	@Test
	void opensWithTabsMenusIconAndStatusStrip() throws Throwable {
		Gui.mainWindow(() -> {
			MainWin mw = MainWin.MW;
			String tabs = "";
			for (TabItem t : mw.tabf.getItems())
				tabs += t.getText() + " ";
			assertEquals("1基础信息 2章节设置 3收费策略 4导出前预览 ", tabs);
			assertEquals(mw.tabf.getClientArea(), mw.tabCom[0].getBounds(), "the first page fills the folder");
			String menus = "";
			for (MenuItem m : MainWin.shell.getMenuBar().getItems())
				menus += m.getText() + " ";
			assertEquals("文件(&F) 窗口切换(&W) 帮助(&H) ", menus);
			assertNotNull(MainWin.shell.getImage());
			// an empty book: all five checks show their error half
			for (int i = 0; i < 5; i++)
				assertEquals(JerqueError.msg2[5 + i], mw.msgshow.errormsg2[i].getText());
			assertEquals("信息不完整，不可导出", mw.msgshow.showMessage2.getText());
		});
	}

	@Test
	void menusSwitchTabsShowAboutAndRenewTheBook() throws Throwable {
		Gui.mainWindow(() -> {
			MainWin mw = MainWin.MW;
			// Walking from tab 3 down to 0 makes each click move the selection away from the
			// previous tab; starting at 0 would pass even if the first menu item did nothing.
			for (int i = 3; i >= 0; i--) {
				click(mw.topMI[MainWin.MI_EDITBOOK + i]);
				assertEquals(i, mw.tabf.getSelectionIndex());
			}
			// The About shell is looked up as the first shell beyond those already open.
			int shells = MainWin.display.getShells().length;
			click(mw.topMI[MainWin.MI_HELP]);
			Shell about = MainWin.display.getShells()[shells];
			assertEquals("关于", about.getText());
			// The size is only final once pending window-system events have been dispatched.
			Gui.settle();
			assertEquals(new Point(400, 380), about.getSize());
			// Relies on the OK button being the third child of the About shell.
			Button ok = (Button) about.getChildren()[2];
			assertEquals("确定", ok.getText());
			Rectangle b = ok.getBounds();
			assertTrue(about.getClientArea().contains(b.x + b.width, b.y + b.height), "确定 lies inside");
			click(ok);
			assertTrue(about.isDisposed());

			MainWin.getBook().bookname = "开奇";
			EditChapter.newChapter = 3;
			mw.tabf.setSelection(2);
			// A positive click count means a confirmation box appeared; answering NO keeps the
			// current book.
			assertTrue(answering(false, () -> click(mw.topMI[MainWin.MI_NEW])) > 0);
			assertEquals("开奇", MainWin.getBook().bookname);
			assertEquals(3, EditChapter.newChapter, "a kept book keeps its chapter numbers");
			// Answering YES replaces the book with an empty one and returns to the first tab.
			assertTrue(answering(true, () -> click(mw.topMI[MainWin.MI_NEW])) > 0);
			assertEquals("", MainWin.getBook().bookname);
			assertEquals(0, mw.tabf.getSelectionIndex());
		});
	}

	@Test
	void exitClosesTheProgram() throws Throwable {
		Gui.mainWindow(() -> {
			click(MainWin.MW.topMI[MainWin.MI_EXIT]);
			assertTrue(MainWin.display.isDisposed());
		});
	}
}

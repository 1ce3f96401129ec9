/*
 * Queues on the SWT display thread an update that sets the main window's author field to the
 * author of the book MainWin currently holds.
 */
package main;

import TalsaRo.Book;

import org.eclipse.swt.widgets.Display;

public class ShowMW extends Tasks{
	/**
	 * ShowMW
	 * 在主窗口显示当前书籍的作者
	 */
	public ShowMW(SWT_INIT_CONTENT MainWindows) {
		super(MainWindows);
	}
	@Override
	public void run() {
		Display.getDefault().asyncExec(new Runnable() {
			MainWin mw = (MainWin) MW;
			public void run() {
				Book b = MainWin.getBook();
				mw.author.setText(b.author);
			}
		});
	}
}

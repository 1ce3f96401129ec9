/*
 * Shows a small dialog that asks for a chapter name. While the dialog is open, the shared main
 * shell is disabled. Confirming, cancelling or closing the dialog re-enables that shell and
 * disposes the dialog. The constructor builds and opens everything, and the class itself listens
 * to both buttons. The entered text is kept in chapterName only on confirmation.
 */
package Table;

import main.SWT_INIT_CONTENT;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddChapterMessage implements SelectionListener {
	public static boolean isActive = true;
	Shell shell;
	Label lbl;
	Text txt;
	String chapterName;
	Button ok;
	Button cancel;

	public AddChapterMessage() {
		init();
	}

	public void init() {
		chapterName = "";
		// The dialog is a child of the shared main shell, and that shell is disabled so only this
		// window takes input until it goes away.
		shell = new Shell(SWT_INIT_CONTENT.shell, SWT.CLOSE);
		SWT_INIT_CONTENT.shell.setEnabled(false);
		shell.setText("添加章节");
		shell.setSize(200, 120);
		SWT_INIT_CONTENT.InitIcon("res/logo15.png");
		shell.setImage(SWT_INIT_CONTENT.icon);

		lbl = new Label(shell, SWT.NONE);
		lbl.setBounds(15, 20, 60, 20);
		lbl.setText("添加章节");

		txt = new Text(shell, SWT.BORDER);
		txt.setBounds(80, 20, 100, 20);
		txt.setText("第一章");
		ok = new Button(shell, SWT.NONE);
		ok.setText("确定");
		ok.setBounds(20, 50, 70, 25);
		ok.addSelectionListener(this);

		cancel = new Button(shell, SWT.NONE);
		cancel.setText("返回");
		cancel.setBounds(105, 50, 70, 25);
		cancel.addSelectionListener(this);

		shell.open();
		// 用标题栏关闭时也要恢复主窗口
		shell.addDisposeListener(e -> SWT_INIT_CONTENT.shell.setEnabled(true));
	}

	public void add() {
		try {
			// The text is read before dispose, because an SWT Text cannot be read once its shell
			// has been disposed.
			chapterName = txt.getText();
			SWT_INIT_CONTENT.shell.setEnabled(true);
			shell.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (e.getSource().equals(ok)) {
			// add() keeps the name, re-enables the main shell and disposes this one.
			System.out.println(txt.getText() + "DFDFDF");
			add();
		}
		// Cancel leaves chapterName as the empty string set in init.
		if (e.getSource().equals(cancel)) {
			SWT_INIT_CONTENT.shell.setEnabled(true);
			shell.dispose();
		}
	}

	public void modifyText(ModifyEvent e) {
	}
}

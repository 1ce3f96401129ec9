/*
 * Builds and shows a fixed-size "About" dialog with a centred title, a wrapped disclaimer text and
 * a confirm button, and closes it when that button is pressed. The constructor does all the work:
 * it sizes the shell, places the widgets relative to the shell bounds, registers this object as
 * the button's listener and opens the shell.
 */
package Windows;

import main.SWT_INIT_CONTENT;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class ABoutMe implements SelectionListener {
	Label titleLabel;
	Label contentLabel;
	Button OK;

	/**
	 * Field initialisers run before the constructor body, so this shell already exists when the
	 * constructor resizes it and adds widgets to it.
	 */
	Shell shell = SWT_INIT_CONTENT.SWT_CONTENT.newShell(SWT_INIT_CONTENT.shell, "关于");

	Menu popMenu;
	Menu topMenu;
	MenuItem exitMenuItem2;
	MenuItem topMI_NEW;

	public ABoutMe(Display display) {
		shell.setSize(400, 380);
		titleLabel = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(shell, 0, 20, shell.getBounds().width,
				20, "关于我们", SWT.CENTER);
		String across = "示例电子书制作工具是示例软件公司（下称“本公司”）"
				+ "拥有自主知识产权的手机电子书制作软件；\n\n"
				+ "示例电子书阅读器是示例软件公司（下称“本公司”）拥有自主知识产权的手机电子书阅读软件；"
				+ "\n\n电子书的内容提供者保证所发布的内容（包括但不限于书名、音乐、动画、文字、图片、链接、音视频作品等）"
				+ "为原创作品或已获得所有权利人的明确授权，一切法律责任均由电子书的内容提供者承担；"
				+ " 若因该等内容致使本公司遭受损失的，本公司保留追索的权利。\n版本：1.00.0013";
		contentLabel = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(shell, 20, 60, 360, 220, across,
				SWT.CENTER | SWT.WRAP);
		// The button is placed from the bounds set above: with a 400x380 shell it sits at x = 300,
		// y = 320.
		OK = SWT_INIT_CONTENT.SWT_CONTENT.newCMD(shell, shell.getBounds().width - 100,
				shell.getBounds().height - 60, 80, 20, "确定");

		OK.addSelectionListener(this);
		shell.setImage(SWT_INIT_CONTENT.icon);
		shell.open();
	}

	public void runOpen() {

	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		// Only the OK button closes the dialog; disposing the shell also disposes its child
		// widgets.
		if (arg0.getSource().equals(OK))
			shell.dispose();
	}
}

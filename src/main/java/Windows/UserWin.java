/*
 * Login window: builds labelled username and password fields, a login button and a register button
 * on the shell inherited from SWT_INIT_CONTENT, and sends button clicks and Enter presses in
 * either field to logon. logon asks MainWin.inter for a user id, then checks for empty fields, the
 * "-7" result, any other result containing '-', and a store id of "-3". Each branch either shows a
 * message box and leaves the window open, or opens a web page and destroys the window, or records
 * the login and starts the main window. The public static username and password keep the entered
 * values after this window is destroyed.
 */
package Windows;

import java.net.URLEncoder;

import main.MainWin;
import main.SWT_INIT_CONTENT;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

public class UserWin extends SWT_INIT_CONTENT {
	public static String username = "";
	public static String password = "";

	Label lbl[];
	Text txt[];
	Button ok;
	Button login;
	Label title;

	@Override
	protected void init() {
		shell.setText("登录" + MainWin.version);
		// Centres the 300x200 window horizontally and places it 200 px above the screen's middle,
		// e.g. on a 1920x1080 display x = 810, y = 340.
		shell.setBounds(display.getBounds().width / 2 - 150, display.getBounds().height / 2 - 200, 300, 200);
		String LBLstrArr[] = { "用户名", "密码" };
		InitIcon("res/logo15.png");
		shell.setImage(this.icon);
		int lbx = 50, lby = 40, lbw = 60, lbh = 20;
		int txx = 110, txy = 40, txw = 100, txh = 20;
		// lbx等为标签控件的左上角x轴、y轴、宽、高，txx等为文本框的x,y,w,h
		int tstyle[] = { SWT.NONE, SWT.PASSWORD };
		// 设置文本框样式，第二个用PASSWORD，第一个无
		lbl = new Label[LBLstrArr.length];
		txt = new Text[LBLstrArr.length];
		// Row i is placed 20 px below row i-1, so the username row is at y = 40 and the password
		// row at y = 60; the style array gives only the second field SWT.PASSWORD.
		for (int i = 0; i < lbl.length; i++) {
			// 动态创建标签、数据框
			lbl[i] = newLABEL(shell, lbx, lby + i * 20, lbw, lbh, LBLstrArr[i]);
			txt[i] = newTEXT(shell, txx, txy + i * 20, txw, txh, "", tstyle[i]);
			// 给该文本框加监听
			txt[i].addKeyListener(this);
		}
		// 设置“登录”按钮
		ok = newCMD(shell, 70, 100, 60, 20, "登录");
		// 设置标题标签，并将字体加大
		title = newLABEL(shell, 0, 10, shell.getBounds().width, 40, "欢迎登录示例网电子书制作工具", SWT.CENTER);
		FontData formatterFontData = new FontData();
		formatterFontData.setHeight(12);
		Font font = new Font(display, formatterFontData);
		title.setFont(font);
		// An SWT Font holds a native resource, so it is released when the label that uses it is
		// disposed.
		title.addDisposeListener(e -> font.dispose());
		login = newCMD(shell, 130, 100, 60, 20, "注册");
		runOpen();
	}

	public void logon() {
		try {
			// The remote lookup runs before the empty-field checks, so it is called even for empty
			// input; its result is only used once both fields are non-empty.
			String user = MainWin.inter.getUserID(txt[0].getText(), txt[1].getText(), MainWin.ver, "");
			if (txt[0].getText().equals("")) {
				MessageBox msg = new MessageBox(shell, SWT.OK);
				msg.setText("用户名为空");
				msg.setMessage("请先输入用户名和密码");
				msg.open();
			} else if (txt[1].getText().equals("")) {
				MessageBox msg = new MessageBox(shell, SWT.OK);
				msg.setText("密码为空");
				msg.setMessage("请先输入用户名和密码");
				msg.open();
			} else if (user.equals("-7")) {
				boolean expired = false;
				String url = "http://www.ebooktool.example/sub/tool.shtml";
				MessageBox ms = new MessageBox(shell, SWT.OK);
				ms.setText("提示");
				ms.setMessage("您使用的软件已经过期，请下载最新版本！");
				ms.open();
				SWT_INIT_CONTENT.GoToURL(url);
				expired = true;
				if (expired)
					destroy();
			} else if (user.indexOf('-') >= 0) {
				MessageBox msg = new MessageBox(shell, SWT.OK);
				msg.setText("用密名密码错误");
				msg.setMessage("用户名密码错误，请重新输入");
				msg.open();
			} else {
				String storeId;
				// A store id of "-3" sends the user to the store creation page; only the username
				// goes into the URL, and the password is entered on the web page.
				if ((storeId = MainWin.inter.getStoreID(user, "")).equals("-3")) {
					username = txt[0].getText();
					password = txt[1].getText();
					boolean noStore = false;
					// 密码不放进浏览器的地址，用户在网页上登录
					String url = "http://www.ebooktool.example/upcenter/login/auto_login.action?mobile="
							+ URLEncoder.encode(username) + "&goto_url="
							+ URLEncoder.encode("/upcenter/ebook/storeAdd.action?tool_id=2");
					MessageBox ms = new MessageBox(shell, SWT.OK);
					ms.setText("提示");
					ms.setMessage("您好，您还没有店铺，无法让您提交的产品上架，请先创建一个店铺。");
					ms.open();
					SWT_INIT_CONTENT.GoToURL(url);
					noStore = true;
					if (noStore)
						destroy();
				} else {
					username = txt[0].getText();
					password = txt[1].getText();
					MainWin.userID = user;
					// The login window is destroyed before the main window is started.
					destroy();
					MainWin.MW_run();
				}
			}

		} catch (Exception e) {
			// Any exception, including one from the remote calls, is only printed, and the login
			// window stays open.
			e.printStackTrace();
		}

	}

	protected void ButtonEvent(Button source) {
		if (source.equals(ok)) {
			logon();
		} else if (source.equals(login)) {
			String url = "http://www.ebooktool.example/upcenter/reg/index.action";
			GoToURL(url);
			destroy();
		}
	}

	public void keyPressed(KeyEvent arg) {
		// Key code 13 is the carriage return (Enter), so pressing Enter in either field works like
		// the login button.
		if ((arg.getSource().equals(txt[0]) || arg.getSource().equals(txt[1])) && arg.keyCode == 13)
			logon();
	}

}

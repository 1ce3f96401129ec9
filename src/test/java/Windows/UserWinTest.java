/*
 * GUI tests of the login window. An empty user name or password is refused with a dialog, and the
 * window stays open. A login that the test platform answers with -7 closes the window as expired
 * and sets no user ID. The register button closes the window.
 */
package Windows;

import static org.junit.jupiter.api.Assertions.*;
import static support.Gui.answering;
import static support.Gui.click;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import Test_Interface.Test_Interface_2;
import main.MainWin;
import main.ResFile;
import main.SWT_INIT_CONTENT;
import support.Gui;
import support.Platform;

class UserWinTest {
	@BeforeEach
	void start() throws Exception {
		// as MainWin.main does before it opens the login window
		Platform.start();
		MainWin.inter = new Test_Interface_2();
		ResFile.init();
		// Cleared so that a login from an earlier test cannot carry over.
		MainWin.userID = "";
	}

	@Test
	void emptyFieldsAreRefusedAndTheExpiredToolClosesTheWindow() throws Throwable {
		Gui.run(() -> {
			UserWin w = (UserWin) SWT_INIT_CONTENT.SWT_CONTENT;
			assertNotNull(SWT_INIT_CONTENT.shell.getImage());
			assertTrue(answering(true, () -> click(w.ok)) > 0, "用户名为空");
			assertFalse(SWT_INIT_CONTENT.shell.isDisposed());
			w.txt[0].setText("demo_user");
			assertTrue(answering(true, () -> click(w.ok)) > 0, "密码为空");
			assertFalse(SWT_INIT_CONTENT.shell.isDisposed());
			w.txt[1].setText("secret");
			assertTrue(answering(true, () -> click(w.ok)) > 0, "软件已经过期");
			assertTrue(SWT_INIT_CONTENT.shell.isDisposed());
			assertEquals("", MainWin.userID);
			// The platform answers these credentials with -7, which leads to the expired message.
			assertEquals("-7", MainWin.inter.getUserID("demo_user", "secret", MainWin.ver, ""));
		}, UserWin::new);
	}

	@Test
	void registerClosesTheWindow() throws Throwable {
		Gui.run(() -> {
			UserWin w = (UserWin) SWT_INIT_CONTENT.SWT_CONTENT;
			// Register raises no dialog, so nothing is answered.
			assertEquals(0, answering(true, () -> click(w.login)));
			assertTrue(SWT_INIT_CONTENT.shell.isDisposed());
		}, UserWin::new);
	}
}

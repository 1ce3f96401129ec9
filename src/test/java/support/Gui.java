package support;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

import Table.EditChapter;
import Table.SetJadMessage;
import Table.SetPrice;
import Test_Interface.Test_Interface_2;
import main.MainWin;
import main.ResFile;
import main.SWT_INIT_CONTENT;

/**
 * Drives the program's windows from inside their own event loop.
 */
public class Gui {
	public interface Steps {
		void run() throws Throwable;
	}

	public static Display display() {
		if (SWT_INIT_CONTENT.display == null || SWT_INIT_CONTENT.display.isDisposed())
			SWT_INIT_CONTENT.display = new Display();
		return SWT_INIT_CONTENT.display;
	}

	/**
	 * Opens the main window behind the login: what a successful login leaves
	 * (the login window's icon, MainWin.inter, ResFile.init(), MainWin.userID), then MW_run().
	 */
	public static void mainWindow(Steps steps) throws Throwable {
		Platform.start();
		display();
		SWT_INIT_CONTENT.InitIcon("res/logo15.png");
		MainWin.inter = new Test_Interface_2();
		ResFile.init();
		MainWin.userID = "1084";
		// static state an earlier window of this test run left behind
		SetJadMessage.productID = "";
		EditChapter.newChapter = 1;
		SetPrice.firstKey = 0;
		SetPrice.priceValueCount = 0;
		run(steps, MainWin::MW_run);
	}

	/** Runs steps inside the event loop that open starts, closes the window, rethrows a failure. */
	public static void run(Steps steps, Runnable open) throws Throwable {
		Throwable[] failure = { null };
		display().asyncExec(() -> {
			try {
				steps.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				if (!SWT_INIT_CONTENT.shell.isDisposed())
					SWT_INIT_CONTENT.shell.dispose();
			}
		});
		open.run();
		if (failure[0] != null)
			throw failure[0];
	}

	public static void click(Widget w) {
		w.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Runs action and answers every message box it opens with the mouse: YES (or OK) when yes,
	 * else NO. GTK centres a message box on its parent, the window's shell, with NO on the left
	 * half and YES on the right, so this clicks down that half until the box is gone; clicks
	 * that miss fall on the blocked window. Returns the clicks, 0 when no message box opened.
	 */
	public static int answering(boolean yes, Runnable action) {
		Display d = display();
		Rectangle b = SWT_INIT_CONTENT.shell.getBounds();
		int x = b.x + b.width / 2 + (yes ? 40 : -40);
		int[] clicks = { 0 };
		boolean[] inside = { true };
		d.timerExec(300, new Runnable() {
			public void run() {
				if (!inside[0])
					return;
				int y = b.y + b.height / 2 + (clicks[0]++ % 30) * 8;
				post(d, SWT.MouseMove, x, y);
				post(d, SWT.MouseDown, x, y);
				post(d, SWT.MouseUp, x, y);
				d.timerExec(100, this);
			}
		});
		action.run();
		inside[0] = false;
		return clicks[0];
	}

	/** Lets the window system's answers (sizes, paints) that are waiting come in. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			while (display().readAndDispatch())
				;
			Thread.sleep(20);
		}
	}

	/** The colour the screen shows at the middle of c, once the paints waiting are done. */
	public static RGB painted(Control c) throws InterruptedException {
		Display d = display();
		settle();
		Point p = c.toDisplay(c.getSize().x / 2, c.getSize().y / 2);
		Image pixel = new Image(d, 1, 1);
		GC gc = new GC(d);
		gc.copyArea(pixel, p.x, p.y);
		gc.dispose();
		ImageData data = pixel.getImageData();
		pixel.dispose();
		return data.palette.getRGB(data.getPixel(0, 0));
	}

	private static void post(Display d, int type, int x, int y) {
		Event e = new Event();
		e.type = type;
		e.x = x;
		e.y = y;
		e.button = 1;
		d.post(e);
	}
}

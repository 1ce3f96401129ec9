/*
 * Builds an SWT window with a menu bar and a pop-up menu, then runs the event loop until the
 * window is closed. The bar holds a File drop-down of plain items and separators and a Style
 * drop-down of check and radio items with a cascading submenu. One pop-up menu is shared by two
 * bordered composites. The class registers itself as a selection listener on a pop-up item and as
 * a menu-detect listener on the shell, but its handlers are empty, so no menu item acts when
 * chosen.
 */
package W;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class MenuEg implements SelectionListener,MenuDetectListener{

	public static void main(String[] args) {
		new MenuEg().run();
	}

	public void run() {
		// Every widget belongs to this Display, which is disposed only after the loop ends.
		final Display display = new Display();

		final Shell shell = new Shell(display);

		shell.setText("Menu Show!");
		// Menus are attached before open so they are present when the shell first shows.
		barMenu(shell);
		popUpMenu(shell);
		shell.open();
		// readAndDispatch returns false when no event is queued, and sleep then blocks until the
		// next event instead of spinning.
		while(!shell.isDisposed()){
			if(!display.readAndDispatch()){
				display.sleep();//进行系统调度
			}
		}
		display.dispose();
	}
	private void popUpMenu(Shell shell) {
		Composite c1 = new Composite(shell,SWT.BORDER);
		c1.setSize(100, 100);
		// c1 sits at the origin at 100x100; c2 starts at x=120, leaving a 20-pixel gap between
		// them.
		Composite c2 = new Composite(shell,SWT.BORDER);
		c2.setBounds(120, 0, 100, 100);
		Menu popMenu = new Menu(shell,SWT.POP_UP);
		MenuItem push1 = new MenuItem(popMenu,SWT.Selection);
		// The accelerator value is the CONTROL modifier plus the character 'G'.
		push1.setAccelerator(SWT.CONTROL+'G');//Ctrl+G 组合键
		push1.setText("push");
		push1.addSelectionListener(this);
		// This anonymous listener is empty; on selection it and this.widgetSelected both run and
		// neither does anything.
		push1.addListener(SWT.Selection,new Listener(){
			@Override
			public void handleEvent(Event e) {
			}

		});
		shell.addMenuDetectListener(this);
		// push2 gets no text and is disabled, so it shows as an inert blank entry.
		MenuItem push2 = new MenuItem(popMenu,SWT.PUSH);
		push2.setEnabled(false);
		// The same Menu instance serves both composites, so right-clicking either shows it.
		c1.setMenu(popMenu);
		c2.setMenu(popMenu);
	}
	private void barMenu(Shell shell) {
		Menu barMenu = new Menu(shell,SWT.BAR);
		dropDownFile(barMenu);
		dropDownStyle(barMenu);
		shell.setMenuBar(barMenu);

	}

	private void dropDownFile(Menu barMenu) {
		MenuItem fileItem = new MenuItem(barMenu,SWT.CASCADE);
		fileItem.setText("File");
		// The drop-down is parented to the cascade item, and setMenu links it so hovering File
		// opens it.
		Menu fileMenu = new Menu(fileItem);
		fileItem.setMenu(fileMenu);
		MenuItem newItem = new MenuItem(fileMenu,SWT.NONE);
		newItem.setText("New");
		MenuItem openItem = new MenuItem(fileMenu,SWT.NONE);
		openItem.setText("Open...");
		MenuItem saveItem = new MenuItem(fileMenu,SWT.NONE);
		saveItem.setText("Save");
		MenuItem saveAsItem = new MenuItem(fileMenu,SWT.NONE);
		saveAsItem.setText("Save As...");
		new MenuItem(fileMenu,SWT.SEPARATOR);
		MenuItem pageSetupItem = new MenuItem(fileMenu,SWT.NONE);
		pageSetupItem.setText("Page Setup...");
		MenuItem printItem = new MenuItem(fileMenu,SWT.NONE);
		printItem.setText("Print...");
		new MenuItem(fileMenu,SWT.SEPARATOR);
		MenuItem exitItem = new MenuItem(fileMenu,SWT.NONE);
		exitItem.setText("Exit");


	}

	private void dropDownStyle(Menu barMenu) {
		MenuItem styleItem = new MenuItem(barMenu,SWT.CASCADE);
		styleItem.setText("Style");
		Menu styleMenu = new Menu(barMenu);
		styleItem.setMenu(styleMenu);
		//check1,check2
		MenuItem check1 = new MenuItem(styleMenu,SWT.CHECK);
		check1.setText("check1");
		MenuItem check2 = new MenuItem(styleMenu,SWT.CHECK);
		check2.setText("check2");
		new MenuItem(styleMenu,SWT.SEPARATOR);
		// Adjacent radio items form one exclusive group: radio1 and radio2 are one group, and
		// check3 and the separator end it before radio3 and radio4 start another.
		MenuItem radio1 = new MenuItem(styleMenu,SWT.RADIO);
		radio1.setText("radio1");
		MenuItem radio2 = new MenuItem(styleMenu,SWT.RADIO);
		radio2.setText("radio2");
		MenuItem check3 = new MenuItem(styleMenu,SWT.CHECK);
		check3.setText("check3");
		new MenuItem(styleMenu,SWT.SEPARATOR);
		MenuItem radio3 = new MenuItem(styleMenu,SWT.RADIO);
		radio3.setText("radio3");
		MenuItem radio4 = new MenuItem(styleMenu,SWT.RADIO);
		radio4.setText("radio4");
		// The cascading submenu is added last, so it appears at the bottom of Style.
		subMenu(styleMenu);
	}

	private void subMenu(Menu styleMenu) {
		MenuItem subItem = new MenuItem(styleMenu,SWT.CASCADE);
		subItem.setText("sub items");
		Menu subMenu = new Menu(subItem);
		subItem.setMenu(subMenu);
		MenuItem push = new MenuItem(subMenu,SWT.PUSH);
		push.setText("push");
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		// Default : 没有选中，直接回车
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// 在选中事件发生的时候，这个方法回去执行
	}

	@Override
	public void menuDetected(MenuDetectEvent event) {

	}


}

/*
 * Abstract base for an SWT window that also serves as the listener for the widgets it builds.
 * Construction creates the shared Display if needed and a new Shell, records the instance in the
 * static SWT_CONTENT, then calls the subclass's init() and createMyMenu(). runOpen shows the shell
 * and pumps events until the shell is disposed. The newX factories place widgets at absolute
 * bounds and register this object, so selections pass through widgetSelected into protected hooks
 * that subclasses override. Static helpers cover file dialogs, fonts, packed 0xRRGGBB colours and
 * opening URLs.
 */
package main;

import java.io.FileInputStream;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public abstract class SWT_INIT_CONTENT implements MouseListener,
		MouseMoveListener, SelectionListener, KeyListener, ModifyListener {
	/**
	 * Values for the isDIRorFile flag of getPathOfBrower: true opens a directory chooser and false
	 * opens a file chooser.
	 */
	public static final boolean IS_DIR = true;
	public static final boolean IS_FILE = false;
	/**
	 * These statics are shared by every instance: each new window replaces shell and SWT_CONTENT,
	 * while display is created only once.
	 */
	public static Display display;
	public static Shell shell;
	public static SWT_INIT_CONTENT SWT_CONTENT;
	public SWT_Takes swt_Task;
public static Image icon;
	
	/**
	 * Builds the icon on MainWin.display from the file at path; if the file is missing or
	 * unreadable, the error is printed and icon keeps its previous value.
	 */
	public static void InitIcon(String path){
		try(FileInputStream fis=new FileInputStream(path)){
			icon=new Image(MainWin.display,fis);
		}
		catch(Exception e){e.printStackTrace();}
	}
	

	public SWT_INIT_CONTENT() {
		// Default window is 950x800 at (100,100), titled SWT, and can be closed and minimised.
		this(100, 100, 950, 800, "SWT");
		
	}

	public SWT_INIT_CONTENT(int showx, int showy, int w, int h, String title) {
		this(showx, showy, w, h, title, SWT.CLOSE | SWT.MIN);
	}

	public SWT_INIT_CONTENT(int showx, int showy, int w, int h, String title,
			int style) {
		// Only the first window creates the Display; later windows reuse it.
		if(display==null)
		display = new Display();
		shell = new Shell(display, style);
		shell.setText(title);
		shell.setSize(w, h);
		shell.setLocation(showx, showy);
		SWT_CONTENT = this;
		shell.addMouseListener(this);
		swt_Task = new SWT_Takes();
		// init() runs inside this base constructor, before the subclass's own field initializers,
		// so fields a subclass sets in their declarations still hold default values during init().
		init();
		createMyMenu();
		
	}

	public void runOpen() { // run method
		shell.open();
		try {
			// Standard SWT loop that sleeps when no event is pending. An exception from
			// dispatching ends the loop, and swt_Task is then destroyed even if the shell is still
			// open.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		swt_Task.destroy();
	}

	public void createMyMenu() {
	}

	/**
	 * Disposes the display first, then the shell and the task; any exception is swallowed, so a
	 * failing step silently skips the steps after it.
	 */
	public void destroyAll() {
		 try{
			 display.dispose();
			 shell.dispose();
			 swt_Task.destroy();
		 }catch(Exception e){}
	}
	/**
	 * Closes only this window's shell and task and leaves the shared display running.
	 */
	public void destroy() {
		 shell.dispose();
		 swt_Task.destroy();
	}

	protected abstract void init();

	public Button newCMD(Composite composite, int x, int y, int w, int h,
			String caption) {
		return newButton(composite, x, y, w, h, caption, SWT.PUSH);
	}

	public Button newCHECK(Composite composite, int x, int y, int w, int h,
			String caption) {
		return newButton(composite, x, y, w, h, caption, SWT.CHECK);
	}

	public Button newRADIO(Composite composite, int x, int y, int w, int h,
			String caption) {
		return newButton(composite, x, y, w, h, caption, SWT.RADIO);
	}
	
	public Group newGroup(Composite composite, int x, int y, int w, int h,
			String caption,int style) {
		Group group =new Group(composite, style);
		group.setBounds(x, y, w,h);
		group.setText(caption);
		return group;
	}

	/**
	 * Returns null without creating anything when composite is null; otherwise the button reports
	 * selections to widgetSelected.
	 */
	private Button newButton(Composite composite, int x, int y, int w, int h,
			String caption, int style) {
		if (composite != null) {
			final Button cmd = new Button(composite, style);
			cmd.setBounds(x, y, w, h);
			cmd.addSelectionListener(this);
			cmd.setText(caption);
			return cmd;
		}
		return null;
	}

	public Shell newShell(Shell parent, String newShellName) {
		Shell shell = new Shell(parent,SWT.DIALOG_TRIM);
		shell.setText(newShellName);
		shell.setSize(200,100);
		return shell;
	}
	/**
	 * Every column gets the same width and centred text, and the table's selections reach
	 * TableEvent through widgetSelected.
	 */
	public Table newTABLE(Composite composite, int x, int y, int w, int h,String[] titles,int width) {
		Table table = new Table(composite, SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		table.setHeaderVisible(true);
		for(int i=0;i<titles.length;i++){
			createTableColumn(table, SWT.CENTER, titles[i], width);
		}
		table.addSelectionListener(this);
		table.setBounds(x, y, w, h);
		return table;
	}

	/**
	 * Column widths come from the parallel width array, which must be at least as long as titles.
	 * No selection listener or bounds are set here.
	 */
	public Table newTABLE(Composite composite,String[] titles,int[] width) {
		Table table = new Table(composite, SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		table.setHeaderVisible(true);
		for(int i=0;i<titles.length;i++){
			createTableColumn(table, SWT.CENTER, titles[i], width[i]);
		}

		return table;
	}
	private TableColumn createTableColumn(Table table, int style, String title,int width) {
			TableColumn tc = new TableColumn(table, style);
			tc.setText(title);
			tc.setResizable(true);
			tc.setWidth(width);
		
		return tc;
	}
	
	/**
	 * Tabs are added afterwards with createTabItem, and the folder's selection goes to
	 * TabFolderEvent.
	 */
	public TabFolder newTabFolder(Composite composite,String[] titles ,int x,int y,int w,int h){
		TabFolder tab=new TabFolder(composite,SWT.TOP);
		tab.setBounds(x, y, w, h);
		tab.addSelectionListener(this);
		return tab;
	}
	/**
	 * titles and composite are parallel arrays: item i shows composite[i], so composite needs at
	 * least titles.length entries.
	 */
	public TabItem[] createTabItem(String[] titles,TabFolder tab,Control[] composite){
		TabItem[] item=new TabItem[titles.length];
		for(int i=0;i<titles.length;i++){
			item[i]=new TabItem(tab,SWT.NONE);
			item[i].setText(titles[i]);
			item[i].setControl(composite[i]);
		}
		return item;
	}
	/**
	 * All num composites get identical bounds and therefore overlap, as tab pages do.
	 */
	public Composite[] createComposite(int num,Composite com,int x,int y,int w,int h){
		Composite[] composite=new Composite[num];
		for(int i=0;i<num;i++){
			composite[i]=new Composite(com,SWT.BORDER);
			composite[i].setBounds(x, y, w, h);
		}
		return composite;
	}

	public List newLIST(Composite composite, int x, int y, int w, int h) {
		return newLIST(composite, x, y, w, h, SWT.MULTI | SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.BORDER);
	}

	public List newLIST(Composite composite, int x, int y, int w, int h,
			int style) {
		List lst = new List(composite, style);
		lst.setBounds(x, y, w, h);
		return lst;
	}

	public Label newLABEL(Composite composite, int x, int y, int w, int h,
			String txt) {
		return newLABEL(composite, x, y, w, h, txt, SWT.NONE);
	}

	public Label newLABEL(Composite composite, int x, int y, int w, int h,
			String txt, int style) {
		Label lbl = new Label(composite, style);
		lbl.setBounds(x, y, w, h);
		lbl.setText(txt);
		return lbl;
	}

	public Text newTEXT(Composite composite, int x, int y, int w, int h,
			String txt) {
		return newTEXT(composite, x, y, w, h, txt, false, false, 0);
	}

	public Text newTEXT(Composite composite, int x, int y, int w, int h,
			String txt, int style) {
		return newTEXT(composite, x, y, w, h, txt, false, false, 0,
				style);
	}

	public Text newTEXT(Composite composite, int x, int y, int w, int h,
			String txt, boolean isMulti, boolean isAutoChangeLine, int scroll) {
		return newTEXT(composite, x, y, w, h, txt, isMulti, isAutoChangeLine,
				scroll, SWT.NONE);
	}

	/**
	 * scroll is matched exactly: H_SCROLL, V_SCROLL or both together add those bars, and any other
	 * value, such as 0, adds none. Every text gets a border and reports edits to modifyText; a
	 * null composite returns null.
	 */
	public Text newTEXT(Composite composite, int x, int y, int w, int h,
			String txt, boolean isMulti, boolean isAutoChangeLine, int scroll,
			int style) {
		if (composite != null) {
			int value = SWT.BORDER | style;
			if (isMulti)
				value |= SWT.MULTI;
			if (isAutoChangeLine)
				value |= SWT.WRAP;
			switch (scroll) {
			case SWT.H_SCROLL:
				value |= SWT.H_SCROLL;
				break;
			case SWT.V_SCROLL:
				value |= SWT.V_SCROLL;
				break;
			case SWT.V_SCROLL | SWT.H_SCROLL:
				value |= SWT.V_SCROLL | SWT.H_SCROLL;
			}
			Text text = new Text(composite, value);
			text.setBounds(x, y, w, h);
			text.setText(txt);
			text.addModifyListener(this);
			return text;
		}
		return null;
	}

	public Combo newCombo(Composite composite, String[] item, int x, int y,
			int w, int h) {
		// Read-only, so the user can pick an item but cannot type one; a null item array leaves
		// the combo empty.
		Combo combo = new Combo(composite, SWT.READ_ONLY);
		combo.setBounds(x, y, w, h);
		if (item != null)
			combo.setItems(item);
		return combo;
	}

	public Combo newCombo(Composite composite, String[] item, int x, int y,
			int w, int h, int style) {
		Combo combo = new Combo(composite, style);
		combo.setBounds(x, y, w, h);
		if (item != null)
			combo.setItems(item);
		return combo;
	}

	public void mouseDoubleClick(MouseEvent arg0) {
	}

	public void mouseDown(MouseEvent arg0) {
	}

	public void mouseUp(MouseEvent arg0) {
	}

	public void mouseMove(MouseEvent arg0) {
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

	/**
	 * Routes each event by its source type, and sources of any other type are ignored. The hooks
	 * below do nothing until a subclass overrides them.
	 */
	public void widgetSelected(SelectionEvent event) {
		if (event.getSource() instanceof Button) {
			ButtonEvent((Button) event.getSource());
		} else if (event.getSource() instanceof MenuItem) {
			MenuItemEvent((MenuItem) event.getSource());
		} else if (event.getSource() instanceof TabFolder) {
			TabFolderEvent((TabFolder) event.getSource());
		} else if (event.getSource() instanceof Table) {
			TableEvent((Table) event.getSource());
		}
	}

	protected void ButtonEvent(Button source) { // by other classes
	}

	protected void MenuItemEvent(MenuItem source) {
	}

	protected void TabFolderEvent(TabFolder source) {
	}

	protected void TableEvent(Table source) {
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent arg0) {
	}

	public void modifyText(ModifyEvent event) {
	}

	protected Menu createMenu(Menu parent, boolean enabled) {
		Menu m = new Menu(parent);
		m.setEnabled(enabled);
		return m;
	}

	protected Menu createMenu(MenuItem parent, boolean enabled) {
		Menu m = new Menu(parent);
		m.setEnabled(enabled);
		return m;
	}

	protected Menu createMenu(Shell parent, int style) {
		Menu m = new Menu(parent, style);
		return m;
	}

	protected Menu createMenu(Shell parent, int style, MenuItem container,
			boolean enabled) {
		Menu m = createMenu(parent, style);
		m.setEnabled(enabled);
		container.setMenu(m);
		return m;
	}

	protected Menu createPopupMenu(Shell shell) {
		Menu m = new Menu(shell, SWT.POP_UP);
		shell.setMenu(m);
		return m;
	}

	protected Menu createPopupMenu(Shell shell, Control owner) {
		Menu m = createPopupMenu(shell);
		owner.setMenu(m);
		return m;
	}

	/**
	 * An accel of -1 means no accelerator. Text and icon are applied only when non-null, and a
	 * non-null callback makes the item report to MenuItemEvent.
	 */
	protected MenuItem createMenuItem(Menu parent, int style, String text,
			Image icon, int accel, boolean enabled, String callback) {
		MenuItem mi = new MenuItem(parent, style);
		if (text != null)
			mi.setText(text);
		if (icon != null)
			mi.setImage(icon);
		if (accel != -1)
			mi.setAccelerator(accel);
		mi.setEnabled(enabled);
		if (callback != null)
			registerCallback(mi, this, callback);
		return mi;
	}

	/**
	 * Adds this window as the item's selection listener, so clicks reach widgetSelected and then
	 * MenuItemEvent whatever handler and handlerName are passed.
	 */
	protected void registerCallback(MenuItem mi, Object handler,
			String handlerName) {
		mi.addSelectionListener(this);
	}
	/**
	 * Opens a directory chooser when isDIRorFile is true, otherwise an Open file chooser, starting
	 * at paths when it is given. A null filterName becomes a single *.* pattern, used as both
	 * extension and displayed name. Returns the chosen path, or null on cancel, and a non-null
	 * result is also copied into txt when txt exists.
	 */
	public static String getPathOfBrower(String paths,Composite border,Text txt, String[] filterName,boolean isDIRorFile) {
		DirectoryDialog dd=null;
		FileDialog fd=null;
		if(isDIRorFile){
			dd = new DirectoryDialog(border.getShell(),SWT.NONE);
			if(paths!=null)
			dd.setFilterPath(paths);
		}else{
			fd = new FileDialog(border.getShell(),SWT.OPEN);
			fd.setText("打开");
		if(paths!=null)
	    fd.setFilterPath(paths);
		}
	    //设置后缀过滤器的名称
	    if(filterName==null)filterName=new String[]{"*.*"};
	    //设置后缀过滤器的后缀
	    if(!isDIRorFile){
	    fd.setFilterExtensions(filterName);
	    fd.setFilterNames(filterName); 
	    paths = fd.open(); 
	    }else paths=dd.open();
	    if(paths!=null&&txt!=null)
	    txt.setText(paths);
	    return  paths;
		} 
	
	/**
	 * Sets f on control and, recursively, on every descendant of a Composite, skipping any control
	 * whose font already equals f.
	 */
	public void applyDialogFont(Control control, Font f) {
    if( !control.getFont().equals( f )) {  
        control.setFont( f );  
    }  
    if( control instanceof Composite ) {  
        Composite composite= (Composite)control;  
        Control[] children= composite.getChildren();  
        for (int i= 0; i < children.length; i++) {  
            applyDialogFont( children[i], f );  
        }  
    }  
	}
	public final static Color getColor(int color){
		// Builds a new Color on the current thread's Display from a packed 0xRRGGBB value; a
		// negative value yields a null RGB.
		return new Color(Display.getCurrent(),getRGBOfColor(color));
	}
	/**
	 * Packs an RGB into 0xRRGGBB, so (255, 128, 0) becomes 0xFF8000, which is 16744448; a null RGB
	 * gives -1, which getRGBOfColor maps back to null.
	 */
	public final static int getColorOfRGB(RGB c) {
		int intrgb = -1;
		if (c != null) {
			intrgb = (c.red & 0x00FFFFFF) << 16;
			intrgb += (c.green & 0x00FFFFFF) << 8;
			intrgb += (c.blue & 0x00FFFFFF);
		}
		return intrgb;
	}

	public final static RGB getRGBOfColor(int colors) {
		RGB rgb = null;
		// Negative values, including the -1 produced for a null colour, give null; otherwise the
		// three low bytes become red, green and blue.
		if (colors >= 0) {
			rgb = new RGB((colors & 0x00FF0000) >> 16, (colors & 0x0000FF00) >> 8, colors & 0x000000FF);
		}
		return rgb;
	}
	/**
	 * Launches url through rundll32 only when the OS name starts with Windows, and does nothing on
	 * any other system. An IOException from the launch is printed.
	 */
	public final static void GoToURL(String url) {
        try {
            String osName = System.getProperty("os.name");
            if (!osName.startsWith("Mac OS") && osName.startsWith("Windows")) {
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
            }
        } catch (IOException e) {
            	e.printStackTrace();
        }
    }
	

}

/*
 * Builds and drives the main SWT window of an e-book packaging tool. It holds a four-page wizard
 * in a tab folder, with each page backed by an ABS_Tab, plus a menu bar, a popup menu and a status
 * strip drawn by MessageShow. MW_run creates the single static MainWin, starts a fresh Book with
 * newBook(true) and opens the window. Button, tab and menu events are routed to the page objects.
 * After a book is created or read, refurbishTab resets every page and showErrorMSG reruns the
 * book's checks to repaint the status strip. The Book lives in a static field exposed by getBook,
 * so pages reach it without a window reference.
 */
package main;

import TalsaRo.Book;
import TalsaRo.JerqueError;

import Table.ABS_Tab;
import Table.CreateBook;
import Table.EditChapter;
import Table.SetJadMessage;
import Table.SetPrice;

import Test_Interface.Test_Interface_2;

import Windows.ABoutMe;
import Windows.UserWin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * 主窗口类
 */
public class MainWin extends SWT_INIT_CONTENT
{
    
    public static SetJadMessage sjm;
    
    /**
     * Created first in main, before resources are initialised and the user window opens.
     */
    public static Test_Interface_2 inter;
    
    public static CreateBook cb;
    
    public static String versionOne = "    版本：";
    public static String ver = "1.00.0013";
    /**
     * Built once at class load from the two parts above; MW_run appends it to the window title.
     */
    public static String version = versionOne + ver;
    public static String userID = "";
    
    MessageBox msgbox;
    
    /**
     * The window created by MW_run; MenuItemEvent reaches the pages through it statically.
     */
    public static MainWin MW;
    
    Label filePathLbl; //用于显示"路径"
    
    Text filePath; //path
    
    Label chapterLbl; //用于显示"章"
    
    Table chapter; //table
    
    Label contentLbl; //用于显示"正文"
    
    Text content;
    
    Text author;
    
    Button showBook;
    
    /**
     * Null until the first newBook call; newBook replaces it with a new Book and getBook hands it
     * to the pages.
     */
    private static Book book;
    
    Menu topMenu;
    
    Menu popMenu;
    
    MenuItem exitMenuItem2;
    
    MenuItem topMI[];
    
    MenuItem popMI[];
    
    public static final int MI_NEW = 0;
    
    public static final int MI_OPEN = 1;
    
    public static final int MI_EXIT = 2;
    
    public static final int MI_ALL_SELECT = 3;
    
    public static final int MI_HELP = 4;
    
    /**
     * MI_EDITBOOK through MI_OUTJAR must stay consecutive: createMyMenu stores its five page and
     * export items at MI_EDITBOOK + i, so i = 4 lands on 9 (MI_OUTJAR), and MenuItemEvent turns i
     * - MI_EDITBOOK back into a tab index.
     */
    public static final int MI_EDITBOOK = 5;
    
    public static final int MI_EDITCHAPTER = 6;
    
    public static final int MI_EDITPRICE = 7;
    
    public static final int MI_JADMSG = 8;
    
    public static final int MI_OUTJAR = 9;
    
    /**
     * Highest topMI index, which is why createMyMenu sizes topMI at 11.
     */
    public static final int MT_HELP = 10;
    
    Composite border;
    
    public TabFolder tabf;
    
    /**
     * tabCom, tabi, tabStr, tab_Next_Button and the button captions are parallel arrays indexed by
     * page number.
     */
    Composite tabCom[];
    
    TabItem tabi[];
    
    String tabStr[];
    
    Button tab_Next_Button[];
    
    String tab_Next_Button_Str[];
    
    Condition tabF_Condition;
    
    public ABS_Tab ABS_tab[];
    
    /**
     * The ATAB constants follow the order in which init builds the pages and the order of the
     * titles in tabStr.
     */
    public static final int ATAB_CREATE_BOOK = 0;
    
    public static final int ATAB_EDIT_CHAPTER = 1;
    
    public static final int ATAB_SET_PRICE = 2;
    
    public static final int ATAB_JAD_MSG = 3;
    
    Composite bottom;
    
    public MessageShow msgshow;
    
    public static final int MW_WIDTH = 750; // 整个主窗口的宽
    
    /**
     * Initialises the interface object and resources, then opens the user window rather than the
     * main window.
     */
    public static final void main(String s[])
    {
        inter = new Test_Interface_2();
        ResFile.init();
        new UserWin();
    }
    
    public static void MW_run()
    {
        
        MW = new MainWin("开奇电子书工坊" + version);
        
        MW.newBook(true);
        MW.runOpen();
        
    }
    
    public MainWin(String title)
    {
        
        // Fixed origin 150,150 and a size of MW_WIDTH by 580; shell and icon are inherited from
        // SWT_INIT_CONTENT.
        super(150, 150, MW_WIDTH, 580, title);
        shell.setImage(icon);
        
    }
    
    protected void TabFolderEvent(TabFolder source)
    {
        // ABS_tab is null until init builds the pages, so this guard ignores tab events that
        // arrive earlier.
        if (source.equals(tabf) == true && ABS_tab != null
                && ABS_tab[tabf.getSelectionIndex()] != null)
        {
            // 刷新ABS_tab
            ABS_tab[tabf.getSelectionIndex()].refurbish();
        }
    }
    
    public static Book getBook()
    {
        return book;
    }
    
    /**
     * The Next button on each page advances only when that page's isNext allows it, and the last
     * page's button writes the book out as text. For example, the button on page 1 with isNext
     * true selects page 2 and refreshes SetPrice. refurbish is called directly because
     * setSelection does not raise a selection event.
     */
    protected void ButtonEvent(Button source)
    {
        if (source.equals(showBook) != true)
        {
            for (int i = 0; i < tab_Next_Button.length; i++)
            {
                if (source.equals(tab_Next_Button[i]) == true)
                {
                    if (i == tab_Next_Button.length - 1)
                    {
                        book.outPutText("e:/123/", "a.txt");
                    } else
                    {
                        if (ABS_tab[i].isNext())
                        {
                            tabf.setSelection(tabf.getSelectionIndex() + 1);
                            // 刷新ABS_tab
                            ABS_tab[tabf.getSelectionIndex()].refurbish();
                        }
                    }
                    // Stops at the first matching button; the return below covers buttons that
                    // match none.
                    return;
                }
            }
            return;
        } else
        {
            // The showBook button queues a ShowMW task and then writes the book to the same file
            // as the export button.
            Tasks t = new ShowMW(this);
            swt_Task.addTask(t);
            book.outPutText("e:/123/", "a.txt");
        }
        
    }
    
    /**
     * Places a set of loose widgets directly on border, including a disabled inner composite and a
     * showBook button.
     */
    public void testGZ()
    {
        Composite border2 = new Composite(border, SWT.BORDER);
        border2.setBounds(50, 50, 200, 400);
        newCMD(border2, 20, 20, 30, 40, "asdf");
        border2.setEnabled(false);
        
        chapterLbl = newLABEL(border, 300, 80, 100, 20, "章节名");
        
        filePathLbl = newLABEL(border, 30, 100, 60, 20, "路径");
        
        filePath = newTEXT(border, 460, 50, 100, 20, "");
        
        chapter = newTABLE(border, 500, 100, 200, 300, new String[] { "我",
                "你", "仍" }, 50);
        
        content = newTEXT(border, 300, 100, 200, 200, "", true, true,
                SWT.V_SCROLL);
        
        author = newTEXT(border, 60, 30, 100, 20, "");
        
        showBook = newCMD(border, 500, 500, 80, 20, "显示");
        
    }
    
    public void newsInit()
    {
        // Sets the page titles; the same array drives the tab count, the ABS_tab size and the
        // MessageShow rows.
        tabStr = new String[] { "1基础信息", "2章节设置", "3收费策略", "4导出前预览" };
        tab_Next_Button_Str = new String[tabStr.length];
        for (int i = 0; i < tabStr.length; i++)
        {
            // Every page gets a Next caption except the last, which gets the export caption.
            if (i == tabStr.length - 1)
            {
                tab_Next_Button_Str[i] = "导出";
            } else
                tab_Next_Button_Str[i] = "下一页";
        }
    }
    
    protected void init()
    {
        // Must run first, because every step below sizes its arrays from tabStr and
        // tab_Next_Button_Str.
        newsInit();
        border = new Composite(shell, SWT.BORDER);
        border.setBounds(0, 0, MW_WIDTH, 580);
        
        tabf = newTabFolder(border, tabStr, 0, 0, MW_WIDTH, 450);
        
        tabCom = createComposite(tabStr.length, tabf, 50, 100, 200, 200);
        tabi = createTabItem(tabStr, tabf, tabCom);
        tab_Next_Button = new Button[tab_Next_Button_Str.length];
        for (int i = 0; i < tab_Next_Button_Str.length; i++)
        {
            // Each button sits 100 px from the folder's right edge and 80 px from its bottom, and
            // starts hidden.
            tab_Next_Button[i] = newCMD(tabCom[i], tabf.getBounds().width - 100,
                    tabf.getBounds().height - 80, 80, 20, tab_Next_Button_Str[i]);
            tab_Next_Button[i].setVisible(false);
        }
        
        tabF_Condition = new Condition(tabStr.length);
        tabF_Condition.setCanUse(0, true);
        updateTabFCondition();
        
        ABS_tab = new ABS_Tab[tabStr.length];
        int timei = 0;
        // Java evaluates the arguments left to right, so tabCom[timei] and
        // tab_Next_Button[timei++] use the same index before it increments, and each page gets its
        // own composite and button.
        ABS_tab[timei] = new CreateBook(tabCom[timei], tab_Next_Button[timei++]);
        ABS_tab[timei] = new EditChapter(tabCom[timei], tab_Next_Button[timei++]);
        ABS_tab[timei] = new SetPrice(tabCom[timei], tab_Next_Button[timei++]);
        ABS_tab[timei] = new SetJadMessage(tabCom[timei],
                tab_Next_Button[timei++]);
        
        createMyMenu();
        
        bottom = new Composite(border, SWT.BORDER);
        bottom.setBounds(0, 450, MW_WIDTH, 80);
        // MessageShow reads tabStr and each ABS_tab's msg_str while it is built, so it must come
        // after the pages.
        msgshow = new MessageShow(this, bottom);
        
        msgbox = new MessageBox(shell);
        
        FontData fd = new FontData();
        fd.setHeight(9);
        
        // A 9-point font is built on the border's display and handed to
        // SWT_CONTENT.applyDialogFont together with the border.
        Font f = new Font(border.getDisplay(), fd);
        SWT_CONTENT.applyDialogFont(border, f);
    }
    
    public void updateTabFCondition()
    {
    }
    
    public void createMyMenu()
    {
        
        // Sized 11 so that indices 0 to MT_HELP fit; popMI gets the same size.
        topMI = new MenuItem[11];
        popMI = new MenuItem[11];
        // topMenu
        topMenu = createMenu(shell, SWT.BAR | SWT.LEFT_TO_RIGHT);
        shell.setMenuBar(topMenu);
        MenuItem fileMenuItem = createMenuItem(topMenu, SWT.CASCADE, "文件(&F)",
                null, -1, true, null);
        Menu fileMenu = createMenu(shell, SWT.DROP_DOWN, fileMenuItem, true);
        
        topMI[MI_NEW] = createMenuItem(fileMenu, SWT.PUSH, "新建(&N)\tCtrl+N",
                null, SWT.CTRL + 'N', true, "new");
        
        MenuItem changeWindowMenuItem = createMenuItem(topMenu, SWT.CASCADE,
                "窗口切换(&W)", null, -1, true, null);
        Menu changeWindowMenu = createMenu(shell, SWT.DROP_DOWN,
                changeWindowMenuItem, true);
        
        String menuStr[] = new String[] {
                "基本信息(&S)\tCtrl+S",
                "章节设置(&D)\tCtrl+D",
                "收费策略(&F)\tCtrl+F",
                "导出前预览(&G)\tCtrl+G",
                "导出jar(&J)\tCtrl+J" };
        
        int hotKey[] = new int[] { SWT.CTRL + 'S', SWT.CTRL + 'D',
                SWT.CTRL + 'F', SWT.CTRL + 'G', SWT.CTRL + 'J' };
        // Items 0 to 3 go into the window menu. The last item, index 4 (MI_OUTJAR), goes into the
        // file menu.
        for (int i = 0; i < menuStr.length; i++)
        {
            if (i < menuStr.length - 1)
            {
                topMI[MI_EDITBOOK + i] = createMenuItem(changeWindowMenu,
                        SWT.PUSH, menuStr[i], null, hotKey[i], true, "doAbout");
            } else
            {
                // 导出jar放在文件菜单中
                topMI[MI_EDITBOOK + i] = createMenuItem(fileMenu, SWT.PUSH,
                        menuStr[i], null, hotKey[i], true, "doAbout");
            }
        }
        
        topMI[MI_EXIT] = createMenuItem(fileMenu, SWT.PUSH, "退出(&Q)", null, 0,
                true, "exit");
        
        MenuItem helpMenuItem = createMenuItem(topMenu, SWT.CASCADE, "帮助(&H)",
                null, -1, true, null);
        Menu helpMenu = createMenu(shell, SWT.DROP_DOWN, helpMenuItem, true);
        topMI[MI_HELP] = createMenuItem(helpMenu, SWT.PUSH, "关于&A", null, -1,
                true, "doAbout");
        
        // popMenu
        popMenu = createPopupMenu(shell);
        // The popup menu is attached only to the first page's composite.
        tabCom[0].setMenu(popMenu);
        
        MenuItem popFileMenuItem = createMenuItem(popMenu, SWT.CASCADE, "文件(&F)",
                null, -1, true, null);
        Menu popFileMenu = createMenu(shell, SWT.DROP_DOWN, popFileMenuItem, true);
        exitMenuItem2 = createMenuItem(popFileMenu, SWT.Selection, "E&xit\tCtrl+T", null,
                SWT.CTRL + 'T', true, "doExit");
    }
    
    public void keyPressed(KeyEvent event)
    {}
    
    public void keyReleased(KeyEvent event)
    {}
    
    public void mouseDoubleClick(MouseEvent event)
    {}
    
    public void mouseDown(MouseEvent event)
    {}
    
    public void mouseMove(MouseEvent event)
    {
    }
    
    public void mouseUp(MouseEvent event)
    {}
    
    public void modifyText(ModifyEvent event)
    {}
    
    /**
     * Items are compared with equals in turn, so the first match wins. Any item not handled above
     * falls to the loop, which maps MI_EDITBOOK..MI_JADMSG to tabs 0..3; for example MI_EDITPRICE
     * (7) selects tab 2.
     */
    public void MenuItemEvent(MenuItem source)
    {
        if (source.equals(topMI[MI_NEW]))
        {
            // The static chapter and price counters are reset once newBook has replaced the book,
            // so they start from their initial values for the next book.
            if (!newBook(false))
                return;
            //初始化tag编号
            EditChapter.newChapter = 1;
            SetPrice.firstKey = 2;
            SetPrice.priceValueCount = 0;
            // Repaints only the 260,30 to 460,280 region of the price control, without erasing the
            // background first.
            SetPrice.priceC.redraw(260,30,460,280,false);
            MW.ABS_tab[MW.ATAB_SET_PRICE].searches();
        } else if (source.equals(topMI[MI_OPEN]))
        {
            readObject();
        } else if (source.equals(topMI[MI_EXIT]))
        {
            destroyAll();
            return;
        } else if (source.equals(topMI[MI_OUTJAR]))
        {
            ((SetJadMessage) ABS_tab[ATAB_JAD_MSG]).OutPutJar();
        } else if (source.equals(topMI[MI_ALL_SELECT]))
        {
            if (tabf.getSelectionIndex() == ATAB_EDIT_CHAPTER)
                ((EditChapter) ABS_tab[ATAB_EDIT_CHAPTER]).selectContentAll();
        } else if (source.equals(topMI[MI_HELP]))
        {
            //如果点击了关于
            ABoutMe aboutme = new ABoutMe(display);
            aboutme.runOpen();
        } else if (source.equals(exitMenuItem2))
        {
            // 弹出菜单的退出项不做处理
        } else
            for (int i = MI_EDITBOOK; i <= MI_JADMSG; i++)
            {
                if (source.equals(topMI[i]))
                {
                       tabf.setSelection(i - MI_EDITBOOK);
                } 
            }
        
    }
    
    /**
     * Reads into the current book from the same fixed path the export writes to, then rebuilds
     * every page from it.
     */
    private void readObject()
    {
        book.read("e:/123/", "a.txt");
        refurbishTab();
    }
    
    /**
     * Set true when the user confirms a new book; nothing in this class clears it.
     */
    public static boolean newB = false;
    
    /**
     * With isInit true (startup) no confirmation is asked. Otherwise a No answer returns false and
     * leaves the current book in place. A Yes also clears the product ID and re-enables
     * SetJadMessage.next2.
     */
    public boolean newBook(boolean isInit)
    {
        if (isInit == false)
        {
            // Replaces the plain message box made in init with a Yes/No one.
            msgbox = new MessageBox(shell, SWT.YES | SWT.NO);
            msgbox.setText("是否新建 ");
            msgbox.setMessage("新建会使当前内容丢失");
            
            int returnvalue = msgbox.open();
            if (returnvalue == SWT.YES)
            {
                SetJadMessage.productID = "";
                SetJadMessage.next2.setEnabled(true);
                newB = true;
            }
            if (returnvalue == SWT.NO)
            {
                return false;
            }
        }
        
        book = new Book();
        ABS_tab[ATAB_CREATE_BOOK].news();
        tabf.setSelection(ATAB_CREATE_BOOK);
        // on GTK the first page keeps the 1x1 size it got before the folder was laid out
        tabCom[ATAB_CREATE_BOOK].setBounds(tabf.getClientArea());
        refurbishTab();
        return true;
    }
    
    public boolean openObject()
    {
        return false;
    }
    
    /**
     * msgshow.condition has one entry per tabStr page, which matches ABS_tab's length, so
     * ABS_tab[i] is valid in the second loop.
     */
    public void refurbishTab()
    {
        for (int i = 0; i < ABS_tab.length; i++)
        {
            ABS_tab[i].news();
            ABS_tab[i].refurbish();
            ABS_tab[i].searches();
        }
        for (int i = 0; i < msgshow.condition.length; i++)
        {
            msgshow.refurbish(i, ABS_tab[i].condition);
        }
        showErrorMSG();
    }
    
    /**
     * Opens a modal box and returns the SWT constant of the button the user pressed.
     */
    public int getMessage(String title, String msg, int style)
    {
        MessageBox message = new MessageBox(shell, style);
        message.setText(title);
        message.setMessage(msg);
        
        return message.open();
    }
    
    public void showErrorMSG()
    {
        // jerque reruns the book's checks, and getError and hasError then report on that run.
        getBook().jerque();
        String str = "";
        // Joins the text of each failing check, one per line, for the hidden errormsg label.
        for (int i = 0; i < JerqueError.msg.length; i++)
        {
            if (getBook().getError(i))
                str += JerqueError.msg[i] + "\n";
        }
        
        // msg2 holds two halves: the first has the text shown when a check passes, the second the
        // text shown when it fails. With ten entries, label 2 shows msg2[2] on pass and msg2[7] on
        // failure. The same error index i is used as in the loop above.
        for (int i = 0; i < JerqueError.msg2.length / 2; i++)
        {
            if (getBook().getError(i))
            {
                msgshow.errormsg2[i]
                        .setText(JerqueError.msg2[JerqueError.msg2.length / 2
                                + i]);
                msgshow.errormsg2[i].setBackground(getColor(14145495));
                msgshow.errormsg2[i].setForeground(getColor(16711680));
            } else
            {
                msgshow.errormsg2[i].setText(JerqueError.msg2[i]);
                msgshow.errormsg2[i].setBackground(getColor(65280));
                msgshow.errormsg2[i].setForeground(getColor(0));
            }
        }
        
        // hasError decides the summary: incomplete and not exportable, or complete and exportable.
        if (getBook().hasError())
        {
            msgshow.showMessage2.setForeground(getColor(16711680));
            msgshow.showMessage2.setText("信息不完整，不可导出");
        } else
        {
            msgshow.showMessage2.setForeground(getColor(0));
            msgshow.showMessage2.setText("信息完整，可导出");
        }
        
        msgshow.setShowStr(str);
    }
    
}

/*
 * An SWT tab for editing a book's chapters: a chapter list with a hidden number list beside it, a
 * content editor, and seven command buttons (new, rename, delete, up, down, delete all, save).
 * Every button and list click goes through widgetSelected, which dispatches on the event source,
 * changes the book from getBook() and, at its end, calls refurbish to rebuild the list and labels
 * and searches to publish condition flags to the main window. New and rename open a small shell
 * from initWin whose ok and cancel buttons route back into widgetSelected through isNewChapter.
 * oldSelectChapterIndex marks the chapter whose text sits in the editor, so saveChangeContent can
 * offer to keep edits before the selection moves.
 */
package Table;

import TalsaRo.ChapterInfo;

import main.Condition;
import main.MainWin;
import main.SWT_INIT_CONTENT;
import main.ZipName;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditChapter extends ABS_Tab implements ModifyListener, KeyListener,
		SelectionListener {
	/**
	 * Copied into msg_str, so condition has two flags: 0 for "chapters exist" and 1 for "some
	 * chapter has content".
	 */
	String[] str = { "创建章", "创建内容" };
	String[] lbl_Str = { "章节列表", "内容", "新建章节", "修改章节", "删除章节",
			"上移章节", "下移章节", "删除全部", "保存修改" };
	/**
	 * Chapter whose content the editor last held; saveChangeContent writes back to this index.
	 */
	private int oldSelectChapterIndex;
	private int newSelectChapterIndex;
	private static final int C_NEW = 0;
	private static final int C_DELETE_ALL = 5;
	private static final int C_CHANGE = 1;
	private static final int C_DELETE = 2;
	private static final int C_UP = 3;
	private static final int C_DOWN = 4;
	private static final int C_SAVECONTENT = 6;
	Label[] lbl;
	List chapterlst;
	List numLst;
	Text content;
	Group[] group;
	Text chapname;
	Button[] cmd;
	Button previous;
	Button next2;
	Label message;
	Label message2;
	Label warning;
	Button temp;

	public void selectContentAll() {
        content.setSelection(0, content.getText().length());
    }
	
	public EditChapter(Composite com, Button next) {
		super(com, next);
		init();
	}

	@Override
	public void init() {
		previous=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 520, 380, 100, 30, "上一步");
		next2=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 620, 380, 100, 30, "下一步");
		previous.addSelectionListener(this);
		next2.addSelectionListener(this);
		msg_str = new String[str.length];
		for (int i = 0; i < msg_str.length; i++)
			msg_str[i] = str[i];
		lbl = new Label[3];
		lbl[0] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, 10, 60, 20, lbl_Str[0]);
		lbl[1] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 230, 10, 60, 20, lbl_Str[1]);
		numLst=SWT_INIT_CONTENT.SWT_CONTENT.newLIST(border, 10, 70, 45, 240,SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		numLst.addSelectionListener(this);
		numLst.setVisible(false);
		chapterlst = SWT_INIT_CONTENT.SWT_CONTENT.newLIST(border, 10, 75, 190, 275, SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL);
		chapterlst.addSelectionListener(this);
		content = SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(border, 230, 30, 480, 320, "", true, true,
				SWT.V_SCROLL | SWT.H_SCROLL);
		content.addModifyListener(this);
		content.addKeyListener(this);
		chapname = SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(border, 10, 30, 160, 20, "");
		chapname.setText("未命名章节");
		chapname.setVisible(false);
		// Seven buttons from lbl_Str[2..8]; their array positions are the C_ constants above,
		// which getCMD relies on.
		cmd = new Button[lbl_Str.length - 2];
		int w = 60;

		for (int i = 0; i < cmd.length; i++) {
			// The first three buttons go on the row at y=30 (x = 10, 75, 140), and the rest on
			// y=55, so i=3..6 restart at x=10.
			if (i < 3) {
				cmd[i] = SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 10 + (w + 5) * i, 30, w, 20,
						lbl_Str[2 + i]);
				if (SetJadMessage.productID != null
						&& SetJadMessage.productID.length() > 3) {
					cmd[i].setEnabled(false);
				}
			} else {
				cmd[i] = SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 10 + (w + 5) * (i - 3), 55, w, 20,
						lbl_Str[2 + i]);
				if (SetJadMessage.productID != null
						&& SetJadMessage.productID.length() > 3) {
					cmd[i].setEnabled(false);
				}
			}
			// Routes the buttons only to this tab's widgetSelected instead of the shared
			// SWT_INIT_CONTENT handler.
			cmd[i].removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
			cmd[i].addSelectionListener(this);
		}
		// Moves the last button (save) next to the editor, away from the two button rows.
		cmd[cmd.length - 1].setBounds(650, 350, 60, 20);
		condition = new Condition(msg_str.length);
		message = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 230, 355, 300, 20, "");
		message2=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, 355, 150, 30, "");
		warning=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 230, 375, 340,40, "提示：单章超过2万字将会导致部分\n小内存手机无法使用！");
		warning.setForeground(SWT_INIT_CONTENT.getColor(0xff0000));
		warning.setVisible(false);
		temp=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 500, 360, 60, 20, "试");
		temp.addSelectionListener(this);
		temp.setVisible(false);
	}

	@Override
	public void modifyText(ModifyEvent event) {
		if (event.getSource().equals(content))
			searches();
	}

	@Override
	public void keyPressed(KeyEvent event) {
		if (event.getSource().equals(content)
				&& event.stateMask == SWT.CONTROL
				&& (event.keyCode == 'a' || event.keyCode == 'A')) {
			setAllSelectContent(true);
		}
	}

	public void setAllSelectContent(boolean yn) {
		if (content.isFocusControl() && yn)
			content.setSelection(0, content.getText().length());
	}

	@Override
	public void keyReleased(KeyEvent event) {
	}
boolean block=false;
	@Override
	public void refurbish() {
		// 已有产品ID时禁用全部章节按钮
		if(SetJadMessage.productID.length()>3)
			block=true;
		else
			block=false;
		if(block)
			for(int i=0;i<cmd.length;i++)
				cmd[i].setEnabled(false);
		else
			for(int i=0;i<cmd.length;i++)
				cmd[i].setEnabled(true);
		// The list is cleared and refilled, so the selected index is kept here and restored after
		// the rebuild.
		int index = chapterlst.getSelectionIndex();
		chapterlst.removeAll();
		chapterlst.deselectAll();
		for (int i = 0; i < getBook().getChapnum(); i++)
			chapterlst.add(getBook().getChapIndex(i).chapName + " 字数为"+getBook().getChapIndex(i).getWordNum());
		int chapCount = chapterlst.getItemCount();
		int numCounts = numLst.getItemCount();
		// numLst only grows: with 5 chapters and 3 numbers it adds "4" and "5", and it is never
		// trimmed after deletions.
		if (chapCount > numCounts) {
			for (int i = numCounts; i < chapCount; i++) {
				numLst.add("" + (i + 1));
			}
		}
		chapterlst.setSelection(index);
		// Reloads the selected chapter into the editor, replacing any unsaved text there.
		if (chapterlst.getSelectionIndex() >= 0)
			content.setText(getBook().getChapIndex(chapterlst.getSelectionIndex()).content);
		String str2="当前章字数是:";
		String str = "总字数"+getBook().getWordCount();
		if(chapterlst.getSelectionIndex()>=0){
		str2 += getBook().getChapIndex(chapterlst.getSelectionIndex()).getWordNum()+",单章不得超过十万字！";
		// The warning appears above 20000 words, while saving refuses text over 100000 characters.
		if(getBook().getChapIndex(chapterlst.getSelectionIndex()).getWordNum()>20000){
			warning.setVisible(true);	
		}else
			warning.setVisible(false);}
		else
			str2+="0";
		str+="\n";
		boolean hasEmpty=false;
		// Lists every empty chapter; with chapters 2 and 4 empty, message2 ends "第2章,第4章,内容为空".
		for(int i=0;i<getBook().getChapnum();i++){
			if(getBook().getChapIndex(i).getWordNum()==0){
				str+="第"+(i+1)+"章,";hasEmpty=true;
			}
		}
		if(hasEmpty)
			str+="内容为空";
		else
			str+="内容不为空";
		message.setText(str2);
		message2.setText(str);
		// Keeps the hidden number list scrolled and selected in step with the chapter list.
		numLst.setTopIndex(chapterlst.getTopIndex());
		numLst.setSelection(chapterlst.getSelectionIndex());
	}

	@Override
	public void searches() {
		MainWin.MW.showErrorMSG();
		// Flag 0 is true when there is at least one chapter. Flag 1 is true when any chapter's
		// content is non-empty, so a single filled chapter among many empty ones still sets it.
		condition.setCanUse(0, getBook().getChapnum() > 0);
		condition.setCanUse(1, false);
		for (int i = 0; i < getBook().getChapnum(); i++) {
			if (!getBook().getChapIndex(i).content.equals(""))
				condition.setCanUse(1, true);
		}
		MainWin.MW.msgshow.refurbish(MainWin.ATAB_EDIT_CHAPTER, condition);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {

	}

	public static int newChapter = 1;
	boolean isChange = false;
	boolean isRename = false;
	String changeTemp = "";
	int chapIndex = 0;
	public static boolean deleteAll=false;
	@Override
	public void widgetSelected(SelectionEvent event) {
		
		// Ok and cancel of the initWin shell arrive here. isNewChapter stays true after the first
		// dialog, so this check runs on every later click but only matches while ok and cancel
		// exist.
		if (isNewChapter) {
			if (event.getSource().equals(ok)) {
				// isChange is true only for a rename started by 修改章节, so the default-name
				// counter advances only for new chapters.
				if (!isChange) {
					// isChange is true only for a rename, so the default-name counter advances for
					// new chapters only.
					newChapter++;
				}
				String chapName = txt.getText();
				changeTemp = txt.getText();
				if (isRename) {
					isRename = false;
					getBook().getChapIndex(chapIndex).chapName = changeTemp;
				}
				ChapterInfo chapinfo = new ChapterInfo();
				chapinfo.chapName = chapName;
				if (!isChange) {
					getBook().addChapterInfo(chapinfo);
					refurbish();
					}
				isChange = false;
				// Selects the last list item, which is the added chapter when one was created, and
				// treats it as the chapter now in the editor.
				changeChapterLstSelect(chapterlst.getItemCount()-1);
				setOldChapterLstSelect(chapterlst.getSelectionIndex());
				togoChapNameAndSelectAll();
				// This reads the field set by refurbish, not the local block declared below.
				if(block)saveChangeContent();
				shell.getParent().setEnabled(true);
				shell.dispose();		
			}
			if (event.getSource().equals(cancel)) {
				shell.getParent().setEnabled(true);
				shell.dispose();
			}
		}
		// This local is the inverse of the field: true only when the product ID has at most three
		// characters, and it gates the save prompts further down.
		boolean block = true;
		if (SetJadMessage.productID.length() > 3) {
			block = false;
		}
		// Moves the tab folder one step back or forward and refreshes the tab that is now shown.
		if(event.getSource().equals(previous)){
			MainWin.MW.tabf.setSelection(MainWin.MW.tabf.getSelectionIndex()-1);
			MainWin.MW.ABS_tab[MainWin.MW.tabf.getSelectionIndex()].refurbish();
		}
		if(event.getSource().equals(next2)){
			MainWin.MW.tabf.setSelection(MainWin.MW.tabf.getSelectionIndex()+1);
			MainWin.MW.ABS_tab[MainWin.MW.tabf.getSelectionIndex()].refurbish();
		}
		// Read after navigation but before any change, so every branch below acts on the chapter
		// selected at click time.
		int index = chapterlst.getSelectionIndex();
		// "保存修改" stores the editor text into the selected chapter.
		if (event.getSource().equals(getCMD(C_SAVECONTENT))) {
			
			if (getBook().getChapnum() > 0 && index >= 0) {
				// Over 100000 characters the method returns at once, with no refurbish or searches
				// and the chapter untouched.
				if(content.getText().length()>100000){
					MessageBox msg=new MessageBox(SWT_INIT_CONTENT.shell,SWT.OK);
					msg.setText("提示");
					msg.setMessage("您输入的章节内容已经超过十万字了，不可保存，请稍加删减内容！");
					msg.open();
					return;
				}
				getBook().getChapIndex(index).content = content.getText();
				
				}
		}else {
		if (event.getSource().equals(getCMD(C_NEW))) {
			warning.setVisible(false);
			// 取消过的修改章节不能把新建变成改名
			isChange = false;
			isRename = false;
			// Builds the default name from the newChapter counter. initWin does not wait for the
			// dialog, so the chapter is only added later when ok arrives.
			String cp=ZipName.getBookIndexOfChina(newChapter, false);
			String text="第"+cp+"章";
			initWin(text);
		}else
		if (event.getSource().equals(numLst)) {
			if(block)
			saveChangeContent();
			chapterlst.setTopIndex(numLst.getTopIndex());
			changeChapterLstSelect(numLst.getSelectionIndex());
		}else
		if (event.getSource().equals(getCMD(C_DELETE))) {
			// The counter drops before the confirmation, whether or not a chapter is deleted, and
			// is kept at no less than 1.
			newChapter--;
			if (newChapter <= 0) {
				newChapter = 1;
			}
			if (index >= 0)
				if (MainWin.MW.getMessage(
						"确认",
						"是否要删除该章？\n注意：删除章节会清空已设置的计费点！",
						 SWT.YES | SWT.NO) == SWT.YES) {
					getBook().deleteChapterInfo(index);
					// Any delete or move clears pricing state in SetPrice and reruns the price
					// tab's searches, since price points depend on chapter positions.
					deleteAll= true;
					SetPrice.firstKey=1;
					SetPrice.priceValueCount=0d;
					MainWin.MW.ABS_tab[MainWin.ATAB_SET_PRICE].searches();
				}
		} else if (event.getSource().equals(getCMD(C_CHANGE))) {																

			isChange = true;
			isRename = true;
			if (index >= 0) {
				chapIndex = index;
				// initWin returns at once and has set changeTemp to the current name, so the next
				// line rewrites the same name. The real rename happens on ok through isRename and
				// chapIndex.
				initWin(getBook().getChapIndex(index).chapName);
				getBook().getChapIndex(index).chapName = changeTemp;
				refurbish();
			}
		} else if (event.getSource().equals(getCMD(C_DELETE_ALL))) {
			if (index >= 0)
				if (MainWin.MW.getMessage(
						"确认",
						"是否要删除全部章节？\n注意：删除章节会清空已设置的计费点！",
						 SWT.YES | SWT.NO) == SWT.YES) {
					// Deletes from the highest index down to 0, so removing one entry does not
					// shift the indices still to be deleted.
					for(int j=chapterlst.getItemCount();j>=0;j--)
					getBook().deleteChapterInfo(j);
					deleteAll= true;
					SetPrice.priceValueCount=0d;
					SetPrice.firstKey=1;
					MainWin.MW.ABS_tab[MainWin.ATAB_SET_PRICE].searches();
					if(block)
					saveChangeContent();
				}
		} else if (event.getSource().equals(getCMD(C_UP))) {
			if (index > 0)
				if (MainWin.MW.getMessage("确认", "移动将删除计费点，请确认！",
						SWT.YES | SWT.NO) == SWT.YES) {
					// A move is a remove followed by an insert at the neighbouring index. For
					// index 3 moving up, the chapter leaves position 3 and re-enters at 2, and the
					// selection follows it.
					ChapterInfo thischap = getBook().getChapIndex(index);
					getBook().deleteChapterInfo(index);
					getBook().insertChapterInfo(index - 1, thischap);
					changeChapterLstSelect(index - 1);
					// Moving clears the whole price list, unlike delete, which only resets
					// SetPrice's counters.
					getBook().pricelst.clear();
					deleteAll= true;
					SetPrice.firstKey=2;
					SetPrice.priceValueCount=0d;
					MainWin.MW.ABS_tab[MainWin.ATAB_SET_PRICE].searches();
				}
		} else if (event.getSource().equals(getCMD(C_DOWN))) {
			if (index < getBook().getChapnum() - 1 && index >= 0)
				if (MainWin.MW.getMessage("确认", "移动将删除计费点，请确认！",
						 SWT.YES | SWT.NO) == SWT.YES) {
					ChapterInfo thischap = getBook().getChapIndex(index);
					getBook().deleteChapterInfo(index);
					getBook().insertChapterInfo(index + 1, thischap);
					changeChapterLstSelect(index + 1);
					getBook().pricelst.clear();
					deleteAll= true;
					SetPrice.firstKey=2;
					SetPrice.priceValueCount=0d;
					SetPrice.priceC.redraw(260, 30, 460, 280, false);
					MainWin.MW.ABS_tab[MainWin.ATAB_SET_PRICE].searches();
				}
		} else if (event.getSource().equals(chapterlst)) {
			// The previous selection becomes the save target, so saveChangeContent asks about the
			// chapter being left before the new one is loaded.
			oldSelectChapterIndex = newSelectChapterIndex;
			if(block)
			saveChangeContent();

			if (index >= 0) {
				content.setText(getBook().getChapIndex(index).content);
				chapname.setText(getBook().getChapIndex(index).chapName);
				oldSelectChapterIndex = chapterlst.getSelectionIndex();

			}

			newSelectChapterIndex = chapterlst.getSelectionIndex();
		}else if(event.getSource().equals(temp)){
		}
			
		if (event.getSource().equals(getCMD(C_SAVECONTENT)))
			content.setFocus();
		}
		refurbish();
		searches();
	}

	public void changeChapterLstSelect(int index) {
		// The old index is updated only when something is selected and the target is a real row.
		// Passing -1 clears the selection but keeps the old target.
		if (chapterlst.getSelectionIndex() > -1 && index != -1)
			oldSelectChapterIndex = chapterlst.getSelectionIndex();
		newSelectChapterIndex=index;
		chapterlst.setSelection(index);
	}
	public void setOldChapterLstSelect(int index){
		oldSelectChapterIndex=index;
	}

	public Object getCMD(int index) {
		// Out-of-range indices give null, which no event source equals, so such a check never
		// matches.
		if (index < 0 || index >= cmd.length)
			return null;
		return cmd[index];
	}

	@Override
	public void news() {
		// Clears both lists and the editor and turns off every condition flag. numLst is emptied
		// too, so refurbish can rebuild it from 1.
		chapterlst.removeAll();
		numLst.removeAll();
		content.setText("");
		chapname.setText("未命名章节");
		for (int i = 0; i < condition.size(); i++)
			condition.setCanUse(i, false);
	}

	public boolean isCanRun(String chapName, String title, String msg) {
		// Returns true when no chapter has this name. When a duplicate exists, it returns true
		// only if the user answers YES.
		boolean notHas = true;

		for (int i = 0; i < getBook().getChapnum(); i++) {
			if (getBook().getChapIndex(i).chapName.equals(chapName)) {
				notHas = false;
				break;
			}
		}
		if (!notHas) {
			notHas |= MainWin.MW.getMessage(title,
					msg, SWT.YES
							| SWT.NO) == SWT.YES;
		}
		return notHas;
	}
	
	/*
	 * 保存前一项的修改
	 */
	public void saveChangeContent() {
		
		// Does nothing when the old index is out of range, for example after deletions, or when
		// the editor already matches that chapter's stored content.
		if (oldSelectChapterIndex >= 0 && oldSelectChapterIndex<getBook().getChapnum()&&!getBook().getChapIndex(oldSelectChapterIndex).content
				.equals(content.getText())) {
			if (MainWin.MW.getMessage("提示",
					"您已改变章节内容，是否保存", SWT.YES
							| SWT.NO) == SWT.YES) {
				getBook().getChapIndex(oldSelectChapterIndex).content = content
						.getText();
			}
		}
	}
	public void togoChapNameAndSelectAll(){
		chapname.setFocus();
		chapname.setSelection(0, chapname.getText().length());
	}
	/**
	 * Opens a small name-entry shell and disables the main shell, and the dispose listener enables
	 * it again however the dialog closes. Names are capped at 30 characters. changeTemp starts as
	 * the given text, so reading it before ok yields the unedited name.
	 */
	Shell shell;Label lbl1;Text txt;Button ok;Boolean isNewChapter=false;Button cancel;String chapterName;	public void initWin(String text){
		chapterName="";
		shell = new Shell(SWT_INIT_CONTENT.shell,SWT.CLOSE);
		SWT_INIT_CONTENT.shell.setEnabled(false);
		shell.setText("编辑章节");
		shell.setSize(200, 120);
		SWT_INIT_CONTENT.InitIcon("res/logo15.png");
		shell.setImage(SWT_INIT_CONTENT.icon);
		lbl1=new Label(shell,SWT.NONE);
		lbl1.setBounds(15, 20, 60, 20);
		lbl1.setText("编辑章节");
		
		txt=new Text(shell,SWT.BORDER);
		txt.setBounds(80, 20, 100, 20);
		txt.setText(text);
		txt.setTextLimit(30);
		ok=new Button(shell,SWT.NONE);
		ok.setText("确定");
		ok.setBounds(20, 50, 70, 25);
		ok.addSelectionListener(this);
		cancel = new Button(shell,SWT.NONE);
		cancel.setText("返回");
		cancel.setBounds(105, 50, 70, 25);
		cancel.addSelectionListener(this);
		isNewChapter=true;
		
		changeTemp = txt.getText();
		shell.open();
		// The listener is attached after open, but it still fires because disposal can only come
		// from a later event.
		shell.addDisposeListener(new DisposeListener(){
			@Override
			public void widgetDisposed(DisposeEvent e) {
						SWT_INIT_CONTENT.shell.setEnabled(true);
					}
			});
	}
	
}

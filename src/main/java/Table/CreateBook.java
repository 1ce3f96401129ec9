/*
 * Builds and drives a form tab for a new book: title, author, promotion line, description, tags, a
 * two-level type, a size limit and a cover image, all placed at fixed coordinates on the inherited
 * border composite. Every edit and selection is written straight into the book object from
 * getBook(), and then searches() works out which required fields are filled. It pushes that
 * Condition to the main window's message panel and mirrors the values onto the SetJadMessage
 * summary labels. init() must run before initUI(), because initUI() selects items in combos that
 * init() creates. refurbish() and news() reload the widgets from the book, and covers go through
 * browesPathOfImg() and setJPGImageOfBookIDForMobile(), which reject images larger than 100x120
 * pixels.
 */
package Table;

import java.io.File;
import java.io.FileInputStream;

import main.Condition;
import main.MainWin;
import main.SWT_INIT_CONTENT;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

/**
 * Each widget created here has SWT_CONTENT removed as its selection listener and this object
 * added, so its events are handled by the methods below.
 */
public class CreateBook extends ABS_Tab implements KeyListener, ModifyListener, SelectionListener {

	Label[] hintLabels;
	Label warning;
	/**
	 * Only entries 0, 3 and 4 are shown, as length hints beside the title and author rows, the
	 * promotion line and the description.
	 */
	String hintTexts[] = { "不超过15个字,不能为空", "不超过15个字,不能为空", "不超过15个字", "不超过20个字", "不超过300个字" };
	Label[] labels;
	Text[] texts;
	Button nextButton;
	/**
	 * Indexes into labelNames and labels; this class only reads V_IMG.
	 */
	public static final int V_BOOKNAME = 0, V_AUTHOR = 1, V_INTRO = 2, V_TYPE = 3, V_SIZE = 4, V_SPREAD = 5,
			V_DEPICT = 6, V_TAG = 7, V_IMG = 8;
	/**
	 * Labels follow this order, while texts holds only six free-text fields, so texts[3] to
	 * texts[5] match labelNames[5] to labelNames[7].
	 */
	String labelNames[] = { "书名", "作者", "jar介绍", "类型", "容量限制(KB)", "推广语", "描述", "Tag关键词", "封面图片" };
	Text imgpath;
	Label imageShow;
	Button browesPath;
	Button defalutPath;
	String imgSelectNames[] = { "默认1", "默认2", "默认3", "默认4", "自定义" };
	Combo imgSelect;
	Combo booktype;
	Combo booktypeTwo;
	Combo sizeRestrict;
	/**
	 * The chosen entry is parsed into the book's maxSize, e.g. "300" gives 300.
	 */
	String sizeNames[] = { "100", "200", "300", "400", "500", "600", "10000" };
	public static final int[] filesize = { 100, 200, 300, 400, 500, 600, 1000000 };
	public static final String[] booktypename = { "小说" };

	public static final String[] booktypenameTwo = { "历史", "青春", "玄幻", "修真", "鬼话", "励志", "武侠", "悬疑", "同人", "穿越",
			 "言情", "生活" };
	/**
	 * Hidden button whose selection prints the book's base message.
	 */
	public Button Tempcmd;

	public CreateBook(Composite com, Button next) {
		super(com, next);
		init();
		initUI();
	}

	/**
	 * Selects the first top-level type and refills the second-level combo, which stores its first
	 * name in the book; the last step then replaces that with the top-level text, so afterwards
	 * the book's type reads 小说.
	 */
	public void initUI() {
		booktype.select(0);
		booktype_setItem();

		if (getBook() != null) {
			getBook().booktype = booktype.getText();
		}
	}

	@Override
	public void init() {
		// One Condition slot is made per label name, nine in all, and each slot's message is that
		// name.
		msg_str = new String[labelNames.length];
		for (int i = 0; i < msg_str.length; i++) {
			msg_str[i] = labelNames[i];
		}

		nextButton = SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 620, 380, 100, 30, "下一步");
		nextButton.addSelectionListener(this);
		// The extra slot beyond labelNames holds the tag separator hint.
		labels = new Label[labelNames.length + 1];
		hintLabels = new Label[6];
		texts = new Text[6];

		// Rows trace as: title at 13, author at 43, the hidden intro label and the type label
		// share row 70, the hidden size label and the promotion label share 103, the description
		// gets a 90-pixel row from 130, tag sits at 223 and the cover label at 253 until it is
		// moved below.
		int y = 10;
		for (int i = 0; i < labels.length - 1; i++) {

			if (i == 2) {
				labels[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, y, 60, 20, labelNames[i]);
				labels[i].setVisible(false);
			} else if (i < 3) {
				labels[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, y + 3, 60, 20, labelNames[i]);
				y += 30;
				// Runs for both title and author, so hintLabels[2] ends up referring to the author
				// row's hint while the title row's hint stays on screen.
				hintLabels[2] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 350, y - 25, 130, 18, hintTexts[0]);
			} else if (i == 7) {
				labels[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, y + 3, 60, 20, labelNames[i]);
				y += 30;
			} else if (i == 4) {
				labels[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, y + 3, 60, 20, labelNames[i]);
				hintLabels[1] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 350, y + 3, 130, 20, hintTexts[3]);
				labels[i].setVisible(false);
			} else if (i == 6) {
				labels[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, y, 60, 50, labelNames[i]);
				hintLabels[0] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 350, y + 3, 140, 20, hintTexts[4]);
				y += 90;
			} else if (i == 3) {
				labels[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, y, 60, 20, labelNames[i]);
				y += 30;
			} else {
				labels[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 10, y + 3, 60, 20, labelNames[i]);
				y += 30;
			}

		}

		warning = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 180, 280, 490, 20, "自定义封面文件格式只能为jpg或png,图片尺寸不大于100x120,并且文件大小在30k以内。");
		// Placed 28 pixels above the cover label's current y of 253, i.e. at 225 beside the tag
		// row.
		labels[labels.length - 1] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 350, labels[labels.length - 2].getBounds().y - 28, 180,
				20, "多个关键字用“,”分隔");

		// Fields land at 10, 40, hidden 70, 100, 130 (80 high, multi-line with scroll bars) and
		// 220, lining up with the label rows; the hidden intro field lies under the type combos.
		y = 10;
		for (int i = 0; i < texts.length; i++) {

			if (i == 2) {
				texts[i] = SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(border, 70, y, 250, 20, "");
				texts[i].setVisible(false);
				y += 30;
			} else if (i < 3) {
				texts[i] = SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(border, 70, y, 250, 20, "");
				y += 30;
			} else if (i == 4) {
				texts[i] = SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(border, 70, y, 250, 80, "", true, true,
						SWT.H_SCROLL | SWT.V_SCROLL);
				y += 90;
			} else {
				texts[i] = SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(border, 70, y, 250, 20, "");
				y += 30;
			}

			texts[i].removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
			// Every field reports edits to modifyText, which copies the value into the book.
			texts[i].addModifyListener(this);
		}

		// Sized to the nine label names, though searches() only ever writes slots 0 to 5.
		condition = new Condition(msg_str.length);

		booktype = SWT_INIT_CONTENT.SWT_CONTENT.newCombo(border, booktypename, 70, 70, 120, 20);
		booktype.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		booktype.addSelectionListener(this);

		booktypeTwo = SWT_INIT_CONTENT.SWT_CONTENT.newCombo(border, new String[] {}, 200, 70, 120, 20);
		booktypeTwo.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		booktypeTwo.addSelectionListener(this);

		// Hidden, but it listens for modifications as well as selections, so typed text is parsed
		// too.
		sizeRestrict = SWT_INIT_CONTENT.SWT_CONTENT.newCombo(border, sizeNames, 90, 100, 100, 20, SWT.BORDER);
		sizeRestrict.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		sizeRestrict.addSelectionListener(this);
		sizeRestrict.addModifyListener(this);
		sizeRestrict.setVisible(false);

		// Moved to 250 to line up with the preview and the image combo.
		labels[V_IMG].setBounds(10, 250, 60, 20);

		browesPath = SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 310, 30, 60, 20, "浏览");
		browesPath.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		browesPath.addSelectionListener(this);
		browesPath.setVisible(false);

		defalutPath = SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 370, 30, 60, 20, "默认");
		defalutPath.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		defalutPath.addSelectionListener(this);
		defalutPath.setVisible(false);

		imageShow = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 70, 250, 180, 150, "");

		// Hidden holder for the cover path; setJPGImageOfBookIDForMobile reads the path from here.
		imgpath = SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(border, 360, 50, 180, 20, "");
		imgpath.setVisible(false);

		imgSelect = SWT_INIT_CONTENT.SWT_CONTENT.newCombo(border, imgSelectNames, 180, 250, 60, 20);
		imgSelect.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		imgSelect.addSelectionListener(this);
		// A programmatic select does not fire widgetSelected, so no cover is loaded here; news()
		// loads res/0.png.
		imgSelect.select(0);

		texts[0].setTextLimit(15);
		texts[1].setTextLimit(15);
		texts[3].setTextLimit(20);

		texts[4].setTextLimit(300);
		texts[5].setTextLimit(40);

		Tempcmd = SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 200, 200, 60, 20, "试用");
		Tempcmd.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		Tempcmd.addSelectionListener(this);
		Tempcmd.setVisible(false);
	}

	/**
	 * Returns early, leaving the second combo as it is, until booktypeTwo exists, and leaves it
	 * empty when no top-level type is selected. Otherwise it lists every second-level name
	 * whatever the top-level choice, selects the first and stores it in the book.
	 */
	private void booktype_setItem() {
		if (booktypeTwo == null)
			return;
		booktypeTwo.removeAll();
		int type1 = booktype.getSelectionIndex();

		if (type1 < 0)
			return;

		for (int i = 0; i < booktypenameTwo.length; i++)
			booktypeTwo.add(booktypenameTwo[i]);
		booktypeTwo.select(0);

		if (getBook() != null)
			getBook().booktype = booktypeTwo.getText();
	}

	@Override
	public void keyPressed(KeyEvent event) {

	}

	@Override
	public void keyReleased(KeyEvent event) {

	}

	@Override
	public void modifyText(ModifyEvent event) {
		// Unparsable text, e.g. "abc", stores -1 and writes "-1" back; that fires this listener
		// again, parses cleanly, and searches() then marks the size slot as unmet.
		if (event.getSource().equals(sizeRestrict)) {
			try {
				getBook().maxSize = Integer.parseInt(sizeRestrict.getText());
			} catch (Exception e) {

				getBook().maxSize = -1;
				sizeRestrict.setText(getBook().maxSize + "");

			}
		} else if (event.getSource().equals(texts[0])) {
			getBook().bookname = texts[0].getText();
		} else if (event.getSource().equals(texts[1])) {
			getBook().author = texts[1].getText();
		}

		else if (event.getSource().equals(texts[2])) {
			getBook().intro = texts[2].getText();
		}

		else if (event.getSource().equals(texts[3])) {
			getBook().setSPREAD(texts[3].getText());
		}

		else if (event.getSource().equals(texts[4])) {
			getBook().setDEPICT(texts[4].getText());
		}

		else if (event.getSource().equals(texts[5])) {
			getBook().setTAG(texts[5].getText());

		}
		// Runs after every edit, so the Condition and the summary follow each keystroke.
		searches();
	}

	@Override
	public void searches() {
		MainWin.MW.showErrorMSG();
		// Slot 1 (author) always counts as filled, and hidden fields such as the intro always
		// pass; the others pass only when non-empty.
		for (int i = 0; i < texts.length; i++) {
			if (i == 1) {
				condition.setCanUse(i, true);
				continue;
			}
			boolean yn = !texts[i].getText().equals("");
			condition.setCanUse(i, yn);
			if (texts[i].getVisible() == false) {
				condition.setCanUse(i, true);
			}
		}

		// Slots 3 to 5 are reassigned here, replacing the promotion, description and tag checks
		// with: type non-empty, maxSize above zero (a -1 from bad input fails) and a cover set on
		// the preview.
		condition.setCanUse(3, !getBook().booktype.equals(""));
		condition.setCanUse(4, (getBook().maxSize > 0));

		condition.setCanUse(5, (imageShow.getBackgroundImage() != null));

		MainWin.MW.msgshow.refurbish(MainWin.ATAB_CREATE_BOOK, condition);

		SetJadMessage.bookInfo[0].setText("书  名:" + texts[0].getText());

		SetJadMessage.bookInfo[1].setText("作  者:" + texts[1].getText());

		// While both statics still hold "A", the summary shows 小说 - 历史, the first entries of the
		// two type lists; once real names are held, the combos are read each time.
		if (first_type.equals("A") && second_type.equals("A")) {
			first_type = "小说";
			second_type = "历史";
		} else if (first_type.equals("杂志") && second_type.equals("A"))
			second_type = "服饰美容";
		else if (first_type.equals("动漫"))
			second_type = "漫小说";
		else if (first_type.equals("A"))
			first_type = "小说";
		else {
			first_type = booktype.getText();
			second_type = booktypeTwo.getText();
		}

		SetJadMessage.bookInfo[2].setText("类  型:" + first_type + " - " + second_type);

		SetJadMessage.bookInfo[3].setText("推广语:" + texts[3].getText());

		SetJadMessage.bookInfo[4].setText("描  述:" + texts[4].getText());

		SetJadMessage.bookInfo[5].setText("关键词:" + texts[5].getText());

		// The summary image is resized to the shared cover's own pixel size.
		if (SetJadMessage.picture != null) {
			try {
				SetJadMessage.endimageShow.setBackgroundImage(SetJadMessage.picture);
				SetJadMessage.endimageShow.setBounds(SetJadMessage.endimageShow.getBounds().x,
						SetJadMessage.endimageShow.getBounds().y, SetJadMessage.picture.getBounds().width,
						SetJadMessage.picture.getBounds().height);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			SetJadMessage.endimageShow.setBackgroundImage(null);
		}

	}

	/**
	 * Set by refurbish(); true while the form is locked.
	 */
	public boolean block = false;

	@Override
	public void refurbish() {
		// A productID longer than three characters locks the text fields, type combos, image combo
		// and path; sizeRestrict is not toggled.
		if (SetJadMessage.productID.length() > 3)
			block = true;
		else
			block = false;

		if (block == true) {
			for (int i = 0; i < texts.length; i++) {
				texts[i].setEnabled(false);
			}

			booktype.setEnabled(false);
			booktypeTwo.setEnabled(false);
			imgSelect.setEnabled(false);
			imgpath.setEnabled(false);
		} else {
			for (int i = 0; i < texts.length; i++) {
				texts[i].setEnabled(true);
			}

			booktype.setEnabled(true);
			booktypeTwo.setEnabled(true);
			imgSelect.setEnabled(true);
			imgpath.setEnabled(true);
		}

		// setText fires modifyText, so each value is written back into the book and searches()
		// reruns; only the first three fields are reloaded here.
		texts[0].setText(getBook().bookname);
		texts[1].setText(getBook().author);
		texts[2].setText(getBook().intro);
		// Selects the book's second-level type again, or the first entries while none is chosen.
		// The book's stored type is not updated here.
		for (int i = 0; i < 1; i++) {
			int j = Math.max(0, booktypeTwo.indexOf(getBook().booktype));
			if (j < booktypenameTwo.length) {
				booktype.select(i);
				booktypeTwo.select(j);
			}
		}
		// Fires modifyText, which parses the value back into maxSize.
		sizeRestrict.setText(getBook().maxSize + "");
	}

	// "A" marks a type that has not been chosen yet
	public static String first_type = "A";
	public static String second_type = "A";

	@Override
	public void news() {

		// Reloads all six fields, each firing modifyText and searches().
		texts[0].setText(getBook().bookname);
		texts[1].setText(getBook().author);
		texts[2].setText(getBook().intro);
		texts[3].setText(getBook().getSPREAD());
		texts[4].setText(getBook().getDEPICT());
		texts[5].setText(getBook().getTAG());

		initUI();

		sizeRestrict.setText(getBook().maxSize + "");

		// Clears every slot before searches() recomputes slots 0 to 5 from the widgets.
		for (int i = 0; i < condition.size(); i++) {
			condition.setCanUse(i, false);
		}
		// Loads the first default cover, which sets the preview, SetJadMessage.picture and the
		// book's ImagePath.
		browesPathOfImg("res/0.png");
		searches();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {

	}

	@Override
	public void widgetSelected(SelectionEvent event) {

		// Checked on its own, outside the else-if chain: it advances the tab folder by one and
		// refurbishes the newly selected tab before searches() runs for this one.
		if (event.getSource().equals(nextButton)) {
			MainWin.MW.tabf.setSelection(MainWin.MW.tabf.getSelectionIndex() + 1);
			MainWin.MW.ABS_tab[MainWin.MW.tabf.getSelectionIndex()].refurbish();
		}

		if (event.getSource().equals(booktype)) {

			booktype_setItem();
			first_type = booktype.getText();
		} else if (event.getSource().equals(booktypeTwo)) {
			// The second-level name becomes both the book's type and the summary's second_type.
			getBook().booktype = booktypeTwo.getText();
			second_type = getBook().booktype;
		} else if (event.getSource().equals(sizeRestrict)) {
			// A parse failure is only printed here; modifyText already handles the bad text.
			try {
				getBook().maxSize = Integer.parseInt(sizeRestrict.getText());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (event.getSource().equals(browesPath)) {
			browesPathOfImg(null);
		} else if (event.getSource().equals(defalutPath)) {
			picPath = browesPathOfImg("res/1.png");
		} else if (event.getSource().equals(imgSelect)) {
			// With five items, indices 0 to 3 load res/0.png to res/3.png (e.g. 默认3 loads
			// res/2.png), and the last, 自定义, opens the file dialog. Cancelling the dialog
			// reselects 默认1 and sets picPath back to res/0.png.
			int selectindex = imgSelect.getSelectionIndex();
			if ((selectindex >= 0) && (selectindex < (imgSelect.getItemCount() - 1))) {
				picPath = browesPathOfImg(("res/" + selectindex + ".png"));
			} else if (selectindex == imgSelect.getItemCount() - 1) {
				String pathTemp = browesPathOfImg(null);
				if (pathTemp == null) {
					imgSelect.select(0);
					picPath = "res/0.png";
				} else
					picPath = pathTemp;
			}
		} else if (event.getSource().equals(Tempcmd)) {
			getBook().printBaseMsg();
		}
		searches();
	}

	/**
	 * Path of the cover last chosen through the image combo or the default button.
	 */
	public static String picPath = "res/0.png";

	/**
	 * A null path opens an Open dialog filtered to jpg and png, and its null on cancel is returned
	 * unchanged. Otherwise the path goes through imgpath to setJPGImageOfBookIDForMobile, and the
	 * method returns whatever imgpath holds afterwards.
	 */
	public String browesPathOfImg(String paths) {
		if (paths == null) {
			FileDialog fd = new FileDialog(border.getShell(), SWT.OPEN);
			fd.setText("打开");
			String[] title = { "*.jpg", "*.png" };
			fd.setFilterExtensions(title);
			fd.setFilterNames(title);
			paths = fd.open();
		}
		if (paths != null) {
			imgpath.setText(paths);
			setJPGImageOfBookIDForMobile();
			// a refused cover leaves the default that was loaded in its place
			paths = imgpath.getText();
		}
		return paths;
	}

	public void setJPGImageOfBookIDForMobile() {
		// Depends on imgpath having been set first, as browesPathOfImg does.
		String filepath = imgpath.getText();
		try {
			File f = new File(filepath);

			// A missing path or a directory returns at once, keeping the previous cover.
			if ((!f.exists()) || (!f.isFile())) {
				return;
			}

			Image pictureimg = null;

			if (filepath == null)
				return;
			// The stream is closed once the Image has been built from it.
			try (FileInputStream fis = new FileInputStream(filepath)) {
				pictureimg = new Image(MainWin.display, fis);
				// Covers wider than 100 or taller than 120 pixels are rejected, e.g. 150x100.
				// res/0.png, the first default the combo then shows, is loaded in their place
				// before the message box appears.
				if ((pictureimg.getImageData().height > 120) || (pictureimg.getImageData().width > 100)) {
					pictureimg.dispose();
					pictureimg = null;
					browesPathOfImg("res/0.png");
					imgSelect.select(0);
					MessageBox msg = new MessageBox(SWT_INIT_CONTENT.shell, SWT.OK);
					msg.setText("提示");
					msg.setMessage("您选择的图片尺寸太大！\n请您重新选择！");
					msg.open();
					return;
				}

				// An accepted cover is shared with the summary, shown at its own size and recorded
				// in the book as an absolute path.
				SetJadMessage.picture = pictureimg;
				imageShow.setBackgroundImage(pictureimg);
				imageShow.setBounds(imageShow.getBounds().x, imageShow.getBounds().y,
						pictureimg.getBounds().width, pictureimg.getBounds().height);
				MainWin.getBook().ImagePath = f.getAbsolutePath();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

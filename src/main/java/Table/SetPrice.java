/*
 * Builds and runs the pricing tab of a book-editing wizard, where billing points are attached to
 * chapters of the current book and their price and description are edited. init lays out a chapter
 * list, a hidden billing-point list and a detail panel. refurbish(int) refills those widgets from
 * getBook(), and searches() updates the wizard conditions and shows the point, if any, that starts
 * at the selected chapter. widgetSelected and the mouse handlers dispatch on the event source,
 * change getBook().pricelst, open the add or modify dialog built by initWin or initWinR, and then
 * call searches(). The static priceValueCount holds a running money total that the add, modify and
 * delete paths adjust alongside the book's list, and the static firstKey gates when searches()
 * starts filling the detail panel.
 */
package Table;

import TalsaRo.Book;

import ErrorMSG.ErrorOfMSG;

import java.text.DecimalFormat;
import java.util.Vector;

import main.Condition;
import main.MainWin;
import main.SWT_INIT_CONTENT;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SetPrice extends ABS_Tab implements SelectionListener,MouseListener
{
	Group group;
	
	/**
	 * Condition messages, one per wizard condition: index 0 asks for a charge type and index 1 for
	 * at least one billing point. init copies them into msg_str and sizes condition to match.
	 */
	String[] str =
	{ "选择收费类型", "至少选择一个计费点" };

	Label[] lbl;
	
	/**
	 * Texts for lbl by index. Index 0 gets its own bounds, and indexes 2 and 3 are placed by
	 * init's loop above the chapter list and the billing-point list.
	 */
	String[] lbl_Str =
	{ "计费点详细", "价格", "章节目录",
			"计费点表（选中计费点可预览计费范围）" };
	
	Label messageShow;
	
	Combo priceType;

	Combo wordNum;

	List chapLst;

	List priceLst;

	List subsectionLst;
	
	Button autoReckonCMD;
	Button previous;
	Button next2;
	public static Label priceLbl;
	public static Label lab23;
	public Label priceOnChapter;
	public Label priceValue;
	public Label priceDescript;
	public Label priceCh;
	public Label priceVa;
	public Label priceDe;
	Label priceCountl1;
	/**
	 * Number of points added through the add dialog; refurbish resets it to zero when it sees
	 * MainWin.newB.
	 */
	int priceCount=0;
	
	/**
	 * Running sum of point prices, shared statically. addPrice adds to it, the modify dialog swaps
	 * the old price for the new one, delete subtracts, and a new book or a full chapter deletion
	 * resets it. searches() copies it into the summary label and into SetJadMessage.bookInfo[6].
	 */
	public static double priceValueCount=0;
	Text priceValue1;
	public static Combo priceValue2;
	public static Combo priceValue3;
	/**
	 * The only price choices offered by both dialog combos.
	 */
	String [] pricelis={"0.5"};
	Text priceDEPICT;
	public static Button setPriceValue;
	public static Button changePrice;
	public static Button deletePrice;
	Button printMSG;
	public static Composite priceC;
	public static Composite priceCo;

	public SetPrice(Composite com, Button next)
	{
		super(com, next);
		init();
	}

	@Override
	public void init()
	{
		
		// Wizard navigation; widgetSelected moves the tab folder one step back or forward.
		previous=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 520, 380, 100, 30, "上一步");
		

		 next2=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 620, 380, 100, 30, "下一步");
		
		
		
		previous.addSelectionListener(this);
		next2.addSelectionListener(this);
		// Two conditions, matched to str; searches() sets them from the book's price type and
		// point list.
		msg_str = new String[str.length];
		for (int i = 0; i < str.length; i++)
		{
			msg_str[i] = str[i];
		}
		condition = new Condition(msg_str.length);
		lbl = new Label[lbl_Str.length];
		for (int i = 0; i < lbl_Str.length; i++)// 选择收费点的全部组件
		{
			lbl[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 0, 0, 0, 0, lbl_Str[i]);
		}
		
		lbl[0].setBounds(260, 10, 60, 20);// 选择收费点的全部组件的位置
		// Charge-type selector (index 0 whole book, index 1 by chapter). Its selection index is
		// stored directly as getBook().priceType. It is created hidden.
		priceType = SWT_INIT_CONTENT.SWT_CONTENT.newCombo(border, new String[]
		{ "全本", "按章" }, 60, 20, 100, 20);// 选择类型
		// Replaces the shared SWT_CONTENT selection listener with this tab's own, so only
		// widgetSelected handles the combo; the same swap is repeated for each button below.
		priceType.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		priceType.addSelectionListener(this);
		priceType.select(0);
		priceType.setVisible(false);

		// Words-per-point choices, which autoReckon reads as its target size.
		wordNum = SWT_INIT_CONTENT.SWT_CONTENT.newCombo(border, new String[]
		{ "10000", "20000", "30000", "40000", "50000" }, 160, 20, 100, 20,
				SWT.BORDER);
		wordNum.select(0);
		wordNum.setVisible(false);

		// The subsection list is shrunk to zero width, so chapLst, placed after that width, starts
		// at x = 10.
		subsectionLst = SWT_INIT_CONTENT.SWT_CONTENT.newLIST(border, 0, 70, 100, 280);
		subsectionLst.setVisible(false);
		subsectionLst.setSize(0, 280);
		chapLst = SWT_INIT_CONTENT.SWT_CONTENT.newLIST(border, 10 + subsectionLst.getBounds().width, 30, 230, 340);
		chapLst.addMouseListener(this);
		// Billing-point list sits directly to the right of chapLst; refurbish(2) builds its rows
		// in pricelst order.
		priceLst = SWT_INIT_CONTENT.SWT_CONTENT.newLIST(border, chapLst.getBounds().x + chapLst.getBounds().width, 70, 180, 280);
		priceLst.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		priceLst.addMouseListener(this);
		priceLst.addSelectionListener(this);
		priceLst.setVisible(false);
		// Runs only for i = 0 and 1, placing lbl[2] above the chapter list and lbl[3] above the
		// billing-point list.
		for (int i = 0; i < lbl_Str.length - 2; i++)
		{
			if (i == 0)
			{
				lbl[2 + i].setBounds(10 + i * 180, 10, 160, 20);
			} else
				lbl[2 + i].setBounds(i * 180, 50, 220, 20);
		}
		lbl[3].setVisible(false);
		autoReckonCMD = SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 260, 20, 60, 20, "自动计费");
		autoReckonCMD.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		autoReckonCMD.addSelectionListener(this);
		autoReckonCMD.setVisible(false);
		// priceC is the detail panel for the selected chapter's point; priceCo is the strip below
		// it that holds the count-and-total summary.
		priceC=new Composite(border, SWT.BORDER);
		priceCo=new Composite(border, SWT.BORDER);
		priceC.setBounds(260, 30, 460, 280);
		priceCo.setBounds(260, 320, 460, 50);
		priceCountl1=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceCo, 5, 5, 200, 20, "共有"+String.valueOf(priceCount)+"个计费点，共"+String.valueOf(priceValueCount)+"元。");
		setPriceValue=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(priceC, 5,30 ,80,20, "添加计费点");
		// Placeholder saying the chapter has no billing point and is free. noPricePoint and
		// setPricePoint toggle it against the detail labels below.
		priceLbl=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceC, 0, 0, 250, 400, "您还没有设置此章的计费点，该章节免费。");
		priceDEPICT=SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(priceC, 20, 30, 160, 140, "", true,true, SWT.V_SCROLL | SWT.H_SCROLL);
		priceDEPICT.setTextLimit(100);
		priceDEPICT.setVisible(false);
		priceOnChapter=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceC, 5, 5, 100, 20, "计费章节名：");
		priceCh=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceC, 5, 25, 100, 20, "");
		priceValue=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceC, 5, 45, 100, 20,"计费点金额：");
		priceVa=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceC, 5, 65, 100, 20, "");
		priceDescript=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceC, 5, 85, 100, 20,"计费点描述：");
		priceDe=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceC, 5, 105, 200, 80, "");
		setPriceValue.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		setPriceValue.addSelectionListener(this);
		deletePrice=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(priceC, 5, 250, 80, 20, "删除计费点");
		deletePrice.setVisible(false);
		deletePrice.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		deletePrice.addSelectionListener(this);
		changePrice=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(priceC, 100, 250, 80, 20, "修改计费点");
		changePrice.setVisible(false);
		changePrice.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		changePrice.addSelectionListener(this);
		printMSG=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(priceC, 20, 140, 80, 20, "输出");
		printMSG.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		printMSG.addSelectionListener(this);
		printMSG.setVisible(false);
		messageShow = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(priceC, 20, 180, 160, 40, "书名信息");
		// Adding stays disabled until refurbish finds a short product ID and enables it.
		setPriceValue.setEnabled(false);
	}
	
	@Override
	public void searches()
	{
		MainWin.MW.showErrorMSG();
		// Condition 0 holds once a charge type is chosen (-1 means none); condition 1 holds once
		// the book has a billing point.
		condition.setCanUse(0, getBook().priceType != -1);
		condition.setCanUse(1, getBook().pricelst.size() > 0);
		MainWin.MW.msgshow.refurbish(MainWin.ATAB_SET_PRICE, condition);
		// The detail panel is driven only after opening the add dialog has raised firstKey.
		if (firstKey>0) {
			if (getBook().pricelst.size() > 0) {
				int isAdd=0;
				// Walks points from last to first. A non-matching point seen before any match
				// shows the placeholder, and a later match overwrites it. E.g. with start ids [0,
				// 3, 5] and chapter 3 selected: id 5 shows the placeholder, id 3 calls
				// setPricePoint(2), and id 0 is skipped because isAdd is 1.
				for (int i = getBook().pricelst.size(); i >0; i--)
				{
					if (chapLst.getSelectionIndex() == getBook().pricelst.get(i-1).chap_start_id)
					{
						setPricePoint(i);
						isAdd=1;
					} else if(isAdd==0){
						noPricePoint();
					}
				}
				} else {
					initPricePanel();
					noPricePoint();
					setPriceValue.setVisible(true);
				}
		if(getBook().pricelst.size() > 0){
			priceCountl1.setText("共有"+getBook().pricelst.size()+"个计费点，共"+priceValueCount+"元。");
		}else{
			priceCountl1.setText("共有0个计费点，共0元。");
		}
		}
		
		// Type -1 disables the point list, 2 enables the word-count combo and 3 disables the
		// chapter list; other types leave the widgets as they are.
		switch (getBook().priceType)
		{

			case -1:
				priceLst.setEnabled(false);
				break;
			case 2:
				wordNum.setEnabled(true);
				break;
			case 3:
				chapLst.setEnabled(false);
				break;
		}
		// Only the no-selection case appends a chapter count (0), and the label is hidden right
		// after.
		String tempstr = "本书总字数" + getBook().getWordCount() + " \n当前章字数";
		
		if (chapLst.getSelectionIndex() < 0) {
			tempstr += "0";
		}
		
		messageShow.setText(tempstr);
		messageShow.setVisible(false);
		SetJadMessage.bookInfo[6].setText("价  格:"+priceValueCount+"元");
		// After a delete-all in the chapter editor, once firstKey exceeds 1, the total, panel and
		// firstKey are reset and the flag is cleared, so this runs once.
		if (EditChapter.deleteAll) {
			if (firstKey>1) {
				priceC.redraw();
				priceValueCount=0;
				initPricePanel();
				noPricePoint();
				EditChapter.deleteAll=false;
				firstKey=0;
				priceCountl1.setText("共有0个计费点，共0元。");
			}
		}
	}
	
	//设置为一键(没有计费点)
	public void noPricePoint() {
		// Shows the free-chapter placeholder and the add button, and hides every detail label
		// along with the change and delete buttons.
		priceC.redraw();
		priceLbl.setVisible(true);
		priceOnChapter.setVisible(false);
		priceValue.setVisible(false);
		priceDescript.setVisible(false);
		priceCh.setVisible(false);
		priceVa.setVisible(false);
		priceDe.setVisible(false);
		changePrice.setVisible(false);
		deletePrice.setVisible(false);
		setPriceValue.setVisible(true);
	}
	//设置为多行(有计费点)
	public void setPricePoint(int i) {
		// i is 1-based: entry i-1 of pricelst supplies the price and description. Shows the detail
		// labels and the change and delete buttons in place of the add button.
		changePrice.setVisible(true);
		deletePrice.setVisible(true);
		setPriceValue.setVisible(false);
		priceLbl.setVisible(false);
		priceOnChapter.setVisible(true);
		priceValue.setVisible(true);
		priceDescript.setVisible(true);
		priceCh.setVisible(true);
		// Chapter rows read "name 字数:n", so cutting at "字数" leaves the name with its trailing
		// space, e.g. "Ch1 字数:3000" gives "Ch1 ". This needs a selected row that contains that
		// marker.
		priceCh.setText(chapLst.getItem(chapLst.getSelectionIndex()).substring(0,chapLst.getItem(chapLst.getSelectionIndex()).indexOf("字数")));
		priceCh.update();
		priceVa.setVisible(true);
		priceVa.setText(getBook().pricelst.get(i-1).priceValue);
		priceVa.update();
		priceDe.setVisible(true);
		priceDe.setText(getBook().pricelst.get(i - 1).priceDEPICT);
		priceDe.update();
	}
	
	@Override
	public void refurbish()
	{
		// Index 5 refreshes every section: the type combo, the chapter list and the point list.
		refurbish(5);
	}
	
	/**
	 * True while a product ID locks pricing; recomputed on every refurbish call.
	 */
	boolean block=false;
	public void refurbish(int index)
	{
		// A product ID longer than three characters locks pricing: the edit buttons are disabled
		// and the list mouse listeners removed. A shorter one unlocks them again.
		if(SetJadMessage.productID.length()>3)
			block=true;
		else 
			block=false;
		if(block){
			this.setPriceValue.setEnabled(false);
			this.deletePrice.setEnabled(false);
			this.changePrice.setEnabled(false);
			this.chapLst.removeMouseListener(this);
			this.priceLst.removeMouseListener(this);
		}
		else{
			// A new book resets the detail panel and both counters once, then clears MainWin.newB.
			if(MainWin.newB){
				this.priceLbl.setVisible(true);
				this.priceOnChapter.setVisible(false);
				if(priceCh.getText().length()>0)
					this.priceCh.setVisible(false);
				this.priceValue.setVisible(false);
				if(priceVa.getText().length()>0)
					this.priceVa.setVisible(false);
				this.priceDescript.setVisible(false);
				if(priceDe.getText().length()>0)
					this.priceDe.setVisible(false);
				priceValueCount = 0;
				priceCount = 0;
				MainWin.newB = false;
			}
			this.setPriceValue.setEnabled(true);
			// 产品号清空后恢复被锁住的按钮和列表
			this.deletePrice.setEnabled(true);
			this.changePrice.setEnabled(true);
			// Removing before adding keeps exactly one registration of this listener on each list
			// however often refurbish runs; a second add would deliver each click twice.
			this.chapLst.removeMouseListener(this);
			this.chapLst.addMouseListener(this);
			this.priceLst.removeMouseListener(this);
			this.priceLst.addMouseListener(this);
		}
		if (index == 0||index==5)
		{
			// Section 0: the type combo shows the stored type, and auto billing is enabled only
			// for type 2.
			priceType.select(getBook().priceType);
			autoReckonCMD.setEnabled(getBook().priceType == 2);

		}
		if (index == 1||index==5)
		{
			// Section 1 rebuilds the chapter rows in the "name 字数:n" form that setPricePoint cuts
			// apart.
			chapLst.removeAll();
			for (int i = 0; i < getBook().getChapnum(); i++)
			{
				chapLst.add(getBook().getChapIndex(i).chapName + " 字数:"
						+ getBook().getChapIndex(i).getWordNum());
			}

		}

		if (index == 2||index==5)
		{
			// Section 2 lists one row per point, numbered from 1, naming the chapter where the
			// point starts.
			priceLst.removeAll();
			for (int i = 0; i < getBook().pricelst.size(); i++)
			{
				priceLst.add("计费点：" + (i + 1) + "  "
						+ getBook().getChapIndex(
								getBook().pricelst.get(i).chap_start_id).chapName);
			}
		}
		// Resets all three widgets before the switch reapplies the type-specific disables, so a
		// disable left by an earlier type does not persist.
		priceLst.setEnabled(true);
		chapLst.setEnabled(true);
		wordNum.setEnabled(false);
		switch (getBook().priceType)
		{

			case -1:
				priceLst.setEnabled(false);
				break;
			case 2:
				wordNum.setEnabled(true);
				
				break;
			case 3:
				chapLst.setEnabled(false);
				break;
		}
		
		// With no points left after a delete-all, and once the add dialog has been opened, clears
		// the flag and shows the placeholder.
		if (getBook().pricelst.size()==0) {
			if(EditChapter.deleteAll){
				if(firstKey>0){
				EditChapter.deleteAll=false;
				initPricePanel();
				noPricePoint();
				}
			}
			
		}
		
	}
	
	/**
	 * Rebuilds the book's points greedily by word count. Every point gets the price from
	 * getPriceValues, the first always starts at chapter 0, and a new one starts at any chapter
	 * whose words would push the running count past the target. E.g. with a target of 10000 and
	 * chapters of 6000, 5000, 3000 and 9000 words: 6000+5000 exceeds it, so a point starts at
	 * chapter 1 (count 5000); 5000+3000 fits (8000); 8000+9000 exceeds it, so a point starts at
	 * chapter 3. Points end up at 0, 1 and 3.
	 */
	public void autoReckon()
	{

		Book book = getBook();
		int avg;

		try
		{
			// Word-count text that does not parse falls back to a 5000-word target.
			avg = Integer.parseInt(wordNum.getText());
		} catch (Exception e)
		{
			avg = 5000;
		}
		int nowWordNum = 0;
		book.clearPrice();
		String pricevalues=this.getPriceValues();
		// The chapter-0 point is added before the empty check, so a book with no chapters still
		// gets one point.
		book.addPrice(0, pricevalues, "", "");
		if (book.getChapnum() == 0)
			return;
		nowWordNum += book.getChapIndex(0).getWordNum();
		for (int i = 1; i < book.getChapnum(); i++)
		{
			if (nowWordNum + book.getChapIndex(i).getWordNum() > avg)// 当前字数加上下一章字数是否超过
			{
				book.addPrice(i, pricevalues, "", "");
				nowWordNum = book.getChapIndex(i).getWordNum();
			} else
			{

				nowWordNum += book.getChapIndex(i).getWordNum();
			}
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e)
	{

	}
	 /**
	  * Counts add-dialog openings. searches() drives the detail panel only once it is above zero,
	  * and the delete-all reset needs it above one. It is static, so all instances share it.
	  */
	 public static int firstKey=0;
	 int changeConfirm=0;
	 /**
	  * Cleared when the user declines the add confirmation in addPrice.
	  */
	 boolean addConfirm = true;
	@Override
	public void widgetSelected(SelectionEvent e)
	{
		//添加计费点
		if(e.getSource().equals(ok)){
			 // The dialog handling below runs whatever addPrice returns.
			 addPrice();
			  if (firstKey<1) {
				  initPricePanel();
			  }
			  else {
				  // Copies the new chapter name, price and description into the detail labels and
				  // refreshes the summary.
				  if(this.isChange>=0){
				  initPricePanel();
				this.priceCh.setText(getBook().getChapIndex(chapLst.getSelectionIndex()).chapName);
					this.priceVa.setText(priceValue2.getText());
					this.priceDe.setText(txt.getText());
					//改变计费点个数和金额文本标签
					this.priceCountl1.setText("共有"+String.valueOf(this.priceCount)+"个计费点，共"+String.valueOf(this.priceValueCount)+"元。");
				  }
			}
			  // A selection index above 1 shows a notice about prices over one yuan and the
			  // payment methods left.
			  if(priceValue2.getSelectionIndex()>1){
				  MessageBox msg1 =new MessageBox(shell, SWT.OK);
				  msg1.setText("提示");
				  msg1.setMessage("计费点价格超过1元后，用户无法使用短信直付，只能通过开元通宝余额支付。");
				  msg1.open();
			  }
			  isChange=0;
			// Re-enables the main shell and refreshes before disposing the dialog; the dialog's
			// dispose listener also re-enables the main shell.
			SWT_INIT_CONTENT.shell.setEnabled(true);
			refurbish();
			shell.dispose();
		}else if(e.getSource().equals(cancel)){
			SWT_INIT_CONTENT.shell.setEnabled(true);
			shell.dispose();
		}
		//修改计费点
		if(e.getSource().equals(okR)){
			int selectindex = chapLst.getSelectionIndex();
			// Modify confirm: for the point starting at the selected chapter, the total swaps the
			// old price for the new one (e.g. a total of 1.50 with old 0.50 and new 0.50 stays
			// 1.50). The book entry then takes the formatted price and the new description.
			for (int i = getBook().pricelst.size(); i >0; i--)
			{
				if(selectindex == getBook().pricelst.get(i-1).chap_start_id)
				{
					double pricevalues = Double.parseDouble(priceValue3.getText());
					priceValueCount = priceValueCount - Double.parseDouble(getBook().pricelst.get(i-1).priceValue)+pricevalues;
					getBook().changePrice(i-1, getPriceValues(), txtR.getText());
					SWT_INIT_CONTENT.shell.setEnabled(true);
					shellR.dispose();
				}
			}
			refurbish();
		}else if(e.getSource().equals(cancelR)){
			SWT_INIT_CONTENT.shell.setEnabled(true);
			shellR.dispose();
		}
		//上一步
		if(e.getSource().equals(previous)){
			// Previous and next move the tab folder by one and refresh the tab that becomes
			// selected.
			MainWin.MW.tabf.setSelection(MainWin.MW.tabf.getSelectionIndex()-1);
			MainWin.MW.ABS_tab[MainWin.MW.tabf.getSelectionIndex()].refurbish();
		//下一步
		}if(e.getSource().equals(next2)){
			MainWin.MW.tabf.setSelection(MainWin.MW.tabf.getSelectionIndex()+1);
			MainWin.MW.ABS_tab[MainWin.MW.tabf.getSelectionIndex()].refurbish();
		}
		if (e.getSource().equals(priceType))
		{
			// The selection index doubles as the stored type, so -1 for no selection matches the
			// "no type" value that searches() and refurbish check.
			getBook().priceType = priceType.getSelectionIndex();//将收费点的类型存入内存
			if (wordNum.getSelectionIndex() == -1)
			{
				wordNum.select(0);
			}
			
			autoReckonCMD.setEnabled(getBook().priceType == 2);

			// Type 0 replaces every point with a single one at chapter 0 when the book has
			// chapters.
			if (getBook().priceType == 0)
			{
				getBook().pricelst.clear();
				if (getBook().getChapnum() > 0)
				{
					getBook().addPrice(0,getPriceValues(),"", "");
				}
			}
			refurbish(5);
		} else if (e.getSource().equals(autoReckonCMD))//自动计费
		{
			autoReckon();
			refurbish(2);
		} else if (e.getSource().equals(priceLst))
		{
			// Range of chapters the selected point covers: from its start up to, but not
			// including, the next point's start, or up to the chapter count for the last point.
			// E.g. with points at 0 and 4 in a 10-chapter book, row 1 gives start 4 and end 10.
			int start, end;
			int selectindex = priceLst.getSelectionIndex();

			if (selectindex >= 0 && selectindex < priceLst.getItemCount())
			{
				start = getBook().pricelst.get(selectindex).chap_start_id;
				if (getBook().pricelst.size() == selectindex + 1)
					end = getBook().getChapnum();
				else
					end = getBook().pricelst.get(selectindex + 1).chap_start_id;
			}
		} 
		//设置计费点--弹出窗口
		else if (e.getSource().equals(setPriceValue))
		{
			// Needs a selected chapter. The dialog opens with the description "无", and firstKey
			// counts the opening.
			if (chapLst.getSelectionIndex()>=0) {
				  EditChapter.deleteAll=false;
				  initWin("无");
				  firstKey++;
			  }
		}
		 //删除计费点
		else if(e.getSource().equals(deletePrice)){
			
			if (chapLst.getSelectionIndex()>=0) {
				if(MainWin.MW.getMessage("确认删除", "是否要删计费点", SWT.YES|SWT.NO)==SWT.YES){
					// Scans backward so that removing index i-1 cannot shift entries not yet
					// visited. Every point starting at the selected chapter is removed and its
					// price subtracted from the total.
					for (int i = getBook().pricelst.size(); i>0; i--)
					{
						if (chapLst.getSelectionIndex() == getBook().pricelst.get(i-1).chap_start_id)
						{
							priceValueCount=priceValueCount-Double.parseDouble(getBook().pricelst.get(i-1).priceValue);
							getBook().pricelst.remove(i-1);
						}
					}
				}	
				if (getBook().pricelst.size()==0) {
					noPricePoint();
				}
				refurbish(2);
			}
			
			
		}
		 //修改计费点
		else if(e.getSource().equals(changePrice)){
			
			int selectindex = chapLst.getSelectionIndex();
			// Opens the modify dialog prefilled with the description shown in the detail panel,
			// once for each point starting at the selected chapter.
			for (int i = getBook().pricelst.size(); i >0; i--)
			{
				if(selectindex == getBook().pricelst.get(i-1).chap_start_id)
				{
					initWinR(priceDe.getText());
				}
			}
			
			
			
		}
		 //输出
		else if(e.getSource().equals(printMSG)){
		}
		// Runs after every selection, dialog buttons included, to resync the conditions and the
		// detail panel.
		searches();

	}
	public void initPricePanel(){
		
		
	}

	@Override
	public void mouseDoubleClick(MouseEvent e)
	{
		// A double-click on the chapter list does nothing here; on the point list it offers to
		// delete that row's point.
		if (e.getSource().equals(chapLst))
		{
		}
		else if (e.getSource().equals(priceLst))
		{
			
				if(priceLst.getSelectionIndex() >= 0)
				{
					// Only a Yes answer removes the point. The list row is used as the pricelst
					// index, which holds because refurbish(2) lists the points in pricelst order.
					if(MainWin.MW.getMessage("确认删", "是否要删计费点", SWT.YES | SWT.NO) == SWT.YES)
					{
						getBook().pricelst.remove(priceLst.getSelectionIndex());
					}
					refurbish(2);
				}
		}
		// Both lists end with a condition refresh and a point-list rebuild.
		searches();
		refurbish(2);

	}

	@Override
	public void mouseDown(MouseEvent e)
	{
		// A press on either list resyncs the detail panel through searches().
		if(e.getSource().equals(priceLst))
		{
				searches();
		}
		else if (e.getSource().equals(chapLst))
		{
				searches();
		}
		
	}

	@Override
	public void mouseUp(MouseEvent e)
	{

	}

	@Override
	public void news()
	{
		// Clears the tab for a new book: no type selected, both lists empty and every condition
		// false.
		messageShow.setText("");
		priceType.select(-1);
		chapLst.removeAll();
		priceLst.removeAll();
		for (int i = 0; i < condition.size(); i++)
		{
			condition.setCanUse(i, false);
		}
	}
	
	/**
	 * addPrice sets this to 1 on a duplicate chapter, and each add-dialog confirm sets it back to
	 * 0.
	 */
	int isChange = 0;
	/**
	 * Adds a point at the selected chapter from the add dialog. The price is formatted to two
	 * decimals, e.g. 0.5 becomes "0.50"; if parsing fails, the method sets error 5 and returns
	 * before touching the book. Error type 1 from the book means the chapter already has a point:
	 * isChange becomes 1, the user is told, and the counters stay unchanged. Otherwise priceCount,
	 * priceValueCount and tempPrice record the raw parsed price.
	 */
	private ErrorOfMSG addPrice() {
		ErrorOfMSG error  = new ErrorOfMSG();
		double pricevalues = 0;
		//精确到小数点后两位
		String tempprice="";
		try {
			pricevalues = Double.parseDouble(priceValue2.getText());
			DecimalFormat df =new DecimalFormat("0.00");
			tempprice=df.format(pricevalues);
		} catch (Exception e) {
			e.printStackTrace();
			error.setErrorName(5);
			return error;
		}
		String tempPriceDEPICT=txt.getText();
		
		 if(chapLst.getSelectionIndex()>=0){
			 
			// Declining clears addConfirm and leaves the book and both counters untouched.
			if(MainWin.MW.getMessage("确认添加章节", "是否要在　章节:"+getBook().getChapIndex(chapLst.getSelectionIndex()).chapName+"　位置\n添加一个计费点", SWT.YES | SWT.NO)==SWT.NO){
				addConfirm=false;
				return error;
			}
			  error=getBook().addPrice(chapLst.getSelectionIndex(), tempprice, "", tempPriceDEPICT);
		  } 
		  if (error.isHasTypeError(1)) {
			this.isChange=1;
			MainWin.MW.getMessage("错误", "已为此章节添加过记费点",SWT.OK);
			return error;
		}
		  priceCount++;
			priceValueCount+=pricevalues;
			 tempPrice.add(Double.parseDouble(priceValue2.getText()));
		return error;
	}
	/**
	 * Each successfully added price, as a Double, in the order it was added.
	 */
	Vector  tempPrice=new Vector();
	//添加计费窗口
	Shell shell;
	Label  lbl1;
	Label lbl2;
	Text txt;
	String chapterName;
	Button ok;
	Button cancel;
	/**
	 * Formats the modify-dialog combo (priceValue3) to two decimals. It returns null when reading
	 * or parsing the combo throws, since the exception is only printed. autoReckon and the type-0
	 * reset also take their price from here.
	 */
	public String getPriceValues(){
		String tempprice1=null;
		double pricevalues = 0;
		try {
			pricevalues = Double.parseDouble(priceValue3.getText());
			DecimalFormat df =new DecimalFormat("0.00");
			tempprice1=df.format(pricevalues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return tempprice1;
	}
	
	Boolean isNewChapter = false;
	/**
	 * Builds the add dialog as a child of the main shell and disables the main shell while it is
	 * open. Its ok and cancel buttons report to widgetSelected, and priceValue2 and txt are
	 * reassigned on each call, so addPrice reads the latest dialog. The dispose listener
	 * re-enables the main shell however the dialog closes, the window close button included.
	 */
	public  void initWin(String text){
		shell = new Shell(SWT_INIT_CONTENT.shell, SWT.CLOSE);
		SWT_INIT_CONTENT.shell.setEnabled(false);
		shell.setText("编辑计费点信息");
		shell.setSize(300, 300);
		SWT_INIT_CONTENT.InitIcon("res/logo15.png");
		shell.setImage(SWT_INIT_CONTENT.icon);

		lbl1 = new Label(shell, SWT.NULL);
		lbl1.setBounds(15, 20, 60, 20);
		lbl1.setText("计费点价格");
		lbl2=new Label(shell, SWT.NULL);
		lbl2.setBounds(15, 50, 65, 20);
		lbl2.setText("计费点描述：");
		this.priceValue2=SWT_INIT_CONTENT.SWT_CONTENT.newCombo(shell, pricelis, 80, 18, 60, 20);
		priceValue2.select(0);
		txt=SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(shell, 20, 30, 160, 140, "", true,true, SWT.V_SCROLL | SWT.H_SCROLL);
		txt.setBounds(20, 80, 255, 100);
		txt.setText(text);
		ok=new Button(shell, SWT.NULL);
		ok.setText("确认");
		ok.setBounds(20, 220, 70, 25);
		ok.addSelectionListener(this);
		cancel=new Button(shell, SWT.NULL);
		cancel.setText("取消");
		cancel.setBounds(200, 220, 70, 25);
		cancel.addSelectionListener(this);
		shell.open();
		shell.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				SWT_INIT_CONTENT.shell.setEnabled(true);
			}
		});
	}
	//修改计费窗口
	Shell shellR;
	Label  lbl1R;
	Label lbl2R;
	Text txtR;
	String chapterNameR;
	Button okR;
	Button cancelR;
	Boolean isNewChapterR = false;
	/**
	 * Same layout as initWin, but for the modify dialog, with its own widgets (shellR,
	 * priceValue3, txtR) so widgetSelected can tell the two dialogs apart. The text is prefilled
	 * with the current description.
	 */
	public  void initWinR(String text){
		shellR = new Shell(SWT_INIT_CONTENT.shell, SWT.CLOSE);
		SWT_INIT_CONTENT.shell.setEnabled(false);
		shellR.setText("编辑计费点信息");
		shellR.setSize(300, 300);
		SWT_INIT_CONTENT.InitIcon("res/logo15.png");
		shellR.setImage(SWT_INIT_CONTENT.icon);

		lbl1R = new Label(shellR, SWT.NULL);
		lbl1R.setBounds(15, 20, 60, 20);
		lbl1R.setText("计费点价格");
		lbl2R=new Label(shellR, SWT.NULL);
		lbl2R.setBounds(15, 50, 65, 20);
		lbl2R.setText("计费点描述：");
		this.priceValue3=SWT_INIT_CONTENT.SWT_CONTENT.newCombo(shellR, pricelis, 80, 18, 60, 20);
		priceValue3.select(0);
		txtR=SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(shellR, 20, 30, 160, 140, "", true,true, SWT.V_SCROLL | SWT.H_SCROLL);
		txtR.setBounds(20, 80, 255, 100);
		txtR.setText(text);
		okR=new Button(shellR, SWT.NULL);
		okR.setText("确认");
		okR.setBounds(20, 220, 70, 25);
		okR.addSelectionListener(this);
		cancelR=new Button(shellR, SWT.NULL);
		cancelR.setText("取消");
		cancelR.setBounds(200, 220, 70, 25);
		cancelR.addSelectionListener(this);
		shellR.open();
		shellR.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				SWT_INIT_CONTENT.shell.setEnabled(true);
			}
		});
	}
	
	
	
	
	
	
	
}

/*
 * Builds the last page of an SWT book wizard, where the user reviews the book, exports its JAR and
 * uploads it. It also builds the JAD attribute fields, the export controls and the promotion/about
 * settings, but all of these panels start hidden; only the previous/confirm buttons, the book-info
 * labels and the cover label are shown. Every click goes to widgetSelected: the confirm button
 * fetches a product ID and price code, calls OutPutJar, and calls UpLoadFile only if the export
 * succeeded. Almost every event ends in refurbish, which rebuilds field text and button states
 * from the current book. The static jad is one shared object that setJad and getJad overwrite
 * through news.
 */
package Table;

import TalsaRo.JadOfTianYin;

import Windows.UserWin;

import com.cyrovel.resUpload.client.ClientEBookUploadBuilder;
import com.cyrovel.resUpload.client.IResUpload;
import com.cyrovel.resUpload.client.ResUploadException;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import main.AbsJad;
import main.Condition;
import main.GetPY;
import main.MainWin;
import main.OutOfFile_Task;
import main.ResFile;
import main.SWT_INIT_CONTENT;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SetJadMessage extends ABS_Tab implements SelectionListener ,MouseListener,ModifyListener{

	/**
	 * Holds the last result of getProductIDOfInter; both the confirm button and the get-product-ID
	 * button set it.
	 */
	public static String productID="";
	public static String Susername="";
	public static String Spassword="";
	/**
	 * The two pieces placed around the book name to build the about text, for example 《name》
	 * followed by the version line; refurbish and the default button use it.
	 */
	public static final String[] aboutTxt={"星河合作电子书\n《","》\n版本号:V1.00.0013"};
	/**
	 * One object shared by all callers; each setJad or getJad call overwrites its fields instead
	 * of making a new one.
	 */
	public static AbsJad jad;
	
	/**
	 * 此次界面共有两部分。<br>1 jad界面
	 * <br>一些默认的项目名称。
	 * <br>2 上传和导出的按钮，并显示参数
	 * <br>
	 */
	public static final int V_MIDNAME=0;
	public static final int V_JAR_URL=1;
	public static final int V_Desc=2;
	public static final int V_Vendor=3;
	public static final int V_Price=4;
	Button Uploade;
	String[] caption_Str={"MIDLET_NAME/MIDLET_1:","MIDlet-Jar-URL:","Description:","MIDlet-Vendor"};
	/**
	 * Indices 0 and 1 (MIDlet name and Jar URL); init disables these checkboxes while they are
	 * checked, so their values always reach the jad.
	 */
	int[] isNeedSelect={0,1};//这些项在界面中不可取消选择。
	/**
	 * Parallel to caption_Str; refurbish replaces each "X" with the book type or the pinyin form
	 * of the name.
	 */
	String[] default_value={"默认书名","X.jar","是一本X类型的书。","vendor "};
	
	Composite jadCom;
	Button[] caption;
	public static Button previous;
	public static Button next2;
	Text[] txt;
	
	Composite outputCom;
	String[] ProductID_Str={"产品号","无"};
	Label[] productid_lbl;
	Button getProductID;
	Label outPutPathLbl;
	Button OutPutJAR;
	Button 超人模式的导出;
	Text outFilePath;
	Button browesPath;
	
	Composite clientSetCom;
	String[] clientSet_Str={"推广连接","“关于”信息","显示","隐藏","默认"};
	Label[] clientSetLbl;
	Composite[] clientSet_CmdCom;
	Button[] clientSetCmd;
	Text[] clientSetTxt;
	
	
	
	/**
	 * jad is created after init; the modify listeners that call setJad only fire on later text
	 * changes, such as those made in refurbish.
	 */
	public SetJadMessage(Composite com, Button next) {
		super(com, next);
		condition =new Condition(0);
		msg_str=new String[0];
		init();
		jad=new JadOfTianYin();
	}
	public void init(){
		
		previous=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border, 520, 380, 100, 30, "上一步");
		next2=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(border,620, 380, 100, 30, "确认上传");
		previous.addSelectionListener(this);
		next2.addSelectionListener(this);
    	
//		创建发送Jad的选择窗口.
		caption=new Button[caption_Str.length];
		txt=new Text[caption.length];
		jadCom=new Composite(border, SWT.NONE);
		jadCom.setBounds(0, 0, 600, 130);
		// Each row is 20 pixels below the last, so row 3 sits at y=90. The shared default listener
		// is swapped for this one, so checkbox toggles and edits go to setJad.
		for(int i=0;i<caption_Str.length;i++){
			caption[i]=SWT_INIT_CONTENT.SWT_CONTENT.newCHECK(jadCom, 30, 30+i*20, 200, 20, caption_Str[i]);
			txt[i]=SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(jadCom, 230, 30+i*20, 300, 20, default_value[i]);
			caption[i].setSelection(true);
			caption[i].setEnabled(true);
			caption[i].removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
			caption[i].addSelectionListener(this);
			
			txt[i].removeModifyListener(SWT_INIT_CONTENT.SWT_CONTENT);
			txt[i].addModifyListener(this);
			// Turns the checkbox off for user input when its index is listed in isNeedSelect; it
			// stays checked.
			for(int j=0;j<isNeedSelect.length;j++){
				if(isNeedSelect[j]==i)
					caption[i].setEnabled(false);
			}
		}
		
//		下面加入了导出到指定文件夹的功能。
		outputCom=new Composite(border, SWT.NONE);
		// The whole export panel and each of its children start invisible; the flow uses next2,
		// not these buttons.
		outputCom.setBounds(50,50, 400, 140);
		outputCom.setVisible(false);
//		显示开启了超级模式后的产品ID，计费点ID
		productid_lbl=new Label[2];
		for(int i=0;i<productid_lbl.length;i++){
			productid_lbl[i]=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(outputCom, 0, 15+i*20, 80, 15, ProductID_Str[i]);
			productid_lbl[i].setVisible(false);
		}
		
		// Moves the two labels after the loop, so the y values from the loop are replaced: the
		// caption goes to (10,0) and the value label to (90,0).
		productid_lbl[0].setLocation(10, 0);
		productid_lbl[1].setBounds(90, 0, 100, 20);
//		选择此项，程序自动取得产品ID和计费点代码。并显示在“产品号”的后面。
		getProductID=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(outputCom, 0, 20, 160, 20, "获取产品号及计费代码");
		getProductID.removeSelectionListener(this);
		getProductID.addSelectionListener(this);
		getProductID.setVisible(false);
//		导出JAVA的代码并上传
		OutPutJAR=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(outputCom, 60, 100, 80, 20, "导出及上传");
		OutPutJAR.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		OutPutJAR.addSelectionListener(this);
		OutPutJAR.setVisible(false);
		
		超人模式的导出=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(outputCom, 350, 80, 80, 20, "超级导出");
		超人模式的导出.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		超人模式的导出.addSelectionListener(this);
		超人模式的导出.setVisible(false);
		
//		显示的是导出文件的地址。下面标有“浏览”两个字样。
		outPutPathLbl=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(outputCom, 0, 60, 80, 20, "导出的地址");
		outFilePath=SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(outputCom, 0, 80, 230, 20, "");
		// OutPutJar and UpLoadFile both read this field, so the export folder and the upload paths
		// stay the same.
		outFilePath.setText(ResFile.OutJarDirPath);
		outPutPathLbl.setVisible(false);
		outFilePath.setVisible(false);
		browesPath=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(outputCom, 0, 100, 60, 20, "浏览");
		browesPath.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		browesPath.addSelectionListener(this);
		browesPath.setVisible(false);
		
//		显示“关于”推广连接
		clientSetCom=new Composite(border, SWT.NONE);
		clientSetCom.setBounds(30, 150, 600, 300);
		
		// Runs twice, and the arrays are allocated on the first pass. Pass 0 builds the promotion
		// row (label, show/hide radios, URL field). Pass 1 builds the about row (label, default
		// button, multi-line text). clientSetCmd indices are 0 show, 1 hide, 2 default.
		for(int i=0;i<2;i++){
			if(i==0){
			clientSetLbl=new Label[2];
			clientSet_CmdCom=new Composite[2];
			clientSetCmd=new Button[3];
			clientSetTxt=new Text[2];
			}
			clientSet_CmdCom[i]=new Composite(clientSetCom, SWT.NONE);
			if(i==0)
				clientSet_CmdCom[i].setBounds(0, 0, 200, 40);
			else
				clientSet_CmdCom[i].setBounds(0, 60, 300, 80);
			clientSetLbl[i]=new Label(clientSet_CmdCom[i], SWT.NONE);
			clientSetLbl[i].setText(clientSet_Str[i]);
			if(i==0)
				clientSetLbl[i].setBounds(0, 5, 60, 15);
			else
				clientSetLbl[i].setBounds(0, 5, 80, 15);
			
			if(i==0){
				clientSetCmd[0]=SWT_INIT_CONTENT.SWT_CONTENT.newRADIO(clientSet_CmdCom[i], 60, 0, 60, 20, clientSet_Str[2]);
				clientSetCmd[0].removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
				clientSetCmd[0].addSelectionListener(this);
				
				clientSetCmd[1]=SWT_INIT_CONTENT.SWT_CONTENT.newRADIO(clientSet_CmdCom[i], 120, 0, 60, 20, clientSet_Str[3]);
				clientSetCmd[1].removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
				clientSetCmd[1].addSelectionListener(this);
				// Starts with "show" selected, so refurbish enables the URL field.
				clientSetCmd[0].setSelection(true);
			}else{
				clientSetCmd[2]=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(clientSet_CmdCom[i], 80, 0, 60, 20, clientSet_Str[4]);
				clientSetCmd[2].removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
				clientSetCmd[2].addSelectionListener(this);
				clientSetCmd[2].setSelection(true);
			}
			if(i==0){
				clientSetTxt[i]=SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(clientSet_CmdCom[i], 0, 20, 180, 20,
						"http://vendor.example/", false,false,SWT.NONE,SWT.BORDER);
			}else{
				clientSetTxt[i]=SWT_INIT_CONTENT.SWT_CONTENT.newTEXT(clientSet_CmdCom[i], 0, 20, 180, 60,
						"", true,true,SWT.NONE,SWT.BORDER);
			}
			
		}
		Uploade=SWT_INIT_CONTENT.SWT_CONTENT.newCMD(outputCom, 0, 120, 60, 20, "上传");
		Uploade.removeSelectionListener(SWT_INIT_CONTENT.SWT_CONTENT);
		Uploade.addSelectionListener(this);
		Uploade.setVisible(false);
		
		jadCom.setVisible(false);
		clientSetCom.setVisible(false);
		
		// Eight caption labels stacked at x=10. The description label at index 4 wraps and is 60
		// pixels tall, so the next one starts at y=150.
		bookInfo[0]= new Label(border, SWT.NONE);
		bookInfo[0] .setBounds(10, 10,240 , 20);
		bookInfo[1]= new Label(border, SWT.NONE);
		bookInfo[1].setBounds(10, 30,240 , 20);
		bookInfo[2]= new Label(border, SWT.NONE);
		bookInfo[2].setBounds(10, 50,240 , 20);
		bookInfo[3]= new Label(border, SWT.NONE);
		bookInfo[3].setBounds(10, 70,240 , 20);
		bookInfo[4]= new Label(border, SWT.WRAP);
		bookInfo[4].setBounds(10, 90,240 , 60);
		bookInfo[5]= new Label(border, SWT.NONE);
		bookInfo[5].setBounds(10, 150,240 ,20);
		bookInfo[6]= new Label(border, SWT.NONE);
		bookInfo[6].setBounds(10, 170,240 ,20);
		bookInfo[7]= new Label(border, SWT.NONE);
		bookInfo[7].setBounds(10, 190,240 , 20);
		
		bookInfo[0].setText("书  名:");
		bookInfo[1].setText("作  者:");
		bookInfo[2].setText("类  型: ");
		bookInfo[3].setText("推广语:");
		bookInfo[4].setText("描  述:");
		bookInfo[5].setText("关键词:");
		bookInfo[6].setText("价  格:");
		bookInfo[7].setText("封  面:");
		
		endimageShow=SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border,70 , 210, 180,150 , "");
		
	}

	@Override
	public void news() {
		// Clears the about text and the JAD fields so that the next refurbish refills them from
		// the new book: the vendor goes back to its default because it is empty. Export is enabled
		// again.
		clientSetTxt[1].setText("");
		for(int i=0;i<txt.length;i++){
			txt[i].setText("");
		}
		OutPutJAR.setEnabled(true);
	}
	
	@Override
	public void refurbish() {
		MainWin.MW.showErrorMSG();
		// Fills the fields only once the book has a name. For example, if String2Alpha gives
		// "abc", the Jar URL becomes "abc.jar"; a type T gives the description "是一本T类型的书。".
		if(!this.getBook().bookname.equals("")){
			txt[V_MIDNAME].setText(GetPY.String2Alpha(this.getBook().bookname));
			txt[V_Desc].setText(default_value[V_Desc].replaceAll("X", this.getBook().booktype));
			txt[V_JAR_URL].setText(default_value[V_JAR_URL].replaceAll("X", GetPY.String2Alpha(this.getBook().bookname)));
		}
		// Restores the default vendor only when the field is empty, so user edits survive.
		if(txt[V_Vendor].getText().equals("")){
			txt[V_Vendor].setText(default_value[V_Vendor]);
		}
		
		// The URL field can be edited only while the "show" radio is selected.
		clientSetTxt[0].setEnabled(clientSetCmd[0].getSelection());
		if(clientSetTxt[1].getText().equals("")){
			clientSetTxt[1].setText(aboutTxt[0]+this.getBook().bookname+aboutTxt[1]);
		}
		// Export is allowed only when the book has no errors and has not yet been exported
		// successfully.
		OutPutJAR.setEnabled(!this.getBook().hasError()&&!this.getBook().isOutSucceed);
		Uploade.setEnabled(OutPutJAR.getEnabled()&&this.getBook().isOutSucceed);
		
		// With no product ID yet, the button follows canGetProductID. With an ID that passes
		// isNotNullityProductID, it is disabled; otherwise its state is left as it was.
		if(this.getBook().getPRODUCTID().equals("")){
			if(this.getBook().canGetProductID()){
				getProductID.setEnabled(true);
			}else{
				getProductID.setEnabled(false);
			}
		}else if(this.getBook().isNotNullityProductID()){
			getProductID.setEnabled(false);
		}
		// Runs on every refurbish, so the about text is always rebuilt from the current book name
		// and replaces any edit made in that field.
		clientSetTxt[1].setText(aboutTxt[0]+this.getBook().bookname+aboutTxt[1]);
	}

	/**
	 * 按照界面中的设置更新jad信息，未选中的项为空。
	 */
	public void setJad(){
		
		// Unchecked rows send an empty string, and the fourth and sixth news arguments are always
		// null.
		String[] values=new String[txt.length];
		for(int i=0;i<values.length;i++){
			if(caption[i].getSelection()){
				values[i]=txt[i].getText();
			}else{
				values[i]="";
			}
		}
		jad.news(values[V_MIDNAME], values[V_JAR_URL], values[V_Desc], null, values[V_Vendor], null);
	}
	
	
	
	/**
	 * 必须用同一个jad，分别赋值实现。
	 * @param index 第k次创建jad。
	 * @param isFinalOne 是否是最后一个jad。
	 */
	
	public JadOfTianYin getJad(int index,boolean isFinalOne){
		// For a non-final index 2 with name "abc" and URL "abc.jar", the values become "abc-2" and
		// "abc.jar-2"; the final call uses the plain values. The same shared object is returned,
		// so an earlier result changes with the next call. The cast relies on jad being the
		// JadOfTianYin that the constructor creates.
		String[] values=new String[txt.length];
		for(int i=0;i<values.length;i++){
			if(caption[i].getSelection()){
				values[i]=txt[i].getText();
			}else{
				values[i]="";
			}
		}
		if(isFinalOne){
			jad.news(values[V_MIDNAME], values[V_JAR_URL], values[V_Desc], null, values[V_Vendor], null);
		}else{
			jad.news(values[V_MIDNAME]+"-"+index, values[V_JAR_URL]+"-"+index, values[V_Desc], null, values[V_Vendor], null);
		}
		return (JadOfTianYin)jad;
	}
	
	@Override
	public void searches() {
	}
	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}
	

	/**
	 * 导出jar到指定的目录。
	 * @return 导出成功返回true
	 */
	public final boolean OutPutJar(){
		// Passes the output folder, whether the promotion link is shown, the link text and the
		// about text. Any exception is printed and turned into false, which the callers store in
		// isOutSucceed.
		try {
			getBook().outPutJAR(outFilePath.getText(),this.clientSetCmd[0].getSelection(),this.clientSetTxt[0].getText(),this.clientSetTxt[1].getText());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	public void widgetSelected(SelectionEvent arg0) {
		if(arg0.getSource().equals(previous)){
			// Moves the tab folder back one page and refreshes that page; this page's refurbish
			// still runs at the end.
			MainWin.MW.tabf.setSelection(MainWin.MW.tabf.getSelectionIndex()-1);
			MainWin.MW.ABS_tab[MainWin.MW.tabf.getSelectionIndex()].refurbish();
		}
		if(arg0.getSource().equals(next2)){
			String returnvalue="";
			// The ID is fetched only when canGetProductID holds; otherwise returnvalue stays empty
			// and the check below reports an error.
			if(this.getBook().canGetProductID()){
				returnvalue=this.getBook().getProductIDOfInter();
				productID=returnvalue;
			}
			// Empty results and results starting with "-", such as "-1", count as failures; the
			// early return also skips refurbish.
			if(returnvalue.length()<=0||returnvalue.subSequence(0, 1).equals("-")){	
				MainWin.MW.getMessage("提示", "获取产品号时出错，请按照要求格式填写基础信息。", SWT.OK);
				return;
			}
			
			
			// The price code is fetched only after a valid product ID, and before export.
			this.getBook().getPriceCodeOfMe();
			
			
			productid_lbl[1].setText(getBook().getPRODUCTID());
			this.getBook().isOutSucceed=OutPutJar();
			
			if(this.getBook().isOutSucceed)
				UpLoadFile();
			
		}
		
		// This starts a new if chain, so a next2 click also reaches the final else branch, whose
		// loops match nothing, and then refurbish.
		if(arg0.getSource().equals(OutPutJAR)){
			this.getBook().isOutSucceed=OutPutJar();
			if(this.getBook().isOutSucceed)
				UpLoadFile();
		}else if(arg0.getSource().equals(Uploade)){
			UpLoadFile();
		}else if(arg0.getSource().equals(browesPath)){
			// The path browser writes the chosen folder back into outFilePath.
			SWT_INIT_CONTENT.getPathOfBrower(outFilePath.getText(), border, outFilePath, null, true);
		}else if(arg0.getSource().equals(getProductID)){
			String returnvalue=this.getBook().getProductIDOfInter();
			productID=returnvalue;
			if(returnvalue.length()<=0||returnvalue.subSequence(0, 1).equals("-")){	
				MainWin.MW.getMessage("提示", "获取产品号时出错，请按照要求格式填写基础信息。", SWT.OK);
			}else{
				this.getBook().getPriceCodeOfMe();
			}
			productid_lbl[1].setText(getBook().getPRODUCTID());
			
		}else if(arg0.getSource().equals(超人模式的导出)){
			// Hands the current output folder to OutOfFile_Task, built with the shared
			// SWT_CONTENT.
			OutOfFile_Task out=new OutOfFile_Task(SWT_INIT_CONTENT.SWT_CONTENT);
			out.outOfFile(outFilePath.getText());
			
		}else{
			// Toggling any JAD checkbox rebuilds the shared jad, so unchecked rows are cleared at
			// once.
			for(int i=0;i<caption.length;i++){
				if(arg0.getSource().equals(caption[i])){
					setJad();
				}
			}
			for(int i=0;i<clientSetCmd.length;i++){
				if(arg0.getSource().equals(clientSetCmd[i])){
					// Show/hide update whether the URL field can be edited; the default button
					// restores the generated about text.
					switch (i) {
					case 0:
					case 1:
						clientSetTxt[0].setEnabled(clientSetCmd[0].getSelection());
						break;
					case 2:
						clientSetTxt[1].setText(aboutTxt[0]+this.getBook().bookname+aboutTxt[1]);
						break;

					default:
						break;
					}
					// Stops scanning once the button that fired is found.
					break;
				}
			}
		}
		// Every path except the failed product-ID return ends here.
		refurbish();
	}
	
	//未使用的事件
	public void mouseDoubleClick(MouseEvent arg0) {}
	public void mouseDown(MouseEvent arg0) {}
	public void mouseUp(MouseEvent arg0) {}
	public void modifyText(ModifyEvent arg0) {
		// Each keystroke in a JAD or other listened field rebuilds the shared jad.
		setJad();
	}
	/**
	 * 上传文件，提交文件
	 */
	public void UpLoadFile(){
		IResUpload iuploade = ClientEBookUploadBuilder.build();
		List<File> filelist = new ArrayList<File>();
		List<File> picFileList = new ArrayList<File>();
		String Ppath=CreateBook.picPath;
		// Files are looked up under <folder>/<pinyin name>/JAVA/; for example, folder "D:/out" and
		// name "abc" give "D:/out/abc/JAVA/abc.jar", plus the matching .jad and .kaiqi files.
		// These must match where outPutJAR wrote them.
		String path=outFilePath.getText()+"/"+GetPY.String2Alpha(this.getBook().bookname)+"/JAVA/";
		filelist.add(new File(path+GetPY.String2Alpha(this.getBook().bookname)+".jar"));
		filelist.add(new File(path+GetPY.String2Alpha(this.getBook().bookname)+".jad"));
		filelist.add(new File(path+GetPY.String2Alpha(this.getBook().bookname)+".kaiqi"));
		picFileList.add(new File(Ppath));
	
		try {
			// Sends the product ID, the user ID, the three book files, the cover from
			// CreateBook.picPath, and the largest content size over chapters 0 to getChapnum().
			boolean isOk=iuploade.upload(this.getBook().getPRODUCTID(), MainWin.userID, filelist, picFileList,
					this.getBook().getMaxContentSize(0, this.getBook().getChapnum()));
			String confirmID="";
			if(isOk){
				// After a successful upload, confirming is turned off, and a confirm ID of "0" is
				// taken to mean identity is not verified; any other value shows the success prompt
				// and turns off export.
				next2.setEnabled(false);
				confirmID=MainWin.inter.getConfirmID(MainWin.userID,"");
				if(confirmID.equals("0")){
					if(MainWin.MW.getMessage("提示", "您未通过身份认证，\n请登录示例网到个人信息中\n添加您的身份认证。\n是否立即登录？", SWT.YES|SWT.NO)==SWT.YES){
						// 密码不放进浏览器的地址，用户在网页上登录
						String url="https://www.vendor.example/upcenter/login/auto_login.action?mobile="+URLEncoder.encode(UserWin.username)+
								"&goto_url="+URLEncoder.encode("/upcenter/ebook/entercheckId.action?tool_id=2");
						SWT_INIT_CONTENT.GoToURL(url);
					}
				}else{
					if(MainWin.MW.getMessage("提示", "您的电子书已经成功上传，\n请登录示例网到产品管理-待提交产品中\n设定您上传电子书的适配机型并且提交测试。\n是否立即登录？", SWT.YES|SWT.NO)==SWT.YES){
						String url="http://www.vendor.example/upcenter/login/index.action";
						SWT_INIT_CONTENT.GoToURL(url);
					}
					this.OutPutJAR.setEnabled(false);
				}
			}else{		
				MainWin.MW.getMessage("错误", "上传失败", SWT.ICON_ERROR);
			}
		} catch (ResUploadException e) {
			e.printStackTrace();
			MainWin.MW.getMessage("错误", "上传失败", SWT.ICON_ERROR);
		}
	}
	
	/**
	 * Static labels shared across instances; init fills slots 0 to 7.
	 */
	public static Label[] bookInfo=new Label[9];
	public static Image picture;
	public static Label endimageShow;
	/**
	 * As written, picture is set to null just before the test, so this method only removes the
	 * label's background image.
	 */
	public void setJPGImageOfBookIDForMobile(){
		try {
			picture=null;
			endimageShow.setBackgroundImage(null);
			if(picture!=null){
				try {
					endimageShow.setBackgroundImage(picture);
					endimageShow.setBounds(endimageShow.getBounds().x, endimageShow.getBounds().y, 
							picture.getBounds().width,picture.getBounds().height);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

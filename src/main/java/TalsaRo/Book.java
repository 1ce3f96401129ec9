/*
 * Holds one book's metadata, its ordered chapters and its charge points, and moves them between
 * the editor and output files. Charge points in pricelst refer to chapters by index through
 * chap_start_id, so chapter order and price order must stay in step. outPutText and read share a
 * caption format that read walks in a fixed sequence. jerque fills the JerqueError flags, and
 * outPutJAR and canGetProductID read those flags. Product IDs and price codes come from
 * MainWin.inter, and changing the product ID wipes the price codes.
 */
package TalsaRo;

import ErrorMSG.ErrorOfMSG;
import ErrorMSG.ReturnValue;

import Table.CreateBook;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import main.AbsJad;
import main.FileWriteData;
import main.MainWin;
import main.OutOfFile_Task;
import main.SWT_INIT_CONTENT;

import org.eclipse.swt.SWT;

/**
 * 书籍,以Book为最小单位  <br>
 * 存储输出书籍的一切数据信息<br>
 * 每本书有多个章节chapName<br>
 * 每本书有多个卷名volumeName<br>
 * 每本书有多个收费点price<br>
 */
public class Book {
	JerqueError je;
	private String PRODUCTID;//此索引，用于在服务器上对应内容
	private String SPREAD;//此索引，用于在服务器上查询是否有版权销售
	private String DEPICT;//此索引，用于在服务器上对应产品介绍描述
	private String TAG;//标签
	/**
	 * 书籍的一些格式,如JAD设置<br>
	 * 不同的渠道有不同的设置
	 */
	public AbsJad jad; 
	private Chapter chap;//章节信息   求价钱点 时最有用
	private boolean ShowOtherBook ;//是否展示其他书籍列表
	private String OtherBookLink;//推荐书籍的BOOK_URL
	private String aboutTxt ;//关于这本书的说明
	/**
	 * Always starts with one 0 entry: the constructor, news and clearSubsectionLst each add it.
	 */
	public List<Integer> subsectionLst;//用来记录手动分段的段落字数
	public boolean isOutSucceed;//是否已经重建了JAR包
	public String bookname;	  //书名
	public String author; //作者
	public String intro; //介绍
	public String booktype; //类型
	public int  maxSize;//最大框
	/**
	 * Only types 0, 1 and 2 accept new prices in addPrice; -1 and 3 are refused there.
	 */
	public int priceType = 1;//计费类型，可以是-1 可以是0 可以是1 可以是2  可以是3  <br>
	//-1代表没有收取任何费用 <br>
	//0代表只有一个计费点,章节数不再关心<br>
	//1代表自动求计费点   <br>	
	//2代表手动来求收费点 <br>
	//3代表自动适应求收费点
	public List<PriceValue> pricelst = new Vector<PriceValue>();//价格列表, pricelst.get(i).priceValue 存储着计费点的价格
	public String ImagePath;
	
	public Book(){
		subsectionLst = new Vector<Integer>();
		chap = new Chapter();
		bookname = "";
		author = "";
		intro = "";
		booktype = "奇幻";
		subsectionLst.add(0);
		ImagePath = "";
		jad = new JadOfTianYin();
		maxSize = 100;
		je  = new JerqueError();
		PRODUCTID = "";
		SPREAD = "";
		DEPICT = "";
		TAG = "";
		isOutSucceed = false;
	}
	
	/**
	 * Puts every field back to its default so a new or loaded book starts empty; it keeps the same
	 * je instance, which jerque clears.
	 */
	public void news()
	{
		priceType = 1;
		pricelst.clear();
		subsectionLst.clear();
		chap.chap.clear();
		maxSize = 100;
		bookname = "";
		author = "";
		intro = "";
		booktype = "奇幻";
		subsectionLst.add(0);
		ImagePath = "";
		jad = new JadOfTianYin();
		PRODUCTID = "";
		SPREAD = "";
		DEPICT = "";
		TAG = "";
		isOutSucceed = false;
		ShowOtherBook = false;
		OtherBookLink = null;
		aboutTxt = null;
	}
	
	/**
	 * 增加计费点  <br>
	 * chapid为从第几章开始计费（从0开始）
	 * value为价格
	 */
	public ErrorOfMSG addPrice(int chapid,String value,String priceID,String priceDEPICT)
	{
		// Error code 2 means the start chapter is out of range, and 3 means the price type takes
		// no charge points; both are checked before anything is added.
		ErrorOfMSG error = new ErrorOfMSG();
		if(chapid<0||chapid>=chap.size())
			error.setErrorName(2);
		if(priceType==-1)
			error.setErrorName(3);
		if(priceType==3)
			error.setErrorName(3);
		if(error.isHasError())return error;
		PriceValue pv = new PriceValue(chapid,value,priceID,priceDEPICT);
		switch(priceType)
		{
		case 1:
		case 2:
			if(pricelst.size()==0)pricelst.add(pv);
			else
			{
				// Sorted insert: with start chapters [0,3,7], chapid 5 is placed at position 2,
				// giving [0,3,5,7]; chapid 9 reaches the last entry and is appended; chapid 3
				// gives error 1 and nothing is added.
				for(int i=0;i<pricelst.size();i++)
				{
					if(pricelst.get(i).chap_start_id == chapid){
						error.setErrorName(1);
						break;
					}
					else
						if((i==pricelst.size()-1)&&(chapid>pricelst.get(i).chap_start_id)){
							pricelst.add(pv);
							break;
						}
						else
							if(chapid<pricelst.get(i).chap_start_id)
							{
								pricelst.add( i, pv);
								break;
							}
				}
			}
			break;
			// A single-point book keeps exactly one entry; a second call returns error 0.
			case 0 :
				if(pricelst.size()>0)
					error.setErrorName(0);
				else
					pricelst.add(pv);
				break;
			default :
				break;	
		}
			return error;
	}
	/**
	 * 清空计费信息
	 */
	public void clearPrice()
	{
		pricelst.clear();
	}
	
	public void clearSubsectionLst()
	{
		subsectionLst.clear();
		subsectionLst.add(0);
	}
	
	/**
	 * 首次进行初始化，做参考用
	 */
	public void init()
	{
		author = "作者名";
		bookname = "书名" ;
		booktype = "历史";
		intro = "介绍";
		
		maxSize = 100;
		priceType = 1;
		for(int i=0;i<5;i++)
		{
			ChapterInfo chapterinfo = new ChapterInfo();
			chapterinfo.chapName = "第"+(i+1)+"章"  ;
			chapterinfo.content = "内容是" + i;
			chapterinfo.volumeName="第"+(i/2+1)+"卷";
			chap.chap.add(chapterinfo) ;
		}
		for(int i=0;i<5;i++)
		{
			PriceValue pv = new PriceValue(i,"10","","");
			pricelst.add(pv) ;
		}
	}
	
	/**
	 * 获得此书籍的字数
	 * @return
	 */
	public int getWordCount()
	{
		// Sums the character counts of all chapters, so an empty book gives 0.
		int num = 0;
		for(int i=0;i<chap.size();i++)
		{
			num +=chap.getChap(i).getWordNum();
		}
		return num;
	}
	
	/**
	 * 获得指定计费点的字数<br>
	 * 如果计费点号不对，返回0<br>
	 */
	public int getWordCountOfPrice(int index)
	{
		int num = 0;
		if(index<0||index>=pricelst.size()) return num;
		// A charge point covers chapters from its own start up to the next point's start, or to
		// the end of the book for the last one. With starts [0,3] and 5 chapters, index 0 sums
		// chapters 0–2 and index 1 sums chapters 3–4.
		int end = 0;
		if(pricelst.size()-1 == index)
			end = chap.size();
		else
			end = pricelst.get(index+1).chap_start_id;
		for(int i = pricelst.get(index).chap_start_id;i<end;i++)
		{
			num+=chap.getChap(i).getWordNum();
		}
		return num;
	}
	
	/**
	 * 指定路径和文件名，输出文本文件
	 */
	public void outPutText(String path,String filename)
	{
		// Creates any missing directories first so that createNewFile has a parent to write into.
		File f = new File(path);
		f.mkdirs();
		f = new File(path + "/" + filename);
		try {
			f.createNewFile();
			FileWriteData fwd = new FileWriteData(f);
			fwd.saveCaption("书名", bookname);
			fwd.saveCaption("作者名", author);
			fwd.saveCaption("类型", booktype);
			fwd.saveCaption("介绍", intro);
			fwd.saveCaption("收费类型", priceType+"") ;
			fwd.saveCaption("大小", maxSize+"");
			fwd.saveCaption("章节数", chap.chap.size()+"");
			String volumeName = null;
			// A volume caption is written before every chapter, whichever branch runs, so read can
			// take one volume name per chapter.
			for(int i=0;i<chap.chap.size();i++)
			{
				ChapterInfo ci = chap.chap.get(i);
				if(volumeName == null)
				{
					volumeName = ci.volumeName;
					fwd.saveCaption("卷名", volumeName);
				}
				else
					if(volumeName.equals(ci.volumeName))
					{
						
						fwd.saveCaption("卷名", volumeName);
					}
					else 
					{
						volumeName = ci.volumeName;
						fwd.saveCaption("卷名", volumeName);
					}
				fwd.saveCaption("章节名", ci.chapName);
				fwd.saveCaption("章节内容", ci.content);
			}
			fwd.saveCaption("MIDLETNAME", getJADOfTY().getJAD_MIDlet_1()) ;
			fwd.saveCaption("JarURL", getJADOfTY().getJAD_MIDlet_Jar_URL()) ;
			fwd.saveCaption("MACHINE", getJADOfTY().getJADMIDlet_Description()) ;
			fwd.saveCaption("DESCRIPTION", getJADOfTY().getJADMIDlet_Description()) ;
			fwd.saveCaption("VENDOR", getJADOfTY().getJADMIDlet_Vendor()) ;
			fwd.saveCaption("PRICE", getJADOfTY().getJAD_Media_Price()) ;
			fwd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 从outPutText写出的文本文件读取书籍信息<br>
	 */
	public void read(String path,String filename)
	{
		// Resets the book before loading so that chapters and prices from the previous book do not
		// remain.
		news();
		FileWriteData fwd = new FileWriteData();
		String txt = fwd.readFile(path + "/" + filename);
		// Each lookup starts from the position the previous one returned, so captions must come in
		// the order outPutText writes them. Non-numeric values for type, size or chapter count
		// throw NumberFormatException.
		int index = 0;
		//书本基本信息
		index = fwd.getValueOfCaption(index, txt, "书名");
		bookname = fwd.getReturnValue();
		index = fwd.getValueOfCaption(index, txt, "作者名");
		author = fwd.getReturnValue();
		index = fwd.getValueOfCaption(index, txt, "类型");
		booktype = fwd.getReturnValue();
		index = fwd.getValueOfCaption(index, txt, "介绍");
		intro = fwd.getReturnValue();
		index = fwd.getValueOfCaption(index, txt, "收费类型");
		priceType = Integer.parseInt(fwd.getReturnValue());
		index = fwd.getValueOfCaption(index, txt, "大小");
		maxSize = Integer.parseInt(fwd.getReturnValue());
		//书本内容信息
		index = fwd.getValueOfCaption(index, txt, "章节数");
		int chapnum = Integer.parseInt(fwd.getReturnValue());
		for(int i=0;i<chapnum;i++)
		{
			ChapterInfo chapterinfo = new ChapterInfo() ;
			index = fwd.getValueOfCaption(index, txt, "卷名");
			chapterinfo.volumeName = fwd.getReturnValue();
			index = fwd.getValueOfCaption(index, txt, "章节名");
			chapterinfo.chapName = fwd.getReturnValue();
			index = fwd.getValueOfCaption(index, txt, "章节内容");
			chapterinfo.content = fwd.getReturnValue();
			chap.addChapterInfo(chapterinfo);
		}
		
	}
	
	/**
	 * 返回生成文件的大小  <br>
	 * 必须在章节数大于0的情况下才有意义，否则返回0<br>
	 * 单位K
	 */
	public int getFileSize()
	{
		// Counts two bytes per character and divides by 1000 with integer division: 1500
		// characters gives 3, and fewer than 500 gives 0.
		return getWordCount()*2/1000;
	}
	
	/**
	 * 最大文件的字数
	 * @param startchap 从startchap开始
	 * @param endchap 到endchap结束
	 * @return
	 */
	public int getMaxContentSize(int startchap,int endchap)
	{
		int max = 0;
		// Indices outside the book are skipped, so the result is 0 when the range covers no
		// chapter.
		for(int i=startchap;i<endchap;i++)
		{
			if(i<0||i>=chap.size()) continue;
			ChapterInfo c = chap.getChap(i);
			if(max<c.getWordNum())
				max = c.getWordNum();
		}
		return max;
	}
	
	/**
	 * 将startchap到endchap的章节内容逐章输出为文件<br>
	 * 用于分段计费点
	 */
	public void saveContent(String strpath,ReturnValue returnValue,int startchap,int endchap,int seindex,String bookname)
	{
		strpath = strpath+"/";
		String dirpath = strpath;
		File fdir = new File(dirpath);
		fdir.mkdirs();
		// File numbers start at 1 and count only the chapters actually written, because skipped
		// indices continue before the counter is increased. With startchap -1 and endchap 2,
		// chapter 0 goes to ranstr1.png and chapter 1 to ranstr2.png.
		int chapindex   = 0;
		for(int i=startchap;i<endchap;i++)
		{
			if(i<0||i>=chap.size()) continue;
			ChapterInfo c = chap.getChap(i);
			String filename = returnValue.ranstr+(chapindex+1)+".png";
			File f = new File(dirpath+filename);
			try (FileOutputStream fos = new FileOutputStream(f);
					DataOutputStream dos = new DataOutputStream(fos)) {
				if(c.content!=null){
					// Chapter text is stored as UTF-8 with carriage returns removed; a null
					// content leaves an empty file.
					fos.write(c.content.replaceAll("\r", "").getBytes("UTF-8"))  ;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			chapindex++;
		}
	}
	
	public JadOfTianYin getJADOfTY()
	{
		// The cast holds while jad is a JadOfTianYin, which is what the constructor and news
		// assign.
		return (JadOfTianYin)jad;
	}
	
	
	
	private String[] getPriceOfString()
	{
		String[] prices = new String[pricelst.size()];
		for(int i=0;i<prices.length;i++)
		{
			prices[i] = pricelst.get(i).priceValue;
		}
		return prices;
	}
	
	public void getPriceCodeOfMe()
	{
		String[] prices = getPriceOfString();
		// Asks the service for one code per price value, in list order. If the number of codes
		// returned differs from the number of prices, the existing codes are left unchanged.
		List<String> pricel = MainWin.inter .getPricePoint(getPRODUCTID(), MainWin.userID, prices, "");
		if(pricel.size()!=pricelst.size())
			return;
		for(int i=0;i<pricelst.size();i++)
		{
			pricelst.get(i).priceCode = pricel.get(i);
		}
	}
	
	
	public void setPRODUCTID(String pRODUCTID) {
		PRODUCTID = pRODUCTID;
		// Price codes were fetched for the previous product ID, so they are cleared and must be
		// fetched again.
		clearPriceCode();
	}
	
	private void clearPriceCode()
	{
		for(int i=0;i<pricelst.size();i++)
		{
			pricelst.get(i).priceCode = "";
		}
	}
	
	public boolean isNotNullityProductID()
	{
		if(PRODUCTID==null) return false;
		if(PRODUCTID.length()<=0) return false;
		// A product ID starting with a minus sign counts as invalid, as do null and empty IDs.
		if(PRODUCTID.substring(0, 1).equals("-"))
			return false;
		return true;
	}
	
	public String getPRODUCTID() {
		return PRODUCTID;
	}


	/**
	 * 检索错在错误
	 * 0 基础数据错误 <br>
	 * 1 为空章节 <br>
	 * 2 章节内容错误 <br>
	 * 3 计费信息错误 <br>
	 * 4 计费代码错误 <br>
	 */
	public void jerque()
	{
		// Flags are cleared first so that errors fixed since the last run do not remain set.
		je.clear();
		jerqueOfBaseData();
		jerqueOfChapter();
		jerqueOfPrice();
	}
	
	private void jerqueOfChapter()
	{
		// An empty book raises both the empty-chapter flag and the content flag.
		if(chap.size()==0){
			je.setError(1);
			je.setError(2);
		}
		for(int i=0;i<chap.size();i++)
		{
			if(chap.getChap(i).content.equals(""))
				je.setError(2);
		}
	}
	
	private void jerqueOfBaseData()
	{
		if(bookname.equals("")||SPREAD.equals("")||author.equals("")||booktype.equals("")){
			je.setError(0);
		}
		// Any minus sign anywhere in the ID, or an empty ID, sets the price-code flag 4.
		if(getPRODUCTID().indexOf('-') >=0||getPRODUCTID().equals("")){
			je.setError(4);
		}
	}
	
	private void jerqueOfPrice()
	{
		// With no charge points, both the price flag and the price-code flag are set; otherwise
		// flag 4 is set if any point still lacks a code.
		if(pricelst.size()==0)
		{
			je.setError(3);
			je.setError(4);
		}
		for(int i=0;i<pricelst.size();i++)
		{
			if(pricelst.get(i).priceCode.equals(""))
				je.setError(4);
		}
	}

	public boolean hasError() {
		return je.hasError();
	}
	
	public boolean getError(int index)
	{
		return je.getError(index);
	}

	/**
	 * 获得章节数目
	 * @return
	 */
	public int getChapnum()
	{
		return chap.size();
	}
	
	
	public ChapterInfo getChapIndex(int index)
	{
		return chap.getChap(index);
	}
	
	public void addChapterInfo(ChapterInfo chapinfo)
	{
		chap.addChapterInfo(chapinfo);
	}
	/**
	 * 删除某个章节<br>
	 * 这样会导致收费点被删除，需要重新制定<br>
	 * 
	 * @param index 从0开始
	 */
	public void deleteChapterInfo(int index)
	{
		chap.deleteChapterInfo(index);
		// Every charge point is dropped because each one stores a chapter index that the removal
		// would shift.
		clearPrice();
	}
	
	public void insertChapterInfo(int index,ChapterInfo chapinfo)
	{
		chap.insertChapterInfo(index, chapinfo);
	}
	
	/**
	 * 修改计费点信息<br>
	 * 注意idx取值范围0到总收费点减少1<br>
	 * 并且idx的取值不能跳跃式递增
	 * @param index 收费点编号
	 * @param priceValues
	 * @param priceDEPICT
	 */
	public void changePrice(int index,String priceValues,String priceDEPICT)
	{
		// A null value or an index outside 0 to size-1 is ignored without any report.
		if(priceValues == null||index<0||index>=pricelst.size()) return;
		pricelst.get(index).priceValue = priceValues;
		pricelst.get(index).priceDEPICT = priceDEPICT;
	}
	
	public void setSPREAD(String sPREAD) {
		SPREAD = sPREAD;
	}
	
	public String getSPREAD() {
		return SPREAD;
	}
	
	public void setDEPICT(String dEPICT) {
		DEPICT = dEPICT;
	}
	
	public String getDEPICT() {
		return DEPICT;
	}
	
	public void setTAG(String tAG) {
		TAG = tAG;
	}
	
	public String getTAG() {
		return TAG;
	}

	/**
	 * 判断所有基础信息是否完整<br>
	 * 是否可以进行ProductID初始化<br>
	 * @return
	 */
	public boolean canGetProductID()
	{
		// Checks every flag except the last entry of je.error, so a missing price code alone does
		// not block getting a product ID; the flags reflect the last jerque call.
		for(int i=0;i<je.error.length-1;i++)
		{
			if(je.getError(i))return false;
		}
		return true;
	}
	
	/**
	 * 通过接口获得书籍的ProductID
	 * @return
	 */
	public String getProductIDOfInter()
	{
		// The request uses the current CreateBook types, which are then reset to "A" for the next
		// book. setPRODUCTID also clears all price codes.
		setPRODUCTID(MainWin.inter.getProductID(this.bookname, getSPREAD(), getDEPICT() , getTAG(),  MainWin.userID, ""  ,  CreateBook.first_type,  CreateBook.second_type));
		CreateBook.first_type = "A";
		CreateBook.second_type = "A";
		return getPRODUCTID();
	}

	/**
	 * 在已经存在JAD的情况，输出JAR<br>
	 * 根据path输出到指定位置<br>
	 * 如果报错，提示不输出<br>
	 * OutOfFile_Task  输出任务通道<br>
	 */
	public void outPutJAR(String path, boolean ShowOtherBook ,String OtherBookLink,String aboutTxt)
	{
		// Runs a full check first; if any flag is set, only a message is shown and none of the
		// options are stored.
		jerque();
		if(hasError())
			MainWin.MW.getMessage("错误", "信息不完整,不能导出",SWT.OK);
		else
		{
		
			// The display options are saved on the book before the output task starts.
			this.ShowOtherBook = ShowOtherBook;
			this.OtherBookLink = OtherBookLink;
			this.aboutTxt      = aboutTxt;
			OutOfFile_Task out = new OutOfFile_Task(SWT_INIT_CONTENT.SWT_CONTENT);
			out.outOfFile(path);
			
		}
	}

	public void setShowOtherBook(boolean showOtherBook) {
		ShowOtherBook = showOtherBook;
	}

	public boolean isShowOtherBook() {
		return ShowOtherBook;
	}

	public void setOtherBookLink(String otherBookLink) {
		OtherBookLink = otherBookLink;
	}

	public String getOtherBookLink() {
		return OtherBookLink;
	}

	public void setAboutTxt(String aboutTxt) {
		this.aboutTxt = aboutTxt;
	}

	public String getAboutTxt() {
		return aboutTxt;
	}

	public void printBaseMsg()
	{
		
	}
	
	public void saveKaiQi(String path){
		File f = new File(path);
		// Encodes with the platform default charset. Each chapter name is followed by a newline,
		// while its content has carriage returns removed and no newline added after it.
		try (FileOutputStream fos = new FileOutputStream(f)) {
			fos.write(bookname.getBytes());
			fos.write("\n".getBytes());
			fos.write(author.getBytes());
			fos.write("\n".getBytes());
			for(int i=0;i<getChapnum();i++)
			{
				fos.write(chap.getChap(i).chapName.getBytes());
				fos.write("\n".getBytes());
				fos.write(chap.getChap(i).content.replaceAll("\r","").getBytes());
			}
			} catch (Exception e) {
			e.printStackTrace();
		      }
	}
}

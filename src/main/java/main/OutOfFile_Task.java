/*
 * Exports the loaded book as one or more JAR and JAD pairs. outOfFile splits the chapters using
 * the book's list of subsection start chapters. For each part it writes a back.png header through
 * saveBackPngForMobile and passes the random string and key bytes that call returns into
 * book.saveContent. It then copies the res/class files into the part's content folder, writes the
 * manifest data, zips the folder into a JAR and writes a JAD sized to that JAR. All parts share
 * one book folder named from the title, which is handed to DeleteFile.deleteDir on the first part.
 */
package main;

import TalsaRo.Book;

import ErrorMSG.ReturnValue;

import Table.SetJadMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Random;

public class OutOfFile_Task extends Tasks {
	public OutOfFile_Task(SWT_INIT_CONTENT mainWindows) {
		super(mainWindows);
	}
	
	public static final	String	PathOf_Sub内容="content";
	/**
	 * Appended after the book folder, so a single-part book writes into path/content/content/ and
	 * a three-part book into path/content/content-1/ through content-3/.
	 */
	public static final String	PathOf_内容="content/";
	/**
	 * Subfolder of the book folder that receives each part's .jar, .jad and .kaiqi files.
	 */
	public static final	String	PathOf_JAR="JAVA/";
	public static final boolean ToSaveContent = true;
	
	public void run(){
		
	
	}
	
		/**
		 * Recursively copies the tree under path into topath, skipping entries whose name contains
		 * Thumbs.db or whose path contains .svn. Subdirectories are created before recursing, and
		 * a path that does not exist copies nothing. Each file is read into one buffer sized by
		 * available() and written whole; a failure on one file is printed and the loop moves on.
		 */
		public static final void CopyOtherDataToPath(String path,String topath){
		File f=new File(path);
		File tof=new File(topath);
		if(f.exists()){
			File[] flst=f.listFiles();
			for(int i=0;i<flst.length;i++){
				f=flst[i];
				if(f.getName().indexOf("Thumbs.db")<0&&f.getPath().indexOf(".svn")<0){
					if(!f.isFile()){
						File tempdir=new File(topath+"/"+f.getName());
						tempdir.mkdir();
						CopyOtherDataToPath(f.getAbsolutePath(),topath+"/"+f.getName()+"/");
					}
					else{
						tof=new File(topath+"//"+f.getName());
						try{
							tof.createNewFile();
							FileInputStream fis=new FileInputStream(f);
							FileOutputStream fos=new FileOutputStream(tof);
							byte[] data=new byte[fis.available()];
							fis.read(data);
							fos.write(data);
							fis.close();
							fos.close();
						}
						catch(Exception e){e.printStackTrace();}
					}
				}
			}
		}
	}

	/**
	 * Delegates unchanged to saveBackPngForMobile, which does all the writing.
	 */
	private ReturnValue saveBackPng(Book book,String strpath,
			int startchap, int endchap,int bookindex,boolean isFinalOne){
		return saveBackPngForMobile(book, strpath, startchap, endchap,bookindex,isFinalOne);
	}
	
	/**
	 * Copies the whole book image into os; a missing or unreadable image fails the export.
	 */
	public void downImagetoOutPutStream(OutputStream os) {
        String imgPath = MainWin.getBook().ImagePath;
        try{
        FileInputStream fis = new FileInputStream(imgPath);
        DataInputStream dis = new DataInputStream(fis);
        // The buffer is sized from available() and filled by a single read, so the copy relies on
        // the whole file being reported and read at once.
        byte[] data = new byte[dis.available()];
        dis.read(data);
        os.write(data);
        dis.close();
        fis.close();
        }catch (Exception e) {
			throw new IllegalStateException("封面图片读取失败: "+imgPath, e);
		}
        
	}
	/**
	 * Writes back.png as the cover image bytes followed by the part's header fields, ending with
	 * the image length. Returns the ReturnValue holding the random string and key bytes, so
	 * content saved for the same part can use them.
	 */
	private ReturnValue saveBackPngForMobile(Book book,String strpath,int startchap, int endchap,
			int bookindex,boolean isFinalOne) {
		strpath+="/";
		String dirpath = strpath;
		// The directory is created when missing so that the FileOutputStream below can open
		// back.png.
		File fdir = new File(strpath);
		if (fdir.exists() == false){
			fdir.mkdirs();
		}
		strpath = dirpath + "/back.png";
		ReturnValue returnValue = new ReturnValue();
			try (FileOutputStream fos = new FileOutputStream(strpath)) {
                // The image is buffered in memory because its length is needed again as the last
                // field.
                ByteArrayOutputStream pos = new ByteArrayOutputStream();
                downImagetoOutPutStream(pos);
                byte[] png = pos.toByteArray();
				DataOutputStream dos = new DataOutputStream(fos);
				dos.write(png);
				
				// Size of the half-open range; for example, startchap 10 and endchap 25 give 15.
				int tempmaxchapnum = endchap-startchap;
				dos.writeShort(tempmaxchapnum);  //总章数   16bit整
				dos.writeInt(book.priceType);       //收费方式  32bit整
				dos.writeBoolean(book.isShowOtherBook());   //是否显示其他同系列小说
				dos.writeUTF(book.getOtherBookLink());      //若显示,则链接是什么
				dos.writeUTF(book.getAboutTxt());          //关于信息
				
				Random r = new SecureRandom();
				returnValue.ranstr = "";
				for(int i = 0;i<4;i++){
					// The remainder lies in -51..51 and abs maps it to 0..51; values 0..25 pick
					// a..z and 26..51 pick A..Z, so t = 3 gives 'd' and t = 30 gives 'E'.
					int t = Math.abs(r.nextInt()%52);
					if(t<26)
						returnValue.ranstr+=String.valueOf((char)('a'+t));
					else   
						returnValue.ranstr+=String.valueOf((char)('A'+t-26));
				}
				dos.writeUTF(returnValue.ranstr);           //混淆的内容，4个字符,小写+大写
				// Fills the whole mmx array, whose length is set by ReturnValue; each byte is then
				// written in order.
				r.nextBytes(returnValue.mmx);                               //内容密码密钥，byte数组
				for(int i = 0;i<returnValue.mmx.length;i++){
					dos.writeByte(returnValue.mmx[i]);
				}
				String bookname=book.bookname;
				// Only a multi-part book gets the part number appended to its title.
				if(isFinalOne){
					dos.writeUTF(bookname);                         //书名
				}else{
					dos.writeUTF(bookname+" 第"+ZipName.getBookIndexOfChina(bookindex,isFinalOne)+"部"); 
				}
                dos.writeUTF(book.author);    //作者
                dos.writeUTF(book.intro);   //简介字符串
     //以下是章节详细信息
                dos.writeShort(1);  //保存分部总数
                for (int j = 0; j < 1; j++) {
                	dos.writeUTF("正文");          //第一部名字固定为“正文”
                	// Stored one-based: a startchap of 0 is written as 1.
                	dos.writeShort(startchap+1); //从第几章开始
                }
                for (int i = startchap; i < endchap; i++) {
                	// A name is written only for indices that exist in the book.
                	if(i<0 || i>= book.getChapnum()) continue;
                	dos.writeUTF(book.getChapIndex(i).chapName);
                }
				dos.writeInt(book.getMaxContentSize(startchap, endchap));  //最大文件长度			
				dos.writeInt(book.pricelst.size());                         //价格总数
				//收费点\t付费编号\t付费提示
				for (int i = 0; i < book.pricelst.size(); i++) {
					dos.writeInt(book.pricelst.get(i).chap_start_id);
					dos.writeUTF(book.pricelst.get(i).priceCode);
					dos.writeUTF(book.pricelst.get(i).priceDEPICT);
				}
				// Written last, so the image length occupies the final four bytes of back.png.
				dos.writeInt(png.length);  //png长度
				dos.close();
				return returnValue;
			} catch (Exception e) {
				// 写不完整的back.png不可用，导出到此为止
				throw new IllegalStateException("back.png写入失败", e);
			}
	}
	
	/**
	 * Exports every part of the current book under outPutPath, creating that folder when it is
	 * missing. If outPutPath names a file, its parent directory is used instead.
	 */
	public void outOfFile(String outPutPath) {
		Book book = MainWin.getBook();
		File f = new File(outPutPath);
		if(!f.exists()){
			f.mkdirs();
	    }
		if(f.exists()){
			String path;
			File mkdir;
			String tempContentSubDIR;
			// Only a book with exactly one subsection gets unnumbered folder and file names.
			boolean isFinalOne=book.subsectionLst.size()==1;
			int bookIndex=1;
			String contentpath = null;
			// Each subsection entry is a starting chapter, and a part ends at the next entry or,
			// for the last part, at getChapnum(). For starts [0, 50, 120] and 200 chapters, the
			// parts cover 0-50, 50-120 and 120-200, with bookIndex 1, 2 and 3.
			for(int subsectionIndex=0;subsectionIndex<book.subsectionLst.size();subsectionIndex++){
				if(f.isFile())
				path = f.getParent();
				else path=f.getPath();
				path+="/";
				path=path+ GetPY.String2Alpha(book.bookname) + "/";
				mkdir=new File(path);
		    	if(!mkdir.exists())mkdir.mkdirs();
		    	if(isFinalOne){
		    		tempContentSubDIR = "content"+"/" ;
		    	}
		    	else {
		    		tempContentSubDIR="content-"+bookIndex+"/";
		    	}
				contentpath = path + PathOf_内容+tempContentSubDIR;
				mkdir = new File(path);
		    	// path was created just above, so on the first part the else branch normally runs
		    	// and hands the book folder to DeleteFile.deleteDir; later parts leave earlier
		    	// output in place.
		    	if(!mkdir.exists())mkdir.mkdirs();
		    	else if(subsectionIndex==0) DeleteFile.deleteDir(path); //导出开始时将旧的文件全部删除
				int chapStart=book.subsectionLst.get(subsectionIndex);
				int chapEnd;
				if(subsectionIndex==book.subsectionLst.size()-1)chapEnd=book.getChapnum();
				else chapEnd=book.subsectionLst.get(subsectionIndex+1);
				// Must run before saveContent, which receives the random string and key bytes
				// generated while back.png is written.
				ReturnValue returnValue = saveBackPng(book,contentpath,chapStart,chapEnd,bookIndex,isFinalOne);
				
				book.saveContent(contentpath,returnValue,chapStart,chapEnd,subsectionIndex,book.bookname);
				
			CopyOtherDataToPath(new File("res/class").getAbsolutePath(), contentpath);
			copyOther(contentpath);
			copyMachine();
			// The JAD data is fetched per part from the JAD settings tab, keyed by bookIndex and
			// by whether the book is single-part.
			book.jad=((SetJadMessage)MainWin.MW.ABS_tab[MainWin.ATAB_JAD_MSG]).getJad(bookIndex, isFinalOne);
			book.jad.writeMETA(contentpath);
			ZIP_Task zip=new ZIP_Task(MW);
				String outputfilepath;
				File temppath=new File(path+ PathOf_JAR);
				if(!temppath.exists())temppath.mkdirs();
				if(isFinalOne){
					 outputfilepath = path+ PathOf_JAR+GetPY.String2Alpha(book.bookname); 
				}else{
					 outputfilepath = path+ PathOf_JAR+GetPY.String2Alpha(book.bookname)+"-"+bookIndex;
				}

				File jadfile = new File(outputfilepath + ".jad");
				// The JAR must exist before its length is read, and the JAD is written only after
				// that length has been set on it.
				zip.zip(contentpath, outputfilepath + ".jar");
				File jarfile = new File(outputfilepath + ".jar");
				book.jad.setJADMIDlet_Jar_Size(jarfile.length());
				book.jad.writeJad(jadfile);
			// Incremented before saveKaiQi, but outputfilepath was already built with this part's
			// index.
			bookIndex += 1;
			book.saveKaiQi(outputfilepath + ".kaiqi");
			}
	    }
	}

	public void copyOther(String contentpath) {
	}
	
	public void copyMachine(){
	}

}

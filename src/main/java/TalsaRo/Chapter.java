/*
 * Keeps the book's chapters in order in a Vector that Book also reads and clears directly. getChap
 * returns null and deleteChapterInfo does nothing for an index out of range, while
 * insertChapterInfo passes the index straight to List.add.
 */
package TalsaRo;

import java.util.List;
import java.util.Vector;

/**
 * 书的章节类<br>
 */
public class Chapter {
	public List<ChapterInfo> chap;
	public Chapter()
	{
		chap = new Vector<ChapterInfo>();
	}
	public int size()
	{
		return chap.size();
	}
	public ChapterInfo getChap(int index)
	{
		if(index<0||index>=chap.size())	
			return null;
		return chap.get(index);
	}
	
	public List<ChapterInfo> getChapterInfo()
	{
		return chap;
	}
	
	public void addChapterInfo(ChapterInfo chapinfo)
	{
		chap.add(chapinfo);
	}
	
	public void insertChapterInfo(int index,ChapterInfo chapinfo)
	{
		chap.add(index, chapinfo);
	}
	
	/**
	 * 删除某个章节<br>
	 * 
	 * @param index
	 */
	public void deleteChapterInfo(int index)
	{
		if(index<0|| index>=chap.size())return;
		chap.remove(index);
	}
}

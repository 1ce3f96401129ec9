/*
 * Holds one chapter's name, volume name and text; its word count is simply the length of the text.
 */
package TalsaRo;

/**
 * 存储章节的最小单位<br>
 * 存在于Chapter<br>
 * 
 */
public class ChapterInfo {
	public ChapterInfo()
	{
		chapName = "";
		volumeName = "";
	}
	
	public String chapName; //章节名
	public String volumeName;  //卷名
	public String content = "";  //具体内容
	public int getWordNum()
	{
		return content.length();
	}
}

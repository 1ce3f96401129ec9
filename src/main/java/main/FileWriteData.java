/*
 * Writes and reads book text as tagged sections. saveCaption buffers sections in memory, and close
 * writes them all to the file given to the constructor. readFile loads a whole file, and
 * getValueOfCaption walks through it one section at a time, leaving each value for getReturnValue.
 */
package main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 以"[标题]值[/标题]"的格式保存和读取书籍的文本文件，值可以有换行，文件为UTF-8
 */
public class FileWriteData {
	private File file;
	private StringBuffer data = new StringBuffer();
	private String returnValue = "";

	public FileWriteData() {
	}

	public FileWriteData(File f) {
		file = f;
	}

	public void saveCaption(String caption, String value) {
		data.append("[" + caption + "]" + value + "[/" + caption + "]\n");
	}

	/**
	 * 写出全部内容
	 */
	public void close() throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(data.toString().getBytes("UTF-8"));
		fos.close();
	}

	/**
	 * 读取整个文件，出错时返回空字符串
	 */
	public String readFile(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			byte[] b = fis.readAllBytes();
			fis.close();
			return new String(b, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 从from开始找下一个caption，其值由getReturnValue取得<br>
	 * 返回下一次查找的开始位置，找不到时值为空并返回from
	 */
	public int getValueOfCaption(int from, String txt, String caption) {
		String start = "[" + caption + "]";
		String end = "[/" + caption + "]";
		int s = txt.indexOf(start, from);
		// The end tag is searched only after the start tag. For example, with "[a]x[/a]" and from
		// 0: s is 0, e is 4, the value is "x" and 8 is returned.
		int e = s < 0 ? -1 : txt.indexOf(end, s + start.length());
		if (e < 0) {
			returnValue = "";
			return from;
		}
		returnValue = txt.substring(s + start.length(), e);
		return e + end.length();
	}

	public String getReturnValue() {
		return returnValue;
	}
}

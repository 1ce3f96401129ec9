/*
 * Base for channel-specific JAD writers: subclasses fill the values with news and write the
 * manifest and the JAD, reading the jarSize held here.
 */
package main;

import java.io.File;

/**
 * 导出书籍的JAD描述<br>
 * 不同的渠道有不同的设置
 */
public abstract class AbsJad {
	/**
	 * Zero until setJADMIDlet_Jar_Size is called.
	 */
	protected long jarSize = 0;

	/**
	 * 设置JAD的各项，null为空
	 */
	public abstract void news(String midletName, String jarUrl, String description, String machine,
			String vendor, String price);

	public void setJADMIDlet_Jar_Size(long size) {
		jarSize = size;
	}

	/**
	 * 写出contentPath/META-INF/MANIFEST.MF
	 */
	public abstract void writeMETA(String contentPath);

	public abstract void writeJad(File jadfile);
}

/*
 * Measures how many bytes a string takes once compressed. zipChapter deflates the string's bytes
 * into a single in-memory zip entry and returns the resulting byte count. The constructor prints
 * that count, and main runs it on a long, three-times-repeated sample text.
 */
package Table;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CheckChapter {
	/**
	 * Chunk size for copying input into the zip stream; it only changes how many reads are made,
	 * not the measured size.
	 */
	public int buffersize = 8092;

	public CheckChapter(String str) {
	System.out.println(this.zipChapter(str));
	}

	public static void main(String[] args) {
		String args_str = 	"Book book = new Book(); "
				+ "book.的基础信息赋值包括pricelst的赋值，但不要为PriceValue的PriceCode赋值，之后通过book的getProductIDOfInter获取产品ID "
				+ "再通过book的getPriceCodeOfMe获得计费代码。之后调用SetJadMessage类的 OutPutJar，需要提出来写。再调用SetJadMessage的UpLoadFile上传。 "
				+ "哪个模块没有完成,可以调用book.jerque去检测具体看函数功能."
				+ "Book book = new Book(); "
				+ "book.的基础信息赋值包括pricelst的赋值，但不要为PriceValue的PriceCode赋值，之后通过book的getProductIDOfInter获取产品ID "
				+ "再通过book的getPriceCodeOfMe获得计费代码。之后调用SetJadMessage类的 OutPutJar，需要提出来写。再调用SetJadMessage的UpLoadFile上传。 "
				+ "哪个模块没有完成,可以调用book.jerque去检测具体看函数功能."
				+ "Book book = new Book(); "
				+ "book.的基础信息赋值包括pricelst的赋值，但不要为PriceValue的PriceCode赋值，之后通过book的getProductIDOfInter获取产品ID "
				+ "再通过book的getPriceCodeOfMe获得计费代码。之后调用SetJadMessage类的 OutPutJar，需要提出来写。再调用SetJadMessage的UpLoadFile上传。 "
				+ "哪个模块没有完成,可以调用book.jerque去检测具体看函数功能.";
		new CheckChapter(
				args_str);
		
	}

	public int zipChapter(String str){
		int strLength=0;
		try {
			ByteArrayInputStream byteis = new ByteArrayInputStream(str
					.getBytes());
			ByteArrayOutputStream byteos = new ByteArrayOutputStream();
			ZipOutputStream zos = new ZipOutputStream(byteos);
			zos.setMethod(ZipOutputStream.DEFLATED);
			zos.putNextEntry(new ZipEntry("zipTest"));
			int b = -1;
			byte[] buffer = new byte[buffersize];
			while ((b = byteis.read(buffer)) != -1)
				zos.write(buffer, 0, b);
			zos.closeEntry();
			// The size is taken after closeEntry but before close. It therefore includes the local
			// entry header with its name, but not the central directory that close writes.
			strLength = byteos.toByteArray().length;
			zos.close();
			return strLength;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only after an exception: 0 if it struck before the size was recorded, otherwise
		// the recorded size.
		return strLength;
	}
}

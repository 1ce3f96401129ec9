/*
 * Zips every file under readPath into outPath, recursing into subdirectories and naming each entry
 * by its path below readPath.
 */
package main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把readPath下的全部文件压缩为一个zip(jar)，文件名相对于readPath，用'/'分隔
 */
public class Zip {
	public void zip(String outPath, String readPath) throws Exception {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outPath));
		zip(zos, new File(readPath), "");
		zos.close();
	}

	private void zip(ZipOutputStream zos, File dir, String name) throws Exception {
		File[] lst = dir.listFiles();
		for (int i = 0; i < lst.length; i++) {
			if (lst[i].isDirectory()) {
				// Directories add their name and '/' to the prefix, so file b.txt in a gets entry
				// "a/b.txt"; directories get no entries of their own.
				zip(zos, lst[i], name + lst[i].getName() + "/");
			} else {
				zos.putNextEntry(new ZipEntry(name + lst[i].getName()));
				FileInputStream fis = new FileInputStream(lst[i]);
				zos.write(fis.readAllBytes());
				fis.close();
				zos.closeEntry();
			}
		}
	}
}

/*
 * Deletes a path recursively, children first; listFiles gives null for plain files, which are then
 * deleted directly.
 */
package main;

import java.io.File;

public class DeleteFile {
	/**
	 * 删除文件夹及其下的全部内容
	 */
	public static void deleteDir(String path) {
		File f = new File(path);
		File[] lst = f.listFiles();
		if (lst != null)
			for (int i = 0; i < lst.length; i++)
				deleteDir(lst[i].getPath());
		f.delete();
	}
}

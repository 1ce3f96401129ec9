/*
 * Resolves the relative outPut folder against the working directory and stores its absolute path.
 */
package main;

import java.io.File;

public class ResFile {
	public static String OutJarDirPath;

	public final static void init() {
		File f = new File("outPut/");
		OutJarDirPath=f.getAbsolutePath();
	}
}

package main;

class ZIP_Task extends Tasks {

	String ZIPpath = null;// ZIP路径
	String finalfilename = null;// ZIP完整文件名
	String contentPath = null;// 内容文件夹
	public ZIP_Task(SWT_INIT_CONTENT mainWindows) {
		super(mainWindows);
	}

	public void run() {
	}
	
	public void zip(String readPath, String outPath) {
		Zip zip = new Zip();
		try {
			// Zip takes the output path first, then the source path; a failure stops the export.
			zip.zip(outPath, readPath);
		} catch (Exception e) {
			throw new IllegalStateException("压缩失败: "+outPath, e);
		}
	}
	
}

/*
 * Uploads an app's theme resources to a remote service and deletes them again over HTTP. There are
 * three upload kinds: main files, cover pictures and content pictures. Each one checks its
 * arguments and files against limits read from the base class, builds multipart parts, and POSTs
 * them to a URL the base class supplies. A reply of 200 counts as success, and so does a 302 whose
 * Location query carries a blank "result". Shorter overloads first fetch the app's file list from
 * the base class, and the combined overloads send the main files before the cover pictures. The
 * delete methods send a GET and report true only on status 200.
 */
package com.cyrovel.resUpload.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;

/**
 * Extends BaseUpload, which supplies service URLs, count, type and size limits, per-app file
 * lists, the connection manager and client parameters; this class contributes the resource name
 * "appTheme".
 */
public class AppThemeUploade extends BaseUpload{

	/**
	 * APP模板里的资源类型名称
	 */
	private static final String APP_RES_NAME = "appTheme";
	
	/**
	 * 根据文件生成part 数组
	 * @throws FileNotFoundException
	 */
	private Part[] getFileParts(List<File> files) throws FileNotFoundException{
		// Turns each non-empty regular file into a part named by getClientFilePartName();
		// directories and zero-length files are dropped quietly rather than rejected.
		List<Part> fileParts = new ArrayList<Part>();
		if(files != null && files.size() > 0){
			for(File aFile : files){
				if(aFile.isFile()){
					if(aFile.length() == 0){
						//文件内容为空，跳过
						continue;
					}
					FilePart aPart = new FilePart(this.getClientFilePartName(), aFile.getName(), aFile);
					fileParts.add(aPart);
				}
			}
			// Null also comes back when every entry was dropped, for example a list holding only
			// two zero-length files, so callers must handle null as "nothing to send".
			if(fileParts.size()>0){
				int size = fileParts.size();
				Part[] arr = fileParts.toArray(new Part[size]);
				return arr;
			}else{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * 根据封面预览图文件生成part 数组
	 * @throws FileNotFoundException
	 */
	private Part[] getCoverPicFileParts(List<File> files) throws FileNotFoundException{
		// Builds the file parts first, then appends the fields file_ext, file_size and path after
		// them, so the request always ends with those three fields.
		List<Part> fileParts = new ArrayList<Part>();
		if(files != null && files.size() > 0){
			for(File aFile : files){
				if(aFile.isFile()){
					if(aFile.length() == 0){
						//文件内容为空，跳过
						continue;
					}
					FilePart aPart = new FilePart(this.getClientFilePartName(), aFile.getName(), aFile);
					fileParts.add(aPart);
				}
			}
			//再追加几个post方法要用的参数
			StringPart file_ext = new StringPart("file_ext", "*.Gif;*.Jpg;*.Jpeg;*.Png;*.Bmp;", "utf-8");
			StringPart file_size = new StringPart("file_size", "2097152", "utf-8");
			StringPart path = new StringPart("path", "", "utf-8");
			fileParts.add(file_ext);
			fileParts.add(file_size);
			fileParts.add(path);
			// Three form fields are always appended above; with no file besides them nothing is
			// sent.
			if(fileParts.size()>3){
				int size = fileParts.size();
				Part[] arr = fileParts.toArray(new Part[size]);
				return arr;
			}else{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * 根据内容预览图文件生成part 数组
	 * @throws FileNotFoundException
	 */
	private Part[] getContentPicFileParts(List<File> files) throws FileNotFoundException{
		// Same filtering and the same three trailing fields as the cover-picture builder, field
		// values included.
		List<Part> fileParts = new ArrayList<Part>();
		if(files != null && files.size() > 0){
			for(File aFile : files){
				if(aFile.isFile()){
					if(aFile.length() == 0){
						//文件内容为空，跳过
						continue;
					}
					FilePart aPart = new FilePart(this.getClientFilePartName(), aFile.getName(), aFile);
					fileParts.add(aPart);
				}
			}
			//再追加几个post方法要用的参数
			StringPart file_ext = new StringPart("file_ext", "*.Gif;*.Jpg;*.Jpeg;*.Png;*.Bmp;", "utf-8");
			StringPart file_size = new StringPart("file_size", "2097152", "utf-8");
			StringPart path = new StringPart("path", "", "utf-8");
			fileParts.add(file_ext);
			fileParts.add(file_size);
			fileParts.add(path);
			// As with cover pictures, the three appended fields alone are not sent.
			if(fileParts.size()>3){
				int size = fileParts.size();
				Part[] arr = fileParts.toArray(new Part[size]);
				return arr;
			}else{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Unlike the list builders, the part is named after the file itself; null comes back for a
	 * null, non-regular or zero-length file.
	 */
	private Part getAFilePart(File aFile) throws FileNotFoundException{
		if(aFile != null){
			if(aFile.isFile()){
				if(aFile.length() == 0){
					//文件内容为空，跳过
					return null;
				}
				FilePart aPart = new FilePart(aFile.getName(), aFile);
				return aPart;
			}else{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Checks run in this order: appid, userid, list non-empty, count limit, then per file null,
	 * exists, regular file, extension, size; the first failure throws, so nothing is sent unless
	 * every file passes.
	 */
	public boolean upload(String appid, String userid, List<File> files,int maxCount)
			throws ResUploadException {
		//检查参数
		if((appid==null)||(appid.trim().length()<=0)){
			throw new ResUploadException("para appid: 参数appid不能为空!");
		}
		if((userid==null)||(userid.trim().length()<=0)){
			throw new ResUploadException("para userid: 参数userid不能为空!");
		}
		if((files==null)||(files.size()<=0)){
			throw new ResUploadException("para files: 参数files不能为空!");
		}
		//检查上传文件的格式、大小是否合法
		int fileNum = this.getAppFileMaxNum();
		// The limit comes from getAppFileMaxNum(); a list with exactly that many files is
		// accepted, and one more is rejected.
		if(files.size()>fileNum){
			throw new ResUploadException("para files: 参数files最多能有! "+fileNum+"文件");
		}
		for(File afile:files){
			if(afile == null){
				throw new ResUploadException("para files: 参数files中不能包含null! ");
			}
			if(!afile.exists()){
				throw new ResUploadException("para files: "+afile.getPath()+"文件不存在! ");
			}else{
				if(!afile.isFile()){
					throw new ResUploadException("para files: "+afile.getPath()+"不是合法的文件! ");
				}else{
					String fileName = afile.getName();
					String[] fileTypes = this.getAPPFileType();
					// When the base class configures no types, any extension is accepted;
					// otherwise the name must end in a dot plus one configured type, compared
					// trimmed and lower-cased, so "Theme.ZIP" matches " zip ".
					if(fileTypes != null && fileTypes.length > 0){
						boolean fileTypeOk = false;
						for(String fType : fileTypes){
							if(fileName.trim().toLowerCase().endsWith("."+fType.trim().toLowerCase())){
								fileTypeOk = true;
								break;
							}
						}
						if(!fileTypeOk){
							throw new ResUploadException("para files: "+afile.getPath()+"文件类型不正确!" +
									"文件类型必须为: "+this.getAPPFileTypeStr());
						}
					}
					//检查文件大小
					if(afile.length()>this.getAPPFileMaxSize()*1024){
						throw new ResUploadException("para files: "+afile.getPath()+"文件太大!" +
								"文件不能大于: "+this.getAPPFileMaxSize()*1024+" byte!");
					}
				}
			}
		}
		
		// A new HttpClient is built on every call, but it shares the base class's connection
		// manager and parameters.
		HttpConnectionManager manager = this.getHttpConnectionManager();

		HttpClientParams params = this.getHttpClientParams();
		
		HttpClient client = new HttpClient(params,manager);
		
		// maxCount is used only here, as an argument for building the service URL.
		String url = this.getServiceUrl(appid, userid,maxCount);
		
		PostMethod filePost = new PostMethod(url);
		
		Part[] parts = null;
		
		try{
			parts = this.getFileParts(files);
		}catch(FileNotFoundException e){
			throw new ResUploadException("para files: 参数files中只少一个文件不存在!" +
					" Exception Message:" + e.getMessage());
		}
		// Validation accepts zero-length files while the part builder skips them, so a list of
		// only empty files ends here with false and no request.
		if(parts == null || parts.length<=0){
			return false;
		}
		// The multipart entity takes the POST's own parameters, so settings on filePost apply to
		// how the body is encoded.
		filePost.setRequestEntity(new MultipartRequestEntity(parts,filePost.getParams()));
		
		int status = 0;
		try {
			status = client.executeMethod(filePost);
			// Any status other than 200 or 302 falls through to false, and no exception is thrown
			// for it.
			if(status == HttpStatus.SC_OK){
				//success
				return true;
		    } else if(status == HttpStatus.SC_MOVED_TEMPORARILY){
		    	//redirect
		    	Header locHeader = filePost.getResponseHeader("Location");
		    	// The Location header is read only on a 302; its value goes to
		    	// getRedirectionResult to pull out the "result" query parameter.
		    	String location = locHeader.getValue();
		    	String result = this.getRedirectionResult(location);
		    	// Success needs "result" present and blank after trimming: "...?result=" gives
		    	// true, "...?result=1" gives false, and a null value gives false.
		    	if((result != null)&&(result.trim().equals(""))){
		    		return true;
		    	}
		    }
			//没有取到成功的标志
			return false;
		} catch (HttpException e) {
			// Transport failures are rethrown as ResUploadException carrying only the original
			// message, so callers see one exception type.
			throw new ResUploadException("===================http exception: "+e.getMessage());
		} catch (IOException e) {
			throw new ResUploadException("===================io exception: "+e.getMessage());
		}finally{
			// Runs on every exit path, including the early returns of true and false, so the
			// connection goes back to the shared manager.
			filePost.releaseConnection();
		}
	}
	
	
	/**
	 * Sends a GET to the product-file delete URL; HTTP and IO exceptions are printed, not thrown,
	 * and leave status at 0, so any failure returns false.
	 */
	public boolean deleteProductFile(String appid,String userid){
		HttpConnectionManager manager = this.getHttpConnectionManager();

		HttpClientParams params = this.getHttpClientParams();
		
		HttpClient client = new HttpClient(params,manager);
		
		String url = this.getDeletePFileServiceUrl(appid,userid);
		
		GetMethod getM = new GetMethod(url);
		int status = 0;
		try {
			status = client.executeMethod(getM);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			getM.releaseConnection();
		}
		if(status == 200){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Same flow as deleteProductFile, aimed at the cover-picture delete URL.
	 */
	public boolean deleteCoverpicFile(String appid,String userid){
		HttpConnectionManager manager = this.getHttpConnectionManager();

		HttpClientParams params = this.getHttpClientParams();
		
		HttpClient client = new HttpClient(params,manager);
		
		String url = this.getDeleteCoverPicFileServiceUrl(appid,userid);
		
		GetMethod getM = new GetMethod(url);
		int status = 0;
		try {
			status = client.executeMethod(getM);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			getM.releaseConnection();
		}
		if(status == 200){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Same flow again, aimed at the URL from getDeleteCotentPicFileServiceUrl.
	 */
	public boolean deleteContentpicFile(String appid,String userid){
		HttpConnectionManager manager = this.getHttpConnectionManager();

		HttpClientParams params = this.getHttpClientParams();
		
		HttpClient client = new HttpClient(params,manager);
		
		String url = this.getDeleteCotentPicFileServiceUrl(appid,userid);
		
		GetMethod getM = new GetMethod(url);
		int status = 0;
		try {
			status = client.executeMethod(getM);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			getM.releaseConnection();
		}
		if(status == 200){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Same validation and send flow as upload, but with the cover-picture count, type and size
	 * limits, the cover-picture URL and no maxCount.
	 */
	public boolean uploadCoverPic(String appid, String userid, List<File> files)
			throws ResUploadException {
		//检查参数
		if((appid==null)||(appid.trim().length()<=0)){
			throw new ResUploadException("para appid: 参数appid不能为空!");
		}
		if((userid==null)||(userid.trim().length()<=0)){
			throw new ResUploadException("para userid: 参数userid不能为空!");
		}
		if((files==null)||(files.size()<=0)){
			throw new ResUploadException("para files: 参数files不能为空!");
		}
		//检查上传文件的格式、大小是否合法
		int fileNum = this.getAppCoverPicFileMaxNum();
		if(files.size()>fileNum){
			throw new ResUploadException("para files: 参数files最多能有! "+fileNum+"文件");
		}
		for(File afile:files){
			if(afile == null){
				throw new ResUploadException("para files: 参数files中不能包含null! ");
			}
			if(!afile.exists()){
				throw new ResUploadException("para files: "+afile.getPath()+"文件不存在! ");
			}else{
				if(!afile.isFile()){
					throw new ResUploadException("para files: "+afile.getPath()+"不是合法的文件! ");
				}else{
					String fileName = afile.getName();
					String[] fileTypes = this.getAPPCoverPicFileType();
					if(fileTypes != null && fileTypes.length > 0){
						boolean fileTypeOk = false;
						for(String fType : fileTypes){
							// As in upload, the match ignores case, so "a.JPG" passes against "jpg".
							if(fileName.trim().toLowerCase().endsWith("."+fType.trim().toLowerCase())){
								fileTypeOk = true;
								break;
							}
						}
						if(!fileTypeOk){
							// The message lists the main file types from getAPPFileTypeStr(),
							// while the check above used the cover-picture types.
							throw new ResUploadException("para files: "+afile.getPath()+"文件类型不正确!" +
									"文件类型必须为: "+this.getAPPFileTypeStr());
						}
					}
					//检查文件大小
					if(afile.length()>this.getAPPCoverPicFileMaxSize()*1024){
						throw new ResUploadException("para files: "+afile.getPath()+"文件太大!" +
								"文件不能大于: "+this.getAPPCoverPicFileMaxSize()*1024+" byte!");
					}
				}
			}
		}
		
		
		HttpConnectionManager manager = this.getHttpConnectionManager();

		HttpClientParams params = this.getHttpClientParams();
		
		HttpClient client = new HttpClient(params,manager);
		
		String url = this.getCoverPicServiceUrl(appid, userid);
		
		PostMethod filePost = new PostMethod(url);
		
		Part[] parts = null;
		
		try{
			parts = this.getCoverPicFileParts(files);
		}catch(FileNotFoundException e){
			throw new ResUploadException("para files: 参数files中只少一个文件不存在!" +
					" Exception Message:" + e.getMessage());
		}
		// Null here also covers a list whose files were all empty, since the builder will not send
		// the three trailing fields on their own.
		if(parts == null || parts.length<=0){
			return false;
		}
		filePost.setRequestEntity(new MultipartRequestEntity(parts,filePost.getParams()));
		
		int status = 0;
		try {
			status = client.executeMethod(filePost);
			if(status == HttpStatus.SC_OK){
				//success
				return true;
		    } else if(status == HttpStatus.SC_MOVED_TEMPORARILY){
		    	//redirect
		    	Header locHeader = filePost.getResponseHeader("Location");
		    	String location = locHeader.getValue();
		    	String result = this.getRedirectionResult(location);
		    	if((result != null)&&(result.trim().equals(""))){
		    		return true;
		    	}
		    }
			//没有取到成功的标志
			return false;
		} catch (HttpException e) {
			throw new ResUploadException("===================http exception: "+e.getMessage());
		} catch (IOException e) {
			throw new ResUploadException("===================io exception: "+e.getMessage());
		}finally{
			filePost.releaseConnection();
		}
	}
	
	/**
	 * Mirrors uploadCoverPic, but reads the content-picture limits and URL and builds parts with
	 * getContentPicFileParts.
	 */
	public boolean uploadContentPic(String appid, String userid, List<File> files)
			throws ResUploadException {
		//检查参数
		if((appid==null)||(appid.trim().length()<=0)){
			throw new ResUploadException("para appid: 参数appid不能为空!");
		}
		if((userid==null)||(userid.trim().length()<=0)){
			throw new ResUploadException("para userid: 参数userid不能为空!");
		}
		if((files==null)||(files.size()<=0)){
			throw new ResUploadException("para files: 参数files不能为空!");
		}
		//检查上传文件的格式、大小是否合法
		int fileNum = this.getAppContentPicFileMaxNum();
		if(files.size()>fileNum){
			throw new ResUploadException("para files: 参数files最多能有! "+fileNum+"文件");
		}
		for(File afile:files){
			if(afile == null){
				throw new ResUploadException("para files: 参数files中不能包含null! ");
			}
			if(!afile.exists()){
				throw new ResUploadException("para files: "+afile.getPath()+"文件不存在! ");
			}else{
				if(!afile.isFile()){
					throw new ResUploadException("para files: "+afile.getPath()+"不是合法的文件! ");
				}else{
					String fileName = afile.getName();
					String[] fileTypes = this.getAPPContentPicFileType();
					if(fileTypes != null && fileTypes.length > 0){
						boolean fileTypeOk = false;
						for(String fType : fileTypes){
							// Ignores case, as for cover pictures; "a.PNG" passes against "png".
							if(fileName.trim().toLowerCase().endsWith("."+fType.trim().toLowerCase())){
								fileTypeOk = true;
								break;
							}
						}
						if(!fileTypeOk){
							throw new ResUploadException("para files: "+afile.getPath()+"文件类型不正确!" +
									"文件类型必须为: "+this.getAPPFileTypeStr());
						}
					}
					//检查文件大小
					if(afile.length()>this.getAPPContentPicFileMaxSize()*1024){
						throw new ResUploadException("para files: "+afile.getPath()+"文件太大!" +
								"文件不能大于: "+this.getAPPContentPicFileMaxSize()*1024+" byte!");
					}
				}
			}
		}
		HttpConnectionManager manager = this.getHttpConnectionManager();

		HttpClientParams params = this.getHttpClientParams();
		
		HttpClient client = new HttpClient(params,manager);
		
		String url = this.getContentPicServiceUrl(appid, userid);
		
		PostMethod filePost = new PostMethod(url);
		
		Part[] parts = null;
		
		try{
			parts = this.getContentPicFileParts(files);
		}catch(FileNotFoundException e){
			throw new ResUploadException("para files: 参数files中只少一个文件不存在!" +
					" Exception Message:" + e.getMessage());
		}
		// As with cover pictures, only empty files leave nothing to send, so false comes back
		// without contacting the server.
		if(parts == null || parts.length<=0){
			return false;
		}
		filePost.setRequestEntity(new MultipartRequestEntity(parts,filePost.getParams()));
		
		int status = 0;
		try {
			status = client.executeMethod(filePost);
			if(status == HttpStatus.SC_OK){
				//success
				return true;
		    } else if(status == HttpStatus.SC_MOVED_TEMPORARILY){
		    	//redirect
		    	Header locHeader = filePost.getResponseHeader("Location");
		    	String location = locHeader.getValue();
		    	String result = this.getRedirectionResult(location);
		    	if((result != null)&&(result.trim().equals(""))){
		    		return true;
		    	}
		    }
			//没有取到成功的标志
			return false;
		} catch (HttpException e) {
			throw new ResUploadException("===================http exception: "+e.getMessage());
		} catch (IOException e) {
			throw new ResUploadException("===================io exception: "+e.getMessage());
		}finally{
			filePost.releaseConnection();
		}
	}
	/**
	 * 取得重定向url里的query中的参数指定的值
	 */
	private String getRedirectionResult(String location){
		if((location != null)&&(location.trim().length()>0)){
			String queryStr = location.substring(location.indexOf("?")+1);
			String value = this.getHttpQueryStrValue(queryStr, "result");
			return value;
		}
		// A null or blank Location gives null, which every upload method treats as failure.
		return null;
	}

	@Override
	public String getAPPResName() {
		return AppThemeUploade.APP_RES_NAME;
	}

	/**
	 * Manual run: uploads the content pictures the base class lists for app "100270" as user
	 * "1084", then deletes them; an upload exception is printed and the delete still runs.
	 */
	public static void main(String[] argv){
		AppThemeUploade iuploade = new AppThemeUploade();
		
		List<File> filelist = new ArrayList<File>();
		filelist.add(new File("D:\\testtheme\\contentPic\\4.jpg"));
		
		try {
			iuploade.uploadContentPic("100270", "1084");
		} catch (ResUploadException e) {
			e.printStackTrace();
		}
		iuploade.deleteContentpicFile("100270", "1084");
	}

	/**
	 * Fetches the app's main files from the base class by appid and delegates, so every check of
	 * the list-taking overload applies to that list.
	 */
	public boolean upload(String appid, String userid,int maxCount)
			throws ResUploadException {
		List<File> fileS = this.getAppFiles(appid);
		return this.upload(appid, userid, fileS,maxCount);
	}
	
	/**
	 * Same pattern, using the cover-picture list the base class returns for the app.
	 */
	public boolean uploadCoverPic(String appid, String userid)
			throws ResUploadException {
		List<File> fileS = this.getAppCoverPicFiles(appid);
		return this.uploadCoverPic(appid, userid, fileS);
	}
	
	/**
	 * Same pattern, using the content-picture list the base class returns for the app.
	 */
	public boolean uploadContentPic(String appid, String userid)
			throws ResUploadException {
		List<File> fileS = this.getAppContentPicFiles(appid);
		return this.uploadContentPic(appid, userid, fileS);
	}
	
	/**
	 * Cover pictures are sent only after the main upload returns true; their boolean result is not
	 * checked, so true comes back whenever the main files succeeded, though a cover exception
	 * still propagates.
	 */
	public boolean upload(String appid, String userid, List<File> files,
			List<File> coverpics,int maxCount) throws ResUploadException {
		boolean fileUpOk = false;
		fileUpOk = this.upload(appid, userid, files,maxCount);
		if(fileUpOk){
			//上传APP截图
			this.uploadCoverPic(appid, userid, coverpics);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Identical to the maxCount overload except that the service URL is built from appid and
	 * userid alone.
	 */
	public boolean upload(String appid, String userid, List<File> files)
			throws ResUploadException {
		//检查参数
		if((appid==null)||(appid.trim().length()<=0)){
			throw new ResUploadException("para appid: 参数appid不能为空!");
		}
		if((userid==null)||(userid.trim().length()<=0)){
			throw new ResUploadException("para userid: 参数userid不能为空!");
		}
		if((files==null)||(files.size()<=0)){
			throw new ResUploadException("para files: 参数files不能为空!");
		}
		//检查上传文件的格式、大小是否合法
		int fileNum = this.getAppFileMaxNum();
		if(files.size()>fileNum){
			throw new ResUploadException("para files: 参数files最多能有! "+fileNum+"文件");
		}
		for(File afile:files){
			if(afile == null){
				throw new ResUploadException("para files: 参数files中不能包含null! ");
			}
			if(!afile.exists()){
				throw new ResUploadException("para files: "+afile.getPath()+"文件不存在! ");
			}else{
				if(!afile.isFile()){
					throw new ResUploadException("para files: "+afile.getPath()+"不是合法的文件! ");
				}else{
					String fileName = afile.getName();
					String[] fileTypes = this.getAPPFileType();
					if(fileTypes != null && fileTypes.length > 0){
						boolean fileTypeOk = false;
						for(String fType : fileTypes){
							if(fileName.trim().toLowerCase().endsWith("."+fType.trim().toLowerCase())){
								fileTypeOk = true;
								break;
							}
						}
						if(!fileTypeOk){
							throw new ResUploadException("para files: "+afile.getPath()+"文件类型不正确!" +
									"文件类型必须为: "+this.getAPPFileTypeStr());
						}
					}
					//检查文件大小
					if(afile.length()>this.getAPPFileMaxSize()*1024){
						throw new ResUploadException("para files: "+afile.getPath()+"文件太大!" +
								"文件不能大于: "+this.getAPPFileMaxSize()*1024+" byte!");
					}
				}
			}
		}
		
		HttpConnectionManager manager = this.getHttpConnectionManager();

		HttpClientParams params = this.getHttpClientParams();
		
		HttpClient client = new HttpClient(params,manager);
		
		// Two-argument URL form; the rest of the request matches the maxCount variant.
		String url = this.getServiceUrl(appid, userid);
		
		PostMethod filePost = new PostMethod(url);
		
		Part[] parts = null;
		
		try{
			parts = this.getFileParts(files);
		}catch(FileNotFoundException e){
			throw new ResUploadException("para files: 参数files中只少一个文件不存在!" +
					" Exception Message:" + e.getMessage());
		}
		// Empty-only file lists again end with false and no request.
		if(parts == null || parts.length<=0){
			return false;
		}
		filePost.setRequestEntity(new MultipartRequestEntity(parts,filePost.getParams()));
		
		int status = 0;
		try {
			status = client.executeMethod(filePost);
			if(status == HttpStatus.SC_OK){
				//success
				return true;
		    } else if(status == HttpStatus.SC_MOVED_TEMPORARILY){
		    	//redirect
		    	Header locHeader = filePost.getResponseHeader("Location");
		    	String location = locHeader.getValue();
		    	String result = this.getRedirectionResult(location);
		    	if((result != null)&&(result.trim().equals(""))){
		    		return true;
		    	}
		    }
			//没有取到成功的标志
			return false;
		} catch (HttpException e) {
			throw new ResUploadException("===================http exception: "+e.getMessage());
		} catch (IOException e) {
			throw new ResUploadException("===================io exception: "+e.getMessage());
		}finally{
			filePost.releaseConnection();
		}
	}

	/**
	 * Same ordering and return rule as the maxCount combined overload, built on the upload variant
	 * without maxCount.
	 */
	public boolean upload(String appid, String userid, List<File> files,
			List<File> coverpics) throws ResUploadException {
		boolean fileUpOk = false;
		fileUpOk = this.upload(appid, userid, files);
		if(fileUpOk){
			//上传APP截图
			this.uploadCoverPic(appid, userid, coverpics);
			return true;
		}else{
			return false;
		}
	}
}

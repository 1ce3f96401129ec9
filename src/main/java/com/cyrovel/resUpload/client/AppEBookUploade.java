/*
 * Uploads e-book application files, cover pictures and content pictures to a remote service as
 * multipart HTTP POST requests through Commons HttpClient. Each public upload method validates its
 * arguments and every file against limits from BaseUpload (file count, extensions, size in units
 * of 1024 bytes). It then builds parts with a private helper, posts them to the URL from the
 * matching service-URL getter and maps the response to a boolean. A 200 response means success,
 * and a 302 response means success only when the redirect's result query value is blank. The
 * combined overloads upload the main files first and send cover pictures only after that succeeds.
 */
package com.cyrovel.resUpload.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpClientParams;

/**
 * APP电子图书文档上传接口
 *
 */
public class AppEBookUploade extends BaseUpload {

	/**
	 * Resource name handed back to BaseUpload through getAPPResName.
	 */
	private static final String APP_RES_NAME = "appBook";

	/**
	 * Builds one FilePart per regular, non-empty file, each named by getClientFilePartName() and
	 * carrying the file's own name. Zero-length files and non-files are skipped silently, and null
	 * is returned when the list is null or empty or when every entry was skipped. A null element
	 * in the list would throw here, so callers validate first.
	 */
	private Part[] getFileParts(List<File> files) throws FileNotFoundException{
		List<Part> fileParts = new ArrayList<Part>();
		if(files!=null&&files.size()>0){
			for(File aFile:files){
				if(aFile.isFile() && aFile.length()!=0){
					FilePart aPart  = new FilePart(getClientFilePartName(),aFile.getName(), aFile);
					fileParts.add(aPart);
				}				
			}
			if(fileParts.size()>0){
				int size = fileParts.size();
				Part[] arr = fileParts.toArray(new Part[size]);
				return arr;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * Builds a single FilePart whose part name is the file's own name rather than
	 * getClientFilePartName(). It returns null for a null file, a non-file or a zero-length file.
	 */
	private Part getAFilePart(File aFile) throws FileNotFoundException{
		if(aFile!=null){
			if(aFile.isFile() && aFile.length()!=0){
				FilePart aPart  = new FilePart(aFile.getName(), aFile);
				return aPart;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * Validates, then posts the main application files to getServiceUrl(appid, userid, maxCount).
	 * Checks run in a fixed order and stop at the first failure: appid, userid, non-empty list,
	 * file count, then per file null, existence, regular file, extension and size. Any failure
	 * throws ResUploadException before a request is built.
	 */
	public boolean upload(String appid,String userid,List<File> files,int maxCount) throws ResUploadException {
		if(appid !=null && appid.trim().length()>0){}
		else{
			throw new ResUploadException("para appid: 参数appid不能为空!");
		}
		if(userid !=null && userid.trim().length()>0){}
		else{
			throw new ResUploadException("para userid: 参数userid不能为空!");
		}
		if(files!=null && files.size()>0){}
		else{
			throw new ResUploadException("para files: 参数files不能为空!");
		}
		// The list size may equal the maximum. For example, with a maximum of 2, two files pass
		// and three throw.
		int fileNum = this.getAppFileMaxNum();
		if(files.size()>fileNum){
			throw new ResUploadException("para files: 参数files最多能有! "+ fileNum +"文件");
		}	
		for(File afile : files){
			if(afile == null){
				throw new ResUploadException("para files: 参数files中不能包含null! ");  
			}else{}
			if(!afile.exists()){
				throw new ResUploadException("para files: "+afile.getPath()+"文件不存在! ");
			}else{}
			if(afile.isFile()){}
			else{
				throw new ResUploadException("para files: "+afile.getPath()+"不是合法的文件! ");
			}
			String fileName = afile.getName();
			// When the configured type list is null or empty, the extension check is skipped and
			// any file name is accepted.
			String[] fileTypes = this.getAPPFileType();
			if(fileTypes!=null && fileTypes.length>0){			
				boolean fileTypeOk = false;				
				for(String fType : fileTypes){					
					// This match is case-sensitive and needs a leading dot. With type "jar",
					// "a.jar" passes but "a.JAR" and "ajar" fail.
					if(fileName.endsWith("."+fType.trim())){
						fileTypeOk = true;
						break;
					}
				}
				if(!fileTypeOk){
					throw new ResUploadException("para files: "+ afile.getPath()+"文件类型不正确!文件类型必须为: "+this.getAPPFileTypeStr());
				}
			}	
			// The configured maximum is multiplied by 1024 to get bytes. A setting of 500 allows
			// files up to 512000 bytes, and a file of exactly that length passes.
			if(afile.length()>this.getAPPFileMaxSize()*1024){
				throw new ResUploadException("para files: "+afile.getPath()+"文件太大!文件不能大于: "+this.getAPPFileMaxSize()*1024 +" byte!");
			}
		}

		HttpConnectionManager manager = getHttpConnectionManager();
		HttpClientParams params = getHttpClientParams();
		// A new HttpClient is built for each call from the connection manager and parameters that
		// BaseUpload supplies.
		HttpClient client = new HttpClient(params,manager);
		String url = this.getServiceUrl(appid, userid, maxCount);
		PostMethod filePost = new PostMethod(url);
		Part[] parts =null;
		try {
			parts = getFileParts(files);
		} catch (FileNotFoundException e1) {
			throw new ResUploadException("para files: 参数files中只少一个文件不存在! Exception Message:" + e1.getMessage());
		}		
		// Files that passed validation but are all zero-length produce no parts, so the method
		// returns false without sending anything.
		if(parts !=null && parts.length>0){}
		else{
			return false;
		}
		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
		int status =0;
		try {				
			status = client.executeMethod(filePost);
			if(status == HttpStatus.SC_OK){
				return true;
			}else if(status == HttpStatus.SC_MOVED_TEMPORARILY){
				Header locHeader = filePost.getResponseHeader( "Location" );
				String location = locHeader.getValue();
				String result = getRedirectionResult( location );
				if ( result != null && result.trim().equals("")){
					return true;
				}else{
				}
			}else{
				return false;
			}
		} catch (HttpException e) {
			throw new ResUploadException( "===================http exception: "+ e.getMessage() ); 
		} catch (IOException e) {
			throw new ResUploadException( "===================io exception: "+ e.getMessage() ); 
		} finally {            
			// Runs on every exit path, including the returns inside the try block, so the
			// connection goes back to the manager.
			filePost.releaseConnection();
		}
		// Reached only after a 302 whose result value is null or not blank.
		return false;
	}
	
	/**
	 * 获取封面图片的上传的文件节点
	 * @param files
	 * @return
	 * @throws FileNotFoundException
	 */
	private Part[] getCoverPicFileParts(List<File> files) throws FileNotFoundException{
		// Collects file parts the same way as getFileParts and then appends three fixed form
		// fields after them.
		List<Part> fileParts = new ArrayList<Part>();
		if(files!=null&&files.size()>0){
			for(File aFile:files){
				if(aFile.isFile() && aFile.length()!=0){
					FilePart aPart  = new FilePart(getClientFilePartName(),aFile.getName(), aFile);
					fileParts.add(aPart);
				}				
			}
			// These form fields are fixed and do not depend on the configured cover limits checked
			// in uploadCoverPic. 2097152 is 2 * 1024 * 1024 bytes. The three fields alone, when
			// every file was skipped, are not sent.
			StringPart file_ext = new StringPart("file_ext","*.Gif;*.Jpg;*.Jpeg;*.Png;*.Bmp;","utf-8");
			StringPart file_size = new StringPart("file_size","2097152","utf-8");
			StringPart path = new StringPart("path","","utf-8");
			fileParts.add(file_ext);
			fileParts.add(file_size);
			fileParts.add(path);
			// The three form fields are always added, so a size above 3 means at least one file
			// part is present.
			if(fileParts.size()>3){
				int size = fileParts.size();
				Part[] arr = fileParts.toArray(new Part[size]);
				return arr;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * 获取内容图片的上传的文件节点
	 * @param files
	 * @return
	 * @throws FileNotFoundException
	 */
	private Part[] getContentPicFileParts(List<File> files) throws FileNotFoundException{
		// Has the same logic as getCoverPicFileParts. Content pictures are sent with the same
		// extension list, 2097152-byte size field and empty path field.
		List<Part> fileParts = new ArrayList<Part>();
		if(files!=null&&files.size()>0){
			for(File aFile:files){
				if(aFile.isFile() && aFile.length()!=0){
					FilePart aPart  = new FilePart(getClientFilePartName(),aFile.getName(), aFile);
					fileParts.add(aPart);
				}				
			}
			// These values are fixed and are not taken from the content-picture limits that
			// uploadContentPic checks.
			StringPart file_ext = new StringPart("file_ext","*.Gif;*.Jpg;*.Jpeg;*.Png;*.Bmp;","utf-8");
			StringPart file_size = new StringPart("file_size","2097152","utf-8");
			StringPart path = new StringPart("path","","utf-8");
			fileParts.add(file_ext);
			fileParts.add(file_size);
			fileParts.add(path);
			// Null is returned when only the three form fields were added, meaning no file had
			// content.
			if(fileParts.size()>3){
				int size = fileParts.size();
				Part[] arr = fileParts.toArray(new Part[size]);
				return arr;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * Uploads cover pictures to getCoverPicServiceUrl(appid, userid). It follows the same
	 * validation order and response handling as the main upload, but uses the cover-picture count,
	 * type and size limits.
	 */
	public boolean uploadCoverPic(String appid,String userid,List<File> files) throws ResUploadException {
		if(appid !=null && appid.trim().length()>0){}
		else{
			throw new ResUploadException("para appid: 参数appid不能为空!");
		}
		if(userid !=null && userid.trim().length()>0){}
		else{
			throw new ResUploadException("para userid: 参数userid不能为空!");
		}
		if(files!=null && files.size()>0){}
		else{
			throw new ResUploadException("para files: 参数files不能为空!");
		}
		int fileNum = this.getAppCoverPicFileMaxNum();
		if(files.size()>fileNum){
			throw new ResUploadException("para files: 参数files最多能有! "+ fileNum +"文件");
		}	
		for(File afile : files){
			if(afile == null){
				throw new ResUploadException("para files: 参数files中不能包含null! ");  
			}else{}
			if(!afile.exists()){
				throw new ResUploadException("para files: "+afile.getPath()+"文件不存在! ");
			}else{}
			if(afile.isFile()){}
			else{
				throw new ResUploadException("para files: "+afile.getPath()+"不是合法的文件! ");
			}
			String fileName = afile.getName();
			String[] fileTypes = this.getAPPCoverPicFileType();
			if(fileTypes!=null && fileTypes.length>0){			
				boolean fileTypeOk = false;				
				for(String fType : fileTypes){					
					// Both sides are trimmed and lower-cased, so "PIC.JPG" matches type "jpg". The
					// main-file check is case-sensitive.
					if(fileName.trim().toLowerCase().endsWith("."+fType.trim().toLowerCase())){
						fileTypeOk = true;
						break;
					}
				}
				if(!fileTypeOk){
					throw new ResUploadException("para files: "+ afile.getPath()+"文件类型不正确!文件类型必须为: "+this.getAPPCoverPicFileTypeStr());
				}
			}	
			// The cover limit is also in units of 1024 bytes. For example, 200 allows up to 204800
			// bytes.
			if(afile.length()>this.getAPPCoverPicFileMaxSize()*1024){
				throw new ResUploadException("para files: "+afile.getPath()+"文件太大!文件不能大于: "+this.getAPPCoverPicFileMaxSize()*1024 +" byte!");
			}
		}

		HttpConnectionManager manager = getHttpConnectionManager();
		HttpClientParams params = getHttpClientParams();
		HttpClient client = new HttpClient(params,manager);
		String url = this.getCoverPicServiceUrl(appid, userid);
		PostMethod filePost = new PostMethod(url);
		Part[] parts =null;
		try {
			parts = getCoverPicFileParts(files);
		} catch (FileNotFoundException e1) {
			throw new ResUploadException("para files: 参数files中只少一个文件不存在! Exception Message:" + e1.getMessage());
		}		
		if(parts !=null && parts.length>0){}
		else{
			// The request is skipped and false is returned when every picture is zero-length.
			return false;
		}
		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
		int status =0;
		try {				
			status = client.executeMethod(filePost);
			if(status == HttpStatus.SC_OK){
				// A 302 whose result value is not blank falls through to the final return false.
				return true;
			}else if(status == HttpStatus.SC_MOVED_TEMPORARILY){
				Header locHeader = filePost.getResponseHeader( "Location" );
				String location = locHeader.getValue();
				String result = getRedirectionResult( location );
				if ( result != null && result.trim().equals("")){
					return true;
				}else{
				}
			}else{
				return false;
			}
		} catch (HttpException e) {
			throw new ResUploadException( "===================http exception: "+ e.getMessage() ); 
		} catch (IOException e) {
			throw new ResUploadException( "===================io exception: "+ e.getMessage() ); 
		} finally {            
			filePost.releaseConnection();
		}
		return false;
	}
	
	/**
	 * 上传内容图片
	 */
	public boolean uploadContentPic(String appid,String userid,List<File> files) throws ResUploadException {
		// Uploads content pictures to getContentPicServiceUrl(appid, userid). It uses the
		// content-picture limits and the same case-insensitive extension match as uploadCoverPic.
		if(appid !=null && appid.trim().length()>0){}
		else{
			throw new ResUploadException("para appid: 参数appid不能为空!");
		}
		if(userid !=null && userid.trim().length()>0){}
		else{
			throw new ResUploadException("para userid: 参数userid不能为空!");
		}
		if(files!=null && files.size()>0){}
		else{
			throw new ResUploadException("para files: 参数files不能为空!");
		}
		int fileNum = this.getAppContentPicFileMaxNum();
		if(files.size()>fileNum){
			throw new ResUploadException("para files: 参数files最多能有! "+ fileNum +"文件");
		}	
		for(File afile : files){
			if(afile == null){
				throw new ResUploadException("para files: 参数files中不能包含null! ");  
			}else{}
			if(!afile.exists()){
				throw new ResUploadException("para files: "+afile.getPath()+"文件不存在! ");
			}else{}
			if(afile.isFile()){}
			else{
				throw new ResUploadException("para files: "+afile.getPath()+"不是合法的文件! ");
			}
			String fileName = afile.getName();
			String[] fileTypes = this.getAPPContentPicFileType();
			if(fileTypes!=null && fileTypes.length>0){			
				boolean fileTypeOk = false;				
				for(String fType : fileTypes){					
					if(fileName.trim().toLowerCase().endsWith("."+fType.trim().toLowerCase())){
						fileTypeOk = true;
						break;
					}
				}
				if(!fileTypeOk){
					throw new ResUploadException("para files: "+ afile.getPath()+"文件类型不正确!文件类型必须为: "+this.getAPPContentPicFileTypeStr());
				}
			}	
			// A setting of 1024 allows files up to 1048576 bytes.
			if(afile.length()>this.getAPPContentPicFileMaxSize()*1024){
				throw new ResUploadException("para files: "+afile.getPath()+"文件太大!文件不能大于: "+this.getAPPContentPicFileMaxSize()*1024 +" byte!");
			}
		}

		HttpConnectionManager manager = getHttpConnectionManager();
		HttpClientParams params = getHttpClientParams();
		HttpClient client = new HttpClient(params,manager);
		String url = this.getContentPicServiceUrl(appid, userid);
		PostMethod filePost = new PostMethod(url);
		Part[] parts =null;
		try {
			parts = getContentPicFileParts(files);
		} catch (FileNotFoundException e1) {
			throw new ResUploadException("para files: 参数files中只少一个文件不存在! Exception Message:" + e1.getMessage());
		}		
		if(parts !=null && parts.length>0){}
		else{
			return false;
		}
		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
		int status =0;
		try {				
			status = client.executeMethod(filePost);
			if(status == HttpStatus.SC_OK){
				return true;
			}else if(status == HttpStatus.SC_MOVED_TEMPORARILY){
				Header locHeader = filePost.getResponseHeader( "Location" );
				String location = locHeader.getValue();
				String result = getRedirectionResult( location );
				if ( result != null && result.trim().equals("")){
					return true;
				}else{
				}
			}else{
				return false;
			}
		} catch (HttpException e) {
			throw new ResUploadException( "===================http exception: "+ e.getMessage() ); 
		} catch (IOException e) {
			throw new ResUploadException( "===================io exception: "+ e.getMessage() ); 
		} finally {            
			// Always releases the connection, whether the method returns or throws.
			filePost.releaseConnection();
		}
		return false;
	}
	
	/**
	 * 从文件上传结果获取结果
	 * @param location
	 * @return
	 */
	private String getRedirectionResult( String location ){
		// A null or blank location yields null, which the callers treat as failure.
		if ( location != null && location.trim().length()>0 ) {
			// Takes everything after the first question mark. Without one, indexOf gives -1 and
			// the whole location is used as the query. For "x?result=&id=3" the query is
			// "result=&id=3", and its result value is looked up.
			String queryStr = location.substring( location.indexOf( "?" ) + 1 );
			String value = getHttpQueryStrValue(queryStr,"result");
			return value;			
		} else {
			return null;
		}
	}

	/**
	 * 获取APP资源名称
	 */
	@Override
	public String getAPPResName() {
		// BaseUpload asks subclasses for this name.
		return APP_RES_NAME;
	}

	/**
	 * Manual run that uploads two application files followed by one cover picture through the
	 * IResUpload interface. Failures are only printed.
	 */
	public static void main(String[] argv){
		IResUpload iuploade = new AppEBookUploade(); 
		List<File> filelist = new ArrayList();
		filelist.add(new File("D:\\testImgs\\1.jar"));
		filelist.add(new File("D:\\testImgs\\1.jad"));

		List<File> picfilelist =new ArrayList();
		picfilelist.add(new File("D:\\testImgs\\pic.jpg"));

		try {
			iuploade.upload("100270", "1084", filelist, picfilelist);
		} catch (ResUploadException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据APPID获取需要上传的文件并上传
	 */
	public boolean upload(String appid, String userid, int maxCount)
			throws ResUploadException {
		// Whatever getAppFiles returns goes straight into the validating overload, so a null or
		// empty result there throws ResUploadException.
		List<File> fileS =getAppFiles(appid);
		return upload(appid, userid, fileS, maxCount);
	}

	/**
	 * 用于图书的上传
	 */
	public boolean upload(String appid, String userid, List<File> files,
			List<File> coverpics, int maxCount) throws ResUploadException {
		// The main files are sent first. Cover pictures are attempted only after they succeed, so
		// a cover failure still leaves the main files uploaded.
		boolean fileUpOk = false;		
		fileUpOk = upload(appid,userid,files,maxCount);
		// Once the main files succeed the result is the cover upload's; validation exceptions
		// from the cover upload propagate, including for a null or empty cover list.
		if(fileUpOk){
			fileUpOk = uploadCoverPic(appid,userid,coverpics);	
		}else{
			return false;
		}
		return fileUpOk;
	}

	/**
	 * Same as the maxCount overload except that the URL comes from getServiceUrl(appid, userid),
	 * which takes no count.
	 */
	public boolean upload(String appid,String userid,List<File> files) throws ResUploadException {
		if(appid !=null && appid.trim().length()>0){}
		else{
			throw new ResUploadException("para appid: 参数appid不能为空!");
		}
		if(userid !=null && userid.trim().length()>0){}
		else{
			throw new ResUploadException("para userid: 参数userid不能为空!");
		}
		if(files!=null && files.size()>0){}
		else{
			throw new ResUploadException("para files: 参数files不能为空!");
		}
		int fileNum = this.getAppFileMaxNum();
		if(files.size()>fileNum){
			throw new ResUploadException("para files: 参数files最多能有! "+ fileNum +"文件");
		}	
		for(File afile : files){
			if(afile == null){
				throw new ResUploadException("para files: 参数files中不能包含null! ");  
			}else{}
			if(!afile.exists()){
				throw new ResUploadException("para files: "+afile.getPath()+"文件不存在! ");
			}else{}
			if(afile.isFile()){}
			else{
				throw new ResUploadException("para files: "+afile.getPath()+"不是合法的文件! ");
			}
			String fileName = afile.getName();
			String[] fileTypes = this.getAPPFileType();
			if(fileTypes!=null && fileTypes.length>0){			
				boolean fileTypeOk = false;				
				for(String fType : fileTypes){					
					// Case-sensitive like the other main-file check. Type "jad" accepts "1.jad"
					// but rejects "1.JAD".
					if(fileName.endsWith("."+fType.trim())){
						fileTypeOk = true;
						break;
					}
				}
				if(!fileTypeOk){
					throw new ResUploadException("para files: "+ afile.getPath()+"文件类型不正确!文件类型必须为: "+this.getAPPFileTypeStr());
				}
			}	
			if(afile.length()>this.getAPPFileMaxSize()*1024){
				throw new ResUploadException("para files: "+afile.getPath()+"文件太大!文件不能大于: "+this.getAPPFileMaxSize()*1024 +" byte!");
			}
		}

		HttpConnectionManager manager = getHttpConnectionManager();
		HttpClientParams params = getHttpClientParams();
		HttpClient client = new HttpClient(params,manager);
		// The remaining steps match the maxCount overload, so changes to response handling need to
		// be made in both places.
		String url = this.getServiceUrl(appid, userid);
		PostMethod filePost = new PostMethod(url);
		Part[] parts =null;
		try {
			parts = getFileParts(files);
		} catch (FileNotFoundException e1) {
			throw new ResUploadException("para files: 参数files中只少一个文件不存在! Exception Message:" + e1.getMessage());
		}		
		if(parts !=null && parts.length>0){}
		else{
			return false;
		}
		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
		int status =0;
		try {				
			status = client.executeMethod(filePost);
			if(status == HttpStatus.SC_OK){
				return true;
			}else if(status == HttpStatus.SC_MOVED_TEMPORARILY){
				Header locHeader = filePost.getResponseHeader( "Location" );
				String location = locHeader.getValue();
				String result = getRedirectionResult( location );
				// A 302 with "result=" and nothing after it counts as success, and the same holds
				// for a value of spaces only.
				if ( result != null && result.trim().equals("")){
					return true;
				}else{
				}
			}else{
				return false;
			}
		} catch (HttpException e) {
			throw new ResUploadException( "===================http exception: "+ e.getMessage() ); 
		} catch (IOException e) {
			throw new ResUploadException( "===================io exception: "+ e.getMessage() ); 
		} finally {            
			filePost.releaseConnection();
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.cyrovel.resUpload.client.IResUpload#upload(java.lang.String, java.lang.String, java.util.List, java.util.List)
	 */
	public boolean upload(String appid, String userid, List<File> files, List<File> coverpics) throws ResUploadException {
		// Chains the two uploads with no count. The cover upload is attempted only after the main
		// files succeed, and its validation exceptions, including those for a null or empty cover
		// list, propagate to the caller.
		boolean fileUpOk = false;		
		fileUpOk = upload(appid,userid,files);
		if(fileUpOk){
			fileUpOk = uploadCoverPic(appid,userid,coverpics);	
		}else{
			return false;
		}
		return fileUpOk;
	}
}

/*
 * Shared base for upload clients: builds upload and delete service URLs, file limits and allowed
 * types from configuration, and lists the local files to send. Most keys have the form
 * resupload.resource.<name>.<suffix>, where the name comes from the subclass's getAPPResName, so
 * each subclass reads its own block of settings. URL builders return null when the name or the
 * configured base URL is blank; otherwise they append the product id, user id and a photo type as
 * query parameters. It also builds HTTP connection parameters from configurable timeouts and can
 * read one value out of a query string.
 */
package com.cyrovel.resUpload.client;

import com.cyrovel.resUpload.config.ConfigBuilder;
import com.cyrovel.resUpload.config.ConfigBuilderFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public abstract class BaseUpload implements IResUpload {
	/**
	 * Obtained once when the class is loaded and shared by every subclass and every call.
	 */
	protected static final ConfigBuilder confB = ConfigBuilderFactory
			.getConfigBuilder();

	/**
	 * Example: name ebook, key resupload.resource.ebook.url set to "base", no type key, proId P1,
	 * userid U1 gives "base?relativeId=P1&userid=U1&photoType=8".
	 */
	protected String getServiceUrl(String proId, String userid) {
		/**
		 * 1、取得客户端名称,通过客户端名称构建上传服务器URL
		 */
		String resName = getAPPResName();
		if (resName == null || resName.trim().length() <= 0) {
			return null;
		}
		String key = "resupload.resource." + resName + ".url";
		String typekey = "resupload.resource." + resName + ".type";
		String serviceUrl = confB.getProperty(key);
		// The photo type falls back to 8 when the type key is not set.
		String appType = confB.getProperty(typekey, "8");
		if (serviceUrl == null || serviceUrl.trim().length() <= 0) {
			return null;
		}
		serviceUrl = serviceUrl + "?relativeId=" + proId + "&userid=" + userid
				+ "&photoType=" + appType;
		return serviceUrl;
	}

	/**
	 * Same as the two-argument version, but maxCount is put between userid and photoType, e.g.
	 * "base?relativeId=P1&userid=U1&maxCount=5&photoType=8".
	 */
	protected String getServiceUrl(String proId, String userid, int maxCount) {
		/**
		 * 1、取得客户端名称,通过客户端名称构建上传服务器URL
		 */
		String resName = getAPPResName();
		if (resName == null || resName.trim().length() <= 0) {
			return null;
		}
		String key = "resupload.resource." + resName + ".url";
		String typekey = "resupload.resource." + resName + ".type";
		String serviceUrl = confB.getProperty(key);
		String appType = confB.getProperty(typekey, "8");
		if (serviceUrl == null || serviceUrl.trim().length() <= 0) {
			return null;
		}
		serviceUrl = serviceUrl + "?relativeId=" + proId + "&userid=" + userid
				+ "&maxCount=" + maxCount + "&photoType=" + appType;
		return serviceUrl;
	}

	/**
	 * Delete URLs come from one global key rather than a per-resource one. The resource name is
	 * only checked for blankness, and the photo type defaults to 10.
	 */
	protected String getDeletePFileServiceUrl(String proId, String userid) {
		String resName = getAPPResName();
		if (resName == null || resName.trim().length() <= 0) {
			return null;
		}
		String key = "resupload.service.delete.url";
		String typekey = "resupload.service.delete.file.type";
		// The empty default means a missing key is caught by the blank check below and gives null.
		String serviceUrl = confB.getProperty(key, "");
		String appType = confB.getProperty(typekey, "10");
		if (serviceUrl == null || serviceUrl.trim().length() <= 0) {
			return null;
		}
		serviceUrl = serviceUrl + "?relativeId=" + proId + "&userid=" + userid
				+ "&photoType=" + appType;
		return serviceUrl;
	}

	/**
	 * Uses the same global delete URL as the other delete builders, with the content-picture type
	 * key, which defaults to 3.
	 */
	protected String getDeleteCotentPicFileServiceUrl(String proId,
			String userid) {
		String resName = getAPPResName();
		if (resName == null || resName.trim().length() <= 0) {
			return null;
		}
		String key = "resupload.service.delete.url";
		String typekey = "resupload.service.delete.contentpic.type";
		String serviceUrl = confB.getProperty(key, "");
		String appType = confB.getProperty(typekey, "3");
		if (serviceUrl == null || serviceUrl.trim().length() <= 0) {
			return null;
		}
		serviceUrl = serviceUrl + "?relativeId=" + proId + "&userid=" + userid
				+ "&photoType=" + appType;
		return serviceUrl;
	}

	/**
	 * Uses the same global delete URL, with the cover-picture type key, which defaults to 2.
	 */
	protected String getDeleteCoverPicFileServiceUrl(String proId, String userid) {
		String resName = getAPPResName();
		if (resName == null || resName.trim().length() <= 0) {
			return null;
		}
		String key = "resupload.service.delete.url";
		String typekey = "resupload.service.delete.coverpic.type";
		String serviceUrl = confB.getProperty(key, "");
		String appType = confB.getProperty(typekey, "2");
		if (serviceUrl == null || serviceUrl.trim().length() <= 0) {
			return null;
		}
		serviceUrl = serviceUrl + "?relativeId=" + proId + "&userid=" + userid
				+ "&photoType=" + appType;
		return serviceUrl;
	}

	/**
	 * Reads the per-resource coverpic.url key. It adds loadType=1 and spells the user parameter
	 * userId, unlike the upload URLs' userid. The photo type defaults to 2.
	 */
	protected String getCoverPicServiceUrl(String proId, String userid) {
		/**
		 * 1、取得客户端名称,通过客户端名称构建上传服务器URL
		 */
		String resName = getAPPResName();
		if (resName == null || resName.trim().length() <= 0) {
			return null;
		}
		String key = "resupload.resource." + resName + ".coverpic.url";

		String serviceUrl = confB.getProperty(key);
		String typekey = "resupload.resource." + resName + ".coverpic.type";
		String appType = confB.getProperty(typekey, "2");
		if (serviceUrl == null || serviceUrl.trim().length() <= 0) {
			return null;
		}
		serviceUrl = serviceUrl + "?loadType=1&relativeId=" + proId
				+ "&userId=" + userid + "&photoType=" + appType;
		return serviceUrl;
	}

	/**
	 * Built like the cover-picture URL, but from the contentpic keys, with a photo type that
	 * defaults to 3.
	 */
	protected String getContentPicServiceUrl(String proId, String userid) {
		/**
		 * 1、取得客户端名称,通过客户端名称构建上传服务器URL
		 */
		String resName = getAPPResName();
		if (resName == null || resName.trim().length() <= 0) {
			return null;
		}
		String key = "resupload.resource." + resName + ".contentpic.url";

		String serviceUrl = confB.getProperty(key);
		String typekey = "resupload.resource." + resName + ".contentpic.type";
		String appType = confB.getProperty(typekey, "3");
		if (serviceUrl == null || serviceUrl.trim().length() <= 0) {
			return null;
		}
		serviceUrl = serviceUrl + "?loadType=1&relativeId=" + proId
				+ "&userId=" + userid + "&photoType=" + appType;
		return serviceUrl;
	}

	/**
	 * Each call returns a new SimpleHttpConnectionManager with the configured timeouts, so callers
	 * do not share connections.
	 */
	protected HttpConnectionManager getHttpConnectionManager() {
		final HttpConnectionManagerParams cmparams = getHttpConnectionManagerParams();
		HttpConnectionManager manager = new SimpleHttpConnectionManager();
		manager.setParams(cmparams);
		return manager;
	}

	/**
	 * 构建连接管理器参数（超时时间取自配置）
	 */
	private HttpConnectionManagerParams getHttpConnectionManagerParams() {
		final HttpConnectionManagerParams cmparams = new HttpConnectionManagerParams();

		// Socket read timeout in milliseconds, 80000 when the key is unset.
		cmparams.setSoTimeout(confB.getIntProperty(
				"resupload.client.ConnectionManagerParams.SoTimeout", 80000));
		// Disables Nagle's algorithm so small writes are sent at once instead of being held for
		// batching.
		cmparams.setTcpNoDelay(true);

		// Connect timeout in milliseconds, also 80000 by default.
		cmparams.setConnectionTimeout(confB
				.getIntProperty(
						"resupload.client.ConnectionManagerParams.ConnectionTimeout",
						80000));
		return cmparams;
	}

	protected HttpClientParams getHttpClientParams() {
		HttpClientParams params = new HttpClientParams();
		// Client-level read timeout, read from a separate key from the connection manager's; it
		// defaults to 30000 ms.
		params.setSoTimeout(confB.getIntProperty(
				"resupload.client.ClientParams.SoTimeout", 30000));
		return params;
	}

	/**
	 * 取得客户端缓存名称
	 */
	public abstract String getAPPResName();

	/**
	 * Maximum file count for the resource, 10 when not configured. The cover and content picture
	 * variants below use the same default.
	 */
	public int getAppFileMaxNum() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".fileMaxNum";
		return confB.getIntProperty(key, 10);
	}

	public int getAppCoverPicFileMaxNum() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".coverpic.fileMaxNum";
		return confB.getIntProperty(key, 10);
	}

	public int getAppContentPicFileMaxNum() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".contentpic.fileMaxNum";
		return confB.getIntProperty(key, 10);
	}

	/**
	 * Maximum file size read from configuration, 0 when unset; the picture variants below also
	 * default to 0.
	 */
	public int getAPPFileMaxSize() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".fileMaxSize";
		return confB.getIntProperty(key, 0);
	}

	public int getAPPCoverPicFileMaxSize() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".coverpic.fileMaxSize";
		return confB.getIntProperty(key, 0);
	}

	public int getAPPContentPicFileMaxSize() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".contentpic.fileMaxSize";
		return confB.getIntProperty(key, 0);
	}

	/**
	 * Returns the raw comma-separated type list, or null when the key is missing.
	 */
	public String getAPPFileTypeStr() {
		String key = "resupload.resource." + this.getAPPResName() + ".fileType";
		String fileTypes = confB.getProperty(key);
		return fileTypes;
	}

	public String getAPPCoverPicFileTypeStr() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".coverpic.fileType";
		String fileTypes = confB.getProperty(key);
		return fileTypes;
	}

	public String getAPPContentPicFileTypeStr() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".contentpic.fileType";
		String fileTypes = confB.getProperty(key);
		return fileTypes;
	}

	/**
	 * Name of the file part in the upload request, "batchupload" unless configured.
	 */
	public String getClientFilePartName() {
		String key = "resupload.client.filepart.name";
		String filePartName = confB.getProperty(key, "batchupload");
		return filePartName;
	}

	/**
	 * Splits on commas without trimming, so "jpg, png" gives "jpg" and " png". A blank or missing
	 * key returns null, not an empty array.
	 */
	public String[] getAPPFileType() {
		String key = "resupload.resource." + this.getAPPResName() + ".fileType";
		String fileTypes = confB.getProperty(key);
		if (fileTypes == null || fileTypes.trim().length() <= 0) {
			return null;
		}
		return fileTypes.split(",");
	}

	public String[] getAPPCoverPicFileType() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".coverpic.fileType";
		String fileTypes = confB.getProperty(key);
		if (fileTypes == null || fileTypes.trim().length() <= 0) {
			return null;
		}
		return fileTypes.split(",");
	}

	public String[] getAPPContentPicFileType() {
		String key = "resupload.resource." + this.getAPPResName()
				+ ".contentpic.fileType";
		String fileTypes = confB.getProperty(key);
		if (fileTypes == null || fileTypes.trim().length() <= 0) {
			return null;
		}
		return fileTypes.split(",");
	}

	/**
	 * A missing path throws FileNotFoundException, and a path that exists but is not a directory
	 * gives an empty list. Otherwise it returns the direct children that pass the filter (null
	 * accepts all) and are not directories; it does not recurse.
	 */
	private List<File> getDirFiles(String dir_path, FileFilter fileFilter)
			throws FileNotFoundException {
		List<File> fileS = new ArrayList<File>();
		File[] fe = null;
		File dir = new File(dir_path);
		if (!dir.exists()) {
			throw new FileNotFoundException();
		}
		if (!dir.isDirectory()) {
			return fileS;
		}
		fe = dir.listFiles(fileFilter);
		for (int i = 0; i < fe.length; i++) {
			// 不包含子目录
			if (!fe[i].isDirectory()) {
				fileS.add(fe[i]);
			}
		}
		return fileS;
	}

	/**
	 * 根据产品ID获取APP文件
	 */
	protected List<File> getAppFiles(String productid) {
		// The base path is joined to the product id with no separator, so it must end with one
		// itself: base "/data/" and id P1 give "/data/P1".
		String baseDownPath = confB.getProperty(
				"resdownload.client.basepath", "");
		String productDir = baseDownPath + productid;
		try {
			return this.getDirFiles(productDir, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据产品ID获取封面图片文件
	 */
	protected List<File> getAppCoverPicFiles(String productid) {
		String baseDownPath = confB.getProperty(
				"resdownload.client.basepath", "");
		// Resolves to <base><productid>/coverPic, using the platform separator only before the
		// subfolder.
		String productPicDir = baseDownPath + productid + File.separator
				+ "coverPic";
		try {
			return this.getDirFiles(productPicDir, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据产品ID获取内容图片文件
	 */
	protected List<File> getAppContentPicFiles(String productid) {
		String baseDownPath = confB.getProperty(
				"resdownload.client.basepath", "");
		String productPicDir = baseDownPath + productid + File.separator
				+ "contentPic";
		try {
			return this.getDirFiles(productPicDir, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Example: for "a=1&b=&c", para "b" and para "c" give "" (no value after "="), para "d" gives
	 * null. Keys are trimmed before comparison but para is not, and a leading "?" stays part of
	 * the first key.
	 */
	protected String getHttpQueryStrValue(String qStr, String para) {
		if (qStr == null || qStr.trim().length() <= 0) {
			return null;
		}
		String[] paras = qStr.split("&");
		if (paras == null || paras.length <= 0) {
			return null;
		}
		for (String pa : paras) {
			if (pa == null || pa.trim().length() <= 0) {
				continue;
			}
			// Splitting on every "=" keeps only the text between the first and second one, so
			// "a=x=y" returns "x".
			String[] pav = pa.split("=");
			if (pav == null || pav.length <= 0) {
				continue;
			}
			if (pav[0].trim().equals(para)) {
				if (pav.length > 1) {
					return pav[1].trim();
				} else {
					return "";
				}

			}
		}
		return null;
	}
}

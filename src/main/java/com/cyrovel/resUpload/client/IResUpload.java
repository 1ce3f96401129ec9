/*
 * Upload client contract: each overload sends files, or separate cover and content picture lists,
 * for a product id and user id. Some also take a maximum count, and one takes only an int
 * styDelType. Each returns a boolean result or throws ResUploadException.
 */
package com.cyrovel.resUpload.client;

import java.io.File;
import java.util.List;

public interface IResUpload {

	boolean upload(final String proId, final String userid, List<File> files)
			throws ResUploadException;

	boolean upload(final String proId, final String userid, List<File> files,
			int maxCount) throws ResUploadException;

	boolean upload(final String proId, final String userid,
			List<File> coverPicFiles, List<File> contentPicFiles, int maxCount)
			throws ResUploadException;

	boolean upload(final String proId, final String userid,
			List<File> coverPicFiles, List<File> contentPicFiles)
			throws ResUploadException;

	boolean upload(final String proId, final String userid, int styDelType)
			throws ResUploadException;

}

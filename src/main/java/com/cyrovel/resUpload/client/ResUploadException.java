/*
 * Checked exception declared by the IResUpload upload methods, with an optional message.
 */
package com.cyrovel.resUpload.client;

public class ResUploadException extends Exception {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6971354631461192198L;

	public ResUploadException() {
		super();
	}

	public ResUploadException(String s) {
		super(s);
	}

}

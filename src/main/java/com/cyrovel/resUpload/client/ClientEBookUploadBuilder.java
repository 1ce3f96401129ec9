/*
 * Static factory that returns a new AppEBookUploade as an IResUpload on each call.
 */
package com.cyrovel.resUpload.client;

public class ClientEBookUploadBuilder {

	public static IResUpload build() {
		return new AppEBookUploade();
	}
}

/*
 * Contract for objects that produce an IResUpload client.
 */
package com.cyrovel.resUpload.client;

public interface IBuilder {

	public IResUpload build();
}

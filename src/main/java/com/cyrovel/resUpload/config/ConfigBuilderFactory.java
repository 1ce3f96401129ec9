package com.cyrovel.resUpload.config;

/**
 * Builds a ConfigBuilder over a properties file on the classpath.
 */
public class ConfigBuilderFactory {
	public static final String DEFAULT_CONFIG_FILE = "upload_client_config.properties";

	public static ConfigBuilder getConfigBuilder() {
		return getConfigBuilder(DEFAULT_CONFIG_FILE);
	}

	public static ConfigBuilder getConfigBuilder(String fileName) {
		return new ConfigBuilder(fileName);
	}
}

package com.cyrovel.resUpload.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read from one properties file on the classpath; a missing file gives no settings.
 */
public class ConfigBuilder {
	private final Properties props = new Properties();

	ConfigBuilder(String fileName) {
		try {
			InputStream is = ConfigBuilder.class.getClassLoader().getResourceAsStream(fileName);
			if (is != null) {
				props.load(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getProperty(String key) {
		return props.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	/**
	 * An unset or non-numeric value gives defaultValue.
	 */
	public int getIntProperty(String key, int defaultValue) {
		try {
			return Integer.parseInt(props.getProperty(key).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}

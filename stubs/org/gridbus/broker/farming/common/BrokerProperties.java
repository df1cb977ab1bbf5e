// Stand-in for the grid broker, written from ConnectServer's calls: it runs no job and contacts no server.
package org.gridbus.broker.farming.common;

import java.util.Properties;

/**
 * The broker's settings, shared by all its parts
 */
public class BrokerProperties {
	private static Properties properties = new Properties();

	public static void setBrokerProperties(Properties properties) {
		BrokerProperties.properties = properties;
	}

	public static String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}

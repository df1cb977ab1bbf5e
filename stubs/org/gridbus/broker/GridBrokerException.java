// Stand-in for the grid broker, written from ConnectServer's calls: it runs no job and contacts no server.
package org.gridbus.broker;

/**
 * Raised when the broker cannot be set up
 */
public class GridBrokerException extends Exception {
}

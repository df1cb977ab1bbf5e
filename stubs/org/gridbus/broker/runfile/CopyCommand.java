// Stand-in for the grid broker, written from ConnectServer's calls: it copies no file.
package org.gridbus.broker.runfile;

public class CopyCommand {
	private String source;

	private String destination;

	public void setSource(String source) {
		this.source = source;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String toString() {
		return "copy " + source + " " + destination;
	}
}

// Stand-in for the grid broker, written from ConnectServer's calls.
package org.gridbus.broker.runfile;

/**
 * A variable of a job; its name in a command stands for its value
 */
public class SingleVariable {
	private final String name;

	private final String value;

	public SingleVariable(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}

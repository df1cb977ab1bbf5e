// Stand-in for the grid broker, written from ConnectServer's calls: it runs nothing.
package org.gridbus.broker.runfile;

public class ExecuteCommand {
	private final String name;

	private String executable;

	private final StringBuilder arguments = new StringBuilder();

	public ExecuteCommand(String name) {
		this.name = name;
	}

	public void setExecutable(String executable) {
		this.executable = executable;
	}

	public void addArgument(String argument) {
		arguments.append(' ').append(argument);
	}

	public String toString() {
		return name + " " + executable + arguments;
	}
}

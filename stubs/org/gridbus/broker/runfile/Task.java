// Stand-in for the grid broker, written from ConnectServer's calls: the commands are only recorded.
package org.gridbus.broker.runfile;

import java.util.ArrayList;
import java.util.List;

public class Task {
	private final List<Object> commands = new ArrayList<Object>();

	/**
	 * Adds a CopyCommand or an ExecuteCommand, run in the order added
	 */
	public void addCommand(Object command) {
		commands.add(command);
	}

	public List<Object> getCommands() {
		return commands;
	}
}

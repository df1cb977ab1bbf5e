// Stand-in for the grid broker, written from ConnectServer's calls: it only reads the server names;
// it contacts no server.
package org.gridbus.broker.gatekeeper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Gatekeeper {
	/**
	 * The compute servers of the last list generated
	 */
	private static List<String> computeServers = new ArrayList<String>();

	/**
	 * Reads the gatekeeper file's non-blank lines as compute server names
	 */
	public void generateComputeServerList(String file) throws IOException {
		List<String> servers = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(file))) {
			if (!line.isBlank())
				servers.add(line.trim());
		}
		computeServers = servers;
	}

	public static List<String> getComputeServers() {
		return computeServers;
	}
}

// Stand-in for the grid broker, written from ConnectServer's calls: instead of watching jobs run,
// it reports to one monitor client the compute servers and the jobs the engine was given.
package org.gridbus.broker.protocol;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.gridbus.broker.farming.common.GridbusFarmingEngine;
import org.gridbus.broker.farming.common.Job;
import org.gridbus.broker.gatekeeper.Gatekeeper;

public class MonitorEngine {
	/**
	 * A variable name in a command: '$' and the whole word after it
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\w+");

	private final GridbusFarmingEngine engine;

	private final ServerSocket server;

	/**
	 * Listens on a free port from here on; the stand-in does not use the flag.
	 */
	public MonitorEngine(GridbusFarmingEngine engine, boolean flag) throws IOException {
		this.engine = engine;
		this.server = new ServerSocket(0);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Accepts one monitor client, writes it the report and closes
	 */
	public void ListenForClients() throws IOException {
		try (ServerSocket s = server; Socket client = s.accept();
				PrintWriter out = new PrintWriter(client.getOutputStream())) {
			out.print("servers: " + String.join(" ", Gatekeeper.getComputeServers()) + "\n");
			for (Job job : engine.getJobs()) {
				List<String> commands = new ArrayList<String>();
				for (Object command : job.getTask().getCommands())
					commands.add(substitute(command.toString(), job.getVariables()));
				out.print(job.getJobID() + ": " + String.join("; ", commands) + "\n");
			}
		}
	}

	/**
	 * Replaces each variable name in the text by its value
	 */
	private static String substitute(String text, Map<String, String> variables) {
		return VARIABLE.matcher(text).replaceAll(
				m -> Matcher.quoteReplacement(variables.getOrDefault(m.group(), m.group())));
	}
}

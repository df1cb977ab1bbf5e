/*
 * Runs the server's main entry in a background thread and reads its port from the log. It then
 * acts as a client: it sends a parameter line, reads back a monitor port and checks the report
 * that the monitor writes.
 */
package dordedor;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class ConnectServerTest {
	/**
	 * Sends the parameter line, reads the monitor port and returns the monitor's report
	 */
	static String session(int port, String line) throws Exception {
		try (Socket client = new Socket("localhost", port)) {
			new PrintWriter(client.getOutputStream(), true).println(line);
			int monitorPort = Integer.parseInt(new BufferedReader(
					new InputStreamReader(client.getInputStream())).readLine());
			try (Socket monitor = new Socket("localhost", monitorPort)) {
				return new String(monitor.getInputStream().readAllBytes());
			}
		}
	}

	@Test(timeout = 20000)
	public void mainServesOneClientThroughTheMonitor() throws Exception {
		BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
		// Collects each rendered log message of the server class, so the test can find the port it
		// logs.
		Logger.getLogger(ConnectServer.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				messages.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		Thread server = new Thread(() -> ConnectServer.main(new String[0]));
		server.start();
		String message = messages.poll(10, TimeUnit.SECONDS);
		while (!message.contains("PORT :"))
			message = messages.poll(10, TimeUnit.SECONDS);
		// The port is the text after the six-character marker, so a message ending in "PORT :5000"
		// gives 5000.
		int port = Integer.parseInt(message.substring(message.indexOf("PORT :") + 6));

		// The test expects the servers line, then one job line per semicolon-separated group in
		// the order sent, with the comma-separated values as that job's arguments.
		assertEquals("servers: localhost\n"
				+ "j0: copy ./calc node:./calc; execute ./calc 1 2; copy node:output output.j0\n"
				+ "j1: copy ./calc node:./calc; execute ./calc 3; copy node:output output.j1\n",
				session(port, "1,2;3;"));
		server.join(10000);
	}
}

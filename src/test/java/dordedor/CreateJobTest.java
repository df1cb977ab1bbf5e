/*
 * Starts a server on a free port with its job building replaced by one createJob call, using a
 * file parameter and five plain values, then checks that job's report line.
 */
package dordedor;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.Test;

public class CreateJobTest {
	@Test(timeout = 20000)
	public void argumentsKeepTheParameterOrder() throws Exception {
		try (ServerSocket listener = new ServerSocket(0)) {
			Thread server = new Thread(() -> {
				try (Socket s = listener.accept()) {
					new ConnectServer(s) {
						public void buildTasks() {
							ArrayList parameters = new ArrayList();
							// The expected line shows that this parameter, flagged true, is copied
							// to the node before the executable.
							parameters.add(new Parameter("in.dat", true));
							for (String value : "a b c d e".split(" "))
								parameters.add(new Parameter(value, false));
							createJob("./sim", parameters);
						}
					};
				} catch (Exception e) {
				}
			});
			server.start();
			String report = ConnectServerTest.session(listener.getLocalPort(), "x;");
			assertEquals("j0: copy in.dat node:in.dat; copy ./sim node:./sim; "
					+ "execute ./sim in.dat a b c d e; copy node:output output.j0",
					report.split("\n")[1]);
			server.join(10000);
		}
	}
}

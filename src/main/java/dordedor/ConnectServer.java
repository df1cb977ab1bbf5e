package dordedor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.gridbus.broker.GridBrokerException;
import org.gridbus.broker.farming.common.BrokerProperties;
import org.gridbus.broker.farming.common.GridbusFarmingEngine;
import org.gridbus.broker.farming.common.Job;
import org.gridbus.broker.gatekeeper.Gatekeeper;
import org.gridbus.broker.protocol.MonitorEngine;
import org.gridbus.broker.runfile.CopyCommand;
import org.gridbus.broker.runfile.ExecuteCommand;
import org.gridbus.broker.runfile.SingleVariable;
import org.gridbus.broker.runfile.Task;

/**
 * Accepts a socket client and hands its task parameters over to the Gridbus
 * Broker Framework
 * 
 */
public class ConnectServer {
	/**
	 * The GBC Program logger
	 */
	private static final Logger logger = Logger.getLogger(ConnectServer.class);

	/**
	 * The farming engine instance
	 */
	private GridbusFarmingEngine farmingEngine = null;

	/**
	 * The input stream to read messages sent to this program
	 */
	private DataInputStream is;

	/**
	 * The output stream to send control messages
	 */
	private DataOutputStream os;

	/**
	 * The socket connection to the client
	 */
	private Socket client;

	/**
	 * The result to be sent back
	 */
	@SuppressWarnings("unused")
	private String result;

	/**
	 * This is the monitor server instance which listens off ports for
	 * notifications and job information
	 */
	MonitorEngine me = null;

	/**
	 * Counter used to number the created jobs
	 */
	private int jobId = 0;

	/**
	 * This is the parameter which is given to the ConnectServer to do all the
	 * computation work. It will be of the format params="val1;val2;val3;...;"
	 */
	private String[] taskParams;

	/**
	 * Initializing the streams of the accepted client socket, reading the
	 * task parameters and setting up the farming engine
	 */
	public ConnectServer(Socket s) {
		String input;
		try {
			client = s;
			is = new DataInputStream(client.getInputStream());
			os = new DataOutputStream(client.getOutputStream());

			// The whole parameter list arrives as one line from the client.
			input = is.readLine();
			if (logger.isDebugEnabled())
				logger.debug("ConnectServer(Socket) - Got a client: "
						+ client.getInetAddress().toString() + " on "
						+ client.getPort() + " , Input=" + input.toString());

			// Commas become spaces before splitting on ';', so "1,2;3;" yields ["1 2", "3"]; split
			// drops the trailing empty entry.
			input = input.replace(',', ' ');
			taskParams = input.split(";");

			Properties properties = new Properties();
			// DB.properties is read from the working directory and must be loaded before
			// GATEKEEPER_FILE is looked up below.
			try (FileInputStream dbProperties = new FileInputStream(
					new File("DB.properties"))) {
				properties.load(dbProperties);
			}
			BrokerProperties.setBrokerProperties(properties);

			this.farmingEngine = new GridbusFarmingEngine();
			this.farmingEngine.setGkprList(BrokerProperties.getProperty(
					"GATEKEEPER_FILE", "gatekeeper"));
			if (logger.isDebugEnabled())
				logger.debug("ConnectServer(Socket) - Created : Farming Engine");

			// The whole session runs inside the constructor, because main closes the socket once
			// it returns.
			this.initMonitor();
		} catch (UnknownHostException e) {
			logger.error("ConnectServer(Socket) - Unknown Host.", e);
		} catch (FileNotFoundException e) {
			logger.error(
					"ConnectServer(Socket) - DB.properties not found - searched current directory.",
					e);
		} catch (IOException e) {
			logger.error("ConnectServer(Socket) - Socket Error OR ", e);
			logger.error("ConnectServer(Socket) - DB.properties error reading file.",
					e);
		} catch (GridBrokerException e) {
			logger
					.error("ConnectServer(Socket) - Exception in creating the broker.",
							e);
		}
	}

	/**
	 * For monitoring jobs and tasks on the resources available
	 */
	public void initMonitor() {
		try {
			// The farming engine must already exist; jobs are added to it before the monitor
			// starts listening.
			this.me = new MonitorEngine(farmingEngine,
					false);
			this.buildServerList();
			if (logger.isDebugEnabled())
				logger
						.debug("initMonitor() - Farming Engine : Added servers");

			this.buildTasks();
			if (logger.isDebugEnabled())
				logger
						.debug("initMonitor() - Farming Engine : Tasks created and added");

			int mePort = me.getPort();
			// The monitor port is sent as one decimal line, e.g. "40123\n", and only after all
			// jobs are built.
			os.writeBytes(mePort + "\n");

			if (logger.isDebugEnabled())
				logger
						.debug("initMonitor() - Monitor Engine listening on PORT"
								+ mePort);
			// Called last so the client already knows the port before the monitor accepts
			// connections.
			this.me.ListenForClients();

		} catch (Exception e) {
			// On any failure the client receives no port line.
			logger.error("initMonitor()", e);
		}
	}

	private void buildServerList() throws Exception {
		Gatekeeper g = null;
		try {
			if (logger.isDebugEnabled())
				logger
						.debug("buildServerList() - Starting to generate ComputeServers...");
			g = new Gatekeeper();
			g.generateComputeServerList(BrokerProperties.getProperty(
					"GATEKEEPER_FILE", "gatekeeper"));
			if (logger.isDebugEnabled())
				logger.debug("buildServerList() - done.");
		} catch (Exception e) {
			logger.error("buildServerList()", e);
			throw e;
		}
	}

	/**
	 * The job is handed over to the broker to work on. We create the task for
	 * this single job and run it. Parameters marked as files are copied to
	 * the node first.
	 */
	public void createJob(String programName, ArrayList parameters) {
		LinkedHashMap parameterMap = new LinkedHashMap();
		Iterator it = parameters.iterator();
		Task task = new Task();
		int i = 0;

		while (it.hasNext()) {
			// Keys run "$0", "$1", ... in parameter order.
			String key = "$" + i;
			Parameter param = (Parameter) it.next();
			parameterMap.put(key, param.getValue());

			// remote copy parameter if it is a file
			if (param.isFile()) {
				CopyCommand fileCopy = new CopyCommand();

				fileCopy.setSource(param.getValue());
				fileCopy.setDestination("node:" + param.getValue());
				task.addCommand(fileCopy);
			}

			i++;
		}

		// setup a job
		Job job = new Job();
		// IDs are "j0", "j1", ... and count per ConnectServer instance.
		job.setJobID("j" + this.jobId++);

		// copy executable
		CopyCommand copy = new CopyCommand();
		copy.setSource(programName);
		copy.setDestination("node:" + programName);

		// setup an executable job
		ExecuteCommand exec = new ExecuteCommand("execute");
		exec.setExecutable(programName);

		// give arguments
		Iterator argumentIter = parameterMap.keySet().iterator();
		while (argumentIter.hasNext()) {
			exec.addArgument((String) argumentIter.next());
		}

		// copy back the result in output
		CopyCommand results = new CopyCommand();
		results.setSource("node:output");
		// $jobname is bound to the job ID below, so job j0 writes to output.j0.
		results.setDestination("output.$jobname");

		// File parameter copies were added first, so the order is: parameter files, executable
		// copy, execute, result copy.
		task.addCommand(copy);
		task.addCommand(exec);
		task.addCommand(results);

		job.setTask(task);

		// setup a variable to get the output
		job.addVariable(new SingleVariable("$jobname", job.getJobID()));

		// set other variables
		Iterator iter = parameterMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			job.addVariable(new SingleVariable(key, (String) parameterMap
					.get(key)));
		}

		this.farmingEngine.addJob(job);

	}

	/**
	 * Creates the tasks. One job running "./calc" is created for each of the
	 * task parameters.
	 */
	public void buildTasks() {
		// Each parameter becomes its own job running ./calc with one non-file argument, so "1 2;3"
		// gives j0 and j1.
		for (int i = 0; i < this.taskParams.length; i++) {
			if (logger.isDebugEnabled())
				logger.debug("buildTasks() - Creating task" + i);

			ArrayList parameters = new ArrayList();
			parameters.add(new Parameter(this.taskParams[i], false));
			this.createJob("./calc", parameters);
		}
	}

	/**
	 * Obviously the main function
	 */
	public static void main(String[] args) {
		
		
		int PORT = 9000;
		Socket cs = null;
		ServerSocket s = null;

		// Read from the working directory before any logging.
		PropertyConfigurator.configure("log4j.GBC.properties");

		if (logger.isDebugEnabled())
			logger.debug("main(String) - Starting ConnectServer for Gridbus broker...");

		try {

			// Port 0 lets the system pick a free port; the chosen one appears only in the debug
			// log.
			s = new ServerSocket(0);
			PORT = s.getLocalPort();
			if (logger.isDebugEnabled())
				logger
						.debug("main(String) - Started Server. Listening for client connections on PORT :"
								+ PORT);

			// Only one client is accepted; the server socket closes after it is handled.
			cs = s.accept();
			new ConnectServer(cs);

		} catch (NumberFormatException nfe) {
			logger.error("main(String) - Couldnot connect to PORT" + PORT, nfe);
		} catch (Exception e) {
			logger.error("main(String) - ERROR: " + e, e);
		} finally {
			try {
				if (s != null)
					s.close();
				if (cs != null)
					cs.close();
				s = null;
				cs = null;
			} catch (IOException ioe) {
			}
		}
	}
}

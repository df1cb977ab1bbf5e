// Stand-in for the grid broker, written from ConnectServer's calls: a job is only recorded.
package org.gridbus.broker.farming.common;

import java.util.HashMap;
import java.util.Map;

import org.gridbus.broker.runfile.SingleVariable;
import org.gridbus.broker.runfile.Task;

/**
 * One job: its ID, its task and the variables its commands use
 */
public class Job {
	private String jobID;

	private Task task;

	private final Map<String, String> variables = new HashMap<String, String>();

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public String getJobID() {
		return jobID;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public Task getTask() {
		return task;
	}

	public void addVariable(SingleVariable variable) {
		variables.put(variable.getName(), variable.getValue());
	}

	public Map<String, String> getVariables() {
		return variables;
	}
}

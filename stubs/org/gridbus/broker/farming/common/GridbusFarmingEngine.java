// Stand-in for the grid broker, written from ConnectServer's calls: it only records the jobs it is
// given, in the order added; it runs none of them.
package org.gridbus.broker.farming.common;

import java.util.ArrayList;
import java.util.List;

import org.gridbus.broker.GridBrokerException;

public class GridbusFarmingEngine {
	private final List<Job> jobs = new ArrayList<Job>();

	private String gkprList;

	public GridbusFarmingEngine() throws GridBrokerException {
	}

	public void setGkprList(String gkprList) {
		this.gkprList = gkprList;
	}

	public void addJob(Job job) {
		jobs.add(job);
	}

	public List<Job> getJobs() {
		return jobs;
	}
}

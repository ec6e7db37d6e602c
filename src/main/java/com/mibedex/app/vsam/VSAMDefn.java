/*
 * Wraps a list of cluster definitions that Jackson reads and writes under the JSON name
 * VSAMDefinitions, omitting nulls. The list starts empty rather than null.
 */
package com.mibedex.app.vsam;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class VSAMDefn {
	List<VSAMCluster> VSAMDefinitions = new ArrayList<>();

	@JsonProperty("VSAMDefinitions")
	public List<VSAMCluster> getVSAMDefinitions() {
		return VSAMDefinitions;
	}

	public void setVSAMDefinitions(List<VSAMCluster> vSAMDefinitions) {
		VSAMDefinitions = vSAMDefinitions;
	}
	
	
}

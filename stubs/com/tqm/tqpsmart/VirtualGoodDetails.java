/*
 * Stand-in for Tequila Planet's description of a virtual good.
 */
package com.tqm.tqpsmart;

public class VirtualGoodDetails {
	
	private final String id;
	
	VirtualGoodDetails(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
}

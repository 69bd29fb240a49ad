/*
 * Event carrying one string in dataJson for the receiver to handle.
 */
package com.didi.live.entity.eventbus;

public class OnAnchorReconmmendEnvent {
	public String dataJson;
	public OnAnchorReconmmendEnvent(String obj) {
		this.dataJson = obj;
	}
}

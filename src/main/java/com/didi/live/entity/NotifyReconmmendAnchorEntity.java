/*
 * Response carrying a list of HomePageHouseDataBean.RecommendEntity items.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.netbean.HomePageHouseDataBean;

import java.util.ArrayList;

public class NotifyReconmmendAnchorEntity extends BaseResponse {
	
	/**
	 * Reached as anchorList through its getter and setter, even though the field itself is named
	 * list.
	 */
	private ArrayList<HomePageHouseDataBean.RecommendEntity> list;

	public ArrayList<HomePageHouseDataBean.RecommendEntity> getAnchorList() {
		return list;
	}

	public void setAnchorList(ArrayList<HomePageHouseDataBean.RecommendEntity> anchorList) {
		this.list = anchorList;
	}
}

/*
 * Response whose rank list reuses the entry type nested in GetOnLineLevelRankEntity rather than
 * declaring its own entry type.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class MyOnLineRankEntity extends BaseResponse {

	private List<GetOnLineLevelRankEntity.RanklistEntity> ranklist;

	public List<GetOnLineLevelRankEntity.RanklistEntity> getRanklist() {
		return ranklist;
	}

	public void setRanklist(List<GetOnLineLevelRankEntity.RanklistEntity> ranklist) {
		this.ranklist = ranklist;
	}

}

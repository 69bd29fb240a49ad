/*
 * Response carrying two strings, rmid and remark, through plain getters and setters, with no
 * checks.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class AddAcquaintanceResponse extends BaseResponse {
	private String rmid;
	private String remark;

	public String getRmid() {
		return this.rmid;
	}

	public void setRmid(String rmid) {
		this.rmid = rmid;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

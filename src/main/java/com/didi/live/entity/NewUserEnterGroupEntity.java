/*
 * Plain holder for a group notice: a message id, a notice type code, a group name and id, and a
 * nested record for one member. Every field is private and reached only through setters and
 * getters that do no checks, so any value, null strings included, is stored as given.
 */
package com.didi.live.entity;

public class NewUserEnterGroupEntity {

	private String msgid;

	/**
	 * Nested member record; stays null until setForuser is called, so callers of getForuser must
	 * handle null.
	 */
	private ForuserEntity foruser;
	/**
	 * Int code with no constants defined in this class; it reads 0 when never set.
	 */
	private int noticetype;
	private String groupname;
	private String groupid;

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void setForuser(ForuserEntity foruser) {
		this.foruser = foruser;
	}

	public void setNoticetype(int noticetype) {
		this.noticetype = noticetype;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getMsgid() {
		return msgid;
	}

	public ForuserEntity getForuser() {
		return foruser;
	}

	public int getNoticetype() {
		return noticetype;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getGroupid() {
		return groupid;
	}

	/**
	 * Static nested class, so instances can be built without an outer NewUserEnterGroupEntity; its
	 * strings default to null and its numbers to 0.
	 */
	public static class ForuserEntity {
		private int editNickName;

		public void setEditNickName(int editNickName) {
			this.editNickName = editNickName;
		}

		public int getEditNickName() {
			return editNickName;
		}

		private String face;
		/**
		 * Separate from the outer groupid field; nothing here keeps the two values in step.
		 */
		private String groupId;
		private String groupNickName;
		/**
		 * Declared long, unlike the int fields around it, so values beyond the int range fit
		 * without overflow.
		 */
		private long lastActive;
		private int rid;
		private String roleFace;
		private int seat;
		private int sex;
		private int uid;

		public void setFace(String face) {
			this.face = face;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public void setGroupNickName(String groupNickName) {
			this.groupNickName = groupNickName;
		}

		public void setLastActive(long lastActive) {
			this.lastActive = lastActive;
		}

		public void setRid(int rid) {
			this.rid = rid;
		}

		public void setRoleFace(String roleFace) {
			this.roleFace = roleFace;
		}

		public void setSeat(int seat) {
			this.seat = seat;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public String getFace() {
			return face;
		}

		public String getGroupId() {
			return groupId;
		}

		public String getGroupNickName() {
			return groupNickName;
		}

		public long getLastActive() {
			return lastActive;
		}

		public int getRid() {
			return rid;
		}

		public String getRoleFace() {
			return roleFace;
		}

		public int getSeat() {
			return seat;
		}

		public int getSex() {
			return sex;
		}

		public int getUid() {
			return uid;
		}
	}
}

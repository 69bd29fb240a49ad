package com.didi.live.entity.yzcontacts;

/**
 * 好友申请: who applied, why and when.
 * type: 0 someone added me, 1 someone asks to be my friend (-1 marks the list divider).
 * accessState: 0 not accepted yet, 1 accepted. readState: 0 unread, 1 read.
 */
public class FriendApplication {
    public Friend friend;
    public String reason;
    public long time;
    public int type;
    /**
     * A fresh instance reads as not accepted and unread, because both fields default to 0.
     */
    public int accessState;
    public int readState;
    public int applyWay;

    /**
     * Builds an incoming request (type 1) unless setType says otherwise.
     */
    public static class Builder {
        private FriendApplication application = new FriendApplication();

        /**
         * Without this line type would default to 0, which means "someone added me" rather than an
         * incoming request.
         */
        public Builder() {
            application.type = 1;
        }

        public Builder setFriend(Friend friend) {
            application.friend = friend;
            return this;
        }

        public Builder setReason(String reason) {
            application.reason = reason;
            return this;
        }

        public Builder setTime(long time) {
            application.time = time;
            return this;
        }

        public Builder setType(int type) {
            application.type = type;
            return this;
        }

        public Builder setAccessState(int accessState) {
            application.accessState = accessState;
            return this;
        }

        public Builder setReadState(int readState) {
            application.readState = readState;
            return this;
        }

        public Builder setApplyWay(int applyWay) {
            application.applyWay = applyWay;
            return this;
        }

        /**
         * Returns the same instance every time. Later setter calls change an application that was
         * already built.
         */
        public FriendApplication build() {
            return application;
        }
    }
}

/*
 * A room record with public fields, built through RoomBuilder. Each of its setters fills one field
 * of a single RoomBean and returns the builder for chaining.
 */
package com.didi.live.entity.yzcontacts;

/**
 * A room (bar) kept in the local contacts database.
 */
public class RoomBean {
    public String barId;
    public String barName;
    public String faceimg;
    public int hot;
    public int type;
    public String content;

    public static class RoomBuilder {
        private RoomBean room = new RoomBean();

        public RoomBuilder setBarId(String barId) {
            room.barId = barId;
            return this;
        }

        public RoomBuilder setBarName(String barName) {
            room.barName = barName;
            return this;
        }

        public RoomBuilder setFaceimg(String faceimg) {
            room.faceimg = faceimg;
            return this;
        }

        public RoomBuilder setHot(int hot) {
            room.hot = hot;
            return this;
        }

        public RoomBuilder setType(int type) {
            room.type = type;
            return this;
        }

        public RoomBuilder setContent(String content) {
            room.content = content;
            return this;
        }

        /**
         * Hands out the builder's own instance, so one builder yields one shared RoomBean and
         * later setter calls change it.
         */
        public RoomBean build() {
            return room;
        }
    }
}

/*
 * Share-task response: getTask gives the title, content text and url to share. Only getters exist,
 * and nothing here sets the fields.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * What to share for a share task.
 */
public class ShareEntity extends BaseResponse {
    /**
     * Typed as the nested TaskEntity below, which shadows the top-level TaskEntity of this
     * package.
     */
    private TaskEntity task;

    public TaskEntity getTask() {
        return task;
    }

    public static class TaskEntity {
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Task-list response: list holds groups, each with a taskType and its tasks. Every task carries
 * its id, share target, name, icon, award, currency and state, and only getters exist.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * The task list, grouped by task type.
 */
public class TaskEntity extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String taskType;
        private List<TasklistBean> tasklist;

        public String getTaskType() {
            return taskType;
        }

        public List<TasklistBean> getTasklist() {
            return tasklist;
        }

        /**
         * One task. pid is the share target (1 QZone, 2 Moments, 3 Weibo, 4 WeChat, 100 contacts);
         * tids below 6 are share tasks. currency 3 is diamonds, otherwise coins.
         */
        public static class TasklistBean {
            private int tid;
            /**
             * pid is a boxed Integer, so it can be null when absent. Unboxing it into an int then
             * throws NullPointerException, so check it first.
             */
            private Integer pid;
            private String taskName;
            private String icon;
            /**
             * award is read together with currency for its unit: award 50 with currency 3 is 50
             * diamonds, and with any other currency it is 50 coins.
             */
            private int award;
            private int currency;
            private int state;

            public int getTid() {
                return tid;
            }

            public Integer getPid() {
                return pid;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getIcon() {
                return icon;
            }

            public int getAward() {
                return award;
            }

            public int getCurrency() {
                return currency;
            }

            public int getState() {
                return state;
            }
        }
    }
}

/*
 * School search reply holding a public list of schools; each School exposes its name, address and
 * icon through getters, with no setters or constructor arguments.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * Result of the school search.
 */
public class SchoolEntity extends BaseResponse {
    public List<School> data;

    public static class School {
        private String name;
        private String address;
        private String icon;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getIcon() {
            return icon;
        }
    }
}

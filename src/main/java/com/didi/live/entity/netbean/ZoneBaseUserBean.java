/*
 * Zone profile data for one user: nickname, dynamic, cons, show URL, sex, charm, age, level, uid
 * and a rides list of strings.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * 空间相关的个人信息接口返回数据
 */
public class ZoneBaseUserBean extends BaseResponse {

    public DataEntity data;

    public static class DataEntity {
        public String nickname;
        public String dynamic;
        public String cons;
        public String showUrl;//个人秀地址
        public int sex;
        public int charm;  //魅力值
        public int age;
        public int level;
        public int uid;
        public List<String> rides;
    }
}

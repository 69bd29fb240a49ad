/*
 * Holds one phone contact after matching. The constructor fills every field except firstLetter,
 * which stays null until setFirstLetter is called. Only uid, nickname, face, state and firstLetter
 * have setters, so name, phone, sex, age and constellation are fixed once the object is
 * constructed.
 */
package com.didi.live.entity.yzcontacts;

/**
 * A phone contact, matched by phone number with a registered user.
 * Name and phone come from the address book; uid, nickname, face and state come from the server.
 */
public class ContactEntity {
    private String uid;
    private String name;
    private String nickname;
    private String phone;
    private int sex;
    private String face;
    private int state;
    private int age;
    private String constellation;
    /**
     * This is not a constructor argument, so it is null in every new instance until setFirstLetter
     * assigns it.
     */
    private String firstLetter;

    /**
     * Takes nine values in field order, leaving out firstLetter. The uid, nickname, face and state
     * given here can later be replaced through their setters.
     */
    public ContactEntity(String uid, String name, String nickname, String phone, int sex,
                         String face, int state, int age, String constellation) {
        this.uid = uid;
        this.name = name;
        this.nickname = nickname;
        this.phone = phone;
        this.sex = sex;
        this.face = face;
        this.state = state;
        this.age = age;
        this.constellation = constellation;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}

/*
 * Holds the signed-in doctor's fields, with a getter and setter for each and no other logic, so a
 * read returns exactly what was last set.
 */
package com.selvovan.casebook.Entity;

/**
 * The signed-in doctor. token is the Authorization header value saved at login; the other fields
 * come from the doctor's profile.
 */
public class UserEntity {
    /**
     * Unlike the int ids of the other entities, this is a boxed Long, so an unset id reads as null
     * rather than 0.
     */
    private Long id;
    private String loginName;
    private String mobile;
    private String name;
    /**
     * Null when no avatar is set; unboxing a null Integer to int throws, so check before use.
     */
    private Integer avatarId;
    private String token;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Holds one user record as nine string fields set by the constructor, with one getter per field.
 * It has no setters, though the fields are public.
 */
package com.evmeTia.model;

public class UserList {

    public String user_id;
    public String full_name;
    public String tag_line;
    public String user_name;
    public String profile_pic;
    public String address;
    public String city;
    public String email;
    public String total_video;

    /**
     * Values are stored as passed, with no null or format checks. total_video stays text, so a
     * caller wanting a number must parse it.
     */
    public UserList(String user_id, String full_name, String tag_line, String user_name, String profile_pic, String address, String city, String email, String total_video) {

        this.user_id = user_id;
        this.full_name = full_name;
        this.tag_line = tag_line;
        this.user_name = user_name;
        this.profile_pic = profile_pic;
        this.address = address;
        this.city = city;
        this.email = email;
        this.total_video = total_video;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getTag_line() {
        return tag_line;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getTotal_video() {
        return total_video;
    }
}

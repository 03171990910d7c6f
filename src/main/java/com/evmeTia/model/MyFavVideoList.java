/*
 * Holds one video record as twelve string fields. The constructor fills them once, in parameter
 * order. Counts, rating and time are kept as text, so callers parse them themselves. Each field is
 * public and also has two getters in different naming styles that return the same value. Only the
 * like count and the liked flag have setters.
 */
package com.evmeTia.model;

public class MyFavVideoList {

    public String video_id;
    public String title;
    public String description;
    public String video_thumb;
    public String user_id;
    public String video_file;
    public String likecount;
    public String unlikecount;
    public String rating;
    public String time;
    public String isLiked;
    public String given_rating;

    /**
     * Arguments are stored without checks, so null or empty strings pass straight through. Order
     * matters: every parameter is a String, so a swapped pair still compiles.
     */
    public MyFavVideoList(String video_id, String title, String description, String video_thumb, String user_id, String video_file, String likecount, String unlikecount, String rating, String time, String isLiked, String given_rating) {
        this.video_id = video_id;
        this.title = title;
        this.description = description;
        this.video_thumb = video_thumb;
        this.user_id = user_id;
        this.video_file = video_file;
        this.likecount = likecount;
        this.unlikecount = unlikecount;
        this.rating = rating;
        this.time = time;
        this.isLiked = isLiked;
        this.given_rating = given_rating;
    }

    public String getVideoId()
    {
        return video_id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getVideoThumb()
    {
        return video_thumb;
    }

    public String getuserId()
    {
        return user_id;
    }

    public String getVideoFile()
    {
        return video_file;
    }

    public String getLikeCount()
    {
        return likecount;
    }

    /**
     * Returns unlikecount, the same value getUnlikecount gives.
     */
    public String getInlikeCount()
    {
        return unlikecount;
    }

    public String getRating()
    {
        return rating;
    }

    public String getTime()
    {
        return time;
    }

    public String getIsLiked()
    {
        return isLiked;
    }

    /**
     * These underscore-style getters repeat the camel-case ones above; for example, getVideo_id
     * and getVideoId both return video_id.
     */
    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_file() {
        return video_file;
    }

    public String getLikecount() {
        return likecount;
    }

    public String getUnlikecount() {
        return unlikecount;
    }

    public String getGiven_rating() {
        return given_rating;
    }

    /**
     * Replaces the stored count text as given; no numeric check is made.
     */
    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }
}

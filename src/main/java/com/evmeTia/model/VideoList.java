/*
 * Holds one video record with the same field names, field order and constructor signature as
 * MyFavVideoList, so both can be built from the same data. The constructor fills every field once.
 * Public fields and two sets of getters give read access, and only likecount and isLiked have
 * setters.
 */
package com.evmeTia.model;

public class VideoList {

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
     * Every parameter is a String, so swapping two arguments compiles silently. Nothing is
     * validated: null or empty values are stored as they come.
     */
    public VideoList(String video_id, String title, String description, String video_thumb, String user_id, String video_file, String likecount, String unlikecount, String rating, String time, String isLiked, String given_rating) {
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
     * Returns unlikecount, the same value getUnlikecount gives below.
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
     * Underscore-named versions of the earlier getters; getVideo_id, getUser_id and the rest read
     * the same fields as getVideoId, getuserId and so on.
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

    /**
     * Stores the new count text unchanged; a caller that increments it must parse and format the
     * number itself.
     */
    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getUnlikecount() {
        return unlikecount;
    }

    public String getGiven_rating() {
        return given_rating;
    }
}

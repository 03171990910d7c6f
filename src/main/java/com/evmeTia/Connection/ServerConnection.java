/*
 * Builds the backend's endpoint addresses as string constants, each formed by appending a path to
 * SERVER when the class initialises. The backend.url property must therefore be set before this
 * class is first used, and later changes to it have no effect. Most paths hang off base_url, under
 * the video60 folder, and a separate pair sits under our_app.
 */
package com.evmeTia.Connection;

public class ServerConnection {

    // The backend's address; the system property "backend.url" points the app at another server.
    public static final String SERVER = System.getProperty("backend.url", "http://server.example/");

    /**
     * With the default root, MORE_APP_URL resolves to that root followed by 'our_app/our_app.php'.
     */
    public static final String MORE_APP_BASE_URL = SERVER + "our_app/";
    public static final String MORE_APP_URL = MORE_APP_BASE_URL + "our_app.php";

    /**
     * Most endpoints below end in '?', so a query string can follow directly; video_url equals
     * base_url exactly and the terms path has no '?'.
     */
    public static final String base_url = SERVER + "video60/";
    public static final String video_url = base_url+"";
    public static final String sigin_url = base_url+"authentication/login?";
    public static final String rating_url = base_url+"video/rating_video?";
    public static final String user_list = base_url+"authentication/userlisting?";
    public static final String video_like = base_url+"video/likevideo?";
    public static final String video_likelist = base_url+"video/video_likelist?";
    public static final String favourite_video_list = base_url+"video/favourite_videolisting?";
    public static final String fav_infav_video = base_url+"video/favourite_video?";
    public static final String video_list = base_url+"video/getvideolisting?";
    public static final String profile_url = base_url+"authentication/user_info?";
    public static final String update_url = base_url+"authentication/update_profile?";
    public static final String video_detail = base_url+"video/getvideodetail?";
    public static final String video_delete = base_url+"video/delete_video?";
    public static final String register_url = base_url+"authentication/registration?";
    public static final String uploadvideo_url = base_url+"video/uploadvideo?";
    public static final String forgotpass_url = base_url+"authentication/forgotpassword?";
    public static final String changepassword_url = base_url+"authentication/changePassword?";
    public static final String remove_image = base_url+"authentication/remove_profile_image?";
    public static final String abuse_video = base_url+"video/abuse_video?";
    public static final String terms_andcondition_url=base_url+"authentication/terms";
    /**
     * Unlike its neighbours, applist holds a bare path with no server prefix.
     */
    public static final String applist="app_listing";
    public static final String search_video=base_url+"video/search_video?";

}

// Replacement for the app's backend (which can't be had): the endpoints the app calls.
package server;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Api {
    static final int PAGE_SIZE = 10;
    private final Store s;

    Api(Store s) {
        this.s = s;
    }

    static Map<String, Object> answer(boolean ok, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", ok ? "yes" : "no");
        m.put("message", message);
        m.put("data", data == null ? "" : data);
        return m;
    }

    static Map<String, Object> no(String message) {
        return answer(false, message, "");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    Map<String, Object> call(String name, Form f) throws IOException {
        switch (name) {
            case "login": return login(f);
            case "registration": return registration(f);
            case "forgotpassword": return forgotPassword(f);
            case "changePassword": return changePassword(f);
            case "user_info": return userInfo(f);
            case "update_profile": return updateProfile(f);
            case "userlisting": return userListing(f);
            case "getvideolisting": return videoListing(f);
            case "getvideodetail": return videoDetail(f);
            case "search_video": return searchVideo(f);
            case "uploadvideo": return uploadVideo(f);
            case "delete_video": return deleteVideo(f);
            case "likevideo": return likeVideo(f);
            case "video_likelist": return likeList(f);
            case "favourite_video": return favouriteVideo(f);
            case "favourite_videolisting": return favouriteListing(f);
            case "rating_video": return rateVideo(f);
            case "abuse_video": return abuseVideo(f);
            case "our_app": return appListing(f);
            default: return no("Unknown request.");
        }
    }

    // --- authentication ---
    private Map<String, Object> login(Form f) {
        String name = f.get("user_name"), pass = f.get("password");
        if (name.isEmpty() || pass.isEmpty()) return no("Please enter your user name and password.");
        Store.User u = s.find(name);
        if (u == null || !u.password.equalsIgnoreCase(pass)) return no("Invalid user name or password.");
        return answer(true, "Signed in successfully.", obj("id", u.id, "user_name", u.userName,
                "country", u.country, "city", u.city, "profile_picture", u.picture));
    }

    private Map<String, Object> registration(Form f) {
        String full = f.get("full_name"), name = f.get("user_name"), email = f.get("email"), pass = f.get("password");
        if (full.isEmpty() || name.isEmpty() || email.isEmpty() || pass.isEmpty()) return no("Please fill in all fields.");
        if (s.find(name) != null) return no("This user name is already taken.");
        if (s.find(email) != null) return no("This e-mail address is already registered.");
        s.addUser(full, name, email, pass);
        return answer(true, "Registration successful. Please sign in.", "");
    }

    private Map<String, Object> forgotPassword(Form f) {
        String email = f.get("email");
        if (email.isEmpty()) return no("Please enter your e-mail address.");
        Store.User u = s.find(email);
        if (u == null || !u.email.equalsIgnoreCase(email)) return no("No account is registered with this e-mail address.");
        return answer(true, "Password reset instructions have been sent to " + u.email + ".", "");
    }

    private Map<String, Object> changePassword(Form f) {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in first.");
        if (f.get("old_password").isEmpty() || f.get("new_password").isEmpty()) return no("Please enter your passwords.");
        if (!u.password.equalsIgnoreCase(f.get("old_password"))) return no("Your old password is incorrect.");
        u.password = f.get("new_password");
        return answer(true, "Your password has been changed.", "");
    }

    private Map<String, Object> userInfo(Form f) {
        Store.User u = s.user(f.get("userid"));
        if (u == null) return no("User not found.");
        return answer(true, "User details.", obj("user_name", u.userName, "full_name", u.fullName,
                "tag_line", u.tagLine, "city", u.city, "country", u.country, "email", u.email,
                "current_image", u.picture, "profile_picture", u.picture,
                "videos", String.valueOf(s.videoCount(u.id)), "favourits", String.valueOf(s.favouriteCount(u.id))));
    }

    private Map<String, Object> updateProfile(Form f) throws IOException {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in first.");
        String full = f.get("full_name"), name = f.get("user_name"), email = f.get("email");
        if (full.isEmpty() || name.isEmpty() || email.isEmpty()) return no("Please fill in all fields.");
        Store.User other = s.find(name);
        if (other != null && other != u) return no("This user name is already taken.");
        other = s.find(email);
        if (other != null && other != u) return no("This e-mail address is already registered.");
        Form.Part pic = f.files.get("profile_picture");
        if (pic != null && pic.data.length > 0) u.picture = s.savePicture(u.id, pic.data, ext(pic, "png"));
        u.fullName = full;
        u.userName = name;
        u.email = email;
        u.tagLine = f.get("tag_line");
        if (f.fields.containsKey("city")) u.city = f.get("city");
        if (f.fields.containsKey("country")) u.country = f.get("country");
        return answer(true, "Your profile has been updated.", obj("user_id", u.id, "profile_picture", u.picture));
    }

    private Map<String, Object> userListing(Form f) {
        String text = f.get("search_text").toLowerCase();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (!u.fullName.toLowerCase().contains(text) && !u.userName.toLowerCase().contains(text)) continue;
            all.add(obj("id", u.id, "full_name", u.fullName, "tag_line", u.tagLine, "user_name", u.userName,
                    "profile_picture", u.picture, "country", u.country, "city", u.city, "email", u.email,
                    "total_video", String.valueOf(s.videoCount(u.id))));
        }
        if (all.isEmpty()) return no("No users found.");
        int page = Math.max(1, toInt(f.get("page"))), total = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        List<Map<String, Object>> items = all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
        return answer(true, "User list.", obj("totalpage", total, "userdata", new ArrayList<>(items)));
    }

    // --- videos ---
    private Map<String, Object> item(Store.Video v, String viewer) {
        Double given = s.ratings.get(Store.key(viewer, v.id));
        return obj("id", v.id, "title", v.title, "description", v.description, "video_thumb", v.thumb,
                "video_file", v.file, "likecount", s.likeCount(v.id), "unlikecount", 0, "user_id", v.ownerId,
                "rating", s.rating(v.id), "time", String.valueOf(v.seconds),
                "like_status", s.likes.contains(Store.key(viewer, v.id)) ? "1" : "0",
                "given_rating", given == null ? "0" : String.valueOf(given));
    }

    private List<Store.Video> newestFirst() {
        List<Store.Video> list = new ArrayList<>(s.videos.values());
        Collections.reverse(list);
        return list;
    }

    private Map<String, Object> videoListing(Form f) {
        String type = f.get("type"), userId = f.get("user_id"), logged = f.get("logged_id");
        List<Store.Video> list = newestFirst();
        List<Object> items = new ArrayList<>();
        if (type.equals("3")) {
            for (Store.Video v : list) if (v.ownerId.equals(userId)) items.add(item(v, logged));
            return items.isEmpty() ? no("No videos found.") : answer(true, "Video list.", items);
        }
        if (!type.equals("1") && !type.equals("2")) return no("Unknown list type.");
        if (type.equals("2")) list.sort((a, b) -> s.likeCount(b.id) - s.likeCount(a.id));
        String viewer = logged.isEmpty() ? userId : logged;
        for (Store.Video v : list) items.add(item(v, viewer));
        return answer(true, items.isEmpty() ? "No videos found." : "Video list.", items);
    }

    private Map<String, Object> videoDetail(Form f) {
        Store.Video v = s.videos.get(f.get("video_id"));
        if (v == null) return no("Video not found.");
        String viewer = f.get("user_id");
        Store.User owner = s.user(v.ownerId);
        Map<String, Object> d = item(v, viewer);
        d.remove("unlikecount");
        d.remove("time");
        d.put("favcount", s.favCount(v.id));
        d.put("favoritestatus", s.favourites.contains(Store.key(viewer, v.id)) ? "yes" : "no");
        d.put("user_name", owner == null ? "" : owner.userName);
        return answer(true, "Video details.", d);
    }

    private Map<String, Object> searchVideo(Form f) {
        String text = f.get("searchtext").toLowerCase();
        List<Object> items = new ArrayList<>();
        for (Store.Video v : newestFirst())
            if (v.title.toLowerCase().contains(text) || v.description.toLowerCase().contains(text)) items.add(item(v, ""));
        return items.isEmpty() ? no("No videos match your search.") : answer(true, "Search results.", items);
    }

    private Map<String, Object> uploadVideo(Form f) throws IOException {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in to post a video.");
        if (f.get("title").isEmpty() || f.get("description").isEmpty()) return no("Please enter a title and a description.");
        Form.Part video = f.files.get("video_file"), thumb = f.files.get("video_thumb");
        if (video == null || video.data.length == 0) return no("Please choose a video.");
        if (thumb == null || thumb.data.length == 0) return no("The video thumbnail is missing.");
        double t;
        try {
            t = Double.parseDouble(f.get("time"));
        } catch (NumberFormatException e) {
            return no("The video length is missing.");
        }
        if (t <= 0) return no("The video length is missing.");
        if (t >= 60) return no("Videos must be shorter than 60 seconds.");
        s.addVideo(u.id, f.get("title"), f.get("description"), (int) t, video.data, ext(video, "mp4"), thumb.data, ext(thumb, "png"));
        return answer(true, "Your video has been uploaded.", "");
    }

    private Map<String, Object> deleteVideo(Form f) {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in first.");
        Store.Video v = s.videos.get(f.get("video_id"));
        if (v == null) return no("Video not found.");
        if (!v.ownerId.equals(u.id)) return no("You can only delete your own videos.");
        s.deleteVideo(v);
        return answer(true, "The video has been deleted.", "");
    }

    private Map<String, Object> likeVideo(Form f) {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in to like videos.");
        Store.Video v = s.videos.get(f.get("video_id"));
        if (v == null) return no("Video not found.");
        if (!s.likes.add(Store.key(u.id, v.id))) return no("You have already liked this video.");
        return answer(true, "You liked this video.", "");
    }

    private Map<String, Object> likeList(Form f) {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in first.");
        List<Object> ids = new ArrayList<>();
        for (String k : s.likes) if (k.startsWith(u.id + "/")) ids.add(obj("video_id", k.substring(u.id.length() + 1)));
        return answer(true, "Liked videos.", obj("video", ids));
    }

    private Map<String, Object> favouriteVideo(Form f) {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in to add favourites.");
        Store.Video v = s.videos.get(f.get("video_id"));
        if (v == null) return no("Video not found.");
        String k = Store.key(u.id, v.id);
        if (s.favourites.remove(k)) return answer(true, "Removed from your favourites.", obj("status", "no"));
        s.favourites.add(k);
        return answer(true, "Added to your favourites.", obj("status", "yes"));
    }

    private Map<String, Object> favouriteListing(Form f) {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in first.");
        List<Object> items = new ArrayList<>();
        for (String k : s.favourites)
            if (k.startsWith(u.id + "/")) items.add(0, item(s.videos.get(k.substring(u.id.length() + 1)), u.id));
        return items.isEmpty() ? no("You have no favourite videos.") : answer(true, "Favourite videos.", items);
    }

    private Map<String, Object> rateVideo(Form f) {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in to rate videos.");
        Store.Video v = s.videos.get(f.get("video_id"));
        if (v == null) return no("Video not found.");
        double r;
        try {
            r = Double.parseDouble(f.get("rating"));
        } catch (NumberFormatException e) {
            r = 0;
        }
        if (r <= 0 || r > 5) return no("Please choose a rating.");
        s.ratings.put(Store.key(u.id, v.id), r);
        return answer(true, "Thank you for rating this video.", "");
    }

    private Map<String, Object> abuseVideo(Form f) {
        Store.User u = s.user(f.get("user_id"));
        if (u == null) return no("Please sign in to report videos.");
        Store.Video v = s.videos.get(f.get("video_id"));
        if (v == null) return no("Video not found.");
        s.abuse.add(Store.key(u.id, v.id));
        return answer(true, "Thank you. The video has been reported.", "");
    }

    // --- more apps ---
    private Map<String, Object> appListing(Form f) throws IOException {
        if (!f.get("function").equals("app_listing")) return no("Unknown function.");
        try (InputStream in = Api.class.getResourceAsStream("/our_app/apps.json")) {
            if (in == null) return no("No apps found.");
            return answer(true, "App list.", JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
    }

    // --- helpers ---
    private static int toInt(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String ext(Form.Part p, String fallback) {
        String n = p.fileName == null ? "" : p.fileName.toLowerCase();
        String e = n.substring(n.lastIndexOf('.') + 1);
        return n.contains(".") && e.matches("[a-z0-9]{1,5}") ? e : fallback;
    }
}

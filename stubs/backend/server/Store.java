// Replacement for the app's backend (which can't be had): the in-memory state and uploaded files.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public static class User {
        public String id, fullName, userName, email, password, tagLine = "", city = "", country = "", picture = "";
    }

    public static class Video {
        public String id, ownerId, title, description, file, thumb;
        public int seconds;
    }

    final File dir;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Set<String> likes = new LinkedHashSet<>();
    final Set<String> favourites = new LinkedHashSet<>();
    final Map<String, Double> ratings = new LinkedHashMap<>();
    final List<String> abuse = new ArrayList<>();
    private int nextUser = 1, nextVideo = 1, nextFile = 1;

    Store() throws IOException {
        dir = Files.createTempDirectory("backend").toFile();
    }

    static String key(String userId, String videoId) {
        return userId + "/" + videoId;
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    User find(String nameOrEmail) {
        for (User u : users.values())
            if (u.userName.equalsIgnoreCase(nameOrEmail) || u.email.equalsIgnoreCase(nameOrEmail)) return u;
        return null;
    }

    User addUser(String fullName, String userName, String email, String password) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.fullName = fullName;
        u.userName = userName;
        u.email = email;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    Video addVideo(String ownerId, String title, String description, int seconds, byte[] video, String videoExt,
                   byte[] thumb, String thumbExt) throws IOException {
        Video v = new Video();
        v.id = String.valueOf(nextVideo++);
        v.ownerId = ownerId;
        v.title = title;
        v.description = description;
        v.seconds = seconds;
        v.file = save("uploads/videos/" + v.id + "." + videoExt, video);
        v.thumb = save("uploads/thumbs/" + v.id + "." + thumbExt, thumb);
        videos.put(v.id, v);
        return v;
    }

    String savePicture(String userId, byte[] data, String ext) throws IOException {
        return save("uploads/profile/" + userId + "_" + nextFile++ + "." + ext, data);
    }

    private String save(String path, byte[] data) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return path;
    }

    void deleteVideo(Video v) {
        videos.remove(v.id);
        String tail = "/" + v.id;
        likes.removeIf(k -> k.endsWith(tail));
        favourites.removeIf(k -> k.endsWith(tail));
        ratings.keySet().removeIf(k -> k.endsWith(tail));
        new File(dir, v.file).delete();
        new File(dir, v.thumb).delete();
    }

    int likeCount(String videoId) {
        return count(likes, videoId);
    }

    int favCount(String videoId) {
        return count(favourites, videoId);
    }

    private static int count(Set<String> set, String videoId) {
        int n = 0;
        for (String k : set) if (k.endsWith("/" + videoId)) n++;
        return n;
    }

    double rating(String videoId) {
        double sum = 0;
        int n = 0;
        for (Map.Entry<String, Double> e : ratings.entrySet())
            if (e.getKey().endsWith("/" + videoId)) { sum += e.getValue(); n++; }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    int videoCount(String userId) {
        int n = 0;
        for (Video v : videos.values()) if (v.ownerId.equals(userId)) n++;
        return n;
    }

    int favouriteCount(String userId) {
        int n = 0;
        for (String k : favourites) if (k.startsWith(userId + "/")) n++;
        return n;
    }
}

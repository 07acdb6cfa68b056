/*
 * Groups notifications into three lists (posts, users and associations). Each list is created
 * empty along with the object, so the getters start out non-null.
 */
package ir.zallenix.app.models.notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationCategory {
    List<NotifyDataJSON> Posts=new ArrayList<>();
    List<NotifyDataJSON> Users=new ArrayList<>();
    List<NotifyDataJSON> Association=new ArrayList<>();

    public List<NotifyDataJSON> getPosts() {
        return Posts;
    }

    /**
     * Appends rather than replaces, so two calls leave two entries, duplicates and nulls included;
     * the other two setters work the same way.
     */
    public NotificationCategory setPosts(NotifyDataJSON posts) {
        Posts.add(posts);
        return this;
    }

    public List<NotifyDataJSON> getUsers() {
        return Users;
    }

    public NotificationCategory setUsers(NotifyDataJSON users) {
        Users.add(users);
        return this;
    }

    public List<NotifyDataJSON> getAssociation() {
        return Association;
    }

    public NotificationCategory setAssociation(NotifyDataJSON association) {
        Association.add(association);
        return this;
    }
}

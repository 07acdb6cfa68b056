/*
 * Defines three kinds of post feed (dashboard, wall and association) with numeric codes 1000 to
 * 1002. It also defines a chainable holder that carries a kind, a PostJs request body, a url, a
 * parent id and a date string for one post query. These codes repeat those of the association list
 * kinds, so a bare number does not say which enum it came from.
 */
package ir.zallenix.app.models.db.helper;

import ir.zallenix.app.models.request.PostJs;

public class PostsTableHelper {
    public enum Types {
        Dashboard("Dashboard", 1000),
        Wall("Wall", 1001),
        Association("Association", 1002);

        private String stringValue;
        private int intValue;

        private Types(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        public Integer getValue() {
            return intValue;
        }
    }

    /**
     * This is a non-static inner class, so create it through a helper instance, as in new
     * PostsTableHelper().new PostTableParams().
     */
    public class PostTableParams {
        Types type;
        PostJs json;
        String url;
        Integer ParentId;
        String date;

        public Types getType() {
            return type;
        }

        public PostTableParams setType(Types type) {
            this.type = type;
            return this;
        }

        public PostJs getJson() {
            return json;
        }

        public PostTableParams setJson(PostJs json) {
            this.json = json;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public PostTableParams setUrl(String url) {
            this.url = url;
            return this;
        }

        public Integer getParentId() {
            return ParentId;
        }

        public PostTableParams setParentId(Integer parentId) {
            ParentId = parentId;
            return this;
        }

        public String getDate() {
            return date;
        }

        public PostTableParams setDate(String date) {
            this.date = date;
            return this;
        }
    }


}

/*
 * Pairs a PageJSON paging block with a from string for a top-posts query; the setters return this
 * for chaining.
 */
package ir.zallenix.app.models.request;

public class getTopPosts {
    PageJSON pageJSON;
    String from;

    public String getFrom() {
        return from;
    }

    public getTopPosts setFrom(String from) {
        this.from = from;
        return this;
    }

    public PageJSON getPageJSON() {
        return pageJSON;
    }

    public getTopPosts setPageJSON(PageJSON pageJSON) {
        this.pageJSON = pageJSON;
        return this;
    }
}

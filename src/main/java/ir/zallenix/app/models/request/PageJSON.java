/*
 * Paging block embedded by several request types here: a page string, a count and an optional
 * primary id, with chaining setters.
 */
package ir.zallenix.app.models.request;

public class PageJSON {
    String page;
    /**
     * Primitive int, so an unset count reads as 0.
     */
    int count;
    Integer primaryId;

    public String getPage() {
        return page;
    }

    public PageJSON setPage(String page) {
        this.page = page;
        return this;
    }

    public int getCount() {
        return count;
    }

    public PageJSON setCount(int count) {
        this.count = count;
        return this;
    }

    public Integer getPrimaryId() {
        return primaryId;
    }

    public PageJSON setPrimaryId(Integer primaryId) {
        this.primaryId = primaryId;
        return this;
    }
}

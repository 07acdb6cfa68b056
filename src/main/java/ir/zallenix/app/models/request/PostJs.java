/*
 * Describes a post query by association id, paging block, a list of type codes and an id. The
 * setters return this so calls can chain.
 */
package ir.zallenix.app.models.request;

import java.util.List;

public class PostJs {
    String associationId;
    PageJSON pageJSON;
    List<Integer>  type;
    String  id;

    public String getId() {
        return id;
    }

    public PostJs setId(String id) {
        this.id = id;
        return this;
    }

    public PageJSON getPageJSON() {
        return pageJSON;
    }

    public PostJs setPageJSON(PageJSON pageJSON) {
        this.pageJSON = pageJSON;
        return this;
    }

    public String getAssociationId() {
        return associationId;
    }

    public PostJs setAssociationId(String associationId) {
        this.associationId = associationId;
        return this;
    }

    public List<Integer> getType() {
        return type;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getType.
     */
    public PostJs setType(List<Integer> type) {
        this.type = type;
        return this;
    }
}

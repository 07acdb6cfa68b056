/*
 * Carries an association id string, a numeric id and a PageJSON paging block. Each setter returns
 * this, so a request can be built in one chained expression.
 */
package ir.zallenix.app.models.request;

public class AssociationJs {
    String associationId;

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    int id;
    PageJSON pageJSON;

    public int getId() {
        return id;
    }

    public AssociationJs setId(int id) {
        this.id = id;
        return this;
    }

    public PageJSON getPageJSON() {
        return pageJSON;
    }

    public AssociationJs setPageJSON(PageJSON pageJSON) {
        this.pageJSON = pageJSON;
        return this;
    }

    public String getAssociationId() {
        return associationId;
    }

    public AssociationJs setAssociationId(String associationId) {
        this.associationId = associationId;
        return this;
    }
}

/*
 * Defines three kinds of association list with numeric codes 1000 to 1002. It also defines a
 * chainable parameter holder that pairs a kind with a url and a parent id.
 */
package ir.zallenix.app.models.db.helper;

public class AssociationsTableHelper {
    public enum Types {
        Public("Public", 1000),
        My("My", 1001),
        Favortie("Favortie", 1002);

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
     * This is a non-static inner class, so an instance can only be made through an enclosing
     * helper, as in new AssociationsTableHelper().new AssociationTableParams().
     */
    public class AssociationTableParams {
        Types type;
        String url;
        /**
         * Holds a nullable boxed id; the setter assigns it without this because the parameter name
         * differs only in case.
         */
        Integer ParentId;

        public Types getType() {
            return type;
        }

        public AssociationTableParams setType(Types type) {
            this.type = type;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public AssociationTableParams setUrl(String url) {
            this.url = url;
            return this;
        }

        public Integer getParentId() {
            return ParentId;
        }

        public AssociationTableParams setParentId(Integer parentId) {
            ParentId = parentId;
            return this;
        }
    }
}

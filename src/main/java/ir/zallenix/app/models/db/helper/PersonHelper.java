/*
 * Lists three kinds of person relation (friends, recommended and contacts), each with a label and
 * a numeric code from 1 to 3 that getValue returns boxed.
 */
package ir.zallenix.app.models.db.helper;

public class PersonHelper {
    public enum Types {
        Friends("Friend", 1),
        Recommended("Recommended", 2),
        Contacts("Contacts", 3);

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

}

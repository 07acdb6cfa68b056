/*
 * Enumerates notification kinds with numeric codes: 1001 to 1015 for the event kinds and -1000 for
 * OldNote.
 */
package ir.zallenix.app.models.notification;

public class NotificationType {
    public enum Types {
        OldNote("OldNote", -1000),
        LikedPost("LikedPost", 1001),
        CreateComment("CreateComment", 1002),
        SendChatMessageForYou("SendChatMessageForYou", 1003),
        AddFriendYou("AddFriendYou", 1004),
        RejectRelation("RejectRelation", 1005),
        AcceptFriendRelationByYou("AcceptFriendRelationByYou", 1006),
        DeletedFriendship("DeletedFriendship", 1007),
        AddToAssociation("AddToAssociation", 1008),
        RemoveOfAssociation("RemoveOfAssociation", 1009),
        CreatePostToAssociation("CreatePostToAssociation", 1010),
        EditPost("EditPost", 1011),
        UseInviteCode("UseInviteCode", 1012),
        UseInviteCode2("UseInviteCode2", 1013),
        SystemNotifications("SystemNotifications", 1014),
        JoinedZallenix("JoinedZallenix", 1015);

        private String stringValue;
        private int intValue;

        private Types(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        /**
         * Returns the code rather than the name, so LikedPost becomes "1001" and string
         * concatenation or String.valueOf yield the number. name() still gives the constant's
         * name.
         */
        @Override
        public String toString() {
            return String.valueOf(intValue);
        }

        /**
         * Gives the same code as toString, but as a primitive int; for example, OldNote gives
         * -1000.
         */
        public int getIntValue() {
            return intValue;
        }
    }
}

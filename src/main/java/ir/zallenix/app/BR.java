/*
 * Maps each data-binding variable name used in the layouts to an int id. Code passes these ids to
 * ViewDataBinding.setVariable to set a layout variable without a typed setter, as
 * AssociationRealmAdapter does with associationVM. Ids run from 0 to 83 with no gaps or repeats
 * and are assigned in the ASCII order of the names. That is why the capitalised AssociationInfoVM
 * and NoRelationVM come before _all and the lowercase names.
 */
package ir.zallenix.app;

public class BR {
    public static final int AssociationInfoVM = 1;
    public static final int NoRelationVM = 2;
    /**
     * _all is 0, the id the data binding library treats as every property; passing it to
     * notifyPropertyChanged refreshes all bound expressions of an observable instead of one.
     */
    public static final int _all = 0;
    public static final int aboutMe = 3;
    public static final int associationImageUrl = 4;
    /**
     * associationVM (5) is the id AssociationRealmAdapter passes to setVariable in
     * onBindViewHolder; if a layout lacks that variable, setVariable returns false and leaves the
     * row unbound.
     */
    public static final int associationVM = 5;
    public static final int attachFile = 6;
    public static final int birthCity = 7;
    public static final int birthCountry = 8;
    public static final int birthDate = 9;
    public static final int birthState = 10;
    public static final int chatDate = 11;
    public static final int chatHasNewMessage = 12;
    public static final int chatLastMessage = 13;
    public static final int chatNewMessage = 14;
    public static final int chatUserName = 15;
    public static final int chatUserProfile = 16;
    public static final int comments = 17;
    public static final int content = 18;
    public static final int creatorName = 19;
    public static final int currentPassword = 20;
    public static final int description = 21;
    public static final int downloadPercent = 22;
    public static final int email = 23;
    public static final int fileExist = 24;
    public static final int fileJSON = 25;
    /**
     * These ids name layout variables only; sharing a name with a model field such as fileJSON is
     * a match by name, and the value 25 has no tie to the Realm accessors.
     */
    public static final int fileUri = 26;
    public static final int firstName = 27;
    public static final int friendPerson = 28;
    public static final int friendVM = 29;
    public static final int genderId = 30;
    public static final int glide = 31;
    public static final int hasFile = 32;
    public static final int hasFollow = 33;
    public static final int hasImage = 34;
    public static final int index = 35;
    public static final int isFavorite = 36;
    public static final int isOnline = 37;
    public static final int isSingle = 38;
    public static final int lastName = 39;
    public static final int maxDownload = 40;
    public static final int membersCount = 41;
    public static final int nationalityId = 42;
    public static final int newPassword = 43;
    public static final int noRelationPerson = 44;
    public static final int phone = 45;
    public static final int postData = 46;
    public static final int postVM = 47;
    public static final int postView = 48;
    public static final int profileInfo = 49;
    public static final int profileInviteCode = 50;
    public static final int profileIsFemale = 51;
    public static final int profileIsMale = 52;
    public static final int profileIsPrivate = 53;
    public static final int profileModel = 54;
    public static final int profilePhoto = 55;
    public static final int profileVM = 56;
    public static final int sendDate = 57;
    public static final int senderName = 58;
    public static final int senderPic = 59;
    public static final int showButton = 60;
    public static final int showImageProgress = 61;
    public static final int showProfilePrg = 62;
    public static final int showUnread = 63;
    public static final int title = 64;
    public static final int topUserCoins = 65;
    public static final int topUserItemVM = 66;
    public static final int topUserName = 67;
    public static final int topUserPhoto = 68;
    public static final int unreadCount = 69;
    public static final int userAbout = 70;
    public static final int userCoin = 71;
    public static final int userFullName = 72;
    public static final int userGender = 73;
    public static final int userIsBlocked = 74;
    public static final int userIsFriend = 75;
    public static final int userIsOnline = 76;
    public static final int userName = 77;
    public static final int userOnlineStatus = 78;
    public static final int userOwnProfile = 79;
    public static final int userProfileUrl = 80;
    public static final int userProfileVM = 81;
    public static final int username = 82;
    /**
     * views (83) is the highest id. Adding a layout variable shifts the id of every later name, so
     * code must use the constants, never the literal numbers.
     */
    public static final int views = 83;
}

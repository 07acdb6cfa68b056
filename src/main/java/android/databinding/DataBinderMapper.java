/*
 * Maps layout resource ids to their binding classes, maps root-view tag strings back to those ids,
 * and turns binding field ids into names. A caller first passes a view's tag such as
 * "layout/post_item_0" to getLayoutId, then hands the resulting id to getDataBinder, which calls
 * the matching binding class's bind with the view and component. Unknown tags yield 0 and unknown
 * layout ids yield null, so callers must treat both as "no binding for this layout".
 * convertBrIdToString reads a fixed name table in which each entry's position is its field id.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;

  public DataBinderMapper() {
  }
  /**
   * Each case binds the single root view through its layout's own binding class. A layout id not
   * listed, including the 0 that getLayoutId returns for an unknown tag, falls out of the switch
   * to null rather than throwing.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case ir.zallenix.app.R.layout.activity_association_info:
        return ir.zallenix.app.databinding.ActivityAssociationInfoBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.activity_pre_profile:
        return ir.zallenix.app.databinding.ActivityPreProfileBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.activity_profile:
        return ir.zallenix.app.databinding.ActivityProfileBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.activity_user_profile:
        return ir.zallenix.app.databinding.ActivityUserProfileBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.activity_view_posts:
        return ir.zallenix.app.databinding.ActivityViewPostsBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.association_item:
        return ir.zallenix.app.databinding.AssociationItemBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.post_item:
        return ir.zallenix.app.databinding.PostItemBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.post_item_file:
        return ir.zallenix.app.databinding.PostItemFileBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.post_item_image:
        return ir.zallenix.app.databinding.PostItemImageBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.post_item_media:
        return ir.zallenix.app.databinding.PostItemMediaBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.post_item_system_notify:
        return ir.zallenix.app.databinding.PostItemSystemNotifyBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.users_already_friend:
        return ir.zallenix.app.databinding.UsersAlreadyFriendBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.users_no_relation_item:
        return ir.zallenix.app.databinding.UsersNoRelationItemBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.users_top_hero_item:
        return ir.zallenix.app.databinding.UsersTopHeroItemBinding.bind(view, bindingComponent);
      case ir.zallenix.app.R.layout.users_top_list_item:
        return ir.zallenix.app.databinding.UsersTopListItemBinding.bind(view, bindingComponent);
    }
    return null;
  }
  /**
   * The multi-view variant returns null for every id, because no layout here is mapped to several
   * root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Known tags have the form "layout/<name>_0", for example "layout/association_item_0" maps to
   * the association_item layout. A null tag returns 0 before hashCode is called, which would
   * otherwise throw NullPointerException.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the String hash picks at most one candidate cheaply. The equals check inside
    // each case is still needed because a different string can share the same hash, and that
    // mismatch breaks out to the final return 0.
    final int code = tag.hashCode();
    switch(code) {
      case -1014919128: {
        if(tag.equals("layout/activity_association_info_0")) {
          return ir.zallenix.app.R.layout.activity_association_info;
        }
        break;
      }
      case 342082515: {
        if(tag.equals("layout/activity_pre_profile_0")) {
          return ir.zallenix.app.R.layout.activity_pre_profile;
        }
        break;
      }
      case 366786799: {
        if(tag.equals("layout/activity_profile_0")) {
          return ir.zallenix.app.R.layout.activity_profile;
        }
        break;
      }
      case -1980586255: {
        if(tag.equals("layout/activity_user_profile_0")) {
          return ir.zallenix.app.R.layout.activity_user_profile;
        }
        break;
      }
      case 932812085: {
        if(tag.equals("layout/activity_view_posts_0")) {
          return ir.zallenix.app.R.layout.activity_view_posts;
        }
        break;
      }
      case 710446727: {
        if(tag.equals("layout/association_item_0")) {
          return ir.zallenix.app.R.layout.association_item;
        }
        break;
      }
      case -516790498: {
        if(tag.equals("layout/post_item_0")) {
          return ir.zallenix.app.R.layout.post_item;
        }
        break;
      }
      case 1720143871: {
        if(tag.equals("layout/post_item_file_0")) {
          return ir.zallenix.app.R.layout.post_item_file;
        }
        break;
      }
      case 256820922: {
        if(tag.equals("layout/post_item_image_0")) {
          return ir.zallenix.app.R.layout.post_item_image;
        }
        break;
      }
      case -714338557: {
        if(tag.equals("layout/post_item_media_0")) {
          return ir.zallenix.app.R.layout.post_item_media;
        }
        break;
      }
      case -1104648392: {
        if(tag.equals("layout/post_item_system_notify_0")) {
          return ir.zallenix.app.R.layout.post_item_system_notify;
        }
        break;
      }
      case 1857104050: {
        if(tag.equals("layout/users_already_friend_0")) {
          return ir.zallenix.app.R.layout.users_already_friend;
        }
        break;
      }
      case -1562921467: {
        if(tag.equals("layout/users_no_relation_item_0")) {
          return ir.zallenix.app.R.layout.users_no_relation_item;
        }
        break;
      }
      case -1853166429: {
        if(tag.equals("layout/users_top_hero_item_0")) {
          return ir.zallenix.app.R.layout.users_top_hero_item;
        }
        break;
      }
      case 1374538623: {
        if(tag.equals("layout/users_top_list_item_0")) {
          return ir.zallenix.app.R.layout.users_top_list_item;
        }
        break;
      }
    }
    // 0 means no known layout, either because no case matched or because a matching hash had the
    // wrong text.
    return 0;
  }
  /**
   * Ids below 0 or at or past the table length return null instead of throwing
   * ArrayIndexOutOfBoundsException. For example, id -1 gives null, id 0 gives "_all" and id 1
   * gives "AssociationInfoVM".
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * The table is kept in a nested class so it is only initialized when convertBrIdToString first
   * runs.
   */
  private static class InnerBrLookup {
    /**
     * Order is the contract, because position equals field id and inserting or removing an entry
     * renames every later id. Entries that differ only in case, such as "userName" and "username",
     * are separate fields.
     */
    static String[] sKeys = new String[]{
        "_all"
        ,"AssociationInfoVM"
        ,"NoRelationVM"
        ,"aboutMe"
        ,"associationImageUrl"
        ,"associationVM"
        ,"attachFile"
        ,"birthCity"
        ,"birthCountry"
        ,"birthDate"
        ,"birthState"
        ,"chatDate"
        ,"chatHasNewMessage"
        ,"chatLastMessage"
        ,"chatNewMessage"
        ,"chatUserName"
        ,"chatUserProfile"
        ,"comments"
        ,"content"
        ,"creatorName"
        ,"currentPassword"
        ,"description"
        ,"downloadPercent"
        ,"email"
        ,"fileExist"
        ,"fileJSON"
        ,"fileUri"
        ,"firstName"
        ,"friendPerson"
        ,"friendVM"
        ,"genderId"
        ,"glide"
        ,"hasFile"
        ,"hasFollow"
        ,"hasImage"
        ,"index"
        ,"isFavorite"
        ,"isOnline"
        ,"isSingle"
        ,"lastName"
        ,"maxDownload"
        ,"membersCount"
        ,"nationalityId"
        ,"newPassword"
        ,"noRelationPerson"
        ,"phone"
        ,"postData"
        ,"postVM"
        ,"postView"
        ,"profileInfo"
        ,"profileInviteCode"
        ,"profileIsFemale"
        ,"profileIsMale"
        ,"profileIsPrivate"
        ,"profileModel"
        ,"profilePhoto"
        ,"profileVM"
        ,"sendDate"
        ,"senderName"
        ,"senderPic"
        ,"showButton"
        ,"showImageProgress"
        ,"showProfilePrg"
        ,"showUnread"
        ,"title"
        ,"topUserCoins"
        ,"topUserItemVM"
        ,"topUserName"
        ,"topUserPhoto"
        ,"unreadCount"
        ,"userAbout"
        ,"userCoin"
        ,"userFullName"
        ,"userGender"
        ,"userIsBlocked"
        ,"userIsFriend"
        ,"userIsOnline"
        ,"userName"
        ,"userOnlineStatus"
        ,"userOwnProfile"
        ,"userProfileUrl"
        ,"userProfileVM"
        ,"username"
        ,"views"
    };
  }
}

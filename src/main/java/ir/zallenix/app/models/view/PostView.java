/*
 * PostView wraps one post's data for Android data binding. Getters turn the post into display text
 * and flags, setters update ObservableFields and call notifyPropertyChanged so bound views
 * refresh, and the static BindingAdapters load images into ImageViews with Glide. Click handlers
 * open dialogs or activities and send a JSON "js" query through Ion; hide, remove and report first
 * delete the local Realm row matched by primaryId. The activity from the most recent constructor
 * call is kept in a static field that every instance and the static adapters share. movePost
 * stores the post's primaryId in another static field, and movePostTo reads it when a move
 * succeeds.
 */
package ir.zallenix.app.models.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.downloader.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import io.realm.Realm;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.adapter.DrawerAdapter;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.ImageUtils;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.request.ManagePost;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.models.response.LikesResponse;
import ir.zallenix.app.ui.CommentActivity;
import ir.zallenix.app.ui.DownloadManagerActivity;
import ir.zallenix.app.ui.NewPostActivity;
import ir.zallenix.app.ui.PhotoViewerActivity;
import ir.zallenix.app.ui.components.associations.AddAssociationDialog;
import ir.zallenix.app.ui.components.search.AdvanceSearchActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Binding model for one post row. Current user and current association are read from
 * application-wide state, so they must be set before menu, remove, comment or permalink code runs
 * in association mode.
 */
public class PostView extends BaseModel {

    /**
     * Static, so each constructor call replaces it. Every instance, setVideoThumb and the
     * callbacks use whichever activity was passed most recently.
     */
    private static BaseActivity _context;
    private PostDataJSON postData;
    /**
     * False unless setWall(true) is called. It selects the wall routes and payloads over the
     * association ones, the "wall" permalink segment and the comment parent.
     */
    private boolean isWall;
    /**
     * All flags start false. hasImage and hasFile only change when checkFile runs, which
     * getImageUrl triggers.
     */
    private ObservableField<Boolean> hasImage = new ObservableField<>(false);
    private ObservableField<Boolean> hasFile = new ObservableField<>(false);
    private ObservableField<Boolean> hasFollow = new ObservableField<>(false);
    /**
     * Kept as Long but exposed to bindings as Integer through intValue.
     */
    private ObservableField<Long> downloadPercent = new ObservableField<>(0L);
    private ObservableField<Long> maxDownload = new ObservableField<>(0L);
    /**
     * getFileExist does not read this field; it checks the disk on every call.
     */
    private ObservableField<Boolean> fileExist = new ObservableField<>(false);
    private ObservableField<Boolean> isSingle = new ObservableField<>(false);
    private ObservableField<Boolean> showImageProgress = new ObservableField<>(false);
    /**
     * Shared by all instances. The last movePost call decides which local row movePostTo deletes
     * after a successful move.
     */
    private static int primaryId;

    /**
     * Does not call checkFile, so hasImage and hasFile stay false until getImageUrl or checkFile
     * is called.
     */
    public PostView(BaseActivity context, PostDataJSON postData) {
        this.postData = postData;
        this._context = context;
    }

    @Bindable
    public PostDataJSON getPostData() {
        return postData;
    }

    @Bindable
    public String getSenderName() {
        // Falls back to a single space rather than null or empty when the post has no sender.
        return this.getPostData().getPersonJSON() != null ? this.getPostData().getPersonJSON().getFullName() : " ";
    }

    public String getForwardFrom() {
        // Builds the resource label, a space, then the parent association title, for example
        // "<label> Title". Posts that were not forwarded get an empty string.
        return this.getPostData().getParentAssociationJSON() != null ? _context.getResources().getString(R.string.forward_from)
                + " " + this.getPostData().getParentAssociationJSON().getTitle() : "";
    }

    @Bindable
    public String getSendDate() {
        // The presence check is on createdAt, but the text comes from getDate. A fixed placeholder
        // is used when createdAt is null.
        String date = this.getPostData().getCreatedAt() != null ? this.getPostData().getDate() : "نامشخص";
        String edit = this.getPostData().getEditedAt() != null ? "✏️" : "";
        // An edited post gets " - " and a marker appended to the date, giving "date - marker".
        // Unedited posts show the date alone.
        return edit.equals("") ? date : date + " - " + edit;
    }

    @Bindable
    public String getSenderPic() {
        String pic = null;
        // Any exception, such as a missing person, leaves pic null, and setSenderProfile then
        // shows the default profile drawable.
        try {
            pic = this.getPostData().getPersonJSON().getPhoto();
        } catch (Exception e) {
        }
        return pic;
    }

    @Bindable
    public String getContent() {
        // Type 1 text is treated as HTML and reduced to plain text with Html.fromHtml. Every other
        // type is returned unchanged.
        return this.getPostData().getType() == 1 ? Html.fromHtml(this.getPostData().getText()).toString() : this.getPostData().getText();
    }

    @Bindable
    public String getComments() {
        return this.getPostData().getCommentCount().toString();
    }

    @Bindable
    public String getViews() {
        return this.getPostData().getView().toString();
    }

    @Bindable
    public Boolean getHasImage() {
        return hasImage.get();
    }

    @Bindable
    public Boolean getHasFile() {
        return hasFile.get();
    }

    @Bindable
    public FileJSON getFileJSON() {
        return this.getPostData().getFileJSON();
    }

    @Bindable
    public Integer getDownloadPercent() {
        // Narrowed with intValue for binding; maxDownload below follows the same rule.
        return this.downloadPercent.get().intValue();
    }

    @Bindable
    public Integer getMaxDownload() {
        return this.maxDownload.get().intValue();
    }

    @Bindable
    public Boolean getFileExist() {
        // Path is the document directory plus the server file name, so a download saved under that
        // name makes this true. It is false when the post has no file.
        Boolean result = false;
        if (getFileJSON() != null) {
            String path = AppContext.DocumentDirectory + getFileJSON().getName();
            File existFile = new File(path);
            result = existFile.exists();
        }
        return result;
    }

    @Bindable
    public Boolean getHasFollow() {
        return hasFollow.get();
    }

    /**
     * Each setter follows the same pattern: store the value, notify the matching BR id so bound
     * views update, and return this for chaining.
     */
    public PostView setHasFile(Boolean value) {
        this.hasFile.set(value);
        this.notifyPropertyChanged(BR.hasFile);
        return this;
    }

    public PostView setHasImage(Boolean value) {
        this.hasImage.set(value);
        this.notifyPropertyChanged(BR.hasImage);
        return this;
    }

    public PostView setDownloadPercent(Long value) {
        this.downloadPercent.set(value);
        this.notifyPropertyChanged(BR.downloadPercent);
        return this;
    }

    public PostView setMaxDownload(Long value) {
        this.maxDownload.set(value);
        this.notifyPropertyChanged(BR.maxDownload);
        return this;
    }

    public PostView setFileExist(Boolean value) {
        this.fileExist.set(value);
        this.notifyPropertyChanged(BR.fileExist);
        return this;
    }

    public PostView setHasFollow(Boolean value) {
        this.hasFollow.set(value);
        this.notifyPropertyChanged(BR.hasFollow);
        return this;
    }

    /**
     * True only when the sender and sender id exist and equal the current user's id. Unlike
     * isOwnPost, exceptions here are not caught.
     */
    public boolean userCanRemove() {
        return this.postData.getPersonJSON() != null && this.postData.getPersonJSON().getId() != null
                && this.postData.getPersonJSON().getId().equals(ZallenixApplication.getCurrentUser().getId());
    }

    /**
     * For a non-null URL, each call builds a new OkHttpClient and registers it with Glide for
     * GlideUrl loads before loading. A null URL loads nothing, so the view keeps what it had.
     */
    @BindingAdapter({"imageUrl"})
    public static void setImageUrl(ImageView imageView, String imageUrl) {
        Context context = ZallenixApplication.getContext();

        if (imageUrl != null) {

            // Read and write timeouts are 10 seconds. The network interceptor rebuilds the
            // response without changing it.
            OkHttpClient mOkHttpClient = new OkHttpClient();
            mOkHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
            mOkHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
            mOkHttpClient.networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .build();
                }
            });

            Glide.get(context).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(mOkHttpClient));

            // Chosen by URL text. Anything containing "u/profile" is center-cropped to 200x200; a
            // URL ending in "gif", such as ".../a.gif", loads as an animated GIF; the rest are
            // fit-centered. DiskCacheStrategy.RESULT caches the transformed image.
            if (imageUrl.contains("u/profile"))
                Glide.with(context).load(imageUrl).centerCrop().override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            else if (imageUrl.endsWith("gif"))
                Glide.with(context).load(imageUrl).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            else
                Glide.with(context).load(imageUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        }
    }

    @BindingAdapter({"senderProfile"})
    public static void setSenderProfile(ImageView imageView, String photo) {
        Context context = ZallenixApplication.getContext();
        // A null or empty photo loads the no_profile drawable instead, with the same 200x200
        // center crop used for profile URLs.
        Glide.with(ZallenixApplication.getContext()).load((photo == null || photo.isEmpty()) ? R.drawable.no_profile : photo).centerCrop().override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }


    // set video thumbnail, taken from the cache or extracted from the media
    @BindingAdapter({"videoThumb"})
    public static void setVideoThumb(ImageView imageView, final String url) {

        // The cache file name comes from Utils.getUniqueId on the URL plus ".jpg". The same URL
        // always maps to the same file under ThumbsDirectory, so a thumbnail extracted once is
        // reused.
        final String name = Utils.getUniqueId(url, "", "") + ".jpg";
        File thumb = new File(ZallenixApplication.ThumbsDirectory + name);
        // The view records which URL it was last bound to, so an extraction that finishes after
        // the view was rebound can detect this and skip loading.
        imageView.setTag(R.id.player_thumb, url);

        // A cached thumbnail is loaded straight from disk with no background work.
        if (thumb.exists()) {
            Glide.with(_context)
                    .load(thumb)
                    .centerCrop()
                    .into(imageView);
        } else {

            // executeParallel lets several rows extract thumbnails at once instead of queueing
            // behind each other.
            AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, File>() {


                @Override
                protected void onPreExecute() {
                    // Shows black while extraction runs, so a recycled view does not keep an older
                    // thumbnail.
                    imageView.setImageResource(R.color.black);
                }

                @Override
                protected File doInBackground(Void... params) {
                    // The MIME type is guessed from the URL extension. For example, "clip.mp4"
                    // gives "video/mp4" and takes a video frame, while "song.mp3" gives an audio
                    // type and tries embedded cover art. An unknown extension also goes to cover
                    // art.
                    String type = null;
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    if (extension != null) {
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }

                    return type != null && type.startsWith("video") ? ImageUtils.getFrameFromVideo(name, url) : ImageUtils.getCoverArt(name, url);
                }

                @Override
                protected void onPostExecute(File result) {
                    // Compares references. The result is applied only if the tag is still the same
                    // String object that started this task; if the view was rebound, the result is
                    // dropped.
                    if (imageView.getTag(R.id.player_thumb) != url)
                        return;
                    try {

                        // A null extraction result, or a Glide failure, leaves the view black.
                        Glide.with(_context)
                                .load(result == null ? R.color.black : result)
                                .centerCrop()
                                .into(imageView);
                    } catch (Exception ex) {
                        imageView.setImageResource(R.color.black);
                    }
                }
            }, new Void[0]);
        }
    }


    /**
     * Calls checkFile first so hasImage reflects the current file. It returns PostUrl plus the
     * file name only for image files, and null otherwise.
     */
    public String getImageUrl() {
        checkFile();
        return this.getHasImage() ? AppContext.PostUrl + this.getFileJSON().getName() : null;
    }

    public void checkFile() {
        if (this.getFileJSON() != null) {
            // Any type containing "image", such as "image/jpeg", counts as an image. Any other
            // file type counts as a downloadable file. With no file, both flags are false. Each
            // branch notifies two bound properties.
            if (this.getFileJSON().getType().contains("image")) {
                this.setHasFile(false);
                this.setHasImage(true);

            } else {
                this.setHasFile(true);
                this.setHasImage(false);
            }
        } else {
            this.setHasFile(false);
            this.setHasImage(false);
        }
    }

    public void download(View view) {
        // Hands the post's file to the download manager dialog; this class tracks no download
        // state itself.
        DownloadManagerActivity.showDownloadDialog(_context, this.getFileJSON());
    }

    public void follow() {
        // Flips hasFollow before the request is sent, so the menu label changes at once. The flag
        // is not restored if the request fails.
        this.setHasFollow(!this.getHasFollow());
        String url = AppContext.getApiUrl("post/f");


        // The query is JSON built by string concatenation, for example {"postId":42}.
        Ion.with(_context)
                .load(url)
                .addQuery("js", "{\"postId\":" + this.getPostData().getId() + "}")
                .as(new TypeToken<LikesResponse>() {
                })
                .setCallback(new FutureCallback<LikesResponse>() {
                    @Override
                    public void onCompleted(Exception e, LikesResponse result) {
                        try {
                            // Rethrowing sends network errors and failures inside this block to
                            // the same catch and showMessage.
                            if (e != null)
                                throw e;

                            // Whatever the state, the server's message is shown as a long toast.
                            if (result.getState() == 0 && result.getMessage() != null) {
                                Toast.makeText(_context, result.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(_context, result.getMessage(), Toast.LENGTH_LONG).show();

                            }
                        } catch (Exception ex) {
                            AppSettingUtils.showMessage(ex);
                        }

                    }
                });
    }

    /**
     * Asks for confirmation first. Only the confirm button deletes the local row and sends post id
     * to the "post/h" route.
     */
    public void hide() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.hide_post);
        dlg.setMessage(_context.getString(R.string.hide_post_message));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String url = AppContext.getApiUrl("post/h");
                // Same payload shape as follow: {"postId":<id>}.
                String js = "{\"postId\":" + getPostData().getId() + "}";

                // The local row is deleted before the server request, so the post leaves the feed
                // whatever the server answers. If no row matches, nothing is deleted and the
                // request below is still sent.
                Realm realm = ZallenixApplication.getZallenixRealm();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PostDataJSON result = realm.where(PostDataJSON.class).equalTo("primaryId", PostView.this.getPostData().getPrimaryId()).findFirst();
                        if (result != null)
                            result.deleteFromRealm();
                    }
                });
                // executeTransaction is synchronous, so the deletion has committed before this
                // Realm instance is closed.
                realm.close();


                Ion.with(_context)
                        .load(url)
                        .addQuery("js", js)
                        .as(new TypeToken<LikesResponse>() {
                        })
                        .setCallback(new FutureCallback<LikesResponse>() {
                            @Override
                            public void onCompleted(Exception e, LikesResponse result) {
                                try {
                                    if (e != null)
                                        throw e;

                                    Toast.makeText(_context, result.getMessage(), Toast.LENGTH_LONG).show();


                                } catch (Exception ex) {
                                    AppSettingUtils.showMessage(ex);
                                }

                            }
                        });
            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    /**
     * Confirmation dialog for deleting a post. The route and payload depend on isWall, and the
     * local Realm row is removed before the server call.
     */
    public void remove(View view) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.remove_post);
        dlg.setMessage(_context.getString(R.string.remove_post_message));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String url;
                // Wall posts use "post/r"; association posts use "association/post/r".
                String rout = isWall() ? "post/r" : "association/post/r";

                // On the wall, id carries the post id. In an association, id carries the current
                // association id and postId carries the post id. primaryId is sent in both cases,
                // and association mode needs a current association.
                String js = isWall()
                        ? new Gson().toJson(new ManagePost().setId(PostView.this.getPostData().getId().toString()).setPrimaryId(PostView.this.getPostData().getPrimaryId()))
                        :
                        new Gson().toJson(new ManagePost().setId(ZallenixApplication.getCurrentAssociation().getId().toString())
                                .setPostId(PostView.this.getPostData().getId().toString()).setPrimaryId(PostView.this.getPostData().getPrimaryId())
                        );

                url = AppContext.getApiUrl(rout);

                // Same order as hide: the local copy is removed first, and a missing row does not
                // stop the request.
                Realm realm = ZallenixApplication.getZallenixRealm();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PostDataJSON result = realm.where(PostDataJSON.class).equalTo("primaryId", PostView.this.getPostData().getPrimaryId()).findFirst();
                        if (result != null)
                            result.deleteFromRealm();
                    }
                });
                realm.close();

                Ion.with(_context)
                        .load(url)
                        .addQuery("js", js)
                        .as(new TypeToken<LikesResponse>() {
                        })
                        .setCallback(new FutureCallback<LikesResponse>() {
                            @Override
                            public void onCompleted(Exception e, LikesResponse result) {
                                try {
                                    if (e != null)
                                        throw e;

                                    Toast.makeText(_context, result.getMessage(), Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    AppSettingUtils.showMessage(ex);
                                }

                            }
                        });
            }
        });

        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    public void showComments(View view) {
        // Does nothing when the view is marked single.
        if (!this.getIsSingle()) {
            // On the wall, the current association is cleared before the comment screen opens.
            if (isWall())
                ZallenixApplication.setCurrentAssociation(null);

            // The post is also stored as the application's current post; the intent carries
            // postID, the creator id and the parent.
            ZallenixApplication.setCurrentPost(this.getPostData());
            Intent intent = new Intent(_context, CommentActivity.class);
            intent.putExtra("postID", this.getPostData().getId().toString());
            intent.putExtra("creator", this.getPostData().getPersonJSON().getId());
            // parent is the literal "wall" or the current association id as text.
            intent.putExtra("parent", isWall() ? "wall" : ZallenixApplication.getCurrentAssociation().getId().toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
        }
    }

    public void showPhoto(View view) {
        // getImageUrl reruns checkFile, so only image posts open the viewer. The permalink extra
        // receives the caption text, which includes the permalink.
        if (getImageUrl() != null) {
            Intent intent = new Intent(_context, PhotoViewerActivity.class);
            intent.putExtra(AppContext.Extra_Photo_Url, getImageUrl());
            String shareText = getCaption();
            intent.putExtra(AppContext.Extra_Permalink, shareText);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
        }
    }

    @NonNull
    private String getCaption() {
        // Removes every occurrence of one fixed escaped character before measuring length.
        String text = getPostData().getText().replace("\uD83D\uDCF1","");
        String shareText;
        // Text longer than 130 characters is cut to its first 130 and gets " [...]" appended; a
        // 200-character post becomes 130 characters plus the marker. Shorter text is kept whole.
        if (text.length() > 130)
            shareText = text.substring(0, 130) + " [...]";
        else
            shareText = text;
        // A newline and the post's permalink always follow the text.
        shareText += "\n" + permalink();
        return shareText;
    }

    public boolean isWall() {
        return isWall;
    }

    public PostView setWall(boolean wall) {
        isWall = wall;
        return this;
    }

    /**
     * Builds a bottom sheet whose items depend on ownership, wall mode and association access.
     * Each MenuModel's action id is matched in the switch below, and any exception shows a
     * message.
     */
    public void showMenu(View view) {
        try {
            List<MenuModel> menus = new ArrayList<>();


            // Edit appears only for the user's own posts; follow and report appear only for other
            // users' posts.
            if (this.isOwnPost())
                menus.add(new MenuModel().setActionId(7).setText(_context.getString(R.string.edit_post)).setIcon(_context.getString(R.string.fa_edit)));

            menus.add(new MenuModel().setActionId(0).setText(_context.getString(R.string.copy_content)).setIcon(_context.getString(R.string.fa_copy)));
            menus.add(new MenuModel().setActionId(1).setText(_context.getString(R.string.send_comment)).setIcon(_context.getString(R.string.fa_comments)));
            if (!isOwnPost())
                menus.add(new MenuModel().setActionId(5).setText(this.getHasFollow() ? _context.getString(R.string.unfollow_post) : _context.getString(R.string.follow_post)).setIcon(_context.getString(R.string.fa_bookmark_o)));

            if (this.isWall() && !isOwnPost())
                menus.add(new MenuModel().setActionId(8).setText(_context.getString(R.string.forward_to_tribune)).setIcon(_context.getString(R.string.fa_share)));

            if (!isOwnPost())
                menus.add(new MenuModel().setActionId(9).setText(_context.getString(R.string.report)).setIcon(_context.getString(R.string.fa_warning)));

            menus.add(new MenuModel().setActionId(6).setText(_context.getString(R.string.hide_post)).setIcon(_context.getString(R.string.fa_eye_slash)));

            AssociationDataJSON ass = ZallenixApplication.getCurrentAssociation();
            // Always false on the wall. In an association it is true when the association's access
            // value grants deletePosts. Association mode reads ass directly, so a missing current
            // association ends in the catch.
            boolean removeFlag = isWall() ? false : AddAssociationDialog.checkAccess(ass.getaC(), AddAssociationDialog.AssociationAccess.deletePosts) ? true : false;

            if (this.isOwnPost() || removeFlag)
                menus.add(new MenuModel().setActionId(3).setText(_context.getString(R.string.remove_post)).setIcon(_context.getString(R.string.fa_remove)));

            // Move appears in association mode when the user has both deletePosts and forwardPosts
            // access, or owns the post. It never appears on the wall.
            if ((!isWall() && AddAssociationDialog.checkAccess(ass.getaC(), AddAssociationDialog.AssociationAccess.deletePosts)
                    && AddAssociationDialog.checkAccess(ass.getaC(), AddAssociationDialog.AssociationAccess.forwardPosts))
                    || (!isWall() && this.isOwnPost()))
                menus.add(new MenuModel().setActionId(11).setText(_context.getString(R.string.move_post)).setIcon(_context.getString(R.string.fa_cut)));

            menus.add(new MenuModel().setActionId(10).setText(_context.getString(R.string.forward_post)).setIcon(_context.getString(R.string.fa_share)));
            menus.add(new MenuModel().setActionId(4).setText(_context.getString(R.string.share)).setIcon(_context.getString(R.string.fa_share_alt)));


            DrawerAdapter menuAdapter = new DrawerAdapter(_context, R.layout.drawer_item, menus);
            DialogPlus dialogPlus = DialogPlus.newDialog(_context)
                    .setAdapter(menuAdapter)
                    .setCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            MenuModel menu = (MenuModel) item;
                            // Action ids map to 0 copy, 1 comments, 3 remove, 4 share, 5 follow, 6
                            // hide, 7 edit, 8 forward to the user's tribune, 9 report, 10 forward
                            // via search and 11 move. No item uses id 2.
                            switch (menu.getActionId()) {
                                case 0:
                                    copyText();
                                    break;
                                case 1:
                                    showComments(view);
                                    break;

                                case 3:
                                    remove(view);
                                    break;

                                case 4:
                                    sharePost();
                                    break;

                                case 5:
                                    follow();
                                    break;
                                case 6:
                                    hide();
                                    break;

                                case 7:
                                    edit();
                                    break;
                                case 8:
                                    forwardPost(true);
                                    break;
                                case 9:
                                    report();
                                    break;

                                case 10:
                                    forwardPost(false);
                                    break;

                                case 11:
                                    movePost();
                                    break;

                            }
                            // The sheet closes after any tap, including ids that match no case.
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialogPlus.show();
        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    /**
     * Report dialog with a spinner of causes from the report_post array. Confirming deletes the
     * local row and sends the chosen cause to "post/rep".
     */
    private void report() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.report);
        dlg.setMessage(_context.getString(R.string.choose_cause));
        final Spinner spinner = new Spinner(_context);
        ArrayAdapter<String> repAdapter = new ArrayAdapter<>(_context, R.layout.spiner_item, _context.getResources().getStringArray(R.array.report_post));
        spinner.setAdapter(repAdapter);
        dlg.setView(spinner);
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The spinner's selected item is a String because the adapter is built from a
                // string array.
                String cause = (String) spinner.getSelectedItem();
                // Payload example: {"id":42,"text":"<cause>"}, with the cause text placed between
                // quotes as is.
                String js = "{\"id\":" + getPostData().getId() + ",\"text\":\"" + cause + "\"}";
                String url = AppContext.getApiUrl("post/rep");

                // Reporting also removes the post locally before the request, and a missing row
                // does not stop the request.
                Realm realm = ZallenixApplication.getZallenixRealm();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PostDataJSON result = realm.where(PostDataJSON.class).equalTo("primaryId", PostView.this.getPostData().getPrimaryId()).findFirst();
                        if (result != null)
                            result.deleteFromRealm();
                    }
                });
                realm.close();

                Ion.with(_context)
                        .load(url)
                        .addQuery("js", js)
                        .as(new TypeToken<LikesResponse>() {
                        })
                        .setCallback(new FutureCallback<LikesResponse>() {
                            @Override
                            public void onCompleted(Exception e, LikesResponse result) {
                                try {
                                    if (e != null)
                                        throw e;

                                    Toast.makeText(_context, result.getMessage(), Toast.LENGTH_LONG).show();


                                } catch (Exception ex) {
                                    AppSettingUtils.showMessage(ex);
                                }

                            }
                        });
            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    /**
     * false opens the advanced search in forward mode so the user picks a target association. true
     * forwards directly through forwardPostTo with destination 0, named with the your_tribune
     * string.
     */
    private void forwardPost(boolean toDashboard) {
        if (!toDashboard) {
            Intent intent = new Intent(_context, AdvanceSearchActivity.class);
            intent.putExtra(AppContext.Extra_Search_Operation, AdvanceSearchActivity.OperationType.ForForward.getValue());
            intent.putExtra(AppContext.Extra_Post_Id, this.getPostData().getId());
            intent.putExtra("type", AdvanceSearchActivity.SearchType.Association.getValue());
            _context.startActivity(intent);
        } else {
            AssociationDataJSON assoc = ZallenixApplication.getCurrentAssociation();
            // The source id is 0 when no association is current, as on the wall.
            int i = assoc == null ? 0 : assoc.getId();
            forwardPostTo(_context, i, 0, this.getPostData().getId(), _context.getString(R.string.your_tribune));
        }
    }

    /**
     * Static so other screens can reuse it. After confirmation it sends postId, forwardTo (the
     * destination) and id (the source) as Gson JSON to "association/post/for/c". It only shows the
     * reply and changes no local data.
     */
    public static void forwardPostTo(Context _context, int srcId, int destId, int postId, String name) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.forward_post);
        dlg.setMessage(String.format(_context.getString(R.string.forward_post_message), name));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Despite the variable name, this holds the full API URL.
                String rout = AppContext.getApiUrl("association/post/for/c");
                String js = new Gson().toJson(new ManagePost().setPostId(String.valueOf(postId))
                        .setForwardTo(String.valueOf(destId))
                        .setId(String.valueOf(srcId)));

                Ion.with(_context)
                        .load(rout)
                        .addQuery("js", js)
                        .as(new TypeToken<CommonResponse>() {
                        })
                        .setCallback(new FutureCallback<CommonResponse>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse result) {
                                try {
                                    if (e != null)
                                        throw e;

                                    Toast.makeText(_context, result.getMessage(), Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    AppSettingUtils.showMessage(ex);
                                }

                            }
                        });
            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    /**
     * Same confirmation and payload as forwardPostTo, sent to "association/post/m".
     */
    public static void movePostTo(Context _context, int srcId, int destId, int postId, String name) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.move_post);
        dlg.setMessage(String.format(_context.getString(R.string.move_post_message), name));
        dlg.setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String rout = AppContext.getApiUrl("association/post/m");
                String js = new Gson().toJson(new ManagePost().setPostId(String.valueOf(postId))
                        .setForwardTo(String.valueOf(destId))
                        .setId(String.valueOf(srcId)));
                Ion.with(_context)
                        .load(rout)
                        .addQuery("js", js)
                        .as(new TypeToken<CommonResponse>() {
                        })
                        .setCallback(new FutureCallback<CommonResponse>() {
                            @Override
                            public void onCompleted(Exception e, CommonResponse result) {
                                try {
                                    if (e != null)
                                        throw e;

                                    Toast.makeText(_context, result.getMessage(), Toast.LENGTH_LONG).show();


                                    // Only state 1 removes the local row. Other states show the
                                    // message and keep the post.
                                    if (result.getState() == 1) {
                                        Realm realm = ZallenixApplication.getZallenixRealm();
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                // Matches on the static primaryId stored by
                                                // movePost, not on postId, so the row removed
                                                // belongs to the post whose menu started the move
                                                // most recently.
                                                PostDataJSON result = realm.where(PostDataJSON.class).equalTo("primaryId", Integer.valueOf(primaryId)).findFirst();
                                                if (result != null)
                                                    result.deleteFromRealm();
                                            }
                                        });
                                        realm.close();
                                    }

                                } catch (Exception ex) {
                                    AppSettingUtils.showMessage(ex);
                                }

                            }
                        });
            }
        });
        dlg.setNegativeButton(R.string.dlg_cancel, null);
        dlg.show();
    }

    /**
     * Opens the advanced search in move mode with the post id. Any exception is only printed.
     */
    public void movePost() {

        try {
            // Must be stored before the search screen opens, because movePostTo reads it later
            // from static state.
            primaryId = getPostData().getPrimaryId();
            Intent intent = new Intent(_context, AdvanceSearchActivity.class);
            intent.putExtra(AppContext.Extra_Search_Operation, AdvanceSearchActivity.OperationType.ForMove.getValue());
            intent.putExtra(AppContext.Extra_Post_Id, this.getPostData().getId());
            _context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the post editor in edit mode, prefilled with the current text and carrying the post
     * id.
     */
    private void edit() {
        Intent intent = new Intent(_context, NewPostActivity.class);
        intent.putExtra(AppContext.Extra_Post_Content, getPostData().getText());
        intent.putExtra(AppContext.Extra_Post_Id, getPostData().getId());
        intent.putExtra(AppContext.Extra_New_Post, NewPostActivity.OperationType.IsEditPost.getValue());
        _context.startActivity(intent);
    }

    private void copyText() {
        StringUtil.copyText(_context, postData.getText());
    }

    private void sharePost() {
        try {
            // Shares the full text, a blank line, then the permalink; failures show a message.
            String content = postData.getText() + "\n\n" + permalink();
            StringUtil.shareText(_context, content);

        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    public void sharePost(View view) {
        this.sharePost();
    }

    /**
     * Opens the sender's profile.
     */
    public void showProfile(View view) {
        try {
            // Types 3 and 4 open no profile. Errors such as a missing sender are reported through
            // sendError rather than showMessage.
            if (getPostData().getType() != 3 && getPostData().getType() != 4)
                AppContext.showProfile(getPostData().getPersonJSON().getId());
        } catch (Exception e) {
            AppSettingUtils.sendError(_context, e);
        }
    }

    public String getFileInfo() {
        // Original file name on one line and a friendly size on the next. The size is narrowed to
        // int before formatting, and no file gives an empty string.
        return getFileJSON() != null ? getFileJSON().getOriginalName() + "\n" + FileUtil.getFriendlySize(getFileJSON().getSize().intValue())
                : "";
    }

    public String getFileSize() {
        return getFileJSON() != null ? FileUtil.getFriendlySize(getFileJSON().getSize().intValue())
                : "";
    }

    /**
     * Opens the media player for the post's file with the caption as its text.
     */
    public void initVideoView(View view) {
        try {
            FileJSON file;
            try {
                // Tries to get a detached copy of the Realm object. If that throws, the object is
                // used as is.
                file = ZallenixApplication.copyFromRealm(getPostData().getFileJSON());
            } catch (Exception e) {
                file = getPostData().getFileJSON();
            }
            // A post without a file opens nothing.
            if (file == null)
                return;

            FileUtil.showMediaPlayer(_context, file, getCaption());

        } catch (Exception ex) {
            AppSettingUtils.showMessage(ex);
        }
    }

    private String permalink() {
        // Base permalink, then "wall" or the current association id, a slash and the post id. Wall
        // post 42 gives base + "wall/42"; post 42 in association 7 gives base + "7/42".
        return AppContext.PostPermalink + (isWall() ? "wall" : ZallenixApplication.getCurrentAssociation().getId()) + "/" + getPostData().getId();
    }

    @Bindable
    public Boolean getIsSingle() {
        return isSingle.get();
    }

    public PostView setIsSingle(Boolean value) {
        this.isSingle.set(value);
        this.notifyPropertyChanged(BR.isSingle);
        return this;
    }

    @Bindable
    public Boolean getShowImageProgress() {
        return showImageProgress.get();
    }

    public PostView setShowImageProgress(Boolean value) {
        this.showImageProgress.set(value);
        this.notifyPropertyChanged(BR.showImageProgress);
        return this;
    }

    /**
     * Any exception, such as a missing sender, sender id or current user, makes the result false
     * instead of failing.
     */
    public boolean isOwnPost() {
        boolean res = false;
        try {
            Integer creator = getPostData().getPersonJSON().getId();
            Integer user = ZallenixApplication.getCurrentUser().getId();
            res = creator.equals(user);
        } catch (Exception ex) {
        }
        return res;
    }


    public void showAssociation(View view) {
        AssociationDataJSON association;
        try {
            // Same detach-or-use-as-is pattern as initVideoView. A missing parent association
            // opens nothing.
            association = ZallenixApplication.copyFromRealm(getPostData().getParentAssociationJSON());
        } catch (Exception e) {
            association = getPostData().getParentAssociationJSON();
        }
        if (association != null)
            AppContext.showAssociation(association);
    }

    /**
     * Rating converted to text, for example 5 becomes "5".
     */
    public String likes() {
        return getPostData().getRating().toString();
    }
}

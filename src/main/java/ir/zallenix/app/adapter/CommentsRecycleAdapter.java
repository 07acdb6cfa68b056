/*
 * Shows a threaded list of comments in a RecyclerView, choosing one of three row layouts depending
 * on whether a comment has an attachment and whether that attachment is an image. Binding fills in
 * the sender, date, text and avatar, and attaches a new adapter of this same class to each
 * comment's children, so replies nest recursively. Each row's popup button opens an action menu
 * whose choices go to private helpers for copy, reply and removal. The context is captured when
 * the first holder is created and reused by binding and by every helper.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import ir.zallenix.app.R;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.StringUtil;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.MenuModel;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.single.CommentsJSON;
import ir.zallenix.app.models.request.RemoveComment;
import ir.zallenix.app.models.response.LikesResponse;
import ir.zallenix.app.ui.DownloadManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentsRecycleAdapter extends RecyclerView.Adapter<CommentsRecycleAdapter.ViewHolder> {

    /**
     * Looks up the views shared by all three layouts, the image view only for type 1 and the file
     * views only for type 2. The views a layout lacks stay null, and onBindViewHolder relies on
     * that null to tell the layouts apart.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sender_name;
        public TextView send_date;
        public TextView comment_text;
        public RoundedImageView imgSender;
        public RecyclerView replies;
        public View popup;
        ImageView image;

        public TextView filename;
        public TextView fileSize;
        public View fileDownload;

        public ViewHolder(View view,int type) {
            super(view);

            sender_name = (TextView) view.findViewById(R.id.comment_sender_name);
            send_date = (TextView) view.findViewById(R.id.comment_send_date);
            comment_text = (TextView) view.findViewById(R.id.comment_txtTitle);
            imgSender = (RoundedImageView) view.findViewById(R.id.comment_img_sender);
            popup = view.findViewById(R.id.btnPopupComment);
            replies = (RecyclerView) view.findViewById(R.id.lst_comments_reply);

            if(type == 1) {
                image = (ImageView) view.findViewById(R.id.comment_imageView);
            }
            if(type == 2) {
                filename = (TextView) view.findViewById(R.id.comment_fileName);
                fileSize = (TextView) view.findViewById(R.id.comment_fileSize);
                fileDownload = view.findViewById(R.id.comment_fileDownload);
            }

        }
    }

    /** List of comments to adapt */
    private List<CommentsJSON> data;
    /**
     * Reassigned from the parent in every onCreateViewHolder call and null until then; binding,
     * the menu and the dialogs all depend on it.
     */
    private Context _context;
    /**
     * Holds the row view just inflated; it is only read within the same onCreateViewHolder call.
     */
    private View view;

    /**
     * Default constructor
     *
     * @param data list of <code>CommentsJSON</code> to adapt
     */
    public CommentsRecycleAdapter(List<CommentsJSON> data) {
        this.data = data;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        _context = parent.getContext();
        // The viewType values come from getItemViewType: 0 means no attachment, 1 an image
        // attachment, and 2 any other file.
        switch (viewType){
            case 0: view = LayoutInflater.from(_context).inflate(R.layout.comment_item, null,false); break;
            case 1: view = LayoutInflater.from(_context).inflate(R.layout.comment_item_image, null,false); break;
            case 2: view = LayoutInflater.from(_context).inflate(R.layout.comment_item_file, null,false); break;
        }

        // A view inflated with a null parent gets no layout params from its XML, so full-width,
        // wrap-content params are set here.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CommentsJSON model = data.get(position);

        holder.sender_name.setText(model.getPerson().getFullName());
        holder.send_date.setText(model.getDate());
        holder.comment_text.setText(model.getText());

        // An empty-string photo falls back to the bundled no_profile drawable, and any other value
        // is handed to Glide as it is.
        Object photo = model.getPerson().getPhoto();
        Glide.with(_context)
                .load("".equals(photo) ? R.drawable.no_profile: photo)
                .override(250,250).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.imgSender);

        // The nested adapter keeps a reference to this comment's own child list, so removing a
        // reply from it also changes the parent's model. Setting the adapter to null clears
        // replies left over from the holder's previous use.
        if(model.getChildren() != null && model.getChildren().size() > 0){
            CommentsRecycleAdapter adapter = new CommentsRecycleAdapter(model.getChildren());
            holder.replies.setAdapter(adapter);
        } else {
            holder.replies.setAdapter(null);
        }

        holder.imgSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppContext.showProfile(model.getPerson().getId());
            }
        });

        holder.popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(model, holder.itemView);
            }
        });

        // A non-null image view means this row used the type 1 layout, which getItemViewType picks
        // only when the file type contains "image".
        if(model.getFile() != null && holder.image != null) {
            Glide.with(_context)
                    .load(model.getFile().getUrl())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppContext.showPhoto(model.getFile().getUrl());
                }
            });
        }

        // The filename view exists only in the type 2 layout. The file size is narrowed to an int
        // before it is formatted.
        if(model.getFile() != null && holder.filename != null) {
            holder.filename.setText(model.getFile().getOriginalName());
            holder.fileSize.setText(FileUtil.getFriendlySize(model.getFile().getSize().intValue()));
            holder.fileDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is cast to BaseActivity, so this adapter must be hosted in a
                    // BaseActivity for the download dialog to open.
                    DownloadManagerActivity.showDownloadDialog((BaseActivity) _context, model.getFile());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * For example, a type of "image/png" gives 1, "application/pdf" gives 2, and a comment without
     * a file gives 0. Any type string containing "image" counts as an image.
     */
    @Override
    public int getItemViewType(int position) {
        FileJSON fileJSON = data.get(position).getFile();
        return fileJSON == null ? 0 : fileJSON.getType().contains("image") ? 1 : 2;
    }

    /**
     * Copy (action 0) is always offered. Reply (action 1) appears only for top-level comments,
     * whose parent id is "0". Remove (action 3) appears only when the user wrote the comment or
     * owns the post. Any exception raised while building or showing the menu is reported through
     * AppSettingUtils.
     */
    private void showMenu(final CommentsJSON commentItem, final View itemView){
        try {
            List<MenuModel> menus = new ArrayList<>();
            menus.add(new MenuModel().setActionId(0).setText(_context.getString(R.string.copy_content)).setIcon(_context.getString(R.string.fa_copy)));
            if (commentItem.getParentId().equals("0")){
                menus.add(new MenuModel().setActionId(1).setText(_context.getString(R.string.reply)).setIcon(_context.getString(R.string.fa_reply)));
            }
            if(commentItem.isOwnComment() || commentItem.isOnMyPost()) {
                menus.add(new MenuModel().setActionId(3).setText(_context.getString(R.string.remove_comment)).setIcon(_context.getString(R.string.fa_remove)));
            }
            DrawerAdapter menuAdapter = new DrawerAdapter(_context, R.layout.drawer_item, menus);

            DialogPlus dialogPlus = DialogPlus.newDialog(_context)
                    .setAdapter(menuAdapter)
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            MenuModel menu = ((MenuModel) item);

                            // Choices are dispatched by action id, not by list position, because
                            // positions shift whenever the reply item is left out.
                            switch (menu.getActionId()) {

                                case 1: reply(commentItem, itemView); break;
                                case 0: copyText(commentItem); break;
                                case 3: remove(commentItem); break;
                            }

                            // The menu is dismissed after every choice, including ids that match
                            // no case.
                            dialog.dismiss();
                        }
                    })
                    .create();

            dialogPlus.show();
        } catch (Exception ex){ AppSettingUtils.showMessage(ex); }
    }

    /**
     * Asks for confirmation first. On confirm, the comment leaves the list and the list refreshes
     * before the server request is sent, so the UI does not wait for the response. A response with
     * state 0 only shows its message, and the row is not put back.
     */
    private void remove(final CommentsJSON commentItem){

        AlertDialog.Builder dlg = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
        dlg.setTitle(R.string.remove_comment);
        dlg.setMessage(_context.getString(R.string.remove_comment_message));
        dlg.setPositiveButton(R.string.dlg_confirm,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Relies on CommentsJSON equality to find the entry. In a nested reply adapter,
                // this list is the parent comment's child list.
                data.remove(commentItem);
                CommentsRecycleAdapter.this.notifyDataSetChanged();

                String rout = "post/com/r";
                // The request carries the post id and the comment id as JSON in the "js" query
                // parameter of the post/com/r route.
                String json = new Gson().toJson(new RemoveComment().setId(commentItem.getPostId()).setCommentId(commentItem.getId().toString()));

                String url = AppContext.getApiUrl(rout);
                Ion.with(_context).load(url).
                        addQuery("js", json).
                        as(new TypeToken<LikesResponse>(){}).
                        setCallback(new FutureCallback<LikesResponse>() {
                            @Override
                            public void onCompleted(Exception e, LikesResponse result) {
                                try {
                                    // Rethrowing the transport error sends network failures to the
                                    // same catch that reports errors in handling the result.
                                    if (e != null) throw e;
                                    if (result.getState() == 0) {
                                        if (result.getMessage() != null)
                                            Toast.makeText(_context, result.getMessage(), Toast.LENGTH_LONG).show();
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

    private void copyText(CommentsJSON item){
        StringUtil.copyText(_context, item.getText());
    }

    /**
     * Climbs four parents up from the row view to a RelativeLayout that must hold the reply banner
     * and the input field. If that hierarchy differs, the cast or lookup fails and the exception
     * is only shown as a message.
     */
    private void reply(final CommentsJSON item, final View view){
        try {
            RelativeLayout parent = ((RelativeLayout) view.getParent().getParent().getParent().getParent());
            LinearLayout container = (LinearLayout) parent.findViewById(R.id.comment_reply_to_container);

            TextView replyTitle = (TextView) container.findViewById(R.id.comment_reply_to_text);

            // Newlines become spaces so that a multi-line comment fits on the single reply label.
            replyTitle.setText(_context.getString(R.string.reply_to) + " " + item.getText().replace("\n", " "));

            container.setVisibility(View.VISIBLE);
            View txtReply = parent.findViewById(R.id.new_comments_txtContent);
            txtReply.requestFocus();
        } catch (Exception ex){
            AppSettingUtils.showMessage(ex);
        }

        // Runs after the try block, so the comment becomes the current reply target even if the
        // banner lookup failed.
        ZallenixApplication.setCurrentComment(item);
    }



}

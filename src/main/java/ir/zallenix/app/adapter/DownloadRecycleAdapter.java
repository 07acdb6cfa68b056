/*
 * Shows download records stored in Realm as rows with name, sizes, age and progress, and controls
 * each download through PRDownloader by its download id. The row's pause button pauses, resumes or
 * restarts the download depending on its current status. The delete button cancels the download
 * and deletes its Realm record asynchronously, with or without deleting the file. Stable item ids
 * are the download ids.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.PRDownloader;
import com.downloader.Status;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TextAwesome;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.common.utils.FileUtil;
import ir.zallenix.app.common.utils.FileUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.DownloadFiles;
import ir.zallenix.app.ui.DownloadManagerActivity;

import java.io.File;

public class DownloadRecycleAdapter extends RealmRecyclerViewAdapter<DownloadFiles, DownloadRecycleAdapter.ViewHolder> {

    /**
     * Cast to BaseActivity when a download with UNKNOWN status is reopened, so the adapter must be
     * created with such an activity.
     */
    private final Context _context;

    public DownloadRecycleAdapter(Context context, OrderedRealmCollection<DownloadFiles> data) {
        // The true argument turns on auto-update, so changes to the Realm collection, such as the
        // deletions below, refresh the rows without a manual notify.
        super(data, true);
        // Ids come from getItemId, which returns the download id.
        setHasStableIds(true);
        this._context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every listener below captures this obj, so each one acts on the record read when the row
        // was bound.
        final DownloadFiles obj = ZallenixApplication.copyFromRealm(getItem(position));
        holder.name.setText(obj.getFile().getOriginalName());

        // Shows the downloaded amount against the full file size, both passed through
        // FileUtil.getFriendlySize.
        holder.size.setText(FileUtil.getFriendlySize(obj.getDownloaded()) + " / " + FileUtil.getFriendlySize(obj.getFile().getSize().intValue())  );
        holder.date.setText(TimeUtils.getTimeAgo(obj.getCreatedAt(), _context));
        holder.progressBar.setProgress(obj.getProgress());

        // Shows the pause glyph only while PRDownloader reports RUNNING, and the play glyph for
        // any other status.
        holder.pause.setText(PRDownloader.getStatus(obj.getDownloadId()) == Status.RUNNING ? R.string.fa_pause : R.string.fa_play);
        // The button is hidden once the downloaded count equals the file size narrowed to an int,
        // that is, once the download is complete.
        holder.pause.setVisibility(obj.getDownloaded() == obj.getFile().getSize().intValue()  ? View.GONE : View.VISIBLE);

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is DocumentDirectory with the file name appended, the same path the
                // remove-file choice deletes.
                FileUtil.RunFile(_context, new File(AppContext.DocumentDirectory + obj.getFile().getName()));
            }
        });
        holder.pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Status status = PRDownloader.getStatus(obj.getDownloadId());
                // RUNNING pauses and PAUSED resumes. UNKNOWN reopens the download dialog for the
                // same file. Any other status does nothing.
                switch (status){
                    case RUNNING:
                        PRDownloader.pause(obj.getDownloadId());
                        holder.pause.setText(R.string.fa_play);
                        break;
                    case PAUSED:
                        PRDownloader.resume(obj.getDownloadId());
                        holder.pause.setText(R.string.fa_pause);
                        break;
                    case UNKNOWN:
                        DownloadManagerActivity.showDownloadDialog((BaseActivity) _context, obj.getFile());
                        holder.pause.setText(R.string.fa_pause);
                        break;
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download is cancelled by either removal choice in the dialog; picking cancel
                // leaves it running.
                AlertDialog.Builder dl = new AlertDialog.Builder(_context, R.style.AlertDialogCustom);
                dl.setTitle(obj.getFile().getOriginalName());
                dl.setMessage(R.string.remove_download_message);
                dl.setCancelable(false);
                dl.setPositiveButton(R.string.dlg_remove_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If deleteFile throws, the catch returns, but the finally block still
                        // runs, so the download is cancelled and its record is deleted anyway.
                        try {
                            FileUtils.deleteFile(AppContext.DocumentDirectory + obj.getFile().getName());
                        } catch (Exception e) {
                            return;
                        } finally {
                            PRDownloader.cancel(obj.getDownloadId());
                            // The transaction runs on a background Realm, and this instance is
                            // closed right after it is queued.
                            Realm txRealm = Realm.getDefaultInstance();
                            txRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Deletes every record with this download id, not just the row
                                    // that was tapped.
                                    realm.where(DownloadFiles.class).equalTo("downloadId", obj.getDownloadId()).findAll()
                                            .deleteAllFromRealm();
                                }
                            });
                            txRealm.close();

                        }
                    }
                });
                // Cancels the download and deletes its record like the remove choice does, but
                // leaves the file on disk.
                dl.setNegativeButton(R.string.dlg_keep_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PRDownloader.cancel(obj.getDownloadId());
                        Realm txRealm = Realm.getDefaultInstance();
                        txRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.where(DownloadFiles.class).equalTo("downloadId", obj.getDownloadId()).findAll()
                                        .deleteAllFromRealm();
                            }
                        });
                        txRealm.close();
                    }
                });
                // Because setCancelable is false, the dialog closes only through one of these
                // three buttons.
                dl.setNeutralButton(R.string.dlg_cancel, null);
                dl.show();
            }
        });
    }

    @Override
    public long getItemId(int index) {
        // Must differ for each row for the stable ids to stay valid.
        return getItem(index).getDownloadId();
    }

    /**
     * The pause and delete controls are TextAwesome views whose text is set from the fa_ glyph
     * strings.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView size;
        TextView date;
        ProgressBar progressBar;
        TextAwesome pause;
        TextAwesome delete;

        ViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.download_txtName);
            size = (TextView) view.findViewById(R.id.download_txtSize);
            date = (TextView) view.findViewById(R.id.download_txtDate);
            progressBar = (ProgressBar) view.findViewById(R.id.download_prg);
            pause = (TextAwesome) view.findViewById(R.id.download_btnPause);
            delete = (TextAwesome) view.findViewById(R.id.download_btnDelete);
        }
    }
}

package ir.zallenix.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.google.gson.Gson;

import ir.zallenix.app.models.zallenix.post.PostDataJSON;

/**
 * One tile of the top posts grid: its size in columns and rows, its position in the server's
 * list, and the post it shows. Parcelable, as AsymmetricItem requires; the post travels as its
 * JSON.
 */
public class TopPostItem implements AsymmetricItem {

    private int columnSpan;
    private int rowSpan;
    private int position;
    private PostDataJSON post;

    public TopPostItem(int columnSpan, int rowSpan, int position) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
    }

    protected TopPostItem(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
        String json = in.readString();
        post = json != null ? new Gson().fromJson(json, PostDataJSON.class) : null;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public int getPosition() {
        return position;
    }

    public PostDataJSON getPost() {
        return post;
    }

    public void setPost(PostDataJSON post) {
        this.post = post;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
        dest.writeString(post != null ? new Gson().toJson(post) : null);
    }

    public static final Parcelable.Creator<TopPostItem> CREATOR = new Parcelable.Creator<TopPostItem>() {
        @Override
        public TopPostItem createFromParcel(Parcel in) {
            return new TopPostItem(in);
        }

        @Override
        public TopPostItem[] newArray(int size) {
            return new TopPostItem[size];
        }
    };
}

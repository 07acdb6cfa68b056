/*
 * Wraps one TopUserDataJSON record for a ranked list row in data binding. The name, photo and coin
 * getters read straight from the wrapped record. The rank index is held in an ObservableField, and
 * it drives the rank text, the king check and the star color. A static BindingAdapter loads a
 * row's picture with Glide and uses the context that the constructors store.
 */
package ir.zallenix.app.models.view;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.topUsers.TopUserDataJSON;

import java.util.Locale;

public class TopUsersView extends BaseModel {

    /**
     * Static and shared by every instance. Each constructor sets it again from the application
     * context, and the static picture adapter uses it.
     */
    private static Context context;
    TopUserDataJSON topUser;
    private ObservableField<String> topUserPhoto;
    private ObservableField<String> topUserName;
    private ObservableField<Integer> topUserCoins;
    private ObservableField<Integer> index;

    public TopUsersView(TopUserDataJSON topUser) {
        this.topUser = topUser;
        this.topUserPhoto = new ObservableField<>(null);
        this.topUserName = new ObservableField<>(" ");
        this.topUserCoins = new ObservableField<>(0);
        context = ZallenixApplication.getContext();
        // The index starts at 1, so a view reports isKing true until setIndex gives it another
        // rank.
        this.index = new ObservableField<>(1);
    }

    /**
     * Relies on the static context, so at least one TopUsersView must be constructed before a
     * layout using tpUserPic binds. A null or "" url loads the no_profile drawable instead, scaled
     * to 200 by 200 and cropped to the center.
     */
    @BindingAdapter("tpUserPic")
    public static void setTpUserPic(ImageView imageView, String url) {
        Glide
                .with(context)
                .load((url == null || "".equals(url)) ? Integer.valueOf(R.drawable.no_profile) : url)
                .centerCrop()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Bindable
    public String getTopUserPhoto() {
        return (getTopUser().getPhoto() != null) ? getTopUser().getPhoto() : null;
    }

    @Bindable
    public String getTopUserName() {
        return getTopUser().getFullName();
    }

    @Bindable
    public String getTopUserCoins() {
        // Takes the first non-null of coins, count and toins, otherwise "0". For example, coins
        // null and count 5 gives "5".
        return ((getTopUser().getCoins() != null) ? getTopUser().getCoins().toString() :
                ((getTopUser().getCount() != null) ? getTopUser().getCount().toString() :
                        ((getTopUser().getToins() != null) ? getTopUser().getToins().toString() : "0")));
    }

    public String getCoinTitle() {
        // Checks the fields in the same order as getTopUserCoins, so the label matches the number
        // shown. Count gives the member string, coins or toins give the coins string, and none of
        // them gives a single space.
        return (getTopUser().getCoins() != null) ? ZallenixApplication.getContext().getString(R.string.coins) :
                ((getTopUser().getCount() != null) ? ZallenixApplication.getContext().getString(R.string.member) :
                        ((getTopUser().getToins() != null) ? ZallenixApplication.getContext().getString(R.string.coins) : " "));
    }

    public TopUsersView setTopUserPhoto(String topUserPhoto) {
        this.topUserPhoto.set(topUserPhoto);
        notifyPropertyChanged(BR.topUserPhoto);
        return this;
    }

    public TopUsersView setTopUserName(String topUserName) {
        this.topUserName.set(topUserName);
        notifyPropertyChanged(BR.topUserName);
        return this;
    }

    public TopUsersView setTopUserCoins(Integer topUserCoins) {
        this.topUserCoins.set(topUserCoins);
        notifyPropertyChanged(BR.topUserCoins);
        return this;
    }

    public TopUserDataJSON getTopUser() {
        return topUser;
    }

    public void setTopUser(TopUserDataJSON topUser) {
        this.topUser = topUser;
    }

    @Bindable
    public String getIndex() {
        // Locale.US keeps the digits ASCII whatever the device locale, so index 3 is formatted as
        // "3".
        return String.format(Locale.US, "%d", index.get());
    }

    public void setIndex(Integer index) {
        this.index.set(index);
        notifyPropertyChanged(BR.index);
    }

    public boolean isKing() {
        // Unboxing the index throws if setIndex was given null; the same holds for starColor.
        return index.get().equals(1);
    }

    public int starColor() {
        int i = index.get();
        // Ranks 1 to 10 get gold, 11 to 20 silver, 21 to 30 bronze, and anything else, such as 31
        // or 0, gets the primary color. For example, rank 15 gives silver.
        return (i >= 1 && i <= 10) ? context.getResources().getColor(R.color.p_gold) :
                ((i >= 11 && i <= 20) ? context.getResources().getColor(R.color.p_silver) :
                        ((i >= 21 && i <= 30) ? context.getResources().getColor(R.color.p_bronze) : context.getResources().getColor(R.color.colorPrimary)));
    }

    /**
     * The View parameter lets a layout use this as a click handler. It is not read, and the
     * profile shown is the wrapped user's id.
     */
    public void showProfile(View view) {
        AppContext.showProfile(getTopUser().getId());
    }

}

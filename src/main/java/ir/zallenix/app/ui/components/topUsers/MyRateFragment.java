/*
 * Shows the current user's rank. The name and avatar come from the locally stored user when the
 * view is built, while the rank, coin count and coins needed arrive from "coin/top/m". The request
 * starts in onCreate, before onCreateView, and its callback writes into views found in
 * onCreateView, so it depends on those views existing when the answer arrives. Each number counts
 * up from zero in an animation, and two background views are coloured by rank band.
 */
package ir.zallenix.app.ui.components.topUsers;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.zallenix.topUsers.MyRateDataJSON;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.ui.viewModel.UserProfileViewModel;

import java.util.Locale;

public class MyRateFragment extends Fragment {
    /**
     * The view is kept across onCreateView calls, so the layout is inflated once and reused each
     * time the view is asked for again.
     */
    private View view;
    TextView rate;
    ImageView imgAvatar;
    TextView name;
    TextView myCoin;
    TextView diff;
    View bg1, bg2;

    public static MyRateFragment newInstance() {
        MyRateFragment fragmentFirst = new MyRateFragment();
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here rather than in onCreateView, so it runs once per fragment
        // instance and not on each view creation.
        getMyRanking();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view keeps the numbers and colours it already has, because the request is not
        // repeated.
        if (view != null)
            return view;
        view = inflater.inflate(R.layout.my_rate_layout, container, false);
        bg1 = view.findViewById(R.id.rate_bg);
        bg2 = view.findViewById(R.id.rate_bg2);
        imgAvatar = (ImageView) view.findViewById(R.id.rate_imgAvatar);
        name = (TextView) view.findViewById(R.id.rate_txtName);
        rate = (TextView) view.findViewById(R.id.rate_txtRate);
        myCoin = (TextView) view.findViewById(R.id.rate_txtMyCoins);
        diff = (TextView) view.findViewById(R.id.rate_txtDiff);

        // Name and avatar come from the stored user, not from the ranking reply.
        LoginDataJSON user = ZallenixApplication.getCurrentUser();
        if (user.getProfilePhoto() != null)
            UserProfileViewModel.setSenderProfile(imgAvatar, user.getProfilePhoto().replaceFirst("200x200", ""));
        name.setText(user.getFullName());
        return view;
    }

    public void getMyRanking() {
        String url = AppContext.getApiUrl("coin/top/m");
        Ion.with(this).load(url).as(new TypeToken<CommonResponse<MyRateDataJSON>>() {
        }).setCallback(new FutureCallback<CommonResponse<MyRateDataJSON>>() {
            @Override
            public void onCompleted(Exception e, CommonResponse<MyRateDataJSON> result) {
                try {
                    if (e != null)
                        throw e;
                    // Results are shown when the state is non-zero or when there is no message.
                    // Only a state of 0 together with a message is skipped, and it shows nothing.
                    if (result.getState() != 0 || result.getMessage() == null) {
                        showTotal(rate, result.getDataJSON().getRate());
                        showTotal(myCoin, result.getDataJSON().getPerson().getCoins());
                        showTotal(diff, result.getDataJSON().getNeedCoin());
                        // Both backgrounds get the same colour, taken from the rank.
                        bg1.setBackgroundColor(getRateColor(result.getDataJSON().getRate()));
                        bg2.setBackgroundColor(getRateColor(result.getDataJSON().getRate()));
                    }
                } catch (Exception ex) {
                    AppSettingUtils.showMessage(ex);
                }

            }
        });
    }

    /**
     * Counts from 0 up to total over 500 ms. For example, 12345 ends as "12,345". Locale.US fixes
     * the comma grouping and the digits whatever the device locale is.
     */
    public void showTotal(final TextView view, final int total) {
        ValueAnimator va = ValueAnimator.ofInt(0, total);
        int mDuration = 500;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.format(Locale.US, "%,d", (Integer) va.getAnimatedValue()));
            }
        });
        va.start();
    }

    /**
     * Maps a rank to a colour: 1–10 gold, 11–20 silver, 21–30 bronze, and anything else light
     * blue. That includes ranks above 30, 0 and negative values. For example, 15 gives p_silver
     * and 31 gives p_lightBlue.
     */
    public int getRateColor(int rate) {
        int res = 0;
        if (rate >= 1 && rate <= 10)
            res= getResources().getColor(R.color.p_gold);
        else if (rate >= 11 && rate <= 20)
            res= getResources().getColor(R.color.p_silver);
        else if (rate >= 21 && rate <= 30)
            res= getResources().getColor(R.color.p_bronze);
        else
            res= getResources().getColor(R.color.p_lightBlue);
        return res;
    }
}

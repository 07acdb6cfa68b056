/*
 * Runs a daily prize wheel. The user spins an eight-slice LuckyWheel, the gift is fetched from the
 * server while it turns, and when it stops a result view appears with a claim button. A "wheel"
 * long in preferences holds the time of the next allowed spin. A CountDownTimer shows the wait on
 * a donut progress and reveals the spin button when it ends. getDailyGifts fills the gift field
 * that onReachTarget and the claim button read. A successful claim moves the next spin to the
 * coming midnight and closes the screen.
 */
package ir.zallenix.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.common.Timer;
import ir.zallenix.app.common.luckywheel.LuckyWheel;
import ir.zallenix.app.common.luckywheel.OnLuckyWheelReachTheTarget;
import ir.zallenix.app.common.luckywheel.WheelItem;
import ir.zallenix.app.common.utils.PreferencesUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.models.zallenix.coins.gift.DataJSON;
import ir.zallenix.app.models.zallenix.coins.gift.Gifts;
import ir.zallenix.app.models.response.CommonResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class WheelOfFortuneActivity extends AppCompatActivity {

    /**
     * Created in onCreate and started by onStartRotating. It is stopped after the result delay or
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Null until getDailyGifts succeeds, then the first item of the server's gift list.
     */
    private DataJSON gift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_of_fortune);

        final ViewFlipper flipper = ((ViewFlipper) findViewById(R.id.gift_flipper));

        final TextView txtMsg = ((TextView) findViewById(R.id.gift_message));
        final AppCompatImageView giftIcon = ((AppCompatImageView) findViewById(R.id.gift_mood));

        final View giftApply = findViewById(R.id.gift_apply);

        final View giftRotate = findViewById(R.id.gift_rotate);

        final TextView giftTimer = ((TextView) findViewById(R.id.gift_timer));
        final DonutProgress giftProg = ((DonutProgress) findViewById(R.id.gift_progress));

        mediaPlayer = MediaPlayer.create(this, R.raw.wheel_sound);
        // These animations play when the flipper switches from the wheel to the result child.
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.grow_from_middle));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.shrink_to_middle));

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.circle_wheel);
        // Eight slices that share one bitmap and differ only in color. The spin target is picked
        // from this list's size.
        final List<WheelItem> wheelItems = new ArrayList<>();
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheel_color1), bmp));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheel_color2), bmp));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheel_color3), bmp));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheel_color4), bmp));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheel_color5), bmp));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheel_color6), bmp));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheel_color7), bmp));
        wheelItems.add(new WheelItem(getResources().getColor(R.color.wheel_color8), bmp));

        final LuckyWheel wv = ((LuckyWheel) findViewById(R.id.lucky_wheel));
        wv.addWheelItems(wheelItems);
        wv.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
            @Override
            public void onStartRotating() {
                mediaPlayer.start();
                // The gift request starts together with the spin. If it has not answered when the
                // wheel stops, onReachTarget sees gift as null and shows the no-gift message.
                getDailyGifts();
            }

            @Override
            public void onReachTarget() {
                if (gift == null) {
                    txtMsg.setText(R.string.no_gift);
                    giftIcon.setImageResource(R.drawable.ic_mood_bad_black);
                    giftApply.setVisibility(View.INVISIBLE);
                } else {
                    // A count of 0 is a lost spin, and like the null case it hides the claim
                    // button. Any other count keeps the button and is written into the win_gift
                    // format.
                    if (gift.getCount() == 0) {
                        txtMsg.setText(R.string.lose_gift);
                        giftIcon.setImageResource(R.drawable.ic_mood_bad_black);
                        giftApply.setVisibility(View.INVISIBLE);
                    } else {
                        txtMsg.setText(String.format(Locale.US, getString(R.string.win_gift), gift.getCount()));
                        giftIcon.setImageResource(R.drawable.ic_mood_happy_black);
                    }
                }

                // Waits one second after the wheel stops, then stops the sound and shows flipper
                // child 1, the result view.
                flipper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.stop();
                        flipper.setDisplayedChild(1);
                    }
                }, 1000);
            }
        });

        // The spin button starts hidden. Only the timer's onFinish or the check below reveals it.
        giftRotate.setVisibility(View.INVISIBLE);
        final long startTime = System.currentTimeMillis();
        // The stored time minus now: a stored time two hours ahead gives 7,200,000 ms. A missing
        // key reads 0, so the result is negative.
        long timeUntilNextGift = PreferencesUtils.getLong(this, "wheel", 0) - startTime;
        new CountDownTimer(timeUntilNextGift, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                giftTimer.setText(Timer.getDateFromMillis(millisUntilFinished));
                Timer.SimpleTime simpleTime = Timer.getTime(millisUntilFinished);
                int totalTime = simpleTime.getHour() * 60 + simpleTime.getMinute();
                // Remaining whole minutes as a percentage of six hours (360 minutes). With 3 h 0 m
                // left this is 180*100/360 = 50. Seconds are dropped, and integer division
                // truncates.
                int progress = (totalTime * 100) / ((int) (6 * 60));
                giftProg.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // Resetting the stored time to 0 means a later visit finds no wait.
                PreferencesUtils.putLong(WheelOfFortuneActivity.this, "wheel", 0);
                giftProg.setVisibility(View.GONE);
                giftTimer.setVisibility(View.GONE);
                giftRotate.setVisibility(View.VISIBLE);
            }
        }.start();


        // With no stored next-gift time ahead, shows the rotate button and hides the timer views,
        // so the wheel can be spun as soon as the screen opens.
        if (timeUntilNextGift <= 0) {
            giftProg.setVisibility(View.GONE);
            giftTimer.setVisibility(View.GONE);
            giftRotate.setVisibility(View.VISIBLE);
        }

        giftRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a random index from 0 to 7 for the wheel to land on. The prize itself
                // comes from the server, not from this index.
                wv.rotateWheelTo(new Random().nextInt(wheelItems.size()));
                // Hides the button so the wheel cannot be spun again during this visit.
                view.setVisibility(View.INVISIBLE);
            }
        });

        giftApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyGift(gift);
            }
        });
    }

    private void getDailyGifts() {

        String url = AppContext.getApiUrl("coin/gif/g");
        String jsQuery = "{\"type\":\"daily\"}";
        Ion.with(this)
                .load(url)
                .addQuery("js", jsQuery)
                .setTimeout(3000)
                .as(new TypeToken<Gifts>() {
                })
                .setCallback(new FutureCallback<Gifts>() {
                    @Override
                    public void onCompleted(Exception e, Gifts response) {


                        Context context = WheelOfFortuneActivity.this;
                        try {
                            // Rethrowing routes a network error into the catch, where it goes to
                            // sendError and gift stays null.
                            if (e != null)
                                throw e;

                            // State 0 shows the server message, but the code still reads the first
                            // gift. An empty or null list throws into the catch.
                            if (response.getState() == 0) {
                                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            gift = response.getDataJSON().get(0);
                            Date date = TimeUtils.getDateTime(gift.getExpiration());
                            // The gift's expiration becomes the next allowed spin time, so
                            // reopening the screen counts down to it.
                            PreferencesUtils.putLong(WheelOfFortuneActivity.this, "wheel", date.getTime());
                        } catch (Exception ex) {
                            AppSettingUtils.sendError(context, ex);
                        }
                    }
                });
    }

    private void applyGift(DataJSON gift) {
        String url = AppContext.getApiUrl("coin/gif/s");
        // Builds {"id":15} for gift id 15, with the id as a JSON number. A null gift throws here,
        // before any request is made.
        String jsQuery = "{\"id\":" + gift.getId() + "}";
        final Context activity = this;
        Ion.with(this)
                .load(url)
                .addQuery("js", jsQuery)
                .as(new TypeToken<CommonResponse>() {
                })
                .setCallback(new FutureCallback<CommonResponse>() {
                    @Override
                    public void onCompleted(Exception e, final CommonResponse result) {
                        try {
                            if (e != null)
                                throw e;

                            // The server message is shown whatever the state is.
                            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();

                            if (result.getState() == 1) {

                                // On state 1 the next spin moves to the start of tomorrow: at
                                // 15:40 today it becomes 00:00:00 tomorrow. The millisecond field
                                // keeps its current value. The screen then closes.
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                PreferencesUtils.putLong(WheelOfFortuneActivity.this, "wheel", calendar.getTimeInMillis());
                                finish();
                            }
                        } catch (Exception ex) {
                            AppSettingUtils.sendError(activity, ex);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the wheel sound if the screen is destroyed while it is still playing.
        if (mediaPlayer != null)
            mediaPlayer.stop();

        super.onDestroy();
    }
}

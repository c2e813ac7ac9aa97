/*
 * Shows an alarm screen over the lock screen for one item, whose id comes from the launching
 * intent's "yaoheid" extra. It fills in the sender's name, avatar and text from the local
 * ToSelfDao record and plays a sound. The screen is forced on by window flags in onCreate, and in
 * onResume by a wake lock plus a keyguard lock when the keyguard is up. onPause undoes both and
 * stops the sound, and onDestroy frees the SoundPool. Three package-level listener classes share
 * the yaoheId, soundId and soundPool fields: the load listener plays the sound once loading ends,
 * and the two buttons either open the detail screen or post a dismiss event, then finish.
 */
package client.justhere.iyaohe.com.justhere;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.ui.BaseActivity;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.widget.CircleBitmapDisplayer;
import client.justhere.iyaohe.com.widget.CircleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AlarmActivity extends BaseActivity {

    private TextView userNameView;
    private TextView contentView;
    private CircleButton detailButton;
    private CircleButton closeButton;
    private ImageView headerImage;
    private DisplayImageOptions imageOptions;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;
    Integer yaoheId;
    int soundId;
    SoundPool soundPool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window w = this.getWindow(); // get window

        // The window flags are added before the layout is inflated, so the window already shows
        // over the lock screen with the screen on when it first appears.
        w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);// show over and dismiss the lock screen
        w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// make sure the screen on

        setContentView(R.layout.activity_alarm);

        // avatar display options
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.touxiang_details_icon)
                .showImageOnLoading(R.drawable.touxiang_details_icon)
                .showImageForEmptyUri(R.drawable.touxiang_details_icon)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200, true, false, false))
                .displayer(new CircleBitmapDisplayer(getResources())).resetViewBeforeLoading(true)
                .build();
        // initViews has to run after imageOptions is built, because it passes those options to the
        // image loader for the avatar.
        this.initViews();
    }

    /**
     * The id is read with a default of 0 when the extra is absent. It is converted to a Long
     * through its string form for the lookup, and the views are filled only if a record is found;
     * otherwise they keep their layout text. Sound setup follows in every case.
     */
    private void initViews() {
        detailButton = (CircleButton) this.findViewById(R.id.alarm_btn_detail);
        closeButton = (CircleButton) this.findViewById(R.id.alarm_btn_close);
        headerImage = (ImageView) this.findViewById(R.id.alarm_header);
        userNameView = (TextView) this.findViewById(R.id.alarm_user_name);
        contentView = (TextView) this.findViewById(R.id.alarm_content);

        detailButton.setOnClickListener(new AlarmDetailClickListener(this));
        closeButton.setOnClickListener(new AlarmCloseClickListener(this));

        Intent intent = this.getIntent();
        if (intent != null) {
            yaoheId = intent.getIntExtra("yaoheid", 0);
            // Example: an extra of 42 becomes "42" and then 42L for findToSelf.
            ToSelfModel toSelf = ToSelfDao.findToSelf(Long.valueOf(Long.parseLong(yaoheId.toString())));
            if (toSelf != null) {
                userNameView.setText(toSelf.userFrom.getDisplayName());
                // The message is a localized prefix string followed directly by the record's
                // context text.
                contentView.setText(this.getText(R.string.you_find_info) + toSelf.context);
                // The record's avatar path is appended to a fixed host. An empty URI, a load in
                // progress and a failed load all show the default avatar drawable set in
                // imageOptions.
                ImageLoader.getInstance().displayImage("http://api.app.example" + toSelf.userFrom.userHead, headerImage, imageOptions);
            }
        } else {
            // This branch runs only when there is no launching intent; the sound is still set up
            // below.
            ToastUtils.showShortToast(this, R.string.no_yaohe_info);
        }

        this.initSound();
    }

    private void initSound() {
        // The pool allows one simultaneous stream, on the system stream. soundId is kept in a
        // field so the load listener can play this sample.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this, R.raw.c, 1);
        // 异步需要等待加载完成，否则有可能报错
        soundPool.setOnLoadCompleteListener(new AlarmSoundLoadListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        //唤醒屏幕
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is disabled only when it is currently restricting input. Otherwise
        // keyguardLock stays null and onPause skips re-enabling it.
        if (km.inKeyguardRestrictedInputMode()) {
            keyguardLock = km.newKeyguardLock(this.getLocalClassName());
            //解锁
            keyguardLock.disableKeyguard();
        }
        //获取电源管理器
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag
        wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");
        // A new wake lock is created and acquired on every resume. ACQUIRE_CAUSES_WAKEUP turns the
        // screen on at once, and onPause does the matching release.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundPool.stop(soundId);

        // This release pairs with the acquire made in the most recent onResume.
        if (wakeLock != null) {
            wakeLock.release(); //释放锁
        }
        if (keyguardLock != null) {
            // Nulling the lock makes a second pause without a resume in between skip this block.
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool's resources; nothing can play from it after this.
        soundPool.release();
    }
}

/*
 * End-to-end Robolectric tests of the proximity alarm. Each test registers two users on
 * StubServer, has the friend publish a post for the other at 31.2310, 121.4740, logs in, starts
 * the location service and feeds GPS fixes through MainFlow. A fix near the post opens
 * AlarmActivity, which plays a sound, marks the post passed in ToSelfDao and unlocks its feed row.
 * The tests also check what a leaving broadcast, a locked phone and a feed refresh do to that. The
 * MainFlow built per test clears the app's statics, and close destroys its screens and services
 * and resets the server.
 */
package client.justhere.iyaohe.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.broadcastReceiver.GenfenceReceiver;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.event.AlarmDismissEvent;
import client.justhere.iyaohe.com.information.InfoAdapter;
import client.justhere.iyaohe.com.information.InfoDetailActivity;
import client.justhere.iyaohe.com.justhere.AlarmActivity;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.main.MainFlow.User;
import client.justhere.iyaohe.com.posts.PostsFixture;
import de.greenrobot.event.EventBus;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainFlow.Places.class)
public class MainAlarmTest {
    private final MainFlow flow = new MainFlow();
    private Activity main;
    /**
     * Id of the post published in feedWithAPostForMe, checked against ToSelfDao and the alarm's
     * intents.
     */
    private int post;

    @After
    public void close() {
        flow.close();
    }

    /** A friend's post for me 70 m from my first fix, which the feed shows and keeps. */
    private InfoAdapter feedWithAPostForMe(String tel) {
        // start runs the server and reset drops users left by earlier tests; each test's tel
        // prefix plus "1" or "2" keeps the phone numbers distinct.
        StubServer.start();
        StubServer.reset();
        User me = MainFlow.register(tel + "1");
        User friend = MainFlow.register(tel + "2");
        MainFlow.befriend(friend, me);
        // The first fix below is 0.0006° of latitude and 0.0003° of longitude away, about 67 m by
        // 28 m, so some 70 m, inside the 150 m radius that publish sets.
        post = MainFlow.publish(friend, "树下有东西", 31.2310, 121.4740, me);
        main = flow.login(me);
        flow.startedService();
        MainFlow.fix(31.2304, 121.4737);
        return MainFlow.keepFeed(main);
    }

    private Activity nextScreen() {
        return flow.next(main);
    }

    @Test
    public void walkingIntoAPostsFenceRingsTheAlarmUnlocksItsRowAndOpensIt() throws Exception {
        InfoAdapter feed = feedWithAPostForMe("1380000003");
        View row = feed.getView(0, null, main.findViewById(R.id.info_list_view));
        // Before the alarm the row is locked: tapping its image starts no screen.
        row.findViewById(R.id.info_list_item_image).performClick();
        assertNull(nextScreen());

        // A fix about 400 m north (0.0036° of latitude) starts nothing; the next one, some 15 m
        // from the post, opens the alarm.
        MainFlow.fix(31.2340, 121.4737);
        assertNull(nextScreen());
        MainFlow.fix(31.2309, 121.4740);
        Activity alarm = nextScreen();
        assertTrue(alarm instanceof AlarmActivity);
        assertEquals("13800000032", ((TextView) alarm.findViewById(R.id.alarm_user_name)).getText().toString());
        assertEquals("你发现了一条消息：树下有东西", ((TextView) alarm.findViewById(R.id.alarm_content)).getText().toString());
        // soundPool is private, so field reads it by reflection; the sound is marked loaded first,
        // and only then is its play checked.
        SoundPool sound = (SoundPool) field(alarm, "soundPool");
        Shadows.shadowOf(sound).notifyResourceLoaded(R.raw.c, true);
        assertTrue(Shadows.shadowOf(sound).wasResourcePlayed(R.raw.c));
        // is_pass going to 1 is what lets the same row open afterwards.
        assertEquals(1, ToSelfDao.findToSelf((long) post).is_pass);

        // Rebinding into the same row view refreshes it from the stored model, after which the tap
        // opens the detail screen.
        feed.getView(0, row, main.findViewById(R.id.info_list_view));
        row.findViewById(R.id.info_list_item_image).performClick();
        assertTrue(nextScreen() instanceof InfoDetailActivity);

        // The detail button carries the post id under INTENT_KEY_YAOHE_ID and finishes the alarm.
        alarm.findViewById(R.id.alarm_btn_detail).performClick();
        Activity detail = flow.next(alarm);
        assertTrue(detail instanceof InfoDetailActivity);
        assertEquals(post, detail.getIntent().getIntExtra("INTENT_KEY_YAOHE_ID", 0));
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void aFenceRingsOnEnteringNotOnLeavingAndOncePassedNoMore() {
        feedWithAPostForMe("1380000004");
        // Leaving, as the fence reports it (status 0), raises nothing.
        main.sendBroadcast(new Intent("com.location.apis.geofencedemo.broadcast").setClass(main, GenfenceReceiver.class)
                .putExtra("yaoheid", post).putExtra("status", 0));
        // Idles so the receiver handles the status 0 broadcast before anything is checked; is_pass
        // stays 0.
        AppDriver.idle(100);
        assertNull(nextScreen());
        assertEquals(0, ToSelfDao.findToSelf((long) post).is_pass);

        // the phone is locked: the alarm lifts the lock while it shows, and puts it back after
        KeyguardManager keyguardManager = (KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode makes the keyguard report locked, and the extracted KeyguardLock
        // shadow shows whether the lock is enabled while the alarm shows and after it goes.
        Shadows.shadowOf(keyguardManager).setinRestrictedInputMode(true);
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(keyguardManager.newKeyguardLock("test"));
        MainFlow.fix(31.2309, 121.4740);
        Activity alarm = nextScreen();
        assertTrue(alarm instanceof AlarmActivity);
        assertFalse(keyguard.isEnabled());
        // The listener is registered only around the click, so it sees just the close button's
        // event.
        Dismissed dismissed = new Dismissed();
        EventBus.getDefault().register(dismissed);
        alarm.findViewById(R.id.alarm_btn_close).performClick();
        EventBus.getDefault().unregister(dismissed);
        assertEquals(post, dismissed.event.getYaoheId());
        assertTrue(alarm.isFinishing());
        // finished runs pause, stop and destroy, after which the lock is enabled again.
        flow.finished(alarm);
        assertTrue(keyguard.isEnabled());

        // Leaving and coming back after the post was passed rings nothing.
        MainFlow.fix(31.2340, 121.4737);
        MainFlow.fix(31.2309, 121.4740);
        assertNull(nextScreen());
    }

    @Test
    public void aPostFoundAndClosedStillOpensFromTheFeedAfterARefresh() {
        InfoAdapter feed = feedWithAPostForMe("1380000006");
        // The first model object is kept to tell when the refresh has replaced it.
        Object shown = feed.getModels().get(0);
        MainFlow.fix(31.2309, 121.4740);
        nextScreen().findViewById(R.id.alarm_btn_close).performClick();

        ListView list = main.findViewById(R.id.info_list_view);
        PostsFixture.pullDown(list);
        // Waits until the pull-down reload swaps in a new model; the tap after it shows the passed
        // state survives the reload.
        assertTrue(AppDriver.waitFor(() -> feed.getModels().get(0) != shown));
        feed.getView(0, null, list).findViewById(R.id.info_list_item_image).performClick();
        assertTrue(nextScreen() instanceof InfoDetailActivity);
    }

    /** Hears the alarm's close button. */
    public static class Dismissed {
        AlarmDismissEvent event;

        /**
         * EventBus finds this handler by the onEvent name, so it must stay public and keep that
         * name.
         */
        public void onEvent(AlarmDismissEvent event) {
            this.event = event;
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass would throw NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

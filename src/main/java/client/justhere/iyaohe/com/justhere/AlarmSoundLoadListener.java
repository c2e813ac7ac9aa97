/*
 * Plays the alarm sample once, as soon as the SoundPool reports that loading has ended.
 */
package client.justhere.iyaohe.com.justhere;

import android.media.SoundPool;

class AlarmSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final AlarmActivity activity;

    AlarmSoundLoadListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // The arguments are left and right volume 1, priority 1, loop 0 (a single play) and rate
        // 1; sampleId and status are not checked.
        activity.soundPool.play(activity.soundId, 1, 1, 1, 0, 1);
    }
}

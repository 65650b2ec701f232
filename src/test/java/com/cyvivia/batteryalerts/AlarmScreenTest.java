/*
 * Robolectric tests of the full-screen battery alarm and the charging animation screen. setUp
 * makes every shadow MediaPlayer report default media info and keeps the most recently created
 * player, so alarm() can check which tone the screen started. alarm() opens the alarm with a
 * level, a message and a charge state. It then checks the animation chosen for that state, the
 * tone's data source, and that the tone plays looping. The first test covers both ways to stop the
 * alarm: by broadcast and by its stop button. The music volume is recorded before each alarm and
 * checked after it stops.
 */
package com.cyvivia.batteryalerts;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.AddChargingAnimationActivity;
import com.cyvivia.batteryalerts.activities.AlarmForBatteryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {
    private Application app;
    private MediaPlayer player;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        // Giving every data source an empty media info lets any tone URI be prepared and played by
        // the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((created, dataSource) -> player = created);
    }

    private AlarmForBatteryActivity alarm(int state, String animation, String tone) {
        // Loads the expected composition synchronously. assertSame then requires the view to hold
        // this same cached object, which holds only if the screen loaded that asset.
        Object lottie = LottieCompositionFactory.fromAssetSync(app, animation).getValue();
        AlarmForBatteryActivity alarm = Robolectric.buildActivity(AlarmForBatteryActivity.class, new Intent(app, AlarmForBatteryActivity.class)
                .putExtra("batteryPercentage", 15).putExtra("message", "m").putExtra("chargeState", state)).setup().get();
        assertSame(lottie, ((LottieAnimationView) alarm.findViewById(R.id.lottieAnimationChargingState)).getComposition());
        assertEquals(DataSource.toDataSource(tone), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        return alarm;
    }

    @Test
    public void alarmPlaysItsToneUntilStoppedAndStopRestoresTheVolume() {
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        // A known volume of 3 is set before the alarm raises the stream, so its restoration can be
        // checked afterwards.
        audioManager.setStreamVolume(STREAM_MUSIC, 3, 0);
        // State 0 shows the remove-charger animation. With no tone stored, the default alarm
        // ringtone plays.
        AlarmForBatteryActivity alarm = alarm(0, "remove_charger.json", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
        // The stop broadcast alone must finish the screen and put the volume back to 3.
        app.sendBroadcast(new Intent("BROADCAST_ACTION_STOP_ALARM"));
        TestSupport.idle();
        assertTrue(alarm.isFinishing());
        assertEquals(3, audioManager.getStreamVolume(STREAM_MUSIC));
        String tone = "content://tone/7";
        // The stored tone and the vibration flag take effect on the next alarm that opens.
        AppPref.getInstance(app).setValue("ToneOfAlarm", tone);
        AppPref.getInstance(app).setValue("Vibrate", true);
        alarm = alarm(1, "connect_charger.json", tone);
        assertEquals("15", alarm.<TextView>findViewById(R.id.tvBatteryPercentage).getText().toString());
        assertEquals("m", alarm.<TextView>findViewById(R.id.tvAlarmDscrp).getText().toString());
        // With Vibrate on, the device vibrates for 2500 ms.
        assertEquals(2500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        // While ringing, the music stream is at its maximum.
        assertEquals(audioManager.getStreamMaxVolume(STREAM_MUSIC), audioManager.getStreamVolume(STREAM_MUSIC));
        alarm.onBackPressed();
        // Back is ignored, so the alarm stops only through the button or the broadcast.
        assertFalse(alarm.isFinishing());
        alarm.findViewById(R.id.rlAlarmStop).performClick();
        assertEquals(3, audioManager.getStreamVolume(STREAM_MUSIC));
        assertTrue(alarm.isFinishing());
        assertFalse(player.isPlaying());
        // Index 1 holds the button's own broadcast, because the stop-alarm broadcast sent earlier
        // sits at index 0.
        assertEquals("BROADCAST_ACTION_STOP_CLICK", shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void chargingAnimationShowsChosenOneLiveAndTapCloses() {
        // Chooses animation three, so that fragment must be the visible one.
        AppPref.getInstance(app).setValue("CURRENT_ANIMATION", "3");
        AddChargingAnimationActivity animation = TestSupport.launch(AddChargingAnimationActivity.class).get();
        TestSupport.battery(86, 2, 1, 315, 4200); // charging on AC
        View three = animation.findViewById(R.id.fragmentChargingAnimationThree);
        assertEquals(View.VISIBLE, three.getVisibility());
        // 315 tenths of a degree show as 31.5°C, and 4200 mV as 4.2V with the trailing zero
        // dropped.
        assertEquals("31.5°C", three.<TextView>findViewById(R.id.tvTemperature).getText().toString());
        assertEquals("4.2V", three.<TextView>findViewById(R.id.tvVoltage).getText().toString());
        assertEquals("Charging", three.<TextView>findViewById(R.id.tvStatus).getText().toString());
        assertEquals("86 %", three.<TextView>findViewById(R.id.tvLevelPercent).getText().toString());
        ((View) three.getParent().getParent()).performClick();
        // Tapping the layout two levels above the fragment closes the screen.
        assertTrue(animation.isFinishing());
    }
}

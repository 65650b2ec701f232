package com.cyvivia.batteryalerts;

import android.app.Application;
import android.content.Intent;
import android.media.*;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.*;
import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {
    private Application app;
    private MediaPlayer player;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
    }

    private AlarmForBatteryActivity alarm(int state, String animation, String tone) {
        Object lottie = LottieCompositionFactory.fromAssetSync(app, animation).getValue();
        AlarmForBatteryActivity a = Robolectric.buildActivity(AlarmForBatteryActivity.class, new Intent(app, AlarmForBatteryActivity.class)
                .putExtra("batteryPercentage", 15).putExtra("message", "m").putExtra("chargeState", state)).setup().get();
        assertSame(lottie, ((LottieAnimationView) a.findViewById(R.id.lottieAnimationChargingState)).getComposition());
        assertEquals(DataSource.toDataSource(tone), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying() && player.isLooping());
        return a;
    }

    @Test
    public void alarmPlaysItsToneUntilStoppedAndStopRestoresTheVolume() {
        AlarmForBatteryActivity a = alarm(0, "remove_charger.json", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
        app.sendBroadcast(new Intent("BROADCAST_ACTION_STOP_ALARM"));
        TestSupport.idle();
        assertTrue(a.isFinishing());
        String tone = "content://tone/7";
        AppPref.getInstance(app).setValue("ToneOfAlarm", tone);
        AppPref.getInstance(app).setValue("Vibrate", true);
        AudioManager am = app.getSystemService(AudioManager.class);
        am.setStreamVolume(STREAM_MUSIC, 3, 0);
        a = alarm(1, "connect_charger.json", tone);
        assertEquals("15m", a.<TextView>findViewById(R.id.tvBatteryPercentage).getText() + "" + a.<TextView>findViewById(R.id.tvAlarmDscrp).getText());
        assertEquals(2500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(am.getStreamMaxVolume(STREAM_MUSIC), am.getStreamVolume(STREAM_MUSIC));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.rlAlarmStop).performClick();
        assertEquals(3, am.getStreamVolume(STREAM_MUSIC));
        assertTrue(a.isFinishing() && !player.isPlaying());
        assertEquals("BROADCAST_ACTION_STOP_CLICK", shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void chargingAnimationShowsChosenOneLiveAndTapCloses() {
        AppPref.getInstance(app).setValue("CURRENT_ANIMATION", "3");
        AddChargingAnimationActivity a = TestSupport.launch(AddChargingAnimationActivity.class).get();
        TestSupport.battery(86, 2, 1, 315, 4200); // charging on AC
        View three = a.findViewById(R.id.fragmentChargingAnimationThree);
        String t = "";
        for (int id : new int[]{R.id.tvTemperature, R.id.tvVoltage, R.id.tvStatus, R.id.tvLevelPercent})
            t += three.<TextView>findViewById(id).getText() + " ";
        assertEquals(View.VISIBLE + "31.5°C 4.2V Charging 86 % ", three.getVisibility() + t);
        ((View) three.getParent().getParent()).performClick();
        assertTrue(a.isFinishing());
    }
}

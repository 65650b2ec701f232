package com.cyvivia.batteryalerts;

import android.app.Application;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.ChargingAnimationActivity;
import com.cyvivia.batteryalerts.services.ForegroundService;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.os.BatteryManager.*;
import static com.b01t.batteryalerts.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingAnimationTest {
    private Application app;
    private AppPref pref;
    private ChargingAnimationActivity a;
    private DiscreteScrollView c;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        pref = AppPref.getInstance(app);
        pref.setValue("CURRENT_ANIMATION", "2");
        TestSupport.battery(57, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, 4200);
        a = TestSupport.launch(ChargingAnimationActivity.class).get();
        c = a.findViewById(animationCarousel);
    }

    private void applyThirdCard() {
        c.smoothScrollToPosition(2);
        TestSupport.idleFor(Duration.ofSeconds(1));
        a.findViewById(tvApply).performClick();
        TestSupport.idle();
    }

    private void assertApplied() {
        assertEquals("3", pref.getValue("CURRENT_ANIMATION", ""));
        assertTrue(pref.getValue("IS_CHARGING_ANIMATION_ENABLE", false) && a.isFinishing());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void carouselShowsSixLiveCardsAndHighlightsTheStoredOne() {
        int[] own = {fragmentChargingAnimationOne, fragmentChargingAnimationTwo, fragmentChargingAnimationThree,
                fragmentChargingAnimationFour, fragmentChargingAnimationFive, fragmentChargingAnimationSix};
        for (int p = 0; p < 6; p++) {
            c.smoothScrollToPosition(p);
            TestSupport.idleFor(Duration.ofSeconds(1));
            assertEquals(p, c.getCurrentItem());
            View card = c.findViewHolderForAdapterPosition(p).itemView;
            for (int q = 0; q < 6; q++) assertEquals(q == p, card.findViewById(own[q]).isShown());
            String s = "";
            for (int id : new int[]{tvTemperature, tvStatus, tvVoltage, tvLevel, tvLevelPercent})
                s += ((TextView) card.findViewById(own[p]).findViewById(id)).getText() + "|";
            assertEquals("31.5°C|Charging|4.2V|57|57 %|", s);
            assertEquals(p == 1 ? Color.YELLOW : Color.CYAN, ((CardView) card.findViewById(cardView)).getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void applyWithPermissionsStoresTheCardAndStartsService() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        applyThirdCard();
        assertApplied();
    }

    @Test
    public void applyWithoutOverlayWaitsForTheSettingsScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        applyThirdCard();
        assertFalse(pref.getValue("IS_CHARGING_ANIMATION_ENABLE", false));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        var overlay = TestSupport.nextStarted(a);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        shadowOf(a).receiveResult(overlay, RESULT_OK, null);
        assertApplied();
    }

    @Test
    public void applyAsksForNotificationsAndADenialShowsTheDialog() {
        ShadowSettings.setCanDrawOverlays(true);
        applyThirdCard();
        assertEquals(1240, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1240, new String[]{POST_NOTIFICATIONS}, new int[]{PERMISSION_DENIED});
        TestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pref.getValue("IS_CHARGING_ANIMATION_ENABLE", false) || a.isFinishing());
    }

    @Test
    public void backIconClosesTheScreen() {
        a.findViewById(ivBack).performClick();
        assertTrue(a.isFinishing());
    }
}

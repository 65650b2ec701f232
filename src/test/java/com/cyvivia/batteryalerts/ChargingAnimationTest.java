/*
 * Checks the charging animation picker: a carousel of six cards that render live battery readings,
 * and an apply button that stores the chosen card, enables the animation and starts
 * ForegroundService. That last step depends on the overlay and notification permissions. setUp
 * stores animation "2" and a charging reading at 57% before launch, so each card shows those
 * values. applyThirdCard scrolls to index 2 while assertApplied expects "3" stored, so carousel
 * positions are zero-based while stored animation ids start at one.
 */
package com.cyvivia.batteryalerts;

import android.app.Application;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.ChargingAnimationActivity;
import com.cyvivia.batteryalerts.services.ForegroundService;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingAnimationTest {
    private Application app;
    private AppPref pref;
    private ChargingAnimationActivity chargingAnimation;
    private DiscreteScrollView carousel;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        pref = AppPref.getInstance(app);
        pref.setValue("CURRENT_ANIMATION", "2");
        // Temperature 315 and voltage 4200 are expected on the cards as "31.5°C" and "4.2V".
        TestSupport.battery(57, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, 4200);
        chargingAnimation = TestSupport.launch(ChargingAnimationActivity.class).get();
        carousel = chargingAnimation.findViewById(R.id.animationCarousel);
    }

    private void applyThirdCard() {
        // Smooth scrolling is animated; one second of idle lets it settle before the apply button
        // is tapped.
        carousel.smoothScrollToPosition(2);
        TestSupport.idleFor(Duration.ofSeconds(1));
        chargingAnimation.findViewById(R.id.tvApply).performClick();
        TestSupport.idle();
    }

    /**
     * All four effects of a completed apply: the stored card, the enabled flag, the closed screen
     * and the started service.
     */
    private void assertApplied() {
        assertEquals("3", pref.getValue("CURRENT_ANIMATION", ""));
        assertTrue(pref.getValue("IS_CHARGING_ANIMATION_ENABLE", false));
        assertTrue(chargingAnimation.isFinishing());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void carouselShowsSixLiveCardsAndHighlightsTheStoredOne() {
        int[] own = {R.id.fragmentChargingAnimationOne, R.id.fragmentChargingAnimationTwo, R.id.fragmentChargingAnimationThree,
                R.id.fragmentChargingAnimationFour, R.id.fragmentChargingAnimationFive, R.id.fragmentChargingAnimationSix};
        // Each position is scrolled to and must become the current item before its card is read.
        for (int position = 0; position < 6; position++) {
            carousel.smoothScrollToPosition(position);
            TestSupport.idleFor(Duration.ofSeconds(1));
            assertEquals(position, carousel.getCurrentItem());
            View card = carousel.findViewHolderForAdapterPosition(position).itemView;
            // Only the card's own fragment among the six may be visible: the check is true for the
            // matching index and false for the rest.
            for (int other = 0; other < 6; other++) assertEquals(other == position, card.findViewById(own[other]).isShown());
            View animation = card.findViewById(own[position]);
            assertEquals("31.5°C", text(animation, R.id.tvTemperature));
            assertEquals("Charging", text(animation, R.id.tvStatus));
            assertEquals("4.2V", text(animation, R.id.tvVoltage));
            assertEquals("57", text(animation, R.id.tvLevel));
            assertEquals("57 %", text(animation, R.id.tvLevelPercent));
            // The stored "2" is position 1, which alone must get the yellow highlight; every other
            // card stays cyan.
            assertEquals(position == 1 ? Color.YELLOW : Color.CYAN, ((CardView) card.findViewById(R.id.cardView)).getCardBackgroundColor().getDefaultColor());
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
        // Without overlay permission, apply stores nothing yet and shows a dialog. Its positive
        // button opens the overlay settings screen, and the apply finishes only when that screen's
        // result returns with both permissions granted.
        ShadowSettings.setCanDrawOverlays(false);
        applyThirdCard();
        assertFalse(pref.getValue("IS_CHARGING_ANIMATION_ENABLE", false));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        var overlay = TestSupport.nextStarted(chargingAnimation);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        shadowOf(chargingAnimation).receiveResult(overlay, RESULT_OK, null);
        assertApplied();
    }

    @Test
    public void applyAsksForNotificationsAndADenialShowsTheDialog() {
        ShadowSettings.setCanDrawOverlays(true);
        applyThirdCard();
        // This screen asks for notifications with code 1240, not the 1204 the settings screen
        // uses.
        assertEquals(1240, shadowOf(chargingAnimation).getLastRequestedPermission().requestCode);
        chargingAnimation.onRequestPermissionsResult(1240, new String[]{POST_NOTIFICATIONS}, new int[]{PERMISSION_DENIED});
        TestSupport.idle();
        // A denial must show the dialog, store nothing and keep the screen open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pref.getValue("IS_CHARGING_ANIMATION_ENABLE", false));
        assertFalse(chargingAnimation.isFinishing());
    }

    @Test
    public void backIconClosesTheScreen() {
        chargingAnimation.findViewById(R.id.ivBack).performClick();
        assertTrue(chargingAnimation.isFinishing());
    }
}

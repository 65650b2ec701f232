/*
 * Tests the settings screen as reached from the main screen's settings icon: sharing, rating,
 * update checks, the privacy policy, the licence page, the ad-free purchase and banner ads. setUp
 * marks the install as coming from the Play Store, which the tests expect to make the purchase
 * entries visible. Offline cases clear ConnectivityManager's active network, and the rows should
 * then show the no-internet dialog instead of starting anything. Purchases are passed straight to
 * handlePurchases as hand-built Purchase objects, so no real billing flow runs.
 */
package com.cyvivia.batteryalerts;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.b01t.batteryalerts.R;
import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.LicenseDetailActivity;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.activities.SettingActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.cyvivia.batteryalerts.TestSupport.idle;
import static com.cyvivia.batteryalerts.TestSupport.idleFor;
import static com.cyvivia.batteryalerts.TestSupport.launch;
import static com.cyvivia.batteryalerts.TestSupport.nextStarted;
import static com.cyvivia.batteryalerts.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private AppPref pref;
    private MainActivity main;

    @Before
    public void setUp() {
        pref = AppPref.getInstance(startApp());
        pref.setValue("IS_FROM_PLAY_STORE", true);
    }

    // Via main's settings icon, which ignores taps in its first second.
    private SettingActivity open() {
        // Main is kept in a field so the purchase and banner tests can check it alongside
        // settings.
        main = launch(MainActivity.class).get();
        idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ivEnd).performClick();
        return Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void dialogSays(Activity activity, int id) {
        assertEquals(activity.getString(id), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
    }

    /**
     * The ad container that holds the banner view as its first child.
     */
    private static ViewGroup ad(Activity activity) {
        return activity.findViewById(R.id.adContainer);
    }

    private static AdSize banner(Activity activity) {
        return ((AdView) ad(activity).getChildAt(0)).getAdSize();
    }

    private static List<Purchase> bought(int state) throws Exception {
        // The purchase JSON names the remove_ads product with the given state and an empty
        // signature. The tests use 4 for a pending purchase and 0 for a completed one, as their
        // assertions show.
        return List.of(new Purchase("{\"productIds\":[\"remove_ads\"],\"acknowledged\":true,\"purchaseState\":" + state + "}", ""));
    }

    @Test
    public void shareRateAndUpdateRows() {
        SettingActivity settings = open();
        tap(settings, R.id.tvShareApp);
        // Sharing starts a chooser, so the actual share intent is read from its EXTRA_INTENT.
        Intent share = nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.share_app_message), share.getStringExtra(Intent.EXTRA_TEXT));
        String storePage = "market://details?id=" + settings.getPackageName();
        tap(settings, R.id.tvRateUs);
        pressOk();
        // Rate and update both confirm through a dialog and then open the same store page.
        assertEquals(storePage, nextStarted(settings).getDataString());
        tap(settings, R.id.tvCheckUpdate);
        dialogSays(settings, R.string.utils_update_message);
        pressOk();
        assertEquals(storePage, nextStarted(settings).getDataString());
    }

    @Test
    public void privacyPolicyOnlineAndOffline() {
        SettingActivity settings = open();
        // Online, the row opens PrivacyPolicyActivity with the policy address in its "url" extra.
        // Offline, it starts nothing and shows the no-internet dialog.
        tap(settings, R.id.tvPrivacyPolicy);
        Intent page = nextStarted(settings);
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://policy.example:8081/consent/policy/SampleApps", page.getStringExtra("url"));
        shadowOf(settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(settings, R.id.tvPrivacyPolicy);
        assertNull(nextStarted(settings));
        dialogSays(settings, R.string.utils_no_internet_message);
    }

    @Test
    public void licencePageShowsItsAsset() {
        SettingActivity settings = open();
        tap(settings, R.id.tvLicenceAndCredits);
        LicenseDetailActivity licence = Robolectric.buildActivity(LicenseDetailActivity.class, nextStarted(settings)).setup().get();
        // The licence page loads an HTML file from the app's assets and shows a white back icon
        // that finishes it.
        assertEquals("file:///android_asset/license/license.html", shadowOf((WebView) licence.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(R.drawable.ic_back_white, shadowOf(((ImageView) licence.findViewById(R.id.ivBack)).getDrawable()).getCreatedFromResId());
        tap(licence, R.id.ivBack);
        assertTrue(licence.isFinishing());
    }

    @Test
    public void buyAdFreeOnlineAndOffline() {
        SettingActivity settings = open();
        tap(settings, R.id.tvBuyAdFree);
        // Confirming the purchase dialog reaches billing, which in the test environment reports it
        // as unavailable through a toast, and the ads flag stays off.
        pressOk();
        assertEquals(settings.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));
        shadowOf(settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(settings, R.id.tvBuyAdFree);
        dialogSays(settings, R.string.utils_no_internet_message);
    }

    /**
     * Flags are set before launch because the tests expect the rows' visibility to be fixed when
     * the screen is created.
     */
    private void rowsShow(boolean fromPlayStore, boolean eeaUser, boolean adsRemoved, int buyAdFree, int userConsent) {
        pref.setValue("IS_FROM_PLAY_STORE", fromPlayStore);
        pref.setValue("EEA_USER", eeaUser);
        pref.setValue("REMOVE_ADS_KEY", adsRemoved);
        SettingActivity settings = launch(SettingActivity.class).get();
        assertEquals(buyAdFree, settings.findViewById(R.id.tvBuyAdFree).getVisibility());
        assertEquals(userConsent, settings.findViewById(R.id.tvUserConsent).getVisibility());
    }

    @Test
    public void adFreeAndConsentRows() {
        // Cases: from the store and not in the EEA, only the purchase row shows. From the store
        // and in the EEA, both rows show. Not from the store, neither shows. Ads already removed,
        // neither shows.
        rowsShow(true, false, false, VISIBLE, GONE);
        rowsShow(true, true, false, VISIBLE, VISIBLE);
        rowsShow(false, true, false, GONE, GONE);
        rowsShow(true, true, true, GONE, GONE);
    }

    @Test
    public void purchaseRemovesAdsPendingShowsDialog() throws Exception {
        SettingActivity settings = open();
        // A pending purchase (state 4) should set IS_PURCHASE_PENDING and show the pending dialog
        // without removing ads.
        settings.handlePurchases(bought(4));
        assertTrue(pref.getValue("IS_PURCHASE_PENDING", false));
        dialogSays(settings, R.string.utils_purchase_pending_message);
        // A completed purchase sent to both screens should remove ads and hide both banners, the
        // purchase row and the ad-free icon.
        settings.handlePurchases(bought(0));
        main.handlePurchases(bought(0));
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
        for (View view : new View[]{ad(settings), settings.findViewById(R.id.tvBuyAdFree), ad(main), main.findViewById(R.id.ivInApp)})
            assertEquals(GONE, view.getVisibility());
    }

    @Test
    public void adsOnBannersAndBackAdsOffHidden() {
        SettingActivity settings = open();
        assertEquals(AdSize.BANNER, banner(settings));
        // The back icon finishes settings, and main still holds a standard banner.
        tap(settings, R.id.ivEnd);
        assertTrue(settings.isFinishing());
        assertEquals(AdSize.BANNER, banner(main));
        // On a screen 1200dp tall, a new main screen should use a medium rectangle instead of the
        // standard banner.
        RuntimeEnvironment.setQualifiers("h1200dp");
        assertEquals(AdSize.MEDIUM_RECTANGLE, banner(launch(MainActivity.class).get()));

        // With ads removed, newly launched main and settings screens both hide their ad
        // containers.
        pref.setValue("REMOVE_ADS_KEY", true);
        assertEquals(GONE, ad(launch(MainActivity.class).get()).getVisibility());
        assertEquals(GONE, ad(launch(SettingActivity.class).get()).getVisibility());
    }
}

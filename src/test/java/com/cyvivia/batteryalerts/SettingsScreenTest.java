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
import static com.cyvivia.batteryalerts.TestSupport.*;
import static org.junit.Assert.*;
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
        main = launch(MainActivity.class).get();
        idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ivEnd).performClick();
        return Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup().get();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void dialogSays(Activity a, int id) {
        assertEquals(a.getString(id), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    private static ViewGroup ad(Activity a) {
        return a.findViewById(R.id.adContainer);
    }

    private static AdSize banner(Activity a) {
        return ((AdView) ad(a).getChildAt(0)).getAdSize();
    }

    private static List<Purchase> bought(int state) throws Exception {
        return List.of(new Purchase("{\"productIds\":[\"remove_ads\"],\"acknowledged\":true,\"purchaseState\":" + state + "}", ""));
    }

    @Test
    public void shareRateAndUpdateRows() {
        SettingActivity s = open();
        tap(s, R.id.tvShareApp);
        Intent share = nextStarted(s).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(s.getString(R.string.share_app_message), share.getStringExtra(Intent.EXTRA_TEXT));
        for (int row : new int[]{R.id.tvRateUs, R.id.tvCheckUpdate}) {
            tap(s, row);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
            assertEquals("market://details?id=" + s.getPackageName(), nextStarted(s).getDataString());
        }
    }

    @Test
    public void privacyPolicyOnlineAndOffline() {
        SettingActivity s = open();
        tap(s, R.id.tvPrivacyPolicy);
        Intent page = nextStarted(s);
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://policy.example:8081/consent/policy/SampleApps", page.getStringExtra("url"));
        shadowOf(s.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(s, R.id.tvPrivacyPolicy);
        assertNull(nextStarted(s));
        dialogSays(s, R.string.utils_no_internet_message);
    }

    @Test
    public void licencePageShowsItsAsset() {
        SettingActivity s = open();
        tap(s, R.id.tvLicenceAndCredits);
        LicenseDetailActivity l = Robolectric.buildActivity(LicenseDetailActivity.class, nextStarted(s)).setup().get();
        assertEquals("file:///android_asset/license/license.html", shadowOf((WebView) l.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(R.drawable.ic_back_white, shadowOf(((ImageView) l.findViewById(R.id.ivBack)).getDrawable()).getCreatedFromResId());
        tap(l, R.id.ivBack);
        assertTrue(l.isFinishing());
    }

    @Test
    public void buyAdFreeOnlineAndOffline() {
        SettingActivity s = open();
        tap(s, R.id.tvBuyAdFree);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        assertEquals(s.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));
        shadowOf(s.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(s, R.id.tvBuyAdFree);
        dialogSays(s, R.string.utils_no_internet_message);
    }

    @Test
    public void adFreeAndConsentRows() {
        // from store, EEA, no ads -> visibility
        for (String c : new String[]{"100 0 8", "110 0 0", "010 8 8", "111 8 8"}) {
            String[] keys = {"IS_FROM_PLAY_STORE", "EEA_USER", "REMOVE_ADS_KEY"};
            for (int i = 0; i < 3; i++) pref.setValue(keys[i], c.charAt(i) == '1');
            SettingActivity s = launch(SettingActivity.class).get();
            assertEquals(c, c.substring(0, 4) + s.findViewById(R.id.tvBuyAdFree).getVisibility()
                    + " " + s.findViewById(R.id.tvUserConsent).getVisibility());
        }
    }

    @Test
    public void purchaseRemovesAdsPendingShowsDialog() throws Exception {
        SettingActivity s = open();
        s.handlePurchases(bought(4));
        assertTrue(pref.getValue("IS_PURCHASE_PENDING", false));
        dialogSays(s, R.string.utils_purchase_pending_message);
        s.handlePurchases(bought(0));
        main.handlePurchases(bought(0));
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
        for (View v : new View[]{ad(s), s.findViewById(R.id.tvBuyAdFree), ad(main), main.findViewById(R.id.ivInApp)})
            assertEquals(GONE, v.getVisibility());
    }

    @Test
    public void adsOnBannersAndBackAdsOffHidden() {
        SettingActivity s = open();
        assertEquals(AdSize.BANNER, banner(s));
        tap(s, R.id.ivEnd);
        assertTrue(s.isFinishing());
        assertEquals(AdSize.BANNER, banner(main));
        RuntimeEnvironment.setQualifiers("h1200dp");
        assertEquals(AdSize.MEDIUM_RECTANGLE, banner(launch(MainActivity.class).get()));

        pref.setValue("REMOVE_ADS_KEY", true);
        assertEquals(GONE, ad(launch(MainActivity.class).get()).getVisibility());
        assertEquals(GONE, ad(launch(SettingActivity.class).get()).getVisibility());
    }
}

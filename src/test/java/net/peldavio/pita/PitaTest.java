/*
 * Robolectric tests that launch pita through Launch against a local ConfigServer serving the
 * sample config, then drive tak's static entry points and check the results through ShadowTak's
 * call log, tak's private sound fields read by reflection, the views, the dialogs and the intents
 * the activity started. serveSample runs before every test and gives it a fresh server and cleared
 * ShadowTak state, and stopServer closes that server afterwards. Tests that need another config
 * open their own ConfigServer in a try block and close it once the launch has settled.
 */
package net.peldavio.pita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.List;

import net.peldavio.tak.ShadowTak;
import net.peldavio.tak.tak;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PitaTest {
    /**
     * Store page prefix: the tests append the short name, so "cake" or "pita" completes the
     * expected link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=net.peldavio.";
    private ConfigServer server;

    @Before
    public void serveSample() throws Exception {
        server = new ConfigServer(ConfigServer.sample());
        // ShadowTak keeps calls and muted in static fields, so they are cleared here before each
        // test.
        ShadowTak.reset();
        // The host's part: Robolectric's MediaPlayer needs to be told what the media holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopServer() {
        // Stops only this test's server; any extra servers a test opens are closed by their own
        // try blocks.
        server.close();
    }

    private pita launch() {
        // Opens pita, answers the age question and settles, so the sample config is already stored
        // when a test body starts.
        return Launch.launch(server.url(ConfigServer.PATH)).get();
    }

    private static ShadowMediaPlayer.State bgm() {
        // Reads tak's private static player: null means there is no music object, as after
        // stop_bgm; otherwise it gives the Robolectric player state.
        MediaPlayer player = ReflectionHelpers.getStaticField(tak.class, "bgmPlayer");
        return player == null ? null : shadowOf(player).getState();
    }

    private static Intent started(pita app) {
        // Each call takes the next started intent off Robolectric's queue, so two calls see two
        // different starts, and null comes back once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Launch's age answer gives the first nativeResume, and pause, resume and pause add the other
     * three. The muted pause still tells the game but leaves the music STARTED.
     */
    @Test
    public void launchSetsSettingsAndPauseAndDestroyReachTheSound() {
        ActivityController<pita> controller = Launch.launch(server.url(ConfigServer.PATH));
        pita app = controller.get();
        assertEquals("true", tak.get_st_use_age_confirm());
        assertEquals(R.raw.ban, app.getResources().getIdentifier("ban", "raw", app.getPackageName()));

        tak.play_bgm("latin_slow", 1f, 0, -1);
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, bgm());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, bgm());
        ShadowTak.muted = 1;
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.STARTED, bgm());
        assertEquals(List.of("nativeResume", "nativePause", "nativeResume", "nativePause"), ShadowTak.calls);

        controller.stop().destroy();
        // Destroying the activity leaves tak's static sound pool null.
        assertNull(ReflectionHelpers.getStaticField(tak.class, "soundPool"));
    }

    /**
     * The sample turns the age question on, so without an answer nothing from the config is stored
     * and the game is not resumed. Answering and settling does both, with exactly one
     * nativeResume.
     */
    @Test
    public void resumeWaitsForTheAgeAnswer() {
        Launch.open(server.url(ConfigServer.PATH));
        Launch.settle();
        assertEquals("", tak.get_saved_data_from_cocos("startView_url"));
        assertTrue(ShadowTak.calls.isEmpty());

        tak.set_data_age_confirm();
        tak.resume_from_cocos();
        Launch.settle();
        assertEquals("true", tak.get_data_age_confirm());
        assertEquals("https://app-maker.example/pita/start.html", tak.get_saved_data_from_cocos("startView_url"));
        assertEquals(List.of("nativeResume"), ShadowTak.calls);

        // The over-12 answer starts as an empty string, and its setter stores "true".
        assertEquals("", tak.get_data_over_12());
        tak.set_data_over_12();
        assertEquals("true", tak.get_data_over_12());
    }

    /**
     * Each attribute is stored under its tag name, an underscore and the attribute name; for
     * example, height_16_9 on startView becomes startView_height_16_9.
     */
    @Test
    public void configStoresEachAttributeUnderItsTag() {
        launch();
        assertEquals("80", tak.get_saved_data_from_cocos("startView_height_16_9"));
        assertEquals("inst", tak.get_saved_data_from_cocos("stage_s1"));
        assertEquals("ca-app-pub-0000000000000000/1000000002", tak.get_saved_data_from_cocos("admob_reward_1"));
    }

    /**
     * A stage tag whose version list is "-1.0.1-10-" is not stored for this app's version 1.0,
     * while other tags in the same document are. A fetch answered with 404 stores nothing, so the
     * start stage shows no banner.
     */
    @Test
    public void configSkipsAStageOfAnotherVersionAndAFailedFetch() throws Exception {
        try (ConfigServer other = new ConfigServer(
                "<config><stage s1=\"inst\" version=\"-1.0.1-10-\"/><more url=\"https://a.example/\"/></config>")) {
            Launch.launch(other.url(ConfigServer.PATH));
        }
        assertEquals("", tak.get_saved_data_from_cocos("stage_s1"));
        assertEquals("https://a.example/", tak.get_saved_data_from_cocos("more_url"));

        pita app = Launch.launch(server.url("/missing.xml")).get();
        assertEquals("", tak.get_saved_data_from_cocos("startView_url"));
        tak.change_stage("start");
        assertNull(Launch.banner(app));
    }

    @Test
    public void startBannerShowsOnTheStartStageAndOpensLinksOutside() {
        pita app = launch();
        // No banner exists until the game reaches the start stage.
        assertNull(Launch.banner(app));
        tak.change_stage("start");
        WebView banner = Launch.banner(app);
        View layout = (View) banner.getParent();
        String url = shadowOf(banner).getLastLoadedUrl();
        // The loaded URL is the stored startView_url followed by the get_query string and an
        // installedApp parameter.
        assertTrue(url, url.startsWith("https://app-maker.example/pita/start.html?id=net.peldavio.pita&version=1.0&"));
        assertTrue(url, url.endsWith("&installedApp=net.peldavio.pita"));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner sits at the bottom of the window: its top margin and height add up to the
        // window height.
        assertEquals(tak.get_window_height(), lp.topMargin + lp.height);
        assertEquals(View.VISIBLE, layout.getVisibility());

        // A link clicked inside the banner starts an outside activity with that URL instead of
        // loading in the WebView.
        shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "https://app-maker.example/game");
        assertEquals("https://app-maker.example/game", started(app).getDataString());

        tak.change_stage("play");
        // Runs what the stage change posted to the main thread before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, layout.getVisibility());
        tak.change_stage("start");
        // A load error, here -2, keeps the layout hidden even after the start stage returns.
        shadowOf(banner).getWebViewClient().onReceivedError(banner, -2, "offline", url);
        assertEquals(View.INVISIBLE, layout.getVisibility());
    }

    @Test
    public void bannerHeightFollowsScreenRatioAndSize() {
        pita app = launch();
        String[] screens = {"w360dp-h800dp", "w360dp-h640dp", "w768dp-h1024dp"};
        // 120, 80 and 60 from the sample, scaled by width / 320 and 0.9 on a phone, 0.7 on a tablet.
        int[] heights = {121, 81, 100};
        // The heights are truncated: 120 × 360 / 320 × 0.9 = 121.5 gives 121, 80 × 1.125 × 0.9 =
        // 81, and 60 × 768 / 320 × 0.7 = 100.8 gives 100.
        for (int i = 0; i < screens.length; i++) {
            // Each pass switches to a new screen and enters the start stage again before reading
            // the banner's height.
            RuntimeEnvironment.setQualifiers(screens[i]);
            tak.change_stage("start");
            assertEquals(screens[i], heights[i], Launch.banner(app).getLayoutParams().height);
        }
    }

    @Test
    public void adsShowAndTellTheGame() {
        pita app = launch();
        // Launched without the over-12 answer, the app tags ad requests as child-directed and
        // limits them to rating G.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().tagForChildDirectedTreatment);
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, MobileAds.getRequestConfiguration().maxAdContentRating);
        // Cleared so that only the calls caused by the ads are compared.
        ShadowTak.calls.clear();

        // Sequence "1" gives the sample's stage_s1 value. InterstitialAd here shows and dismisses
        // at once, so the game is paused and then resumed.
        assertEquals("inst", tak.load_end_ad("1"));
        tak.show_end_ad();
        assertEquals(List.of("nativePause", "nativeResume"), ShadowTak.calls);
        // The resume right after an ad closed does not fetch the config again.
        app.save_data("stage_s1", "");
        tak.resume_from_cocos();
        Launch.settle();
        assertEquals("", tak.get_saved_data_from_cocos("stage_s1"));

        ShadowTak.calls.clear();
        // Sequence "2" gives a reward unit. Showing it first asks the game with askReward(1);
        // play_reward then plays the ad, which earns the reward before it is dismissed, so
        // closedReward(true) ends the list.
        assertEquals("reward_1", tak.load_end_ad("2"));
        tak.show_end_ad();
        assertEquals(List.of("askReward(1)"), ShadowTak.calls);
        tak.play_reward();
        assertEquals(List.of("askReward(1)", "nativePause", "nativeResume", "closedReward(true)"), ShadowTak.calls);
    }

    /**
     * Answering over 12 before the resume leaves the child-directed tag at the builder's -1. A
     * sequence with no stage value, "3", gives an empty string, while s1's "self" and s2's
     * "adfuri" both still pause and resume the game around the ad.
     */
    @Test
    public void adChoiceFollowsTheStageValueAndTheOver12Answer() throws Exception {
        try (ConfigServer other = new ConfigServer("<config><stage version=\"-1.0-\" s1=\"self\" s2=\"adfuri\"/>"
                + "<admob self=\"unit-self\" inst=\"unit-inst\"/></config>")) {
            Launch.open(other.url(ConfigServer.PATH));
            tak.set_data_over_12();
            tak.set_data_age_confirm();
            tak.resume_from_cocos();
            Launch.settle();
        }
        assertEquals(-1, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment);
        assertEquals("", tak.load_end_ad("3"));
        for (String seq : new String[]{"1", "2"}) {
            ShadowTak.calls.clear();
            tak.load_end_ad(seq);
            tak.show_end_ad();
            assertEquals(seq, List.of("nativePause", "nativeResume"), ShadowTak.calls);
        }
    }

    /**
     * The sample's more_url is on the maker's host, so the query and installedApp are added. A URL
     * saved over it on another host opens unchanged.
     */
    @Test
    public void moreAppsAddsTheQueryOnlyOnTheMakersHost() {
        pita app = launch();
        tak.showMoreView();
        String url = started(app).getDataString();
        assertTrue(url, url.startsWith("https://app-maker.example/more/?id=net.peldavio.pita&"));
        assertTrue(url, url.endsWith("&installedApp=net.peldavio.pita"));

        app.save_data("more_url", "https://other.example/more?x=1");
        tak.showMoreView();
        assertEquals("https://other.example/more?x=1", started(app).getDataString());
    }

    @Test
    public void openAppFallsBackToTheStoreAndVideoLinksOpenAsVideo() {
        pita app = launch();
        tak.open_link("https://app-maker.example/v?playvideo=true");
        Intent video = started(app);
        assertEquals("video/*", video.getType());
        assertEquals("https://app-maker.example/v?playvideo=true", video.getDataString());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "cake")), browser);
        // With checkActivities on, Robolectric starts only intents that resolve. Only the store
        // link for "cake" is registered, so open_app falls back to that store page for the
        // uninstalled app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tak.open_app("cake");
        assertEquals(STORE + "cake", started(app).getDataString());

        // Neither of these intents resolves now, so nothing is started and neither call throws.
        tak.open_link("https://app-maker.example/v?playvideo=true");
        tak.open_link("unhandled-scheme://x");
        assertNull(started(app));
    }

    @Test
    public void shareSendsTheNameTextAndUrlThroughAChooser() {
        pita app = launch();
        tak.share_with_tx("100 points");
        Intent chooser = started(app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The chooser's EXTRA_INTENT carries "#" and the app name, the given text, the app URL, a
        // space and a newline.
        assertEquals("#pita 100 points https://app-maker.example/pita/ \n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reviewYesOpensTheStorePage() {
        pita app = launch();
        tak.askReview();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.askreview), shadowOf(dialog).getMessage().toString());
        // Clicking yes and then running the main looper starts the store page for pita.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE + "pita", started(app).getDataString());
    }

    /**
     * Loading and playing an unknown raw name are both ignored, so nothing is played as id 0,
     * while "ban" plays as R.raw.ban.
     */
    @Test
    public void effectsPlayByRawNameOnly() {
        launch();
        tak.load_effect("ban");
        tak.load_effect("no_such_sound");
        tak.play_effect("no_such_sound", "a", 1f);
        SoundPool pool = ReflectionHelpers.getStaticField(tak.class, "soundPool");
        assertFalse(shadowOf(pool).wasResourcePlayed(0));
        tak.play_effect("ban", "b", 1f);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ban));
    }

    /**
     * With the last argument -1 the player loops. play_bgm_if_no_object keeps the existing player,
     * and stop_bgm ends it and clears the field.
     */
    @Test
    public void musicLoopsAndIsReplacedOnlyWhenStopped() {
        launch();
        tak.play_bgm("latin_slow_long", 0.5f, 0, -1);
        MediaPlayer first = ReflectionHelpers.getStaticField(tak.class, "bgmPlayer");
        assertTrue(first.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, bgm());
        tak.play_bgm_if_no_object("ending", 0.5f, 0, 0);
        assertSame(first, ReflectionHelpers.getStaticField(tak.class, "bgmPlayer"));
        tak.stop_bgm();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(bgm());
    }

    /**
     * At xxhdpi (density 3), 360 × 640 dp become 1080 × 1920 px at 480 dpi, so the diagonal is
     * hypot(2.25, 4) ≈ 4.59 inches. The query lists these values in a fixed order with the en_US
     * locale.
     */
    @Test
    public void deviceFactsComeFromTheDisplay() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        launch();
        assertEquals("1080", tak.widthPixels());
        assertEquals(Math.hypot(1080 / 480.0, 1920 / 480.0), Double.parseDouble(tak.getInch()), 0.01);
        assertEquals("?id=net.peldavio.pita&version=1.0&lang=en_US&den=3.0&wp=1080.0&xdpi=480.0&hp=1920.0&ydpi=480.0&inch="
                + tak.getInch() + "&htmlzoom=1.0", tak.get_query(true));
    }

    /**
     * Only the installed names from the comma list remain, in their given order, so
     * com.example.none is dropped.
     */
    @Test
    public void installedAppsKeepsOnlyInstalledPackages() {
        launch();
        PackageInfo other = new PackageInfo();
        other.packageName = "net.peldavio.cake";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        assertEquals("net.peldavio.pita,net.peldavio.cake",
                tak.check_app_isntallation("net.peldavio.pita,com.example.none,net.peldavio.cake"));
    }
}

/*
 * Hosts the Cocos2d-x game and serves its native layer through static bridge methods that all go
 * through the myActivity reference set in onCreate, so none of them can run before that. onResume
 * downloads an XML config on a background task, and parseXML stores each tag attribute in the
 * default SharedPreferences. The stored values then drive a WebView banner at the bottom of the
 * screen, Google Mobile Ads interstitial and rewarded ads, the more-apps link, and the share and
 * review intents. Short sound effects play through a SoundPool indexed by two maps, while
 * background music and one long effect each use their own MediaPlayer.
 */
package net.peldavio.tak;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class tak extends Cocos2dxActivity{

	//もろもろ
	private static tak myActivity;
	/**
	 * Current scene name, set by change_stage before the banner logic runs; show_start_view shows
	 * the banner only when this is "start" or null, and onCreate starts it at "intro".
	 */
	private static String nowstage;
	/**
	 * Created once by make_start_view and reused; startLayout stays null until then, which
	 * show_start_view uses as its "not built yet" test.
	 */
	private static WebView startWebView;
	private static LinearLayout startLayout;
	/**
	 * When true, get_query appends the last banner scale factor as htmlzoom; onCreate sets it to
	 * true.
	 */
	private static Boolean scalefit;
	/**
	 * Multiplier for the width/320 banner factor on screens whose diagonal is at least
	 * targetTabletInch.
	 */
	private static double tabletScale;
	/**
	 * Multiplier for the width/320 banner factor on screens whose diagonal is below
	 * targetTabletInch.
	 */
	private static double phoneScale;
	/**
	 * Diagonal in inches, as computed by getInch, that separates the phone scale from the tablet
	 * scale.
	 */
	private static double targetTabletInch;
	/**
	 * Last scale factor computed by show_start_view; it is stored before load_start_view builds
	 * its query, so the page receives the factor used for the current height.
	 */
	private static double htmlzoom;
	/**
	 * Cleared by load_data before each config reload and set by init_admob; the ad loaders call
	 * init_admob while it is false, so request settings from a newer config get applied.
	 */
	private static boolean admob_inited;

	//admob
	private static boolean admob_load_completed;
	/**
	 * A non-null value means an ad is held and ready; both loaders return early while their ad is
	 * non-null, and the dismiss callbacks clear it so the next load call fetches a fresh ad.
	 */
	private static InterstitialAd admob_interstitial;
	private static RewardedAd admob_reward;

	/**
	 * Either "inst", "reward" or "", chosen by _load_end_ad and read by _show_end_ad to decide
	 * which ad the end of a stage uses.
	 */
	private static String inst_or_reward;
	/**
	 * Number taken from the reward ad key after its first underscore, passed to the native
	 * askReward.
	 */
	private static int reward_id;
	/**
	 * Reset to false before each rewarded show and set by the earned callback; the dismiss
	 * callback reports its value to the native layer.
	 */
	private static boolean user_earned_reward;
	/**
	 * Set when either ad type is dismissed, so that the onResume which follows the ad skips the
	 * config reload once; onResume clears it again.
	 */
	private static boolean resume_admob_closed;
	/**
	 * False from the start of a rewarded load until onAdLoaded; _show_end_ad asks the native layer
	 * for a reward only while it is true.
	 */
	private static boolean reward_loaded;

	//share
	private static String _st_share_url = "";
	/**
	 * String resource ids, passed to getString, setMessage and the dialog buttons in the share and
	 * review code.
	 */
	private static int _st_share_name;
	private static int _st_appname;
	private static int _st_askreview;
	private static int _st_yes;
	private static int _st_no;

	//config変数
	private static String _st_xml_url = "";
	/**
	 * These flags count as on only when they equal the exact string "true".
	 */
	private static String _st_use_test_device = "";
	private static String _st_use_content_rating = "";
	private static String _st_use_age_confirm = "";

	//soundset
	Map<String, Integer> ef_data;
	/**
	 * ef_stream maps a caller-chosen key to the stream id of the last effect played under that
	 * key, and ef_data above maps a raw resource name to its SoundPool sound id.
	 */
	Map<String, Integer> ef_stream;
	/**
	 * Static and shared by every player method; the pause, resume and stop methods check it for
	 * null so that they do nothing before setup or after release.
	 */
	private static SoundPool soundPool;
	private static MediaPlayer bgmPlayer;
	private static MediaPlayer longEffectPlayer;

	/**
	 * Every config value arrives under a "tag_attribute" key written by parseXML, and callers pass
	 * a default value to cover keys the XML never supplied.
	 */
	public String get_saved_data(String _key, String _else) {
		SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(myActivity);
		return data.getString(_key, _else);
	}


	/**
	 * commit writes synchronously; parseXML calls this on the download task's background thread,
	 * so the blocking write stays off the UI thread.
	 */
	public void save_data(String _key,String _value){
		PreferenceManager.getDefaultSharedPreferences(myActivity)
				.edit()
				.putString(_key, _value)
				.commit();
		Log.d("save_data key", _key);
		Log.d("save_data value", _value);
	}
	
	/**
	 * The download runs in HttpGetTask, and _st_xml_url must already have been set through
	 * set_st_xml_url. With an empty URL, new URL throws MalformedURLException, which is an
	 * IOException, so the task reports failure and nothing is shown.
	 */
	public void loadXML() {
		get_language();
		get_appname();
		Log.d("LoadXML urlString", _st_xml_url);

        HttpGetTask task = new HttpGetTask();
        task.execute(_st_xml_url);
    }

	/**
	 * Each attribute of each start tag is stored as "tagname_attributename". For example, a
	 * startView tag with a url attribute saves the key startView_url. Keys from earlier downloads
	 * are never removed, only overwritten.
	 */
	public void parseXML(InputStream _inputstream){
		//XMLファイルを解析してHASHデータ格納
		XmlPullParser parser = Xml.newPullParser();
		int eventType;
		Log.d("parseXML", "start");
		PackageInfo packageInfo = null;
		PackageManager packageManager = myActivity.getPackageManager();
		String packageName = myActivity.getPackageName();
		Boolean version_check_ok = false;

		//バージョンの取得
		String version = "";
		// If the lookup fails, version stays "", so the check string becomes "--" and only a
		// version attribute containing "--" passes.
		try {
			packageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A null stream only logs; nothing is saved and the caller still treats the download as
		// finished.
		if(_inputstream == null){
			Log.d("parseXML","null");
		}else {

			try {
				parser.setInput(_inputstream, "UTF-8");
			} catch (XmlPullParserException e) {
				Log.d("XmlPullParserSample", "1-Error");
			}

			try {
				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_DOCUMENT) {
						Log.d("XmlPullParserSample", "Start document");
					} else if (eventType == XmlPullParser.END_DOCUMENT) {
						Log.d("XmlPullParserSample", "End document");
					} else if (eventType == XmlPullParser.START_TAG) {
						Log.d("XmlPullParserSample", "Start tag " + parser.getName());
						// Reset for every tag, so the result for one tag never carries over to the
						// next; a tag with no attributes saves nothing either way.
						version_check_ok = false;
						// The version is checked over all attributes first, so a matching "stage"
						// tag saves every attribute, in whatever order they stand.
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							Log.d("Attribute",parser.getName() + "_" + parser.getAttributeName(i) + ":" + parser.getAttributeValue(i));
							if (parser.getName() != null){
								if(parser.getName().equals("stage")){
									if (parser.getAttributeName(i) != null && parser.getAttributeName(i).equals("version")) {
										String versionstring = parser.getAttributeValue(i);
										// Example: versionName 1.2 gives "-1.2-", which matches
										// version="-1.1-1.2-" but not version="-1.12-".
										String checkString = "-" + version + "-";
										Log.d("versionstring", "" + versionstring);
										Log.d("checkString", "" + checkString);

										if (versionstring.contains(checkString)){
											Log.d("version_ok", "true");
											version_check_ok = true;
										}
									}
								}else{
									// Any tag other than stage passes as soon as it has at least
									// one attribute.
									version_check_ok = true;
								}
							}
						}
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if(version_check_ok){
								save_data(parser.getName()+"_"+ parser.getAttributeName(i), parser.getAttributeValue(i));
							}
						}

					} else if (eventType == XmlPullParser.END_TAG) {
						Log.d("XmlPullParserSample", "End tag " + parser.getName());
					} else if (eventType == XmlPullParser.TEXT) {
						Log.d("XmlPullParserSample", "Text " + parser.getText());
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				Log.d("XmlPullParserSample", "Error");
			}
		}
	}

    /**
     * Takes the config URL as params[0] and returns true only when the server answered 200 and the
     * body was handed to parseXML.
     */
    public final class HttpGetTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            HttpURLConnection con = null;
            InputStream is = null;
            try {
                URL url = new URL(params[0]);
                con = (HttpURLConnection)url.openConnection();
                con.connect();
                // A non-200 reply returns false, and the finally block still disconnects.
                if(con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                is = con.getInputStream();
				// Parsing happens on this background thread while the connection is open, before
				// finally disconnects it.
				parseXML(is);
				return true;
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            finally {
                if(con != null) {
                    con.disconnect();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread; on success the banner and the ad SDK are set up from the
            // freshly saved values, while on failure values saved by earlier runs are left in
            // place.
            if (result) {
                show_start_view();
				init_admob();
            }

        }

    }


	public void makeActivity(){

	}

	/**
	 * onCreate
	 * Called when activity created first time.
	 * @param savedInstanceState Bundle data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.setEnableVirtualButton(false);
		super.onCreate(savedInstanceState);

		//タスクのルートでなければ何もしない
		if(!isTaskRoot()) return;

		//ノッチ領域まで描画する
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(attributes);
		}

		// Static state is set only after the task-root check, so a second instance that returned
		// early leaves myActivity pointing at the first. Every static bridge method dereferences
		// this field.
		myActivity = this;
		nowstage = "intro";
		scalefit = true;
		tabletScale = 0.7;
		phoneScale = 0.9;
		targetTabletInch = 6.0;
		htmlzoom = 1.0;
		ef_data = null;
		ef_stream = null;
		// soundPool is static and may still hold a pool from an earlier instance; clearing it
		// together with both maps lets the all-null check in _init_effect build a new pool.
		soundPool = null;
		bgmPlayer = null;
		longEffectPlayer = null;
		resume_admob_closed = false;
		startLayout = null;
		init_effect();
		// Starting empty means show_end_ad shows nothing before _load_end_ad has picked an ad
		// type.
		inst_or_reward = "";
		Log.e("flow","onCreate");
	}

	//onResume
	@Override
	public void onResume() {
		super.onResume();
		Log.e("flow","onReseme");
		get_appname();
		// When age confirmation is required but "age_confirm" is not stored as "true", this
		// returns before the config reload, the sound resume and the native resume.
		if(_st_use_age_confirm.equals("true")){
			if(get_data_age_confirm().equals("true")){
				Log.e("flow","confirmed");
			}else{
				Log.e("flow","not confirmed");
				return;
			}
		}
		// The flag is used up once: clearing it here means the next ordinary resume reloads the
		// config again.
		if(!resume_admob_closed) {//広告から戻った場合はロードしない
			myActivity.load_data();
		}else{
			resume_admob_closed = false;
		}
		resume_all_sound();
		myActivity.invokeNativeResume();
	}

	//onPause
	@Override
	public void onPause() {
		super.onPause();
		pause_all_sound();
		myActivity.invokeNativePause();
	}
	
	@Override
	public void onDestroy() {
		// Teardown order: the banner WebView first, then the SoundPool sounds are unloaded before
		// the pool is released, then both MediaPlayers, and finally the base class.
		if(startWebView != null) {
			startWebView.destroy();
		}
		unload_effect();
		delete_effect();
		_stop_bgm();
		_stop_long_effect();
		super.onDestroy();
	}

	/**
	 * The invoke wrappers give static methods and ad callbacks a way to reach the private native
	 * methods declared at the end of the class.
	 */
	public void invokedirectorEnd(){
		directorEnd();
	}

	// Cocosに通知
	public void invokeNativePause(){
		nativePause();
	}

	public void invokeNativeResume() {
		nativeResume();
	}

	public void invokeaskReward(int id) {
		askReward(id);
	}

	public void invokeclosedReward(boolean earned) {
		closedReward(earned);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Index 0 is getStackTrace and index 1 is this method, so index 2 is the class of the method
	 * that called getClassName.
	 */
	public static String getClassName() {
		return Thread.currentThread().getStackTrace()[2].getClassName();
	}

	/**
	 * Builds the device description that is appended to the banner and more-apps URLs. For
	 * example, isfirst true gives
	 * "?id=<package>&version=1.2&lang=ja_JP&den=2.0&wp=1080.0…&inch=6.44…", with doubles printed
	 * with a decimal part. isfirst false starts with "&" instead, so it can extend a URL that
	 * already has a query.
	 */
	public static String get_query(boolean isfirst){

		String return_value;

		PackageInfo packageInfo = null;
		PackageManager packageManager = myActivity.getPackageManager();
		Display disp = myActivity.getWindowManager().getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		disp.getMetrics(dm);
		// getMetrics sizes can leave out system bars, so wp and hp here may differ from the real
		// size used by getInch and the banner layout.
		double wp = dm.widthPixels;
		double xdpi = dm.xdpi;
		double hp = dm.heightPixels;
		double ydpi = dm.ydpi;
		double den = dm.density;

		//バージョンの取得
		String version = "";
		String packageName = "";
		String lang = "";

		// getPackageName runs first, so if the package lookup fails, packageName is still set
		// while version and lang stay "".
		try {
			packageName = myActivity.getPackageName();
			packageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
			version = packageInfo.versionName;
			lang = Locale.getDefault().toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String htmlzoom_string = "";
		if(scalefit){
			htmlzoom_string = "&htmlzoom="+String.valueOf(htmlzoom);
		}

		return_value =
				"id=" + packageName + "&version=" + version + "&lang=" + lang +
				"&den=" + String.valueOf(den) +
				"&wp="+ String.valueOf(wp) + "&xdpi="+ String.valueOf(xdpi) +
				"&hp=" + String.valueOf(hp) + "&ydpi=" + String.valueOf(ydpi)+
				"&inch=" + getInch() +
				htmlzoom_string;

		Log.e("get_query", return_value);

		if(isfirst){
			return "?" + return_value;
		}else{
			return "&" + return_value;
		}
	}

	/**
	 * getRealSize includes system decoration areas, so banner placement measures from the physical
	 * screen edge.
	 */
	public static Point get_window_size() {
		Display disp = myActivity.getWindowManager().getDefaultDisplay();
		Point realSize = new Point();
		disp.getRealSize(realSize);
		return realSize;
	}

	public static int get_window_width(){
		return get_window_size().x;
	}

	public static int get_window_height(){
		return get_window_size().y;
	}

	/**
	 * The diagonal comes from real pixels divided by dpi on each axis. Example: 1080×2340 at 400
	 * dpi gives 2.7 and 5.85 inches, and sqrt(7.29+34.2225) is about 6.44. The result is returned
	 * as a string, and show_start_view parses it back to a double.
	 */
	public static String getInch(){

		Display disp = myActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		disp.getMetrics(dm);
		double wPixel = get_window_width();
		double hPixel = get_window_height();
		double dpiX = dm.xdpi;
		double dpiY = dm.ydpi;

		double x = wPixel / dpiX;
		double y = hPixel / dpiY;
		double inch = Math.sqrt( x*x + y*y );
		Log.v("inch",inch + ":" + x + ":" +y);
		return String.valueOf(inch);
	}

	public static String widthPixels(){
		return String.valueOf(get_window_width());
	}

	public static String heightPixels(){
		return String.valueOf(get_window_height());
	}

	/**
	 * Clearing admob_inited before the reload makes init_admob run again after a successful
	 * download, so the request configuration follows the new flags.
	 */
	public void load_data(){

		runOnUiThread( new Runnable() {
			public void run() {

				admob_inited = false;
				loadXML();
			}
		});
	}

	/**
	 * INVISIBLE keeps the layout and the loaded page alive; show_start_view reloads the page each
	 * time it shows it.
	 */
	public void hide_start_view(){
		runOnUiThread( new Runnable() {
			public void run() {
				if(startLayout != null) {
					startLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public void hideAllView() {
		hide_start_view();
	}

	/**
	 * needle is compiled as a regular expression and matched anywhere in haystack; callers pass
	 * plain words, so this works as a substring test.
	 */
	public boolean check_string(String haystack, String needle){

		Pattern pattern = Pattern.compile(needle);
		Matcher m = pattern.matcher(haystack);

		if(m.find()) {
			return true; // 見つかった場合は、trueを返す。
		} else {
			return false; // 見つからなかった場合は、falseを返す。
		}
	}

	/**
	 * Reads the comma-separated package list saved under "applist_list" and reports which of those
	 * packages are installed.
	 */
	public static String get_installed_app(){
		return "&installedApp=" + check_app_isntallation( myActivity.get_saved_data("applist_list","") );
	}

	public static String get_random_string(){
		return "&rnd=" + Math.random();
	}

	/**
	 * Keeps only installed entries, in their input order and without a leading comma. Example:
	 * "a.b,c.d,e.f" with a.b and e.f installed gives "a.b,e.f".
	 */
	public static String check_app_isntallation(String package_string){

		String[] array = package_string.split(",",0);
		String return_value = "";

		for (String data :array){
			if(appInstalledOrNot(data)){
				if(return_value.equals("")){
					return_value = data;
				}else{
					return_value += "," + data;
				}
			}
		}

		return return_value;
	}

	/**
	 * Installation is judged solely by whether getPackageInfo finds the package;
	 * NameNotFoundException means not installed.
	 */
	public static boolean appInstalledOrNot(String uri) {
		boolean app_installed = false;
		PackageManager pm = myActivity.getPackageManager();
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
			Log.e("appInstalledOrNot true",uri);
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
			Log.e("appInstalledOrNot false",uri);

		}
		return app_installed;
	}

	public static String get_language(){

		// Locale.toString joins language and country with an underscore, for example "ja_JP".
		String lang = Locale.getDefault().toString();
		Log.e("get_language", lang);
		return lang;
	}

	public static String get_version(){

		PackageInfo packageInfo = null;
		PackageManager packageManager = myActivity.getPackageManager();

		//バージョンの取得
		String version = "";
		try {
			packageInfo = packageManager.getPackageInfo(myActivity.getPackageName(),PackageManager.GET_ACTIVITIES);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static void open_app(String app_name){
		myActivity._open_app(app_name);
	}

	public void _open_app(String app_name){
		// Tries the app's own custom scheme first, which only opens if an installed app handles
		// it; otherwise the catch opens the store page for the same package name.
		Uri uri = Uri.parse("net.peldavio."+app_name+"://app");						// uriを解析します
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);		//インテントを作成します
		try
		{
			startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			// intentに飛ぶ先が存在しない場合、URLからの遷移を試みます
			open_link("https://play.google.com/store/apps/details?id=net.peldavio." + app_name);
		}
	}

	public static void open_link(String url){
		myActivity.make_intent(url);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK with CLEAR_TOP opens the target in its own task, away from the game's
	 * task.
	 */
	public void make_intent(String _url){

		// URLs with "playvideo=true" open as video; every other URL opens as a plain view intent.
		// A URL that no installed app handles opens nothing.
		try
		{
			if(_url.contains("playvideo=true")) {
				Intent video = new Intent(Intent.ACTION_VIEW);
				video.setDataAndType(Uri.parse(_url), "video/*");
				video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myActivity.startActivity(video);
			}else{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		catch(ActivityNotFoundException e)
		{
			// 開けるアプリがない場合は何もしません
		}
	}

	/**
	 * addContentView lays the full-screen LinearLayout over the game view; the WebView inside
	 * starts at the top left and is moved to the bottom later by show_start_view's margins.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void make_start_view() {

		runOnUiThread( new Runnable() {
			public void run() {
				startLayout = new LinearLayout(myActivity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				myActivity.addContentView(startLayout, params);

				startWebView = new WebView(myActivity);
				startLayout.addView(startWebView);
				startWebView.setVerticalScrollBarEnabled(false);
				startWebView.setScrollContainer(false);

				//JS
				startWebView.getSettings().setJavaScriptEnabled(true);
			}
		});
	}

	/**
	 * The URL is not null-checked here; show_start_view checks it before calling. get_query picks
	 * "?" when the saved URL has no query yet and "&" when it does. Pages come from the cache when
	 * possible, and the client is attached right after loadUrl.
	 */
	public void load_start_view (){

		runOnUiThread( new Runnable() {
			public void run() {
				String url = get_saved_data("startView_url",null);
				startWebView.setBackgroundColor(Color.TRANSPARENT);
				startWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				startLayout.setVisibility(View.VISIBLE);
				startWebView.loadUrl(url + get_query(!url.contains("?")) + get_installed_app());
				startWebView.setWebViewClient(new WebViewClient() {
					// Both error overloads are overridden because older Android versions call the
					// int form and newer ones the request form; either one hides the banner.
					@Override
					public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
						startLayout.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
						startLayout.setVisibility(View.INVISIBLE);
					}

					// Every link followed inside the page leaves through make_intent, and
					// returning true keeps the WebView on the banner page itself.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						myActivity.make_intent(url);
						return true;
					}
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
						myActivity.make_intent(request.getUrl().toString());
						return true;
					}
				});
			}
		});
	}


	/**
	 * Nothing is shown for the app named "cake", when no banner URL is saved, or during any scene
	 * other than "start". The height comes from one of three saved bases chosen by the screen
	 * ratio, and is scaled by screen width and size class.
	 */
	public void show_start_view () {

		runOnUiThread( new Runnable() {
			public void run() {

				if(get_appname().equals("cake")){
					return;
				}

				String url = get_saved_data("startView_url",null);
				if(url == null) return;
				if(url.isEmpty()) return;
				//ゲーム中は表示しない
				if(nowstage == null) {
				}else{
					if(!nowstage.equals("start")) return;
				}

				String base_height = get_saved_data("startView_height","120");
				String base_height_16_9 = get_saved_data("startView_height_16_9","80");
				String base_height_4_3 = get_saved_data("startView_height_4_3","60");

				// A saved height that is not an integer makes parseInt throw NumberFormatException
				// in this UI runnable.
				int _height = Integer.parseInt(base_height);
				double _h = get_window_height();
				double _w = get_window_width();
				// Real height over width: 2340/1080 ≈ 2.17 keeps the base of 120, 1920/1080 ≈ 1.78
				// takes the 16_9 value, and 2048/1536 ≈ 1.33 takes the 4_3 value. A landscape
				// screen gives a ratio below 1 and so also takes the 4_3 value.
				double _ratio = _h / _w;

				if( _ratio < 1.8){
					_height = Integer.parseInt(base_height_16_9);
				}

				if( _ratio < 1.334){
					_height = Integer.parseInt(base_height_4_3);
				}

				// Example: 1080 wide gives 3.375; a 6.44-inch diagonal is not below 6.0, so the
				// tablet scale 0.7 applies, giving 2.3625.
				double scaleFactor = get_window_width() / 320.0;
				if(Double.parseDouble(getInch()) < targetTabletInch){
					scaleFactor *= phoneScale;
				}else{
					scaleFactor *= tabletScale;
				}

				// The compound assignment converts back to int and truncates: 120 × 2.3625 = 283.5
				// becomes 283.
				_height *= scaleFactor;
				htmlzoom = scaleFactor;

				// The layout and WebView are made only once and reused; this block runs on the UI
				// thread, so make_start_view's and load_start_view's blocks run at once, in order.
				if(startLayout == null) {
					myActivity.make_start_view();
				}
				myActivity.load_start_view();

				// startWebView exists by now, so its layout params can be set here.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) startWebView.getLayoutParams();
				lp.leftMargin=0;
				// The top margin equals the screen height minus the banner height, so the banner's
				// bottom edge sits on the bottom of the screen.
				lp.topMargin= get_window_height()-_height;
				lp.width=get_window_width();
				lp.height=_height;
				startWebView.setLayoutParams(lp);
			}
		});
	}

	/**
	 * Hides the banner before showing it again, so the page is reloaded with the current size and
	 * query.
	 */
	public void showStartView(){
		hideAllView();
		show_start_view();
	}


	/**
	 * admob_inited is set as soon as initialize is called, without waiting for the completion
	 * callback. The request configuration applies to requests made after it is set.
	 */
	public static void init_admob() {


		myActivity.runOnUiThread( new Runnable() {
			public void run() {
				MobileAds.initialize(myActivity, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				});
				admob_inited = true;

				// These device ids are applied only when the test-device flag is "true".
				List<String> testDeviceIds = Arrays.asList(
						"1A03D3EE008417722495E626B9E1EFC2",
						"45B790991AB2DD15C6665FD4AC7AE7E0",
						"04D6D88E1508AB30E57BD80F38883583",
						"0E6A9FED7A5EE1850FBC07667B7F922C"
				);

				RequestConfiguration.Builder builder = new RequestConfiguration.Builder();

				if(_st_use_test_device.equals("true")){
					Log.e("init_admob", "test mode");
					builder.setTestDeviceIds(testDeviceIds);
				}

				// Child-directed treatment, the G content-rating ceiling and under-age-of-consent
				// tagging apply only when "over_12" is not stored as "true" and the content-rating
				// flag is "true".
				if(get_data_over_12().equals("true")) {
					Log.e("init_admob", "over12");
				}else{
					if(_st_use_content_rating.equals("true")) {
						builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
						builder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
						builder.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
						Log.e("init_admob", "content_rating");
					}
					Log.e("init_admob", "under12");
				}
				MobileAds.setRequestConfiguration(builder.build());
			}
		});
	}

	/**
	 * A null or empty unit clears any held rewarded ad, while a held ad is kept and no new load
	 * starts. The load has no failure callback, so after a failed load reward_loaded stays false
	 * and admob_reward stays null. Ad sound follows the native mute() result: 1 mutes, and any
	 * other value plays at half volume.
	 */
	public static void load_admob_reward(final String reward_unit) {

		myActivity.runOnUiThread( new Runnable() {
			public void run() {

				if(!admob_inited){
					init_admob();
				}

				if(reward_unit == null) { //万一のエラー対策
					admob_reward = null;
					return;
				}
				if(reward_unit.equals("")) {
					admob_reward = null;
					return;
				}
				if(admob_reward != null){
					Log.e("load_admob_reward", "admob_reward=notnull");
					return;
				}else{
					Log.e("load_admob_reward", "admob_reward=null");
				}

				if(myActivity.mute()==1){
					MobileAds.setAppMuted(true);
				}else{
					MobileAds.setAppMuted(false);
					MobileAds.setAppVolume(0.5f);
				}
				reward_loaded = false;
				RewardedAd.load(myActivity, reward_unit,
						new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
							@Override
							public void onAdLoaded(RewardedAd ad) {
								admob_reward = ad;
								reward_loaded = true;
								admob_reward.setFullScreenContentCallback(
										new FullScreenContentCallback() {
											@Override
											public void onAdShowedFullScreenContent() {
												myActivity.invokeNativePause();
											}
											@Override
											public void onAdDismissedFullScreenContent() {
												// Dismissal clears the ad for the next load and
												// marks the coming onResume to skip the config
												// reload. It then resumes the native game and
												// reports whether the reward was earned.
												admob_reward = null;
												resume_admob_closed = true;
												myActivity.invokeNativeResume();
												myActivity.invokeclosedReward(user_earned_reward);
											}
										});
							}
						});
				Log.e("load_admob_reward",reward_unit);
			}
		});
	}

	/**
	 * With no ad held, nothing is shown and closedReward is never called for this request.
	 */
	public static void show_admob_reward(){

		myActivity.runOnUiThread( new Runnable() {
			public void run() {
				user_earned_reward = false;
				if(admob_reward != null) {
					admob_reward.show(myActivity, new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(RewardItem rewardItem) {
							user_earned_reward = true;
						}
					});
				}

			}
		});
	}

	/**
	 * The unit checks run before SDK setup here, so an empty unit clears the held ad without
	 * initializing the SDK.
	 */
	public static void load_admob_inst(final String inst_unit) {

		myActivity.runOnUiThread( new Runnable() {
			public void run() {

				if(inst_unit == null) { //万一のエラー対策
					admob_interstitial = null;
					return;
				}
				if(inst_unit.equals("")) {
					admob_interstitial = null;
					return;
				}
				if(admob_interstitial != null){
					Log.e("load_admob_inst", "admob_interstitial=notnull");
					return;
				}else{
					Log.e("load_admob_inst", "admob_interstitial=null");
				}

				if(!admob_inited){
					init_admob();
				}

				if(myActivity.mute()==1){
					MobileAds.setAppMuted(true);
				}else{
					MobileAds.setAppMuted(false);
					MobileAds.setAppVolume(0.5f);
				}
				admob_load_completed = false;
				InterstitialAd.load(myActivity, inst_unit,
						new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
							@Override
							public void onAdLoaded(InterstitialAd ad) {

								admob_load_completed = true;

								admob_interstitial = ad;
								admob_interstitial.setFullScreenContentCallback(
										new FullScreenContentCallback() {
											@Override
											public void onAdDismissedFullScreenContent() {
												admob_interstitial = null;
												resume_admob_closed = true;
												myActivity.invokeNativeResume();
												Log.e("admob inst", "onAdDismissedFullScreenContent");

											}

											@Override
											public void onAdShowedFullScreenContent() {
												myActivity.invokeNativePause();
												// The ad is also cleared when shown, so a new load
												// can begin while this one is still on screen.
												admob_interstitial = null;
											}
										});
							}
							@Override
							public void onAdFailedToLoad(LoadAdError loadAdError) {
								admob_interstitial = null;
							}
						});
			}
		});
	}

	/**
	 * Both the loaded flag and the object must be present; clearing the flag after show means a
	 * second call before the next load does nothing.
	 */
	public static void show_admob_inst() {

		myActivity.runOnUiThread( new Runnable() {
			public void run() {
				if(admob_load_completed) {
					if (admob_interstitial != null) {
						admob_interstitial.show(myActivity);
						admob_load_completed = false;
					}
				}
			}
		});
	}

	/**
	 * The banner is hidden on every scene change; only "start" shows it again, and "end" or any
	 * other name leaves it hidden.
	 */
	public static void change_stage_internal(String _nowstage,Boolean onResume) {

		myActivity.hideAllView();

		if(_nowstage == null) return;

		if(_nowstage.equals("end")){

		}else if(_nowstage.equals("start")){
			myActivity.showStartView();
		}
	}

	public static String load_end_ad(String seq){
		return myActivity._load_end_ad(seq);
	}

	/**
	 * Looks up the ad key saved under "stage_s"+seq, for example "stage_s3". Keys containing
	 * "inst" or "self" are tested first, so a key holding both "inst" and "reward" counts as an
	 * interstitial. For a key such as "reward_2", the unit is read from "admob_reward_2" and
	 * reward_id becomes 2. A reward key with no underscore throws ArrayIndexOutOfBoundsException.
	 * Returns the key, or "" when none is stored.
	 */
	public String _load_end_ad(String seq){

		Log.e("load_end_ad",seq);
		String adstring = get_saved_data("stage_s"+seq,null);
		if(adstring == null){
			return "";
		}

		if(check_string(adstring,"inst") || check_string(adstring, "self") ){
			load_admob_inst(get_saved_data("admob_" + adstring, null));
			inst_or_reward = "inst";
		}else if(check_string(adstring, "reward")) {
			String unit = get_saved_data("admob_" + adstring,null);
			String _seq = adstring.split("_",0)[1];
			load_admob_reward(unit);
			inst_or_reward = "reward";
			reward_id = Integer.parseInt(_seq);

		}else if(check_string(adstring, "adfuri")){//over12対応

			if(get_data_over_12().equals("true")) {
			}else{
				if(_st_use_content_rating.equals("true")){
				}
			}
			// This branch always loads the unit stored under the fixed key "admob_inst", whatever
			// the key's suffix.
			load_admob_inst(get_saved_data("admob_inst", null));
			inst_or_reward = "inst";
		}else{
			inst_or_reward = "";
		}
		return adstring;
	}

	public static void show_end_ad(){
		if(inst_or_reward == null) return;
		myActivity._show_end_ad();
	}

	/**
	 * A rewarded ad is never shown directly from here; the native layer receives reward_id through
	 * askReward, and the ad appears only through play_reward, which calls show_admob_reward.
	 */
	public void _show_end_ad(){

		Log.e("show_end_ad","call");
		if(inst_or_reward.equals("reward")){
			if(reward_loaded){
				invokeaskReward(reward_id);
			}
		}else if(inst_or_reward.equals("inst")){
			show_admob_inst();
		}
	}

	public static void play_reward(){
		myActivity._play_reward();
	}

	public void _play_reward(){

		show_admob_reward();
	}

	/**
	 * The scene is stored before the internal call, so show_start_view's scene check sees the new
	 * value.
	 */
	public static void change_stage(String _nowstage){
		nowstage = _nowstage;
		change_stage_internal(_nowstage,false);
	}

	public static void showMoreView(){
		myActivity._showMoreView();
	}

	/**
	 * Only URLs containing the given host string get the device query and the installed-app list
	 * appended; any other URL is opened exactly as saved.
	 */
	public void _showMoreView(){ //other_app

		runOnUiThread( new Runnable() {
			public void run() {

				String moreUrl = get_saved_data("more_url",null);

				if(moreUrl == null) return;

				if(moreUrl.contains("app-maker.example")) {
					Boolean isfirst = !moreUrl.contains("?");
					myActivity.make_intent( moreUrl + get_query(isfirst) + get_installed_app() );
				}else{
					myActivity.make_intent( moreUrl );
				}
			}
		});
	}

	/**
	 * Returns the third dot-separated part of the package name, for example "tak" from
	 * net.peldavio.tak; a package name with any other number of parts gives "".
	 */
	public String get_appname() {

		String _appname = myActivity.getPackageName();
		String[] array = _appname.split("\\.");

		if (array.length == 3) {
			return array[2];
		}else{
			return "";
		}
	}

	/**
	 * These setters only store values; they are read later by loadXML, init_admob, onResume and
	 * the share and review methods, so they have to be called before those run.
	 */
	public void set_st_use_age_confirm(String val){
		_st_use_age_confirm = val;
	}

	public void set_st_xml_url(String val){
		_st_xml_url = val;
	}

	public void set_st_share_url(String val){
		_st_share_url = val;
	}

	public void set_st_use_test_device(String val){
		_st_use_test_device = val;
	}

	public void set_st_use_content_rating(String val){
		_st_use_content_rating = val;
	}

	public void set_st_appname(int val){
		_st_appname = val;
	}

	public void set_st_share_name(int val){
		_st_share_name = val;
	}

	public void set_st_askreview(int val){
		_st_askreview = val;
	}

	public void set_st_yes(int val){
		_st_yes = val;
	}

	public void set_st_no(int val){
		_st_no = val;
	}

	public void _share_with_tx(String _text){ //other

		runOnUiThread( new Runnable() {
			public void run() {
				String share_appname = "#"+  getString(_st_share_name);
				String text =  share_appname + " " + _text + " " + _st_share_url +"/ \n";

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.setType("text/plain");
				Intent shareIntent = Intent.createChooser(intent, null);
				startActivity(shareIntent);
			}
		});
	}

	public void _share_with_appname(){ //other

		runOnUiThread( new Runnable() {
			public void run() {

				String share_appname = "#"+  getString(_st_share_name);
				String text =  share_appname + " " + _st_share_url +"/ \n";

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.setType("text/plain");
				Intent shareIntent = Intent.createChooser(intent, null);
				startActivity(shareIntent);
			}
		});
	}

	/**
	 * Yes opens the store page for this package, and No only closes the dialog.
	 */
	public void ask_review(){ //other

		runOnUiThread( new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(myActivity);
				alertDialog.setMessage(_st_askreview);
				alertDialog.setPositiveButton(_st_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + myActivity.getPackageName()));
						startActivity(intent);
					}
				});
				alertDialog.setNegativeButton(_st_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				alertDialog.show();
			}
		});
	}

	public static void share_with_tx(String _text){

		myActivity._share_with_tx(_text);
	}

	public static void share_with_appname(){
		myActivity._share_with_appname();
	}

	public static void askReview(){
		myActivity.ask_review();
	}

	/**
	 * Calls onResume directly, so the age gate, the config reload and the sound and native resume
	 * all run again; for example, after set_data_age_confirm stores "true", the gate passes.
	 */
	public static void resume_from_cocos() {
		myActivity.onResume();
	}

	public static void set_data_age_confirm() {
		myActivity.save_data("age_confirm","true");
	}

	public static void set_data_over_12() {
		myActivity.save_data("over_12","true");
	}

	public static String get_data_age_confirm(){
		return myActivity.get_saved_data("age_confirm","");
	}

	public static String get_st_use_age_confirm(){
		return _st_use_age_confirm;
	}

	public static String get_data_over_12() {
		return myActivity.get_saved_data("over_12","");
	}

	public static String get_saved_data_from_cocos(String key) {
		return myActivity.get_saved_data(key,"");
	}

	public static void init_effect(){
		myActivity._init_effect();
	}

	/**
	 * Uses the constructor from before SoundPool.Builder with the same 20-stream limit, without
	 * the audio attributes or maps that _init_effect sets up.
	 */
	public void getOldSoundPool() {
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Builds the pool and both maps only when all three are null, so repeated calls keep the
	 * existing sounds; at most 20 streams play at once.
	 */
	public void _init_effect(){

		int MAX_STREAM = 20;
		if(soundPool == null && ef_data == null && ef_stream == null){
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
					.build();
			soundPool = new SoundPool.Builder()
					.setAudioAttributes(audioAttributes)
					.setMaxStreams(MAX_STREAM)
					.build();
			ef_data = new HashMap<String, Integer>();
			ef_stream = new HashMap<String, Integer>();
		}
	}

	public static void load_effect(String file_name){
		myActivity._load_effect(file_name);
	}

	/**
	 * The name is looked up in res/raw; an unknown name gives id 0 and nothing is stored, so a
	 * later play of that name is ignored. A name that is already loaded is not loaded again.
	 */
	public void _load_effect(String file_name){
		if(soundPool == null || ef_data == null) return;

		boolean already_loaded = false;
		for (Map.Entry<String, Integer> entry : ef_data.entrySet()) {
			String  key = entry.getKey();
			if(key != null) {
				if (key.equals(file_name)) {
					already_loaded = true;
				}
			}

		}

		if(already_loaded == false) {
			int resourceId = getResources().getIdentifier(file_name, "raw", getPackageName());

			int soundId;
			if (resourceId != 0) {
				// SoundPool.load decodes asynchronously, so a play right after loading may produce
				// no sound.
				soundId = soundPool.load(myActivity, resourceId, 1);
			} else {
				return;
			}
			ef_data.put(file_name, soundId);
		}
	}

	public static void play_effect(String file_name, String key_stream, float vol){
		myActivity._play_effect(file_name,key_stream, vol);
	}

	public void _play_effect(String file_name,String key_stream, float vol){

		// Priority 0, loop 0 (play once) and rate 1.0 are fixed below; only the volume varies, and
		// it is the same for both channels.
		if(soundPool == null || ef_data == null || ef_stream == null) return;

		Integer soundId = ef_data.get(file_name);
		if(soundId == null) return;

		//maxstream未満なら成功
		int streamId = soundPool.play(soundId, vol, vol, 0, 0, 1);
		// A second play under the same key replaces the stored stream id, so stop_effect reaches
		// only the latest stream for that key.
		ef_stream.put(key_stream,streamId);
	}

	public static void stop_effect(String key_stream){
		myActivity._stop_effect(key_stream);
	}

	public void _stop_effect(String key_stream){

		if(soundPool == null || ef_stream == null) return;

		Integer streamId = ef_stream.get(key_stream);
		if(streamId == null) return;
		soundPool.stop(streamId);
	}

	public static void stop_all_effect(){
		myActivity._stop_all_effect();
	}

	/**
	 * Stored stream ids are kept after stopping; the long effect is stopped and released as well.
	 */
	public void _stop_all_effect(){
		if(soundPool != null && ef_data != null) {
			for (Map.Entry<String, Integer> entry : ef_stream.entrySet()) {
				Integer streamId = entry.getValue();
				soundPool.stop(streamId);
			}
		}
		_stop_long_effect();
	}

	public static void pause_all_effect(){
		myActivity._pause_all_effect();
	}

	/**
	 * Pausing and resuming act on every stream id stored in ef_stream, including streams that have
	 * already ended.
	 */
	public void _pause_all_effect(){
		if(soundPool == null || ef_data == null) return;
		for (Map.Entry<String, Integer> entry : ef_stream.entrySet()) {
			Integer streamId = entry.getValue();
			soundPool.pause(streamId);
		}
	}

	public static void resume_all_effect(){
		myActivity._resume_all_effect();
	}

	public void _resume_all_effect(){
		if(soundPool == null || ef_data == null) return;
		for (Map.Entry<String, Integer> entry : ef_stream.entrySet()) {
			Integer streamId = entry.getValue();
			soundPool.resume(streamId);
		}
	}

	public static void unload_effect() {
		myActivity._unload_effect();
	}

	/**
	 * Only sounds are unloaded; ef_stream keeps its ids and the pool stays alive until
	 * _delete_effect.
	 */
	public void _unload_effect() {
		if(soundPool == null || ef_data == null) return;
		for (Map.Entry<String, Integer> entry : ef_data.entrySet()) {
			Integer soundId = entry.getValue();
			soundPool.unload(soundId);
		}
		ef_data.clear();
	}

	public static void delete_effect(){
		myActivity._delete_effect();
	}

	/**
	 * Nulling all three lets a later _init_effect build a fresh pool; when any of them is already
	 * null, nothing is released.
	 */
	public void _delete_effect(){
		if(soundPool == null || ef_data == null || ef_stream == null) return;
		ef_data.clear();
		ef_stream.clear();
		soundPool.release();

		ef_data = null;
		ef_stream = null;
		soundPool = null;
	}

	public static void play_bgm(String file_name,float vol,int progress,int rpt){
		myActivity._play_bgm(file_name,vol,progress,rpt);
	}

	/**
	 * Any current music is stopped and released first, so at most one BGM player exists. progress
	 * is the start position in milliseconds; rpt -1 loops, and any other value plays once.
	 */
	public void _play_bgm(String file_name,float vol,int progress,int rpt){

		myActivity._stop_bgm();
		int resourceId = getResources().getIdentifier(file_name, "raw", getPackageName());
		bgmPlayer = MediaPlayer.create(myActivity, resourceId); //サウンドロード
		bgmPlayer.seekTo(progress); //再生開始時刻
		bgmPlayer.setVolume(vol,vol);
		if(rpt == -1) {
			bgmPlayer.setLooping(true);
		}else{
			bgmPlayer.setLooping(false);
		}
		bgmPlayer.start();
	}

	public static void pause_bgm(){
		myActivity._pause_bgm();
	}

	public void _pause_bgm(){
		if(bgmPlayer != null) bgmPlayer.pause();
	}

	public static void resume_bgm(){
		myActivity._resume_bgm();
	}

	public void _resume_bgm(){
		if(bgmPlayer != null) bgmPlayer.start();
	}

	public static void play_bgm_if_no_object(String file_name,float vol,int progress,int rpt){
		myActivity._play_bgm_if_no_object(file_name,vol,progress,rpt);
	}

	/**
	 * A paused player still counts as existing, so this never restarts music that is only paused.
	 */
	public void _play_bgm_if_no_object(String file_name,float vol,int progress,int rpt){
		if(bgmPlayer == null) myActivity._play_bgm(file_name,vol,progress,rpt);
	}

	public static void play_long_effect(String file_name,float vol){
		myActivity._play_long_effect(file_name,vol);
	}

	/**
	 * Replaces any current long effect; it plays once and stays held until _stop_long_effect
	 * releases it.
	 */
	public void _play_long_effect(String file_name,float vol){
		myActivity._stop_long_effect();
		int resourceId = getResources().getIdentifier(file_name, "raw", getPackageName());
		longEffectPlayer = MediaPlayer.create(myActivity, resourceId); //サウンドロード
		longEffectPlayer.setLooping(false);
		longEffectPlayer.setVolume(vol,vol);
		longEffectPlayer.start();
	}

	public static void stop_long_effect(){
		myActivity._stop_long_effect();
	}

	/**
	 * Releasing and nulling the player makes the later pause and resume calls skip it.
	 */
	public void _stop_long_effect(){
		if(longEffectPlayer != null){
			longEffectPlayer.stop();
			longEffectPlayer.release();
			longEffectPlayer = null;
		}
	}

	public static void pause_long_effect(){
		myActivity._pause_long_effect();
	}

	public void _pause_long_effect(){
		if(longEffectPlayer != null) longEffectPlayer.pause();
	}

	public static void resume_long_effect(){
		myActivity._resume_long_effect();
	}

	public void _resume_long_effect(){
		if(longEffectPlayer != null) longEffectPlayer.start();
	}

	/**
	 * Sound is paused only when the native mute() returns 0; when muted, nothing is paused here
	 * and resume_all_sound resumes nothing either.
	 */
	public static void pause_all_sound(){
		if (myActivity.mute() == 0) {
			myActivity._pause_bgm();
			myActivity._pause_long_effect();
			myActivity._pause_all_effect();
		}
	}

	public static void resume_all_sound(){
		if (myActivity.mute() == 0) {
			myActivity._resume_bgm();
			myActivity._resume_long_effect();
			myActivity._resume_all_effect();
		}
	}

	public static void stop_bgm(){
		myActivity._stop_bgm();
	}

	public void _stop_bgm(){
		if(bgmPlayer != null){
			bgmPlayer.stop();
			bgmPlayer.release();
			bgmPlayer = null;
		}
	}

	/**
	 * Implemented in the game's native library; mute() is treated as 1 for muted and 0 for not
	 * muted by the code above.
	 */
	private native void directorEnd();
	private native void nativePause();
	private native void nativeResume();
	private native void askReward(int id);
	private native void closedReward(boolean earned);
	private native int mute();
}

/*
 * Runs the launch screen. It starts the ad SDKs, sizes its logo, loader and message views from the
 * screen's pixel size, and, when a network is available, starts two background requests one after
 * the other. MetaFetchTask posts the package name to a meta URL and stores the effects URL in the
 * shared AdManager2 instance. If the reply holds a readable "data" array, applyConfig copies ad
 * unit ids into that instance and sets status, force, latest and update. PostRequestTask posts to
 * that effects URL and hands the reply to SecondRequestTask, whose callbacks land in onSuccess or
 * onError. onSuccess reads update and status to show one of three non-cancelable dialogs, or else
 * opens SeniorKG with the reply and closes this screen.
 */
package com.garnobex.photo.effect.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.helper.network.HttpClient;
import lib.helper.network.SecondRequestTask;
import lib.helper.network.StartupTracker;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.java.common.AdManager;
import org.java.common.AdManager2;
import org.java.common.UrlBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class JuniorKG extends AppCompatActivity implements SecondRequestTask.ResultListener{

    /**
     * Shared instance from getInstance(). The screen size, typeface, effects URL and ad unit ids
     * written here are read later through the same instance, and Primary sizes its preview from
     * the designHeight stored here.
     */
    AdManager2 config = AdManager2.getInstance();

    ImageView logoView, progressView;
    TextView messageText;
    AdManager adManager;

    HttpClient httpClient = new HttpClient();
    /**
     * Written by MetaFetchTask on its background thread, and read by applyConfig only after that
     * parse succeeded.
     */
    JSONArray dataArray;
    String secondResponse, resultName;

    /**
     * A status of 502 matches neither 501 nor 503, so when the server's values can't be read
     * applyConfig goes on to the version check. A force of 0 means the update dialog also offers
     * Later.
     */
    private int status = 502, force = 0;
    /**
     * Server version used in the comparison when the reply has no readable "version";
     * String.valueOf turns this default into "2.0".
     */
    double latest = 2.0;
    String changeLog = null;

    /**
     * Stays false unless applyConfig sets it, so when the meta request fails onSuccess goes
     * straight on to SeniorKG.
     */
    boolean update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jr_kg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Ad SDK start-up errors are only logged, so the launch flow continues without that SDK.
        try {
            MobileAds.initialize(JuniorKG.this, getResources().getString(R.string.app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // StartApp's automatic interstitial and splash are turned off before its native ad is
        // loaded through the shared instance.
        StartAppSDK.init(JuniorKG.this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();
        config.loadStartAppNativeAd(getApplicationContext());

        adManager = new AdManager(JuniorKG.this);

        // The screen size in pixels goes into the shared instance before any of the size math
        // below, which scales against a 720 by 1280 design size.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        config.designHeight = displaymetrics.heightPixels;
        config.designWidth = displaymetrics.widthPixels;

        new StartupTracker().track(JuniorKG.this);

        config.typeface = Typeface.createFromAsset(getAssets(), "Bariol_Bold.otf");

        logoView = findViewById(R.id.logo);
        messageText = findViewById(R.id.text);
        progressView = findViewById(R.id.progress);

        // The loader is 400/720 of the screen width, and its height keeps a 500:300 ratio. On a
        // 1080 by 1920 screen that gives 600 by 360, with a bottom margin of 30*1920/1280 = 45.
        // Integer division truncates each step.
        int imageWidth = (400 * config.designWidth) / 720;
        int imageHeight = (300 * imageWidth) / 500;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0,(30 * config.designHeight) / 1280);
        progressView.setLayoutParams(params);

        // The logo is a square 300/720 of the screen width (450 on a 1080-wide screen), with a
        // bottom margin of 100/1280 of the height (150 on a 1920-high screen).
        imageWidth = (300 * config.designWidth) / 720;
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(imageWidth, imageWidth, Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        lparams.setMargins(0, 0, 0,(100 * config.designHeight) / 1280);
        logoView.setLayoutParams(lparams);

        FrameLayout.LayoutParams tparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
        tparams.setMargins(0, 0, 0,(30 * config.designHeight) / 1280);
        messageText.setLayoutParams(tparams);
        // Text size is set in raw pixels: 35*1080/720 = 52 on a 1080-wide screen, since 52.5
        // truncates.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35 * config.designWidth) / 720);

        // Without a network only the message is shown and no request runs. Because back is
        // disabled below, nothing leaves this screen in that case.
        if (config.isNetworkAvailable(JuniorKG.this)){
            // Both tasks use AsyncTask's default serial executor. The meta request, which sets
            // config.effectsUrl, therefore finishes its background work before PostRequestTask
            // reads that URL.
            new MetaFetchTask().execute();

            new PostRequestTask().execute();
            Glide.with(JuniorKG.this).load(R.drawable.loader).asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(progressView);
        }else{
            messageText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Fetches the remote settings. valid turns true only once the reply parses to a JSON object
     * with a "data" array, and only then does onPostExecute run applyConfig on the main thread.
     */
    private class MetaFetchTask extends AsyncTask<String, String, String> {

        boolean valid = false;

        @Override
        protected String doInBackground(String... args) {

            String response;
            try{
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("app", getPackageName()));

                // Both URLs are built from the text of the error_log.json asset, and readErrorLog
                // gives an empty string if that asset can't be read.
                config.effectsUrl = UrlBuilder.buildUrl("effects", readErrorLog(getApplicationContext()));
                response = httpClient.makeHttpRequest(UrlBuilder.buildUrl("meta", readErrorLog(getApplicationContext())), "POST", params);

                // A reply without the substring "data" ends the task with valid still false. A
                // null reply throws here and is caught below.
                if (!response.contains("data"))
                    return null;
            }
            catch (Exception e){
                e.printStackTrace();
                return null;
            }

            try {
                // getJSONArray throws when "data" is missing or not an array, which leaves valid
                // false.
                dataArray = new JSONObject(response).getJSONArray("data");
                valid = true;
            } catch (Exception e) {
                // an unparsable response keeps the default settings
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (valid){
                applyConfig();
            }
        }
    }

    /**
     * Reads only the first element of dataArray, and the ten reads run in order, so a missing key
     * stops the rest. Values read before it stay set and later ones keep their defaults. None of
     * the four ad loads runs, since they come after all the reads.
     */
    void applyConfig(){

        try {
            if (dataArray != null) {
                if (dataArray.length() > 0) {
                    try {
                        config.bannerAdUnitId = dataArray.getJSONObject(0).getString("banner");
                        config.interstitialAdUnitId = dataArray.getJSONObject(0).getString("interstitial");
                        config.nativeAdUnitId = dataArray.getJSONObject(0).getString("native");
                        config.rewardedAdUnitId = dataArray.getJSONObject(0).getString("video");
                        config.facebookInterstitialId = dataArray.getJSONObject(0).getString("fb_inter");
                        config.facebookNativeId = dataArray.getJSONObject(0).getString("fb_native");
                        status = dataArray.getJSONObject(0).getInt("status");
                        force = dataArray.getJSONObject(0).getInt("force");
                        latest = dataArray.getJSONObject(0).getDouble("version");
                        changeLog = dataArray.getJSONObject(0).getString("change");

                        config.loadAdmobInterstitial(JuniorKG.this);
                        config.loadFacebookInterstitial(getApplicationContext());
                        config.loadAdmobNativeAd(getApplicationContext());
                        config.loadFacebookNativeAd(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Statuses 501 and 503 set update whatever the version is, and onSuccess then
                    // uses status again to choose the dialog.
                    if (status == 501)
                        update = true;
                    else if (status == 503)
                        update = true;
                    else {

                        // compare the server's version with the installed one
                        try {
                            // Example: latest 2.0 becomes "2.0". Against an installed "1.9" the
                            // first parts 2 and 1 differ, so update is true. Against "2.0.1" the
                            // third parts 0 and 1 give false.
                            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // Versions are compared part by part, so "1.10" counts as higher than
                            // "1.9". A non-numeric versionName throws NumberFormatException, which
                            // the outer catch swallows, leaving update unchanged.
                            if (isNewer(String.valueOf(latest), info.versionName)) {
                                update = true;
                            } else {
                                update = false;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /** Whether the dotted version name is higher than the installed one, part by part. */
    static boolean isNewer(String version, String installed) {
        // Each loop runs to the longer list and pads the shorter one with 0. isNewer("2", "2.0")
        // finds no difference and returns false.
        String[] parts = version.split("\\."), installedParts = installed.split("\\.");
        for (int i = 0; i < Math.max(parts.length, installedParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
            // The first unequal part decides, and later parts are never parsed. isNewer("3.x",
            // "2") returns true without reading "x".
            if (part != installedPart)
                return part > installedPart;
        }
        // Equal versions, including ones that differ only by trailing zero parts, are not newer.
        return false;
    }

    /**
     * Posts an empty parameter list to config.effectsUrl. valid is set whenever the request returns
     * without throwing, whatever the body.
     */
    private class PostRequestTask extends AsyncTask<String, String, String> {

        boolean valid = false;

        @Override
        protected String doInBackground(String... args) {

            try{
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // secondResponse is a field, so onPostExecute on the main thread can read what
                // this background thread stored.
                secondResponse = httpClient.makeHttpRequest(config.effectsUrl, "POST", nameValuePairs);
                valid = true;
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (valid){
                submitResponse(secondResponse);
            }else{
                // On failure the message replaces the loader, and since back is disabled the
                // screen stays on this message.
                messageText.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                messageText.setText("Some problem occured, Please try again");
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        resultName = response;

        // update and status come from applyConfig. Status 501 opens the new-app dialog, 503 the
        // server-error dialog, and any other status the update dialog, where force decides whether
        // Later appears.
        if (update){
            if (status == 501)
                showNewAppDialog();
            else if (status == 503)
                showServerErrorDialog();
            else
                showUpdateDialog(force);
        }else{
            // The reply goes to SeniorKG as the NAME extra, and finish() removes the launch screen
            // from the back stack.
            Intent i = new Intent(JuniorKG.this, SeniorKG.class);
            i.putExtra("NAME", response);
            startActivity(i);
            finish();
        }
    }

    /**
     * Reads the whole error_log.json asset as UTF-8 text, with a buffer sized by available() and
     * filled by one read. Any IOException is logged and the empty string is returned.
     */
    public String readErrorLog(Context mContext){
        String json = "";
        try {
            InputStream is = mContext.getAssets().open("error_log.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return json;
    }

    /**
     * Same failure display as a failed PostRequestTask.
     */
    @Override
    public void onError(String error) {
        messageText.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        messageText.setText("Some problem occured, Please try again");
    }

    /**
     * SecondRequestTask gets this activity as its listener, so its outcome arrives through
     * onSuccess or onError.
     */
    private void submitResponse(String response) {
        SecondRequestTask asyncTask = new SecondRequestTask(JuniorKG.this, response, this);
        asyncTask.execute();
    }

    /**
     * Builds the non-cancelable update prompt. A force of 0 adds a Later button; any other value
     * leaves Update as the only choice. Fonts are applied after show(), once the dialog's views
     * exist, and only the positive button gets the shared typeface.
     */
    private void showUpdateDialog(int force) {

        AlertDialog.Builder builder = new AlertDialog.Builder(JuniorKG.this);
        builder.setCancelable(false);
        builder.setTitle("Update");
        builder.setMessage("There is new version of this application available, Please update now.");

        builder.setPositiveButton("Update", new UpdateListener(this));
        if (force == 0){
            builder.setNegativeButton("Later", new ToEffectsClickListener(this));
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The title view is found by looking up the resource name "alertTitle" in the android
        // package.
        int alertTitleId = getResources().getIdentifier("alertTitle", "id",
                "android");
        TextView alertTitle = alertDialog.
                findViewById(alertTitleId);
        alertTitle.setTypeface(config.typeface);

        TextView messageView = alertDialog.findViewById(android.R.id.message);
        messageView.setTypeface(config.typeface);

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTypeface(config.typeface);
    }

    /**
     * Same layout as the update prompt, but Go hands off to OpenStoreListener. The Later check
     * reads the force field, since this method takes no parameter.
     */
    private void showNewAppDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(JuniorKG.this);
        builder.setCancelable(false);
        builder.setTitle("New App!");
        builder.setMessage("There is new upgraded app available, Please install that app and enjoy amazing effects!");
        builder.setPositiveButton("Go", new OpenStoreListener(this));
        if (force == 0){
            builder.setNegativeButton("Later", new ToEffectsClickListener(this));
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        int alertTitleId = getResources().getIdentifier("alertTitle", "id",
                "android");
        TextView alertTitle = alertDialog.
                findViewById(alertTitleId);
        alertTitle.setTypeface(config.typeface);

        TextView messageView = alertDialog.findViewById(android.R.id.message);
        messageView.setTypeface(config.typeface);

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTypeface(config.typeface);
    }

    /**
     * The only button is Ok, wired to CloseClickListener, so this prompt offers no path on to
     * SeniorKG.
     */
    private void showServerErrorDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(JuniorKG.this);
        builder.setCancelable(false);
        builder.setTitle("Server Error!!");
        builder.setMessage("There was a problem in our server, Please try again after some time!");
        builder.setPositiveButton("Ok", new CloseClickListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        int alertTitleId = getResources().getIdentifier("alertTitle", "id",
                "android");
        TextView alertTitle = alertDialog.
                findViewById(alertTitleId);
        alertTitle.setTypeface(config.typeface);

        TextView messageView = alertDialog.findViewById(android.R.id.message);
        messageView.setTypeface(config.typeface);

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTypeface(config.typeface);
    }
}

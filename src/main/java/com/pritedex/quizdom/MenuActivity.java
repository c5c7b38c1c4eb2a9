/*
 * Shows the category menu. Each category button logs an analytics event and opens GameActivity
 * with its category in the "category" extra; the all button falls through to the any-category
 * value. Creating the menu resets the stored score through AppPreferences. Two social buttons open
 * a fixed page through a chooser, the options menu offers a help dialog and a feedback e-mail, and
 * Back opens HomeActivity. Every event goes through the tracker set in onCreate, which all
 * handlers rely on at click time.
 */
package com.pritedex.quizdom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pritedex.quizdom.common.AppPreferences;
import com.pritedex.quizdom.common.Constants;

public class MenuActivity extends Activity {
    private Context context;
    private AppPreferences appPreferences;
    private Tracker tracker;
    /**
     * Shared by the six category buttons and dispatches on the view id. It is created as a field
     * initializer, but it only touches tracker when clicked, which is after onCreate has set it.
     */
    OnClickListener buttonOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any id not listed, including btnAll, keeps CATEGORY_ALL, and GameActivity then draws
            // a random category.
            int category = Constants.CATEGORY_ALL;
            switch (v.getId()) {
                case R.id.btnArt:
                    //tracka el boton de arte
                    tracker.trackEvent("ui_action",  // Category constant
                            "button_press",  // Action constant
                            "art_lit_button",  // Label string
                            null  // Value
                    );
                    category = Constants.CATEGORY_ART_AND_LITERATURE;
                    break;
                case R.id.btnGeo:
                    tracker.trackEvent("ui_action",  // Category constant
                            "button_press",  // Action constant
                            "geo_hist_button",  // Label string
                            null  // Value
                    );
                    category = Constants.CATEGORY_GEOGRAPHY_AND_HISTORY;
                    break;
                case R.id.btnSport:
                    tracker.trackEvent("ui_action",  // Category constant
                            "button_press",  // Action constant
                            "sports_button",  // Label string
                            null  // Value
                    );
                    category = Constants.CATEGORY_SPORTS;
                    break;
                case R.id.btnMusic:
                    tracker.trackEvent("ui_action",  // Category constant
                            "button_press",  // Action constant
                            "music_button",  // Label string
                            null  // Value
                    );
                    category = Constants.CATEGORY_MUSIC;
                    break;
                case R.id.btnCinema:
                    tracker.trackEvent("ui_action",  // Category constant
                            "button_press",  // Action constant
                            "cine_tv_button",  // Label string
                            null  // Value
                    );
                    category = Constants.CATEGORY_CINEMA_AND_TV;
                    break;
                // Reached by btnAll, since its id has no case of its own.
                default:
                    tracker.trackEvent("ui_action",  // Category constant
                            "button_press",  // Action constant
                            "all_button",  // Label string
                            null  // Value
                    );
                    break;
            }
            // GameActivity reads this value with getExtras().getInt("category"), so the key names
            // must match.
            Intent i = new Intent(getApplicationContext(), GameActivity.class);
            i.putExtra("category", category);
            startActivity(i);
        }
    };
    private Button btnArt;
    private Button btnMusic;
    private Button btnGeo;
    private Button btnCinema;
    private Button btnSports;
    private Button btnAll;
    private Button btnFacebook;
    private Button btnTwitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu);

        context = this;
        // Runs each time this activity is created, not each time the user returns to an existing
        // instance.
        appPreferences = new AppPreferences(context);
        //clean score
        appPreferences.resetScore();

        // Get an Analytics tracker to report app starts.
        EasyTracker.getInstance().setContext(this);
        // The single tracker used by every handler in this activity.
        tracker = EasyTracker.getTracker();

        // Gets the ad view defined in the layout.
        AdView mAdView = (AdView) findViewById(R.id.layoutAds);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        btnArt = (Button) findViewById(R.id.btnArt);
        btnArt.setOnClickListener(buttonOnClickListener);

        btnMusic = (Button) findViewById(R.id.btnMusic);
        btnMusic.setOnClickListener(buttonOnClickListener);

        btnGeo = (Button) findViewById(R.id.btnGeo);
        btnGeo.setOnClickListener(buttonOnClickListener);

        btnSports = (Button) findViewById(R.id.btnSport);
        btnSports.setOnClickListener(buttonOnClickListener);

        btnCinema = (Button) findViewById(R.id.btnCinema);
        btnCinema.setOnClickListener(buttonOnClickListener);

        btnAll = (Button) findViewById(R.id.btnAll);
        btnAll.setOnClickListener(buttonOnClickListener);

        btnFacebook = (Button) findViewById(R.id.btnFacebook);
        // Each social button logs an event with value 1 and opens its page through a chooser, so
        // the user picks the app even when a default exists.
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.trackEvent("Social",  // Category constant
                "Facebook",  // Action constant
                "facebook_click",  // Label string
                1L  // Value
                );
                //ENLACE PARA ENLAZAR EL APLICATIVO
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample.trivia.page"));
                startActivity(Intent.createChooser(browseIntent, "Quizdome"));
            }
        });

        btnTwitter = (Button) findViewById(R.id.btnTwitter);
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.trackEvent("Social",  // Category constant
                "Twitter",  // Action constant
                "twitter_click",  // Label string
                1L  // Value
                );
                //ENLACE PARA ENLAZAR EL APLICATIVO
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sample_trivia_page"));
                startActivity(Intent.createChooser(browseIntent, "Quizdome"));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the help and send entries; returning true lets the menu be shown.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help and send are handled here and reported as consumed; any other item goes to the
        // default handling.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.help:
                showHelp();
                break;
            case R.id.send:
                sendMail();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    //Back button handler
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back starts HomeActivity and returns false; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(i);

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Logs the contact event, then builds a plain-text send intent with fixed recipients, a
     * subject and an empty body; the chooser lets the user pick the mail app.
     */
    private void sendMail() {
        tracker.trackEvent("ui_action",  // Category constant
                "button_press",  // Action constant
                "contact_button",  // Label string
                null  // Value
        );
        String[] recipients = new String[2];
        recipients[0] = "feedback@apps.example";
        recipients[1] = "";

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Quizdome feedback");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        emailIntent.setType("text/plain");
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    private void showHelp() {
        tracker.trackEvent("ui_action",  // Category constant
                "button_press",  // Action constant
                "help_button",  // Label string
                null  // Value
        );
        // Built on the activity context, because a dialog needs an activity window. Its only
        // button cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.help);
        builder.setMessage(getResources().getString(R.string.instructions));
        builder.setPositiveButton(getResources().getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        Dialog dialog = builder.create();
        dialog.show();
    }
}

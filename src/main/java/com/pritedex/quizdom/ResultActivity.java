/*
 * Shows the outcome of one finished round, read from the launching intent's extras, and updates
 * the stored points through AppPreferences. A win adds the score and a win count and, on first
 * creation only, may award a trophy. If a Facebook session is open, the trophy is sent by
 * AddTrophyTask and shown in TrophyDialog; if not, the user is asked to log in. A loss shows the
 * total before resetting it, and offers the answer. If the dialog's share box is checked,
 * onPublishToFacebookChecked builds the FacebookPostToWall, and onActivityResult posts with it
 * again when a trophy-coded request returns.
 */
package com.pritedex.quizdom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pritedex.quizdom.common.AppPreferences;
import com.pritedex.quizdom.facebook.FacebookPostToWall;
import com.pritedex.quizdom.game.Hangman;
import com.pritedex.quizdom.game.TrophiesManager;
import com.pritedex.quizdom.tasks.AddTrophyTask;

public class ResultActivity extends FragmentActivity implements TrophyDialog.OnPublishToFacebookChecked{
	protected static final String TAG = ResultActivity.class.getName();
	private Context context;
	// Google Analytics stuff
	private Tracker tracker;
	//
	FragmentManager fm = getSupportFragmentManager();
	/**
	 * This is the only dialog instance for the screen; showTrophyDialog sets its arguments and
	 * shows it under the tag "fragment_show_trophy".
	 */
	TrophyDialog trophyDialog = new TrophyDialog();
	//postToWall
	private FacebookPostToWall postToWall;
	
	private TextView txtResult, txtResultPoints, txtTotalPoints, txtResetTotal, txtTotalScore, txtYouGet;
	private ImageView imgResult, imgHome, imgNext;
	private Button btnShowAnswer;
	private LinearLayout layoutContainer, layoutPoints1, layoutPoints2, layoutResetPoints;
	/**
	 * Holds every score, win and cached user value that this screen reads or writes.
	 */
	private AppPreferences appPreferences;
	// The total that a lost game reset, kept for a recreated screen.
	private String lostTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result);

		context = this;
		appPreferences = new AppPreferences(context);
		// Get tracker.
		EasyTracker.getInstance().setContext(context);
		tracker = EasyTracker.getTracker();
		
		//ADS
		// Look up the AdView as a resource and load a request.
		AdView mAdView = (AdView) findViewById(R.id.layoutAds);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		Typeface tfIntents = Typeface.createFromAsset(getAssets(),"comic.ttf"); 
		layoutContainer = (LinearLayout)findViewById(R.id.layoutContainer);
		layoutPoints1 = (LinearLayout)findViewById(R.id.layoutPoints1);
		layoutPoints2 = (LinearLayout)findViewById(R.id.layoutPoints2);
		layoutResetPoints = (LinearLayout)findViewById(R.id.layoutResetPoints);
		imgHome = (ImageView)findViewById(R.id.btnHome);
		imgNext = (ImageView)findViewById(R.id.btnNext);
		imgResult = (ImageView)findViewById(R.id.imgResult);
		txtResult = (TextView)findViewById(R.id.txtResult);
		txtResultPoints = (TextView)findViewById(R.id.txtPoints);
		txtTotalPoints = (TextView)findViewById(R.id.txtTotal);
		txtResetTotal = (TextView)findViewById(R.id.txtResetTotal);
		txtTotalScore = (TextView)findViewById(R.id.TotalScore);
		txtYouGet = (TextView)findViewById(R.id.YouGet);
		if (tfIntents != null)
		{
			txtResult.setTypeface(tfIntents);
			txtResultPoints.setTypeface(tfIntents);
			txtTotalPoints.setTypeface(tfIntents);
			txtResetTotal.setTypeface(tfIntents);
			txtTotalScore.setTypeface(tfIntents);
			txtYouGet.setTypeface(tfIntents);
		}
		
		btnShowAnswer = (Button)findViewById(R.id.btnShowAnswer);
		
		// Obtenemos los extras que vienen del juego.
		final int category = getIntent().getExtras().getInt("category");
		final int imgCategory = getIntent().getExtras().getInt("imgCategory");
		// Status is read as a serializable extra and cast. Any value other than WIN, including a
		// missing extra (null), takes the loss branch.
		final Hangman.STATUS status = (Hangman.STATUS) getIntent().getExtras().get("status");
		// Bundle.getInt returns 0 when the "score" extra is absent, so a missing score adds
		// nothing on a win.
		final int score = getIntent().getExtras().getInt("score");
		final String answer = getIntent().getExtras().getString("answer");

		// 1. Si se ganó actualizamos el score y mostramos mensaje
		// 		En caso contrario reseteamos.
		if (status == Hangman.STATUS.WIN) {
			// The session is null when no Facebook session is active; the trophy step below needs
			// both a positive trophy and a non-null session.
			Session session  = Session.getActiveSession();
			// Cargamos el valor que se deberá sumar al total
			if (savedInstanceState == null) {
				// Increase points
				appPreferences.increaseScore(category, score);
				// Increase wins for current category
				appPreferences.increaseWins(imgCategory);
				// Wins are read after increaseWins, so the count given to
				// TrophiesManager.getTrophy already includes this round.
				int wins = appPreferences.getWins(imgCategory);
				
				// Only a value above zero starts the trophy process; zero or less means this win
				// count earns nothing.
				final int trophy = TrophiesManager.getTrophy(wins);
				if( trophy > 0 && session != null) {
					// The session is open, but if either cached id or name is empty the user is
					// fetched asynchronously first. Otherwise the stored values are used directly.
					if (session.getState().isOpened()) {		// Check if logged in
						if ((appPreferences.getUserId().isEmpty()) || 
								(appPreferences.getUserName().isEmpty()) ) {
							// Obtenemos los datos del usuario.
							Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
								@Override
								public void onCompleted(GraphUser user,Response response) {
									// A null user means the request gave no user. That is tracked
									// and toasted, and no trophy is sent or shown.
									if (user != null) {
										// Proceso para agregar el trofeo a tu lista de trofeos en el servidor
										AddTrophyTask addTrophy = new AddTrophyTask(context);
										addTrophy.execute(user.getId(),user.getName(),String.valueOf(imgCategory));
										// In both branches the server task is started before the
										// dialog is shown, and each passes imgCategory as the
										// category string.
										showTrophyDialog(trophy);
									} else {
										tracker.trackEvent("Social", "Facebook", "error_sharing", 1L);
										String msgError = "Sorry...there has been an error adding trophy.";
										Toast.makeText(getApplicationContext(), msgError, Toast.LENGTH_LONG).show();
									}
								}
							});
						} else {
							// Proceso para agregar el trofeo a tu lista de trofeos en el servidor
							AddTrophyTask addTrophy = new AddTrophyTask(context);
							addTrophy.execute(appPreferences.getUserId(),appPreferences.getUserName(),String.valueOf(imgCategory));
							showTrophyDialog(trophy);
						}
					} else {
		        		// A trophy was earned but the session is not opened. Nothing is sent; the
		        		// user is only shown login instructions.
		        		showDialogNotLogged();
		        	}
				}
			}
			
			// The layout setup runs on every creation. A recreated screen redraws the win without
			// adding points again, because the update above is gated on savedInstanceState being
			// null.
			layoutResetPoints.setVisibility(View.GONE);
			layoutPoints1.setVisibility(View.VISIBLE);
			layoutPoints2.setVisibility(View.VISIBLE);
			layoutContainer.setBackgroundResource(R.drawable.bg_result_win);
			txtResult.setText(R.string.perfect);
			imgResult.setImageResource(R.drawable.smiley_win); 
			txtResultPoints.setText(String.valueOf(score) + " " + getResources().getString(R.string.points));
			// The total is read after increaseScore, so on first creation it already includes this
			// round's points.
			txtTotalPoints.setText(String.valueOf(appPreferences.getTotalScore()) + " " + getResources().getString(R.string.points));
			imgNext.setImageResource(R.drawable.btn_next); 
			// La respuesta sólo deberá mostrarse cuando se pierde
			btnShowAnswer.setVisibility(View.GONE);
		} else {
			// Read before resetScore so the label can show the total that was lost; a recreated
			// screen gets it from its saved state, as the score is already reset by then.
			String totalScore = savedInstanceState == null ? String.valueOf(appPreferences.getTotalScore())
					: savedInstanceState.getString("lostTotal");
			// Kept in a field so onSaveInstanceState can store it under "lostTotal"; after a win
			// it stays null.
			lostTotal = totalScore;
			// Re-establecemos el score en 0
			appPreferences.resetScore();
			layoutPoints1.setVisibility(View.GONE);
			layoutPoints2.setVisibility(View.GONE);
			layoutResetPoints.setVisibility(View.VISIBLE);
			layoutContainer.setBackgroundResource(R.drawable.bg_result_lost);
			txtResult.setText(R.string.lose);
			imgResult.setImageResource(R.drawable.smiley_lost);
			txtResultPoints.setText("0 " + getResources().getString(R.string.points));
			// Appends to the label text already set in the layout. For example, a lost total of
			// 120 gives the label's text followed by " 120".
			txtResetTotal.setText(txtResetTotal.getText() + " " + totalScore);
			// Only the image changes to retry; the same listener below starts GameActivity after a
			// win or a loss.
			imgNext.setImageResource(R.drawable.btn_retry);
			// La respuesta sólo deberá mostrarse cuando se pierde
			btnShowAnswer.setVisibility(View.VISIBLE);
		}
		
		// onClick Listeners
		imgHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 1. Cargar el menú principal MenuActivity
		    	Intent intent = new Intent(context, MenuActivity.class);
		    	startActivity(intent);
			}
		});
		
		imgNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		    	Intent intent = new Intent(context, GameActivity.class);
		    	// Passes imgCategory, not the "category" extra, under the key "category"; the back
		    	// key in onKeyDown does the same.
		    	intent.putExtra("category", imgCategory);
		    	startActivity(intent);
			}
		});

		// mostrar respuesta al jugador en caso de que no haya podido resolverla.
		btnShowAnswer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        builder.setTitle(R.string.answer_title);
		        // Shows the answer captured from the intent when the screen was created; closing
		        // only cancels the dialog.
		        builder.setMessage(answer);
		        // agregamos el botón positivo
		        builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.cancel();
		            }
		        });
		        // ya creado, debe ser mostrado.
		        builder.show();  
			}
		});
	}

    // ------------------------------------------------------------------------------
  	//AlertDialog whether user is logged with Facebook to show share dialog
  	// ------------------------------------------------------------------------------
  	private void showDialogNotLogged () {
  		// Tracked with a null value, unlike the trophy error event, which passes 1.
  		tracker.trackEvent("Social", "Facebook", "facebook_notLogged", null);
  		AlertDialog.Builder alert = new AlertDialog.Builder(context);
  		alert.setTitle(R.string.fb_log_info);
  		alert.setMessage(getResources().getString(R.string.FB_instructions));
  		
  		alert.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int which) {
  				dialog.cancel();
  			}
  		});
  		
  		alert.setPositiveButton(getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int which) {
  				// Opens HomeActivity for login; nothing here brings the user back to this result
  				// or retries the trophy.
  				Intent intent = new Intent (ResultActivity.this, HomeActivity.class);
  				startActivity(intent);
  			}
  		});
  		Dialog dialog = alert.create();
  		dialog.show();
  	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Intent intent;

		// The back key starts GameActivity with the same category as the next button and returns
		// without calling super. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			intent = new Intent(getApplicationContext(), GameActivity.class);
			intent.putExtra("category", getIntent().getExtras().getInt("imgCategory"));
			startActivity(intent);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pre-reset total so a recreated lost screen can show it. onCreate reads it back
		// only in the loss branch.
		outState.putString("lostTotal", lostTotal);
	}

	// ------------------------------------------------------------------------------
	// Create and show trophy dialog
	// ------------------------------------------------------------------------------
	private void showTrophyDialog(int trophyParam) {
		tracker.trackEvent("WinTrophy", "ShowDialog", "setArg", null);
		// The style and arguments are set again on the shared instance each time this is called.
		trophyDialog.setStyle(DialogFragment.STYLE_NO_TITLE,0);
		Bundle args = new Bundle();
		args.putInt("trophy", trophyParam);
		trophyDialog.setArguments(args);
		trophyDialog.show(fm, "fragment_show_trophy");
	}
	
	// This method is necessary for process the response from calling Facebook
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the active Facebook session so its login or permission flow can
		// finish, before the request code is checked.
		Session.getActiveSession().onActivityResult(this, requestCode,resultCode, data);
		
		boolean send = false;
		// The request code is compared with the three trophy constants. A match triggers another
		// post with the poster made in onPublishToFacebookChecked; any other code does nothing
		// more.
		if (requestCode == TrophiesManager.TROPHY_BRONZE){			// Bronze Medal
			Log.d(TAG,"ActivityResult - bronze");
			send = true;
    	} else if(requestCode == TrophiesManager.TROPHY_SILVER){	// Silver Medal
    		Log.d(TAG,"ActivityResult - silver");
    		send = true;
    	} else if(requestCode == TrophiesManager.TROPHY_GOLD){	// Gold Medal
    		Log.d(TAG,"ActivityResult - gold");
    		send = true;
    	}
        if (send) {
        	postToWall.postToWall();
        }
	}

	@Override
	public void onPublishToFacebookChecked(int trophy) {
		// Replaces any earlier poster. Its trophy is the one onActivityResult reposts with later.
		postToWall = new FacebookPostToWall(this,trophy);
		postToWall.postToWall();
	}
}

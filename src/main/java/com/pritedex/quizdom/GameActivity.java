/*
 * Runs one round of the hangman quiz. It shows a question, builds an on-screen letter keyboard,
 * and passes each key press to a Hangman object. Hangman's correct, wrong and finish callbacks
 * then drive the word label, sounds, points and attempts counter. onCreate starts the round from
 * the category in the launching intent, or, after recreation, from the question, categories, sound
 * setting, points and hangman state written by onSaveInstanceState. Points exist only as the text
 * of txtPoints, starting at 200 and dropping 25 per miss. When Hangman reports the end, the played
 * category, score, status and answer go to ResultActivity.
 */
package com.pritedex.quizdom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pritedex.quizdom.common.AppPreferences;
import com.pritedex.quizdom.common.Constants;
import com.pritedex.quizdom.game.Hangman;
import com.pritedex.quizdom.game.Hangman.OnCorrectLetterListener;
import com.pritedex.quizdom.game.Hangman.OnGameFinishListener;
import com.pritedex.quizdom.game.Hangman.OnWrongLetterListener;
import com.pritedex.quizdom.game.Hangman.STATUS;
import com.pritedex.quizdom.words.Question;
import com.pritedex.quizdom.words.WordManager;

import java.util.ArrayList;
import java.util.Random;

public class GameActivity extends Activity {
	/**
	 * Each round begins with this many points, and each wrong letter adds FAIL_POINTS, so three
	 * misses leave 200 - 75 = 125.
	 */
	private static final int START_POINTS = 200;
	private static final int FAIL_POINTS = -25;
	/**
	 * KEY_CATEGORY holds the menu's choice, which selects the images. KEY_PLAYED_CATEGORY holds
	 * the category actually played. The two differ when the menu choice was the any-category value
	 * and a random one was picked.
	 */
	private static final String KEY_CATEGORY="CATEGORY";
	private static final String KEY_PLAYED_CATEGORY="PLAYED_CATEGORY";
	private static final String KEY_ANSWER="ANSWER";
	private static final String KEY_QUESTION="QUESTION";
	private static final String KEY_SOUND="SOUND";
	private static final String KEY_POINTS="POINTS";
	/**
	 * These are keys into soundPoolMap, not SoundPool sample ids; initSounds maps each key to the
	 * id returned by load.
	 */
	private static final int SOUND_GOOD=0;
	private static final int SOUND_BAD=1;

	private Question question;
	private WordManager wordManager;
	private Hangman hangman;
	private Animation labelGrowAnimation;
	private Animation labelHideAnimation;
	private Animation keyAnimation;
	/**
	 * True from the start to the end of keyAnimation, and key presses are ignored while it is set.
	 * This keeps the one shared keyAnimation from getting a new listener mid-run, which would
	 * leave the first key visible.
	 */
	private boolean animationRunning;
	/**
	 * Used for display only. It is set to Hangman.MAX_ERRORS at the start, lowered on each miss,
	 * and recomputed from hangman.getErrors() after a restore.
	 */
	private int errorsLeft;
	/**
	 * The category whose question is played and reported to ResultActivity; it is a random 1-5
	 * when imgCategory is the any-category value.
	 */
	private int category;
	/**
	 * The category as chosen in the menu; setImages uses it to pick the background and the
	 * attempts icon.
	 */
	private int imgCategory;
	private AppPreferences appPreferences;
	private boolean soundOn;
	private SoundPool soundPool;
    private SparseIntArray soundPoolMap;
    private Context context;
    private AdView adView;
    private Tracker tracker;
    
    ImageView imgSound;
    ImageView imgIntents;
    LinearLayout layoutContainer;
    TextView labelQuestion;
    TextView labelWord;
    HorizontalScrollView hsv;
    LinearLayout layoutKeyboard;
    TextView txtPoints;
    TextView txtTotalPoints;
    TextView txtScore;
    TextView txtIntents;
    TextView txtPointsTitle;
    TextView txtWinsTitle;
    TextView txtTotalWins;
    
	OnClickListener imageSoundClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The new value is written to preferences at once. playSound checks soundOn on every
			// call, so the change applies from the next sound.
			if (soundOn)
				soundOn=false;
			else
				soundOn=true;
			
			appPreferences.setSoundEnabled(soundOn);
			setSoundIcon();
		}
	};
	
	OnClickListener buttonGuessClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
				// The guess is made at once; only hiding the key waits for the animation.
				// Without a question there is no round to guess in.
				if(!animationRunning && hangman!=null){
					final View button=v;
					// Each key's tag is its letter string, set in paintKeyboard. That string is
					// what gets guessed and what disableKeyboard later matches against.
					String tag=(String)button.getTag();
				
					hangman.guess(tag);
					// keyAnimation is one shared instance, so its listener is replaced on every
					// press and must capture this button so the right key gets hidden.
					keyAnimation.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							animationRunning=true;
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							// GONE removes the key from the row, so a letter cannot be pressed
							// twice.
							button.setVisibility(View.GONE);
							animationRunning=false;
						}
					});
						
					button.startAnimation(keyAnimation);
				}
		}
	};
	
	OnCorrectLetterListener correctLetterListener=new OnCorrectLetterListener() {
		
		@Override
		public void onCorrectLetter() {
			// labelHideAnimation is shared with wrongLetterListener, so each callback installs its
			// own listener before starting it. The new masked word and sound come only after the
			// hide ends, then the label grows back in.
			labelHideAnimation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					playSound(SOUND_GOOD);
					labelWord.setText(hangman.maskedWord());
					labelWord.startAnimation(labelGrowAnimation);
					
				}
			});
			labelWord.startAnimation(labelHideAnimation);
		}
	};
	
	OnWrongLetterListener wrongLetterListener=new OnWrongLetterListener() {
		
		@Override
		public void onWrongLetter() {
			// Same hide, update, grow sequence as for a correct letter, but with the failure
			// sound.
			labelHideAnimation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					playSound(SOUND_BAD);
					labelWord.setText(hangman.maskedWord());
					labelWord.startAnimation(labelGrowAnimation);
				}
			});
			
			labelWord.startAnimation(labelHideAnimation);
			
			// The attempts counter and the points drop right away, so a round that this miss ends
			// is scored with it.
			errorsLeft--;
			// The score is held only as the label's text and parsed back here; for example, 200
			// becomes 175 on the first miss and 150 on the second.
			int score=Integer.valueOf(txtPoints.getText().toString())+FAIL_POINTS;
			txtPoints.setText(String.valueOf(score));
			
			txtIntents.setText(" x " + errorsLeft);
		}
	};
	
	OnGameFinishListener gameListener=new OnGameFinishListener() {
		
		@Override
		public void onGameFinish(STATUS status) {
			// The score is read back from the label, so it includes every deduction already shown;
			// category is the one played and imgCategory the menu choice.
			Intent i=new Intent(context,ResultActivity.class);
			i.putExtra("category", category);
			i.putExtra("imgCategory", imgCategory);
			i.putExtra("score", Integer.valueOf(txtPoints.getText().toString()));
			i.putExtra("status",status);
			// The full stored answer is sent here, while the hangman itself was built from
			// getGameAnswer.
			i.putExtra("answer", question.getAnswer());
			startActivity(i);
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game);
		context=this;
		appPreferences=new AppPreferences(context);
		soundOn=appPreferences.isSoundEnabled();
		
		// Get an Analytics tracker to report app starts.
        EasyTracker.getInstance().setContext(this);
        tracker = EasyTracker.getTracker();
		
		wordManager=new WordManager(context);
		
		animationRunning=false;
		// Loaded once and reused for every key and label animation in the round.
		labelGrowAnimation = AnimationUtils.loadAnimation(this, R.anim.label_grow);  
		labelHideAnimation = AnimationUtils.loadAnimation(this, R.anim.label_hide);
		keyAnimation = AnimationUtils.loadAnimation(this, R.anim.key_gone);
		
		layoutContainer=(LinearLayout)findViewById(R.id.layoutContainer);
		
		imgSound=(ImageView)findViewById(R.id.imgSound);
		imgSound.setOnClickListener(imageSoundClick);
		
		imgIntents=(ImageView)findViewById(R.id.imgIntents);
		labelQuestion=(TextView)findViewById(R.id.labelQuestion);
		labelWord=(TextView)findViewById(R.id.labelWord);
		hsv=(HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		layoutKeyboard=(LinearLayout)findViewById(R.id.layoutKeyboard);
		txtScore=(TextView)findViewById(R.id.textScore);
		txtTotalPoints=(TextView)findViewById(R.id.txtTotalScore);
		// The total comes from preferences and is not updated during the round.
		txtTotalPoints.setText(String.valueOf(appPreferences.getTotalScore()));
		
		txtIntents = (TextView)findViewById(R.id.txtIntents);  
		Typeface tfIntents = Typeface.createFromAsset(getAssets(), "comic.ttf");
		txtIntents.setTypeface(tfIntents);
		txtIntents.setTextSize(20);
		
		txtPointsTitle = (TextView)findViewById(R.id.pointsTitle);    
        Typeface pointsTit_font = Typeface.createFromAsset(getAssets(), "comic.ttf");
        txtPointsTitle.setTypeface(pointsTit_font);
        txtPointsTitle.setTextSize(15);
        
        txtPoints = (TextView)findViewById(R.id.txtPoints);    
        Typeface points_font = Typeface.createFromAsset(getAssets(), "comic.ttf");
        txtPoints.setTypeface(points_font);
        txtPoints.setTextSize(20);
        
        txtTotalWins = (TextView)findViewById(R.id.txtTotalWins);
        // This local shadows the category field and is read straight from the intent. For the
        // any-category choice it therefore asks for the wins stored under that value, not those of
        // the randomly played category.
        int category=getIntent().getExtras().getInt("category");
        txtTotalWins.setText(String.valueOf(appPreferences.getWins(category)));
        
        // Gets the ad view defined in the layout.
        adView = (AdView) findViewById(R.id.layoutAds);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

		// The keyboard is built before any game state is applied, because restoreGame hides used
		// keys by matching their tags.
		paintKeyboard();
		
		// The scroll target depends only on resources, not on the question.
		centerKeyboard();

		initSounds();
		
		
		// Any exception while rebuilding from the saved bundle falls back to a fresh round based
		// on the intent's category.
		if(savedInstanceState != null){
			try {
				restoreGame(savedInstanceState);
			} catch (Exception e) {
				initGame();
			}
		}else{
			initGame();
		}
		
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
    
    @Override
	public void onDestroy() {
      if (adView != null) {
        adView.destroy();
      }
      // Frees the pool created in initSounds; it cannot play after this.
      soundPool.release();
      super.onDestroy();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// The menu choice is stored so that restoreGame can redraw the same background and icon.
		outState.putInt(KEY_CATEGORY, imgCategory);
		// The category played (the random pick for 0) is what the result scores.
		outState.putInt(KEY_PLAYED_CATEGORY, category);
		// A round whose question could not be loaded has neither question nor hangman to store.
		if (question != null) {
			outState.putString(KEY_QUESTION, question.getQuestion());
			outState.putString(KEY_ANSWER, question.getAnswer());
		}
		outState.putBoolean(KEY_SOUND, soundOn);
		// Points are saved and restored as the label text, with no parsing on either side.
		outState.putString(KEY_POINTS, txtPoints.getText().toString());
		
		// Hangman writes its own state into the same bundle, and restoreGame hands the bundle back
		// to restoreState.
		if (hangman != null)
			hangman.saveState(outState);
		
		super.onSaveInstanceState(outState);
	}
	
	private void initSounds(){
		// Allows up to four overlapping streams on the music stream. Samples load in the
		// background, so a sound requested before loading finishes may not play.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new SparseIntArray();
		
		soundPoolMap.put(SOUND_GOOD, soundPool.load(this, R.raw.chime, 1));
		soundPoolMap.put(SOUND_BAD, soundPool.load(this, R.raw.glass, 1));
	}
	
	private void initGame(){
		// Read from the intent for each fresh round; restoreGame uses the saved values instead.
		category=getIntent().getExtras().getInt("category");
		imgCategory=category;
		setImages(imgCategory);
		
		// Category 0 means any category: pick one of the five at random
		if(category==Constants.CATEGORY_ALL){
			// nextInt(5) yields 0-4, so the played category is 1-5; a draw of 2 gives category 3.
			// imgCategory keeps the menu value, so the general background stays.
			category=new Random().nextInt(5)+1;
		}
		
		question=wordManager.getQuestionFromCategory(category);
		setSoundIcon();
		
		// When the question is null, only the toast appears and hangman stays null, so
		// buttonGuessClick ignores every key.
		if(question!=null){
			txtPoints.setText(String.valueOf(START_POINTS));
			errorsLeft=Hangman.MAX_ERRORS;
			txtIntents.setText(" x " + errorsLeft);
			labelQuestion.setText(question.getQuestion());
			// The listeners are attached right after construction, before any guess can reach
			// them.
			hangman=new Hangman(question.getGameAnswer(), gameListener);
			hangman.setOnCorrectLetterListener(correctLetterListener);
			hangman.setOnWrongLetterListener(wrongLetterListener);
			labelWord.setText(hangman.maskedWord());
			
		}else{
			Toast.makeText(context, "ERROR: Question is null", Toast.LENGTH_LONG).show();
		}
	}
	
	private void restoreGame(Bundle savedInstanceState){
		//restore category
		imgCategory=savedInstanceState.getInt(KEY_CATEGORY);
		// Restored apart from imgCategory so that a random round still reports the category
		// actually played rather than the field's default 0.
		category=savedInstanceState.getInt(KEY_PLAYED_CATEGORY);
		setImages(imgCategory);

		//restore question
		question=new Question();
		question.setQuestion(savedInstanceState.getString(KEY_QUESTION));
		question.setAnswer(savedInstanceState.getString(KEY_ANSWER));
		
		//restore hangman
		
		hangman=new Hangman(question.getGameAnswer(), gameListener);
		// Called before the masked word, used letters and error count are read below, so those
		// reflect the restored guesses.
		hangman.restoreState(savedInstanceState);
		hangman.setOnCorrectLetterListener(correctLetterListener);
		hangman.setOnWrongLetterListener(wrongLetterListener);
		labelWord.setText(hangman.maskedWord());
		// Hides the keys of letters already guessed, matching them by the tags set in
		// paintKeyboard.
		disableKeyboard(hangman.getUsedChars());
		
		//restore soundOn
		soundOn=savedInstanceState.getBoolean(KEY_SOUND);
		setSoundIcon();
		
		//restore POINTS
		txtPoints.setText(savedInstanceState.getString(KEY_POINTS));
		
		// Derived rather than saved; for example, with 6 errors allowed and 2 made, " x 4" is
		// shown.
		errorsLeft=Hangman.MAX_ERRORS-hangman.getErrors();
		txtIntents.setText(" x " + errorsLeft);
		
		
		labelQuestion.setText(question.getQuestion());
		labelWord.setText(hangman.maskedWord());
	}

	/**
	 * Maps a category to a background and an attempts icon; any value not listed keeps the general
	 * splash background and app icon.
	 */
	private void setImages(int category) {
		int imgBg = R.drawable.bg_splash;
		int icInt = R.drawable.ic_app;
		switch (category) {
		case Constants.CATEGORY_ALL:
			imgBg=R.drawable.bg_splash;
			icInt=R.drawable.ic_app;
			break;
		case Constants.CATEGORY_ART_AND_LITERATURE:
			imgBg=R.drawable.bg_art_lit;
			icInt=R.drawable.ic_art_lit_intents;
			break;
		case Constants.CATEGORY_GEOGRAPHY_AND_HISTORY:
			imgBg=R.drawable.bg_geo_hist;
			icInt=R.drawable.ic_geo_hist_intents;
			break;
		case Constants.CATEGORY_SPORTS:
			imgBg=R.drawable.bg_sports;
			icInt=R.drawable.ic_sport_intents;
			break;
		case Constants.CATEGORY_MUSIC:
			imgBg=R.drawable.bg_music;
			icInt=R.drawable.ic_music_intents;
			break;
		case Constants.CATEGORY_CINEMA_AND_TV:
			imgBg=R.drawable.bg_cine_tv;
			icInt=R.drawable.ic_cine_tv_intents;
			break;	
		default:
			break;
		}
		
		layoutContainer.setBackgroundResource(imgBg);
		imgIntents.setImageResource(icInt);
		
	}

	/**
	 * Scales playback to the music stream's current level; level 6 of a maximum of 15 plays at 0.4
	 * on both channels. The sample is looked up by its SOUND_ key and played at priority 1, with
	 * no loop and normal rate.
	 */
	private void playSound(int sound){
		if(soundOn){
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			
			float volume = streamVolumeCurrent/streamVolumeMax;
			
			soundPool.play(soundPoolMap.get(sound),volume, volume, 1, 0, 1f);
		}
	}
	
	/**
	 * contains compares each child's tag with equals, so the tags and the used letters must be
	 * equal strings for a key to be hidden.
	 */
	private void disableKeyboard(ArrayList<String> usedChars){
		View v=null;
		for (int i = 0; i < layoutKeyboard.getChildCount(); i++) {
			v=layoutKeyboard.getChildAt(i);
			
			if (usedChars.contains(v.getTag()))
				v.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility") 
	private void paintKeyboard(){
		Button button;
		String[] keys=getResources().getStringArray(R.array.keyboard);
		for (int i = 0; i < keys.length; i++) {
			button=new Button(this);
			button.setTag(keys[i]);
			button.setText(keys[i]);
			button.setHeight(getResources().getDimensionPixelSize(R.dimen.char_button_height));
			button.setWidth(getResources().getDimensionPixelSize(R.dimen.char_button_width));
			button.setOnClickListener(buttonGuessClick);
			button.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			layoutKeyboard.addView(button);
		}
	}
	
	private void centerKeyboard(){
		int buttonWidth=getResources().getDimensionPixelSize(R.dimen.char_button_width);
		String[] keys=getResources().getStringArray(R.array.keyboard);
		// Scrolls to half the row's width minus five buttons, so the middle of the row sits five
		// keys from the left edge. For example, 27 keys at 40 px give 540 - 200 = 340.
		final int x=keys.length*buttonWidth/2-buttonWidth*5;
		// Posted to the view's queue so the scroll runs after the current work, once the buttons
		// have been added.
		hsv.post(new Runnable() {
            @Override
            public void run() {
            	hsv.scrollTo(x, 0);
            }
        });
	}
	
	private void setSoundIcon(){
		if (soundOn)
			imgSound.setImageResource(R.drawable.ic_sound_on);
		else
			imgSound.setImageResource(R.drawable.ic_sound_off);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		
		// Back starts MenuActivity and returns false without finishing this activity; every other
		// key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), MenuActivity.class);
			startActivity(i);
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
}

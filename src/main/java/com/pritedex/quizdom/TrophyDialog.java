/*
 * A dialog fragment that shows which medal was won and lets the user choose to share it. The
 * trophy code comes in the arguments bundle, is read in onCreate, and picks the text and image in
 * onCreateView. onAttach requires the host activity to implement OnPublishToFacebookChecked. The
 * post button calls that method with the trophy only when the share box is checked, then dismisses
 * the dialog.
 */
package com.pritedex.quizdom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritedex.quizdom.game.TrophiesManager;

public class TrophyDialog extends DialogFragment {
	protected static final String TAG = TrophyDialog.class.getName();
	// ------------------------------------------------------------------------------
	// The activity that creates an instance of this dialog fragment must
	// implement this interface in order to receive event callbacks.
	// ------------------------------------------------------------------------------
	public interface OnPublishToFacebookChecked {
		/**
		 * Receives the same trophy code the dialog was given in its arguments.
		 */
		void onPublishToFacebookChecked(int trophy);
	}
	// ------------------------------------------------------------------------------
	// the UI widgets
	// ------------------------------------------------------------------------------
	private TextView txtTrophy, txtTrophy_Won, txtTrophy_Final;
	private ImageView imgTrophy;
	/**
	 * Set from the arguments in onCreate. It drives both the medal shown and the value passed to
	 * the callback.
	 */
	private int trophy;
	private Button btnPost;
	private CheckBox cbTrophy;
	// ------------------------------------------------------------------------------
	// parent activity
	// ------------------------------------------------------------------------------
	private OnPublishToFacebookChecked mListener;
	// ------------------------------------------------------------------------------
	// factory that supplies the trophy as an argument
	// ------------------------------------------------------------------------------
    static TrophyDialog newInstance(int trophy, Context appcontext) {
    	TrophyDialog f = new TrophyDialog();

        // Supply trophy input as an argument.
        Bundle args = new Bundle();
        // Uses the "trophy" key that onCreate reads, the same key ResultActivity.showTrophyDialog
        // sets.
        args.putInt("trophy", trophy);
        f.setArguments(args);

        return f;
    }
	// ------------------------------------------------------------------------------
	// lifecycle
	// ------------------------------------------------------------------------------
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the parent activity has implemented
		// the interface. If not, it throws an exception.
		try {
			// Casting here makes a host without the interface fail at attach time, before any
			// button is clicked.
			mListener = (OnPublishToFacebookChecked)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPublishToFacebookChecked");
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Supply num input as an argument.
		Bundle args = getArguments();
		// Arguments must be set before the fragment is created; both newInstance and
		// ResultActivity set them before showing.
		trophy = args.getInt("trophy");
	}
	
	@Override
	public Dialog onCreateDialog (Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trophy, container);
		Typeface tfIntents = Typeface.createFromAsset(getActivity().getAssets(),"comic.ttf");
		txtTrophy = (TextView)view.findViewById(R.id.txtTrophy);
		txtTrophy.setTypeface(tfIntents, Typeface.BOLD);
		txtTrophy.setTextSize(40);
		txtTrophy_Won = (TextView)view.findViewById(R.id.txtTrophy_Won); 
		txtTrophy_Won.setTypeface(tfIntents);
		txtTrophy_Won.setTextSize(30);
		txtTrophy_Final = (TextView)view.findViewById(R.id.txtTrophy_Final); 
		txtTrophy_Final.setTypeface(tfIntents);
		txtTrophy_Final.setTextSize(30);
		imgTrophy = (ImageView)view.findViewById(R.id.ic_Trophy); 
		btnPost = (Button)view.findViewById(R.id.btnPost);
		cbTrophy = (CheckBox)view.findViewById(R.id.checkbox_share);
		
		// Fill data
		switch(trophy){
		case TrophiesManager.TROPHY_GOLD:
			txtTrophy_Final.setText(getResources().getString(R.string.medal_gold));
			imgTrophy.setImageResource(R.drawable.ic_trophy_gold);
			break;
		case TrophiesManager.TROPHY_SILVER:
			txtTrophy_Final.setText(getResources().getString(R.string.medal_silver));
			imgTrophy.setImageResource(R.drawable.ic_trophy_silver);
			break;
		case TrophiesManager.TROPHY_BRONZE:
			txtTrophy_Final.setText(getResources().getString(R.string.medal_bronze));
			imgTrophy.setImageResource(R.drawable.ic_trophy_bronze);
			break;
		default:
			break;
		}
		
		// Button publish to facebook
		btnPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the box is unchecked the dialog just dismisses, and the host's publish
				// callback is not called.
				if (cbTrophy.isChecked()){
					// Let our activity know that we were clicked.
					mListener.onPublishToFacebookChecked(trophy);
				}
				TrophyDialog.this.dismiss();
			}
		});
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

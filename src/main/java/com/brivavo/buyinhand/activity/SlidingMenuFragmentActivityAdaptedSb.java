/*
 * Shows MainMenuFragmentAdaptedSb as the content of a SlidingMenu, with a LeftMenuFragment behind
 * it, and wires the header views that the content screen shares. The left button toggles the menu,
 * and the title opens CategorySettingsActivity. The home search button reveals the search field
 * and the keyboard. The right button hides the header controls behind the search field and posts a
 * delayed message. The anonymous Handler handles that message either by enabling the button for
 * the first time or by restoring the header, and isReady tells the two cases apart.
 */
package com.brivavo.buyinhand.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerio.slidingmenu.lib.SlidingMenu;
import com.brivavo.buyinhand.R;

@SuppressLint("NewApi")
public class SlidingMenuFragmentActivityAdaptedSb extends FragmentActivity   {

	SlidingMenu slidingMenu;
	private EditText searchInput;
	private ImageView rightButton;
	ImageView leftButton;
	private TextView rightTextView;
	private TextView middleTextView;
	private ImageView titleButton;
	private ImageView homeSearchButton; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliding_menu_view);
		slidingMenu = new SlidingMenu(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		slidingMenu.setFadeDegree(0.35f);
		// The offset is 382/1000 of the screen width in integer arithmetic: a 1080 px display
		// gives 412560 / 1000 = 412.
		slidingMenu.setBehindOffset((int) (dm.widthPixels*382/1000));
		slidingMenu.attachToActivity(this, 1); 
		slidingMenu.setMode(0);
		slidingMenu.setContent(R.layout.slidingmenu_content); 
		slidingMenu.setMenu(R.layout.slidingmenu_menu);
		// Both fragments are set on every onCreate, including recreation; replace swaps out any
		// fragment restored into each container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.slidingmenu_content, new MainMenuFragmentAdaptedSb()).commit();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.slidingmenu_menu, new LeftMenuFragment()).commit();
		rightButton = (ImageView) findViewById(R.id.heading_title_rt_btn_1);
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays disabled until the Handler's first what == 1 message enables it
				// again, 1100 ms later.
				rightButton.setEnabled(false);
				// middleTextView and leftButton are assigned further down in onCreate. This works
				// because the listener reads them only when clicked, which happens after onCreate
				// has returned.
				middleTextView.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				leftButton.setVisibility(View.GONE);
				searchInput.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(1, 1100);
			}
		});
		leftButton = (ImageView) findViewById(R.id.heading_title_lt_btn_1);
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(slidingMenu.isMenuShowing())
				{
					slidingMenu.showContent();
					return;
				}
				else if(!slidingMenu.is_locked())
				{
					slidingMenu.showMenu(false);
				}
			}
		});
		
		titleButton = (ImageView) findViewById(R.id.heading_title_middle_text_1);
		searchInput=(EditText)findViewById(R.id.search_input);
		homeSearchButton = (ImageView) findViewById(R.id.heading_home_search);
		homeSearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeSearchButton.setVisibility(View.GONE);
				searchInput.setVisibility(View.VISIBLE);
				// Focus is requested first so the keyboard attaches to the search field;
				// SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
				searchInput.requestFocus();
				((InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
				middleTextView.setVisibility(View.VISIBLE);
			}
		});
		rightTextView=(TextView )findViewById(R.id.heading_title_rt_btn);
		rightTextView.setVisibility(View.GONE);
		middleTextView=(TextView )findViewById(R.id.heading_title_middle_text);
		titleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The categories screen: saving refreshes the menu's categories and comes back here.
				startActivity(new Intent(getApplication(), CategorySettingsActivity.class).putExtra("intent_key1", "fromProfile"));
			}
		});
	}
	/**
	 * Starts false and is set by the first what == 1 message; only the messages after that one
	 * restore the header.
	 */
	boolean isReady=false;
	/**
	 * The double-click window of the title bar; SlidingMenuClickDelayHandler closes it.
	 */
	boolean flag;
	Handler handler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Trace: the first right-button click hides the header controls, and 1100 ms later its
			// message only enables the button and sets isReady, so the search field stays shown. A
			// later click hides the controls again. Its message finds the right button hidden, so
			// it hides the search field, restores the header and toggles the keyboard off. If the
			// right button is visible when the message arrives, only the keyboard is toggled.
			if(msg.what==1)
			{
				if(isReady)
				{
					if(rightButton.getVisibility()==View.VISIBLE)
					{
						((InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);	
					}
					else
					{
						searchInput.setVisibility(View.GONE);
						middleTextView.setVisibility(View.VISIBLE);
						leftButton.setVisibility(View.VISIBLE);
						rightButton.setVisibility(View.VISIBLE);
						((InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);	
	
				}
			}
				else
				{
					rightButton.setEnabled(true);
					isReady=true;
				}
			}
			else if(msg.what==2)
			{
				// Message 2 shows the home search button again after its click listener hid it.
				homeSearchButton.setVisibility(View.VISIBLE);
			}
		}
		
	};

}

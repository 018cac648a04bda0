/*
 * Hosts the app's main screen in a FoldingPaneLayout, with a left menu fragment in left_menu_frame
 * and the tabbed MainMenuFragmentAdaptedSb in content_frame, both added only on a fresh start.
 * dispatchKeyEvent puts three key behaviours in front of the default handling. Back first closes
 * the header search field. After that, a second Back within two seconds is needed to reach the
 * default handling. Menu toggles the pane while the logo heading is shown. Which heading is
 * visible is decided by MainMenuFragmentAdaptedSb.selectTab, so the two classes share these header
 * views.
 */
package com.brivavo.buyinhand.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.FoldingPaneLayout;
import com.umeng.analytics.MobclickAgent;

public class FoldingPaneLayoutActivityAdaptedSmartBar extends FragmentActivity {

	private FrameLayout leftMenuFrame;
	private EditText searchEditText;
	private FoldingPaneLayout foldingPaneLayout;

	MainMenuFragmentAdaptedSb  mainMenuFragment;
	NewLeftMenuFragment leftMenuFragment;
	/**
	 * Each call creates a new NewLeftMenuFragment, and replace removes any fragment already in
	 * left_menu_frame.
	 */
	private void showLeftMenu() {
		leftMenuFragment=new NewLeftMenuFragment();
		FragmentTransaction menuFragTransaction = getSupportFragmentManager().beginTransaction();
		menuFragTransaction.replace(R.id.left_menu_frame, leftMenuFragment);
		menuFragTransaction.commit();
	}

	private void showContent(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commit();
		
		// Closing the pane shows the new content; the commit above is only queued and runs later
		// on the main thread.
		foldingPaneLayout.close();
	}
	/**
	 * True from the first Back press until the delayed handler message clears it; while true, Back
	 * is not consumed by the exit check below.
	 */
	boolean exitPending;
	// Clears the pending exit after the delay
	Handler exitHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			exitPending=false;
			
		}
		
	};
	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean value;
		if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{
			// Back while the search field is showing brings back the title button and text, hides
			// both search views and consumes the key, so the app does not exit.
			if(findViewById(R.id.search_input).getVisibility()==View.VISIBLE)
			{
				findViewById(R.id.heading_title_lt_btn_1).setVisibility(View.VISIBLE);
				findViewById(R.id.heading_title_middle_text_1).setVisibility(View.VISIBLE);
				findViewById(R.id.search_input).setVisibility(View.GONE);
				findViewById(R.id.heading_home_search).setVisibility(View.GONE);
				return true;
			}
			else
			{
				if(!exitPending)
				{
					exitPending=true;
					Toast.makeText(this.getApplicationContext(), "再次点击退出应用", 2000).show();
					// The handler clears exitPending for any message, so what 0 is not checked. A
					// second Back within 2000 ms finds exitPending true, skips this block and
					// reaches super.dispatchKeyEvent, which runs the default Back handling.
					exitHandler.sendEmptyMessageDelayed(0, 2000);
					return true;
				}
			}
		}
		// heading_withlogo_title is visible only while the home tab is selected, so Menu toggles
		// the pane only there; any other key, and Menu on other tabs, goes to the default
		// dispatch.
		if(findViewById(R.id.heading_withlogo_title).getVisibility()==View.VISIBLE&&event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode()==KeyEvent.KEYCODE_MENU){
			FoldingPaneLayout drawer = (FoldingPaneLayout) findViewById(R.id.drawer_layout);
			if(!foldingPaneLayout.isOpen()){
				drawer.open();
			}else{
				drawer.close();
			}
			value=true;
		}
		else
		{
			value=super.dispatchKeyEvent(event);
		}
		return value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pane);
		leftMenuFrame = (FrameLayout) findViewById(R.id.left_menu_frame);
		// The menu frame is 0.618 of the screen width, truncated by the cast: a 1080 px screen
		// gives 667 px.
		FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams((int) (ViewUtil.getScreenWidth(this.getApplicationContext())*0.618), FrameLayout.LayoutParams.MATCH_PARENT);
		leftMenuFrame.setLayoutParams(lay);
		foldingPaneLayout = (FoldingPaneLayout) findViewById(R.id.drawer_layout);
		foldingPaneLayout.getFoldingLayout().setBackgroundColor(Color.WHITE);
		foldingPaneLayout.getFoldingLayout().setNumberOfFolds(3);
		searchEditText=(EditText)findViewById(R.id.search_input);
		// On recreation the FragmentManager restores the fragments it saved, so adding them again
		// would duplicate them; in that case mainMenuFragment and leftMenuFragment stay null.
		if (savedInstanceState == null) {
			mainMenuFragment = new MainMenuFragmentAdaptedSb();
			showContent(mainMenuFragment);
			showLeftMenu();
		} else {
			Log.d("sunbwin", savedInstanceState.toString());
		}
	}
	@Override
	protected void onPause() {
	super.onPause();
	// Pause and resume are reported to the Umeng analytics agent in matching pairs, from onPause
	// and onResume.
	MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
	}

}

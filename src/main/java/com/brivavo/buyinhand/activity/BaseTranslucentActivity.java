package com.brivavo.buyinhand.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Provides basic methods to create 
 * translucent window.
 */
public class BaseTranslucentActivity 
		extends BaseActivity {
	
	/**
	 * Adds margin to the top side to 
	 * host the activity content 
	 * view. Currently status 
	 * bar height is obtained as the 
	 * margin height.
	 * @param scheduledView the view 
	 * margin need to be 
	 * set to.
	 */
	protected void addStatusBarMargin(View scheduledView) {
	    // Below KitKat nothing is added. The view's layout params must be MarginLayoutParams, or
	    // the cast throws.
	    if (Build.VERSION.SDK_INT >= 
	    		Build.VERSION_CODES.KITKAT) {
	        ViewGroup.MarginLayoutParams params = 
                (ViewGroup.MarginLayoutParams) 
                    scheduledView.getLayoutParams();
	        
	        // Adds to the existing margin, so calling this twice on one view doubles the offset.
	        params.topMargin += 
	        		getStatusBarHeight();
	        
	        scheduledView.setLayoutParams(params);
	    }
	}
	
	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
	    // Runs first, during onCreate, ahead of the base decision and any subclass setup.
	    initTranslucentWindow();
	    return super.shouldInit(savedInstanceState);
	}
	
	@TargetApi(19)
	protected void initTranslucentWindow() {
	    if (Build.VERSION.SDK_INT >= 
	    		Build.VERSION_CODES.KITKAT) {
	        WindowManager.LayoutParams lp = 
	        		getWindow().getAttributes();
	        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check and
	        // @TargetApi(19).
	        lp.flags |= 
	                WindowManager.LayoutParams.    
	                FLAG_TRANSLUCENT_STATUS;
	    }
	}
}

/*
 * Handler that clears the activity's isWaiting flag on any message, whatever its what or payload,
 * so a delayed message can end a waiting period.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

class FoldingPaneHandler extends Handler{
	final FoldingPaneLayoutActivity activity;
	FoldingPaneHandler(FoldingPaneLayoutActivity activity){
		this.activity=activity;
	}
    @Override  
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);  
        activity.isWaiting = false;  
    }  

}

/*
 * Handler that clears exitPending on the activity whenever it handles a message, whatever the
 * content, so a delayed message ends a pending-exit window.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

class FoldingPaneSmartBarHandler extends Handler{
	final FoldingPaneLayoutActivityAdaptedSmartBar activity;
	FoldingPaneSmartBarHandler(FoldingPaneLayoutActivityAdaptedSmartBar activity){
		this.activity=activity;
	}
    @Override  
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);  
        activity.exitPending = false;  
    }  

}

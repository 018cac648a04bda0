/*
 * Drives hold-to-record voice input. A press resets the cancel flags and may start a new
 * recording, and moving far up or down marks it cancelled. Release posts a delayed message to the
 * activity's handler, which finishes the recording.
 */
package com.belralio.mechatlibrary.ui;

import android.view.MotionEvent;
import android.view.View;

import com.belralio.mechatlibrary.util.DensityHelper;
import com.belralio.mechatlibrary.util.Logger;
import com.belralio.mechatlibrary.util.WarnLog;

class VoiceRecordTouchListener implements View.OnTouchListener {

	final ConversationActivity activity;

	VoiceRecordTouchListener(ConversationActivity activity) {

		this.activity = activity;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: { // 按下则重新开始录音（一秒内重复按下不重新开始）
			Logger.d("ConversationActivity",
					"onTouch record press down");
			try {
				activity.voiceHoldView.setAlpha(0.8f);
			} catch (Exception e) {
				WarnLog.w("ConversationActivity","device api is too low");
			}

			activity.isVoiceTimedOut = false;
			activity.isVoiceCancelled = false;
			activity.isVoiceStartCancelled = false;
			activity.isCountdownActive = false;
			// The raw Y of the press is the reference point for the cancel distance checked on
			// move.
			activity.voiceDownY = event.getRawY();

			    // A voiceDownTime of -1 means there was no earlier press. Example: after a restart
			    // at 4300 ms, a press at 5000 ms is 700 ms later and keeps recording. A press at
			    // 5400 ms is 1100 ms later and restarts, since voiceDownTime changes only on a
			    // restart.
			    if (activity.voiceDownTime == -1 || System.currentTimeMillis() - activity.voiceDownTime > 1000) {
				    activity.voiceDownTime = System.currentTimeMillis();
			    // Stopped before the id changes, since stopRecord takes the old id.
			    activity.voiceRecorder.stopRecord(activity.currentVoiceId);
			    // The new id is the current time in milliseconds, as a string.
			    activity.currentVoiceId = System.currentTimeMillis() + "";
			    activity.voiceRecorder.startRecord2(activity.currentVoiceId);
			    }


			break;
		}
		case MotionEvent.ACTION_UP: { // 放开则稍后处理录音结果
			Logger.d("ConversationActivity", "onTouch record press up");
			activity.isVoiceStartCancelled = true;
			try {
				activity.voiceHoldView.setAlpha(1.0f);
			} catch (Exception e) {
				WarnLog.w("ConversationActivity","device api is too low");
			}
			activity.handler.removeMessages(14);
			activity.handler.removeMessages(15);
			activity.handler.sendEmptyMessageDelayed(10,300);
			break;
		}
		case MotionEvent.ACTION_MOVE: { // 按下移动话则判断是否需要取消
			// Math.abs makes movement either up or down count; the 40 dp limit is converted to
			// pixels for this screen.
			if (Math.abs(activity.voiceDownY - event
							.getRawY()) > DensityHelper.dpToPx(activity, 40.0f)) {
				activity.isVoiceCancelled = true;
			activity.handler.sendEmptyMessage(6);
			} else {
				activity.isVoiceCancelled = false;
			activity.handler.sendEmptyMessage(8);
		}
			break;
		}
		}
		// Returning true consumes every event, which keeps MOVE and UP arriving after DOWN.
		return true;
	}

}

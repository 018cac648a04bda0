/*
 * Lets the user drag the service's floating view and tells a tap apart from a drag. Every event
 * first stores the raw screen touch point on the service. ACTION_DOWN also stores the touch offset
 * inside the view, and ACTION_MOVE and a real drag call service.updatePosition(), which reads
 * those shared fields.
 */
package com.brivavo.buyinhand.service;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener {
		final ShoppingCarService service;
		float startX;
		float startY;

		FloatTouchListener(ShoppingCarService service) {
			this.service = service;
			startX = 0;
			startY = 0;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			service.touchRawX = event.getRawX();
			service.touchRawY = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				service.touchOffsetX = event.getX();
				service.touchOffsetY = event.getY();
				// Raw point minus in-view offset gives the view's top-left corner on screen. For
				// example, raw 100 with offset 20 gives 80.
				startX = service.touchRawX - service.touchOffsetX;
				startY = service.touchRawY - service.touchOffsetY;
				break;
			case MotionEvent.ACTION_MOVE:
				service.updatePosition();
				break;

			case MotionEvent.ACTION_UP:
				float endX = service.touchRawX - service.touchOffsetX;
				float endY = service.touchRawY - service.touchOffsetY;
				// a movement of 3 pixels or less counts as a tap
				if (endX - startX > 3 || endY - startY > 3 || startX - endX > 3 || startY - endY > 3) {
					service.updatePosition();
				} else {
					Log.d("sunbwin", "-------");
				}
				break;
			}
			// Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE and UP
			// events of the gesture.
			return true;
		}
	}

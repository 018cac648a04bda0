/*
 * Click handler for the shopping-car service whose only action is writing a debug log line.
 */
package com.brivavo.buyinhand.service;

import android.util.Log;
import android.view.View;

class CarClickListener implements View.OnClickListener {
		final ShoppingCarService service;

		CarClickListener(ShoppingCarService service) {
			this.service = service;
		}

		@Override
		public void onClick(View v) {
			Log.d("sunbwin", "-------");
		}
	}

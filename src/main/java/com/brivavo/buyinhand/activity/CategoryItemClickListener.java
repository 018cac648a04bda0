/*
 * Toggles a category row's selection mark, where the row's image view shows the plus icon when the
 * row is selected and no drawable when it is not, so the drawable itself holds the state.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;

class CategoryItemClickListener implements AdapterView.OnItemClickListener{
	final CategorySettingsActivity activity;
	CategoryItemClickListener(CategorySettingsActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		ImageView checkImageView = (ImageView) view
				.findViewById(R.id.imageview);
		// A null drawable means the row is unselected, so this tap selects it; otherwise the tap
		// clears it.
		if (checkImageView.getDrawable() == null) {
			checkImageView.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.plus_icon));
		} else {
			checkImageView.setImageDrawable(null);
		}
		activity.adapter.notifyDataSetChanged();
	}

}

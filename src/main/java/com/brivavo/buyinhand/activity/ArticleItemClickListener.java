/*
 * Opens ArticleActivity for the tapped row of an ArticleListFragment, passing the article at that
 * position and the fragment's second query parameter as extras.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivavo.buyinhand.entity.ArticleEntity;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {

	private final ArticleListFragment fragment;

	ArticleItemClickListener(final ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final ArticleEntity article = fragment.getArticle(position);

		final Intent intent = new Intent(fragment.getActivity(),
				ArticleActivity.class);
		intent.putExtra("intent_key1", article);
		intent.putExtra("intent_key2", fragment.queryParams[1]);
		// With FLAG_ACTIVITY_SINGLE_TOP, an ArticleActivity already on top of the task is reused
		// and receives the intent through onNewIntent instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivity(intent);
	}

}

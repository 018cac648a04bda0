package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.a_2;

class ArticleListRefreshHandler extends a_2 {

	ArticleListRefreshHandler(ArticleListFragment ArticleListFragment) {
		this.fragment = ArticleListFragment;
	}

	final ArticleListFragment fragment;

	@Override
	public void a(PtrFrameLayout frame) {
		// page goes back to 1 before refresh(), so the reload starts at the first page.
		fragment.page = 1;
		fragment.refresh();
	}
}

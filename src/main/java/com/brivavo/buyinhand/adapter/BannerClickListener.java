/*
 * Handles a tap on one banner by reading that banner's type and URL from the adapter's banners
 * list. A "product" banner asks the adapter to load product info. A "web" banner opens
 * UrlWebViewActivity and a "cat" banner opens CateGoodsListActivity, both with the URL under
 * "intent_key1".
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.activity.CateGoodsListActivity;
import com.brivavo.buyinhand.activity.UrlWebViewActivity;

class BannerClickListener implements View.OnClickListener
{
	final BannerAdapter adapter;

	private final int position;
	
	BannerClickListener(BannerAdapter adapter, int pos)
	{
		this.adapter = adapter;
		position = pos;
	}
	
	@Override
	public void onClick(View view)
	{
		// Any exception, such as a position outside banners or a null type, is caught and dropped,
		// so the tap does nothing; unknown types also do nothing.
		try
		{
			if (adapter.banners.get(position).getType().equals("product"))
			{
				adapter.loadProductInfo(adapter.banners.get(position).getUrl());
			} else if (adapter.banners.get(position).getType().equals("web"))
			{
				Intent mIntent = new Intent(adapter.context, UrlWebViewActivity.class);
				mIntent.putExtra("intent_key1", adapter.banners.get(position).getUrl());
				adapter.context.startActivity(mIntent);
			} else if (adapter.banners.get(position).getType().equals("cat"))
			{
				Intent mIntent = new Intent(adapter.context, CateGoodsListActivity.class);
				mIntent.putExtra("intent_key1", adapter.banners.get(position).getUrl());
				adapter.context.startActivity(mIntent);
			}
			
		} catch (Exception e)
		{
			
		}
	}
}

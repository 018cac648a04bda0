/*
 * Backs the search result list, binding each goods entry's thumbnail, name, shop price and
 * struck-through market price into a row reused through a SearchHolder kept as the view tag.
 * addGoods appends only entries not already present and then refreshes the list. clear empties the
 * list without refreshing, so a caller that clears and then adds gets a single redraw.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表搜索结果适配器
 *
 */
public class SearchResultAdapter extends BaseAdapter
{
	private ArrayList<GoodsEntity> goods = new ArrayList<GoodsEntity>();

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	
	private Context context;
	
	public SearchResultAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}
	
	public GoodsEntity getGoods(int position)
	{
		return goods == null ? null : goods.get(position);
	}
	
	public void clear()
	{
		goods.clear();
	}
	
	/**
	 * The list must not be null. Duplicates are judged by GoodsEntity.equals against every stored
	 * entry, and an empty list still triggers a refresh.
	 */
	public final void addGoods(List<GoodsEntity> list)
	{
		for (GoodsEntity temp : list)
		{
			if (!goods.contains(temp))
				goods.add(temp);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getGoods(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the row position, so it is not stable across clear and reload.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GoodsEntity entity = getGoods(position);
		SearchHolder holder;
		if (convertView == null)
		{
			holder = new SearchHolder();
			convertView = inflater.inflate(R.layout.search_result_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.marketPrice = (TextView) convertView.findViewById(R.id.market_price);
			holder.price = (TextView) convertView.findViewById(R.id.goods_price);
			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}
		
		imageLoader.displayWebp(holder.image, entity.getGoods_thumb());
		holder.name.setText(entity.getGoods_name());
		// Prices are shown as "￥" followed by the raw value, for example a shop_price of 99.00
		// shows as ￥99.00, with no formatting in this class.
		holder.price.setText("￥" + entity.getShop_price());
		// setFlags replaces the other paint flags instead of adding to them.
		holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.marketPrice.setText("￥" + entity.getMarket_price());
		
		return convertView;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}
	
	class SearchHolder
	{
		private ImageView image;
		private TextView name;
		private TextView marketPrice;
		private TextView price;
	}
}

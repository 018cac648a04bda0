/*
 * Backs the goods list with two row kinds. Marker entries, whose cat_id is "is_tag" or "push_up",
 * are handed to the RowBinder; every other entry is a goods row showing image, name, prices, share
 * count and like and hate counts. addGoods appends entries without duplicates, and clear is the
 * only thing that removes them. A tap on a row's like image first asks the attitude callback. Only
 * when that answers true does it run the dislike callback (attitude "1") or the like callback (any
 * other attitude).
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
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodsListViewAdapter extends BaseAdapter
{
	/**
	 * Goods and marker entries in display order. A marker's index is where its binder row appears.
	 */
	private ArrayList<GoodsEntity> goods = new ArrayList<GoodsEntity>();

	private LayoutInflater inflater;

	/**
	 * One loader per adapter, built with the adapter's context.
	 */
	private ImageLoader imageLoader;

	private Context context;

	private GoodsActionCallback likeCallback;

	private GoodsActionCallback dislikeCallback;

	private GoodsActionCallback attitudeCallback;

	private RowBinder pushUpBinder;

	/**
	 * Told when a row's like image is tapped, with the goods and the row. The attitude callback
	 * answers false to stop there (the like and unlike effects are then not shown).
	 */
	public interface GoodsActionCallback
	{
		boolean onAction(GoodsEntity goods, View row);
	}

	/**
	 * Makes the row of a marker entry (cat_id "is_tag" or "push_up") that holds no goods.
	 */
	public interface RowBinder
	{
		View bindRow(GoodsEntity marker, ViewGroup parent);
	}

	public GoodsListViewAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	public GoodsEntity getGoods(int position)
	{
		return goods == null ? null : goods.get(position);
	}

	/**
	 * Does not notify the list. The view updates at the next addGoods or notifyDataSetChanged.
	 */
	public void clear()
	{
		goods.clear();
	}

	/**
	 * Appends goods not already present, judged by equals, then refreshes. list must not be null.
	 */
	public final void addGoods(List<GoodsEntity> list)
	{
		for (GoodsEntity goodsEntity : list)
		{
			// contains uses GoodsEntity.equals and scans the whole list, so appending n goods to m
			// costs about n times m comparisons. Duplicates inside the passed list are dropped
			// too, because each added item is checked against by the next ones.
			if (!goods.contains(goodsEntity))
				goods.add(goodsEntity);
		}
		// Notifies even when nothing was added.
		notifyDataSetChanged();
	}

	/**
	 * Clears the image loader's cache. The goods list itself is left untouched.
	 */
	public void cancelImageLoads()
	{
		imageLoader.clearCache();
	}

	public void setLikeCallback(GoodsActionCallback callback)
	{
		likeCallback = callback;
	}

	public void setDislikeCallback(GoodsActionCallback callback)
	{
		dislikeCallback = callback;
	}

	public void setAttitudeCallback(GoodsActionCallback callback)
	{
		attitudeCallback = callback;
	}

	public void setPushUpBinder(RowBinder binder)
	{
		pushUpBinder = binder;
	}

	private static boolean isMarker(GoodsEntity goods)
	{
		return "is_tag".equals(goods.getCat_id()) || "push_up".equals(goods.getCat_id());
	}

	@Override
	public int getViewTypeCount()
	{
		// Two view types, so the ListView hands a goods row's convertView only to goods rows;
		// markers are type 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// This must agree with getView's marker test. Otherwise a binder view without a
		// GoodsHolder tag could come back as a goods row's convertView and leave holder null.
		return isMarker(getGoods(position)) ? 1 : 0;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final GoodsEntity goods = getGoods(position);
		if (isMarker(goods))
		{
			// Marker rows ignore convertView and are built anew on each call. With no binder set,
			// an empty View fills the slot.
			return pushUpBinder == null ? new View(context) : pushUpBinder.bindRow(goods, parent);
		}
		GoodsHolder holder;
		if (convertView == null)
		{
			holder = new GoodsHolder();
			// Inflated with a null parent, so the XML root's layout_ attributes are ignored.
			convertView = inflater.inflate(R.layout.goods_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.marketPrice = (TextView) convertView.findViewById(R.id.goods_market_price);
			holder.shopPrice = (TextView) convertView.findViewById(R.id.goods_shop_price);
			holder.shareNum = (TextView) convertView.findViewById(R.id.share_num);
			holder.likeNum = (TextView) convertView.findViewById(R.id.like_num);
			holder.unlikeNum = (TextView) convertView.findViewById(R.id.unlike_num);
			holder.likeImage = convertView.findViewById(R.id.like_image);
			convertView.setTag(holder);
		} else
		{
			holder = (GoodsHolder) convertView.getTag();
		}

		// The image size is recomputed on every bind by the shared rule in ViewUtil.
		ViewUtil.applyImageSize(holder.image, context);
		
		// The placeholder goes in before loading so a recycled row does not keep the previous
		// goods image.
		holder.image.setImageResource(R.drawable.default_goods_image);
		imageLoader.displayWebp(holder.image, goods.getList_img());
		holder.name.setText(goods.getGoods_name());

		// STRIKE_THRU_TEXT_FLAG strikes through the market price. setFlags
		// replaces all paint flags rather than adding to them.
		holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.marketPrice.setText("￥" + goods.getMarket_price());
		// The shop price is shown without the ￥ prefix that the market price gets.
		holder.shopPrice.setText(goods.getShop_price());

		// The share count gets a text suffix; the like and hate counts are set exactly as
		// returned.
		holder.shareNum.setText(goods.getShare_count() + "次分享");
		holder.likeNum.setText(goods.getLike_count());
		holder.unlikeNum.setText(goods.getHate_count());

		// The like and unlike effects are hidden again on every bind.
		convertView.findViewById(R.id.from_unlike_to_like).setVisibility(View.GONE);
		convertView.findViewById(R.id.from_like_to_unlike_left).setVisibility(View.GONE);
		convertView.findViewById(R.id.from_like_to_unlike_right).setVisibility(View.GONE);
		// A new listener replaces the old one on every bind, so a recycled row always acts on the
		// goods it currently shows.
		final View row = convertView;
		holder.likeImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no attitude callback set, the tap does nothing. Example: attitude "1" with
				// the callback answering true runs dislikeCallback, while attitude "0" runs
				// likeCallback.
				if (attitudeCallback == null || !attitudeCallback.onAction(goods, row))
					return;
				// A liked goods is unliked; any other is liked.
				GoodsActionCallback effect = "1".equals(goods.getAttitude()) ? dislikeCallback : likeCallback;
				if (effect != null)
					effect.onAction(goods, row);
			}
		});

		return convertView;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Every row, markers included, is clickable in the ListView.
		return true;
	}

	/**
	 * Kept as the convertView tag of goods rows only; marker rows never carry it.
	 */
	class GoodsHolder
	{
		private ImageView image;

		private TextView name;

		private TextView marketPrice;

		private TextView shopPrice;

		private TextView shareNum;

		private TextView likeNum;

		private TextView unlikeNum;

		private View likeImage;
	}

}

/*
 * Shows category setting images as square tiles, sized from screen dimensions read once in the
 * constructor. It keeps the caller's list itself and treats a null list as empty. Each row holds
 * one ImageView, cached in a CategoryHolder tag, whose background is set to the entity's drawable.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CategorySettingEntity;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.List;

public class CategorySettingsAdapter extends BaseAdapter
{
	private List<CategorySettingEntity> categories;

	private LayoutInflater inflater;

	private Context context;
	
	private int screenWidth;

	private int screenHeight;
	
	public CategorySettingsAdapter(Context context, List<CategorySettingEntity> list)
	{
		this.context = context;
		// Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
		categories = list;
		inflater = LayoutInflater.from(context);
		
		// Screen size is read only here, so a later rotation keeps the old values until a new
		// adapter is made.
		screenWidth = ViewUtil.getScreenWidth(context);
		
		screenHeight = ViewUtil.getScreenHeight(context);
	}
	
	public CategorySettingEntity getCategory(int position)
	{
		// Null only for a null list. With a list, an index out of range throws.
		return categories == null ? null : categories.get(position);
	}

	@Override
	public int getCount()
	{
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getCategory(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CategorySettingEntity category = getCategory(position);
		CategoryHolder holder;
		if (convertView == null)
		{
			holder = new CategoryHolder();
			// Inflated without a parent, so the root's layout_ attributes from the XML are not
			// applied; the image's params are set below instead.
			convertView = inflater.inflate(R.layout.category_setting_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else
		{
			holder = (CategoryHolder) convertView.getTag();
		}
		
		//动态修改图片size
		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		
		// The usable area is the screen minus 59dp vertically and 20dp horizontally.
		int height = screenHeight - (int)ViewUtil.dpToPx(context, 59);
		int width = screenWidth - (int)ViewUtil.dpToPx(context, 20);

		// Square tile sized to the smaller of a third of the height or half the width, so two
		// tiles fit across and three fit down. For example, 1860 by 1040 gives min(620, 520) =
		// 520.
		if (height/3 >= width/2)
			params.height = params.width = width/2;
		else
			params.height = params.width = height/3;
		// For a short area such as 900 by 1040, height/3 = 300 is below width/2 = 520, so the tile
		// is 300 square. The params are set back so the new size also takes effect on a recycled
		// row.
		holder.image.setLayoutParams(params);
		// category is not null here, because getCategory returns null only for a null list, and
		// getCount is then 0.
		holder.image.setBackgroundDrawable(category.getDrawable());
		
		return convertView;
	}

	/**
	 * Stored as the row's tag so a recycled row skips findViewById.
	 */
	class CategoryHolder
	{
		ImageView image;
	}

}

/*
 * Fills a grid of service entries, each shown as a drawable and a title taken from an
 * ImageStringEntity, reusing rows through a ServiceHolder kept as the view tag. The list is passed
 * in once through the constructor and kept by reference. Changes the caller makes to it appear
 * only after notifyDataSetChanged, and a null list gives an empty grid.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.ImageStringEntity;

import java.util.List;

public class ServiceAdapter extends BaseAdapter
{
	private List<ImageStringEntity> items;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	public ServiceAdapter(Context context, List<ImageStringEntity> items)
	{
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	public ImageStringEntity getImageEntity(int position)
	{
		return items == null ? null : items.get(position);
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getImageEntity(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageStringEntity item = getImageEntity(position);
		ServiceHolder holder;
		
		if (convertView == null)
		{
			holder = new ServiceHolder();
			convertView = inflater.inflate(R.layout.service_grid_view_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ServiceHolder) convertView.getTag();
		}
		
		// The drawable comes straight from the entity, so no image loader is involved; a null
		// drawable clears the image of a recycled row.
		holder.image.setImageDrawable(item.getDrawable());
		holder.title.setText(item.getTitle());
		
		return convertView;
	}
	
	class ServiceHolder
	{
		ImageView image;
		TextView title;
	}

}

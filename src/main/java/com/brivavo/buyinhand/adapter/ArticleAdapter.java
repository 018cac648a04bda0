/*
 * Backs a list of articles, showing each as one image that spans the screen width less 20 dp, with
 * a 15:11 width-to-height ratio. Callers fill it through addArticles, which skips entries already
 * present and then refreshes the list, and empty it with clear, which does not refresh. getView
 * reuses recycled rows through an ArticleHolder kept as the view tag.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter
{
	private Context context;

	/**
	 * Created here and never reassigned in this class, so every read and write goes through this
	 * one list.
	 */
	private List<ArticleEntity> articles = new ArrayList<ArticleEntity>();

	private LayoutInflater inflater;

	private int screenWidth;

	private int screenHeight;

	private ImageLoader imageLoader;

	public ArticleAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);

		imageLoader = new ImageLoader(context);
		screenWidth = ViewUtil.getScreenWidth(context);
		
		screenHeight = ViewUtil.getScreenHeight(context);
	}

	public ArticleEntity getArticle(int position)
	{
		return articles == null ? null : articles.get(position);
	}

	public void clear()
	{
		articles.clear();
	}

	/**
	 * Appends only entries not already stored, as judged by ArticleEntity.equals, so each new
	 * entry is checked against every stored one. A null list returns without refreshing the view.
	 */
	public final void addArticles(List<ArticleEntity> list)
	{
		if (list != null)
		{
			for (ArticleEntity temp : list)
			{
				if (!articles.contains(temp))
					articles.add(temp);
			}
			notifyDataSetChanged();
		} else
		{
			return;
		}
	}

	@Override
	public int getCount()
	{
		return articles == null ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getArticle(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the row position, so ids are not stable across clear and reload.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ArticleEntity mArticle = getArticle(position);
		ArticleHolder holder;
		if (convertView == null)
		{
			holder = new ArticleHolder();
			convertView = inflater.inflate(R.layout.article_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else
		{
			holder = (ArticleHolder) convertView.getTag();
		}
		
		//设置图片大小
		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		// Integer math, for example: a 1080 px screen where 20 dp comes to 60 px gives a width of
		// 1020 and a height of 1020 * 11 / 15 = 748.
		params.width = (int)(screenWidth - ViewUtil.dpToPx(context, 20));
		params.height = params.width * 11 / 15;
		holder.image.setLayoutParams(params);
		// Resetting to the placeholder before displayWebp keeps a recycled row from holding on to
		// the image of the article it showed before.
		holder.image.setImageResource(R.drawable.default_goods_image);
		imageLoader.displayWebp(holder.image, mArticle.getImage_url());
		
		return convertView;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	class ArticleHolder
	{
		public ImageView image;
	}

}

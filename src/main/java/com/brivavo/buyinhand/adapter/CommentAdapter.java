/*
 * Backs a list of product comments, binding content, display name, date, star rating and avatar
 * into each recycled row through a CommentHolder kept as the view tag. addComments appends every
 * entry without checking for duplicates, so adding the same page twice shows it twice. clear
 * empties the list without redrawing it.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.ProductCommentsEntity;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论列表
 */
public class CommentAdapter extends BaseAdapter
{
	private List<ProductCommentsEntity> comments = new ArrayList<ProductCommentsEntity>();

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public CommentAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	public ProductCommentsEntity getComment(int position)
	{
		return comments == null ? null : comments.get(position);
	}

	public void clear()
	{
		comments.clear();
	}

	/**
	 * The list must not be null, since the loop dereferences it before notifyDataSetChanged is
	 * reached.
	 */
	public void addComments(List<ProductCommentsEntity> list)
	{
		for (ProductCommentsEntity p : list)
		{
			comments.add(p);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getComment(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProductCommentsEntity comment = getComment(position);
		CommentHolder holder;

		if (convertView == null)
		{
			holder = new CommentHolder();
			convertView = inflater.inflate(R.layout.goods_comment_list_item, null);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.rating = (RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.date = (TextView) convertView.findViewById(R.id.comment_date);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else
		{
			holder = (CommentHolder) convertView.getTag();
		}

		holder.content.setText(comment.getContent());
		// Falls back to user_name when the nickname is null or empty, so the name slot is not left
		// blank while a user name exists.
		if (comment.getNickname() == null || comment.getNickname().equals(""))
			holder.nickname.setText(comment.getUser_name());
		else
			holder.nickname.setText(comment.getNickname());
		holder.date.setText(comment.getAdd_time());
		// Passed through Float.valueOf because setRating takes a float; if the rank is a string it
		// must parse as a number, or this throws NumberFormatException.
		holder.rating.setRating(Float.valueOf(comment.getComment_rank()));
		// The cat_logo placeholder is set first so a recycled row does not keep the previous
		// commenter's avatar.
		holder.avatar.setImageResource(R.drawable.cat_logo);
		imageLoader.displayWebp(holder.avatar, comment.getAvatar_url());

		return convertView;
	}

	class CommentHolder
	{
		private TextView content;

		private TextView nickname;

		private RatingBar rating;

		private TextView date;

		private CircleImageView avatar;
	}

}

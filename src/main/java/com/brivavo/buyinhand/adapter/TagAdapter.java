/*
 * Shows tag images in cells, each sized from the screen width measured once in the constructor.
 * setTags replaces the whole list and redraws. getView reuses cells through a view holder and
 * hands each tag's image value to ImageLoader.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.TagEntity;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签的适配器
 */
public class TagAdapter extends BaseAdapter {

    private List<TagEntity> tags = new ArrayList<TagEntity>();
    private LayoutInflater inflater;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private ImageLoader imageLoader;

    /**
     * 构造标签的适配器
     * @param context 上下文对象
     */
    public TagAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
        // Measured once, so the cell size does not follow later screen-size changes unless a new
        // adapter is built.
        screenWidth = ViewUtil.getScreenWidth(context);
        screenHeight = ViewUtil.getScreenHeight(context);
    }

    /**
     * 根据指定位置获取标签
     * @param position 指定位置
     * @return 标签
     */
    public TagEntity getTagAt(int position){
        if(tags != null){
            return tags.get(position);
        }
        return null;
    }
    

    /**
     * 设置标签列表
     * @param tagEntities 标签列表
     */
    public final void setTags(List<TagEntity> tagEntities){
        // A null list is ignored and the current tags stay shown. Otherwise the contents are
        // copied into the adapter's own list, so the caller's list is never held.
        if(tagEntities != null){
            tags.clear();
            for(TagEntity tagEntity : tagEntities){
                tags.add(tagEntity);
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (tags != null) ? tags.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return getTagAt(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TagEntity entity = getTagAt(position);
        TagViewHolder viewHolder;

        // Only a fresh cell is inflated and searched for its image view; recycled cells reuse the
        // holder stored in their tag.
        if (convertView == null) {
            viewHolder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.tag_grid_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TagViewHolder)convertView.getTag();
        }

        // The size is set on every bind, recycled cells included. Width is half the screen and
        // height keeps a 16:7 ratio. With a 1080-pixel screen, width is 540 and height is 540 * 7
        // / 16 = 236; multiplying before the integer division means the result is truncated only
        // once.
        ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
        int width = screenWidth / 2;
        int height = width * 7 / 16;
        params.width = width;
        params.height = height;
        viewHolder.imageView.setLayoutParams(params);
        imageLoader.display(viewHolder.imageView, entity.getImage());

        return convertView;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    class TagViewHolder {
        public ImageView imageView;
    }

}

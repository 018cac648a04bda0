/*
 * Lists goods that offer a 360-degree view and tracks which of them are already downloaded. On
 * each bind, getView asks CommonUtils.isFileCountMatch whether the folder under
 * StoragePaths.ROTATE_DIR named by the MD5 of the goods' 360 image value matches a count of 70. On
 * a match it hides the download button and sets the entity's status to "open", which both click
 * listeners read to choose between showing the view and downloading. setGoods replaces the list
 * while skipping duplicates, addAll appends a page as it is, and clearGoods empties the list
 * without redrawing.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.Rotate360GoodsEntity;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.util.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public class RotateGoodsAdapter extends BaseAdapter {

    /**
     * context and goods are package-visible so the row click listeners can start activities and
     * read the statuses.
     */
    Context context;
    private LayoutInflater inflater;
    List<Rotate360GoodsEntity> goods;
    private ImageLoader imageLoader;

    public RotateGoodsAdapter(Context context) {
        this.goods = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new ImageLoader(context);
        this.context = context;
    }

    public Rotate360GoodsEntity getGoods(int position) {
        return goods.get(position);
    }

    /**
     * No notifyDataSetChanged is called here, so the list view is not refreshed until the caller
     * redraws or follows with setGoods or addAll.
     */
    public void clearGoods() {
        goods.clear();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Rotate360GoodsEntity good = getGoods(position);
        ViewHolder holder = null;
        // The views are looked up only when a row is inflated; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // 加载布局
            convertView = inflater.inflate(R.layout.rotate_item, parent, false);

            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.goods_parent);
            holder.imageView = (ImageView) convertView.findViewById(R.id.goods_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.summaryView = (TextView) convertView.findViewById(R.id.goods_summary);
            holder.downloadView = (TextView) convertView.findViewById(R.id.goods_download);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayWebp(holder.imageView, good.getGoods_thumb());
        holder.nameView.setText(good.getGoods_name());

        // Rendered from HTML so that the label prefix appears in a separate colour before the
        // goods name.
        holder.summaryView.setText(Html.fromHtml("<font color = #ffbd1f>推荐理由: </font>" + good.getGoods_name()));
        // The status is set to "open" here and never set back, so an entity marked once stays open
        // even if its files later disappear.
        if (CommonUtils.isFileCountMatch(StoragePaths.ROTATE_DIR + Md5Utils.md5(good.getGoods_360img()), 70)) {
            holder.downloadView.setVisibility(View.GONE);
            good.setStatus("open");
        } else {
            holder.downloadView.setVisibility(View.VISIBLE);
        }

        // Both listeners are created on every bind because a recycled row may now show different
        // goods.
        holder.parentLayout.setOnClickListener(new RotateGoodsClickListener(this, good));
        holder.downloadView.setOnClickListener(new RotateDownloadClickListener(this, position, good, holder));

        return convertView;
    }

    /** 追加一页 (Rotate360ListFragment 的加载更多). */
    public void addAll(List<Rotate360GoodsEntity> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the list, skipping entries that are already present by the entity's
     * equals, so a repeated item in the argument appears only once.
     */
    public final void setGoods(List<Rotate360GoodsEntity> goods) {
        this.goods.clear();
        for (Rotate360GoodsEntity good : goods) {
            if (!this.goods.contains(good)) {
                this.goods.add(good);
            }
        }
        notifyDataSetChanged();
    }

    /** 控件*/
    class ViewHolder {
        LinearLayout parentLayout;
        ImageView imageView;
        TextView nameView;
        TextView summaryView;
        TextView downloadView;

    }

}

/*
 * Binds goods entries below any headers into cards showing the name, thumbnail, a coloured
 * recommendation line and, depending on mode, a panorama or stereo button. Mode 1 shows the
 * panorama button for goods with a panorama path, mode 2 shows the stereo button for goods with a
 * view uuid, and any other mode hides both. During binding, each entry's status is set from the
 * number of panorama frame files found on disk, and that status also picks the panorama button
 * label. A panorama click maps the stored adapter position back to an item and passes it to the
 * OnPanoramaClickListener.
 */
package com.brivavo.buyinhand.adapter;

import rx.subscriptions.CompositeSubscription;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.util.WebpFileLister;
import com.brivavo.buyinhand.widget.MWApplication;

public class CoolListAdapter extends HeaderFooterAdapter<GoodsEntity> {

    private CompositeSubscription disposables;
    /**
     * 1 enables the panorama button and 2 the stereo button. The value is fixed at construction.
     */
    private int mode = 0;

    public CoolListAdapter(int mode) {
        this.mode = mode;
        disposables = new CompositeSubscription();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.cool_list_item;
    }

    public int findPanoramaPosition(String panoramaPath) {
        for (int i = 0; i < items.size(); i++) {
            if (panoramaPath.equals(items.get(i).getPanorama_path())) {
                // Returned as an adapter position, so the header count is added. The method
                // returns -1 when no item has that path.
                return i + getHeaderCount();
            }
        }
        return -1;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, GoodsEntity item) {
        ImageView imageView = holder.getImageView(R.id.image);
        // Turns literal backslash-n sequences in the name into real line breaks.
        String name = item.getGoods_name().replace("\\n", "\n");
        holder.setText2(R.id.name, name);

        Glide.with(MWApplication.getInstance())
                .load(item.getGoods_thumb()).centerCrop()
                .into(imageView);

        TextView reasonView = holder.getTextView(R.id.goods_selling_point);
        // When there is no selling point, the name is shown as the reason text instead.
        if (!TextUtils.isEmpty(item.getGoods_selling_point())) {
            reasonView.setText(Html.fromHtml("<font color = #ffbd1f>" +
                    "推荐理由: </font>" + item.getGoods_selling_point()));
        } else {
            reasonView.setText(Html.fromHtml("<font color = #ffbd1f>" +
                    "推荐理由: </font>" + name));
        }

        TextView panoramaView = holder.getTextView(R.id.panorama_showcase);
        if (mode == 1 && !TextUtils.isEmpty(item.getPanorama_path())) {
            // Visibility is set only when it differs from the current value, which avoids
            // redundant calls on every bind.
            if (panoramaView.getVisibility() != View.VISIBLE) {
                panoramaView.setVisibility(View.VISIBLE);
            }
        } else {
            if (panoramaView.getVisibility() != View.GONE) {
                panoramaView.setVisibility(View.GONE);
            }
        }

        View.OnClickListener listener = holder.getClickListener(R.id.panorama_showcase);
        if (listener == null) {
            // The listener holds the adapter position (item index plus headers), and onClick
            // subtracts the headers again. Example: with 1 header, item 3 is stored as 4 and read
            // back as items.get(3).
            holder.setOnClickListener2(R.id.panorama_showcase, new PanoramaClickListener(position + getHeaderCount()));
        } else {
            ((PanoramaClickListener) listener).setPosition(position + getHeaderCount());
        }
        // a complete panorama has 70 frames on disk
        WebpFileLister webpFileLister = new WebpFileLister();
        String[] webpFiles = webpFileLister.listWebpFiles(item.getPanorama_path());
        if (webpFiles != null && webpFiles.length == 70) {
            // Status 2 marks a panorama with all frames present, and 0 covers every other case,
            // including a null listing.
            item.status = 2;
            panoramaView.setText(R.string.panorama_showcase);
        } else {
            item.status = 0;
            panoramaView.setText(R.string.panorama_download);
        }

        TextView stereoView = holder.getTextView(R.id.stereo_showcase);
        if (mode == 2 && !TextUtils.isEmpty(item.getView_uuid())) {
            if (stereoView.getVisibility() != View.VISIBLE) {
                stereoView.setVisibility(View.VISIBLE);
            }
        } else {
            if (stereoView.getVisibility() != View.GONE) {
                stereoView.setVisibility(View.GONE);
            }
        }
    }

    private OnPanoramaClickListener listener4;

    public void setItemClickListener(OnPanoramaClickListener listener) {
        this.listener4 = listener;
    }

    public interface OnPanoramaClickListener {
        void onPanoramaClick(GoodsEntity item);
    }

    class PanoramaClickListener implements View.OnClickListener {

        private int position;

        public PanoramaClickListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Subtracting the headers turns the adapter position back into an index into items.
            GoodsEntity entity = items.get(position - getHeaderCount());

            if (listener4 != null) {
                listener4.onPanoramaClick(entity);
            }
        }
    }
}

/*
 * Grid for picking photos to attach to a comment. Position 0 is a take-photo tile, and every later
 * position is a photo path with a check mark. Selection is capped at six minus the photos already
 * attached. Both selectPhoto and the check listener enforce that cap, and the count view shows the
 * number selected after each check change. Selected paths survive rebinds and are re-applied to
 * recycled check views by path, not position. setPhotos loads a full set and restores the tile,
 * while addPhoto inserts one path just after the tile.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.CheckableImageView;
import com.brivavo.buyinhand.widget.ErrorToast;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter  extends RecyclerView.Adapter {

    private List<String> photos = new ArrayList<>();
    private List<String> selectedPhotos = new ArrayList<>();
    private TakePhotoClickListener takePhotoListener;
    private PhotoCheckListener checkListener;
    private LayoutInflater inflater;
    private OnTakePhotoListener listener;
    private TextView countView;
    /**
     * The number of slots left. Example: with 2 photos already attached, maxSelect is 6 - 2 = 4.
     */
    private int maxSelect;
    private int maxPhotos = 6;
    private int imageSize;

    public PhotoSelectAdapter(TextView countView, int commentCount) {
        // the first entry is the take-photo tile
        photos.add("takePhoto");
        checkListener = new PhotoCheckListener();
        this.countView = countView;
        int remain = maxPhotos - commentCount;
        maxSelect = remain;
        // Cells are a third of the screen width, and this size is passed to Glide as the decode
        // size.
        imageSize = ViewUtil.getScreenWidth(countView.getContext()) / 3;
        takePhotoListener = new TakePhotoClickListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.choose_image_item, parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        return holder;
    }

    public void clearSelected() {
        selectedPhotos.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((BaseViewHolder) holder, position);
    }

    public void bindPhoto(BaseViewHolder holder, int position) {
        ImageView imageView = holder.getImageView(R.id.image);
        CheckableImageView checkImageView = (CheckableImageView) holder.getView(R.id.check_image);

        // The tile reuses the photo layout, so its check view is hidden and disabled, and the
        // method returns before any photo binding.
        if (position == 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.take_photo);
            imageView.setOnClickListener(takePhotoListener);
            if (checkImageView.getVisibility() != View.GONE) {
                checkImageView.setVisibility(View.GONE);
            }
            checkImageView.setEnabled(false);
            return;
        }

        // Scale type, click listener and check view are reset here because a recycled holder may
        // last have shown the tile.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(null);
        checkImageView.setEnabled(true);
        if (checkImageView.getVisibility() != View.VISIBLE) {
            checkImageView.setVisibility(View.VISIBLE);
        }
        String photo = photos.get(position);
        Glide.with(imageView.getContext())
                .load(photo)
                .override(imageSize, imageSize)
                .into(imageView);
        checkImageView.setOnCheckedChangeListener(checkListener);
        // The tag is set before setChecked, so any callback that setChecked triggers reads this
        // row's path.
        checkImageView.setTag(photo);
        // The checked state comes from selectedPhotos, because this view may last have shown a
        // different photo.
        if (selectedPhotos.contains(photo)) {
            checkImageView.setChecked(true);
        } else {
            checkImageView.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.listener = listener;
    }

    public void addPhoto(String path) {
        // Index 1 places the new path right after the tile, so the newest photo comes first.
        photos.add(1, path);
    }

    public void setPhotos(List<String> paths) {
        photos.clear();
        // The tile entry is added back because clear removed it.
        photos.add("takePhoto");
        photos.addAll(paths);
    }

    public List<String> getSelectedPhotos() {
        // Returns the live list, so callers see later selection changes.
        return selectedPhotos;
    }

    public void selectPhoto(String path) {
        // Paths beyond the cap are ignored without any notice.
        if (selectedPhotos.size() < maxSelect) {
            selectedPhotos.add(path);
        }
    }

    public interface OnTakePhotoListener {
        void onTakePhoto();
    }

    class TakePhotoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onTakePhoto();
            }
        }
    }

    class PhotoCheckListener implements CheckableImageView.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CheckableImageView view, boolean switchState) {
            String path = (String) view.getTag();
            if (path != null) {
                // Only a check on a new path is refused once the cap is reached: the check is
                // undone and a toast shows the limit. Unchecking, or re-checking a path that is
                // already selected, passes through.
                if (!selectedPhotos.contains(path) && switchState && selectedPhotos.size() >= maxSelect) {
                    view.setChecked(false);
                    ErrorToast.showAtBottom(view.getContext(), String.format("您本次最多只能选择%d张", maxSelect));
                    return;
                }

                // The contains checks keep each path in the list at most once.
                if (switchState) {
                    if (!selectedPhotos.contains(path)) {
                        selectedPhotos.add(path);
                    }
                } else {
                    if (selectedPhotos.contains(path)) {
                        selectedPhotos.remove(path);
                    }
                }
                countView.setText(String.valueOf(selectedPhotos.size()));
            }
        }
    }
}

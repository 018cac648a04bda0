/*
 * Shows the photos chosen for a comment as a grid followed by an add-photo tile, and resizes the
 * RecyclerView to one or two rows of cells a quarter of the screen wide. The photo list keeps the
 * "last" sentinel at its end, so the photo count, getPhotos and inserts all work one short of the
 * list size. addPhotos inserts new paths before the sentinel and skips paths already present. The
 * delete button identifies its entry by the position in its tag, and when only the sentinel
 * remains the list is hidden and the empty view is shown.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentPhotoAdapter extends RecyclerView.Adapter {

    private List<String> photos = new ArrayList<>();
    private DeletePhotoClickListener deleteListener;
    private AddPhotoClickListener addClickListener;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private OnAddPhotoListener addListener;
    private ViewGroup.LayoutParams layoutParams;
    private View emptyView;
    private int imageSize;

    public CommentPhotoAdapter(RecyclerView recyclerView, View emptyView) {
        // the trailing "last" entry is the add-photo button
        photos.add("last");
        deleteListener = new DeletePhotoClickListener();
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        // updateHeight edits this same LayoutParams object and reapplies it.
        layoutParams = recyclerView.getLayoutParams();
        // Cells are a quarter of the screen width, and the row heights in updateHeight use the
        // same size.
        imageSize = ViewUtil.getScreenWidth(recyclerView.getContext()) / 4;
        addClickListener = new AddPhotoClickListener();
    }

    private void updateHeight() {
        // More than three items need a second row. Example: two photos plus the tile make 3 items
        // and one row, while three photos plus the tile make 4 items and two rows of imageSize
        // each.
        if (getItemCount() > 3) {
            layoutParams.height = imageSize * 2;
        } else {
            layoutParams.height = imageSize;
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.comment_photo_item, parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        return holder;
    }

    public List<String> getPhotos() {
        // Leaves out the trailing sentinel. The returned view is backed by photos, so later
        // changes show through it.
        return photos.subList(0, photos.size() - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((BaseViewHolder) holder, position);
    }

    public void bindPhoto(BaseViewHolder holder, int position) {
        ImageView imageView = holder.getImageView(R.id.image);
        View deleteView = holder.getView(R.id.delete);
        deleteView.setOnClickListener(deleteListener);
        // The position is stored in the tag so the one shared delete listener knows which entry to
        // remove.
        deleteView.setTag(position);
        String photo = photos.get(position);
        if ("last".equals(photo)) {
            imageView.setImageResource(R.drawable.return_more);
            imageView.setOnClickListener(addClickListener);
            deleteView.setVisibility(View.GONE);
        } else {
            Glide.with(imageView.getContext())
                    .load(photo)
                    .override(imageSize, imageSize)
                    .into(imageView);
            imageView.setOnClickListener(null);
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // with six photos chosen the add-photo button is hidden
        final int count = photos.size();
        // Seven entries means six photos plus the sentinel. Reporting six puts the sentinel past
        // the end, so it is never bound.
        return count == 7 ? (count - 1) : count;
    }

    public void setOnAddPhotoListener(OnAddPhotoListener listener) {
        this.addListener = listener;
    }

    public void addPhotos(List<String> photoList) {
        for (String photo : photoList) {
            if (!photos.contains(photo)) {
                // Inserting at size - 1 keeps the sentinel last, and the contains check skips
                // duplicate paths.
                photos.add(photos.size() - 1, photo);
            }
        }
        updateHeight();
    }

    public int getPhotoCount() {
        // Leaves the sentinel out of the count.
        return photos.size() - 1;
    }

    public interface OnAddPhotoListener {
        void onAddPhoto();
    }

    class AddPhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (addListener != null) {
                addListener.onAddPhoto();
            }
        }
    }

    class DeletePhotoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                int position = (int) v.getTag();
                photos.remove(position);
                // A size below 2 means only the sentinel is left, so there are no photos.
                if (photos.size() < 2) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                updateHeight();
                // A full refresh is needed because every later position, and so every delete tag,
                // shifts down by one.
                notifyDataSetChanged();
            }
        }
    }
}

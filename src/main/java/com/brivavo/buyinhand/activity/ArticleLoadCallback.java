/*
 * Fills the article screen once its data arrives. It stores the article as shareData, starts a
 * download of its share image, and copies the attitude and the like, comment and share counts into
 * the bottom menu. A failure dismisses the dialog, closes the activity and toasts the error.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.ArticleGetDataResEntity;
import com.brivavo.buyinhand.util.Downloader;
import com.brivavo.buyinhand.widget.LoadingDialog;

class ArticleLoadCallback implements ResultCallback {

	ArticleLoadCallback(ArticleActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.loadingDialog = dialog;
	}

	final ArticleActivity activity;
	private final LoadingDialog loadingDialog;

	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		activity.shareData = ((ArticleGetDataResEntity) result).getArticle();
		Downloader downloader = new Downloader(activity.shareData
				.getShareItem().getImage());
		downloader.download();
		activity.attitude = activity.shareData.getAttitude();
		// Only the liked icon is set here; for any other attitude the view keeps the image it
		// already shows.
		if (activity.shareData.getAttitude().equals("1")) {
			activity.zanImageView
					.setImageResource(R.drawable.article_bottom_menu_zan_confirmed);
		}
		// The counts arrive as strings and are shown as they are; ArticleLikeCallback later parses
		// the like count back into an integer.
		activity.zanCountView.setText(activity.shareData
				.getLike_count());
		activity.commentCountView.setText(activity.shareData
				.getComment_count());
		activity.shareCountView.setText(activity.shareData
				.getShare_count());
	}

	@Override
	public void onFailure(String errorMsg) {
		loadingDialog.dismiss();
		activity.finish();
		com.brivavo.buyinhand.widget.ToastUtil.show(activity.context, errorMsg);
	}
}

/*
 * Shows and submits comments for an article by extending the goods comment list screen and
 * overriding where comments are fetched from, where they are posted, and who may post. Fetching
 * and submitting go through the article service with the parent's goodsId, page index and page
 * size. Each successful submission bumps a counter. Both the header back button and the system
 * back key put that count into the activity result as the "COMMENTNUM" extra before the screen
 * closes.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.article.ArticleService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.GetProductCommentsResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.widget.ErrorToast;

import rx.Observable;

/**
 * The activity shows the comments of an article.
 * The number of comments submitted here
 * is returned to the calling activity
 * as the "COMMENTNUM" extra of the
 * activity result.
 */
public class ArticleCommentListActivity 
        extends GoodsCommentListActivity {
    
        /**
         * Counts submissions made during this visit only; it starts at zero, so a visit with no
         * new comments still returns 0.
         */
        private int commentCount = 0;
        
        /**
         * Builds a fresh Intent from the current count each time, so the latest value wins; two
         * submissions give COMMENTNUM = 2 with RESULT_OK.
         */
        void setCommentResult() {
            setResult(Activity.RESULT_OK, 
                new Intent().putExtra("COMMENTNUM", commentCount));
        }
    
        @Override
        protected void initHeader() {
            super.initHeader();
            
            headingLeftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setCommentResult();
                    
                    finish();
                }
                
            });
        }
    
        @Override
        protected void initData() {
            // Assigned before the parent's initData runs, so the key is already in place when that
            // code executes.
            idKey = "articleID";
            super.initData();
        }
        
        @Override
        protected Observable<GetProductCommentsResEntity> 
                createCommentsObservable() 
        {
            return ApiClientFactory
                .createService(ArticleService.class)
                .getArticleComments(
                    this.goodsId, 
                    this.pageIndex, 
                    this.pageSize);
        }
        
        @Override
        protected boolean canComment() {
            // Reads a single stored login row from the local database. No row, or an empty userId,
            // counts as logged out: a bottom toast is shown and commenting is blocked.
            UserLoginInfoModel user = new Select()
                .from(UserLoginInfoModel.class)
                .executeSingle();
            
            if(user == null || TextUtils.isEmpty(user.userId)) {
                ErrorToast.showAtBottom(
                    this, 
                    "您没有登录, 不能评论.");
        
                return false;
            }
            
            return true;
        }
        
        @Override
        protected Observable<NoOutputEntity> 
                createSubmitObservable(
                    String comment, float score) 
        {
            return ApiClientFactory
                .createService(ArticleService.class)
                .submitComment(
                    this.goodsId, 
                    comment, 
                    score);
        }
    
        @Override
        protected void onCommentSubmitted() {
            super.onCommentSubmitted();
            
            // Incremented only after the parent's own handling of the submission has run.
            commentCount++;
        }
    
        @Override
        public void onBackPressed() {
            // the result has to be set before the activity finishes
            setCommentResult();
            
            super.onBackPressed();
        }

}

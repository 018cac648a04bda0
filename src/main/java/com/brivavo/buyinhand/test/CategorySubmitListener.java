/*
 * Submits the categories chosen on the guide screen. A click shows a loading dialog and collects
 * the selected category ids. It sends them as the "categories" parameter to
 * /User/getCategoryPrefer through ApiCaller, and SubmitCallback later dismisses the dialog through
 * guideActivity.
 */
package com.brivavo.buyinhand.test;

import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.UserGetCategoryPreferResEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CategorySubmitListener implements View.OnClickListener {
	
	final GuideActivity guideActivity;
	
	CategorySubmitListener(GuideActivity guideActivity){
		this.guideActivity=guideActivity;
	}
	
	@Override
	public void onClick(View view) {
		// The dialog is kept on the activity rather than locally so SubmitCallback can dismiss it
		// when the request finishes.
		guideActivity.guideLoader = new LoadingDialog(guideActivity);
		guideActivity.guideLoader.show();
		
		// comma-separated ids of the selected categories
		StringBuilder category=new StringBuilder();
		// A view counts as selected when its background is the "_on" drawable. Drawables loaded
		// from the same resource share a ConstantState, so equal states mean the same image.
		if (guideActivity.getResources().getDrawable(R.drawable.shuma_on).getConstantState().equals(
				guideActivity.shumaView.getBackground().getConstantState())) {
			category.append("1");
			category.append(",");
		}
		if (guideActivity.getResources().getDrawable(R.drawable.peishi_on).getConstantState().equals(
				guideActivity.peishiView.getBackground().getConstantState())) {
			category.append("5");
			category.append(",");
		}
		if (guideActivity.getResources().getDrawable(R.drawable.huwai_on).getConstantState().equals(
				guideActivity.huwaiView.getBackground().getConstantState())) {
			category.append("6");
			category.append(",");
		}
		if (guideActivity.getResources().getDrawable(R.drawable.shenghuo_on).getConstantState().equals(
				guideActivity.shenghuoView.getBackground().getConstantState())) {
			category.append("7");
			category.append(",");
		}
		if (guideActivity.getResources().getDrawable(R.drawable.lipin_on).getConstantState().equals(
				guideActivity.lipinView.getBackground().getConstantState())) {
			category.append("8");
			category.append(",");
		}
		if (guideActivity.getResources().getDrawable(R.drawable.guangguang_on).getConstantState().equals(
				guideActivity.guangguangView.getBackground().getConstantState())) {
			category.append("casualVisit");
			category.append(",");
		}
		// Drops the trailing comma: if the first and third views are on, "1,6," becomes "1,6".
		// With nothing selected the builder stays empty and an empty string is sent.
		if (category.length() != 0) {
			category.deleteCharAt(category.length() - 1);
		}
		
		List<NameValuePair> params= new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("categories", category.toString()));
		JsonReqEntity entity = new JsonReqEntity();
        entity.setUrl("/User/getCategoryPrefer");
        entity.setUserID("2");
        entity.setReqBody(params);
        entity.setResClass(UserGetCategoryPreferResEntity.class);
        // The callback keeps this listener so it can reach guideActivity and its dialog.
        new ApiCaller().execute(entity, new SubmitCallback(this));
	}
	
}

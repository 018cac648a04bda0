/*
 * Shows the logistics information for one order in a RecyclerView. initViews sets the layout and
 * then calls initListView, which reads the order id from the "intent_key1" extra and attaches a
 * LogisticsAdapter. Only after that does loadLogistics post the order id and the stored user's id
 * to "/Order/getLogisticsInformation", and LogisticsCallback handles the reply.
 */
package com.brivavo.buyinhand.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.LogisticsAdapter;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.LogisticsForOrderResEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DbQueries;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogistcsForOrderActivity extends BaseFragmentActivity{
	private TextView titleText, rightButton;
	private RecyclerView logisticsListView;
	LogisticsAdapter logisticsAdapter;
	private String orderId;
	
	private void initListView(){
		orderId = getIntent().getStringExtra("intent_key1");
		logisticsListView = (RecyclerView) findViewById(R.id.mylist);
		logisticsListView.setLayoutManager(new LinearLayoutManager(context));
		logisticsAdapter = new LogisticsAdapter();
		logisticsListView.setAdapter(logisticsAdapter);
	}
	
	private void loadLogistics(){
		List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		reqParams.add(new BasicNameValuePair("orderID", orderId));
		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Order/getLogisticsInformation");
		reqEntity.setReqBody(reqParams);
		// Reads the user saved in the local database, so a logged-in user must exist before this
		// screen opens.
		reqEntity.setUserID(DbQueries.queryUser().userId);
		reqEntity.setResClass(LogisticsForOrderResEntity.class);
		
		ApiCaller client = new ApiCaller();
		client.execute(reqEntity, new LogisticsCallback(this));
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.logistics_for_order_view);
		initListView();
		loadLogistics();
	}

	/**
	 * Sets the heading to the logistics-follow string and hides the right-hand title button.
	 */
	@Override
	protected void initTitleBar() {
		titleText = (TextView) findViewById(R.id.heading_title_middle_text);
		titleText.setText(this.getResources().getString(R.string.logistics_follow));
		rightButton = (TextView) findViewById(R.id.heading_title_rt_btn); 
		rightButton.setVisibility(View.GONE);
	}
	
}

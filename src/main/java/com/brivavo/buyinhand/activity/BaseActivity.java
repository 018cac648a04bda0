package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.CharSequenceAdapter;
import com.brivavo.buyinhand.util.Logger;
import com.brivavo.buyinhand.widget.MWApplication;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for screens. It keeps a self reference, the application instance and a
 * CompositeSubscription that onDestroy unsubscribes, so requests added through addSubscription end
 * with the activity.
 */
public class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    /** 旧版页面和它们的辅助类读取的名字, 与 activity 相同. */
    protected Context context;
    protected MWApplication application;
    protected CompositeSubscription subscriptions;
    private final String logTag = getClass().getSimpleName();

    /**
     * Shows a centered dialog with specific dialog view. The dialog's width will 
     * be set to 90% of the screen width and height will be determined by the 
     * dialog root view. And then {@link Dialog#show()} will be called. The dialog
     * will have the same style as {@link R.style#BrivaVoDialog}
     * @param context The current context
     * @param view The content view user wants to display in dialog.
     * @return the dialog instance.
     * @see Dialog#setContentView(View)
     * @see Dialog#show()
     * @see R.style#BrivaVoDialog
     */
    public static Dialog showCenteredDialog(Context context, View view) {
        final Dialog dialog = new Dialog(context, R.style.BrivaVoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.setContentView(view);
        
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        Display d = m.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        // Width is 90% of the screen, truncated to int: a 1080 px wide screen gives 972 px.
        lp.width = (int)(dm.widthPixels * 0.9);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        
        dialog.show();
        
        return dialog;
    }

    /**
     * Shows a dialog with a title, a cancel button and a list of items, of which
     * at most four are visible without scrolling. A click on an item dismisses the
     * dialog and is passed to the listener with the item's position.
     */
    public static Dialog showSelectDialog(Context context, String title, CharSequence[] items, int checkItem, final DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dlg_selecter, null);
        
        ((TextView)view.findViewById(R.id.title)).setText(title);        
        
        // cancel
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        // confirm
        ListView list = (ListView) view.findViewById(R.id.content_item);
        list.setAdapter(new CharSequenceAdapter(context, items));
        
        ListAdapter adapter = list.getAdapter();  
        // The list is sized to fit its rows, capped at four, and any further items scroll.
        if(items.length <= 4) {
            int totalHeight = 0;  
            for (int i = 0; i < items.length; i++) {
                View listItem = adapter.getView(i, null, list);
                // Calculate child view width and height
                listItem.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = list.getLayoutParams();
            // n rows have n - 1 dividers between them: three 100 px rows with 2 px dividers give
            // 304 px.
            params.height = totalHeight + ( list.getDividerHeight() * (adapter.getCount() - 1));
            // params.height最后得到的是整个ListView完整显示所需要的高度  
            list.setLayoutParams(params);
        } else {
            int totalHeight = 0;  
            for (int i = 0; i < 4; i++) {
                View listItem = adapter.getView(i, null, list);
                // Calculate child view width and height
                listItem.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = list.getLayoutParams();
            // Four visible rows have three dividers between them.
            params.height = totalHeight + ( list.getDividerHeight() * 3);
            list.setLayoutParams(params);
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // The dialog closes before the listener runs, so the listener receives an already
                // dismissed dialog.
                dialog.dismiss();
                listener.onClick(dialog, pos);
            }
        });

        Window window = dialog.getWindow();  
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        
        dialog.setContentView(view);
        dialog.show();
        
        return dialog;
    }
    
    /**
     * This only writes to the log under the class name and shows nothing on screen.
     */
    protected void showToast(String message) {
        Logger.log(logTag, message);
    }
    
    /**
     * Valid only after onCreate has created the container. Once onDestroy has unsubscribed it,
     * anything added is unsubscribed at once.
     */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
    
    public void removeSubscription(Subscription subscription) {
        subscriptions.remove(subscription);
    }
    
    /**
     * Hook where subclasses set up the screen during onCreate. Returning false finishes the
     * activity.
     */
    protected boolean shouldInit(Bundle savedInstanceState) {
        return true;
    }
    
    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Reads the platform's status_bar_height dimension. If it is not found, the height is 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        
        return statusBarHeight;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activity = this;
        context = this;
        
        application = MWApplication.getInstance();
        // Created before shouldInit, so subclass setup can already add subscriptions.
        subscriptions = new CompositeSubscription();
        
        if(!shouldInit(savedInstanceState)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        Logger.log(logTag, "Unsubscribe->" + subscriptions.isUnsubscribed());
        // Ends every request still held, including any started by subclasses through
        // addSubscription.
        subscriptions.unsubscribe();
    }

}

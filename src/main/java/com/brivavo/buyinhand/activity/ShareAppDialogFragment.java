/*
 * Shows a dialog with share buttons for five platforms, the user's recommendation text and a QR
 * code of the link passed in. The caller supplies the arguments "RECOMMEND" and "URL" before the
 * dialog is shown. onAttach reads the recommendation text and takes the host activity as the
 * listener. onCreateView renders the URL into a 300 by 300 black and white bitmap with ZXing. Each
 * button click passes the clicked view's id back to the activity, which decides what to share.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.brivavo.buyinhand.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 类 名 称：ShareAppDialogFragment
 */
public class ShareAppDialogFragment extends DialogFragment implements View.OnClickListener{

    private String recommendCode;
    /**
     * Stays null when the host activity does not implement the interface, and clicks are then
     * ignored.
     */
    private OnShareButtonListener listener;
    public interface OnShareButtonListener{
         void onShareButtonClick(int buttonId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // A host activity that is not an OnShareButtonListener throws ClassCastException here,
            // which is caught, so the dialog still opens but its buttons do nothing.
            listener = (OnShareButtonListener) activity;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        // getArguments() must be set before the fragment attaches, or this line throws a
        // NullPointerException; a missing key gives an empty code.
        recommendCode = getArguments().getString("RECOMMEND", "");
    }

    @Override
    public void onClick(View view) {
        if(listener != null){
            // Sends the raw view id (R.id.wechat, R.id.qq and so on), so the listener must switch
            // on these same ids.
            listener.onShareButtonClick(view.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.share_app_dialog,container,false);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.moments).setOnClickListener(this);
        view.findViewById(R.id.weibo).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.qzone).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.recommend_code)).setText("您的推荐码是: "+recommendCode);

        String url = getArguments().getString("URL", "");

        // An empty or missing URL skips the QR code, and the ImageView keeps whatever the layout
        // gives it.
        if(!TextUtils.isEmpty(url)){

            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            try {
                BitMatrix martix = new com.google.zxing.qrcode.QRCodeWriter().encode(url,
                        BarcodeFormat.QR_CODE, 300, 300, hints);

                // These sizes must match the 300 by 300 passed to encode; a larger value would
                // read past the matrix and a smaller one would crop the code.
                int width = 300;
                int height = 300;
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (martix.get(x, y)) {
                            // The buffer is row-major, so for example x=5, y=2 lands at 2*300+5 =
                            // 605; set modules become opaque black and all others opaque white.
                            pixels[y * width + x] = 0xff000000;
                        }
                        else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                ((ImageView)view.findViewById(R.id.qcode)).setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 设置dialog的宽度
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Widens the dialog to 80% of the screen width, for example 864 px on a 1080 px screen,
        // while the height follows the content; this runs in onStart because the dialog window is
        // laid out by then.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8),LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}

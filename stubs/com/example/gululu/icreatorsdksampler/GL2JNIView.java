// Stand-in for the iCreator 3D model viewer (a native GL renderer): an empty view in its place.
package com.example.gululu.icreatorsdksampler;

import android.content.Context;
import android.view.View;

public class GL2JNIView extends View {

    /** (context, model id, iCreator host, icon url): nothing is downloaded or rendered. */
    public GL2JNIView(Context context, String modelId, String host, String iconUrl) {
        super(context);
    }
}

/*
 * Reacts to sensor readings on the goods screen as a shake trigger, but only when the "shake"
 * preference is on. A reading past the threshold on any axis unregisters the listener, vibrates
 * and sends a message to the activity's callbackHandler.
 */
package com.brivavo.buyinhand.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

import com.brivavo.buyinhand.util.PreferenceUtils;

class ShakeSensorListener implements SensorEventListener {
    final GoodsNewJaneActivity activity; // cache outer class

    ShakeSensorListener(GoodsNewJaneActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean shakeFlag = PreferenceUtils.getBoolean2("shake", activity.context);
        if (!shakeFlag) {
            return;
        }

        // values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        float gravityX = values[0];
        float gravityY = values[1];
        float gravityZ = values[2];
        int shakeValue = 15;
        // Each axis is tested on its own by absolute value. A reading of -16 on any one axis trips
        // it, while 14 on all three does not.
        if (Math.abs(gravityX) > shakeValue || Math.abs(gravityY) > shakeValue
                || Math.abs(gravityZ) > shakeValue) {
            // 传感器信息改变时执行代码
            if (activity.sensorManager != null) {
                // Unregistering first means one shake yields one message; another shake needs the
                // listener registered again.
                activity.sensorManager.unregisterListener(activity.shakeListener);
            }
            // Vibrator.vibrate takes milliseconds, so this is a 200 ms buzz.
            activity.vibrator.vibrate(200);
            // notify the activity's handler
            Message message = new Message();
            message.what = 10;
            // callbackHandler receives a message whose what is 10.
            activity.callbackHandler.sendMessage(message);
        }
    }
}

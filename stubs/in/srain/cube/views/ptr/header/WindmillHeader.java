// Small working replacement for the customised ultra-ptr fork: a pull-to-refresh header drawing a windmill that turns with the pull and spins while refreshing.
package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class WindmillHeader extends View implements PtrUIHandler {

    private static final int HEIGHT_DP = 60;
    private static final float DEGREES_PER_MS = 0.36f;

    private final Paint bladePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint polePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path blade = new Path();
    private final float density;
    private float angle;
    private boolean spinning;
    private long lastFrame;

    public WindmillHeader(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        bladePaint.setColor(Color.rgb(249, 63, 37));
        polePaint.setColor(Color.GRAY);
        polePaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(HEIGHT_DP * density);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            angle = (angle + (now - lastFrame) * DEGREES_PER_MS) % 360;
            lastFrame = now;
            postInvalidateOnAnimation();
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() * 0.4f;
        float radius = getHeight() * 0.3f;
        canvas.drawLine(cx, cy, cx, getHeight() - 4 * density, polePaint);
        blade.reset();
        blade.moveTo(0, 0);
        blade.lineTo(radius * 0.35f, -radius * 0.35f);
        blade.lineTo(0, -radius);
        blade.close();
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(angle);
        for (int i = 0; i < 4; i++) {
            canvas.drawPath(blade, bladePaint);
            canvas.rotate(90);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, 2 * density, polePaint);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        spinning = false;
        angle = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        spinning = false;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        spinning = true;
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        spinning = false;
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (!spinning) {
            // One full turn per header height pulled.
            angle = 360f * indicator.getCurrentPosY() / Math.max(1, getHeight());
            invalidate();
        }
    }
}

// Small working replacement for the customised ultra-ptr fork: a PtrFrameLayout that reports when its header is back at rest.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Adds to PtrFrameLayout: addResetListener registers a callback run each time the header has closed again
 * after a pull or a refresh, and isAtRest() tells whether the content is at rest (header fully hidden, no refresh
 * running).
 */
public class UltraFrameLayout extends PtrFrameLayout {

    private final List<OnHeaderResetListener> restListeners = new ArrayList<>();
    private boolean atRest = true;

    public UltraFrameLayout(Context context) {
        this(context, null);
    }

    public UltraFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                atRest = true;
                for (OnHeaderResetListener listener : new ArrayList<>(restListeners)) {
                    listener.onHeaderReset(frame);
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                atRest = false;
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                atRest = false;
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                    PtrIndicator indicator) {
                atRest = indicator.isInStartPosition() && !isRefreshing();
            }
        });
    }

    /** Registers a callback run each time the header has gone back to rest after a pull or a refresh. */
    public void addResetListener(OnHeaderResetListener listener) {
        restListeners.add(listener);
    }

    /** Whether the header is fully hidden and no refresh is running. */
    public boolean isAtRest() {
        return atRest && !isRefreshing();
    }
}

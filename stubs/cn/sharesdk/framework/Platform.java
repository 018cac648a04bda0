// Stand-in for the ShareSDK sharing/sign-in service: a platform whose share and sign-in always end in onCancel.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No third-party service is reachable, so share() and showUser() never succeed: each reports
 * onCancel on the main thread, to the listener set at that moment (callers often set it after
 * calling share()).
 */
public abstract class Platform {

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.db = new PlatformDb(getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        answerCancel(ACTION_SHARE);
    }

    public void showUser(String account) {
        answerCancel(ACTION_USER_INFOR);
    }

    private void answerCancel(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    /** What to share; kept only so callers can fill it in. */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String imageUrl;
        private String site;
        private String siteUrl;
        private String url;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

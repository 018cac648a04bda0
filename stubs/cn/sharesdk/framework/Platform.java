// Stand-in for the ShareSDK sharing/sign-in service: sign-in signs the platform's one stand-in account in; sharing ends in onCancel.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * No third-party service is reachable. showUser() signs the platform's stand-in account into its
 * PlatformDb and reports onComplete; share() never succeeds and reports onCancel. Both answer on
 * the main thread, to the listener set at that moment (callers often set it after calling share()).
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

    /**
     * Ignores params and always cancels here, while ShareSDK posts the content to the platform and
     * reports onComplete or onError.
     */
    public void share(ShareParams params) {
        answer(ACTION_SHARE, false);
    }

    public void showUser(String account) {
        db.signIn();
        answer(ACTION_USER_INFOR, true);
    }

    private void answer(final int action, final boolean complete) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && complete) {
                    // The result map is always empty here, while ShareSDK's showUser fills it with
                    // the account's profile fields.
                    listener.onComplete(Platform.this, action, new HashMap<String, Object>());
                } else if (listener != null) {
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

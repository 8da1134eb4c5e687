package shared.core.kit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A thin builder over Glide.
 *
 * <pre>
 * ImageLoader.RequestBuilder request = ImageLoader.with(context);   // or with(context, ResultType.BITMAP)
 * request.load(url);                       // a URL string, a Uri, or a raw/drawable resource id
 * request.placeholder(R.drawable.x);       // options: placeholder, diskCacheStrategy
 * request.apply();                         // optional: into() applies pending options itself
 * request.into(imageView);                 // or into(new ImageLoader.BitmapTarget(callback, w, h))
 * </pre>
 */
public final class ImageLoader {

    /** What the request decodes to: a drawable (animated GIFs stay animated) or a bitmap. */
    public enum ResultType {
        DRAWABLE,
        BITMAP
    }

    private ImageLoader() {
    }

    /** A request decoding to a drawable. */
    public static RequestBuilder with(Context context) {
        return with(context, ResultType.DRAWABLE);
    }

    public static RequestBuilder with(Context context, ResultType resultType) {
        return new RequestBuilder(Glide.with(context), resultType);
    }

    /** Receives the bitmap of a {@link BitmapTarget}, on the main thread. */
    public interface BitmapCallback {
        void onResourceReady(Bitmap bitmap);

        void onLoadFailed();
    }

    /** A target that hands the decoded bitmap, sized to about width x height, to a callback. */
    public static class BitmapTarget extends CustomTarget<Bitmap> {

        private final BitmapCallback callback;

        public BitmapTarget(BitmapCallback callback, int width, int height) {
            super(width, height);
            this.callback = callback;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource,
                                    @Nullable Transition<? super Bitmap> transition) {
            callback.onResourceReady(resource);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            callback.onLoadFailed();
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // The callback holds no reference to the bitmap, so there is nothing to release.
        }
    }

    /** One image request: a source, options, then a target. */
    public static final class RequestBuilder {

        private final RequestManager requestManager;
        private final ResultType resultType;
        private com.bumptech.glide.RequestBuilder<?> request;
        private RequestOptions pendingOptions = new RequestOptions();

        RequestBuilder(RequestManager requestManager, ResultType resultType) {
            this.requestManager = requestManager;
            this.resultType = resultType;
        }

        private com.bumptech.glide.RequestBuilder<?> newRequest() {
            return resultType == ResultType.BITMAP ? requestManager.asBitmap() : requestManager.asDrawable();
        }

        /** Loads a URL (or file path); a null URL shows the placeholder. */
        public RequestBuilder load(String url) {
            request = newRequest().load(url);
            return this;
        }

        public RequestBuilder load(Uri uri) {
            request = newRequest().load(uri);
            return this;
        }

        /** Loads a raw or drawable resource, e.g. a GIF in res/raw. */
        public RequestBuilder load(int resourceId) {
            request = newRequest().load(resourceId);
            return this;
        }

        public RequestBuilder placeholder(@DrawableRes int placeholderResId) {
            pendingOptions = pendingOptions.placeholder(placeholderResId);
            return this;
        }

        public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            pendingOptions = pendingOptions.diskCacheStrategy(strategy);
            return this;
        }

        /** Applies the options set so far to the request. */
        public RequestBuilder apply() {
            if (request == null) {
                request = newRequest().load((Object) null);
            }
            request = request.apply(pendingOptions);
            pendingOptions = new RequestOptions();
            return this;
        }

        /** Applies pending options and starts loading into the view. */
        public void into(ImageView imageView) {
            apply();
            request.into(imageView);
        }

        /**
         * Applies pending options and starts loading into the bitmap target; the request must
         * have been made with {@link ResultType#BITMAP}.
         */
        @SuppressWarnings("unchecked")
        public void into(BitmapTarget target) {
            if (resultType != ResultType.BITMAP) {
                throw new IllegalStateException("A BitmapTarget needs ImageLoader.with(context, ResultType.BITMAP)");
            }
            apply();
            ((com.bumptech.glide.RequestBuilder<Bitmap>) request).into(target);
        }
    }
}

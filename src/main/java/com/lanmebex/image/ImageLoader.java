/*
 * Configures and wraps the Fresco image pipeline. init must run before any load or prefetch: it
 * reads the app's memory class, derives a memory cache budget from it, and builds two disk caches,
 * a bitmap memory cache, a byte array pool and a trim handler before calling Fresco.initialize.
 * Afterwards, builderFor returns a fluent binder that builds an ImageRequest and a drawee
 * controller for one view. prefetcher returns a helper that fetches decoded or encoded images to a
 * subscriber without any view.
 */
package com.lanmebex.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanmebex.image.pool.PoolConfigs;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.TaskExecutor;

import java.io.File;

public class ImageLoader {

    /**
     * Per-app heap limit in MB as reported by ActivityManager, set in init.
     */
    private static int memoryClass;
    /**
     * Two thirds of memoryClass in MB, later halved for both the bitmap cache and its eviction
     * queue.
     */
    private static int memoryCacheSize;

    public static void init(@NonNull Context context, boolean isDebug) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        memoryClass = am.getMemoryClass();
        // Multiplying before dividing keeps precision in integer math: a memory class of 192 gives
        // 192 * 2 / 3 = 128.
        memoryCacheSize = memoryClass * 2 / 3;
        // initPipeline reads memoryCacheSize, so the size has to be set before this call.
        initPipeline(context, isDebug);
    }

    private static void initPipeline(@NonNull Context context, boolean isDebug) {
        // Main disk cache in a "Default" folder under the image directory, capped at 100 MB, with
        // lower caps of 60 MB and 20 MB when disk space is low or very low.
        final DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(StorageDirs.getFImageDir(context)))
                .setBaseDirectoryName("Default")
                .setMaxCacheSize(100 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(60 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(20 * ByteConstants.MB)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        // Cache for requests using CacheChoice.SMALL, kept in a sibling "Small" folder with caps
        // of 50, 30 and 10 MB.
        final DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(StorageDirs.getFImageDir(context)))
                .setBaseDirectoryName("Small")
                .setMaxCacheSize(50 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(30 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        // Fresco order: max cache size, max entries, max eviction queue size, max eviction queue
        // entries, max single entry size. Each size gets half of memoryCacheSize in MB, for example
        // 128 gives 64 MB each. The entry counts are left unbounded.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                memoryCacheSize / 2 * ByteConstants.MB,
                Integer.MAX_VALUE,
                memoryCacheSize / 2 * ByteConstants.MB,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        // Byte array pool limits come from PoolConfigs, so the pooled buffers scale with the
        // processor count.
        PoolConfig config = PoolConfig.newBuilder().
                setFlexByteArrayPoolParams(PoolConfigs.createPoolParams()).
                build();

        // Because downsampling is enabled, ResizeOptions from the binder and the prefetcher are
        // met by decoding at a reduced sample size.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .setPoolFactory(new PoolFactory(config))
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(
                        new Supplier<MemoryCacheParams>() {
                            // Returns the same params object on every call, so the bitmap cache
                            // limits never change after init.
                            @Override
                            public MemoryCacheParams get() {
                                return memoryCacheParams;
                            }
                        }
                ).build();

        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                // Trim types are told apart by their suggested ratios, so any type that shares a
                // ratio with one of the three listed types also clears the caches.
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();

                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.
                        getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.
                        getSuggestedTrimRatio() == suggestedTrimRatio) {
                    // Clears only the in-memory caches; disk caches are left as they are.
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        });

        // Runs after the config is built. Fresco.getImagePipeline and newDraweeControllerBuilder,
        // used below, depend on this call.
        Fresco.initialize(context, imagePipelineConfig);

        // Verbose Fresco logging is turned on only in debug; otherwise Fresco keeps its default
        // level.
        if (isDebug) {
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        }
    }

    /**
     * Each call returns a new binder with a 200 ms fade and the DEFAULT cache choice.
     */
    public static DraweeImageBinder builderFor(GenericDraweeView view) {
        return new DraweeImageBinder(view);
    }

    public static ImagePrefetcher prefetcher() {
        return new ImagePrefetcher();
    }

    /**
     * Fetches images without a view; the resize setting applies only to fetchDecoded.
     */
    public static class ImagePrefetcher {

        /**
         * Stays null until resize is called, which means no resizing.
         */
        private ResizeOptions resizeOptions;

        private ImagePrefetcher() {

        }

        public ImagePrefetcher resize(int width, int height) {
            resizeOptions = new ResizeOptions(width, height);
            return this;
        }

        /**
         * A null or empty URL is ignored and the subscriber is never called.
         */
        public void fetchDecoded(String url, DataSubscriber dataSubscriber) {
            if (!TextUtils.isEmpty(url)) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(resizeOptions)
                        .build();
                DataSource<CloseableReference<CloseableImage>> dataSource =
                        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
                // Callbacks run at once when already on the UI thread and are otherwise posted to
                // it.
                dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
            }
        }

        /**
         * Encoded bytes are not decoded, so resizeOptions is not used here. Callbacks run on
         * TaskExecutor's executor rather than the UI thread, and an empty URL is ignored as in
         * fetchDecoded.
         */
        public void fetchEncoded(String url, DataSubscriber dataSubscriber) {
            if (!TextUtils.isEmpty(url)) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .build();
                Fresco.getImagePipeline().fetchEncodedImage(imageRequest, null)
                        .subscribe(dataSubscriber, TaskExecutor.getExecutor());
            }
        }
    }

    /**
     * Fluent builder that holds display options for one view. The settings take effect only when
     * load runs, and each load applies them again to the view's hierarchy.
     */
    public static class DraweeImageBinder {

        private int fadeDuration;
        /**
         * Zero means no failure image is set.
         */
        private int failureResId = 0;
        private boolean autoPlay;
        private GenericDraweeView view;
        private Drawable placeholder;
        private ResizeOptions resizeOptions;
        private BasePostprocessor postprocessor;
        /**
         * DEFAULT uses the main disk cache, while SMALL sends the request to the "Small" cache
         * configured in init.
         */
        private ImageRequest.CacheChoice cacheChoice;

        private DraweeImageBinder(GenericDraweeView view) {
            this(view, 200);
        }

        private DraweeImageBinder(GenericDraweeView view, int fadeDuration) {
            this.view = view;
            this.fadeDuration = fadeDuration;
            cacheChoice = ImageRequest.CacheChoice.DEFAULT;
        }

        public DraweeImageBinder resize(int width, int height) {
            resizeOptions = new ResizeOptions(width, height);
            return this;
        }

        public DraweeImageBinder cacheChoice(ImageRequest.CacheChoice cacheChoice) {
            this.cacheChoice = cacheChoice;
            return this;
        }

        public DraweeImageBinder setPostprocessor(BasePostprocessor postprocessor) {
            this.postprocessor = postprocessor;
            return this;
        }

        public DraweeImageBinder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public DraweeImageBinder setPlaceholderColor(@ColorInt int colorResId) {
            // The value is used directly as an ARGB color, so a color resource ID must be resolved
            // to a color before it is passed in.
            return setPlaceholder(new ColorDrawable(colorResId));
        }

        public DraweeImageBinder setFailureResId(int failureResId) {
            this.failureResId = failureResId;
            return this;
        }

        public DraweeImageBinder setFadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
            return this;
        }

        public DraweeImageBinder autoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public void load(String url) {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            // Hierarchy settings stay on the view, so a placeholder or failure image from an
            // earlier load remains when this binder leaves them unset.
            hierarchy.setFadeDuration(fadeDuration);

            if (placeholder != null) {
                hierarchy.setPlaceholderImage(placeholder);
            }

            if (failureResId != 0) {
                hierarchy.setFailureImage(failureResId);
            }

            // An empty URL still gets a controller, one with no request, so it replaces the
            // previous controller and the earlier request no longer drives the view.
            if (TextUtils.isEmpty(url)) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(null)
                        .setOldController(view.getController())
                        .build();
                view.setController(controller);
            } else {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(postprocessor)
                        .setCacheChoice(cacheChoice)
                        .setResizeOptions(resizeOptions)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(autoPlay)
                        .setRetainImageOnFailure(true)
                        .setOldController(view.getController())
                        .build();
                view.setController(controller);
            }
        }
    }
}

/*
 * Turns picked images and videos into draft components. Each media file is compressed or copied
 * into the draft's own directory under a random file name, and that file is wrapped in a component
 * and asset model. An upload is then queued, and the local files of any asset it replaces are
 * deleted on a background executor. Most other helpers read or edit the first asset of a
 * component, build caption and audio assets, find a section's position, and map font levels and
 * color strings. Two static indexes hold state shared by every caller until resetIndexes restores
 * them to -1.
 */
package com.lanmebex.motionbooks.create.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.WorkerThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.model.AudioAction;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.CreateUploadTag;
import com.lanmebex.motionbooks.create.model.FontWeight;
import com.lanmebex.motionbooks.create.model.LayoutType;
import com.lanmebex.motionbooks.create.model.MediaType;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.motionbooks.create.model.Validity;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.FileHelper;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.TaskExecutor;
import com.lanmebex.webcommon.model.creative.ModelAudioEditParam;
import com.lanmebex.webcommon.model.creative.ModelDraftAction;
import com.lanmebex.webcommon.model.creative.ModelDraftAsset;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetImage;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetText;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetVideo;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftRoot;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class DraftMediaUtils {

    /**
     * Alphabet for randomLetters; each generated character is drawn from these 26 uppercase
     * letters.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Background color given to every text asset built by createTextAsset.
     */
    private static final String TRANSPARENT_COLOR = "transparent";

    public static final float DEFAULT_SCALE = 1.0f;
    public static final float DEFAULT_SCALE_SMALL = 0.8f;
    public static final long ZERO_LONG_VALUE = 0l;

    /**
     * Builds a draft number from the local date plus six random uppercase letters, then a trailing
     * hyphen. Month and day are zero-padded to two digits, so month 3 and day 12 give the middle
     * part "0312". The year is written unpadded. Two calls on the same day can collide only if the
     * six letters match.
     */
    public static String createDraftNo() {
        Calendar now = Calendar.getInstance();
        String year = now.get(Calendar.YEAR) + "";
        // Calendar months are zero-based, so one is added to get 1 to 12.
        int month = now.get(Calendar.MONTH) + 1;
        String monthStr = month + "";
        if (month < 10) {
            monthStr = "0" + monthStr;
        }
        int day = now.get(Calendar.DATE);
        String dayStr = day + "";
        if (day < 10) {
            dayStr = "0" + day;
        }
        return new StringBuilder().append(year).append(monthStr).append(dayStr).append(randomLetters(6)).append("-").toString();
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Draws each character independently and uniformly from LETTERS, using a fresh Random per
     * call. The result has exactly length characters, and length 0 gives an empty string.
     */
    private static String randomLetters(int length) {
        char[] lettersArray = LETTERS.toCharArray();
        int modCount = lettersArray.length;
        Random random = new Random();
        char[] ret = new char[length];
        for (int i = 0; i < length; i++) {
            ret[i] = lettersArray[random.nextInt(modCount)];
        }
        return new String(ret);
    }

    /**
     * Picks a layout from the aspect ratio; 0.75 is the boundary. For example, 1080x1440 gives
     * exactly 0.75 and is full-width, while 1080x1920 gives 0.5625 and is full-screen. Float
     * division means a zero height with a positive width yields Infinity (full-width), while 0x0
     * yields NaN, which fails the comparison (full-screen).
     */
    public static String imageTypeForSize(int width, int height) {
        if (((float) width / height) >= 0.75f) {
            return LayoutType.layoutName(LayoutType.IMAGE_FULLWIDTH);
        } else {
            return LayoutType.layoutName(LayoutType.IMAGE_FULLSCREEN);
        }
    }

    /**
     * Same 0.75 aspect-ratio rule as imageTypeForSize, mapped to the video layouts.
     */
    public static String videoTypeForSize(int width, int height) {
        if (((float) width / height) >= 0.75f) {
            return LayoutType.layoutName(LayoutType.VIDEO_FULLWIDTH);
        } else {
            return LayoutType.layoutName(LayoutType.VIDEO_FULLSCREEN);
        }
    }

    /**
     * Compresses the image into the draft directory as "<uuid>.<ext>", with the extension taken
     * from the detected format. Passing null builds a new component with one image asset and a
     * default caption. Passing an existing component replaces its first asset in place, but only
     * when that asset is an image. An upload of the compressed file is queued only when an image
     * asset was created or updated. Returns null if the source file is missing or any step throws.
     */
    @WorkerThread
    public static ModelDraftComponent buildImageComponent(@NonNull Context context, @NonNull final ModelDraft draft, @NonNull final String draftSectionId, @NonNull File file, @NonNull final String callbackUrl, ModelDraftComponent modelDraftComponent) {
        if (!file.exists()) {
            return null;
        }
        String path = file.getAbsolutePath();
        try {
            String draftNo = draft.getDraftNo();
            String draftPath = StorageDirs.getDraftDir(context, draftNo);
            String id = UUID.randomUUID().toString();

            // The extension comes from the file's content as detected by the image format checker,
            // not from its name, so the stored name matches the real format.
            ImageFormat format = ImageFormatChecker.getImageFormat(path);
            id = id + ".";
            id = id + format.getFileExtension();

            String targetPath = draftPath + id;

            // Writes the compressed copy to targetPath; the returned options supply the pixel size
            // used for the layout and the asset.
            BitmapFactory.Options imageInfo = MainHelper.compressImage(format, path, targetPath);
            final int width = imageInfo.outWidth;
            final int height = imageInfo.outHeight;

            ModelDraftComponent ret;
            ModelDraftAssetImage asset = null;
            if (modelDraftComponent == null) {
                ret = new ModelDraftComponent();
                ret.setUniqueId(UUID.randomUUID().toString());
                ret.setType(imageTypeForSize(width, height));
                ret.setScaleX(DEFAULT_SCALE);
                ret.setScaleY(DEFAULT_SCALE);

                ArrayList<ModelDraftAsset> assets = new ArrayList<>(1);
                asset = new ModelDraftAssetImage();
                asset.setUniqueId(id);
                asset.setName(file.getName());
                asset.setProviderCode("qiniu");
                asset.setBucketCode("creative");
                asset.setWidth(width);
                asset.setHeight(height);
                // New image components start with a caption styled from the draft's detail
                // settings, using normal weight because the type is IMAGE.
                asset.setCaption(createTextAsset(context, draft.getDetail(), MediaType.IMAGE));
                assets.add(asset);

                ret.setAssets(assets);
            } else {
                ret = modelDraftComponent;

                List<ModelDraftAsset> assets = ret.getAssets();
                if (ListUtils.isNotEmpty(assets)) {
                    ModelDraftAsset modelDraftAsset = assets.get(0);
                    if (MediaType.isImage(modelDraftAsset.getType())) {
                        asset = (ModelDraftAssetImage) modelDraftAsset;
                        String oldUniqueId = asset.getUniqueId();
                        // The old asset's unique id is also its file name in the draft directory,
                        // so the previous compressed file can be found and removed.
                        final File oldFile = new File(draftPath + oldUniqueId);
                        if (oldFile.exists()) {
                            // Deletion runs on the executor so the caller's thread does not wait
                            // on disk. A failure is only printed, and the asset is still repointed
                            // to the new file.
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        FileUtils.forceDelete(oldFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        asset.setUniqueId(id);
                        asset.setName(file.getName());
                        asset.setProviderCode("qiniu");
                        asset.setBucketCode("creative");
                        asset.setWidth(width);
                        asset.setHeight(height);
                    }
                }
            }

            // asset stays null when an existing component's first asset is missing or not an
            // image. In that case the component is returned unchanged and nothing is queued.
            if (asset != null) {
                CreateUploadTag createUploadTag = new CreateUploadTag(draft.getDraftNo(), targetPath, callbackUrl);
                CreateUploadHelper.getInstance().enqueueUpload(createUploadTag);
            }

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies the video or GIF into the draft directory, builds or reuses a component marked as
     * moving, and always gives it a fresh single-asset list. It queues the copy for upload, then
     * deletes the local files of the asset it replaced. Returns null if the source is missing or
     * any step throws.
     */
    @WorkerThread
    public static ModelDraftComponent buildVideoComponent(@NonNull Context context, @NonNull CreateContext ctx, @NonNull final ModelDraftSection section, @NonNull VideoItem video, ModelDraftComponent modelDraftComponent) {
        try {
            File file = new File(video.getPath());
            if (!file.exists()) {
                return null;
            }
            String draftNo = ctx.getDraft().getDraftNo();
            String draftPath = StorageDirs.getDraftDir(context, draftNo);
            // The stored name keeps the original file's extension after a random id, for example
            // "<uuid>.mp4".
            String id = DraftMediaUtils.generateFileId() + "." + FileHelper.getExtension(video.getName());
            String filePath = draftPath + id;

            File targetFile = new File(filePath);
            FileUtils.copyFile(file, targetFile);
            File tmpDir = new File(StorageDirs.getTmpDir(context));
            // The source is removed only when it sits inside the app's temp directory. Files
            // picked from elsewhere are left in place after copying.
            if (FileUtils.directoryContains(tmpDir, file)) {
                FileUtils.forceDelete(file);
            }

            ModelDraftComponent ret;
            ModelDraftAsset preAsset = null;
            if (modelDraftComponent == null) {
                ret = new ModelDraftComponent();
                ret.setUniqueId(UUID.randomUUID().toString());
                ret.setScaleX(DEFAULT_SCALE);
                ret.setScaleY(DEFAULT_SCALE);
            } else {
                ret = modelDraftComponent;
                List<ModelDraftAsset> assets = ret.getAssets();
                if (ListUtils.isNotEmpty(assets)) {
                    // Only the first previous asset is remembered, so its files can be deleted
                    // after the new asset is in place.
                    preAsset = assets.get(0);
                }
            }

            ArrayList<ModelDraftAsset> assets = new ArrayList<>(1);
            ret.setMoPic(true);
            ret.setAssets(assets);

            ModelDraftAssetVideo asset;
            ModelDraftAssetImage assetImage;
            int width = video.getWidth();
            int height = video.getHeight();
            CreateUploadTag createUploadTag;
            // GIF items become image assets with an image layout and a plain upload. Every other
            // category becomes a video asset whose upload tag also carries the asset for
            // transcoding and the section id.
            if (video.getCategory() == VideoItem.CATEGORY_GIF) {
                ret.setType(imageTypeForSize(width, height));
                assetImage = new ModelDraftAssetImage();
                assetImage.setUniqueId(targetFile.getName());
                assetImage.setName(targetFile.getName());
                assetImage.setProviderCode("qiniu");
                assetImage.setBucketCode("creative");
                assetImage.setWidth(width);
                assetImage.setHeight(height);

                assets.add(assetImage);

                createUploadTag = new CreateUploadTag(draftNo, filePath, ctx.getFilePrefix());
            } else {
                ret.setType(videoTypeForSize(width, height));
                asset = new ModelDraftAssetVideo();
                asset.setUniqueId(targetFile.getName());
                asset.setName(targetFile.getName());
                asset.setProviderCode("qiniu");
                asset.setBucketCode("creative");
                // Duration is converted from milliseconds to seconds, so 12500 becomes 12.5.
                asset.setDuration((float) video.getDuration() / (float) 1000);
                asset.setWidth(width);
                asset.setHeight(height);
                // File size is read from the copy in the draft directory, which exists at this
                // point because copyFile has completed.
                asset.setFileSize(targetFile.length());

                assets.add(asset);

                createUploadTag = new CreateUploadTag(draftNo, filePath, ctx.getFilePrefix());
                createUploadTag.setTrandcodeSourceVideo(asset);
                createUploadTag.setSectionId(section.getUniqueId());
            }

            CreateUploadHelper.getInstance().enqueueUpload(createUploadTag);

            // the replaced asset's local files are no longer needed
            if (preAsset != null) {
                deleteAssetFiles(context, ctx, preAsset);
            }

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Builds a caption or text asset that inherits alignment and font style from the draft root.
     * Font color falls back to white when the root's color is null or empty. Font size comes from
     * a fixed dimension resource, and only the TEXT media type gets bold weight.
     */
    public static ModelDraftAssetText createTextAsset(@NonNull Context context, @NonNull ModelDraftRoot draft, @MediaType.MediaTypeValue int type) {
        ModelDraftAssetText ret = new ModelDraftAssetText();
        ret.setUniqueId(UUID.randomUUID().toString());
        ret.setAlign(draft.getAlign());
        ret.setVerticalAlign(draft.getVerticalAlign());
        ret.setFontStyle(draft.getFontStyle());
        ret.setFontColor(TextUtils.isEmpty(draft.getFontColor()) ? "#ffffff" : draft.getFontColor());
        ret.setBgColor(TRANSPARENT_COLOR);
        ret.setFontSize(context.getResources().getDimensionPixelSize(R.dimen.create_text_size_pixel_3));

        if (type == MediaType.TEXT) {
            ret.setFontWeight(FontWeight.weightName(FontWeight.BOLD));
        } else {
            ret.setFontWeight(FontWeight.weightName(FontWeight.NORMAL));
        }

        return ret;
    }

    /**
     * Creates an audio asset that points to a new edited file and keeps the given uniqueId as its
     * original. The extension is copied from uniqueId, so "abc.mp3" yields "<uuid>.mp3". uniqueId
     * must contain a dot, because substring(-1) would throw otherwise. The asset starts with empty
     * edit parameters and an INVALID sync status.
     */
    public static ModelDraftAssetAudio createAudioAsset(@NonNull String uniqueId, float volume) {
        ModelDraftAssetAudio ret = new ModelDraftAssetAudio();
        String extension = uniqueId.substring(uniqueId.lastIndexOf("."));
        ret.setUniqueId(UUID.randomUUID().toString() + extension);
        ret.setProviderCode("qiniu");
        ret.setBucketCode("creative");
        ret.setVolume(volume);

        ret.setOriginalUniqueId(uniqueId);
        ret.setOriginalProviderCode("qiniu");
        ret.setOriginalBucketCode("creative");

        ModelAudioEditParam editParam = new ModelAudioEditParam();
        ret.setEditParam(editParam);

        ret.setSyncStatus(Validity.validityName(Validity.INVALID));
        return ret;
    }

    public static String generateFileId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Removes only the first play-audio action from the component's own list, changing it in
     * place. Later play-audio actions and all other actions are kept. Null components and empty
     * action lists are ignored.
     */
    public static void removeAction(ModelDraftComponent modelDraftComponent) {
        if (modelDraftComponent == null) {
            return;
        }

        List<ModelDraftAction> actions = modelDraftComponent.getActions();
        if (ListUtils.isEmpty(actions)) {
            return;
        }

        int length = actions.size();
        boolean flag = false;
        int id = 0;
        for (int i = 0; i < length; i++) {
            ModelDraftAction action = actions.get(i);
            if (AudioAction.isPlayAudio(action.getType())) {
                flag = true;
                id = i;
                break;
            }
        }
        if (flag) {
            actions.remove(id);
        }
    }

    /**
     * Clears content by the first asset's type: an image loses its caption, while a text component
     * loses its whole asset list. Other types are left as they are.
     */
    public static void clearAssetContent(@NonNull ModelDraftComponent modelDraftComponent) {
        if (modelDraftComponent == null) {
            return;
        }

        List<ModelDraftAsset> assets = modelDraftComponent.getAssets();
        if (ListUtils.isEmpty(assets)) {
            return;
        }

        ModelDraftAsset asset = assets.get(0);
        switch (MediaType.parseType(asset.getType())) {
            case MediaType.IMAGE:
                ((ModelDraftAssetImage) asset).setCaption(null);
                break;
            case MediaType.TEXT:
                modelDraftComponent.setAssets(null);
                break;
        }
    }

    @MediaType.MediaTypeValue
    public static int getAssetType(@NonNull ModelDraftComponent modelDraftComponent) {
        if (modelDraftComponent == null) {
            return MediaType.NONE;
        }

        List<ModelDraftAsset> assets = modelDraftComponent.getAssets();
        if (ListUtils.isEmpty(assets)) {
            return MediaType.NONE;
        }

        ModelDraftAsset asset = assets.get(0);
        return MediaType.parseType(asset.getType());
    }

    /**
     * Returns the description of a first asset that is an image or video. It returns null for
     * other types, for a null component or for an empty asset list.
     */
    public static ModelDraftAssetText getAssetDescription(@NonNull ModelDraftComponent modelDraftComponent) {
        if (modelDraftComponent == null || ListUtils.isEmpty(modelDraftComponent.getAssets())) {
            return null;
        }

        ModelDraftAssetText assetText = null;

        ModelDraftAsset asset = modelDraftComponent.getAssets().get(0);
        int type = MediaType.parseType(asset.getType());

        switch (type) {
            case MediaType.IMAGE:
                assetText = ((ModelDraftAssetImage) asset).getDescription();
                break;
            case MediaType.VIDEO:
                assetText = ((ModelDraftAssetVideo) asset).getDescription();
                break;
        }
        return assetText;
    }

    /**
     * Sets or clears the description of a first asset that is an image or video. Null or empty
     * content removes the description. Other content reuses the existing text asset, or creates
     * one with a new uuid before setting its content. Returns false when there is no asset or the
     * type has no description.
     */
    public static boolean setAssetDescription(@NonNull ModelDraftComponent modelDraftComponent, String content) {
        if (modelDraftComponent == null || ListUtils.isEmpty(modelDraftComponent.getAssets())) {
            return false;
        }

        boolean ret = true;

        ModelDraftAsset asset = modelDraftComponent.getAssets().get(0);
        int type = MediaType.parseType(asset.getType());

        switch (type) {
            case MediaType.IMAGE:
                ModelDraftAssetImage assetImage = (ModelDraftAssetImage) asset;

                if (TextUtils.isEmpty(content)) {
                    assetImage.setDescription(null);
                } else {
                    ModelDraftAssetText description = assetImage.getDescription();
                    if (description == null) {
                        description = new ModelDraftAssetText();
                        description.setUniqueId(DraftMediaUtils.generateUuid());
                        assetImage.setDescription(description);
                    }

                    description.setContent(content);
                }
                break;
            case MediaType.VIDEO:
                ModelDraftAssetVideo assetVideo = (ModelDraftAssetVideo) asset;

                if (TextUtils.isEmpty(content)) {
                    assetVideo.setDescription(null);
                } else {
                    ModelDraftAssetText description = assetVideo.getDescription();
                    if (description == null) {
                        description = new ModelDraftAssetText();
                        description.setUniqueId(DraftMediaUtils.generateUuid());
                        assetVideo.setDescription(description);
                    }

                    description.setContent(content);
                }
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    /**
     * Resolves the files to remove on the calling thread, then deletes them on the executor. An
     * image maps to one file. A video maps to its file and its thumbnail. An audio asset maps to
     * both the edited and the original file. Other types delete nothing. Because the try wraps the
     * whole loop, an exception on one file stops the remaining deletions.
     */
    public static void deleteAssetFiles(@NonNull Context context, @NonNull CreateContext createContext, @NonNull ModelDraftAsset asset) {
        final String targetDir = StorageDirs.getDraftDir(context, createContext.getDraft().getDraftNo());
        final ArrayList<File> files = new ArrayList<>();

        if (MediaType.isImage(asset.getType())) {
            ModelDraftAssetImage assetImage = (ModelDraftAssetImage) asset;
            files.add(new File(targetDir + assetImage.getUniqueId()));
        } else if (MediaType.isVideo(asset.getType())) {
            ModelDraftAssetVideo assetVideo = (ModelDraftAssetVideo) asset;
            files.add(new File(targetDir + assetVideo.getUniqueId()));
            files.add(new File(buildThumbnailPath(context, createContext.getDraft().getDraftNo(), assetVideo.getUniqueId())));
        } else if (MediaType.isAudio(asset.getType())) {
            ModelDraftAssetAudio assetAudio = (ModelDraftAssetAudio) asset;
            files.add(new File(targetDir + assetAudio.getUniqueId()));
            files.add(new File(targetDir + assetAudio.getOriginalUniqueId()));
        }

        if (files.size() > 0) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (File file : files) {
                            if (file.exists()) {
                                FileUtils.forceDelete(file);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The thumbnail name appends ".jpg" to the full asset id, so "x.mp4" becomes "x.mp4.jpg".
     * Paths are joined by plain concatenation onto the draft directory string.
     */
    public static String buildThumbnailPath(Context context, String draftNo, String uniqueId) {
        return StorageDirs.getDraftDir(context, draftNo) + uniqueId + ".jpg";
    }

    /**
     * Compares by unique id with the last section; an empty or null list gives false.
     */
    public static boolean isLastSection(@NonNull List<ModelDraftSection> sections, @NonNull String sectionDraftId) {
        if (ListUtils.isEmpty(sections)) {
            return false;
        }

        return sections.get(sections.size() - 1).getUniqueId().equals(sectionDraftId);
    }

    /**
     * Same as isLastSection but checks the first section.
     */
    public static boolean isFirstSection(@NonNull List<ModelDraftSection> sections, @NonNull String sectionDraftId) {
        if (ListUtils.isEmpty(sections)) {
            return false;
        }

        return sections.get(0).getUniqueId().equals(sectionDraftId);
    }


    /**
     * Maps font levels 1 to 6 to their dimension resources in pixels. Any other level, including 0
     * or a negative value, uses the level-2 size.
     */
    public static int getFontSize(Context context, int fontLevel) {
        switch (fontLevel) {
            case 1:
                return context.getResources().getDimensionPixelOffset(R.dimen.font_1);
            case 2:
                return context.getResources().getDimensionPixelOffset(R.dimen.font_2);
            case 3:
                return context.getResources().getDimensionPixelOffset(R.dimen.font_3);
            case 4:
                return context.getResources().getDimensionPixelOffset(R.dimen.font_4);
            case 5:
                return context.getResources().getDimensionPixelOffset(R.dimen.font_5);
            case 6:
                return context.getResources().getDimensionPixelOffset(R.dimen.font_6);
            default:
                return context.getResources().getDimensionPixelOffset(R.dimen.font_2);
        }
    }

    /**
     * Returns Color.BLACK whenever parsing throws, so callers always get a usable color value.
     */
    public static int parseColor(String colorString) {
        int ret = Color.BLACK;

        try {
            ret = Color.parseColor(colorString);
        } catch (Exception e) {
            // invalid color strings fall back to black
        }

        return ret;
    }

    /**
     * Static indexes shared by every caller in the process, with no synchronization; -1 marks them
     * unset after resetIndexes.
     */
    private static int firstIndex = -1;
    private static int secondIndex = -1;

    /**
     * Restores both indexes to -1; callers must reset explicitly, because nothing else here clears
     * them.
     */
    public static void resetIndexes() {
        firstIndex = -1;
        secondIndex = -1;
    }

    public static int getFirstIndex() {
        return firstIndex;
    }

    public static int getSecondIndex() {
        return secondIndex;
    }

    public static void setFirstIndex(int id) {
        firstIndex = id;
    }

    public static void setSecondIndex(int id) {
        secondIndex = id;
    }

}

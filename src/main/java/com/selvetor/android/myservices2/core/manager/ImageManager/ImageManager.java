package com.selvetor.android.myservices2.core.manager.ImageManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.selvetor.android.myservices2.core.link.manager.LinkManager;
import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.ThemeManager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.utils.ObjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class ImageManager {

    public static final int MAX_IMAGE_WIDTH = 200;
    public static final int MAX_IMAGE_HEIGHT = 200;
    public static final String THEME_IMAGES_FOLDER_NAME = "myservices2_images_theme";
    public static final String TEMP_IMAGES_FOLDER_NAME = "myservices2_images_temp";
    public static final String LINKS_IMAGES_FOLDER_NAME = "myservices2_images_links";
    public static final String SPLASH_IMAGE_NAME_CACHE_KEY = "splash_image_cache_key";
    public static final String SPLASH_IMAGE_NAME_DEFAULT = "splash_image_default.png";
    public static final int LOADING_IMAGES_COUNT = 8;
    public static final int LOADING_IMAGE_WIDTH = 96;
    public static final int LOADING_IMAGE_HEIGHT = 96;
    public static final int HEADER_LOADING_IMAGES_COUNT = 8;
    public static final int HEADER_LOADING_IMAGE_WIDTH = 48;
    public static final int HEADER_LOADING_IMAGE_HEIGHT = 48;
    public static final String LOADING_IMAGE_NAME = "loading_%s.png";
    public static final String HEADER_LOADING_IMAGE_NAME = "header_loading_%s.png";
    public static final String LANDSCAPE = "land";
    public static final String PORTRAIT = "port";
    public static final int HORIZONTAL = 1;
    public static final int VIRTICAL = 2;
    /**
     * The cache is keyed by image name plus an orientation suffix and is sized in kilobytes, not
     * by item count.
     */
    private LruCache<String, Bitmap> mMemoryCache;
// Class constructor

    public ImageManager() {
        // Get memory class of this device, exceeding this amount will throw an
        // OutOfMemory exception.
        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = memClass / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than number
                // of items.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public void initImageManager() {
    }

    /**
     * Removes an image from cache by file name
     *
     * @param fileName : Name of file to be removed
     */
    public void removeImageWithName(String fileName) {
        // A null or blank name is ignored, so no attempt is made to delete the links folder
        // itself.
        if (fileName == null || fileName.trim().length() == 0) {
            return;
        }
        File iconFile = new File(getFullPathImageNameLinks(MyServices2Controller.getInstance().getApplicationContext(), fileName));
        if (iconFile.exists()) {
            iconFile.delete();
        }
    }

    /**
     * Load an image from the remote server into the given image view
     *
     * @param activity : the parent activity
     * @param targetImageView : the image view to which the bitmap should be set
     * @param imageDetails : the ImageDetails object for the image
     * @param failedDrawableRes: Drawable to be shown in image loading failed
     */
    public void loadBitmap(Activity activity, ImageView targetImageView, ImageDetails imageDetails, int failedDrawableRes) {
        String url = MyServices2Controller.getInstance().getConfigurationManager().getServerURL(null) + ((ImageDetails) imageDetails).getUrl();
        MyServices2Utils.startGlideRequest(url, activity, targetImageView, imageDetails, failedDrawableRes, null);
    }

    /**
     * Loads and return an image object for link or configuration service
     *
     * @param context : the current context
     * @param imageDetails : the ImageDetails object for the image
     * @param req_width :Required image width, for previews
     * @param req_height :Required image height, for previews
     * @return : the image in bitmap or null if no stored image has been found
     * (i.e., not yet downloaded)
     */
    public Bitmap loadBitmap(Context context, ImageDetails imageDetails, int req_width, int req_height) {
        return loadBitmap(context, imageDetails, false, req_width, req_height);
    }

    /**
     * Load and return an image object for link or configuration service
     *
     * @param context : the current context
     * @param imageDetails : the ImageDetails object for the image
     * @param loadSplashImage : Boolean to check if the image is the splash
     * image
     * @param req_width :Required image width, for previews
     * @param req_height :Required image height, for previews
     * @return : the image in bitmap or null if no stored image has been found
     * (i.e., not yet downloaded)
     */
    public synchronized Bitmap loadBitmap(Context context, ImageDetails imageDetails, boolean loadSplashImage, int req_width, int req_height) {
        ImageDetails image = imageDetails;
        File iconFile = null;
        String localFileName = null;
        String splashFileName = null;
        // A non-splash request without an image name has nothing to look up, so null is returned
        // at once.
        if (!loadSplashImage && ((ImageDetails) image).getName() == null) {
            return null;
        }

        SharedPreferences sharedPreferences = MyServices2ApplicationClass.getInstance().getApplicationContext().getSharedPreferences("app-shared-preferences", Context.MODE_PRIVATE);
        if (loadSplashImage) {
            // When no splash name has been stored, the default splash name is used.
            splashFileName = sharedPreferences.getString(SPLASH_IMAGE_NAME_CACHE_KEY, SPLASH_IMAGE_NAME_DEFAULT);
            localFileName = splashFileName;
        } else {
            localFileName = image.getName();
        }

        int extensionDotIndex = localFileName.lastIndexOf('.');
        if (extensionDotIndex != -1) {
            localFileName = localFileName.substring(0, extensionDotIndex);
        }
        // A drawable bundled with the app is looked up first by the image name with its extension
        // removed, then by the lower-cased image code.
        int drawable_id = ObjectUtils.getDrawableResourceId(context, localFileName, 0);

        if (image != null && drawable_id == 0) {
            drawable_id = ObjectUtils.getDrawableResourceId(context, image.getCode().toLowerCase(), 0);
        }

        Bitmap imageBitmap = null;

        if (drawable_id != 0) {
            imageBitmap = BitmapFactory.decodeResource(context.getResources(), drawable_id);
        }

        if (imageBitmap != null) {

            // The splash image is always stretched to the full screen size, whatever its aspect
            // ratio.
            if (loadSplashImage) {
                Bitmap returnBitmap = Bitmap.createScaledBitmap(imageBitmap,
                        MyServices2Controller.getInstance().getScreenWidth(), MyServices2Controller.getInstance().getScreenHeight(), false);
                imageBitmap.recycle();
                return returnBitmap;
            } else {
                // A bundled non-splash image is returned only when the details carry a positive
                // width and height. Otherwise the decoded bitmap is discarded, and the method goes
                // on to look for a file on disk.
                if (((ImageDetails) image).getWidth() > 0 && ((ImageDetails) image).getHeight() > 0) {
                    Bitmap returnBitmap = Bitmap.createScaledBitmap(imageBitmap,
                            ((ImageDetails) image).getWidth(), ((ImageDetails) image).getHeight(), false);
                    imageBitmap.recycle();
                    return returnBitmap;
                }
            }
        }

        // The lookup order is the configured theme folder first, then the default theme cache
        // folder. For theme images each folder is tried with the stored name and then with the
        // last segment of the URL.
        if (loadSplashImage) {
            iconFile = new File(getFullPathImageNameTheme(context, splashFileName, true));
            if (!iconFile.exists()) {
                iconFile = new File(getFullPathImageNameTheme(context, splashFileName, false));
            }
        } else {
            if (((ImageDetails) image).getIsThemeImage()) {
                iconFile = new File(getFullPathImageNameTheme(context, ((ImageDetails) image).getName(), true));
                if (!iconFile.exists()) {
                    String parts[] = ((ImageDetails) image).getUrl().split("/");
                    String localFileNameTemp = parts[parts.length - 1];
                    iconFile = new File(getFullPathImageNameTheme(context, localFileNameTemp, true));
                }
            } else {
                iconFile = new File(getFullPathImageNameLinks(context, ((ImageDetails) image).getName()));
            }
            if (!iconFile.exists() && ((ImageDetails) image).getIsThemeImage()) {
                iconFile = new File(getFullPathImageNameTheme(context, ((ImageDetails) image).getName(), false));
                if (!iconFile.exists()) {
                    String parts[] = ((ImageDetails) image).getUrl().split("/");
                    String localFileNameTemp = parts[parts.length - 1];
                    iconFile = new File(getFullPathImageNameTheme(context, localFileNameTemp, false));
                }
            }

        }

        if (iconFile.exists()) {
            imageBitmap = createBitmapFromIconFile(iconFile, ((ImageDetails) image), req_width, req_height);
        }

        return imageBitmap;

    }

    /**
     * Load and return an image object from the remote server.
     *
     * @param context : the current context
     * @param imageDetails : the ImageDetails object for the image
     * @param req_width :Required image width, for previews
     * @param req_height :Required image height, for previews
     * @return : the image in bitmap or null if no stored image has been found
     */
    private Bitmap loadImageFromServer(Context context, ImageDetails imageDetails, int req_width, int req_height) {
        Bitmap imageBitmap = MyServices2Controller.getInstance().getMyServices2Manager().downloadAndSaveLinkImage(context, imageDetails, req_width, req_height);
        return imageBitmap;
    }

    /**
     * Crops the bitmap to a square and rounds its corners into a circle
     *
     * @param bitmap : the bitmap to be rounded.
     * @return : the rounded bitmap to be displayed.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        int newSizeDimention = 0;

        // The bitmap is cropped to a square whose side is the shorter dimension, taken from the
        // top-left corner.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            newSizeDimention = bitmap.getWidth();
        } else {
            newSizeDimention = bitmap.getHeight();
        }

        Bitmap bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, newSizeDimention, newSizeDimention);

        Bitmap output = Bitmap.createBitmap(bitmapTemp.getWidth(),
                bitmapTemp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // With a radius of half the side, the rounded rectangle becomes a full circle. SRC_IN then
        // keeps image pixels only where that circle was drawn.
        canvas.drawRoundRect(rectF, bitmapTemp.getWidth() / 2,
                bitmapTemp.getHeight() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapTemp, rect, rect, paint);

        return output;
    }

    /**
     * creates a bitmap image from the icon file on the local cache from file
     * icon
     *
     * @param iconFile : the image file
     * @return : the image in bitmap format
     */
    @SuppressWarnings("deprecation")
    private Bitmap createBitmapFromIconFile(File iconFile, ImageDetails image, int req_width, int req_height) {
        Bitmap bmpImg = null;
        // Nine-patch files are decoded from a raw stream without sampling or a reduced pixel
        // format, so their stretch markers in the border pixels stay intact.
        if (image != null && image.isNinePatch()) {
            InputStream inputStream = null;

            try {
                inputStream = new FileInputStream(iconFile);
                bmpImg = BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the outWidth and outHeight bounds, which
            // calculateInSampleSize needs, without allocating pixel memory.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(iconFile.getAbsolutePath(), options);

            if (req_width > 0 && req_height > 0) {
                options.inSampleSize = calculateInSampleSize(options, req_width,
                        req_height);
            }

            // The flag must be reset before the second decode, or the decode would again return no
            // pixels.
            options.inJustDecodeBounds = false;

            // RGB_565 uses two bytes per pixel instead of four, which halves memory, but any alpha
            // channel in the file is dropped.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            bmpImg = BitmapFactory.decodeFile(iconFile.getAbsolutePath(),
                    options);
        }

        // A file that fails to decode is deleted so that a later call can download it again
        // instead of failing on it forever.
        if (bmpImg == null) {
            iconFile.delete();
            bmpImg = null;
        } else {
            // Touching the modification time on each successful read is what makes
            // getLeastRecentUsedImageName pick the oldest read file as the least recently used
            // one.
            iconFile.setLastModified(Calendar.getInstance().getTimeInMillis());
        }
        return bmpImg;
    }

    public int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
// Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When the image is already within the requested size on both sides, the result stays 1,
        // so the image is never enlarged by sampling.
        if (height > reqHeight || width > reqWidth) {

// Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            // Each halving is applied to both sides together, so the result is the largest power
            // of two that keeps both halves above the request. Example: a 1000x800 image requested
            // at 200x200 gives halves 500x400; 500/1=500 and 400/1=400 both exceed 200, so the
            // size becomes 2; 250 and 200 fail the strict test on height, so the result is 2.
            final int halfWidth = width / 2;

// Calculate the largest inSampleSize value that is a power of 2 and keeps both
// height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * downloads a file from a certain URL, saves it in cache, and returns the
     * name of the saved file.
     *
     * @param context : the parent context
     * @param image : the ImageDetails object of the image to download
     * @param prefereredWidth : Required image width
     * @param preferedHeight : Required image height
     * @return : the image file name, or null if it could not be obtained
     */
    public synchronized String downloadAndSaveServerImage(Context context, ImageDetails image, int prefereredWidth, int preferedHeight) {
        String returnImageFileName = null;
        String imageFolderPath;
        Bitmap toReturnBitmap = null;
        // The requested size is first passed through the theme manager; the height call also
        // receives the adjusted width.
        prefereredWidth = MyServices2Controller.getInstance().getThemeManager().getPreferedWidth(null, prefereredWidth);
        preferedHeight = MyServices2Controller.getInstance().getThemeManager().getPreferedHeight(null, preferedHeight, prefereredWidth);

        if (((ImageDetails) image).getIsThemeImage()) {
            ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
            if (themeManager.getThemeImagesFolder() == null || themeManager.getThemeImagesFolder().trim().equals("")) {
                imageFolderPath = context.getCacheDir().getAbsolutePath() + File.separator + THEME_IMAGES_FOLDER_NAME;
            } else {
                imageFolderPath = MyServices2Utils.getWebFileBaseLocalPath(context) + File.separator + themeManager.getThemeImagesFolder();
            }
        } else {
            imageFolderPath = context.getCacheDir().getAbsolutePath() + File.separator + LINKS_IMAGES_FOLDER_NAME;
        }

        // Only link images are counted against the cache limit, so theme images are never evicted
        // here.
        if (!((ImageDetails) image).getIsThemeImage() && getNumberOfCachedFilesInFolder(imageFolderPath) > getMaxNumberOfCachingImages()) {
            deleteLeastRecentUsedImagesFromCache(imageFolderPath);
        }
        try {
            String localFileName = ((ImageDetails) image).getName();
            int extensionDotIndex = localFileName.lastIndexOf('.');
            if (extensionDotIndex != -1) {
                localFileName = localFileName.substring(0, extensionDotIndex);
            }

            String toDownloadFileUrl = image.getUrl();
            // A bundled drawable whose name matches the image name with its extension removed
            // takes priority, and no download is made in that case.
            int drawable_id = ObjectUtils.getDrawableResourceId(context, localFileName.toLowerCase(), 0);
            if (drawable_id == 0) {
                drawable_id = ObjectUtils.getDrawableResourceId(context, image.getCode().toLowerCase(), 0);
            }
            Bitmap drawableBitmap = null;
            if (drawable_id != 0) {
                Drawable drawable = context.getResources().getDrawable(drawable_id);
                if (drawable != null) {
                    drawableBitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }

            if (drawableBitmap == null) {

                String fileName = image.getName();
                File iconFile;
                if (image.getIsThemeImage()) {
                    iconFile = new File(getFullPathImageNameTheme(context, fileName, true));
                } else {
                    iconFile = new File(getFullPathImageNameLinks(context, fileName));
                }

                // An already cached file that decodes is reused without a network request; one
                // that fails to decode is deleted so it can be downloaded again.
                if (iconFile.exists()) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // This decode only checks that the file is readable, so it samples at half
                    // size to use less memory.
                    options.inSampleSize = 2;
                    toReturnBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath(), options);
                    if (toReturnBitmap != null) {
                        return fileName;
                    } else {
                        iconFile.delete();
                    }
                }

                File imageFolder = new File(imageFolderPath + File.separator);
                if (!imageFolder.exists()) {
                    imageFolder.mkdirs();
                }

                // Size hints are sent only when both dimensions are positive.
                if (prefereredWidth > 0 && preferedHeight > 0) {
                    toDownloadFileUrl += String.format("?w=%d&h=%d", prefereredWidth, preferedHeight);
                }

                // Nine-patch images are copied byte for byte so their border markers survive;
                // other images are decoded and stored again as PNG at full quality.
                if (image.isNinePatch()) {
                    InputStream is = MyServices2Controller.getInstance().getMyServices2Manager().getDefaultProxy().downloadServerFile(toDownloadFileUrl);
                    FileOutputStream fos = new FileOutputStream(iconFile.getAbsoluteFile());
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }

                    is.close();
                    fos.flush();
                    fos.close();
                    new FileInputStream(iconFile.getAbsolutePath());
                } else {

                    if (image.getScalationMode() == ImageDetails.ScalationMode.OVERFLOW) {
                        toDownloadFileUrl += String.format(toDownloadFileUrl.contains("?") ? "&sm=%s" : "?sm=%s", "overflow");
                    }

                    toReturnBitmap = MyServices2Controller.getInstance().getMyServices2Manager().downloadServerImage(toDownloadFileUrl);
                    if (toReturnBitmap != null) {
                        FileOutputStream out = new FileOutputStream(iconFile.getAbsoluteFile());
                        toReturnBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        toReturnBitmap.recycle();
                        out.close();
                    } else {
                        // A failed download returns null without writing any file.
                        return null;
                    }
                }
                returnImageFileName = fileName;
            } else {
                returnImageFileName = localFileName;
            }
        } catch (Exception e) {
            returnImageFileName = null;
            e.printStackTrace();
        }

        return returnImageFileName;

    }

    @SuppressLint({"NewApi", "NewApi", "NewApi"})
    public int getNumberOfCachedFilesInFolder(String folderPath) {

        int retValue = 0;
        File imagesFolder = new File(folderPath);
        if (imagesFolder.exists() && imagesFolder.isDirectory()) {
            retValue = imagesFolder.list().length;
        }
        return retValue;
    }

    /**
     * Returns true only when the folder exists and the trimming loop finished; any exception gives
     * false.
     */
    public boolean deleteLeastRecentUsedImagesFromCache(String folderPath) {

        boolean returnValue;
        try {

            returnValue = false;
            File imagesFolder = new File(folderPath);
            if (imagesFolder.exists() && imagesFolder.isDirectory()) {
                // Files are removed one at a time, always the oldest by modification time, until
                // the count is no longer above the limit. Each name is resolved through the links
                // folder path, whichever folder was passed in.
                while (imagesFolder.list().length > getMaxNumberOfCachingImages()) {
                    String deleteFileName = getLeastRecentUsedImageName(imagesFolder);

                    File iconFile = new File(getFullPathImageNameLinks(MyServices2Controller.getInstance().getApplicationContext(), deleteFileName));
                    if (iconFile.exists()) {
                        iconFile.delete();
                    }

                }
                returnValue = true;
            }

        } catch (Exception e) {
            returnValue = false;
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Gets the name of the least recently used image.
     *
     * @param imagesFolder Images folder that contains the image files.
     *
     * @return The least recently used image name.
     */
    public String getLeastRecentUsedImageName(File imagesFolder) {
        // When the folder is empty or cannot be listed, the empty string is returned.
        String deletedFileName = "";
        Date deletedFileDate;
        String[] filesList = imagesFolder.list();
        if (filesList != null && filesList.length > 0) {
            // Sizes are read through listFiles while names come from list, so both arrays are
            // assumed to share the same order for the index to match.
            deletedFileDate = new Date(imagesFolder.listFiles()[0].lastModified());
            deletedFileName = filesList[0];
            for (int i = 1; i < filesList.length; i++) {
                Date compareDate = new Date(imagesFolder.listFiles()[i].lastModified());
                if (compareDate.before(deletedFileDate)) {
                    deletedFileDate = compareDate;
                    deletedFileName = filesList[i];
                }
            }
        }
        return deletedFileName;
    }

    /**
     * Gets a bitmap for the supplied image details item.
     *
     * @param imageDetails The image details object that holds the path name and
     * details required to load the image from file.
     * @param context The parent context.
     * @param required_Width The required image width.
     * @param required_height The required image height.
     * @return The bitmap object.
     */
    public Bitmap getBitmap(ImageDetails imageDetails, Context context, int required_Width, int required_height) {
        Bitmap returnBitmap = null;
        if (imageDetails == null || imageDetails.getName() == null) {
            return null;
        }

        String imageName = null;
        // The orientation is appended to the cache key, so each orientation keeps its own cached
        // bitmap for the same name.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageName = imageDetails.getName() + LANDSCAPE;
        } else {
            imageName = imageDetails.getName() + PORTRAIT;
        }
        returnBitmap = mMemoryCache.get(imageName);

        if (returnBitmap == null) {
            returnBitmap = loadBitmap(context, imageDetails, required_Width, required_height);
            // Null results are never cached, so a missing image is looked up again on every call.
            if (returnBitmap != null) {
                mMemoryCache.put(imageName, returnBitmap);
            }
        }
        return returnBitmap;
    }

    /**
     * Returns full path for image to be stored in Theme images folder
     *
     * @param context : the parent context
     * @param localFileName : file name to be saved
     * @param checkIfOverriden : Flag to look in the configured theme images
     * folder if one is set
     */
    public static String getFullPathImageNameTheme(Context context, String localFileName, boolean checkIfOverriden) {

        String fileFullPath;
        ThemeManager themeManager = MyServices2Controller.getInstance().getThemeManager();
        if (themeManager.getThemeImagesFolder() != null && !themeManager.getThemeImagesFolder().trim().equals("") && checkIfOverriden) {
            fileFullPath = MyServices2Utils.getWebFileBaseLocalPath(context) + File.separator + themeManager.getThemeImagesFolder() + File.separator + localFileName;
        } else {
            fileFullPath = context.getCacheDir().getAbsolutePath() + File.separator + THEME_IMAGES_FOLDER_NAME + File.separator + localFileName;
        }
        return fileFullPath;

    }

    /**
     * Returns full path for image to be stored in service location images
     * folder
     *
     * @param context : the parent context
     * @param localFileName : file name to be saved
     */
    public static String getFullPathImageNameLinks(Context context, String localFileName) {
        String fileFullPath;
        fileFullPath = context.getCacheDir().getAbsolutePath() + File.separator + LINKS_IMAGES_FOLDER_NAME + File.separator + localFileName;
        return fileFullPath;
    }

    /**
     * Returns full path for image to be stored in Temp images folder
     *
     * @param context : the parent context
     * @param localFileName : file name to be saved
     */
    public static String getFullPathImageNameTemp(Context context, String localFileName) {
        String fileFullPath;
        fileFullPath = context.getCacheDir().getAbsolutePath() + File.separator + TEMP_IMAGES_FOLDER_NAME + File.separator + localFileName;
        return fileFullPath;
    }

    /**
     * External function to return max number of caching that can be used, to be
     * used by other managers
     */
    public int getMaxNumberOfCachingImages() {
        int maxImages;

        LinkManager linkManager = MyServices2Controller.getInstance().getLinksManager();
        MyServices2Manager customManager = MyServices2Controller.getInstance().getMyServices2Manager();

        // The limit is the largest of the configured maximum and the counts that the link module
        // and the custom module need, so it never falls below what the current screen requires.
        int[] possibleCounts = new int[3];

        possibleCounts[0] = MyServices2Controller.getInstance().getConfigurationManager().getMaxCachedImagesCount();
        possibleCounts[1] = linkManager.getNumberOfImagesRequiredInCurrentModule();
        possibleCounts[2] = customManager.getNumberOfImagesRequiredInCurrentModule();

        maxImages = possibleCounts[0];

        for (int i = 1; i < possibleCounts.length; i++) {
            if (possibleCounts[i] > maxImages) {
                maxImages = possibleCounts[i];
            }
        }
        return maxImages;
    }

    /**
     * Resize the bitmap to a certain size
     *
     * @param sourceBitmap Original bitmap to be resized.
     * @param width The new required width.
     * @param height The new required height.
     * @param keepAspectRatio : Flag to check if the image should be kept with
     * the same aspect ratio.
     * @return The bitmap after resize
     */
    public static Bitmap resizeBitmapToSize(Bitmap sourceBitmap, int width, int height, boolean keepAspectRatio) {
        Bitmap destBitmap;
        if (keepAspectRatio) {
            destBitmap = scaleToFill(sourceBitmap, width, height);
        } else {
            destBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
        }
        return destBitmap;
    }

    /**
     * Scale the image equally from the width to fit in any height
     *
     * @param b The original bitmap.
     * @param width The new required width.
     * @return The resized bitmap.
     */
    public static Bitmap scaleToFitWidth(Bitmap b, int width) {
        // The height is scaled by the same factor and truncated. For example, 300x150 scaled to
        // width 100 gives a factor of 0.333 and a height of 49 after truncation.
        float factor = width / (float) b.getWidth();
        return Bitmap.createScaledBitmap(b, width, (int) (b.getHeight() * factor), false);
    }

    /**
     * Scale the image equally from the height to fit in any width
     *
     * @param b The original bitmap.
     * @param height The new required height.
     * @return The resized bitmap.
     */
    public static Bitmap scaleToFitHeight(Bitmap b, int height) {
        float factor = height / (float) b.getHeight();
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factor), height, false);
    }

    /**
     * Scale image to fill a maximum allowed width and height.
     *
     * @param b The original bitmap.
     * @param width The maximum allowed width.
     * @param height The maximum allowed height.
     * @return The resized bitmap
     */
    public static Bitmap scaleToFill(Bitmap b, int width, int height) {
        float factorH = height / (float) b.getHeight();
        float factorW = width / (float) b.getWidth();
        // The smaller factor is used so the result fits within both limits. For example, a 400x200
        // bitmap fitted into 100x100 uses factor 0.25 and becomes 100x50.
        float factorToUse = (factorH > factorW) ? factorW : factorH;
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factorToUse), (int) (b.getHeight() * factorToUse), true);
    }

    /**
     * Converts the image into gray scale.
     *
     * @param drawable The drawable that needs to be converted to grayscale.
     * @return The drawable with the grayscale filter applied
     */
    public static Drawable convertToGrayscale(Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0.3 leaves some colour in the image rather than giving pure gray. The
        // filter is applied to the drawable that is passed in and is not applied to a copy.
        matrix.setSaturation(0.3f);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        drawable.setColorFilter(filter);

        return drawable;
    }

    /**
     * Creates Bitmap object from Drawable object.
     *
     * @param drawable The drawable to convert to bitmap.
     * @return The bitmap object.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {

            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                // A BitmapDrawable's own bitmap is returned directly, so changes to the result
                // affect the drawable.
                if (bitmapDrawable.getBitmap() != null) {
                    return bitmapDrawable.getBitmap();
                }
            }

            // Drawables with no intrinsic size, such as solid colours, are drawn onto a 1x1 bitmap
            // instead.
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}

/*
 * Holds the splash screen bitmap together with its animation mode, animation speed and scaling
 * mode, and caches them on the device so they can be read back. The three settings live in a
 * private nested details object. The setters create that object on first use, and until then the
 * getters return null. Saving writes the bitmap and the details under two separate keys, and
 * loading rebuilds an instance only when the bitmap comes back.
 */
package com.selvetor.android.myservices2.core.theme;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvetor.android.utils.model.ImageDetails;
import com.selvetor.android.utils.utils.ObjectUtils;

import java.io.Serializable;

public class SplashImageObject implements Serializable {
    /**
     * Save and load share these keys; renaming either one makes previously cached data
     * unreachable.
     */
    public static final String SPLASH_IMAGE_DETAILS_CACHE_KEY = "splash_image_details_cache_key";
    public static final String SPLASH_IMAGE_BITMAP_CACHE_KEY = "splash_image_bitmap_cache_key";
    private static final long serialVersionUID = -7378030131894060637L;
    private Bitmap mImageDrawable;
    /**
     * Kept apart from the bitmap because android.graphics.Bitmap is not Serializable. The bitmap
     * is stored with saveBitmap, and only these settings go through object serialization.
     */
    private SplashImageObjectDetails mSplashImageObjectDetails;

    public Bitmap getImageBitmap() {
        return mImageDrawable;
    }

    public void setImageBitmap(Bitmap imageDrawable) {
        this.mImageDrawable = imageDrawable;
    }

    public BackgroundTheme.AnimationMode getAnimationMode() {
        return (mSplashImageObjectDetails != null) ? mSplashImageObjectDetails.getAnimationMode() : null;
    }

    public void setAnimationMode(BackgroundTheme.AnimationMode mode) {
        if (mSplashImageObjectDetails == null) {
            mSplashImageObjectDetails = new SplashImageObjectDetails();
        }
        mSplashImageObjectDetails.setAnimationMode(mode);
    }

    public BackgroundTheme.AnimationSpeed getAnimationSpeed() {
        return (mSplashImageObjectDetails != null) ? mSplashImageObjectDetails.getAnimationSpeed() : null;
    }

    public void setAnimationSpeed(BackgroundTheme.AnimationSpeed speed) {
        if (mSplashImageObjectDetails == null) {
            mSplashImageObjectDetails = new SplashImageObjectDetails();
        }
        mSplashImageObjectDetails.setAnimationSpeed(speed);
    }

    public ImageDetails.ScalationMode getScalationMode() {
        return (mSplashImageObjectDetails != null) ? mSplashImageObjectDetails.getScalationMode() : null;
    }

    public void setScalationMode(ImageDetails.ScalationMode mScalationMode) {
        if (mSplashImageObjectDetails == null) {
            mSplashImageObjectDetails = new SplashImageObjectDetails();
        }
        mSplashImageObjectDetails.setScalationMode(mScalationMode);
    }

    public boolean saveSplashImageObject(Context context) {
        boolean saved = false;
        try {

        // The details are written only after the bitmap save succeeds. The result is true only
        // when both writes succeed; any exception is printed and reported as false.
        if (ObjectUtils.saveBitmap(context, SPLASH_IMAGE_BITMAP_CACHE_KEY, mImageDrawable)) {
            if (ObjectUtils.saveObject(context, SPLASH_IMAGE_DETAILS_CACHE_KEY, mSplashImageObjectDetails)) {
                saved = true;
            }
        }

        } catch (Exception e){
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * Returns null when no bitmap is cached; the details alone are not enough. The animation
     * mode, speed and scaling mode are restored.
     */
    public static SplashImageObject loadSplashImageObject(Context context) {
        SplashImageObject object = null;
        Bitmap imageBitmap = ObjectUtils.loadBitmap(context, SPLASH_IMAGE_BITMAP_CACHE_KEY);
        SplashImageObjectDetails imageObjectDetails = (SplashImageObjectDetails) ObjectUtils.loadObject(context,
                SPLASH_IMAGE_DETAILS_CACHE_KEY);
        if (imageBitmap != null) {
            object = new SplashImageObject();
            object.setImageBitmap(imageBitmap);
            // The loaded settings are copied through the setters into a new details object. If no
            // details were cached, the returned object has a bitmap and all three getters return
            // null.
            if (imageObjectDetails != null) {
                object.setAnimationMode(imageObjectDetails.getAnimationMode());
                object.setAnimationSpeed(imageObjectDetails.getAnimationSpeed());
                object.setScalationMode(imageObjectDetails.getScalationMode());
            }
        }
        return object;
    }

    private static class SplashImageObjectDetails implements Serializable {
        /**
         * A fixed serialVersionUID keeps previously saved details readable across builds; changing
         * it makes Java serialization reject them.
         */
        private static final long serialVersionUID = 2487888832868345999L;
        private BackgroundTheme.AnimationMode mAnimationMode;
        private BackgroundTheme.AnimationSpeed mAnimationSpeed;
        private ImageDetails.ScalationMode mScalationMode;

        public BackgroundTheme.AnimationMode getAnimationMode() {
            return mAnimationMode;
        }

        public void setAnimationMode(BackgroundTheme.AnimationMode mode) {
            this.mAnimationMode = mode;
        }

        public BackgroundTheme.AnimationSpeed getAnimationSpeed() {
            return mAnimationSpeed;
        }

        public void setAnimationSpeed(BackgroundTheme.AnimationSpeed speed) {
            this.mAnimationSpeed = speed;
        }

        public ImageDetails.ScalationMode getScalationMode() {
            return mScalationMode;
        }

        public void setScalationMode(ImageDetails.ScalationMode mScalationMode) {
            this.mScalationMode = mScalationMode;
        }
    }
}

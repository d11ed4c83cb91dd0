/*
 * Wraps a theme image described by a JSON object. When no theme images folder is given, it starts
 * the image's download through the controller's image manager, at a size capped by the screen. A
 * splash image is handled differently: its name is stored in shared preferences and it is sized to
 * the full screen.
 */
package com.selvetor.android.myservices2.core.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;
import com.selvetor.android.utils.model.ImageDetails;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTheme extends BaseTheme implements Serializable {

    private static final long serialVersionUID = 1L;
    private ImageDetails mImage;
    private String mThemeImagesFolder;

    public ImageTheme(JSONObject object) throws JSONException {
        this(object, null);
    }

    public ImageTheme(JSONObject object, String themeImagesFolder) throws JSONException {
        super(object);
        // The image details come from the same JSON object as the theme fields and are flagged as
        // a theme image.
        mImage = new ImageDetails(object);
        mImage.setIsThemeImage(true);
        mThemeImagesFolder = themeImagesFolder;
        MyServices2Controller controller = MyServices2Controller.getInstance();
        Context appContext = controller.getApplicationContext();
        // Each dimension is the smaller of screen and image size. For example, on a
        // 1080-pixel-wide screen a 1440-pixel-wide image is requested at 1080 and a 600-pixel one
        // at 600.
        int screenWidth = controller.getScreenWidth() > mImage.getWidth() ? mImage.getWidth() : controller
                .getScreenWidth();
        int screenHeight = controller.getScreenHeight() > mImage.getHeight() ? mImage.getHeight() : controller
                .getScreenHeight();
        if(mImage.getCode().equals("splash")){
            SharedPreferences.Editor editor=MyServices2ApplicationClass.getInstance().getApplicationContext().getSharedPreferences("app-shared-preferences", Context.MODE_PRIVATE).edit();
            editor.putString("splash_image_cache_key",mImage.getName());
            // commit writes synchronously, so the name is stored before the constructor goes on;
            // the image's own width and height are then replaced by the full screen size.
            editor.commit();
            screenWidth=controller.getScreenWidth();
            screenHeight=controller.getScreenHeight();
            mImage.setWidth(screenWidth);
            mImage.setHeight(screenHeight);
        }
        // The one-argument constructor passes null, so it always downloads; passing a folder skips
        // the download.
        if (mThemeImagesFolder == null) {
            controller.getImageManager().downloadAndSaveServerImage(appContext, mImage, screenWidth, screenHeight);
        }

    }

    /**
     * @return the mImage
     */
    public ImageDetails getImage() {
        return mImage;
    }

    /**
     * @return true if the image is nine patch , false otherwise
     */
    public boolean isNinePatchImage() {
        return getImage().isNinePatch();
    }

}

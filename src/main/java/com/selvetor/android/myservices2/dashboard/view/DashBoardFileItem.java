/*
 * Dashboard tile for a file, showing a thumbnail with a play icon over it. setDrawingObject stores
 * the FileContent, draws it and hides the spinner. getDrawingObject hands the same object to
 * BasicItem's tap handler, which opens the file by its id.
 */
package com.selvetor.android.myservices2.dashboard.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageDownloadOption;
import com.selvetor.android.myservices2.core.manager.ImageManager.EMEImageLoader;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileType;

public class DashBoardFileItem extends BasicItem {

    FileContent fileContent;

    public DashBoardFileItem(Context context,int LayoutWidth) {
        super(context,LayoutWidth);
    }

    @Override
    public void setDrawingObject(BaseEntity baseEntity) {
        // startActualDrawing reads fileContent, so it must be stored before the drawing call.
        fileContent = (FileContent) baseEntity;
        startActualDrawing();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void startActualDrawing() {
        // attachToRoot is false, so the inflated root takes its layout params from the container
        // but is added only once, by the addView below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_media_item, dashBoardItemView, false);
        ImageView playButton = (ImageView) rootView.findViewById(R.id.playImage);
        ImageView image = (ImageView) rootView.findViewById(R.id.fileImage);
        dashBoardItemView.addView(rootView);
        String url = MyServices2Controller.getInstance().getConfigurationManager().getServerURL(getContext());
        EMEImageDownloadOption options = new EMEImageDownloadOption.Builder().setBrokenImageId(R.drawable.broken_image)
                .setCacheType(1).setContext(getContext()).setImageHeight(0)
                .setImageWidth(0).applyGrayScale(false).roundedImage(false).build();
        // The thumbnail URL is the configured server URL with the thumbnail's own URL appended.
        EMEImageLoader.getInstance().displayImage(image, url + fileContent.getThumbnailImage().getUrl(), null, options);
        // The themed play icon is requested as a square whose side is the action bar icon height.
        int width = (int) getContext().getResources().getDimension(R.dimen.actionbar_icon_height);

        BitmapDrawable mediaPlayDrawable = MyServices2Controller.getInstance().getThemeManager()
                .getBitmapDrawableByCode("file_media_play_button",
                        width, width, true);
        // Without a themed icon, AUDIO files get the audio icon and every other file type gets the
        // video icon.
        if (mediaPlayDrawable != null) {
            playButton.setImageDrawable(mediaPlayDrawable);
        } else {
            if (fileContent.getFileType() == FileType.AUDIO) {
                playButton.setImageResource(R.drawable.audio_icon);
            } else {
                playButton.setImageResource(R.drawable.video_icon);
            }
        }
    }

    @Override
    public BaseEntity getDrawingObject() {
        return fileContent;
    }
}

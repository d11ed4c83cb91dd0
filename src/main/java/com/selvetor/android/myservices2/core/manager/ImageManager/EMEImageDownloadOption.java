/*
 * Holds the settings for one image load: cache type, rounding, target size, broken-image resource,
 * scale mode, grayscale flag and a context. They are set only through the nested builder and
 * cannot be changed after build. Builder fields start with defaults (temp cache, zero size,
 * FIT_CENTER, application context), and each setter returns the builder so calls chain. The
 * context is transient, so it is not serialized, and getContext falls back to the application
 * context whenever it is null.
 */
package com.selvetor.android.myservices2.core.manager.ImageManager;

import android.content.Context;
import android.widget.ImageView.ScaleType;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2ApplicationClass;

import java.io.Serializable;

public class EMEImageDownloadOption implements Serializable {
	private static final long serialVersionUID = -5783581537798607015L;
	public static final int TEMP_CACHE = 1;
	public static final int PERMANENT_CACHE = 2;

	private int cacheType; //=1 as default for temp cache, 2 for permanent cache
	private boolean rounded;
	private float width;
	private float height;
	private int brokenImageId;
	private ScaleType scaleMode;
	private boolean applyGrayScale;
	private transient Context context;

	private EMEImageDownloadOption(Builder builder) {
		cacheType = builder.cacheType;
		rounded = builder.rounded;
		width = builder.width;
		height = builder.height;
		brokenImageId = builder.brokenImageId;
		scaleMode = builder.scaleMode;
		context = builder.context;
		applyGrayScale = builder.applyGrayScale;
	}
	
	public static EMEImageDownloadOption getDefaultOptions(){
		return new Builder().build();
	}
	
	public int getCacheType() {
		return cacheType;
	}

	public boolean isRounded() {
		return rounded;
	}

	public float getImageWidth() {
		return width;
	}

	public float getImageHeight() {
		return height;
	}

	/**
	 * The int resource ID is widened to float here, so callers cast it back with (int) before
	 * using it as a resource.
	 */
	public float getBrokenImageId() {
		return brokenImageId;
	}

	public ScaleType getImageScaleType() {
		return scaleMode;
	}

	public Context getContext() {
		return context != null ? context : MyServices2ApplicationClass.getInstance().getApplicationContext();
	}

	public boolean isApplyGrayScale() {
		return applyGrayScale;
	}
	
	public static class Builder {
		private int cacheType = TEMP_CACHE;
		private boolean rounded = false;
		private float width = 0;
		private float height = 0;
		private int brokenImageId = 0;
		private ScaleType scaleMode = ScaleType.FIT_CENTER;
		/**
		 * Evaluated when each Builder is created, so the application instance must already exist
		 * at that point.
		 */
		private Context context = MyServices2ApplicationClass.getInstance().getApplicationContext();
		private boolean applyGrayScale = false;		
		
		public Builder applyGrayScale(boolean applyGrayScale) {
			this.applyGrayScale = applyGrayScale;
			return this;
		}

		public Builder setCacheType(int cacheType) {
			// Any other value is ignored and the previous one is kept; for example,
			// setCacheType(3) leaves TEMP_CACHE.
			if(cacheType == TEMP_CACHE || cacheType == PERMANENT_CACHE)
			this.cacheType = cacheType;
			return this;
		}
		
		public Builder roundedImage(boolean rounded) {
			this.rounded = rounded;
			return this;
		}
		
		public Builder setImageWidth(float width) {
			// Negative values are ignored. A zero size skips downsampling, because the loader
			// samples only when both width and height are above zero.
			if(width >= 0)
			this.width = width;
			return this;
		}
		
		public Builder setImageHeight(float height) {
			if(height >= 0)
			this.height = height;
			return this;
		}
		
		public Builder setBrokenImageId(int brokenImageId) {
			this.brokenImageId = brokenImageId;
			return this;
		}
		
		public Builder setImageScaleMode(ScaleType scaleMode) {
			this.scaleMode = scaleMode;
			return this;
		}
		
		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}
		
		/**
		 * Each call builds a new option object from the current builder values, so one builder can
		 * produce several options.
		 */
		public EMEImageDownloadOption build(){
			return new EMEImageDownloadOption(this);
		}
	}
}

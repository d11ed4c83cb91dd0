package com.selvetor.android.myservices2.share.model;

import java.io.Serializable;

import com.selvetor.android.myservices2.core.model.SharingMethod;

/**
 * An item the user can share; it gives the text to send for each sharing channel.
 */
public interface SharableItem extends Serializable {

	/**
	 * Called with the channel the user picked; the returned fields may be null.
	 */
	SharingContent getSharableContent(SharingMethod.SharingMethodEnum sharingMethod);
}

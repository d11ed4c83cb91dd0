/*
 * Declares a Glide library module whose registerComponents adds nothing, leaving Glide's registry
 * unchanged.
 */
package com.selvetor.android.myservices2.core.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

public class UnsafeOkHttpGlideModule extends LibraryGlideModule {

	@Override
	public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
	}
}

// Stands in for ActiveAndroid's Configuration (com.activeandroid, not served by any registry): database name and type serializers, from the manifest's AA_DB_NAME / AA_SERIALIZERS meta-data.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.List;

public class Configuration {

    final Context mContext;
    final String mDatabaseName;
    final List<Class<? extends TypeSerializer>> mTypeSerializers;

    private Configuration(Context context, String databaseName, List<Class<? extends TypeSerializer>> typeSerializers) {
        mContext = context;
        mDatabaseName = databaseName;
        mTypeSerializers = typeSerializers;
    }

    public static class Builder {

        private final Context mContext;
        private final List<Class<? extends TypeSerializer>> mTypeSerializers = new ArrayList<Class<? extends TypeSerializer>>();

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @SuppressWarnings("unchecked")
        public Configuration create() {
            Bundle metaData = null;
            try {
                ApplicationInfo info = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: defaults apply
            }
            String name = null;
            if (metaData != null) {
                name = metaData.getString("AA_DB_NAME");
            }
            if (metaData != null && metaData.getString("AA_SERIALIZERS") != null) {
                for (String className : metaData.getString("AA_SERIALIZERS").split(",")) {
                    try {
                        mTypeSerializers.add((Class<? extends TypeSerializer>) Class.forName(className.trim()));
                    } catch (ClassNotFoundException e) {
                        throw new IllegalArgumentException("AA_SERIALIZERS: " + className, e);
                    }
                }
            }
            // Only AA_DB_NAME and AA_SERIALIZERS are read here. The AA_DB_VERSION and AA_MODELS
            // meta-data that ActiveAndroid's Configuration uses have no effect.
            return new Configuration(mContext, name != null ? name : "Application.db", mTypeSerializers);
        }
    }
}

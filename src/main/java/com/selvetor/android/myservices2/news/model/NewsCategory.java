/*
 * Holds one news category built from JSON, copied from another category, or created with no data.
 * Equality and hashing use only the numeric id, so lists and sets treat categories with the same
 * id as one entry whatever their names or selection state.
 */
package com.selvetor.android.myservices2.news.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCategory implements Serializable {

    private static final long serialVersionUID = 3958937035864028018L;
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CATEGORY_NAME = "category_name";

    private int mCategoryId;
    private LocalizedString mCategoryName;
    private boolean isSelected;
    
    /**
     * Id assigned by the no-arg constructor.
     */
    public static final int SPERATOR_CATEGORY = -10;
    public static final int UNKNOW_CATEGORY = -1;

    /**
     * The id and name keys are both required: getInt and getJSONObject throw JSONException when
     * either is missing. Selection starts false.
     */
    public NewsCategory(JSONObject jsonObject) throws JSONException {
        mCategoryId = jsonObject.getInt(KEY_CATEGORY_ID);
        mCategoryName = LocalizedString.loadLocalizedStringObject(jsonObject.getJSONObject(KEY_CATEGORY_NAME));
    }

	/**
	 * Copies the id and flag, but the name is the same LocalizedString reference as the source's,
	 * because the getter returns the field itself.
	 */
	public NewsCategory(NewsCategory newsCategory) {
		this.mCategoryId = newsCategory.getCategoryId();
		this.mCategoryName = newsCategory.getCategoryName();
		this.isSelected = newsCategory.isSelected();		
	}

	public NewsCategory() {
		mCategoryId = SPERATOR_CATEGORY;
	}

	/**
	 * Replaces only the name and keeps this category's id and selection state.
	 */
	public void Update(NewsCategory updateCategory) {
		this.mCategoryName = updateCategory.getCategoryName();	
	}

	public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    public LocalizedString getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(LocalizedString categoryName) {
        this.mCategoryName = categoryName;
    }

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	/**
	 * Compares ids only, so two categories with the same id are equal whatever their names. Returns
	 * false for null or a non-NewsCategory argument; hashCode is derived from the id to match.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NewsCategory)) {
			return false;
		}
		return this.mCategoryId == ((NewsCategory) o).getCategoryId();
	}

	@Override
	public int hashCode() {
		return mCategoryId;
	}
}

/*
 * A page of file entries parsed from server JSON, with the source id taken from the first entry
 * and an optional sorted category list; update merges another list into it by entity id.
 */
package com.selvetor.android.myservices2.files.model.entity.content;

import com.selvetor.android.myservices2.core.manager.utils.MyServices2Utils;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.news.model.NewsCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileEntityList extends BaseEntityList implements Serializable {

	private String mSourceId;
	private List<NewsCategory> mfilesCategoryList;
	private static final long serialVersionUID = 1990115244370465956L;

	/**
	 * "file_content_list" must be present, since get throws JSONException when the key is missing.
	 * Categories are parsed only inside the file-array branch, and an empty array leaves mSourceId
	 * null.
	 */
	public FileEntityList(JSONObject entityListJSON) throws JSONException {
		JSONArray fileJsonArray = (JSONArray) entityListJSON.get("file_content_list");
		FileContent fileContent;
		FileContent firstFileContent;
		if (fileJsonArray != null) {
			for (int i = 0; i < fileJsonArray.length(); i++) {
				JSONObject fileContentJSON = fileJsonArray.getJSONObject(i);
				fileContent = new FileContent(fileContentJSON);
				addEntity(fileContent);

				if (i == 0) {
					firstFileContent = fileContent;
					mSourceId = firstFileContent.getFileListId();
				}
			}
			if(!entityListJSON.isNull("file_categories_list")){
				// parse the file category content
				JSONArray newsCategoryArray = entityListJSON
						.getJSONArray("file_categories_list");

				if (newsCategoryArray != null) {
					mfilesCategoryList = new ArrayList<NewsCategory>();

					for (int i = 0; i < newsCategoryArray.length(); i++) {

						JSONObject newsCategoryJSON = newsCategoryArray
								.getJSONObject(i);
						NewsCategory newsCategory = new NewsCategory(
								newsCategoryJSON);
						mfilesCategoryList.add(newsCategory);
					}

					MyServices2Utils.sortCategories(mfilesCategoryList);
				}
			}
		}
	}

	/**
	 * A null argument leaves every field at its default; otherwise the new object holds the same
	 * category list reference as the source.
	 */
	public FileEntityList(FileEntityList entityList) {

		if (entityList != null) {
			mEntityList = (ArrayList<BaseEntity>) entityList.getEntities();
			mfilesCategoryList = entityList.getFilesCategoryList();
			mSourceId = entityList.getSourceId();
		}
	}

	/**
	 * The argument must be a FileEntityList. Entries it shares with this list are updated in place
	 * through their own update, and the rest are appended. Both category lists are merged and
	 * sorted again, and the result is always true.
	 */
	@Override
	public boolean update(BaseEntityList entityList) {

		FileEntityList fileEntityList = (FileEntityList) entityList;
		ArrayList<FileContent> entities = (ArrayList<FileContent>) entityList.getEntities();

		for (FileContent baseEntity : entities) {

			if (!contains(baseEntity)) {

				addEntity(baseEntity);
			} else {
				getEntityById(baseEntity.getId()).update(baseEntity);
			}
		}
		List<NewsCategory> filesCategoryList = fileEntityList.getFilesCategoryList();
		mfilesCategoryList = MyServices2Utils.mergeCategories(mfilesCategoryList, filesCategoryList);
		MyServices2Utils.sortCategories(mfilesCategoryList);
		return true;
	}

	public List<NewsCategory> getFilesCategoryList() {
		return mfilesCategoryList;
	}

	public void setFilesCategoryList(List<NewsCategory> filesCategoryList) {
		this.mfilesCategoryList = filesCategoryList;
	}

	public String getSourceId() {
		return mSourceId;
	}

	public void setSourceId(String sourceId) {
		this.mSourceId = sourceId;
	}

}

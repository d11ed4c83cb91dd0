/*
 * Holds a list of routes or rounds parsed from one JSON array, together with the data revision and
 * the time it was parsed. The element class passed to the constructor picks the parser:
 * TransportationRoute.parseRoute or TransportationRound.parseRound. update takes the revision and
 * update time from a newer list and leaves the entities to the base class.
 */
package com.selvetor.android.myservices2.transportation.model;

import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportationsBaseEntityList<T extends BaseEntityImpl> extends
		BaseEntityList implements Serializable {

	private static final long serialVersionUID = 1961416728373413963L;
	private int mRevision;
	private Date mLastUpdateTime;
	/**
	 * Picks the parser for each element. Any class other than these two transportation types adds
	 * nothing.
	 */
	private final Class<T> listClass;

	public TransportationsBaseEntityList(JSONArray jsonArray, int revision,
			Class<T> clazz) throws JSONException {
		super();
		listClass = clazz;
		mRevision = revision;
		// A null array leaves the list empty with a null update time. Otherwise the time is
		// stamped after every element is parsed, and a JSONException from any element aborts the
		// constructor.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				BaseEntityImpl user = null;
				if (listClass.equals(TransportationRoute.class)) {
					user = TransportationRoute.parseRoute(jsonObject);
				} else if (listClass.equals(TransportationRound.class)) {
					user = TransportationRound.parseRound(jsonObject);
				}
				// Elements that parse to null are skipped.
				if (user != null) {
					addEntity(user);
				}

			}
			mLastUpdateTime = new Date();
		}

	}

	/**
	 * @return the revesion
	 */
	public int getRevesion() {
		return mRevision;
	}

	/**
	 * @param revision
	 *            the revision to set
	 */
	public void setRevision(int revision) {
		mRevision = revision;
	}

	/**
	 * @return the lastUpdateTime
	 */
	public Date getLastUpdateTime() {
		return mLastUpdateTime;
	}

	@Override
	public boolean update(BaseEntityList baseEntityList) {
		// An unchecked cast, so a list of another type throws ClassCastException. The result is
		// whatever the base class update returns.
		TransportationsBaseEntityList<T> transGuidList = (TransportationsBaseEntityList<T>) baseEntityList;
		mRevision = transGuidList.getRevesion();
		mLastUpdateTime = transGuidList.getLastUpdateTime();
		return super.update(baseEntityList);
	}

}

/*
 * Serializable holder for a list of tips together with their last update date and display
 * strategy. parse fills only the list from a JSON array, so the caller must set the date and
 * strategy afterwards if they are needed.
 */
package com.selvetor.android.myservices2.tip.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchivedTip implements Serializable {
	
	private static final long serialVersionUID = 6710709687367998722L;
	
	private ArrayList<Tip> mArchivedTipList;
	
	private Date mLastUpdateDate;
	
	private TipDisplayStrategy mDisplayStrategy;

	public ArrayList<Tip> getArchivedTipList() {
		return mArchivedTipList;
	}

	public Date getLastUpdateDate() {
		return mLastUpdateDate;
	}

	public void setArchivedTipList(ArrayList<Tip> aArchivedTipList) {
		mArchivedTipList = aArchivedTipList;
	}

	public void setLastUpdateDate(Date aLastUpdateDate) {
		mLastUpdateDate = aLastUpdateDate;
	}

	public TipDisplayStrategy getDisplayStrategy() {
		return mDisplayStrategy;
	}

	public void setDisplayStrategy(TipDisplayStrategy aDisplayStrategy) {
		mDisplayStrategy = aDisplayStrategy;
	}
	
	/**
	 * A null array gives null, and an empty array gives an ArchivedTip with an empty list. Any
	 * element that is not an object, or that Tip.parse rejects, throws JSONException and the whole
	 * parse stops, returning nothing partial.
	 */
	public static ArchivedTip parse(JSONArray tipJsonArray) throws JSONException{
		ArchivedTip result = null; 
		if(tipJsonArray != null){
			ArrayList<Tip> tipAarrayList = new ArrayList<Tip>();
			for (int i = 0; i < tipJsonArray.length(); i ++) {
				JSONObject tipJsonObject = tipJsonArray.getJSONObject(i);
				Tip tip = new Tip();
				tip.parse(tipJsonObject);
				tipAarrayList.add(tip);
			}
			result = new ArchivedTip();
			result.setArchivedTipList(tipAarrayList);
		}
		return result;
	}
}

/*
 * Parses country entries from a bundled XML resource into a cached vector and finds one by
 * international code. loadCountriesList must run first, because getCountryWithCode iterates the
 * field without a null check.
 */
package com.selvetor.android.myservices2.core.link.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.model.CountryInfo;

import org.xmlpull.v1.XmlPullParser;

import java.util.Vector;

public class CountryManager {
	private Vector<CountryInfo> mCountryList;

	public CountryInfo getCountryWithCode(String internationalCode) {
		for (CountryInfo countryInfo : mCountryList) {
			// Linear scan; the first entry with an equal code wins, and no match returns null.
			if(countryInfo.getInternationalCode().equals(internationalCode))
				return countryInfo;
		}
		return null;
	}

	public Vector<CountryInfo> loadCountriesList(Context context) {
		// A non-empty cached list is returned without parsing again; an empty one is parsed again.
		if (mCountryList != null && mCountryList.size() > 0) {
			return mCountryList;
		}
		try {
			XmlResourceParser parser;
			parser = context.getResources().getXml(R.xml.country_list);
			int event = parser.getEventType();
			// Created before parsing, so an exception part-way leaves the entries read so far in
			// the field while the method returns null.
			mCountryList = new Vector<CountryInfo>();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) 
				{
					case XmlPullParser.START_DOCUMENT:			
						break;
					case XmlPullParser.START_TAG:			
						String sTag = parser.getName();

						if (0 == sTag.compareToIgnoreCase("country"))
						{
							// CountryInfo reads its own fields from the parser at the current
							// country tag.
							CountryInfo countryInfo = new CountryInfo(parser);
							mCountryList.add(countryInfo);
						}
						break;
					case XmlPullParser.END_TAG:				
						break;
				}							
				event = parser.next();
			}			
			return mCountryList;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

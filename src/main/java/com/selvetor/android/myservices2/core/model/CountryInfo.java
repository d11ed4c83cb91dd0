/*
 * Holds one country's localized name, capital, national prefix, international prefix and code. It
 * is built either from a code alone or by reading a country element from an XmlPullParser. The
 * parsing constructor reads events from the parser's current position and fills fields from the
 * child tags it knows. It returns at the closing country tag, which leaves the parser there for
 * the caller to read what follows.
 */
package com.selvetor.android.myservices2.core.model;

import com.selvetor.android.utils.model.LocalizedString;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class hold the information related to the Country.
 */
public class CountryInfo {
	
	private LocalizedString name;
	private String capitalName;
	private String internationalPrefix;
	private String nationalPrefix;
	private String internationalCode;
	
	/**
	 * Constructor to create country object with country international code.
	 * @param cCode
	 */
    public CountryInfo(String cCode) {
		// Only the code is set here; the name and other fields stay null.
		super();
		this.internationalCode = cCode;
	}

    /**
     * Constructor to create country object with XML Resources
     * @param countryParser XMl parser
     * @throws XmlPullParserException
     * @throws IOException
     */
	public CountryInfo(XmlPullParser countryParser) throws XmlPullParserException, IOException {
		// The loop begins with next(), so the parser must sit at or before the country start tag.
		// Without a closing country tag, the loop runs to the end of the document.
		for (int eventType = countryParser.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = countryParser.next()) {
			switch (eventType) {
			
			case XmlPullParser.START_TAG:
				String elementName = countryParser.getName();
				// Tag names are compared ignoring case. Tags not listed here are skipped, and
				// their text events are ignored.
				if (elementName.compareToIgnoreCase("name") == 0 ) {
					LocalizedString localizedName = LocalizedString.loadLocalizedStringFromXMLElement(countryParser, "name");
					this.setName(localizedName);
				}
				
				if (elementName.compareToIgnoreCase("capital") == 0 ){
					// nextText returns the element's text and leaves the parser on that element's
					// end tag, so this loop's next() moves past it.
					String cname = countryParser.nextText();
					this.setCapitalName(cname);
				}
				
				if (elementName.compareToIgnoreCase("natCode") == 0 ){
					String text = countryParser.nextText();
					// The natCode element fills internationalCode, the same field the one-argument
					// constructor sets.
					this.setInternationalCode(text);
				}
				
				if (elementName.compareToIgnoreCase("natPref") == 0 ){
					String text = countryParser.nextText();
					this.setNationalPrefix(text);
				}
				
				if (elementName.compareToIgnoreCase("intlPref") == 0 ){
					String text = countryParser.nextText();
					this.setInternationalPrefix(text);
				}
				
				break;

			case XmlPullParser.END_TAG:
				elementName = countryParser.getName();
				// Only the country end tag stops parsing; the end tags of its children just break
				// out of the switch.
				if (elementName.compareToIgnoreCase("country") == 0 ) {
					return;
				}
				break;
			}
		}
	}

	/**
	 * Return the Country name. 
	 * @return
	 */
	public LocalizedString getName() {
		return name;
	}
	
	public void setName(LocalizedString name) {
		this.name = name;
	}
	
	public String getCapitalName() {
		return capitalName;
	}
	
	public void setCapitalName(String capitalName) {
		this.capitalName = capitalName;
	}
	
    public void setInternationalCode(String internationalCode) {
		this.internationalCode = internationalCode;
	}
    
    public String getInternationalCode(){
		return internationalCode;
	}
    
    public String getNationalPrefix() {
		return nationalPrefix;
	}
    
    public void setNationalPrefix(String nationalPrefix) {
		this.nationalPrefix = nationalPrefix;
	}
    
    public String getInternationalPrefix() {
		return internationalPrefix;
	}
    
    public void setInternationalPrefix(String internationalPrefix) {
		this.internationalPrefix = internationalPrefix;
	}
    
	@Override
	public String toString() {
		// Throws NullPointerException when no name was set, as with the code-only constructor.
		return name.getValue();
	}
}

/*
 * Lists the kinds of custom link, each carrying an integer code that is also its Gson serialized
 * name. getType turns a numeric code into a constant through an explicit switch instead of reading
 * the stored values, so the switch and the declarations have to be kept in step when a constant is
 * added. The codes are not contiguous: 2 and 5 to 7 have no constant, and any unmatched code
 * yields NOT_IMPLEMENTED.
 */
package com.selvetor.android.myservices2.core.model.entity.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum CustomLinkType {

	/**
	 * getType reaches this constant only through its default branch, and that branch also covers
	 * 1234 itself.
	 */
	@Expose
	@SerializedName("1234")
	NOT_IMPLEMENTED(1234),
	@Expose
	@SerializedName("0")
	ALICO_NETWORK(0),
	@Expose
	@SerializedName("1")
	PUBLIC_HOLIDAYS(1),
	@Expose
	@SerializedName("3")
	TRANSPORTATION_GUIDE(3),
	@Expose
	@SerializedName("4")
	QR_CODE_READER(4),
	@Expose
	@SerializedName("8")
	NOTIFICATION(8),
	@Expose
	@SerializedName("9")
	TIP_OF_THE_DAY(9),
	@Expose
	@SerializedName("10")
	SEARCH_CONTACTS(10),
	@Expose
	@SerializedName("11")
	NEWS(11),
	@Expose
	@SerializedName("2600")
	MY_DAY(2600),
	@Expose
	@SerializedName("2601")
	VERSE_OF_THE_DAY(2601),
	@Expose
	@SerializedName("2602")
	CHALLENGES(2602),
	@Expose
	@SerializedName("2604")
	CHAT(2604),
	@Expose
	@SerializedName("2605")
	CONTACT_US(2605),
	@Expose
	@SerializedName("2606")
	RECOMMEND_TO_FRIEND(2606),
	@Expose
	@SerializedName("2607")
	SETTINGS(2607),
	@Expose
	@SerializedName("2608")
	PROFILE(2608),
	@Expose
	@SerializedName("2609")
	SYNCHRONIZE(2609),
	@Expose
	@SerializedName("2610")
	YBAPP_HOME(2610),
	@Expose
	@SerializedName("2612")
	FAVORITES(2612),
	@Expose
	@SerializedName("2613")
	NOTES(2613),
	/**
	 * Declared out of numeric order, as IMAGE_RECOGNITION is, so ordinal() does not follow the
	 * codes; getValue gives the code.
	 */
	@Expose
	@SerializedName("2611")
	BOOKMARKS(2611),
	@Expose
	@SerializedName("2614")
	OFFERS(2614),
	@Expose
	@SerializedName("12")
	IMAGE_RECOGNITION(12),
	@Expose
	@SerializedName("3101")
	FAWRY_PAYMENTS(3101);

	private final int value;

	private CustomLinkType(int value2) {
		value = value2;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Example: getType(2612) gives FAVORITES and getType(5) gives NOT_IMPLEMENTED.
	 */
	public static CustomLinkType getType(int aType) {
		CustomLinkType lReturn;
		switch (aType) {
		case 0:
			lReturn = ALICO_NETWORK;
			break;
		case 1:
			lReturn = PUBLIC_HOLIDAYS;
			break;
		case 3:
			lReturn = TRANSPORTATION_GUIDE;
			break;
		case 4:
			lReturn = QR_CODE_READER;
			break;
		case 8:
			lReturn = NOTIFICATION;
			break;
		case 9:
			lReturn = TIP_OF_THE_DAY;
			break;
		case 10:
			lReturn = SEARCH_CONTACTS;
			break;
		case 11:
			lReturn = NEWS;
			break;
		case 12:
			lReturn = IMAGE_RECOGNITION;
			break;
		case 2600:
			lReturn = MY_DAY;
			break;
		case 2601:
			lReturn = VERSE_OF_THE_DAY;
			break;
		case 2602:
			lReturn = CHALLENGES;
			break;
		// 2603 has no constant of its own and returns NOTIFICATION, so getValue on the result
		// gives 8, not 2603.
		case 2603:
			lReturn = NOTIFICATION;
			break;
		case 2604:
			lReturn = CHAT;
			break;
		case 2605:
			lReturn = CONTACT_US;
			break;
		case 2606:
			lReturn = RECOMMEND_TO_FRIEND;
			break;
		case 2607:
			lReturn = SETTINGS;
			break;
		case 2608:
			lReturn = PROFILE;
			break;
		case 2609:
			lReturn = SYNCHRONIZE;
			break;
		case 2610:
			lReturn = YBAPP_HOME;
			break;
		case 2611:
			lReturn = BOOKMARKS;
			break;
		case 2612:
			lReturn = FAVORITES;
			break;
		case 2613:
			lReturn = NOTES;
			break;
		case 2614:
			lReturn = OFFERS;
			break;
		case 3101:
			lReturn = FAWRY_PAYMENTS;
			break;
		default:
			lReturn = NOT_IMPLEMENTED;
		}
		return lReturn;
	}

}

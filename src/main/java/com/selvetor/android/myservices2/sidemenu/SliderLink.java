/*
 * Models one side-menu link entry read from JSON. parse pulls a nested link object and the search,
 * expansion, collapse, title, style and auto-open settings into fields, and the getters expose
 * them. The enums turn numeric codes into named constants, and any unknown code becomes DEFAULT.
 * getId is taken from the nested link, so an entry whose link type is undefined has no id.
 */
package com.selvetor.android.myservices2.sidemenu;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntity;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderLink extends BaseEntityImpl {

  private static final long serialVersionUID = 1L;

  /**
   * Auto-open behaviour codes, whose SerializedName values let Gson read the codes 0, 1 and 2 as
   * these constants.
   */
  public enum OpenSideMenuMode {
    @SerializedName("0") @Expose DEFAULT,
    @SerializedName("1") @Expose OPEN_AT_FIRST_TIME,
    @SerializedName("2") @Expose OPEN_AT_START_UP_FLOW;

    /**
     * Maps a raw code to a constant: 2 gives OPEN_AT_START_UP_FLOW, while 5 or -1 falls to
     * DEFAULT.
     */
    public static OpenSideMenuMode getOpenSideMenuMode(int id) {
      OpenSideMenuMode openSideMenuEnum;
      switch (id) {

      case 1:
        openSideMenuEnum = OPEN_AT_FIRST_TIME;
        break;
      case 2:
        openSideMenuEnum = OPEN_AT_START_UP_FLOW;
        break;

      default:
        openSideMenuEnum = DEFAULT;
        break;
      }
      return openSideMenuEnum;
    }
  }

  public enum CustomSlidingMenuStyle {
    @SerializedName("0") @Expose DEFAULT,
    @SerializedName("1") @Expose AMANA;

    /**
     * Only 1 maps to AMANA, and every other code, including 0, gives DEFAULT.
     */
    public static CustomSlidingMenuStyle getCustomSyle(int id) {
      CustomSlidingMenuStyle enume;
      switch (id) {
      case 1:
        enume = AMANA;
        break;
      default:
        enume = DEFAULT;
        break;
      }
      return enume;
    }

  };

  @Expose
  @SerializedName("link")
  private LinkEntity mLinkEntity;

  @Expose
  @SerializedName("enable_search")
  private boolean mEnableSearch;

  @Expose
  @SerializedName("expand_menu_link")
  private boolean mExpandMenuLink;

  @Expose
  @SerializedName("collapsed")
  private boolean mCollapsed;

  @Expose
  @SerializedName("show_title")
  private boolean mShowTitle;

  @Expose
  @SerializedName("custom_style")
  private CustomSlidingMenuStyle mCustomStyle;

  /**
   * Kept as the raw int, so convert it with OpenSideMenuMode.getOpenSideMenuMode when a constant
   * is needed.
   */
  @Expose
  @SerializedName("automatic_open_Side_menu_mode")
  private int openSideMenuMode;

  public SliderLink(JSONObject jsObject) throws JSONException {
    super(jsObject);
  }

  @Override
  public boolean update(BaseEntity updatedEntity) {
    // Always reports no change, whatever entity is passed.
    return false;
  }

  @Override
  public void parse(JSONObject jsObject) throws JSONException {
    super.parse(jsObject);
    // getJSONObject throws JSONException when "link" is missing or is not an object, so parsing
    // fails for that entry.
    mLinkEntity = new LinkEntity(jsObject.getJSONObject("link"));

    // An undefined link is dropped to null, which also makes getId return null.
    if (mLinkEntity.getLinkType() == LinkEntity.LinkType.UNDEFINED) {
      mLinkEntity = null;
    }

    // These three keys are required, and a missing one throws JSONException.
    mEnableSearch = jsObject.getBoolean("enable_search");
    mExpandMenuLink = jsObject.getBoolean("expand_menu_link");
    mCollapsed = jsObject.getBoolean("collapsed");
    // The style arrives as an int and is mapped at once, so unknown codes are stored as DEFAULT.
    int style = jsObject.getInt("custom_style");
    mCustomStyle = CustomSlidingMenuStyle.getCustomSyle(style);
    // The title is shown by default when the key is absent or JSON null.
    if (!jsObject.isNull("show_title")) {
      mShowTitle = jsObject.getBoolean("show_title");
    } else {
      mShowTitle = true;
    }

    // Optional: when absent, the field keeps whatever value it already had, which is 0 on a fresh
    // object.
    if (!jsObject.isNull("automatic_open_Side_menu_mode")) {
      if (!jsObject.isNull("automatic_open_Side_menu_mode")) {
        openSideMenuMode = jsObject.getInt("automatic_open_Side_menu_mode");
      }
    }
  }

  public boolean isEnableSearch() {
    return mEnableSearch;
  }

  public void setEnableSearch(boolean enableSearch) {
    this.mEnableSearch = enableSearch;
  }

  public boolean isExpandMenuLink() {
    return mExpandMenuLink;
  }

  public void setExpandMenuLink(boolean expandMenuLink) {
    this.mExpandMenuLink = expandMenuLink;
  }

  public boolean isCollapsed() {
    return mCollapsed;
  }

  public void setCollapsed(boolean collapsed) {
    this.mCollapsed = collapsed;
  }

  /**
   * @return the mShowTitle
   */
  public boolean isShowTitle() {
    return mShowTitle;
  }

  /**
   * @param pShowTitle
   *          the mShowTitle to set
   */
  public void setShowTitle(boolean pShowTitle) {
    this.mShowTitle = pShowTitle;
  }

  /**
   * @return the mCustomStyle
   */
  public CustomSlidingMenuStyle getCustomStyle() {
    return mCustomStyle;
  }

  /**
   * @param pCustomStyle
   *          the mCustomStyle to set
   */
  public void setCustomStyle(CustomSlidingMenuStyle pCustomStyle) {
    this.mCustomStyle = pCustomStyle;
  }

  @Override
  public String getId() {
    // Null whenever the link was undefined, so callers must handle a null id.
    return mLinkEntity != null ? mLinkEntity.getId() : null;
  }

  public LinkEntity getLinkEntity() {
    return mLinkEntity;
  }

  public int getOpenSideMenuMode() {
    return openSideMenuMode;
  }

  public void setOpenSideMenuMode(int openSideMenuMode) {
    this.openSideMenuMode = openSideMenuMode;
  }
}

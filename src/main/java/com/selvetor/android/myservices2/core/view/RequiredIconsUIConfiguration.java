/*
 * Holds one visibility flag per named icon, and every flag starts true. Callers set the flags one
 * at a time through the setters, pass all twenty-five at once to the full constructor, or clear
 * groups of them with HideAll or HideFooter. No method reads one flag to decide another, so the
 * object is a plain mutable set of booleans that other code queries through the is… getters.
 * HideFooter leaves six flags as they were: notification, home, app, back, logout and side menu.
 */
package com.selvetor.android.myservices2.core.view;

public class RequiredIconsUIConfiguration 
{
	/**
	 * Every field starts true, so an instance built with the no-argument constructor reports every
	 * icon as visible until something clears it.
	 */
	private boolean NotificationIconVisible = true;
	private boolean HomeIconVisible = true;	
	private boolean SearchIconVisible = true;
	private boolean FilterIconVisible = true;
	private boolean RefreshIconVisible = true;
	private boolean ShareIconVisible = true;
	private boolean LogoutIconVisible = true;
	private boolean AboutIconVisible = true;
	private boolean CancelIconVisible = true;
	private boolean AddToContactIconVisible = true;
	
	private boolean SettingIconVisible = true;
	private boolean BackIconVisible = true;
	
	private boolean FavIconVisible = true;
	private boolean NoteIconVisible = true;
	private boolean ChatStatusIconVisible = true;
	private boolean TranslateIconVisible = true;
	private boolean AddIconVisible = true;
	
	private boolean EditIconVisible = true;
	/**
	 * Unlike its neighbours this name has no "Icon" in it, and its accessors follow it as
	 * isCancelEditVisible and setCancelEditVisible.
	 */
	private boolean CancelEditVisible = true;
	private boolean SaveIconVisible = true;
	
	
	/*App Icon*/
	private boolean AppIconVisible = true;
	
	/*SideMenuIcon*/
	private boolean SideMenuIconVisible = true;
	
	private boolean DeleteIconVisible = true;
	private boolean LeaveGroupIconVisible = true;
	private boolean AddMemberToGroupIconVisible = true;
	
	
	/**
	 * Leaves all twenty-five flags at their true initial values.
	 */
	public RequiredIconsUIConfiguration()
	{
	}
	
	/**
	 * All twenty-five parameters are positional booleans in field declaration order, so swapping
	 * two still compiles but sets the wrong flags. For example, the eleventh argument sets
	 * SettingIconVisible, the twenty-first AppIconVisible and the twenty-fifth
	 * AddMemberToGroupIconVisible.
	 */
	public RequiredIconsUIConfiguration(boolean pNotificationIconVisible, boolean pHomeIconVisible,
			boolean pSearchIconVisible, boolean pFilterIconVisible,
			boolean pRefreshIconVisible, boolean pShareIconVisible,
			boolean pLogoutIconVisible, boolean pAboutIconVisible,
			boolean pCancelIconVisible, boolean pAddToContactIconVisible, 
			boolean pSettingIconVisible, boolean pBackIconVisible,
			boolean pFavIconVisible, boolean pNoteIconVisible,
			boolean pChatStatusIconVisible, boolean pTranslateIconVisible,
			boolean pAddIconVisible, boolean pEditIconVisible, 
			boolean pCancelEditVisible, boolean pSaveIconVisible, 
			boolean pAppIconVisible, boolean pSideMenuIconVisible,
			boolean pDeleteIconVisible, boolean pLeaveGroupIconVisible, 
			boolean pAddMemberToGroupIconVisible) 
	{
		// The field initializers run right after this call and set every flag to true. The
		// assignments below then overwrite each flag, so none of those defaults survive in an
		// instance built this way.
		super();
		this.NotificationIconVisible = pNotificationIconVisible;
		this.HomeIconVisible = pHomeIconVisible;
		this.SearchIconVisible = pSearchIconVisible;
		this.FilterIconVisible = pFilterIconVisible;
		this.RefreshIconVisible = pRefreshIconVisible;
		this.ShareIconVisible = pShareIconVisible;
		this.LogoutIconVisible = pLogoutIconVisible;
		this.AboutIconVisible = pAboutIconVisible;
		this.CancelIconVisible = pCancelIconVisible;
		this.AddToContactIconVisible = pAddToContactIconVisible;
		this.SettingIconVisible = pSettingIconVisible;
		this.BackIconVisible = pBackIconVisible;
		this.FavIconVisible = pFavIconVisible;
		this.NoteIconVisible = pNoteIconVisible;
		this.ChatStatusIconVisible = pChatStatusIconVisible;
		this.TranslateIconVisible = pTranslateIconVisible;
		this.AddIconVisible = pAddIconVisible;
		this.EditIconVisible = pEditIconVisible;
		this.CancelEditVisible = pCancelEditVisible;
		this.SaveIconVisible = pSaveIconVisible;
		this.AppIconVisible = pAppIconVisible;
		this.SideMenuIconVisible = pSideMenuIconVisible;
		this.DeleteIconVisible = pDeleteIconVisible;
		this.LeaveGroupIconVisible = pLeaveGroupIconVisible;
		this.AddMemberToGroupIconVisible = pAddMemberToGroupIconVisible;
	}
	
	/**
	 * Each getter returns its field directly, and each setter below writes only its own flag.
	 * There is no validation and no callback, so a screen that has already applied the flags must
	 * read them again to see a change.
	 */
	public boolean isNotificationIconVisible() {
		return NotificationIconVisible;
	}

	public void setNotificationIconVisible(boolean notificationIconVisible) {
		NotificationIconVisible = notificationIconVisible;
	}

	public boolean isHomeIconVisible() {
		return HomeIconVisible;
	}

	public void setHomeIconVisible(boolean homeIconVisible) {
		HomeIconVisible = homeIconVisible;
	}		

	public boolean isSearchIconVisible() {
		return SearchIconVisible;
	}

	public void setSearchIconVisible(boolean searchIconVisible) {
		SearchIconVisible = searchIconVisible;
	}

	public boolean isFilterIconVisible() {
		return FilterIconVisible;
	}

	public void setFilterIconVisible(boolean filterIconVisible) {
		FilterIconVisible = filterIconVisible;
	}

	public boolean isRefreshIconVisible() {
		return RefreshIconVisible;
	}

	public void setRefreshIconVisible(boolean refreshIconVisible) {
		RefreshIconVisible = refreshIconVisible;
	}

	public boolean isShareIconVisible() {
		return ShareIconVisible;
	}

	public void setShareIconVisible(boolean shareIconVisible) {
		ShareIconVisible = shareIconVisible;
	}

	public boolean isLogoutIconVisible() {
		return LogoutIconVisible;
	}

	public void setLogoutIconVisible(boolean logoutIconVisible) {
		LogoutIconVisible = logoutIconVisible;
	}

	public boolean isAboutIconVisible() {
		return AboutIconVisible;
	}

	public void setAboutIconVisible(boolean aboutIconVisible) {
		AboutIconVisible = aboutIconVisible;
	}

	public boolean isCancelIconVisible() {
		return CancelIconVisible;
	}
	
	/**
	 * The parameter has the same name as the field, so "this." is required here; without it the
	 * assignment would only set the parameter to itself.
	 */
	public void setCancelIconVisible(boolean CancelIconVisible) {
		this.CancelIconVisible = CancelIconVisible;
	}
	
	public boolean isAddToContactIconVisible() {
		return AddToContactIconVisible;
	}

	public void setAddToContactIconVisible(boolean addToContactIconVisible) {
		AddToContactIconVisible = addToContactIconVisible;
	}
	
	public boolean isSettingIconVisible() {
		return SettingIconVisible;
	}

	public void setSettingIconVisible(boolean settingIconVisible) {
		SettingIconVisible = settingIconVisible;
	}
	
	public boolean isBackIconVisible() {
		return BackIconVisible;
	}

	public void setBackIconVisible(boolean backIconVisible) {
		BackIconVisible = backIconVisible;
	}
	
	public boolean isFavIconVisible() {
		return FavIconVisible;
	}

	public void setFavIconVisible(boolean favIconVisible) {
		FavIconVisible = favIconVisible;
	}

	public boolean isNoteIconVisible() {
		return NoteIconVisible;
	}

	public void setNoteIconVisible(boolean noteIconVisible) {
		NoteIconVisible = noteIconVisible;
	}

	public boolean isChatStatusIconVisible() {
		return ChatStatusIconVisible;
	}

	public void setChatStatusIconVisible(boolean chatStatusIconVisible) {
		ChatStatusIconVisible = chatStatusIconVisible;
	}

	public boolean isTranslateIconVisible() {
		return TranslateIconVisible;
	}

	public void setTranslateIconVisible(boolean translateIconVisible) {
		TranslateIconVisible = translateIconVisible;
	}

	public boolean isAddIconVisible() {
		return AddIconVisible;
	}

	public void setAddIconVisible(boolean addIconVisible) {
		AddIconVisible = addIconVisible;
	}
	
	public boolean isEditIconVisible() {
		return EditIconVisible;
	}

	public void setEditIconVisible(boolean editIconVisible) {
		EditIconVisible = editIconVisible;
	}

	/**
	 * This is the accessor for CancelEditVisible, the one flag named without "Icon".
	 */
	public boolean isCancelEditVisible() {
		return CancelEditVisible;
	}

	public void setCancelEditVisible(boolean cancelEditVisible) {
		CancelEditVisible = cancelEditVisible;
	}

	public boolean isSaveIconVisible() {
		return SaveIconVisible;
	}

	public void setSaveIconVisible(boolean saveIconVisible) {
		SaveIconVisible = saveIconVisible;
	}

	public boolean isAppIconVisible() {
		return AppIconVisible;
	}

	public void setAppIconVisible(boolean appIconVisible) {
		AppIconVisible = appIconVisible;
	}
		
	public boolean isSideMenuIconVisible() {
		return SideMenuIconVisible;
	}

	public void setSideMenuIconVisible(boolean sideMenuIconVisible) {
		SideMenuIconVisible = sideMenuIconVisible;
	}
	
	public boolean isDeleteIconVisible() {
		return DeleteIconVisible;
	}

	public void setDeleteIconVisible(boolean deleteIconVisible) {
		DeleteIconVisible = deleteIconVisible;
	}

	public boolean isLeaveGroupIconVisible() {
		return LeaveGroupIconVisible;
	}

	public void setLeaveGroupIconVisible(boolean leaveGroupIconVisible) {
		LeaveGroupIconVisible = leaveGroupIconVisible;
	}

	public boolean isAddMemberToGroupIconVisible() {
		return AddMemberToGroupIconVisible;
	}

	public void setAddMemberToGroupIconVisible(boolean addMemberToGroupIconVisible) {
		AddMemberToGroupIconVisible = addMemberToGroupIconVisible;
	}
	
	/**
	 * Sets all twenty-five flags to false. A typical pattern is to call this and then re-enable a
	 * few flags with setters; for example, HideAll followed by setBackIconVisible(true) leaves
	 * only the back flag true.
	 */
	public void HideAll()
	{
		NotificationIconVisible = false;
		HomeIconVisible = false;
		// The first five flags cleared here are among the six that HideFooter leaves alone.
		AppIconVisible = false;
		BackIconVisible = false;
		LogoutIconVisible = false;
		
		SearchIconVisible = false;
		FilterIconVisible = false;
		RefreshIconVisible = false;
		ShareIconVisible = false;
		AboutIconVisible = false;
		CancelIconVisible = false;
		AddToContactIconVisible = false;
		SettingIconVisible = false;
		FavIconVisible = false;
		NoteIconVisible = false;
		ChatStatusIconVisible = false;
		TranslateIconVisible = false;
		AddIconVisible = false;
		EditIconVisible = false;
		CancelEditVisible = false;
		SaveIconVisible = false;
		
		// The side menu flag is cleared here but not by HideFooter.
		SideMenuIconVisible = false;
		
		DeleteIconVisible = false;
		LeaveGroupIconVisible = false;
		AddMemberToGroupIconVisible = false;
	}
	
	/**
	 * Clears nineteen flags and does not touch the other six. On a fresh instance this leaves
	 * exactly notification, home, app, back, logout and side menu true. After HideAll it changes
	 * nothing.
	 */
	public void HideFooter()
	{
		SearchIconVisible = false;
		FilterIconVisible = false;
		RefreshIconVisible = false;
		ShareIconVisible = false;
		AboutIconVisible = false;
		CancelIconVisible = false;
		AddToContactIconVisible = false;
		SettingIconVisible = false;
		FavIconVisible = false;
		NoteIconVisible = false;
		ChatStatusIconVisible = false;
		TranslateIconVisible = false;
		AddIconVisible = false;
		EditIconVisible = false;
		CancelEditVisible = false;
		SaveIconVisible = false;
				
		// These last three flags are cleared in both HideAll and HideFooter.
		DeleteIconVisible = false;
		LeaveGroupIconVisible = false;
		AddMemberToGroupIconVisible = false;
	}
}

/*
 * Holds link entities parsed from a server JSON reply, together with a revision number and the
 * time the list was built, and merges a newer list into itself. The JSONObject constructor reads
 * the array under "link_list" and the number under "links_revision". update applies each incoming
 * link as a delete, a replacement or an addition. When a lazy menu link goes away, it also drops
 * that link's stored lazy-menu data through the controller's links manager.
 */
package com.selvetor.android.myservices2.core.model.list;

import com.selvetor.android.myservices2.core.link.model.LinkEntity;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;
import com.selvetor.android.myservices2.core.model.base.BaseEntityImpl;
import com.selvetor.android.myservices2.core.model.base.BaseEntityList;
import com.selvetor.android.myservices2.core.model.entity.content.MenuContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinksBaseEntityList extends BaseEntityList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 marks a list with no revision yet, so an incoming revision of 0 or more passes the check
	 * in update.
	 */
	private int mRevision = -1;
	private Date mLastUpdateTime;
	
	public LinksBaseEntityList() {
		mLastUpdateTime = new Date();
	}
	
	public LinksBaseEntityList(Date lastUpdateTime) {
		mLastUpdateTime = lastUpdateTime;
	}

	public LinksBaseEntityList(JSONArray linksArray) throws JSONException {
		if (linksArray != null) {
			for (int i = 0; i < linksArray.length(); i++) {
				JSONObject linkJSON = linksArray.getJSONObject(i);
				LinkEntity link = new LinkEntity(linkJSON);
				// Links whose type resolves to UNDEFINED are dropped and never stored.
				if(link.getLinkType() != LinkEntity.LinkType.UNDEFINED) {
					addEntity(link);
				}
			}
			// With a null array the list stays empty and the update time stays null.
			mLastUpdateTime = new Date();
		}
	}

	public LinksBaseEntityList(JSONObject jsonObject) throws JSONException {
		this(jsonObject.getJSONArray("link_list"));
		mRevision = jsonObject.getInt("links_revision");
	}

	public int getRevesion() {
		return mRevision;
	}
	
	public void setRevision(int revision) {
		mRevision = revision;
	}
	
	public Date getLastUpdateTime() {
		return mLastUpdateTime;
	}

	@Override
	public boolean update(BaseEntityList updatedList) {
		LinksBaseEntityList linksList = (LinksBaseEntityList) updatedList;
		// Equal revisions are accepted and only an older one is refused; for example, stored 5
		// against incoming 4 throws before anything is changed.
		if (mRevision > linksList.getRevesion()) {
			throw new RuntimeException("the updated links has revision less than the existed one");
		}

		for (LinkEntity updatedLink : (ArrayList<LinkEntity>) updatedList.getEntities()) {
			LinkEntity currentLink = (LinkEntity) getEntityById(updatedLink.getId());
			if (updatedLink.getOperationType() == BaseEntityImpl.OperationType.DELETE) {
				if(currentLink != null &&
				   currentLink.getLinkType() == LinkEntity.LinkType.MENU && 
				   ((MenuContent)(currentLink.getLinkContent())).isLazy()) {
					MyServices2Controller.getInstance().getLinksManager().removeLazyMenuLinkStore(currentLink.getId());
				}
				
				removeEntityById(updatedLink.getId());
			} else {
				
				// A stored lazy menu that arrives as a non-lazy menu also has its lazy store
				// removed before it is replaced.
				if(currentLink != null &&
				   currentLink.getLinkType() == LinkEntity.LinkType.MENU && 
				   ((MenuContent)(currentLink.getLinkContent())).isLazy() &&
				   updatedLink.getLinkType() == LinkEntity.LinkType.MENU &&
				   !((MenuContent)(updatedLink.getLinkContent())).isLazy()) {
					MyServices2Controller.getInstance().getLinksManager().removeLazyMenuLinkStore(currentLink.getId());
				}
				
				if (contains(updatedLink)) {
					getEntityById(updatedLink.getId()).update(updatedLink);
				} else {
					addEntity(updatedLink);
				}
			}
		}

		// The incoming revision and time are adopted only after every link has been applied.
		mRevision = linksList.getRevesion();
		mLastUpdateTime = linksList.getLastUpdateTime();

		return true;
	}
}

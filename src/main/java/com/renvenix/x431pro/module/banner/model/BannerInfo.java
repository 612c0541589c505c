/*
 * Serializable model pairing an image resource id with the web address it links to; the getters
 * and setters store and return values as given, with no checks, and imageResid reads as 0 until
 * set.
 */
package com.renvenix.x431pro.module.banner.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

public final class BannerInfo extends AbstractSerializable {

	private static final long serialVersionUID = 8311149700786078790L;
	/**
	 * 广告图
	 * */
	private int imageResid;
	/**
	 * 广告图的链接
	 * */
	private String webSite;
	
	
	public final int getImageResid() {
		return imageResid;
	}
	public final void setImageResid(int imageResid) {
		this.imageResid = imageResid;
	}
	public final String getWebSite() {
		return webSite;
	}
	public final void setWebSite(String webSite) {
		this.webSite = webSite;
	}

}

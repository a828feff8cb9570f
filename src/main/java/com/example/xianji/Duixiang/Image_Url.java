/*
 * Holds a banner image address and the link that ViewPagerAdapter opens when that image is tapped.
 */
package com.example.xianji.Duixiang;

//首页轮播图
public class Image_Url {

	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

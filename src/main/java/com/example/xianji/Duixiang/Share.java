/*
 * Carries an int and a String for one shared file through plain accessors that check or convert
 * nothing.
 */
package com.example.xianji.Duixiang;

//文件分享的数据
public class Share {
	
    private int drawle;

    
    private String name;


	public int getDrawle() {
		return drawle;
	}


	public void setDrawle(int drawle) {
		this.drawle = drawle;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}
	
	
}

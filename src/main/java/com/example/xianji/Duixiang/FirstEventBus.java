/*
 * Event object that carries a flag, a name and an id, all public fields filled by the constructor.
 */
package com.example.xianji.Duixiang;

//选择服务分类后发给FuWu_Fragment的事件
public class FirstEventBus {

	public boolean flag;

	public String name;

	public String id;

	public FirstEventBus(boolean flag, String name, String id) {
		this.flag = flag;
		this.name = name;
		this.id = id;
	}
}

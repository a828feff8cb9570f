/*
 * Keeps one shared instance, created by the nested holder class on the first getInstance call,
 * that holds a YiJi_Class list, which stays null until setList runs.
 */
package com.example.xianji.Single;

import com.example.xianji.Duixiang.YiJi_Class;

import java.util.ArrayList;

public class Single {
    private ArrayList<YiJi_Class> list;

    public ArrayList<YiJi_Class> getList() {
        return list;
    }

    public void setList(ArrayList<YiJi_Class> list) {
        this.list = list;
    }

    private Single(){};
    private static class CompanyInformationHolder {
        private final static Single Instance = new Single();
    }

    public final static Single getInstance(){
        return CompanyInformationHolder.Instance;
    }
}

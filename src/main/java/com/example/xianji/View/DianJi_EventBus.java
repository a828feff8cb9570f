/*
 * Carries two boolean flags in one object; both are set by the constructor and can then be read or
 * changed through the public fields or through the getters and setters.
 */
package com.example.xianji.View;

public class DianJi_EventBus {
    public boolean find_fuwu_flag;
    public boolean find_xiangmu_flag;

    public DianJi_EventBus(boolean find_fuwu_flag,boolean find_xiangmu_flag) {
        this.find_fuwu_flag = find_fuwu_flag;
        this.find_xiangmu_flag = find_xiangmu_flag;
    }

    public boolean isFind_fuwu_flag() {
        return find_fuwu_flag;
    }

    public void setFind_fuwu_flag(boolean find_fuwu_flag) {
        this.find_fuwu_flag = find_fuwu_flag;
    }

    public boolean isFind_xiangmu_flag() {
        return find_xiangmu_flag;
    }

    public void setFind_xiangmu_flag(boolean find_xiangmu_flag) {
        this.find_xiangmu_flag = find_xiangmu_flag;
    }
}

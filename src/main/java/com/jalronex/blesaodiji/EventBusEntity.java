/*
 * Plain holder for a tag plus three strings, with getters and setters; its fields are
 * package-private, so classes in this package can also read them directly.
 */
package com.jalronex.blesaodiji;

public class EventBusEntity {
      String tag;
      String data1;
      String data2;
      String data3;

    /**
     * Arguments are stored as given, with no checks and no defaults.
     */
    public EventBusEntity(String tag, String data1, String data2, String data3) {
        this.tag = tag;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }
}

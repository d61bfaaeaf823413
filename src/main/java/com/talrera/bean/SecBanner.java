/*
 * Holds the slides of the flash-sale page. Each Bean is Parcelable, and the list is declared as an
 * ArrayList, so it fits putParcelableArrayList on a Bundle or Intent.
 */
package com.talrera.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 秒杀页的轮播图
 */
public class SecBanner {
    private ArrayList<Bean> secKillBanner;

    public ArrayList<Bean> getSecKillBanner() {
        return secKillBanner;
    }

    public void setSecKillBanner(ArrayList<Bean> secKillBanner) {
        this.secKillBanner = secKillBanner;
    }

    public static class Bean implements Parcelable {
        private String file_id;
        private String url;

        /**
         * No-argument constructor for building a Bean directly, besides the one that reads a
         * Parcel.
         */
        public Bean() {
        }

        /**
         * Reads in the order writeToParcel writes: file_id first, then url. Changing the order on
         * one side only would put each value in the other field.
         */
        protected Bean(Parcel in) {
            file_id = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(file_id);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Parcelable needs this public static field named CREATOR, which Android looks up by name
         * when rebuilding a Bean.
         */
        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel in) {
                return new Bean(in);
            }

            @Override
            public Bean[] newArray(int size) {
                return new Bean[size];
            }
        };

        public String getFile_id() {
            return file_id;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

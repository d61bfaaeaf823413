// Stand-in for the (unserved) customer-service chat SDK: who the visitor is (sent along with messages and
// handed to the chat screen in its arguments).
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VisitorInfo implements Parcelable {
    /**
     * Keeps only these fields. The SDK's visitor card also has email, QQ and company fields.
     */
    private String nickName, name, description, phone;
    private List<String> vip = new ArrayList<>();

    VisitorInfo() {
    }

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo description(String description) {
        this.description = description;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    public VisitorInfo vip(List<String> labels) {
        vip = labels;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(phone);
        dest.writeStringList(vip);
    }

    public static final Creator<VisitorInfo> CREATOR = new Creator<VisitorInfo>() {
        @Override
        public VisitorInfo createFromParcel(Parcel in) {
            VisitorInfo v = new VisitorInfo().nickName(in.readString()).name(in.readString())
                    .description(in.readString()).phone(in.readString());
            in.readStringList(v.vip);
            return v;
        }

        @Override
        public VisitorInfo[] newArray(int size) {
            return new VisitorInfo[size];
        }
    };
}

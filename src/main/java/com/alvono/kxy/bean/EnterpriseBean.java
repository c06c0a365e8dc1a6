/*
 * Parcelable enterprise record, so it can travel in a Bundle on its own or inside UserBean's
 * enterprises list.
 */
package com.alvono.kxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户所属的企业
 */
public class EnterpriseBean implements Parcelable {
    public String enterprise_id;
    public String enterprise_name;
    public String corp_id;

    public EnterpriseBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other shifts every value into the wrong field.
     */
    protected EnterpriseBean(Parcel in) {
        enterprise_id = in.readString();
        enterprise_name = in.readString();
        corp_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enterprise_id);
        dest.writeString(enterprise_name);
        dest.writeString(corp_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by createTypedArrayList in UserBean to rebuild the enterprises list.
     */
    public static final Creator<EnterpriseBean> CREATOR = new Creator<EnterpriseBean>() {
        @Override
        public EnterpriseBean createFromParcel(Parcel in) {
            return new EnterpriseBean(in);
        }

        @Override
        public EnterpriseBean[] newArray(int size) {
            return new EnterpriseBean[size];
        }
    };
}

/*
 * Parcelable user record. The enterprises list is parcelled as a typed list of EnterpriseBean, so
 * EnterpriseBean's parcel format is part of this class's format.
 */
package com.alvono.kxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 登录用户,整体以 JSON 交给 H5 页面;enterprises 为其所属的全部企业,
 * corp_id/enterprise_id 为本次登录的企业
 */
public class UserBean implements Parcelable {
    public String user_id;
    public String user_name;
    public String mobile;
    public String token;
    public String corp_id;
    public String enterprise_id;
    public String enterprise_name;
    public String lang;
    /**
     * Initialised empty, so a bean built with the no-argument constructor can be added to without
     * a null check.
     */
    public ArrayList<EnterpriseBean> enterprises = new ArrayList<>();

    public UserBean() {
    }

    /**
     * Field order must match writeToParcel; the enterprises list is read last because it is
     * written last.
     */
    protected UserBean(Parcel in) {
        user_id = in.readString();
        user_name = in.readString();
        mobile = in.readString();
        token = in.readString();
        corp_id = in.readString();
        enterprise_id = in.readString();
        enterprise_name = in.readString();
        lang = in.readString();
        enterprises = in.createTypedArrayList(EnterpriseBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(user_name);
        dest.writeString(mobile);
        dest.writeString(token);
        dest.writeString(corp_id);
        dest.writeString(enterprise_id);
        dest.writeString(enterprise_name);
        dest.writeString(lang);
        // Writes the list length, then each EnterpriseBean through its own writeToParcel.
        dest.writeTypedList(enterprises);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}

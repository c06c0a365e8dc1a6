/*
 * Registration request fields, made Parcelable so the whole form can be passed between screens.
 * All nine fields are strings, written and read in one fixed order.
 */
package com.alvono.kxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 企业注册请求
 */
public class RegisterReqBean implements Parcelable {
    public String login_mobile;
    public String password;
    public String user_name;
    public String position;
    public String enterprise_name;
    public String enterprise_scale;
    public String first_industry;
    public String province;
    public String city;

    /**
     * No-argument constructor for building the form field by field.
     */
    public RegisterReqBean() {
    }

    /**
     * Must mirror writeToParcel exactly, because the parcel holds values without names. A new
     * field has to be added at the same position in both methods, or every later field reads the
     * wrong value.
     */
    protected RegisterReqBean(Parcel in) {
        login_mobile = in.readString();
        password = in.readString();
        user_name = in.readString();
        position = in.readString();
        enterprise_name = in.readString();
        enterprise_scale = in.readString();
        first_industry = in.readString();
        province = in.readString();
        city = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and come back as null when read.
        dest.writeString(login_mobile);
        dest.writeString(password);
        dest.writeString(user_name);
        dest.writeString(position);
        dest.writeString(enterprise_name);
        dest.writeString(enterprise_scale);
        dest.writeString(first_industry);
        dest.writeString(province);
        dest.writeString(city);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that the platform looks up to rebuild a RegisterReqBean from a parcel.
     */
    public static final Creator<RegisterReqBean> CREATOR = new Creator<RegisterReqBean>() {
        @Override
        public RegisterReqBean createFromParcel(Parcel in) {
            return new RegisterReqBean(in);
        }

        @Override
        public RegisterReqBean[] newArray(int size) {
            return new RegisterReqBean[size];
        }
    };
}

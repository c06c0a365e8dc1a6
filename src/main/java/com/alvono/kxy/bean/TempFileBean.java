/*
 * Recorded audio or video file reference, made Parcelable so it can be passed between screens.
 */
package com.alvono.kxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 录制好的音频或视频文件: 路径和时长(秒)
 */
public class TempFileBean implements Parcelable {
    public String path;
    public int duration;

    public TempFileBean(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    /**
     * Reads the path string, then the int duration, matching the write order; swapping them would
     * misread the parcel.
     */
    protected TempFileBean(Parcel in) {
        path = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TempFileBean> CREATOR = new Creator<TempFileBean>() {
        @Override
        public TempFileBean createFromParcel(Parcel in) {
            return new TempFileBean(in);
        }

        @Override
        public TempFileBean[] newArray(int size) {
            return new TempFileBean[size];
        }
    };
}

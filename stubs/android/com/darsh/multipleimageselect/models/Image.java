// A small working replacement for com.darsh.multipleimageselect.models.Image (MultipleImageSelect library),
// not the library: one device image, plus the fields the app keeps per image while uploading it
// (webUrl: its URL once uploaded, compressPath: the compressed copy, check: upload state).
package com.darsh.multipleimageselect.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    public long id;
    public String name;
    public String path;
    public boolean isSelected;
    public String webUrl = "";
    public String compressPath;
    public int check;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected Image(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        isSelected = in.readInt() != 0;
        webUrl = in.readString();
        compressPath = in.readString();
        check = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeString(webUrl);
        dest.writeString(compressPath);
        dest.writeInt(check);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}

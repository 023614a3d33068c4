/*
 * An immutable value object. It can only be built through getLinkShareInfo or rebuilt from a
 * Parcel, because the constructor is private. writeToParcel and CREATOR must handle the seven
 * fields in the same order: shareType, url, title, desc, image, thumbnail, bitmap.
 */
package com.sohu.focus.houseconsultant.live.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次分享的内容：链接分享（url、标题、描述、配图）或图片分享（shareType 为 1）。
 * 作为对话框参数放进 Bundle，所以是 Parcelable。
 */
public class ShareInfo implements Parcelable {

    /** 分享链接 */
    private static final int SHARE_TYPE_LINK = 0;

    /**
     * getLinkShareInfo sets this to SHARE_TYPE_LINK (0). Any other value comes only from a Parcel.
     */
    private int shareType;
    private String url;
    private String title;
    private String desc;
    private String image;
    private String thumbnail;
    private Bitmap bitmap;

    private ShareInfo() {
    }

    /**
     * 链接分享，image 是配图地址
     */
    public static ShareInfo getLinkShareInfo(String url, String title, String desc, String image) {
        ShareInfo info = new ShareInfo();
        info.shareType = SHARE_TYPE_LINK;
        info.url = url;
        info.title = title;
        info.desc = desc;
        info.image = image;
        return info;
    }

    /**
     * @return 1 为图片分享，其它为链接分享
     */
    public int getShareType() {
        return shareType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel exactly. Reordering or adding a field on one side
        // only would shift every later value.
        dest.writeInt(shareType);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(image);
        dest.writeString(thumbnail);
        // The bitmap may be null; writeParcelable handles that case, and readParcelable then
        // returns null.
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            ShareInfo info = new ShareInfo();
            info.shareType = in.readInt();
            info.url = in.readString();
            info.title = in.readString();
            info.desc = in.readString();
            info.image = in.readString();
            info.thumbnail = in.readString();
            // Bitmap's class loader is passed so the Parcel can rebuild the Bitmap.
            info.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            return info;
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}

/*
 * Describes one download as a Parcelable so it can travel in Intent extras to the service. The
 * constructors derive the download file name and the extraction folder from the two URLs through
 * CacheManager. The Parcel constructor restores those derived paths instead of computing them
 * again, so writeToParcel and that constructor must keep the same field order. Equality compares
 * only the preload URL.
 */
package com.lanmera.preloadcache;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DownloadTask implements Parcelable {
    //link
    private String mGamePreloadUrl;
    //game preload res path in Android
    private String mDesFileName;
    /**
     * Folder derived from the game URL, so tasks with the same game URL share a folder.
     */
    private String mExtractDir;
    /**
     * When true, the downloaded file is unzipped into mExtractDir. When false, the file is kept as
     * it is.
     */
    private boolean mExtract;
    private String mGameUrl;
    /**
     * Expected checksum. A null or empty value makes DownloadWorker skip verification.
     */
    private String mPreloadMd5;


    public DownloadTask(String gamePreloadUrl, boolean extract, String gameUrl, String md5){
        mGamePreloadUrl = gamePreloadUrl;
        mExtract = extract;
        mGameUrl = gameUrl;
        mPreloadMd5 = md5;
        initPaths();
    }

    /**
     * Leaves mPreloadMd5 null, so no checksum is checked.
     */
    public DownloadTask(String gamePreloadUrl, boolean extract, String gameUrl){
        mGamePreloadUrl = gamePreloadUrl;
        mExtract = extract;
        mGameUrl = gameUrl;
        initPaths();
    }


    private void initPaths(){
        if(TextUtils.isEmpty(mDesFileName)){
            // The download file name comes from the preload URL and the extract folder from the
            // game URL.
            mDesFileName = CacheManager.getFlatCachePath(mGamePreloadUrl);
        }
        mExtractDir = CacheManager.getCachePath(mGameUrl);

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side alone would
     * shift every later field.
     */
    protected DownloadTask(Parcel in) {
        mGamePreloadUrl = in.readString();
        mDesFileName = in.readString();
        mExtractDir = in.readString();
        // The boolean is stored as an int: 1 for true, 0 for false.
        mExtract = in.readInt() == 1;
        mGameUrl = in.readString();
        mPreloadMd5 = in.readString();
    }

    public String getGamePreloadUrl(){
        return mGamePreloadUrl;
    }

    public String getDesFileName(){
        return mDesFileName;
    }

    public boolean isExtract(){
        return mExtract;
    }

    public String getExtractDir( ){
        return mExtractDir;
    }

    public String getPreloadMd5(){
        return mPreloadMd5;
    }

    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGamePreloadUrl);
        dest.writeString(mDesFileName);
        dest.writeString(mExtractDir);
        dest.writeInt(mExtract ? 1 : 0);
        dest.writeString(mGameUrl);
        dest.writeString(mPreloadMd5);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DownloadTask)) {
            return false;
        }
        // Tasks with the same preload URL are equal whatever their game URL, md5 or extract flag.
        return this.mGamePreloadUrl.equals(((DownloadTask) obj).mGamePreloadUrl);
    }

    public String getGameUrl(){
        return mGameUrl;
    }


}

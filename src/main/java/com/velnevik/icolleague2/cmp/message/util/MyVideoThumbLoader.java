/*
 * Shows video thumbnails in ImageViews, creating them off the main thread and keeping them in an
 * in-memory LRU cache sized in bytes. showThumbByAsynctack sets a cached bitmap at once; otherwise
 * it starts a task that shows a placeholder, builds the thumbnail with BitmapUtil, stores it, and
 * applies it only if the view's tag still equals the path.
 */
package com.velnevik.icolleague2.cmp.message.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.BitmapUtil;

/**
 * 加载视频缩略图的类，同时做缓存的处理功能
 */
public class  MyVideoThumbLoader {
    private  String path;//视频地址
    private LruCache<String,Bitmap> lruCache;
    private  ImageView imgView;
    //缓存初始化
    public  MyVideoThumbLoader() {
        // maxMemory is clamped to int because LruCache takes an int size; e.g. a 256 MB heap gives
        // a 64 MB cache.
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        //缓存为最大内存的 1/4
        int cacheSize = maxMemory / 4;
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            // Measuring entries in bytes keeps them in the same unit as cacheSize, so eviction
            // starts once total bitmap bytes pass the limit.
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // 获得每张图片的大小
                return value.getByteCount();
            }
        };
        }
 /*--------------------------------缓存的添加和获取，没有就去添加，有就返还-------------------------------------*/

    public void addVideoThumbToCache(String videoUrl, Bitmap bitmap) {
        // Keeps the first bitmap stored for a URL; a later one for the same key is dropped, not
        // replaced.
        if (getVideoThumbToCache(videoUrl) == null) {
            lruCache.put(videoUrl, bitmap);
        }
    }

    public Bitmap getVideoThumbToCache(String videoUrl) {
        return lruCache.get(videoUrl);
    }

    /**
     * 展示该视频的缩略图：缓存中有则直接显示，否则启动异步任务生成
     */
    public void showThumbByAsynctack(String videoPath, ImageView img){
    	 if (getVideoThumbToCache(videoPath)==null){
             // The view must already carry the video path as its tag, since onPostExecute compares
             // against it; a null tag throws NullPointerException there.
             new MyBobAsynctack(img,videoPath).execute(videoPath);
         }else {
             img.setImageBitmap(getVideoThumbToCache(videoPath));
         }
    }
    /**
     * 异步任务生成视频缩略图，并添加到缓存中
     */
    class MyBobAsynctack extends AsyncTask<String,Void,Bitmap>{
        //为了防止列表划动更新错乱的问题设置该字段
        private ImageView imgView;
        //路径
        private  String path;
        public MyBobAsynctack(ImageView imgView,String path){
            super();
            this.imgView=imgView;
            this.path=path;
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap= BitmapUtil.createVideoThumbnail(params[0]);
            if (bitmap!=null){
                if (getVideoThumbToCache(params[0])==null){
                        addVideoThumbToCache(path, bitmap);
                }
            }
            return bitmap ;
        }
        /**
         * 通过ImageView的TAG和path是否相等，来判断ImageView加载的图片对不对。
         * @param bitmap doInBackground的返回值
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imgView.getTag().equals(path)&& bitmap!=null){
                imgView.setImageBitmap(bitmap);
            }
        }

        /**
         * 在异步任务开始时，设置图片为默认图片
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (imgView!=null){
                imgView.setImageResource(R.drawable.base_video_default_bg);
            }
        }
    }

    }

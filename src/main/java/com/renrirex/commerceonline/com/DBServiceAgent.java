package com.renrirex.commerceonline.com;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 封装把数据库操作放到线程中的类
 */
public class DBServiceAgent {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static DBServiceAgent self;

    /**
     * sql执行完成以后的接口回调
     */
    public static interface IDBServiceAgent {
        /**
         * 业务处理
         */
        public void doing();

        /**
         * 处理完成了（主要用于处理界面显示）
         */
        public void done();
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 更新界面
            ((IDBServiceAgent) msg.obj).done();
        }
    };
    private IDBServiceAgent id;

    /**
     * 返回单例
     *
     * @return
     */
    public static DBServiceAgent getInstance() {
        if (self == null) {
            self = new DBServiceAgent();
        }
        return self;
    }

    /**
     * 构造函数
     */
    private DBServiceAgent() {

    }

    /**
     * 执行数据库操作
     *
     * @param id
     */
    public void dbOperation(final IDBServiceAgent id) {
        // One field holds the callback stored last. handleMessage calls done() on the callback
        // carried by each message.
        this.id = id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                id.doing();
                // done() is posted only after doing() returns; if doing() throws, done() never
                // runs.
                handler.sendMessage(handler.obtainMessage(0, id));
            }
        }).start();
    }
}

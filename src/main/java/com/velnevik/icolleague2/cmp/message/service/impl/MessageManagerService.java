/*
 * Starts and stops the MessageNoticeService Android service through explicit intents, behind a
 * synchronized lazily created singleton with no other state. Each operation comes in two forms:
 * one uses a Context supplied by the caller, and the other looks up the application context from
 * ICContext each time. All four methods build the intent the same way and differ only in the
 * context used and in calling startService or stopService.
 */
package com.velnevik.icolleague2.cmp.message.service.impl;

import android.content.Context;
import android.content.Intent;

import com.velnevik.icolleague2.cmp.message.service.IMessageManagerService;
import com.velnevik.icolleague2.cmp.message.service.core.MessageNoticeService;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * 消息管理服务实现类
 *
 */
public class MessageManagerService implements IMessageManagerService {
    private static MessageManagerService instance;

    private MessageManagerService() {

    }


    public static synchronized MessageManagerService getInstance() {
        if (instance == null) {
            instance = new MessageManagerService();
        }

        return instance;
    }

    /**
     * 启动消息管理服务
     *
     * @param context
     */
    @Override
    public void startMessageManagerService(Context context) {
        //启动notice service
        if (context != null) {
            // This branch runs only for a non-null context, so a null context makes the start call
            // do nothing.
            Intent intent = new Intent();
            // setClass makes the intent explicit, so Android reaches MessageNoticeService by its
            // class.
            intent.setClass(context, MessageNoticeService.class);
            intent.setAction(Constants.getNoticeServiceAction(context));
            intent.setAction("com.velnevik.icolleague2.NOTICE_SERVICE");
            context.startService(intent);
        }

    }

    @Override
    public void startMessageManagerService() {
        //启动notice service
        Intent intent = new Intent();
        // Calls ICContext.getInstance().getAndroidContext() separately for each step rather than
        // holding the context in a local.
        intent.setClass(ICContext.getInstance().getAndroidContext(), MessageNoticeService.class);
        intent.setAction(Constants.getNoticeServiceAction(ICContext.getInstance().getAndroidContext()));
        intent.setAction("com.velnevik.icolleague2.NOTICE_SERVICE");
        ICContext.getInstance().getAndroidContext().startService(intent);
    }



    /**
     * 停止消息管理服务
     *
     * @param context
     */
    @Override
    public void stopMessageManagerService(Context context) {
        // Builds an intent naming the same component as the start methods, so stopService targets
        // the service those methods started.
        Intent intent = new Intent();
        intent.setClass(context, MessageNoticeService.class);
        intent.setAction(Constants.getNoticeServiceAction(context));
        intent.setAction("com.velnevik.icolleague2.NOTICE_SERVICE");
        context.stopService(intent);
    }

    @Override
    public void stopMessageManagerService() {
        Intent intent = new Intent();
        // Same intent as stopMessageManagerService(Context), but built from the context held by
        // ICContext.
        intent.setClass(ICContext.getInstance().getAndroidContext(), MessageNoticeService.class);
        intent.setAction(Constants.getNoticeServiceAction(ICContext.getInstance().getAndroidContext()));
        intent.setAction("com.velnevik.icolleague2.NOTICE_SERVICE");
        ICContext.getInstance().getAndroidContext().stopService(intent);
    }

}

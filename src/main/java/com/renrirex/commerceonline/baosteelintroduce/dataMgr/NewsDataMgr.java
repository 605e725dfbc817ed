/*
 * Fetches the news feed XML on a background thread and turns it into News entries; the feed
 * address comes from the news_url string resource. callWeb connects and, on HTTP 200, reads the
 * body with an XmlPullParser. Each newspic or newslist element starts a new entry in the shared
 * news field, its child tags fill that entry, and the element's closing tag appends it to
 * newsList. When the thread ends, whether it succeeded or not, it sends message 10001 to the
 * handler given at construction, which is the caller's cue to read getNewsList.
 */
package com.renrirex.commerceonline.baosteelintroduce.dataMgr;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.renrirex.commerceonline.baosteelintroduce.entity.News;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 新闻动态
 *
 */
public class NewsDataMgr extends BaseViewDataMgr {
    public static NewsDataMgr self;

    /**
     * The entry currently being built. It is replaced at each newspic or newslist start tag and is
     * shared by the parsing loop across events.
     */
    private News news;

    public Context context;
    /**
     * Parsing only appends and nothing in this class clears the list, so a second callWeb adds its
     * entries after those of the first.
     */
    public List<News> newsList = new ArrayList<News>();
    /**
     * Receives the completion message from the worker thread; a Handler delivers it on the thread
     * of the Looper it is bound to.
     */
    private Handler handler;

    public NewsDataMgr(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns self when it is set, otherwise a new manager for the given context and handler. This
     * method does not store the new manager in self.
     */
    public static NewsDataMgr getInstance(Context context, Handler handler) {
        NewsDataMgr instance = self;
        return instance == null ? new NewsDataMgr(context, handler) : instance;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    @Override
    public void reSetParentAct(BaseActivity rootActivity) {

    }

    /**
     * 调用web服务获取新闻数据
     */
    public void callWeb() {
        // Android does not allow network access on the main thread, so the fetch runs on its own
        // thread and the caller learns of completion only through the handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection conn = null;
                InputStream in = null;
                try {
                    url = new URL(context.getString(com.renrirex.baoxiaodi.R.string.news_url));
                    //第一步：建立链接
                    conn = (HttpURLConnection) url.openConnection();
                    // Only the connect phase is limited, to 30 seconds; no read timeout is set
                    // here.
                    conn.setConnectTimeout(30000);
                    conn.connect();

                    //第二步：检验查看状态码
                    int code = conn.getResponseCode();

                    //200相当于statecode里头的ok
                    if (code == HttpURLConnection.HTTP_OK) {
                        in = (InputStream) url.getContent();
                        // 获得InputStream in后，就可以进行XML文件的解析了
                        XmlPullParser parser = Xml.newPullParser();
                        // 参数1为文件流，参数二为文件编码
                        parser.setInput(in, "UTF-8");
                        // Pull loop: each pass handles the current event, then parser.next()
                        // advances, until END_DOCUMENT is reached.
                        int eventType = parser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                // newspic and newslist items share one News type and one field
                                // mapping. For example,
                                // <newslist><title>A</title><newslink>L</newslink><pubDate>D</pubDate></newslist>
                                // yields one News with title A, link L and date D, added at
                                // </newslist>.
                                if ("newspic".equals(parser.getName())) {
                                    // 图片新闻，新建一个news对象
                                    news = new News();
                                }
                                if ("newslist".equals(parser.getName())) {
                                    // 新闻列表项，新建一个news对象
                                    news = new News();
                                }
                                if ("img".equals(parser.getName())) {
                                    // Only the first attribute is checked, so an img whose src is
                                    // not its first attribute sets no image address.
                                    if ("src".equals(parser.getAttributeName(0))) {
                                        // 图片链接
                                        news.setImgUrl(parser.getAttributeValue(0));
                                        System.out.println(news.getImgUrl());
                                    }
                                }
                                // nextText returns the element's text and moves to its end tag, so
                                // the loop's next() continues after this element.
                                if ("pictitle".equals(parser.getName())) {
                                    // 标题
                                    news.setTitle(parser.nextText());
                                    System.out.println(news.getTitle());
                                }
                                // 新闻图片链接
                                if ("piclink".equals(parser.getName())) {
                                    news.setNewsLink(parser.nextText());
                                    System.out.println(news.getNewsLink());
                                }
                                // 新闻标题
                                if ("title".equals(parser.getName())) {
                                    news.setTitle(parser.nextText());
                                    System.out.println(news.getTitle());
                                }
                                // 新闻链接
                                if ("newslink".equals(parser.getName())) {
                                    news.setNewsLink(parser.nextText());
                                    System.out.println(news.getNewsLink());
                                }
                                // 发布时间
                                if ("pubDate".equals(parser.getName())) {
                                    news.setPubDate(parser.nextText());
                                    System.out.println(news.getPubDate());
                                }
                            } else if (eventType == XmlPullParser.END_TAG) {
                                // 遇到</newspic>或</newslist>结束标记
                                if ("newspic".equals(parser.getName())) {
                                    // 添加一个news对象到newslist
                                    newsList.add(news);
                                }
                                if ("newslist".equals(parser.getName())) {
                                    // 添加一个news对象到newslist
                                    newsList.add(news);
                                }
                            }
                            // 进入下一个元素并触发相应事件
                            eventType = parser.next();
                        }
                        System.out.println(newsList.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the connection are released in every outcome. After this
                    // block the handler gets message 10001 even after an exception or a non-200
                    // status. A non-200 status adds no entries, and an exception during parsing
                    // keeps the entries added before it.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // 通知界面更新
                handler.sendEmptyMessage(10001);
            }
        }).start();
    }
}

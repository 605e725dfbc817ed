/*
 * Reads and writes search-history entries of one type by building SQL where clauses and passing
 * them to SearchCacheDBService, then returning only each entry's content text. Values placed
 * inside quotes go through escapeSql first.
 */
package com.renrirex.commerceonline.dataMgr;

import com.renrirex.commerceonline.customerInfo.dataMgr.SearchCacheDBService;
import com.renrirex.commerceonline.customerInfo.entity.SearchCache;

import java.util.ArrayList;
import java.util.List;

/*
 * 搜索缓存表
 */
public class SearchCacheDataMgr {
    /*
     * 获取该指定类型的所有缓存
     */
    public List<String> getAllSearchCacheList (String type) {

        List<String> l= new ArrayList<String>();
        // This filters by type only and sets no order, so the list comes back in whatever order
        // the query returns.
        List<SearchCache> _sl=SearchCacheDBService.getSearchCacheInfoList(" where type='"+
                escapeSql(type)+"'");
        for (int i = 0; i <_sl.size() ; i++) {
            l.add(_sl.get(i).getContent());
        }

        return l;
    }
    /*
     * 模糊查询；无关键字时按输入时间排序
     */
    public List<String> getSearchCacheList (String keyword,String type) {
        String whereDb=null;
        List<String> l= new ArrayList<String>();
        List<SearchCache> _sl;
        // A null or empty keyword lists every entry of the type by time; otherwise the content
        // must contain the keyword, so "ab" becomes like '%ab%', and results are ordered by
        // content.
        if (keyword==null||"".equals(keyword)) {
            whereDb=" where type='"+
                    escapeSql(type)+"' order by time";
            _sl=SearchCacheDBService.getSearchCacheInfoList(whereDb);
        }else{
            whereDb=" where content like '%"+
                    escapeSql(keyword)+"%' and type='"+escapeSql(type)+"' order by content";
            _sl=SearchCacheDBService.getSearchCacheInfoList(whereDb);
        }
        for (int i = 0; i <_sl.size() ; i++) {
            l.add(_sl.get(i).getContent());
        }

        return l;
    }

    /*
     * 保存
     */
    public void saveSearchCache(SearchCache searchCache) {
        SearchCacheDBService.insterSearchCacheTblInfo(searchCache);
    }
    /*
     * 删除
     */
    public void deleteSearchCache(String where,String type) {
        SearchCacheDBService.deleteSearchCache(where,type);
    }
    /*
     * 删除某类型所有数据
     */
    public void deleteAllSearchCacheByType(String type) {
        SearchCacheDBService.deleteSearchCache(type);
    }

    /*
     * 转义SQL字符串中的单引号，null按"null"拼接
     */
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil, which closes the SQL literal correctly.
        return String.valueOf(value).replace("'", "''");
    }
}

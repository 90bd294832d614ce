/*
 * Keeps the app's cache as JSON text in SQLite tables and in a few files. Each write method
 * serializes a model with AndroidJsonBinder, calls the matching read method to choose between
 * insert and update, and then writes the row. Each read method queries the row, parses its JSON
 * column back, and returns null when the row is absent or anything throws. MainCacheDatabase holds
 * recommendation, topic list, episode list, episode detail, topic detail and play-status rows,
 * UserCacheDatabase holds user profile and content rows, and EntryCacheDatabase holds raw keyword
 * text. Every call builds a fresh database helper, and the write methods are synchronized on the
 * single enum instance so their lookup-then-write steps do not interleave.
 */
package com.lanmebex.motionbooks.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicWithFollowStatus;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.dataaccess.database.EntryCacheDatabase;
import com.lanmebex.motionbooks.dataaccess.database.MainCacheDatabase;
import com.lanmebex.motionbooks.dataaccess.database.UserCacheDatabase;
import com.lanmebex.motionbooks.model.cache.CommonListCacheData;
import com.lanmebex.motionbooks.model.cache.EpisodeCacheData;
import com.lanmebex.motionbooks.model.cache.EpisodeListCacheData;
import com.lanmebex.motionbooks.model.cache.RecommandsCacheData;
import com.lanmebex.motionbooks.model.cache.TopicCacheData;
import com.lanmebex.motionbooks.util.SDCardUtil;
import com.lanmebex.util.AndroidJsonBinder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 缓存处理编 class.
 */
public enum CacheHandler {
    /**
     * Single enum constant; callers reach every method through it, and the synchronized methods
     * lock on it.
     */
    Instance;

    /**
     * Turns the value into a single-quoted SQL literal with embedded quotes doubled, so O'Neil
     * becomes 'O''Neil'. String.valueOf turns a null argument into the text null, so quote(null)
     * gives 'null', which matches rows stored with String.valueOf(null).
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 添加推荐列表信息
     * @param context
     * @param data
     * @return
     */
    public synchronized boolean addOrUpdateRecommandsPageCache(Context context, RecommandsCacheData data){
        boolean result = false;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            String key = "recommands";
            // The existence check goes through the read method, which opens its own helper; a null
            // result means no parsable row was found and leads to the insert path.
            RecommandsCacheData oldData = getRecommandsCache(context);
            String json = AndroidJsonBinder.buildNonEmptyBinder().toJson(data);
            ContentValues values = new ContentValues();
            values.put("value", json);
            if (oldData == null) {
                values.put("key", key);
                db.insert("entry_cache", values);
            } else {
                // The key is a fixed literal with no quote characters, so plain concatenation
                // yields key='recommands'.
                String innerSelections = "key" + "='" + key + "'";
                db.update("entry_cache", values, innerSelections, null);
            }

            db.close();

            // true means no exception was thrown; the return values of insert and update are not
            // examined.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取缓存数据
     * @param context
     * @return
     */
    public RecommandsCacheData getRecommandsCache(Context context){
        RecommandsCacheData result = null;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            String strWhere = "key" + "='" + "recommands" + "'";

            Cursor c = null;
            try {
            c = db.query("entry_cache", null , strWhere, null);

            // Only the first matching row is read; a missing row leaves result null.
            if (c != null && c.moveToFirst()){
                String jsonText = c.getString(c.getColumnIndex("value"));

                AndroidJsonBinder jsonBinder = AndroidJsonBinder.buildNonEmptyBinder();
                result = jsonBinder.fromJson(jsonText, RecommandsCacheData.class);
            }
            } finally {
                if (c != null) {
                    c.close();
                }
                // The finally block closes the cursor and database even when parsing throws; the
                // exception is then caught and printed, and null is returned.
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the topic list under the fixed key topicList, in the same entry_cache table as the
     * recommendations row, with the same read-then-insert-or-update steps.
     */
    public synchronized boolean addOrUpdateTopicListCache(Context context, CommonListCacheData<ModelTopic> data){
        boolean result = false;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            String key = "topicList";
            ContentValues values = new ContentValues();
            String json = AndroidJsonBinder.buildNonEmptyBinder().toJson(data);
            values.put("value", json);
            CommonListCacheData<ModelTopic> oldData = getTopicListCache(context);
            if (oldData == null){

                values.put("key", key);
                db.insert("entry_cache", values);

            }else{

                String whereString = "key" + "='" + key + "'";
                db.update("entry_cache", values, whereString, null);
            }
            db.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Subclassing TypeReference keeps the full generic type CommonListCacheData<ModelTopic> at
     * runtime, so the binder can build ModelTopic elements; a plain Class object would lose the
     * type argument.
     */
    class TopicListTypeToken extends TypeReference<CommonListCacheData<ModelTopic>>{}

    public CommonListCacheData<ModelTopic> getTopicListCache(Context context){
        CommonListCacheData<ModelTopic> data = null;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            String whereString = "key" + "='" + "topicList" + "'";
            Cursor c = null;
            try {
            c = db.query("entry_cache", null, whereString, null);

            if (c != null && c.moveToFirst()){
                String value = c.getString(c.getColumnIndex("value"));
                AndroidJsonBinder binder = AndroidJsonBinder.buildNonEmptyBinder();
                // A fresh token instance is passed each time, and it carries only the captured
                // type.
                data = binder.fromJson(value, new TopicListTypeToken());
            }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     *<br/><B>方法概要：</B>添加或刷新单集列表缓存
     *<br/><B>参数说明：</B>context,标签id,栏目id,筛选方式,排序方式,数据
     *<br/><B>返回结果：</B>成功true,失败false
     */
    public synchronized boolean addOrUpdateEpisodeListCache(Context context,int topicId,int categoryNo,
                                                            String filterValue,String sortField,
                                                            EpisodeListCacheData data){
        boolean result = false;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);

            ContentValues values = new ContentValues();
            AndroidJsonBinder binder = AndroidJsonBinder.buildNonEmptyBinder();
            String json = binder.toJson(data);
            values.put("data", json);
            // A row counts as existing only when all four keys match, using the same quoting as
            // the update below.
            if (getEpisodeListCache(context,topicId,categoryNo,filterValue,sortField) == null){
                values.put("topicId", topicId);
                values.put("categoryNo", categoryNo);
                // A null filter or sort is stored as the text null, which quote(null) in the where
                // clause also produces, so such a row can be found again; for example, filter null
                // and sort hot are stored as null and hot.
                values.put("filterValue", String.valueOf(filterValue));
                values.put("sortField", String.valueOf(sortField));

                db.insert("episode_list_cache", values);
            }else{
                // The two numbers are inlined bare, and the two strings go through quote so values
                // containing a quote still form valid SQL.
                String whereString = "topicId" + "=" + topicId + " and " +
                        "categoryNo" + "=" + categoryNo + " and " +
                        "sortField" + "=" + quote(sortField) + " and " +
                        "filterValue" + "=" + quote(filterValue);
                db.update("episode_list_cache", values, whereString, null);

            }

            db.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     *<br/><B>方法概要：</B>读取单集列表缓存
     *<br/><B>参数说明：</B>
     *<br/><B>返回结果：</B>
     */
    public EpisodeListCacheData getEpisodeListCache(Context context,int topicId,int categoryNo,
                                               String filterValue,String sortField){
        EpisodeListCacheData data = null;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);

            String whereString = "topicId" + "=" + topicId + " and " +
                    "categoryNo" + "=" + categoryNo + " and " +
                    "sortField" + "=" + quote(sortField) + " and " +
                    "filterValue" + "=" + quote(filterValue);
            // Returns null when no row matches, when the data column fails to parse, or when the
            // query throws.
            Cursor c = db.query("episode_list_cache", null, whereString, null);

            if (c != null && c.moveToFirst()){

                String json = c.getString(c.getColumnIndex("data"));
                AndroidJsonBinder binder = AndroidJsonBinder.buildNonEmptyBinder();
                data = binder.fromJson(json, EpisodeListCacheData.class);
            }

            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     *<br/><B>方法概要：</B>添加或更新单集详情缓存
     *<br/><B>参数说明：</B>context,ModelEpisodeArticleFull
     *<br/><B>返回结果：</B>
     */
    public synchronized boolean addOrUpdateEpisodeDetail( Context context,ModelEpisodeArticleFull episodeDetail){
        boolean result = false;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            // Records whether the row existed, so the write below either inserts with episodeNo or
            // updates by it.
            boolean nullEntry = false;
            // Reading the cached entry first keeps the per-user maps written under other accounts;
            // only the current user's slots and the shared detail are replaced.
            EpisodeCacheData entry = getEpisodeDetailCache( context,episodeDetail.getArticleNo());
            if (entry == null){
                nullEntry = true;
                entry = new EpisodeCacheData();
            }

            // 登录状态下才更新对应用户id的相关状态
            if (MotionBooksApplication.getAccountSession() != null) {
                // userNo is the map key for the three per-user states; without a session the maps
                // stay as read and only the detail is replaced.
                String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();

                // 更新用户状态
                entry.getUserPageInfoMap().put(userNo, episodeDetail.getPageInfoMap());
                entry.getUserFavorMap().put(userNo, episodeDetail.isFavored());
                entry.getUserComplainMap().put(userNo, episodeDetail.isComplained());
            }

            entry.setEpisodeDetail(episodeDetail);

            ContentValues values = new ContentValues();
            String json = AndroidJsonBinder.buildNonEmptyBinder().toJson(entry);
            values.put("episodeDetail", json);

            if (nullEntry){

                // The article number is the key that the get, delete and update paths all match
                // against episodeNo.
                values.put("episodeNo", episodeDetail.getArticleNo());
                db.insert("episode_cache", values);
            }else{

                String whereString = "episodeNo" + "=" + quote(episodeDetail.getArticleNo());
                db.update("episode_cache", values, whereString, null);
            }
            db.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     *<br/><B>方法概要：</B>获取单集详情缓存
     *<br/><B>参数说明：</B>context,episodeNo
     *<br/><B>返回结果：</B>
     */
    public EpisodeCacheData getEpisodeDetailCache( Context context,String name){
        EpisodeCacheData data =null;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            // name is matched against episodeNo. The returned entry carries the per-user maps
            // alongside the detail, and the detail is not adjusted for the current user here.
            String whereString = "episodeNo" + "=" + quote(name);
            Cursor c = db.query("episode_cache", null, whereString, null);

            if (c != null && c.moveToFirst()){

                String episodeDetailjson = c.getString(c.getColumnIndex("episodeDetail"));
                AndroidJsonBinder binder = AndroidJsonBinder.buildNonEmptyBinder();
                data = binder.fromJson(episodeDetailjson, EpisodeCacheData.class);
            }

            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    /**
     * Removes the episode_cache row for the number; deleting a row that is not there still returns
     * true, since only an exception makes the result false.
     */
    public boolean deleteEpisodeDetailCache(Context context,String name){
        boolean result = false;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            String whereString = "episodeNo" + "=" + quote(name);
            db.delete("episode_cache", whereString, null);
            db.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     *<br/><B>方法概要：</B>更新单集的播放时间
     *<br/><B>参数说明：</B>context,episodeNo,时间
     *<br/><B>返回结果：</B>
     */
    public boolean updateEpisodePlayStatus(Context context, String episodeNo, long time) {
        boolean result = false;

        try {
            // A null or empty episode number, or a time of zero or less, skips all work and
            // returns false.
            if (!TextUtils.isEmpty(episodeNo) && time > 0L) {

                Log.d("CacheHandler", "update episode " + episodeNo + " play time to : " + time);

                MainCacheDatabase db = new MainCacheDatabase(context);

                ContentValues values = new ContentValues();
                // lastPlayTime is the sort key that cleanEpisodeCache uses to decide which
                // episodes keep their files.
                values.put("lastPlayTime", time);

                String strWhere = "episodeNo" + "=" + quote(episodeNo);

                // The cursor only tests whether a status row exists; its columns are not read.
                Cursor c = db.query("episode_status", null, strWhere, null);

                if (c != null && c.moveToFirst()) {
                    db.update("episode_status", values, strWhere, null);
                } else {
                    values.put("episodeNo", episodeNo);
                    db.insert("episode_status", values);
                }

                if (c != null) {
                    c.close();
                }
                db.close();

                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     *<br/><B>方法概要：</B>清理episode缓存
     *<br/><B>参数说明：</B>
     *<br/><B>返回结果：</B>
     */
    public void cleanEpisodeCache(Context context) {
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);

            Cursor c = null;
            try {
            // Status rows come back with the most recently played episode first, at position 0.
            c = db.query("episode_status", null, null, null, null, null, "lastPlayTime" + " desc");
            int count = c.getCount();
            // Cleanup starts only when more than 10 episodes have status rows; with 10 or fewer,
            // nothing is deleted.
            if (c != null && count > 10 && c.moveToFirst()) {
                // Skips the 10 most recently played episodes; with 13 rows the loop visits
                // positions 10, 11 and 12, the three oldest.
                c.moveToPosition(10);
                String basePath = SDCardUtil.Instance.getCacheBaseDir(context);
                // Only files are removed in this loop; the episode_status and episode_cache rows
                // are left in the database.
                do {
                    String episodeNo = c.getString(c.getColumnIndex("episodeNo"));

                    Log.d("CacheHandler", "clean cache for " + episodeNo);

                    // Each episode's files live in a directory named after its episode number
                    // under the cache base directory, and deleteDirectory removes that directory
                    // with everything in it.
                    FileUtils.deleteDirectory(new File(basePath + File.separator + episodeNo));

                    // 删除下载状态文件
                    File statusFile = new File(basePath + File.separator + episodeNo + ".ci");
                    // The download status file sits beside the directory as the episode number
                    // plus .ci. If forceDelete cannot remove it, the exception ends the loop, and
                    // the outer catch prints it after the finally block closes the cursor.
                    if (statusFile.exists()) {
                        FileUtils.forceDelete(statusFile);
                    }

                } while (c.moveToNext());
            }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 添加或更新标签详情
     * @param context
     * @param topicDetail
     * @param episodeList
     * @return
     */
    public synchronized boolean addOrUpdateTopicDetail( Context context,ModelTopicWithFollowStatus topicDetail,
                                                        List<ModelEpisodeArticleListItem>episodeList){
        boolean result = false;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            boolean nullEntry = false;
            // Reusing the stored entry keeps the follow states saved for other users; the detail
            // inside it is replaced below in any case.
            TopicCacheData entry = getTopicDetailCache(context, topicDetail.getTopicId());
            if (entry == null){
                nullEntry = true;
                entry = new TopicCacheData();
            }

            // 登录状态下才更新对应用户id的相关状态
            if (MotionBooksApplication.getAccountSession() != null) {
                String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();

                // 更新用户状态，目前只有关注状态
                entry.getUserRelationStatusMap().put(userNo, topicDetail.getFollowStatus());
            }

            entry.setTopicDetail(topicDetail);
            // The top episode list is stored in the same JSON as the detail and replaces any
            // earlier list.
            entry.setTopEpisodeList(episodeList);

            ContentValues values = new ContentValues();
            String json = AndroidJsonBinder.buildNonEmptyBinder().toJson(entry);
            values.put("topicDetail", json);

            if (nullEntry){

                values.put("topicId", topicDetail.getTopicId());
                db.insert("topic_cache", values);
            }else{

                // topicId is numeric, so it is inlined without quoting.
                String whereString = "topicId" + "=" + topicDetail.getTopicId();
                db.update("topic_cache", values, whereString, null);
            }
            db.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     *<br/><B>方法概要：</B>获取标签详情缓存
     *<br/><B>参数说明：</B>context,topicId
     *<br/><B>返回结果：</B>
     */
    public TopicCacheData getTopicDetailCache( Context context,long topicId){
        TopicCacheData data = null;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            String whereString = "topicId" + "=" + topicId;
            Cursor c = null;
            try {
            c = db.query("topic_cache", null, whereString, null);

            if (c != null && c.moveToFirst()){

                String json = c.getString(c.getColumnIndex("topicDetail"));
                AndroidJsonBinder binder = AndroidJsonBinder.buildNonEmptyBinder();
                data = binder.fromJson(json, TopicCacheData.class);

                // Patches the shared detail with the current user's follow status from the
                // per-user map, so two accounts on one device each see their own state; without a
                // session the status stored with the detail is returned unchanged.
                ModelTopicWithFollowStatus topicDetail = data.getTopicDetail();
                if (MotionBooksApplication.getAccountSession() != null) {
                    String userNo = MotionBooksApplication.getAccountSession().getProfile().getUserNo();
                    topicDetail.setFollowStatus(data.getUserRelationStatusMap().get(userNo));
                }
            }
            } finally {
                if (c != null) {
                    c.close();
                }
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
    /**
     * Removes the topic_cache row for the id; true only means no exception was thrown.
     */
    public boolean deleteTopicDetailCache(Context context,long topicId){
        boolean result = false;
        try {
            MainCacheDatabase db = new MainCacheDatabase(context);
            String whereString = "topicId" + "=" + topicId;
            db.delete("topic_cache", whereString,null);
            db.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     *<br/><B>方法概要：</B>获取用户简介
     *<br/><B>参数说明：</B>context,userNo
     *<br/><B>返回结果：</B>用户简介
     */
    public ModelProfileSimpleWithFollowStatus getUserProfileCache(Context context,String userNo){
        ModelProfileSimpleWithFollowStatus data = null;
        try {
            UserCacheDatabase userDb = new UserCacheDatabase(context);
            // Profiles are keyed by userNo in UserCacheDatabase, not in the main cache database.
            String strWhere = "userNo" + "=" + quote(userNo);
            Cursor c = userDb.query("user_home_page_cache", null , strWhere, null);

            if (c != null && c.moveToFirst()){
                String jsonText = c.getString(c.getColumnIndex("data"));

                AndroidJsonBinder jsonBinder = AndroidJsonBinder.buildNonEmptyBinder();
                data = jsonBinder.fromJson(jsonText, ModelProfileSimpleWithFollowStatus.class);
            }

            if (c != null) {
                c.close();
            }
            userDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     *<br/><B>方法概要：</B>添加或更新用户详情
     *<br/><B>参数说明：</B>context,userNo,ModelProfileSimpleWithFollowStatus
     *<br/><B>返回结果：</B>
     */
    public synchronized boolean addUserProfileDetail( Context context,String userNo,
                                                      ModelProfileSimpleWithFollowStatus userProfile){
        boolean result = false;
        try {
            UserCacheDatabase userDb = new UserCacheDatabase(context);
            boolean nullEntry = false;
            // The lookup only decides between insert and update; the entry is then replaced by the
            // given profile, so nothing from the stored row is merged.
            ModelProfileSimpleWithFollowStatus entry = getUserProfileCache(context, userNo);
            if (entry == null){
                nullEntry = true;
                entry = new ModelProfileSimpleWithFollowStatus();
            }

            entry = userProfile;

            ContentValues values = new ContentValues();
            String json = AndroidJsonBinder.buildNonEmptyBinder().toJson(entry);
            values.put("data", json);

            if (nullEntry){

                // userNo is set only on insert, because an update already finds the row by it.
                values.put("userNo", userNo);
                userDb.insert("user_home_page_cache", values);

            }else{
                String whereString = "userNo" + "=" + quote(userNo);
                userDb.update("user_home_page_cache", values, whereString, null);

            }

            userDb.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     *<br/><B>方法概要：</B>添加或更新用户作品列表
     *<br/><B>参数说明：</B>context,userNo
     *<br/><B>返回结果：</B>
     */
    public synchronized <T> boolean addUserContentData( Context context, String userNo, int dataType, List<T> tList, Class<T> tClass){
        boolean result = false;
        try {
            UserCacheDatabase userDb = new UserCacheDatabase(context);
            ContentValues values = new ContentValues();
            // The list is written as a JSON array. Rows are keyed by the pair of userNo and
            // dataType, so one user can hold a separate list for each type.
            String json = AndroidJsonBinder.buildNonEmptyBinder().toJson(tList);
            values.put("data", json);

            // tClass is needed only for this existence check, which parses the stored array.
            List<T> list = getUserContentData(context, userNo, dataType, tClass);
            if (list == null){

                values.put("userNo", userNo);
                values.put("dataType", dataType);
                userDb.insert("user_content_cache", values);
            }else{

                String whereString = "userNo" + "=" + quote(userNo) + " and " +
                        "dataType" + "=" + dataType;
                userDb.update("user_content_cache", values, whereString, null);
            }

            userDb.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads with fastjson's JSON.parseArray instead of AndroidJsonBinder and builds each element
     * as tClass. Returns null when no row exists for that user and type, or on failure.
     */
    public <T> List<T> getUserContentData(Context context, String userNo, int dataType, Class<T> tClass){
        List<T> result = null;

        try {

            UserCacheDatabase userDb = new UserCacheDatabase(context);

            String strWhere = "userNo" + "=" + quote(userNo) + " and " +
                    "dataType" + "=" + dataType;
            Cursor c = userDb.query("user_content_cache", null, strWhere, null);

            if (c != null && c.moveToFirst()){
                String jsonText = c.getString(c.getColumnIndex("data"));

                result = JSON.parseArray(jsonText, tClass);
            }

            if (c != null) {
                c.close();
            }
            userDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     *<br/><B>方法概要：</B>写入单集分类列表缓存
     *<br/><B>参数说明：</B>list
     *<br/><B>返回结果：</B>
     */
    public void writeEpisodeCategoryCache(List<ModelCategory> categoryList){
        // The category list goes to a file at SDCardUtil's category path rather than into a
        // database; false in writeStringToFile overwrites the file instead of appending.
        File file = new File(SDCardUtil.Instance.getCategoryFilePath());
        try {
            // This writer uses buildNonNullBinder, while the database writers use
            // buildNonEmptyBinder.
            AndroidJsonBinder binder = AndroidJsonBinder.buildNonNullBinder();
            String json = binder.toJson(categoryList);
            FileUtils.writeStringToFile(file, json, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *<br/><B>方法概要：</B>读取单集分类列表缓存
     *<br/><B>参数说明：</B>
     *<br/><B>返回结果：</B>
     */
    public List<ModelCategory> readEpisodeCategoryCache(){
        List<ModelCategory> list = null;
        try {
            File file = new File(SDCardUtil.Instance.getCategoryFilePath());
            // A missing file returns null without throwing.
            if (file.exists()){

                // This overload of readFileToString decodes with the platform default charset.
                String json = FileUtils.readFileToString(file);
                list = JSON.parseArray(json,ModelCategory.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Stores raw text under a keyword in EntryCacheDatabase's entry_cache table with no JSON
     * conversion; a null keyword or text returns false without opening the database.
     */
    public synchronized boolean addOrUpdateEntryCache(Context context, String keyword, String contentText) {
        boolean result = false;
        if (keyword != null && contentText != null){
            try {
                EntryCacheDatabase entryDb = new EntryCacheDatabase(context);

                ContentValues values = new ContentValues();
                values.put("value", contentText);
                // A null result here means no row exists, so an existing row holding an empty
                // string is updated, not inserted again.
                String oldValue = getEntryCache(context, keyword);

                if (oldValue == null) {
                    values.put("key", keyword);
                    entryDb.insert("entry_cache", values);
                } else {
                    String innerSelections = "key" + "=" + quote(keyword);
                    entryDb.update("entry_cache", values, innerSelections, null);
                }

                entryDb.close();

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Returns the stored text for the keyword, or null for a null keyword, a missing row or a
     * failure.
     */
    public String getEntryCache(Context context,String keyword) {
        String contentText = null;
        if (keyword != null){
            try {
                EntryCacheDatabase entryDb = new EntryCacheDatabase(context);
                String strWhere = "key" + "=" + quote(keyword);
                Cursor c = entryDb.query("entry_cache", null, strWhere, null);

                if (c != null && c.moveToFirst()){
                    contentText = c.getString(c.getColumnIndex("value"));
                }

                if (c != null) {
                    c.close();
                }
                entryDb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return contentText;
    }
}

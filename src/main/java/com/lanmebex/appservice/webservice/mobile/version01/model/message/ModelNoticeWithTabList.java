package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表页面
 */
public class ModelNoticeWithTabList<T> implements Serializable {

    //关注的更新
    private int followUpdateAmount;

    //我关注的、参与的创意点的互动（点赞、获得捐献、发起收藏）
    private int selfCreativeInteractAmount;

    //系统消息
    private int systemAmount;

    /**
     * Null until setRows is called, unlike list fields elsewhere that start empty; the three
     * amounts are set separately and need not match its size.
     */
    private List<T> rows;

    /**
     * @return the followUpdateAmount
     */
    public int getFollowUpdateAmount() {
        return followUpdateAmount;
    }

    /**
     * @param followUpdateAmount the followUpdateAmount to set
     */
    public void setFollowUpdateAmount(int followUpdateAmount) {
        this.followUpdateAmount = followUpdateAmount;
    }

    /**
     * @return the selfCreativeInteractAmount
     */
    public int getSelfCreativeInteractAmount() {
        return selfCreativeInteractAmount;
    }

    /**
     * @param selfCreativeInteractAmount the selfCreativeInteractAmount to set
     */
    public void setSelfCreativeInteractAmount(int selfCreativeInteractAmount) {
        this.selfCreativeInteractAmount = selfCreativeInteractAmount;
    }

    /**
     * @return the systemAmount
     */
    public int getSystemAmount() {
        return systemAmount;
    }

    /**
     * @param systemAmount the systemAmount to set
     */
    public void setSystemAmount(int systemAmount) {
        this.systemAmount = systemAmount;
    }

    /**
     * @return the rows
     */
    public List<T> getRows() {
        return rows;
    }

    /**
     * @param rows the rows to set
     */
    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}

/*
 * Describes one directed relation from a source number to a destination number. It holds the
 * relation's category, the number and name of the related side, a rate, an action count, free-form
 * extra data, each side's activation status and date, and a last-access date. It is a plain
 * mutable holder: each setter stores its argument and each getter returns it. toString() is the
 * only method that does more.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;
import java.util.Date;

/**
 * Java serialization writes every field, so any non-null value held in extData, category or the
 * two status fields must itself be serializable, or writing fails with NotSerializableException.
 */
public class ModelSocialRelation implements Serializable {

    //关系编号
    private long relationId;

    //关系发起编号
    private String srcNo;
    //关系目标编号
    private String destNo;
    //关系类别
    private ModelRelationCategory category;

    //被关联组件的编号（当前关系在A向B的前提下，“relatedNo”可以指A也可以指B，A或者B）
    private String relatedNo;

    //关系名称（被关联组件的名称）
    private String relatedName;

    //关系比率
    private double relationRate;

    //操作次数
    private int actTimes;

    //扩展信息
    private Object extData;

    //关系描述
    private String relationDesc;

    //源组件激活状态
    private ModelStatus srcSocialStatus;
    //源组件激活时间
    private Date srcSocialDate;

    //目标组件激活状态
    private ModelStatus destSocialStatus;
    //目标组件激活时间
    private Date destSocialDate;

    /**
     * A single date with no side attached, unlike the src and dest activation dates. As with every
     * Date here, the getter returns the stored instance, not a copy.
     */
    private Date lastAccessDate;

    /**
     * A primitive long, so an instance whose id was never set reports 0.
     */
    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public String getSrcNo() {
        return srcNo;
    }

    public void setSrcNo(String srcNo) {
        this.srcNo = srcNo;
    }

    public String getDestNo() {
        return destNo;
    }

    public void setDestNo(String destNo) {
        this.destNo = destNo;
    }

    public ModelRelationCategory getCategory() {
        return category;
    }

    public void setCategory(ModelRelationCategory category) {
        this.category = category;
    }

    /**
     * Stored independently of srcNo and destNo; nothing here checks that it matches either of
     * them.
     */
    public String getRelatedNo() {
        return relatedNo;
    }

    public void setRelatedNo(String relatedNo) {
        this.relatedNo = relatedNo;
    }

    public String getRelatedName() {
        return relatedName;
    }

    public void setRelatedName(String relatedName) {
        this.relatedName = relatedName;
    }

    public double getRelationRate() {
        return relationRate;
    }

    /**
     * A double that defaults to 0.0 when never set; the setter accepts any value, including
     * negatives and NaN.
     */
    public void setRelationRate(double relationRate) {
        this.relationRate = relationRate;
    }

    public int getActTimes() {
        return actTimes;
    }

    public void setActTimes(int actTimes) {
        this.actTimes = actTimes;
    }

    /**
     * Typed as Object, so readers must know which type was stored and cast it themselves; no check
     * is made on read or write.
     */
    public Object getExtData() {
        return extData;
    }

    public void setExtData(Object extData) {
        this.extData = extData;
    }

    public String getRelationDesc() {
        return relationDesc;
    }

    public void setRelationDesc(String relationDesc) {
        this.relationDesc = relationDesc;
    }

    /**
     * The src and dest status/date pairs are set separately, and nothing ties a status to its
     * date, so one can be present while the other is null.
     */
    public ModelStatus getSrcSocialStatus() {
        return srcSocialStatus;
    }

    public void setSrcSocialStatus(ModelStatus srcSocialStatus) {
        this.srcSocialStatus = srcSocialStatus;
    }

    public Date getSrcSocialDate() {
        return srcSocialDate;
    }

    public void setSrcSocialDate(Date srcSocialDate) {
        this.srcSocialDate = srcSocialDate;
    }

    public ModelStatus getDestSocialStatus() {
        return destSocialStatus;
    }

    public void setDestSocialStatus(ModelStatus destSocialStatus) {
        this.destSocialStatus = destSocialStatus;
    }

    public Date getDestSocialDate() {
        return destSocialDate;
    }

    public void setDestSocialDate(Date destSocialDate) {
        this.destSocialDate = destSocialDate;
    }

    public Date getLastAccessDate() {
        return lastAccessDate;
    }

    public void setLastAccessDate(Date lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }

    /**
     * 显示当前对象的属性值
     *
     * @return 对象属性值的字符串描述
     */
    @Override
    public String toString() {
        // Delegates entirely to ReflectUtil.fieldsToString(this); the output format and which
        // fields appear are decided there, not in this class.
        return ReflectUtil.fieldsToString(this);
    }

}

/*
 * Relationship state between a source and a destination, each given as a ModelStatus, plus a build
 * flag and a relation role given as a ModelType. The two-argument constructor sets only the
 * statuses, so build stays false and relationRole null until their setters run; Jackson omits any
 * property that is still null when serializing.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelRelationStatus implements Serializable {

    private ModelStatus srcStatus;
    private ModelStatus destStatus;
    private boolean build;
    private ModelType relationRole;

    /**
     * No-argument constructor for frameworks that create the object and then call the setters.
     */
    public ModelRelationStatus() {
    }

    public ModelRelationStatus(final ModelStatus srcStatus, final ModelStatus destStatus) {
        this.srcStatus = srcStatus;
        this.destStatus = destStatus;
    }

    public ModelStatus getSrcStatus() {
        return srcStatus;
    }

    public void setSrcStatus(ModelStatus srcStatus) {
        this.srcStatus = srcStatus;
    }

    public ModelStatus getDestStatus() {
        return destStatus;
    }

    public void setDestStatus(ModelStatus destStatus) {
        this.destStatus = destStatus;
    }

    public boolean isBuild() {
        return build;
    }

    public void setBuild(final boolean build) {
        this.build = build;
    }

    public ModelType getRelationRole() {
        return relationRole;
    }

    public void setRelationRole(final ModelType relationRole) {
        this.relationRole = relationRole;
    }
}

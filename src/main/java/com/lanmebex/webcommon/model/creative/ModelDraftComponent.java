/*
 * One component of a draft section, bundling an ordered list of actions with a list of assets, its
 * own type string and uniqueId, the moPic flag, and horizontal and vertical scale factors.
 * ModelDraftSection keeps these in its components list.
 */
package com.lanmebex.webcommon.model.creative;

import java.util.ArrayList;

import java.util.List;
import java.io.Serializable;


public class ModelDraftComponent implements Serializable {

	private List<ModelDraftAction> actions;
	/**
	 * Declared as ArrayList rather than List, so setAssets accepts only an ArrayList and callers
	 * must build one.
	 */
	private ArrayList<ModelDraftAsset> assets;
	private boolean moPic;
	/**
	 * A free string set by the caller, unlike the final type fixed in the action and asset
	 * subclasses.
	 */
	private String type;
	private String uniqueId;
	/**
	 * scaleX and scaleY are floats that read 0 when unset, not 1.
	 */
	private float scaleX;
	private float scaleY;

	public List<ModelDraftAction> getActions() {
		return actions;
	}

	public void setActions(List<ModelDraftAction> actions) {
		this.actions = actions;
	}

	public ArrayList<ModelDraftAsset> getAssets() {
		return assets;
	}

	public void setAssets(ArrayList<ModelDraftAsset> assets) {
		this.assets = assets;
	}

	public boolean isMoPic() {
		return moPic;
	}

	public void setMoPic(boolean moPic) {
		this.moPic = moPic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

}

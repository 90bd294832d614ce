package com.lanmebex.motionbooks.create.menu;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

/**
 * One entry of a CreateMenuPopup: the id its view takes (listeners switch on it), its title and
 * its icon.
 */
public class MenuItem
{

	private final int id;

	private final int titleRes;

	private final int iconRes;

	public MenuItem(@IdRes int id, @StringRes int titleRes, @DrawableRes int iconRes)
	{
		this.id = id;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	public int getId()
	{
		return id;
	}

	public int getTitleRes()
	{
		return titleRes;
	}

	public int getIconRes()
	{
		return iconRes;
	}
}

package com.calldorado.data;

import android.graphics.Color;

/**
 * The colours of the SDK's own dialogs: background, title, body text and accent (buttons).
 */
public class CdoTheme
{
	private final int backgroundColor;
	private final int titleColor;
	private final int textColor;
	private final int accentColor;

	public CdoTheme()
	{
		this(Color.parseColor("#FFFFFF"), Color.parseColor("#212121"), Color.parseColor("#616161"), Color.parseColor("#1976D2"));
	}

	public CdoTheme(int backgroundColor, int titleColor, int textColor, int accentColor)
	{
		this.backgroundColor = backgroundColor;
		this.titleColor = titleColor;
		this.textColor = textColor;
		this.accentColor = accentColor;
	}

	public final int getBackgroundColor()
	{
		return backgroundColor;
	}

	public final int getTitleColor()
	{
		return titleColor;
	}

	public final int getTextColor()
	{
		return textColor;
	}

	public final int getAccentColor()
	{
		return accentColor;
	}
}

/*
 * Holds four base colours and derives the other screen colours from them or from fixed hex values.
 * The no-argument constructor supplies the defaults. A boolean argument picks one of two variants:
 * the dark one for a coloured ground, or the spam one for a spam caller.
 */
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
		// The default colours are parsed from hex once for each constructed theme.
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

	// Derived colours of the SDK's screens; "dark" is the variant on a coloured (header) ground.
	public final int getTextColor(boolean dark)
	{
		// On a dark ground the text is white whatever textColor is.
		return dark ? Color.WHITE : textColor;
	}

	public final int getBackgroundColor(boolean dark)
	{
		// The dark background is the accent colour, which is why the dark text variant is white.
		return dark ? accentColor : backgroundColor;
	}

	public final int getHintColor()
	{
		return Color.parseColor("#9E9E9E");
	}

	public final int getNameTextColor()
	{
		return titleColor;
	}

	public final int getPressedColor()
	{
		return Color.parseColor("#1565C0");
	}

	/**
	 * When dark, the gradient runs from a fixed colour to the accent; otherwise it runs from the
	 * accent to another fixed colour.
	 */
	public final int getGradientStartColor(boolean dark)
	{
		return dark ? Color.parseColor("#1565C0") : accentColor;
	}

	public final int getGradientEndColor(boolean dark)
	{
		return dark ? accentColor : Color.parseColor("#42A5F5");
	}

	public final int getToolbarTextColor(boolean dark)
	{
		return dark ? Color.WHITE : titleColor;
	}

	public final int getStatusBarColor(boolean dark)
	{
		return dark ? Color.parseColor("#0D47A1") : Color.parseColor("#1565C0");
	}

	public final int getIconColor()
	{
		return accentColor;
	}

	public final int getIconColor(boolean spam)
	{
		// Spam callers get a white icon on the circle that getCircleFillColor fills.
		return spam ? Color.WHITE : accentColor;
	}

	public final int getCircleFillColor(boolean spam)
	{
		return spam ? Color.parseColor("#E53935") : Color.parseColor("#E3F2FD");
	}

	public final int getCircleBorderColor(boolean spam)
	{
		return spam ? Color.parseColor("#B71C1C") : accentColor;
	}

	public final int getCloseButtonColor()
	{
		return textColor;
	}

	/**
	 * Pressing the close button changes it from the body text colour to the title colour.
	 */
	public final int getCloseButtonPressedColor()
	{
		return titleColor;
	}
}

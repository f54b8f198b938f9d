/*
 * Describes one re-engagement message: its kind, id, name, text, URL, optional banner bytes, an
 * active date interval, owning list id, icon number and image id. Instances come either from the
 * full constructor or from fromJson, which starts from the default constructor's values. The
 * interval is a two-element Date array, start then end, read back through getStartDate and
 * getEndDate. equals and hashCode cover the same fields, so instances that compare equal also hash
 * alike.
 */
package com.calldorado.data;

import android.util.Base64;

import com.calldorado.android.Logger;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReEngagement implements Serializable
{
	private static final String TAG = ReEngagement.class.getSimpleName();
	/**
	 * fromJson maps the strings static-text, static-banner, dynamic-text and dynamic-banner to
	 * these constants, ignoring case.
	 */
	public enum EngagementType
	{
		STATIC_TEXT,
		STATIC_BANNER,
		DYNAMIC_TEXT,
		DYNAMIC_BANNER
	}

	private EngagementType type;
	private String id;
	private String name;
	private byte[] banner;
	private String url;
	private String message;
	/**
	 * Index 0 is the start and index 1 the end. The default runs from Long.MIN_VALUE to
	 * Long.MAX_VALUE milliseconds, so it covers any date.
	 */
	private Date[] reEngagementInterval;
	private String listId;
	private int iconNumber;
	private int imageId;

	/**
	 * imageId and iconNumber keep their field default of 0.
	 */
	public ReEngagement()
	{
		this.type = EngagementType.STATIC_TEXT;
		this.id = "";
		this.name = "";
		this.banner = null;
		this.message = "";
		this.url = "";
		this.reEngagementInterval = new Date[] {new Date(Long.MIN_VALUE), new Date(Long.MAX_VALUE)};
		this.listId = "";
	}

	/**
	 * Start and end are put in order: passing a start of 500 ms and an end of 200 ms stores [200,
	 * 500], and equal values store that value twice. Both dates are rebuilt from their millisecond
	 * values, and both must be non-null.
	 */
	public ReEngagement(String id, String name, EngagementType type, byte[] image, String url, String message, Date startDate, Date endDate, String listId, int iconNumber)
	{
		this.type = type;
		this.id = id;
		this.name = name;
		this.banner = image;
		this.message = message;
		this.url = url;
		this.reEngagementInterval = new Date[2];
		this.reEngagementInterval[0] = new Date(startDate.before(endDate) ? startDate.getTime() : endDate.getTime());
		this.reEngagementInterval[1] = new Date(startDate.after(endDate) ? startDate.getTime() : endDate.getTime());
		this.listId = listId;
		this.iconNumber = iconNumber;
	}

	public final String getUrl()
	{
		return url;
	}

	public final String getName()
	{
		return name;
	}

	public final Date getStartDate()
	{
		return reEngagementInterval[0];
	}


	public final EngagementType getType()
	{
		return type;
	}

	public final String getListId()
	{
		return listId;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Requires the exact class rather than any subclass, so equality stays symmetric.
		if (o == null || ReEngagement.class != o.getClass())
		{
			return false;
		}

		ReEngagement that = (ReEngagement) o;

		if (imageId != that.imageId)
		{
			return false;
		}
		if (iconNumber != that.iconNumber)
		{
			return false;
		}
		if (type != that.type)
		{
			return false;
		}
		if (id != null ? !id.equals(that.id) : that.id != null)
		{
			return false;
		}
		if (name != null ? !name.equals(that.name) : that.name != null)
		{
			return false;
		}
		if (!Arrays.equals(banner, that.banner))
		{
			return false;
		}
		if (url != null ? !url.equals(that.url) : that.url != null)
		{
			return false;
		}
		if (message != null ? !message.equals(that.message) : that.message != null)
		{
			return false;
		}
		// Arrays.equals compares the Dates with their own equals, so intervals match when their
		// millisecond values match.
		if (!Arrays.equals(reEngagementInterval, that.reEngagementInterval))
		{
			return false;
		}
		return listId != null ? listId.equals(that.listId) : that.listId == null;

	}

	public final byte[] getBanner()
	{
		return banner;
	}

	public final int getIconNumber()
	{
		return iconNumber;
	}

	public final Date getEndDate()
	{
		return reEngagementInterval[1];
	}

	@Override
	public int hashCode()
	{
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + (id != null ? id.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + Arrays.hashCode(banner);
		result = 31 * result + (url != null ? url.hashCode() : 0);
		result = 31 * result + (message != null ? message.hashCode() : 0);
		result = 31 * result + Arrays.hashCode(reEngagementInterval);
		result = 31 * result + (listId != null ? listId.hashCode() : 0);
		result = 31 * result + imageId;
		result = 31 * result + iconNumber;
		return result;
	}

	/**
	 * An empty decoded array counts as no banner, the same as null.
	 */
	public final boolean hasBanner()
	{
		return banner != null && banner.length > 0;
	}

	public final String getMessage()
	{
		return message;
	}

	public final String getId()
	{
		return id;
	}

	@Override
	public String toString()
	{
		// The banner appears only as the fixed word "PNG" or as "null", never as its bytes.
		return "ReEngagement{" + "type=" + type + ", id='" + id + '\'' + ", name='" + name + '\'' + ", bitmapAsByteArray=" + (banner != null && banner.length > 0? "PNG": "null") + ", prefixPath='" + url + '\'' + ", message='" + message + '\'' + ", reEngagementInterval=" + Arrays.toString(reEngagementInterval) + ", list_id='" + listId + '\'' + ", image_id=" + imageId + ", icon_number=" + iconNumber + '}';
	}

	/**
	 * Keys that are absent leave the defaults in place ("" strings, STATIC_TEXT), and list_id is
	 * stored exactly as passed.
	 */
	public static ReEngagement fromJson(JSONObject engagementJson, String list_id)
	{
		ReEngagement reEngagement = new ReEngagement();

		reEngagement.listId = list_id;
		try
		{
			reEngagement.name = engagementJson.getString("name");
		} catch (JSONException e)
		{
			//empty catch
		}
		try
		{

			String type = engagementJson.getString("type");
			// A type string matching none of the four names leaves the default STATIC_TEXT.
			if (type.equalsIgnoreCase("static-text"))
			{
				reEngagement.type = EngagementType.STATIC_TEXT;
			} else if (type.equalsIgnoreCase("static-banner"))
			{
				reEngagement.type = EngagementType.STATIC_BANNER;
			} else if (type.equalsIgnoreCase("dynamic-text"))
			{
				reEngagement.type = EngagementType.DYNAMIC_TEXT;
			} else if (type.equalsIgnoreCase("dynamic-banner"))
			{
				reEngagement.type = EngagementType.DYNAMIC_BANNER;
			}
		} catch (JSONException e)
		{
			//empty catch
		}
		try
		{
			reEngagement.id = engagementJson.getString("id");
		} catch (JSONException e)
		{
			//empty catch
		}

		try
		{
			reEngagement.message = engagementJson.getString("text");
		} catch (JSONException e)
		{
			//empty catch
		}
		try
		{
			reEngagement.url = engagementJson.getString("url");
		} catch (JSONException e)
		{
			//empty catch
		}
		try
		{
			// A missing or non-integer "image-id" keeps 0 and only logs the error, and
			// "icon-number" below is handled the same way.
			reEngagement.imageId = engagementJson.getInt("image-id");
		} catch (JSONException e)
		{
			Logger.error(TAG, "Exception in trying to set image id");
		}
		try
		{
			reEngagement.iconNumber = engagementJson.getInt("icon-number");
		} catch (JSONException e)
		{
			Logger.error(TAG, "Exception in trying to set icon-number");
		}

		try
		{
			// Both dates are parsed with the default-locale date format, so the accepted text
			// depends on the device locale. If either key is missing or either parse fails, the
			// whole interval falls back to the unbounded default. Unlike the constructor, this
			// step does not reorder start and end.
			reEngagement.reEngagementInterval = new Date[] {DateFormat.getDateInstance().parse(engagementJson.getString("start")), DateFormat.getDateInstance().parse(engagementJson.getString("end"))};
		} catch (JSONException | ParseException e)
		{
			reEngagement.reEngagementInterval = new Date[] {new Date(Long.MIN_VALUE), new Date(Long.MAX_VALUE)};
		}
		try {
			// Without a "banner" key the field stays null, and hasBanner then reports false.
			reEngagement.banner = Base64.decode(engagementJson.getString("banner"), Base64.DEFAULT);
		} catch (JSONException e) {
		}

		return reEngagement;
	}

}

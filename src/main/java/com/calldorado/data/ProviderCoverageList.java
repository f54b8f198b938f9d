/*
 * Builds a list of ProviderCoverage entries from the client configuration's ad-overlay setting.
 * That setting is a JSON array string whose objects carry provider, coverage, duration and
 * continued values. load returns an empty list when the application instance, its client config or
 * the setting is null, or when the string does not parse as a JSON array.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderCoverageList extends ArrayList<ProviderCoverage>
{
	private static final String TAG = "Q17";

	public static ProviderCoverageList load(Context context)
	{
		ProviderCoverageList list = new ProviderCoverageList();

		// Each link in the chain is checked in turn, so any null along the way yields the empty
		// list rather than an exception.
		if (CalldoradoApplication.getInstance(context) != null && CalldoradoApplication.getInstance(context).getClientConfig() != null && CalldoradoApplication.getInstance(context).getClientConfig().getAdOverlayConfig() != null)
		{
			JSONArray jsonArray = null;
			try
			{
				jsonArray = new JSONArray(CalldoradoApplication.getInstance(context).getClientConfig().getAdOverlayConfig());
				Logger.error(TAG, "jsonArray");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			if (jsonArray != null)
			{

				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObject = null;
					// Elements that are not JSON objects are skipped. A missing field in an object
					// only leaves that setter uncalled, and the entry is still added.
					try
					{
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e)
					{
						e.printStackTrace();
						continue;
					}
					ProviderCoverage providerCoverage = new ProviderCoverage();
					try
					{
						providerCoverage.setProvider(jsonObject.getString("provider"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					try
					{
						providerCoverage.setCoverage(jsonObject.getDouble("coverage"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					try
					{
						providerCoverage.setDuration(jsonObject.getInt("duration"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					try
					{
						providerCoverage.setContinued(jsonObject.getBoolean("continued"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					list.add(providerCoverage);
				}
			}

		}

		return list;
	}

}

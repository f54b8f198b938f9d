package com.calldorado.data;

/**
 * How much of the caller ID screen an ad provider may cover, and for how long (one entry of
 * ProviderCoverageList).
 */
public class ProviderCoverage
{
	private String provider;
	private double coverage;
	private int duration;
	private boolean continued;

	public final String getProvider()
	{
		return provider;
	}

	public final void setProvider(String provider)
	{
		this.provider = provider;
	}

	public final double getCoverage()
	{
		return coverage;
	}

	public final void setCoverage(double coverage)
	{
		this.coverage = coverage;
	}

	public final int getDuration()
	{
		return duration;
	}

	public final void setDuration(int duration)
	{
		this.duration = duration;
	}

	public final boolean isContinued()
	{
		return continued;
	}

	public final void setContinued(boolean continued)
	{
		this.continued = continued;
	}
}

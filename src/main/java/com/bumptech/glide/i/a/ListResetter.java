package com.bumptech.glide.i.a;

import java.util.List;

class ListResetter implements FactoryPools.Resetter<List<Object>>
{
	@Override
	public void a(List<Object> list)
	{
		// Emptied on release, so the next caller never sees old entries.
		list.clear();
	}
}

package com.bumptech.glide.i.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a new, empty ArrayList when the backing pool has none.
 */
class ListFactory implements FactoryPools.Factory<List<Object>>
{
	@Override
	public List<Object> a()
	{
		return new ArrayList<>();
	}
}

/*
 * Creates a new empty ArrayList each time the list pool has none spare.
 */
package com.bumptech.glide.i.a;

import java.util.ArrayList;
import java.util.List;

class ListFactory<T> implements FactoryPools.Factory<List<T>>
{
	@Override
	public List<T> a()
	{
		return new ArrayList<>();
	}
}

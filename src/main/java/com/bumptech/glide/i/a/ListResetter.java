/*
 * Empties a list as it is released, so the next borrower receives it empty.
 */
package com.bumptech.glide.i.a;

import java.util.List;

class ListResetter<T> implements FactoryPools.Resetter<List<T>>
{
	@Override
	public void a(List<T> list)
	{
		list.clear();
	}
}

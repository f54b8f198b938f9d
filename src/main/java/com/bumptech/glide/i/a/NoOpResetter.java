/*
 * Leaves released objects unchanged; this is the resetter for pools of Poolable objects.
 */
package com.bumptech.glide.i.a;

class NoOpResetter implements FactoryPools.Resetter<Object>
{
	@Override
	public void a(Object obj)
	{
	}
}

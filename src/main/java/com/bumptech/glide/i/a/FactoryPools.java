/*
 * Wraps an androidx Pools.Pool so that acquire() falls back to a Factory when the inner pool is
 * empty, and release() runs a Resetter before handing the object back. For Poolable objects,
 * acquire clears the StateVerifier's released flag and release sets it, so the object's own checks
 * can catch use after release. The a(int, Factory) overload uses an unsynchronized SimplePool,
 * while b(int, Factory) and the list pools use a SynchronizedPool. List pools empty each list on
 * release.
 */
package com.bumptech.glide.i.a;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.List;

public final class FactoryPools
{
	/**
	 * One shared do-nothing instance serves every element type through the unchecked cast in b().
	 */
	private static final Resetter<Object> noOpResetter = new NoOpResetter();

	/**
	 * SimplePool does no locking, so only use this pool from a single thread.
	 */
	public static <T extends Poolable> Pools.Pool<T> a(int size, Factory<T> factory)
	{
		return a(new Pools.SimplePool<>(size), factory);
	}

	public static <T extends Poolable> Pools.Pool<T> b(int size, Factory<T> factory)
	{
		return a(new Pools.SynchronizedPool<>(size), factory);
	}

	/**
	 * Uses a default capacity of 20 lists.
	 */
	public static <T> Pools.Pool<List<T>> a()
	{
		return a(20);
	}

	private static <T> Resetter<T> b()
	{
		return (Resetter<T>) noOpResetter;
	}

	public static <T> Pools.Pool<List<T>> a(int size)
	{
		return a(new Pools.SynchronizedPool<>(size), new ListFactory<T>(), new ListResetter<T>());
	}

	private static <T extends Poolable> Pools.Pool<T> a(Pools.Pool<T> pool,
																 Factory<T> factory)
	{
		return a(pool, factory, b());
	}

	private static <T> Pools.Pool<T> a(Pools.Pool<T> pool,
												Factory<T> factory,
												Resetter<T> resetter
	)
	{
		return new FactoryPool<>(pool, factory, resetter);
	}

	private static final class FactoryPool<T> implements Pools.Pool<T>
	{
		private final Factory<T> factory;
		private final Pools.Pool<T> pool;
		private final Resetter<T> resetter;

		FactoryPool(Pools.Pool<T> pool,
					Factory<T> factory,
					Resetter<T> resetter
		)
		{
			this.pool = pool;
			this.factory = factory;
			this.resetter = resetter;
		}

		@Override
		public T acquire()
		{
			// The inner pool returns null when it holds no spare object, and the factory then
			// builds a new one.
			Object obj = pool.acquire();
			if (obj == null)
			{
				obj = factory.a();
				if (Log.isLoggable("FactoryPools", 2))
				{
					String str = "FactoryPools";
					StringBuilder sb = new StringBuilder();
					sb.append("Created new ");
					sb.append(obj.getClass());
					Log.v(str, sb.toString());
				}
			}
			if (obj instanceof Poolable)
			{
				Poolable poolable = (Poolable) obj;
				// Marks the object live again, so its StateVerifier.b() checks pass until the next
				// release.
				poolable.d().a(false);
			}
			return (T) obj;
		}

		@Override
		public boolean release(T obj)
		{
			if (obj instanceof Poolable)
			{
				Poolable poolable = (Poolable) obj;
				poolable.d().a(true);
			}
			// The object is reset before it is stored, so the next acquire gets a cleared object.
			// SimplePool's release returns false when the pool is full, and the object is then
			// dropped.
			resetter.a(obj);
			return pool.release(obj);
		}
	}

	public interface Factory<T>
	{
		T a();
	}

	public interface Poolable
	{
		StateVerifier d();
	}

	public interface Resetter<T>
	{
		void a(T t);
	}
}

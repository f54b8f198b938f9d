package com.bumptech.glide.i.a;

import android.util.Log;

import java.util.List;

public final class FactoryPools
{
	private static final Resetter<Object> noOpResetter = new NoOpResetter();

	public static <T extends Poolable> androidx.core.h.d_2<T> a(int size, Factory<T> factory)
	{
		return a(new androidx.core.h.e_2(size), factory);
	}

	public static <T extends Poolable> androidx.core.h.d_2<T> b(int size, Factory<T> factory)
	{
		return a(new androidx.core.h.f_2(size), factory);
	}

	public static <T> androidx.core.h.d_2<List<T>> a()
	{
		// Defaults to a capacity of 20 lists.
		return a(20);
	}

	private static <T> Resetter<T> b()
	{
		// This unchecked cast is sound because the no-op resetter never touches its argument.
		return (Resetter<T>) noOpResetter;
	}

	public static <T> androidx.core.h.d_2<List<T>> a(int size)
	{
		return a(new androidx.core.h.f_2(size), new ListFactory(), new ListResetter());
	}

	private static <T extends Poolable> androidx.core.h.d_2<T> a(androidx.core.h.d_2<T> pool,
																 Factory<T> factory)
	{
		return a(pool, factory, b());
	}

	private static <T> androidx.core.h.d_2<T> a(androidx.core.h.d_2<T> pool,
												Factory<T> factory,
												Resetter<T> resetter
	)
	{
		return new FactoryPool<>(pool, factory, resetter);
	}

	private static final class FactoryPool<T> implements androidx.core.h.d_2<T>
	{
		private final Factory<T> factory;
		private final androidx.core.h.d_2<T> pool;
		private final Resetter<T> resetter;

		FactoryPool(androidx.core.h.d_2<T> pool,
					Factory<T> factory,
					Resetter<T> resetter
		)
		{
			this.pool = pool;
			this.factory = factory;
			this.resetter = resetter;
		}

		@Override
		public T a()
		{
			// If the pool returns null, the factory creates a new object, so a() returns null only
			// if the factory does.
			Object obj = pool.a();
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
				// Marks the object as live again, so StateVerifier.b() stops throwing after reuse.
				poolable.d().a(false);
			}
			return (T) obj;
		}

		@Override
		public boolean a(T obj)
		{
			if (obj instanceof Poolable)
			{
				Poolable poolable = (Poolable) obj;
				// The object is marked released and reset before it is offered back. It stays that
				// way even if the pool rejects it.
				poolable.d().a(true);
			}
			resetter.a(obj);
			// Passes through the backing pool's answer on whether it kept the object.
			return pool.a(obj);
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

/*
 * Tracks whether a pooled object has been released: the pool sets the flag through a(boolean), and
 * b() throws IllegalStateException once it is set. The private constructor allows only the nested
 * subclass.
 */
package com.bumptech.glide.i.a;

public abstract class StateVerifier
{
	public static StateVerifier a()
	{
		return new DefaultStateVerifier();
	}

	private StateVerifier()
	{
	}

	abstract void a(boolean released);

	public abstract void b();

	private static class DefaultStateVerifier extends StateVerifier
	{
		/**
		 * This field is volatile, so a release on one thread is seen by b() on another.
		 */
		private volatile boolean isReleased;

		DefaultStateVerifier()
		{
		}

		@Override
		public void a(boolean released)
		{
			this.isReleased = released;
		}

		@Override
		public void b()
		{
			if (isReleased)
			{
				throw new IllegalStateException("Already released");
			}
		}
	}
}

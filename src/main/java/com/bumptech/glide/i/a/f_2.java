/*
 * Declares an empty package-private class with no members.
 */
package com.bumptech.glide.i.a;

class f_2
{
}

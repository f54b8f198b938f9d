/*
 * Stateless inflater handed to the base fragment, so it can create the games binding from an
 * inflater, an optional parent and an attach flag.
 */
package ui.games

import android.view.LayoutInflater
import android.view.ViewGroup
import messenger.chat.social.messenger.databinding.FragmentGamesBinding

object GamesBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentGamesBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGamesBinding {
        return FragmentGamesBinding.inflate(inflater, parent, attachToParent)
    }

}

/*
 * Posts the received list to postList; the cast checks only that the value is a List, not what its
 * elements are.
 */
package app.home.listeners

import io.reactivex.functions.Consumer

class PostListConsumer(private val viewModel: HomeViewModel) : Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any) {
        val posts = o as List<Nothing>
        viewModel.postList.postValue(posts)
    }
}

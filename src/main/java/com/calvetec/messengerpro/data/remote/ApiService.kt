package com.calvetec.messengerpro.data.remote

import android.content.Context
import com.calvetec.messengerpro.data.model.games.GamesResult
import messenger.chat.social.messenger.Models2.Posts
import messenger.chat.social.messenger.Models2.Stores
import io.reactivex.Single
import messenger.chat.social.messenger.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The news, shopping-stores and games lists the screens fetch. */
interface ApiService {

    /** Signed request: t is seconds since the epoch, h the MD5 of "t|package|t". */
    @GET("news/{country}")
    fun fetchNews(@Path("country") country: String, @Query("t") time: String, @Query("h") hash: String): Single<Posts>

    @GET("messenger/{country}")
    fun fetchStores(@Path("country") country: String): Single<Stores>

    @GET("v3/games")
    fun fetchGames(@QueryMap options: Map<String, String>): Single<GamesResult>

    companion object {
        /** The base URL is the setting api_base_url, or the system property messenger.api.base_url when set. */
        fun create(context: Context): ApiService = Retrofit.Builder()
            .baseUrl(System.getProperty("messenger.api.base_url") ?: context.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}

/*
 * Declares the Retrofit endpoints, resolved against the base URL that ApiClient sets: privacy
 * policy, ad configuration, a country's news feed, in-house ads per country and ad unit, and store
 * listings per country. Each method returns a Call that has not run yet, and the caller must
 * execute or enqueue it.
 */
package messenger.chat.social.messenger.network;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

import java.util.List;

import messenger.chat.social.messenger.Models2.AdConfig;
import messenger.chat.social.messenger.Models2.InHouseAd;
import messenger.chat.social.messenger.Models2.PrivacyPolicy;
import messenger.chat.social.messenger.Models2.Stores;

import okhttp3.ResponseBody;

public interface NewsApi {

    @GET("pp/messenger")
    Call<PrivacyPolicy> fetchPrivacyPolicy();

    @GET("messenger/adconfig")
    Call<AdConfig> fetchAdConfig();

    /**
     * The country code fills the path segment, and t and h are sent unchanged as query parameters.
     * The feed arrives as an unparsed ResponseBody, so the caller has to parse it.
     */
    @GET("news/{ISO-2-Country-Code}")
    Call<ResponseBody> fetchNewsFeed(@Path("ISO-2-Country-Code")String country_code,
                                    @Query("t")String time,
                                    @Query("h")String hash);

    @GET("ads/{ISO-2-Country-Code}/{Ad-Unit}")
    Call<List<InHouseAd>> fetchInHouseAds(@Path("ISO-2-Country-Code")String country_code,
                                         @Path("Ad-Unit")String ad_unit);

    @GET("messenger/{ISO-2-Country-Code}")
    Call<Stores> fetchStores(@Path("ISO-2-Country-Code")String country_code);
}

package messenger.chat.social.messenger.network;

import g.b.d_2;
import g.b.o;
import g.b.p;
import g.b_2;

import java.util.List;

import messenger.chat.social.messenger.Models2.AdConfig;
import messenger.chat.social.messenger.Models2.InHouseAd;
import messenger.chat.social.messenger.Models2.PrivacyPolicy;
import messenger.chat.social.messenger.Models2.Stores;

import okhttp3.ResponseBody;

/**
 * Each method returns a call typed by its response model; only the news feed comes back as a raw
 * body.
 */
public interface NewsApi {

    @d_2("pp/messenger")
    b_2<PrivacyPolicy> fetchPrivacyPolicy();

    @d_2("messenger/adconfig")
    b_2<AdConfig> fetchAdConfig();

    /**
     * The placeholder text matches the name given on country_code, while t and h are passed as
     * separate named values.
     */
    @d_2("news/{ISO-2-Country-Code}")
    b_2<ResponseBody> fetchNewsFeed(@o("ISO-2-Country-Code")String country_code,
                                    @p("t")String time,
                                    @p("h")String hash);

    @d_2("ads/{ISO-2-Country-Code}/{Ad-Unit}")
    b_2<List<InHouseAd>> fetchInHouseAds(@o("ISO-2-Country-Code")String country_code,
                                         @o("Ad-Unit")String ad_unit);

    @d_2("messenger/{ISO-2-Country-Code}")
    b_2<Stores> fetchStores(@o("ISO-2-Country-Code")String country_code);
}

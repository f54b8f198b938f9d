/*
 * Runs the Home tab's database and network jobs on RxJava's io scheduler and posts their results
 * to LiveData that observers read. Database jobs emit the repository on that scheduler and leave
 * the work to the consumer passed in; network jobs wrap a blocking call in fromCallable or use the
 * API's own Single. Every subscription goes into one CompositeDisposable that is cleared in
 * onCleared, and every error is routed to an ErrorConsumer built on this view model.
 */
package app.home.listeners

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.local.AppComponent
import app.data.model.AppUsageItem
import app.data.model.IconAd
import app.data.model.IconAdEntry
import messenger.chat.social.messenger.Models2.Stores
import com.calvetec.messengerpro.data.remote.ApiService
import iconads.IconAdNetwork
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import veve.VeveAdNetwork

/**
 * The Home tab's data: launcher packages in the app database, shopping stores, social apps from the
 * Veve network and icon ads. Each job runs on the io scheduler and posts its result.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    val repository = AppComponent(application)
    val schedulers = SchedulerProvider()
    val disposables = CompositeDisposable()

    val packagesLiveData = MutableLiveData<List<AppUsageItem>>()
    val appCount = MutableLiveData<Int>()
    val stores = MutableLiveData<Stores?>()
    /**
     * Read-only view of stores for observers; writes go through stores.
     */
    val storesLiveData: LiveData<Stores?> = stores
    val appsLiveData = MutableLiveData<Any>()
    val iconAdsLiveData = MutableLiveData<List<IconAd>>()
    val iconAdsFromDb = MutableLiveData<List<IconAdEntry>>()
    val postList = MutableLiveData<List<Any>>()
    val newsLiveData = MutableLiveData<Any>()

    class SchedulerProvider {
        fun io(): Scheduler = Schedulers.io()
    }

    fun insertPackages(packages: List<AppUsageItem>) {
        // Single.just emits the repository on subscription, and subscribeOn moves that
        // subscription to io, so the consumer runs off the main thread.
        disposables.add(Single.just(repository).subscribeOn(schedulers.io())
            .subscribe(PackageListConsumer(packages), ErrorConsumer(this)))
    }

    fun updatePackage(item: AppUsageItem) {
        disposables.add(Single.just(repository).subscribeOn(schedulers.io())
            .subscribe(SinglePackageConsumer(item), ErrorConsumer(this)))
    }

    fun fetchPackages() {
        // Two separate jobs, so the package list and the count post independently and in no fixed
        // order.
        disposables.add(Single.just(repository).subscribeOn(schedulers.io())
            .subscribe(ViewModelValueConsumer(this), ErrorConsumer(this)))
        disposables.add(Single.just(repository).subscribeOn(schedulers.io())
            .subscribe(AppCountConsumer(this), ErrorConsumer(this)))
    }

    fun fetchStores(countryCode: String) {
        disposables.add(ApiService.create(getApplication()).fetchStores(countryCode).subscribeOn(schedulers.io())
            .subscribe(StoresConsumer(this), ErrorConsumer(this)))
    }

    fun getPosts(countryCode: String, unixTime: String, hash: String) {
        // postValue is needed because the result arrives on an io thread, where setValue would
        // throw.
        disposables.add(ApiService.create(getApplication()).fetchNews(countryCode, unixTime, hash).subscribeOn(schedulers.io())
            .subscribe({ newsLiveData.postValue(it) }, ErrorConsumer(this)))
    }

    fun fetchVeveApps(customerKey: String, siteId: Long, packageName: String, googleAdId: String, type: Int, size: String) {
        // fromCallable defers the blocking fetch until subscription, so it runs on the io thread
        // instead of the caller's.
        disposables.add(Single.fromCallable { VeveAdNetwork.fetchApps(customerKey, siteId, packageName, googleAdId, type, size) }
            .subscribeOn(schedulers.io())
            .subscribe({ appsLiveData.postValue(it) }, ErrorConsumer(this)))
    }

    fun loadNativeIconAd(countryCode: String, adId: String) {
        disposables.add(Single.fromCallable { IconAdNetwork.fetchIconAds(countryCode, adId) }
            .subscribeOn(schedulers.io())
            .subscribe({ iconAdsLiveData.postValue(it) }, ErrorConsumer(this)))
    }

    fun setObserveIconAdsDbObserver() {
        // Reads the logged icon ads oldest first, by the table's id order, and posts them.
        disposables.add(Single.fromCallable { repository.database.iconAdDao().getAll() }
            .subscribeOn(schedulers.io())
            .subscribe({ iconAdsFromDb.postValue(it) }, ErrorConsumer(this)))
    }

    fun handleError(throwable: Throwable) {
        Timber.e(throwable)
    }

    override fun onCleared() {
        // clear disposes every pending job so none posts after the view model is gone, while the
        // container stays usable.
        disposables.clear()
    }
}

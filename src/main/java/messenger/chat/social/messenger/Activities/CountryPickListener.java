/*
 * Handles a country chosen in the country picker. It sets MainActivity's page count and tab
 * visibility by country and saves the choice. When the code actually changed, it reloads stores
 * between the home fragment's onCountryChanging and onCountryChanged calls.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import android.view.View;
import android.widget.Toast;

import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.OnCountryPickerListener;

class CountryPickListener implements OnCountryPickerListener {

    final MainActivity activity;

    CountryPickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSelectCountry(Country country) {

        String oldCountryCode = activity.getCountryCode();
        String newCountryCode = country.getCode();

        // Code "in" in any case gives two pages with visible tabs, and every other code gives one
        // page with hidden tabs. In both cases the pager adapter is refreshed when it exists.
        if (newCountryCode.equalsIgnoreCase("in")) {
            //Maybe India.
            activity.pageCount = 2;
            activity.tabLayout.setVisibility(View.VISIBLE);
            if (activity.pagerAdapter != null) {
                activity.pagerAdapter.notifyDataSetChanged();
            }
        } else {
            activity.pageCount = 1;
            activity.tabLayout.setVisibility(View.GONE);
            if (activity.pagerAdapter != null) {
                activity.pagerAdapter.notifyDataSetChanged();
            }
        }
        activity.saveCountry(newCountryCode, country.getName(), false);
        Toast.makeText(activity.getApplicationContext(), "Country changed.", Toast.LENGTH_LONG).show();

        // The comparison is case-sensitive and uses the code read before saveCountry, so picking
        // the same country again skips the reload.
        if (!oldCountryCode.equals(newCountryCode)) {
            activity.homeFragment.onCountryChanging();
            activity.loadStores();
            activity.homeFragment.onCountryChanged();
        }
    }
}
